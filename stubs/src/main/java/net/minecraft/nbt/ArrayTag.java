// Stand-in for Minecraft's int and long array NBT tags, written for this mod.
package net.minecraft.nbt;

import java.util.Arrays;

public record ArrayTag(byte id, long[] values) implements Tag {
    @Override public byte getId() { return id; }
    @Override public Tag copy() { return new ArrayTag(id, values.clone()); }
    @Override public String getAsString() { return Arrays.toString(values); }

    @Override public String toString() { return getAsString(); }
}
