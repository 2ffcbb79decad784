// Stand-in for Minecraft's ChatFormatting, written for this mod: the colours and styles the mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public enum ChatFormatting {
    GOLD(0xFFAA00), GRAY(0xAAAAAA), DARK_GRAY(0x555555), AQUA(0x55FFFF), RED(0xFF5555), WHITE(0xFFFFFF), ITALIC(null);

    @Nullable private final Integer color;

    ChatFormatting(@Nullable Integer color) { this.color = color; }

    @Nullable public Integer getColor() { return color; }
}
