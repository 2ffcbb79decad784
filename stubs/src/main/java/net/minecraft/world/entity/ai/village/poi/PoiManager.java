// Stand-in for Minecraft's PoiManager, written for this mod: finds points of interest by scanning the level's
// placed blocks in range for states of a registered POI type.
package net.minecraft.world.entity.ai.village.poi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class PoiManager {
    private final Level level;

    public PoiManager(Level level) { this.level = level; }

    /**
     * The occupancy argument is ignored here, while the game filters records by whether their
     * tickets are taken.
     */
    public Stream<PoiRecord> getInRange(Predicate<Holder<PoiType>> type, BlockPos center, int radius, Occupancy occupancy) {
        double r2 = (double) radius * radius;
        List<Holder<PoiType>> wanted = BuiltInRegistries.POINT_OF_INTEREST_TYPE.stream()
                .map(BuiltInRegistries.POINT_OF_INTEREST_TYPE::wrapAsHolder).filter(type).toList();
        List<PoiRecord> found = new ArrayList<>();
        for (Map.Entry<Long, BlockState> e : level.placedBlocks().entrySet()) {
            BlockPos pos = BlockPos.of(e.getKey());
            if (pos.distSqr(center) > r2) continue;
            for (Holder<PoiType> holder : wanted) {
                if (holder.value().is(e.getValue())) found.add(new PoiRecord(pos, holder));
            }
        }
        // Results come nearest first here, but the game's getInRange gives no order.
        found.sort((a, b) -> Double.compare(a.getPos().distSqr(center), b.getPos().distSqr(center)));
        return found.stream();
    }

    public enum Occupancy { ANY }
}
