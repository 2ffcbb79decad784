package dev.bradevan.renristown.client;

import dev.bradevan.renristown.gui.ShopMenu;
import dev.bradevan.renristown.town.FoodShop;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The General Store: lists the offers page by page; clicking a row asks the server to buy it. Below,
 * the player's foods are listed to sell; clicking one sells one of it.
 */
public class ShopScreen extends AbstractContainerScreen<ShopMenu> {

    private static final int PLASTER = 0xFFEBE4D6;
    private static final int WOOD = 0xFF5C4026;
    private static final int GOLD = 0xFFB08D3E;
    private static final int INK = 0xFF32291E;
    private static final int DIM = 0xFF8A7D68;
    private static final int RED = 0xFFB0463C;
    /** Translucent gold fill marking the row under the cursor. */
    private static final int HILITE = 0x33B08D3E;

    private static final int PAD = 12;
    private static final int ROW_Y0 = 26;
    private static final int ROW_H = 16;
    private static final int PER_PAGE = FoodShop.PER_PAGE;
    /** First sell row: below the navigation line (at +4) and the sell header (at +18). */
    private static final int SELL_Y0 = ROW_Y0 + PER_PAGE * ROW_H + 30;
    /** Sell rows shown; further foods appear as the first ones run out. */
    private static final int SELL_ROWS = 4;

    /** Current page of offers, starting at the first. */
    private int page = 0;

    public ShopScreen(ShopMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 210;
        // 216 + 4 * 16 + 8 = 288 px: one full page, the navigation line and the sell section.
        this.imageHeight = SELL_Y0 + SELL_ROWS * ROW_H + 8;
    }

