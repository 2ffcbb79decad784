/*
 * Holds the result of one house scan and round-trips it through NBT under four fixed keys.
 */
package dev.bradevan.renristown.town;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/** 家屋：绑定一张床，由 {@link HouseScanner} 洪泛得到。 */
public record House(BlockPos bedPos, int volume, int doors, int comfort) {
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        // The bed position is packed into one long, and fromTag unpacks it with BlockPos.of.
        tag.putLong("Bed", bedPos.asLong());
        tag.putInt("Volume", volume);
        tag.putInt("Doors", doors);
        tag.putInt("Comfort", comfort);
        return tag;
    }

    /**
     * Reads back the keys toTag writes; any key absent from the tag reads as zero.
     */
    public static House fromTag(CompoundTag tag) {
        return new House(
            BlockPos.of(tag.getLong("Bed")),
            tag.getInt("Volume"),
            tag.getInt("Doors"),
            tag.getInt("Comfort"));
    }
}
