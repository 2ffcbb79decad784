// Stand-in for Minecraft's EditBox, written for this mod: a one-line text field that takes typed characters and backspace.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    /** Replaces the text (cut to the maximum length) and tells the responder. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /**
     * Focus alone decides here; the game's EditBox also requires the box to be visible and
     * editable.
     */
    public boolean canConsumeInput() {
        return isFocused();
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // Only Backspace is handled, and it always drops the last character; the game's EditBox
        // keeps a cursor and selection, edits at the cursor, and also takes Delete, arrows, Home
        // and End.
        if (!canConsumeInput() || key != KEY_BACKSPACE) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public boolean charTyped(char c, int mods) {
        if (!canConsumeInput() || c < ' ' || c == 127 || c == '\u00a7') return false;
        if (value.length() < maxLength) setValue(value + c);
        return true;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            g.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.fill(x, y, x + width, y + height, 0xFF000000);
        }
        int tx = bordered ? x + 4 : x;
        int ty = bordered ? y + (height - 8) / 2 : y;
        if (value.isEmpty() && hint != null && !isFocused()) g.drawString(font, hint, tx, ty, 0xFF707070, false);
        else g.drawString(font, value, tx, ty, 0xFFE0E0E0, false);
    }
}
