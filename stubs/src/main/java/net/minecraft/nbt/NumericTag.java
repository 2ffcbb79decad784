// Stand-in for Minecraft's numeric NBT tags (int and long), written for this mod.
package net.minecraft.nbt;

public record NumericTag(byte id, long value) implements Tag {
    @Override public byte getId() { return id; }
    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return Long.toString(value); }
}
