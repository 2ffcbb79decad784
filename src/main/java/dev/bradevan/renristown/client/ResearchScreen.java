/*
 * Draws the research tree as six cards at fixed grid cells looked up by node ordinal, each
 * coloured from the menu's unlocked, available and point state. cardX and cardY are shared by
 * background drawing, labels, click testing and hover tooltips, so all four stay aligned. Clicking
 * an affordable card sends the node's ordinal as a container button id to the server; other clicks
 * fall through to default handling. The hovered card shows its description as a tooltip.
 */
package dev.bradevan.renristown.client;

import dev.bradevan.renristown.gui.ResearchMenu;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.town.ResearchNode;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ResearchScreen extends AbstractContainerScreen<ResearchMenu> {

    /**
     * Colours are ARGB with full alpha.
     */
    private static final int PLASTER = 0xFFEBE4D6;
    private static final int WOOD = 0xFF3B4A2E;
    private static final int GOLD = 0xFFB08D3E;
    private static final int INK = 0xFF32291E;
    private static final int DIM = 0xFF8A7D68;
    private static final int GREEN = 0xFF4E8A4E;
    private static final int LOCKED = 0xFFB9B2A4;

    /**
     * Layout values are in pixels from the panel's top-left corner.
     */
    private static final int PAD = 12;
    private static final int CARD_W = 108;
    private static final int CARD_H = 40;
    private static final int COL_GAP = 8;
    private static final int ROW0 = 30;
    private static final int ROW_STEP = 46;

    // Node ordinal -> { column, row }.
    private static final int[] COL = { 0, 0, 1, 1, 0, 1 };
    /**
     * Both arrays are indexed by ordinal, so they must have one entry per node in ResearchNode's
     * order; a seventh node would index past their end.
     */
    private static final int[] ROW = { 0, 1, 1, 0, 2, 2 };

    public ResearchScreen(ResearchMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // 248 px: two columns take 12 + 108 + 8 + 108 = 236, leaving a 12 px right margin.
        this.imageWidth = 124 * 2;
        // 30 + 3 * 46 + 12 = 180 px; the bottom row's cards end at 30 + 2 * 46 + 40 = 162.
        this.imageHeight = ROW0 + 3 * ROW_STEP + 12;
    }

    private static ItemStack iconFor(ResearchNode node) {
        // The switch has no default, so a new node constant fails to compile until it is given an
        // icon.
        return switch (node) {
            case CROP_ROTATION -> new ItemStack(ModBlocks.FARM_OFFICE.get());
            case GUILD_SYSTEM -> new ItemStack(Items.BELL);
            case MECHANIZATION -> new ItemStack(Items.PISTON);
            case CIVIC_PRIDE -> new ItemStack(ModBlocks.TOWN_MONUMENT.get());
            case TRADE_CHARTER -> new ItemStack(Items.EMERALD);
            case URBAN_PLANNING -> new ItemStack(ModBlocks.RESEARCH_LAB.get());
        };
    }

    /** Screen-space top-left of a node's card. */
    private int cardX(int ordinal) {
        // Column 1, for example, gives leftPos + 12 + 116 = leftPos + 128.
        return leftPos + PAD + COL[ordinal] * (CARD_W + COL_GAP);
    }

    private int cardY(int ordinal) {
        // Row 2, for example, gives topPos + 30 + 92 = topPos + 122.
        return topPos + ROW0 + ROW[ordinal] * ROW_STEP;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        g.fill(x, y, x + imageWidth, y + imageHeight, WOOD);
        // Four 1 px gold lines inset 3 px frame the panel; the plaster fill inset 5 px leaves a 1
        // px wood gap inside them.
        g.fill(x + 3, y + 3, x + imageWidth - 3, y + 4, GOLD);
        g.fill(x + 3, y + imageHeight - 4, x + imageWidth - 3, y + imageHeight - 3, GOLD);
        g.fill(x + 3, y + 4, x + 4, y + imageHeight - 4, GOLD);
        g.fill(x + imageWidth - 4, y + 4, x + imageWidth - 3, y + imageHeight - 4, GOLD);
        g.fill(x + 5, y + 5, x + imageWidth - 5, y + imageHeight - 5, PLASTER);

        for (ResearchNode node : ResearchNode.ALL) {
            int cx = cardX(node.ordinal());
            int cy = cardY(node.ordinal());
            boolean unlocked = menu.isUnlocked(node);
            boolean available = menu.isAvailable(node);
            // Affordability needs both met prerequisites and enough points; the same test gates
            // clicks.
            boolean affordable = available && menu.developmentPoints() >= node.cost;

            // Border in the node's state colour: green = done, gold = takeable,
            // faded = either locked behind a prerequisite or simply short.
            int border = unlocked ? GREEN : (affordable ? GOLD : LOCKED);
            // The border colour fills the whole card, then the face is drawn inset 1 px, leaving a
            // 1 px border.
            g.fill(cx, cy, cx + CARD_W, cy + CARD_H, border);
            g.fill(cx + 1, cy + 1, cx + CARD_W - 1, cy + CARD_H - 1,
                    unlocked ? 0xFFDFEAD8 : PLASTER);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel, so card positions subtract leftPos and
        // topPos.
        g.drawString(this.font, Component.translatable("block.renristown.research_lab"),
                PAD, 9, WOOD, false);
        Component points = Component.translatable(
                "research.renristown.points", menu.developmentPoints());
        g.drawString(this.font, points,
                imageWidth - PAD - this.font.width(points), 9, GOLD, false);

        for (ResearchNode node : ResearchNode.ALL) {
            int cx = cardX(node.ordinal()) - leftPos;
            int cy = cardY(node.ordinal()) - topPos;
            boolean unlocked = menu.isUnlocked(node);
            boolean available = menu.isAvailable(node);

            // The name colour depends only on availability, not points, unlike the border.
            int nameColor = unlocked ? GREEN : (available ? INK : DIM);
            // The 16 px icon sits 22 px from the card's right edge, so names are cut to CARD_W -
            // 30 = 78 px to keep clear of it.
            g.renderItem(iconFor(node), cx + CARD_W - 22, cy + 12);
            Component name = Component.translatable(node.translationKey());
            // Text beyond the width is dropped with no ellipsis.
            String trimmed = this.font.plainSubstrByWidth(name.getString(), CARD_W - 30);
            g.drawString(this.font, trimmed, cx + 4, cy + 4, nameColor, false);
            Component sub = unlocked
                    ? Component.translatable("research.renristown.done")
                    : Component.translatable("research.renristown.cost", node.cost);
            g.drawString(this.font, sub, cx + 4, cy + CARD_H - 12,
                    unlocked ? GREEN : DIM, false);
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        for (ResearchNode node : ResearchNode.ALL) {
            int cx = cardX(node.ordinal());
            int cy = cardY(node.ordinal());
            // Half-open bounds, the same as the hover test in render.
            if (mx >= cx && mx < cx + CARD_W && my >= cy && my < cy + CARD_H) {
                // This client-side check only decides whether anything is sent to the server.
                boolean affordable = menu.isAvailable(node)
                        && menu.developmentPoints() >= node.cost;
                if (affordable && minecraft != null && minecraft.gameMode != null) {
                    // The button id is the node ordinal; the server-side menu receives it as the
                    // clicked button.
                    minecraft.gameMode.handleInventoryButtonClick(menu.containerId, node.ordinal());
                    return true;
                }
                // A locked or unaffordable card sends nothing to the server.
            }
        }
        // Clicks outside every card, or on a card that sends nothing, go to default handling.
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The superclass draws background, labels and slots first, so the tooltips below appear on
        // top.
        super.render(g, mouseX, mouseY, partialTick);
        for (ResearchNode node : ResearchNode.ALL) {
            int cx = cardX(node.ordinal());
            int cy = cardY(node.ordinal());
            if (mouseX >= cx && mouseX < cx + CARD_W && mouseY >= cy && mouseY < cy + CARD_H) {
                g.renderTooltip(this.font,
                        Component.translatable(node.descriptionKey()), mouseX, mouseY);
                // Only the first card under the cursor gets a tooltip.
                break;
            }
        }
        // Also draws the usual tooltip for any hovered slot.
        renderTooltip(g, mouseX, mouseY);
    }
}
