/*
 * Decides whether a facility's surroundings meet the block requirements for its service type.
 * needsFor supplies the fixed requirement list, missing counts hits around the center and reports
 * the shortfall per requirement, and isSatisfied and progress both reduce that shortfall map to a
 * yes/no or a percentage. Requirements are block tags in the renristown namespace, but matches
 * treats the light and bath_water tags by block properties instead of tag membership. The class
 * keeps no state, so every query rescans the world.
 */
package dev.bradevan.renristown.town;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 设施判定器：扫描设施放置处周围 7x7x4，按设施类型判定需求是否满足。
 * <ul>
 *   <li>扫描范围：{@link #RADIUS} / {@link #HEIGHT}</li>
 *   <li>可新增/删除设施：在 {@link ServiceType} 加枚举，并在 {@link #needsFor(ServiceType)} 写需求</li>
 * </ul>
 * 需求通过 renristown 命名空间下的方块标签匹配。
 */
public final class FacilityScanner {
    /** 扫描半径（中心 ±3 → 7 格）。 */
    public static final int RADIUS = 3;
    /** 扫描高度（中心起上 4 格）。 */
    public static final int HEIGHT = 4;

    private FacilityScanner() {}

    /**
     * Builds a renristown block tag key; matches later reads only the path of such keys, so the
     * paths light and bath_water take the special rules.
     */
    private static TagKey<Block> tag(String path) {
        return BlockTags.create(ResourceLocation.fromNamespaceAndPath("renristown", path));
    }

    public static final TagKey<Block> PARK_SEAT = tag("park_seat");

    /** 一项需求：标签 + 至少数量 + 显示键。 */
    public record Need(TagKey<Block> tag, int count, String descKey) {}

    /** 各设施的需求表。 */
    public static List<Need> needsFor(ServiceType type) {
        // The switch has no default branch, so each ServiceType constant needs a case here. Need
        // is a record, so needs built by separate calls compare equal, which lets progress look up
        // entries of the map that missing returned.
        return switch (type) {
            case PARK -> List.of(
                    new Need(tag("park_flower"), 4, "facility.renristown.need.park_flower"),
                    new Need(PARK_SEAT, 2, "facility.renristown.need.park_seat"),
                    new Need(tag("park_tree"), 8, "facility.renristown.need.park_tree"));
            case BATHHOUSE -> List.of(
                    new Need(tag("bath_water"), 4, "facility.renristown.need.bath_water"),
                    new Need(tag("bath_wall"), 12, "facility.renristown.need.bath_wall"),
                    new Need(tag("light"), 1, "facility.renristown.need.light"));
            case SHOP -> List.of(
                    new Need(tag("shop_storage"), 2, "facility.renristown.need.shop_storage"),
                    new Need(tag("shop_counter"), 3, "facility.renristown.need.shop_counter"),
                    new Need(tag("light"), 1, "facility.renristown.need.light"));
            case CLINIC -> List.of(
                    new Need(tag("clinic_supply"), 2, "facility.renristown.need.clinic_supply"),
                    new Need(tag("light"), 1, "facility.renristown.need.light"));
            case GUARD_POST -> List.of(
                    new Need(tag("guard_gear"), 2, "facility.renristown.need.guard_gear"),
                    new Need(tag("light"), 1, "facility.renristown.need.light"));
        };
    }

    /** 统计扫描范围内各需求命中数，返回"仍缺失"的需求 → 缺口数量。 */
    public static Map<Need, Integer> missing(Level level, BlockPos center, ServiceType type) {
        // Found counts are keyed by tag, not by Need, so two needs sharing a tag share one count.
        List<Need> needs = needsFor(type);
        Map<TagKey<Block>, Integer> found = new LinkedHashMap<>();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                // The scan covers dx and dz from -3 to 3 and dy from 0 to 3, so 7*7*4 = 196
                // positions, less the center itself.
                for (int dy = 0; dy < HEIGHT; dy++) {
                    p.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    // The center is skipped so the facility's own block never counts toward a
                    // need.
                    if (p.equals(center)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(p);
                    if (state.isAir()) {
                        continue;
                    }
                    // Each need is tested on its own, so one block can count toward several needs,
                    // for example a glowing block that also carries another tag.
                    for (Need need : needs) {
                        if (matches(level, p, state, need.tag())) {
                            found.merge(need.tag(), 1, Integer::sum);
                        }
                    }
                }
            }
        }

        Map<Need, Integer> lacking = new LinkedHashMap<>();
        for (Need need : needs) {
            // Surplus hits never go negative into the map: park_tree needs 8, with 5 found lack is
            // 3 and the entry is kept, with 10 found lack is -2 and the need is dropped.
            int lack = need.count() - found.getOrDefault(need.tag(), 0);
            if (lack > 0) {
                lacking.put(need, lack);
            }
        }
        return lacking;
    }

    /**
     * 判定：标记为 {@code light} 的方块看发光（≥8 算采光）；
     * 标记为 {@code bath_water} 的方块看是水源流体（水池）；
     * 其他标签直接命中标签判定。
     */
    private static boolean matches(Level level, BlockPos p, BlockState state, TagKey<Block> tag) {
        // Only the path is compared, so the namespace of the tag plays no part in picking the
        // rule.
        String path = tag.location().getPath();
        if (path.equals("light")) {
            // Any block emitting light level 8 or more counts, whatever its tags.
            return state.getLightEmission(level, p) >= 8;
        }
        if (path.equals("bath_water")) {
            // Any block whose fluid state is a water source counts, so waterlogged blocks count
            // too; tag membership is not checked.
            return state.getFluidState().isSource() && state.getFluidState().is(FluidTags.WATER);
        }
        return state.is(tag);
    }

    /** 是否所有需求均满足（即可开始运营）。 */
    public static boolean isSatisfied(Level level, BlockPos center, ServiceType type) {
        return missing(level, center, type).isEmpty();
    }

    /** 满足度百分比（0–100）：按需求数量加权。 */
    public static int progress(Level level, BlockPos center, ServiceType type) {
        // Each need is weighted by its count. For CLINIC the total is 2+1 = 3; lacking one
        // clinic_supply gives done = 2 and 100*2/3 = 66 by integer division. The 100 on total zero
        // and the clamp guard the division and the range.
        List<Need> needs = needsFor(type);
        Map<Need, Integer> lacking = missing(level, center, type);
        int total = 0;
        int done = 0;
        for (Need need : needs) {
            total += need.count();
            done += need.count() - lacking.getOrDefault(need, 0);
        }
        return total <= 0 ? 100 : Math.max(0, Math.min(100, 100 * done / total));
    }
}
