/*
 * Client-side warehouse browser that lists the menu's stock entries ten per page, filtered by a
 * search box and one of four category tabs. rebuild recomputes which stock indices are visible
 * whenever the search text or the tab changes, and pulls the page back into range. renderLabels
 * lays out the tabs and records their positions, which mouseClicked then uses for tab hit-testing,
 * so tab clicks only register after a frame has been drawn. Clicking a row sends that entry's
 * index in the unfiltered stock list to the server as a menu button id.
 */
package dev.bradevan.renristown.client;

import dev.bradevan.renristown.gui.WarehouseMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class WarehouseScreen extends AbstractContainerScreen<WarehouseMenu> {

    private static final int PLASTER = 0xFFEBE4D6;
    private static final int WOOD = 0xFF5C4026;
    private static final int GOLD = 0xFFB08D3E;
    private static final int INK = 0xFF32291E;
    private static final int DIM = 0xFF8A7D68;
    /**
     * Translucent gold (alpha 0x33) used for the hovered-row highlight.
     */
    private static final int HILITE = 0x33B08D3E;
    private static final int TAB_ON = 0xFFB08D3E;

    private static final int PAD = 12;
    private static final int SEARCH_Y = 22;
    private static final int TAB_Y = 40;
    private static final int ROW_Y0 = 56;
    private static final int ROW_H = 16;
    /**
     * Ten 16-pixel rows starting at y 56 fill the space down to 216, just above the page
     * navigation at 220.
     */
    private static final int PER_PAGE = 10;
    /**
     * The array position is the tab value matchesTab switches on: 0 all, 1 crops, 2 resources, 3
     * other.
     */
    private static final String[] TAB_KEYS = { "all", "crops", "resources", "other" };

    private EditBox search;
    private int tab = 0;
    private int page = 0;
    /**
     * Indices into menu.stock() for the entries that pass the current filters, in stock order;
     * rows map through this list back to stock entries.
     */
    private final List<Integer> visible = new ArrayList<>();

    public WarehouseScreen(WarehouseMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 220;
        this.imageHeight = 238;
    }

    @Override
    protected void init() {
        // Runs first so leftPos and topPos are set before the search box is placed at panel
        // offsets.
        super.init();
        search = new EditBox(font, leftPos + PAD, topPos + SEARCH_Y, imageWidth - PAD * 2, 12,
                Component.translatable("warehouse.renristown.search"));
        search.setMaxLength(30);
        search.setBordered(true);
        search.setHint(Component.translatable("warehouse.renristown.search"));
        // Any edit jumps back to the first page and filters again.
        search.setResponder(s -> {
            page = 0;
            rebuild();
        });
        addRenderableWidget(search);
        rebuild();
    }

    private void rebuild() {
        visible.clear();
        // The query is trimmed and lower-cased with Locale.ROOT, and an empty query matches every
        // entry.
        String q = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        List<WarehouseMenu.Entry> stock = menu.stock();
        for (int i = 0; i < stock.size(); i++) {
            // A throwaway stack is built so item tags and the display name can be checked.
            ItemStack s = new ItemStack(stock.get(i).item());
            if (!matchesTab(s))
                continue;
            if (!q.isEmpty() && !s.getHoverName().getString().toLowerCase(Locale.ROOT).contains(q))
                continue;
            visible.add(i);
        }
        // Example: 25 visible entries give (24)/10 = 2, so pages run 0..2; with none visible,
        // Java's truncating division gives 0.
        int maxPage = Math.max(0, (visible.size() - 1) / PER_PAGE);
        if (page > maxPage)
            page = maxPage;
    }

    private boolean matchesTab(ItemStack s) {
        // Tab 3 keeps items that are neither crops nor resources; an item in both groups appears
        // under tab 1 and tab 2.
        return switch (tab) {
            case 1 -> isCrop(s);
            case 2 -> isResource(s);
            case 3 -> !isCrop(s) && !isResource(s);
            default -> true;
        };
    }

    /**
     * Builds an item tag in the shared "c" namespace that loaders use for common tags.
     */
    private static TagKey<Item> cTag(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", path));
    }

    private static boolean isCrop(ItemStack s) {
        return s.is(cTag("crops")) || s.is(cTag("seeds"));
    }

    private static boolean isResource(ItemStack s) {
        return s.is(ItemTags.LOGS) || s.is(ItemTags.PLANKS) || s.is(ItemTags.COALS)
                || s.is(cTag("ingots")) || s.is(cTag("raw_materials")) || s.is(cTag("ores"));
    }

    /**
     * Ceiling division with a minimum of one page: 25 entries give 3 pages and 0 entries give 1.
     */
    private int pageCount() {
        return Math.max(1, (visible.size() + PER_PAGE - 1) / PER_PAGE);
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

        // rowAt gives a row on the current page, so the highlight is drawn at that row's slot.
        int hovered = rowAt(mouseX, mouseY);
        if (hovered >= 0) {
            int ry = y + ROW_Y0 + hovered * ROW_H;
            g.fill(x + PAD - 2, ry - 1, x + imageWidth - PAD + 2, ry + ROW_H - 1, HILITE);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, Component.translatable("block.renristown.warehouse"), PAD, 8, WOOD, false);
        // The total counts only the filtered entries, not the whole stock.
        Component total = Component.translatable("warehouse.renristown.total", visible.size());
        g.drawString(font, total, imageWidth - PAD - font.width(total), 8, GOLD, false);

        int tx = PAD;
        // Tabs run left to right with 10 pixels between labels; the active one is drawn in gold
        // and underlined.
        for (int t = 0; t < TAB_KEYS.length; t++) {
            Component label = Component.translatable("warehouse.renristown.tab." + TAB_KEYS[t]);
            int w = font.width(label);
            g.drawString(font, label, tx, TAB_Y, t == tab ? TAB_ON : DIM, false);
            if (t == tab)
                g.fill(tx, TAB_Y + 10, tx + w, TAB_Y + 11, TAB_ON);
            // Recorded for mouseClicked, which reads these instead of measuring the labels again.
            tabX[t] = tx;
            tabW[t] = w;
            tx += w + 10;
        }

        if (visible.isEmpty()) {
            g.drawString(font, Component.translatable("warehouse.renristown.empty"), PAD, ROW_Y0 + 4, DIM, false);
            return;
        }
        for (int i = 0; i < PER_PAGE; i++) {
            // idx is a position in visible; visible.get(idx) turns it into the stock index.
            int idx = page * PER_PAGE + i;
            if (idx >= visible.size())
                break;
            WarehouseMenu.Entry e = menu.stock().get(visible.get(idx));
            int ry = ROW_Y0 + i * ROW_H;
            g.renderItem(new ItemStack(e.item()), PAD, ry);
            g.drawString(font, e.item().getDescription(), PAD + 20, ry + 4, INK, false);
            // Shows the entry's count together with the figure WarehouseMenu.valueOf returns for
            // it.
            Component cnt = Component.translatable("warehouse.renristown.count", e.count(),
                    WarehouseMenu.valueOf(e));
            g.drawString(font, cnt, imageWidth - PAD - font.width(cnt), ry + 4, GOLD, false);
        }

        // This y is repeated in mouseClicked, so both must change together.
        int navY = 220;
        // An arrow is drawn dimmed when there is no page in that direction.
        g.drawString(font, Component.literal("<"), PAD, navY, page > 0 ? INK : DIM, false);
        g.drawString(font, Component.literal(">"), imageWidth - PAD - 6, navY,
                page < pageCount() - 1 ? INK : DIM, false);
        Component pg = Component.literal((page + 1) + " / " + pageCount());
        g.drawString(font, pg, (imageWidth - font.width(pg)) / 2, navY, WOOD, false);
    }

    /**
     * Filled in by renderLabels; all zeros until the first frame is drawn.
     */
    private final int[] tabX = new int[TAB_KEYS.length];
    private final int[] tabW = new int[TAB_KEYS.length];

    /**
     * Returns a row from 0 to 9 on the current page, or -1 outside the list's horizontal band,
     * outside every row, or past the last entry; for example, on page 1 with 13 entries, row 3
     * maps to index 13 and returns -1.
     */
    private int rowAt(int mouseX, int mouseY) {
        int lx = mouseX - leftPos;
        int ly = mouseY - topPos;
        if (lx < PAD - 2 || lx > imageWidth - PAD + 2)
            return -1;
        for (int i = 0; i < PER_PAGE; i++) {
            int ry = ROW_Y0 + i * ROW_H;
            if (ly >= ry - 1 && ly < ry + ROW_H - 1)
                return page * PER_PAGE + i < visible.size() ? i : -1;
        }
        return -1;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int lx = (int) mx - leftPos;
        int ly = (int) my - topPos;

        // Clicking the tab that is already active still consumes the click, without rebuilding.
        if (ly >= TAB_Y - 1 && ly < TAB_Y + 11) {
            for (int t = 0; t < TAB_KEYS.length; t++) {
                if (lx >= tabX[t] - 2 && lx < tabX[t] + tabW[t] + 2) {
                    if (tab != t) {
                        tab = t;
                        page = 0;
                        rebuild();
                    }
                    return true;
                }
            }
        }
        int navY = 220;
        // The arrow hit areas are a little wider than the glyphs; a click on a dimmed arrow falls
        // through to the row check and the default handling.
        if (ly >= navY - 1 && ly < navY + 10) {
            if (lx >= PAD - 2 && lx < PAD + 10 && page > 0) {
                page--;
                return true;
            }
            if (lx >= imageWidth - PAD - 10 && lx < imageWidth - PAD + 4 && page < pageCount() - 1) {
                page++;
                return true;
            }
        }

        // rowAt takes screen coordinates and subtracts the panel origin itself.
        int row = rowAt((int) mx, (int) my);
        if (row >= 0 && minecraft != null && minecraft.gameMode != null) {
            // The button id carries the entry's index in the unfiltered stock list.
            int original = visible.get(page * PER_PAGE + row);
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, original);
            return true;
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // While the search box has focus, every key except Escape (GLFW key 256) is kept from the
        // screen, so typing letters such as the inventory key doesn't close it; Escape still
        // closes the screen.
        if (search != null && search.isFocused() && key != 256
                && (search.keyPressed(key, scan, mods) || search.canConsumeInput())) {
            return true;
        }
        return super.keyPressed(key, scan, mods);
    }
}