    private int pageCount() {
        int n = menu.offers().size();
        // Ceiling division, with at least one page even when there are no offers: 0 and 10 offers
        // give 1 page, 11 give 2.
        return Math.max(1, (n + PER_PAGE - 1) / PER_PAGE);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        g.fill(x, y, x + imageWidth, y + imageHeight, WOOD);
        g.fill(x + 3, y + 3, x + imageWidth - 3, y + 4, GOLD);
        g.fill(x + 3, y + imageHeight - 4, x + imageWidth - 3, y + imageHeight - 3, GOLD);
        g.fill(x + 3, y + 4, x + 4, y + imageHeight - 4, GOLD);
        g.fill(x + imageWidth - 4, y + 4, x + imageWidth - 3, y + imageHeight - 4, GOLD);
        g.fill(x + 5, y + 5, x + imageWidth - 5, y + imageHeight - 5, PLASTER);

        // Highlight the stock row under the cursor.
        int hovered = rowAt(mouseX, mouseY);
        if (hovered >= 0) {
            int ry = y + ROW_Y0 + hovered * ROW_H;
            g.fill(x + PAD - 2, ry - 1, x + imageWidth - PAD + 2, ry + ROW_H - 1, HILITE);
        }
        int sellHovered = sellRowAt(mouseX, mouseY);
        if (sellHovered >= 0) {
            int ry = y + SELL_Y0 + sellHovered * ROW_H;
            g.fill(x + PAD - 2, ry - 1, x + imageWidth - PAD + 2, ry + ROW_H - 1, HILITE);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(this.font, Component.translatable("block.renristown.general_store"),
                PAD, 8, WOOD, false);
        Component bal = Component.translatable(
                "shop.renristown.balance", menu.coins(minecraft.player));
        g.drawString(this.font, bal, imageWidth - PAD - this.font.width(bal), 8, GOLD, false);
        // Thin translucent rule between the header and the first row.
        g.fill(PAD, ROW_Y0 - 6, imageWidth - PAD, ROW_Y0 - 5, 0x40343F5E);

        int coins = menu.coins(minecraft.player);
        for (int i = 0; i < PER_PAGE; i++) {
            int idx = page * PER_PAGE + i;
            // The last page may be short, so drawing stops at the end of the list.
            if (idx >= menu.offers().size()) break;
            FoodShop.Offer offer = menu.offers().get(idx);
            int ry = ROW_Y0 + i * ROW_H;
            g.renderItem(new ItemStack(offer.item()), PAD, ry);
            // Name and price are dimmed when the player cannot afford the offer.
            boolean afford = coins >= offer.price();
            g.drawString(this.font, new ItemStack(offer.item()).getHoverName(),
                    PAD + 20, ry + 4, afford ? INK : DIM, false);
            Component price = Component.translatable(
                    "shop.renristown.price", offer.price());
            g.drawString(this.font, price, imageWidth - PAD - this.font.width(price),
                    ry + 4, afford ? GOLD : RED, false);
        }

        // Page navigation below the list.
        int navY = ROW_Y0 + PER_PAGE * ROW_H + 4;
        // Each arrow dims at the first or last page; mouseClicked uses the same bounds to decide
        // whether the page may change.
        g.drawString(this.font, Component.literal("<"), PAD, navY,
                page > 0 ? INK : DIM, false);
        g.drawString(this.font, Component.literal(">"), imageWidth - PAD - 6, navY,
                page < pageCount() - 1 ? INK : DIM, false);
        Component pg = Component.literal((page + 1) + " / " + pageCount());
        g.drawString(this.font, pg, (imageWidth - this.font.width(pg)) / 2, navY, WOOD, false);

        // Sell section: each food the player carries, with what one of it fetches.
        g.drawString(this.font, Component.translatable("shop.renristown.sell_header"),
                PAD, SELL_Y0 - 12, WOOD, false);
        List<Item> sellables = ShopMenu.sellables(minecraft.player);
        for (int i = 0; i < Math.min(SELL_ROWS, sellables.size()); i++) {
            Item item = sellables.get(i);
            int ry = SELL_Y0 + i * ROW_H;
            g.renderItem(new ItemStack(item), PAD, ry);
            g.drawString(this.font, new ItemStack(item).getHoverName(), PAD + 20, ry + 4, INK, false);
            Component price = Component.translatable("shop.renristown.price", FoodShop.sellPrice(item));
            g.drawString(this.font, price, imageWidth - PAD - this.font.width(price), ry + 4, GOLD, false);
        }
    }

    /** Which stock row, if any, the cursor is over. */
    private int rowAt(int mouseX, int mouseY) {
        int lx = mouseX - leftPos;
        int ly = mouseY - topPos;
        // Horizontal bounds match the width of the highlight fill.
        if (lx < PAD - 2 || lx > imageWidth - PAD + 2) return -1;
        for (int i = 0; i < PER_PAGE; i++) {
            int ry = ROW_Y0 + i * ROW_H;
            // A row covers ry - 1 up to, but not including, ry + 15, so neighbouring rows never
            // both match.
            if (ly >= ry - 1 && ly < ry + ROW_H - 1) {
                // Returns the row on the page (0 to 9), not an offer index; empty rows on the last
                // page give -1.
                return page * PER_PAGE + i < menu.offers().size() ? i : -1;
            }
        }
        return -1;
    }

    /** Which sell row, if any, the cursor is over; the same bounds as rowAt. */
    private int sellRowAt(int mouseX, int mouseY) {
        int lx = mouseX - leftPos;
        int ly = mouseY - topPos;
        if (lx < PAD - 2 || lx > imageWidth - PAD + 2 || ly < SELL_Y0 - 1) return -1;
        int i = (ly - SELL_Y0 + 1) / ROW_H;
        return i < Math.min(SELL_ROWS, ShopMenu.sellables(minecraft.player).size()) ? i : -1;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int lx = (int) mx - leftPos;
        int ly = (int) my - topPos;

        int navY = ROW_Y0 + PER_PAGE * ROW_H + 4;
        // Navigation is tested first; its strip starts below the last row's hit box (up to 185),
        // so the two never overlap.
        if (ly >= navY - 1 && ly < navY + 10) {
            if (lx >= PAD - 2 && lx < PAD + 10 && page > 0) { page--; return true; }
            if (lx >= imageWidth - PAD - 10 && lx < imageWidth - PAD + 4 && page < pageCount() - 1) {
                page++;
                return true;
            }
        }

        int row = rowAt((int) mx, (int) my);
        if (row >= 0) {
            // The offer index is sent as the button id, e.g. page index 2, row 3 gives 23.
            int idx = page * PER_PAGE + row;
            // Buy without closing the screen.
            if (minecraft != null && minecraft.gameMode != null) {
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, idx);
                return true;
            }
        }
        int sellRow = sellRowAt((int) mx, (int) my);
        if (sellRow >= 0 && minecraft != null && minecraft.gameMode != null) {
            // Sell one of that food; the server re-derives the same list from the inventory.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, ShopMenu.SELL_BASE + sellRow);
            return true;
        }
        return super.mouseClicked(mx, my, button);
    }
}
