// Stand-in for Minecraft's StringRepresentable, written for this mod: enums with a lower-case name.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
