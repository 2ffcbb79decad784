// Stand-in for Minecraft's BedPart, written for this mod: the two halves of a bed.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum BedPart implements StringRepresentable {
    HEAD, FOOT;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
