// Stand-in for Minecraft's PoiRecord, written for this mod: one point of interest found.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public record PoiRecord(BlockPos getPos, Holder<PoiType> getPoiType) {
}
