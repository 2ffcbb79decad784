/*
 * Finds houses around a point: scan queries home POIs in range and runs tryScanHouse on each bed,
 * which flood-fills the enclosed space from above the bed. A flood that reaches sky or passes 512
 * cells is rejected, as is a space under 6 cells or one without a door. Doors bound the fill;
 * countDoors merges stacked door halves and computeComfort scores the filled space.
 */
package dev.bradevan.renristown.town;

import dev.bradevan.renristown.init.ModPoiTypes;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 家屋扫描器：扫范围内的"家"POI（床）→ 对每张床做封闭洪泛
 * （6 连邻、门作为边界）→ 得出容积/门数/舒适度。
 */
public final class HouseScanner {
    private HouseScanner() {}

    /** 洪泛容积上限，超过则判定为非封闭。 */
    private static final int MAX_VOLUME = 512;

    /** 舒适度装饰标签。 */
    private static final TagKey<Block> COMFORT_DECOR =
        BlockTags.create(ResourceLocation.fromNamespaceAndPath("renristown", "comfort_decor"));

    /**
     * 扫中心 radius 内全部"家"POI（含本模组注册的 HOME），逐张洪泛得 House。
     * 每张床最多计一次。
     */
    public static List<House> scan(ServerLevel level, BlockPos center, int radius) {
        List<House> result = new ArrayList<>();
        Set<BlockPos> claimedBeds = new HashSet<>();

        // Both vanilla HOME and the mod's resident home POIs count, occupied or free.
        level.getPoiManager()
            .getInRange(
                h -> h.is(PoiTypes.HOME) || h.is(ModPoiTypes.RESIDENT_HOME_KEY),
                center,
                radius,
                PoiManager.Occupancy.ANY)
            .forEach(record -> {
                BlockPos bedPos = record.getPos();
                // A bed goes into the claimed set only after a successful scan, so a failed bed
                // position seen again is scanned again.
                if (claimedBeds.contains(bedPos)) {
                    return;
                }
                House house = tryScanHouse(level, bedPos);
                if (house != null) {
                    claimedBeds.add(bedPos);
                    result.add(house);
                }
            });
        return result;
    }

    /** 从床上方洪泛：封闭、有门且容积足够 = 合法房屋；否则 null。 */
    public static House tryScanHouse(ServerLevel level, BlockPos bedPos) {
        // The fill starts above the bed; when that block has a collision shape it starts one block
        // higher instead.
        BlockPos start = bedPos.above();
        if (!level.getBlockState(start).getCollisionShape(level, start).isEmpty()) {
            start = bedPos.above(2);
        }

        Set<BlockPos> air = new HashSet<>();
        Set<BlockPos> doorBoundary = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start.immutable());

        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            // A position can be queued several times before its first visit; this check drops the
            // repeats.
            if (air.contains(p)) {
                continue;
            }
            BlockState state = level.getBlockState(p);
            // Doors stop the fill and are recorded, so an open door never lets it leak outside,
            // and the recorded doors prove the room has an entrance.
            if (state.is(BlockTags.DOORS)) {
                doorBoundary.add(p.immutable());
                continue;
            }
            // Beds are passable so other beds inside the room join the volume; other blocks pass
            // only when their collision shape is empty.
            boolean passable = state.isAir()
                || state.is(BlockTags.BEDS)
                || ((!state.isCollisionShapeFullBlock(level, p)
                    && state.getCollisionShape(level, p).isEmpty()));
            if (!passable) {
                continue;
            }
            // Any reachable cell with sky access rejects the whole room, so a single roof hole
            // makes it outdoor.
            if (level.canSeeSky(p)) {
                return null; // 户外，不算房屋
            }
            air.add(p.immutable());
            // The cap ends the fill early on large or leaky spaces instead of walking them fully.
            if (air.size() > MAX_VOLUME) {
                return null;
            }
            for (Direction dir : Direction.values()) {
                BlockPos nb = p.relative(dir);
                if (!air.contains(nb)) {
                    queue.add(nb);
                }
            }
        }
        // Spaces of 5 cells or fewer are too small for a house.
        if (air.size() < 6) {
            return null;
        }
        if (doorBoundary.isEmpty()) {
            return null; // 无门的封闭空腔不算房屋
        }
        // 舒适度：容积 + 光源 + 装饰种类
        int comfort = computeComfort(level, air);
        return new House(bedPos.immutable(), air.size(), countDoors(doorBoundary), comfort);
    }

    /** 边界门格按竖直相邻归一：上下相连算同一扇门。 */
    private static int countDoors(Set<BlockPos> doorBlocks) {
        Set<BlockPos> bottoms = new HashSet<>();
        for (BlockPos p : doorBlocks) {
            // A door's upper half maps to the block below it, so a door at y 64 and 65 gives one
            // entry, 64, and counts once.
            bottoms.add(doorBlocks.contains(p.below()) ? p.below() : p);
        }
        return bottoms.size();
    }

    /** 舒适度简算：容积分 + 内壁及内部的光源数 + 装饰种类数。 */
    private static int computeComfort(ServerLevel level, Set<BlockPos> air) {
        int lightSources = 0;
        Set<Block> decorKinds = new HashSet<>();
        // Wall blocks touch several interior cells; the checked set makes each one count once.
        Set<BlockPos> checked = new HashSet<>();
        for (BlockPos p : air) {
            for (Direction dir : Direction.values()) {
                BlockPos nb = p.relative(dir);
                if (!air.contains(nb) && checked.add(nb)) {
                    BlockState st = level.getBlockState(nb);
                    if (st.getLightEmission() > 0) {
                        lightSources++;
                    }
                    if (st.is(COMFORT_DECOR)) {
                        decorKinds.add(st.getBlock());
                    }
                }
            }
            // Non-air blocks inside the space, such as beds, are scored as well.
            BlockState inner = level.getBlockState(p);
            if (!inner.isAir()) {
                if (inner.getLightEmission() > 0) {
                    lightSources++;
                }
                if (inner.is(COMFORT_DECOR)) {
                    decorKinds.add(inner.getBlock());
                }
            }
        }
        // The square root is truncated before doubling: 50 cells give 7 * 2 = 14. Light adds at
        // most 6, and each distinct decor block adds 2.
        int sizeScore = (int) Math.sqrt(air.size()) * 2;
        int lightScore = Math.min(lightSources, 6);
        int decorScore = decorKinds.size() * 2;
        return sizeScore + lightScore + decorScore;
    }

}
