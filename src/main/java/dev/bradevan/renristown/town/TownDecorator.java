package dev.bradevan.renristown.town;

import dev.bradevan.renristown.entity.ResidentEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Adult residents with a home sometimes plant a flower near their bed, so a
 * content town slowly grows greener. At most a few plantings per pass, and
 * only while the town's satisfaction is high.
 */
public final class TownDecorator {

    private TownDecorator() {
    }

    /** Only happy towns grow flowers. */
    private static final int MIN_SATISFACTION = 60;
    /** Search this box around a resident's home bed for a free soil spot. */
    private static final int RANGE = 4;
    /** No more planting once this many small flowers are around a home. */
    private static final int MAX_FLOWERS_PER_HOME = 3;
    /** At most this many plantings per pass, across the whole town. */
    private static final int MAX_PLANTERS_PER_DAY = 3;

    private static final Block[] FLOWERS = {
        Blocks.POPPY, Blocks.DANDELION, Blocks.CORNFLOWER,
        Blocks.AZURE_BLUET, Blocks.OXEYE_DAISY, Blocks.ALLIUM
    };

    /** One decoration pass for a town. */
    public static void processDecoration(ServerLevel level, TownData town) {
        // A town without a hall has no centre to search around.
        if (town.getHallPos() == null) {
            return;
        }
        if (town.getSatisfaction() < MIN_SATISFACTION) {
            return;
        }
        RandomSource random = level.random;
        // The search box is a cube around the hall reaching radius blocks in every direction,
        // vertical included.
        List<ResidentEntity> residents = level.getEntitiesOfClass(ResidentEntity.class,
            new AABB(town.getHallPos()).inflate(town.getRadius()),
            r -> r.isAlive() && r.getHomeBed() != null && !r.isChildResident());
        if (residents.isEmpty()) {
            return;
        }
        int planted = 0;
        // Residents are drawn at random with replacement, so one resident may be picked twice and
        // another not at all. There are at most residents.size() draws and at most
        // MAX_PLANTERS_PER_DAY plantings.
        for (int i = 0; i < residents.size() && planted < MAX_PLANTERS_PER_DAY; i++) {
            ResidentEntity resident = residents.get(random.nextInt(residents.size()));
            if (plantNearHome(level, resident.getHomeBed(), random)) {
                planted++;
            }
        }
    }

    /**
     * Tries to plant one flower by the home bed. @return true when a flower
     * actually went in (a free turf spot was found).
     */
    private static boolean plantNearHome(ServerLevel level, BlockPos home, RandomSource random) {
        // Cap the garden around each home — count flowers already nearby.
        if (countFlowers(level, home) >= MAX_FLOWERS_PER_HOME) {
            return false;
        }
        for (int attempt = 0; attempt < 12; attempt++) {
            // Offsets of −4 to 4 horizontally and −1 to 1 vertically give the same 9 × 3 × 9 box
            // that countFlowers scans.
            BlockPos spot = home.offset(
                random.nextInt(2 * RANGE + 1) - RANGE,
                random.nextInt(3) - 1,
                random.nextInt(2 * RANGE + 1) - RANGE);
            if (canPlant(level, spot)) {
                BlockState flower = FLOWERS[random.nextInt(FLOWERS.length)].defaultBlockState();
                // UPDATE_ALL notifies neighbouring blocks and sends the change to clients.
                level.setBlock(spot, flower, Block.UPDATE_ALL);
                return true;
            }
        }
        return false;
    }

    private static boolean canPlant(ServerLevel level, BlockPos pos) {
        if (!level.getBlockState(pos).isAir()) {
            return false;
        }
        if (!level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK)) {
            return false;
        }
        // Flowers want light and open sky — no gardens in caves or cellars.
        return level.canSeeSky(pos);
    }

    private static int countFlowers(ServerLevel level, BlockPos home) {
        int n = 0;
        // A single mutable cursor avoids allocating a position for each of the 243 blocks checked.
        var cursor = new BlockPos.MutableBlockPos();
        for (int dx = -RANGE; dx <= RANGE; dx++) {
            for (int dz = -RANGE; dz <= RANGE; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    cursor.set(home.getX() + dx, home.getY() + dy, home.getZ() + dz);
                    if (level.getBlockState(cursor).is(BlockTags.SMALL_FLOWERS)) {
                        n++;
                    }
                }
            }
        }
        return n;
    }
}
