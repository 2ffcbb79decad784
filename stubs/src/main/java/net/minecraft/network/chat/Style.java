// Stand-in for Minecraft's chat Style, written for this mod: colour, bold, italic and font of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public record Style(@Nullable TextColor getColor, boolean isBold, boolean isItalic, @Nullable ResourceLocation getFont) {
    public static final Style EMPTY = new Style(null, false, false, null);

    public Style withColor(int rgb) { return new Style(new TextColor(rgb & 0xFFFFFF), isBold, isItalic, getFont); }

    public Style withBold(Boolean bold) { return new Style(getColor, bold, isItalic, getFont); }

    public Style withFont(ResourceLocation font) { return new Style(getColor, isBold, isItalic, font); }

    /**
     * Every format but ITALIC becomes a colour in this stub, whereas Minecraft sets bold,
     * underline and the like for those formats.
     */
    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.ITALIC) return new Style(getColor, isBold, true, getFont);
        return new Style(new TextColor(f.getColor()), isBold, isItalic, getFont);
    }
}
