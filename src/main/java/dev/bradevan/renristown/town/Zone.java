package dev.bradevan.renristown.town;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * 区画一つ分。水平の長方形 (両端の列を含む) と種類を持つ。高さは問わない。
 */
public record Zone(int minX, int minZ, int maxX, int maxZ, ZoneType type) {

    /** Builds the zone spanned by two corners given in any order. */
    public static Zone of(BlockPos a, BlockPos b, ZoneType type) {
        return new Zone(Math.min(a.getX(), b.getX()), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()), Math.max(a.getZ(), b.getZ()), type);
    }

    /** Whether pos lies inside, edges included; Y is ignored. */
    public boolean contains(BlockPos pos) {
        return pos.getX() >= minX && pos.getX() <= maxX && pos.getZ() >= minZ && pos.getZ() <= maxZ;
    }

    /** Number of columns covered: a zone from x 0..9 and z 0..4 has area 50. */
    public int area() {
        return (maxX - minX + 1) * (maxZ - minZ + 1);
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        // Key names here must match those in fromTag.
        tag.putInt("MinX", minX);
        tag.putInt("MinZ", minZ);
        tag.putInt("MaxX", maxX);
        tag.putInt("MaxZ", maxZ);
        tag.putString("Type", type.name());
        return tag;
    }

    public static Zone fromTag(CompoundTag tag) {
        // A missing or unknown Type becomes RESIDENTIAL.
        return new Zone(tag.getInt("MinX"), tag.getInt("MinZ"), tag.getInt("MaxX"), tag.getInt("MaxZ"),
                ZoneType.byName(tag.getString("Type"), ZoneType.RESIDENTIAL));
    }
}
