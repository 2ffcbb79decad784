/*
 * Tests which rooms HouseScanner accepts as houses. The room helper builds stone walls of a given
 * inside size, with an optional roof and an optional two-block door in the north wall, and puts a
 * bed in the north-west corner. The room's bed position is passed to tryScanHouse. The test covers
 * rejection for open sky, a missing door, too few cells and too many cells, and checks a full
 * house's score as recorded by the town.
 */
package dev.bradevan.renristown.town;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.init.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

import org.junit.jupiter.api.Test;

/** Job 7 and HouseScanner's rejections: which rooms count as houses. */
class HouseTest {
    private final TestWorld w = new TestWorld();

    /** A stone room whose inside is wx x d x h from (x, 64, z), a door in its north wall, a bed at its north-west corner. */
    private BlockPos room(int x, int z, int wx, int d, int h, boolean roof, boolean door) {
        // Walls sit at dx -1 and wx and at dz -1 and d, so the inside spans wx by d; layers run
        // from y 64 to 64 + h, and the top layer is filled only when roof is set.
        for (int dx = -1; dx <= wx; dx++)
            for (int dz = -1; dz <= d; dz++)
                for (int y = 64; y <= 64 + h; y++)
                    if ((roof && y == 64 + h) || dx == -1 || dx == wx || dz == -1 || dz == d) w.set(new BlockPos(x + dx, y, z + dz), Blocks.STONE);
        if (door) {
            w.set(new BlockPos(x, 64, z - 1), Blocks.OAK_DOOR);
            // The door replaces the wall block at x, z - 1 and the one above it, giving a two-tall
            // opening into the room.
            w.set(new BlockPos(x, 65, z - 1), Blocks.OAK_DOOR);
        }
        BlockState bed = Blocks.WHITE_BED.defaultBlockState();
        w.set(new BlockPos(x, 64, z), bed.setValue(BedBlock.PART, BedPart.HEAD));
        // Head at the corner (x, z) and foot one block south, both inside the room.
        w.set(new BlockPos(x, 64, z + 1), bed.setValue(BedBlock.PART, BedPart.FOOT));
        return new BlockPos(x, 64, z);
    }

    private House scan(BlockPos bed) { return HouseScanner.tryScanHouse(w.level, bed); }

    @Test
    void aClosedRoomWithBedAndDoorIsAHouse() {
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(0, 64, 5));
        BlockPos bed = w.house(10, 10);
        w.set(new BlockPos(12, 64, 12), Blocks.TORCH);
        w.set(new BlockPos(13, 64, 11), Blocks.BOOKSHELF);
        w.server.tick(300);
        w.hold(Items.AIR);
        w.use(new BlockPos(0, 64, 5));
        // 18 cells: size 4 * 2, one light, one decor kind * 2.
        assertEquals(List.of(new House(bed, 18, 1, 11)), w.town().getHouses());
    }

    @Test
    void roomsThatAreNotHousesAreRejected() {
        // A 3 by 3 by 2 room without a roof is rejected.
        assertNull(scan(room(0, 0, 3, 3, 2, false, true)), "open sky");
        assertNull(scan(room(10, 0, 3, 3, 2, true, false)), "no door");
        // 1 by 3 by 2 is 6 cells, and it is accepted.
        assertNotNull(scan(room(20, 0, 1, 3, 2, true, true)));
        BlockPos five = room(30, 0, 1, 3, 2, true, true);
        // A stone block inside the room leaves 5 cells.
        w.set(five.offset(0, 1, 2), Blocks.STONE);
        assertNull(scan(five), "under 6 cells");
        BlockPos big = room(40, 0, 16, 16, 2, true, true);
        // A 16 by 16 by 2 inside is 512 cells, the largest volume accepted.
        assertEquals(512, scan(big).volume());
        w.set(new BlockPos(39, 64, 8), Blocks.AIR);
        w.set(new BlockPos(38, 64, 8), Blocks.STONE);
        // Opening the west wall at x 39, z 8 and closing it again one block out at x 38 adds one
        // cell, making 513.
        assertNull(scan(big), "over 512 cells");
    }
}
