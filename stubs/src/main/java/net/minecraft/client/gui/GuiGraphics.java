// Stand-in for Minecraft's GuiGraphics, written for this mod: records what a screen draws, at absolute screen positions.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}

    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public record Item(ItemStack stack, int x, int y) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Text> tooltips = new ArrayList<>();
    private int offsetX;
    private int offsetY;

    /** Shifts everything drawn after it, as the pose stack's translation does. */
    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new Text(text, x + offsetX, y + offsetY, color));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.text(), x, y, color, dropShadow);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // Records the corners offset but unordered. Minecraft's fill reorders each pair of corner
        // coordinates before drawing.
        fills.add(new Fill(x1 + offsetX, y1 + offsetY, x2 + offsetX, y2 + offsetY, color));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        items.add(new Item(stack, x + offsetX, y + offsetY));
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        tooltips.add(new Text(text.getString(), mouseX + offsetX, mouseY + offsetY, 0xFFFFFFFF));
    }

    /** Every text drawn so far, in order. */
    public List<String> strings() {
        return texts.stream().map(Text::text).toList();
    }
}
