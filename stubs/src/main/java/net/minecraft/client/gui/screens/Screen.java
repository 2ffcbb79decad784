// Stand-in for Minecraft's Screen, written for this mod: a titled window holding widgets, sized by the client and given its input.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private static final int KEY_ESCAPE = 256;
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : widgets) w.render(g, mouseX, mouseY, partialTick);
    }

    /** A click on a widget focuses it (and no other). */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : widgets) {
            if (w.mouseClicked(mouseX, mouseY, button)) {
                for (AbstractWidget other : widgets) other.setFocused(other == w);
                return true;
            }
        }
        return false;
    }

    /** Escape closes; other keys go to the focused widget. */
    public boolean keyPressed(int key, int scan, int mods) {
        // Escape always closes here; the game's Screen first asks shouldCloseOnEsc() and also
        // moves focus with Tab and the arrow keys.
        if (key == KEY_ESCAPE) {
            onClose();
            return true;
        }
        AbstractWidget f = focused();
        return f != null && f.keyPressed(key, scan, mods);
    }

    public boolean charTyped(char c, int mods) {
        AbstractWidget f = focused();
        return f != null && f.charTyped(c, mods);
    }

    private AbstractWidget focused() {
        for (AbstractWidget w : widgets) if (w.isFocused()) return w;
        return null;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
