/*
 * Tests the range antenna block, the range checker item and the per-tick range display. A town
 * hall is placed at (10, 64, 10), so distances are measured from x and z 10.5. Results are read
 * from chat lines and from the dust particles the level records. The particle scale tells the town
 * ring (5.4) apart from a held building's outline (1.1).
 */
package dev.bradevan.renristown.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.block.RangeAntennaBlock;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Jobs 17 to 19: the range antenna, the range checker and the range display. */
class RangeJobTest {
    private final TestWorld w = new TestWorld();

    private void town() { w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 10)); }

    /**
     * Casts every recorded particle to DustParticleOptions, so this assumes only dust particles
     * were sent.
     */
    private List<ServerLevel.SentParticles> dust(float scale) {
        return w.level.particles.stream().filter(p -> ((DustParticleOptions) p.type()).scale() == scale).toList();
    }

    /**
     * The last chat line, whether it went to chat or to the action bar.
     */
    private ServerPlayer.ChatLine lastLine() { return w.player.chat.get(w.player.chat.size() - 1); }

    @Test
    void antennaRaisesItsColumnTellsTheDistanceAndFallsWhole() {
        town();
        BlockPos a = new BlockPos(2, 64, 0);
        w.place(ModBlocks.RANGE_ANTENNA.get(), a);
        assertEquals("Antenna raised. Town radius 64; the ring shows within 24 blocks.", w.lastChat());
        // One placement fills four stacked blocks whose SEGMENT values run 0 to 3 from the bottom
        // up.
        for (int i = 0; i < 4; i++) assertEquals(i, w.level.getBlockState(a.above(i)).getValue(RangeAntennaBlock.SEGMENT));
        assertEquals(Set.of(a.asLong()), w.town().antennas());
        BlockPos b = new BlockPos(4, 64, 0);
        // Stone where b's top segment would go blocks the whole column, so nothing is placed at b.
        w.set(b.above(3), Blocks.STONE);
        w.place(ModBlocks.RANGE_ANTENNA.get(), b);
        assertTrue(w.level.getBlockState(b).isAir());

        w.hold(Items.AIR);
        // Using the top segment gives the same distance report as using the base.
        w.use(a.above(3));
        assertEquals("14 blocks from the Town Hall: inside the town (radius 64).", w.lastChat());
        w.player.moveTo(100.5, 64, 10.5, 0, 0);
        w.use(a);
        // The player stands at x 100.5 and the hall centre is at x 10.5, so the distance is 90,
        // beyond the radius of 64.
        assertEquals("90 blocks from the Town Hall: outside the town (radius 64).", w.lastChat());

        // Breaking a middle segment removes all four blocks and the town's antenna record, and
        // drops a single item.
        w.player.breakBlock(a.above(2));
        for (int i = 0; i < 4; i++) assertTrue(w.level.getBlockState(a.above(i)).isAir());
        assertTrue(w.town().antennas().isEmpty());
        assertEquals(1, w.level.getEntitiesOfClass(ItemEntity.class, new AABB(a).inflate(8)).size());
    }

    @Test
    void checkerTellsTheDistanceUpToTheEdgeOrThatThereIsNoTown() {
        w.hold(ModItems.RANGE_CHECKER.get());
        w.player.useItem();
        assertEquals("There is no town yet.", w.lastChat());
        town();
        w.hold(ModItems.RANGE_CHECKER.get());
        w.player.moveTo(74.5, 64, 10.5, 0, 0);
        w.player.useItem();
        // At x 74.5 the player is exactly 64 blocks from x 10.5 and still counts as inside; one
        // block further, 65, is outside, so the edge itself belongs to the town.
        assertEquals("64 blocks from the Town Hall: inside the town (radius 64).", w.lastChat());
        w.player.moveTo(75.5, 64, 10.5, 0, 0);
        w.player.useItem();
        assertEquals("65 blocks from the Town Hall: outside the town (radius 64).", w.lastChat());

        List<Component> tip = new ArrayList<>();
        ModItems.RANGE_CHECKER.get().appendHoverText(ItemStack.EMPTY, Item.TooltipContext.EMPTY, tip, TooltipFlag.NORMAL);
        assertEquals(List.of("Use to measure your distance from the Town Hall", "Tells whether you stand inside the town"),
                tip.stream().map(Component::getString).toList());
    }

    @Test
    void displayDrawsTheRingTheOutlineAndTheStatusForHoldersAndNearAntennas() {
        town();
        w.hold(Items.AIR);
        int lines = w.player.chat.size();
        // Holding nothing and standing near no antenna, 16 ticks send no particles and no message.
        w.server.tick(16);
        assertEquals(List.of(), w.level.particles);
        assertEquals(lines, w.player.chat.size());

        w.hold(ModItems.RANGE_CHECKER.get());
        w.server.tick(8);
        List<ServerLevel.SentParticles> ring = dust(5.4f);
        assertEquals(w.level.particles, ring);
        for (ServerLevel.SentParticles p : ring) {
            // Each ring point lies within 1 block of radius 64 around the hall centre (10.5,
            // 10.5).
            assertEquals(64, Math.hypot(p.x() - 10.5, p.z() - 10.5), 1.0);
            // Inside the town the ring is green (green component above 0.8), and it is sent only
            // to this player.
            assertTrue(((DustParticleOptions) p.type()).color().y() > 0.8f && p.to() == w.player);
        }
        // The status goes to the action bar as a translatable line carrying the radius.
        assertEquals(new ServerPlayer.ChatLine(Component.translatable("range.renristown.inside", 64), true), lastLine());

        w.level.particles.clear();
        w.hold(ModBlocks.CLINIC.get());
        // Holding the clinic block while looking down 60 degrees shows the outline of where it
        // would be built instead of the ring.
        w.player.setXRot(60);
        w.server.tick(8);
        List<ServerLevel.SentParticles> outline = dust(1.1f);
        assertEquals(28, outline.size());
        // The 28 outline points span x -2.5 to 3.5 and z -1.5 to 4.5, a 6 by 6 footprint.
        assertEquals(List.of(-2.5, 3.5, -1.5, 4.5), List.of(outline.stream().mapToDouble(p -> p.x()).min().getAsDouble(),
                outline.stream().mapToDouble(p -> p.x()).max().getAsDouble(), outline.stream().mapToDouble(p -> p.z()).min().getAsDouble(),
                outline.stream().mapToDouble(p -> p.z()).max().getAsDouble()));

        w.player.moveTo(100.5, 64, 10.5, 0, 0);
        // The antenna at x 90 is 10.5 blocks from the player, close enough for the ring to show
        // with an empty hand.
        w.place(ModBlocks.RANGE_ANTENNA.get(), new BlockPos(90, 64, 10));
        w.hold(Items.AIR);
        w.level.particles.clear();
        w.server.tick(8);
        // Outside the town the ring turns red: every ring point has a red component above 0.8.
        assertTrue(dust(5.4f).size() > 0 && dust(5.4f).stream().allMatch(p -> ((DustParticleOptions) p.type()).color().x() > 0.8f));
        assertEquals(new ServerPlayer.ChatLine(Component.translatable("range.renristown.outside", 64), true), lastLine());
    }
}
