// Stand-in for Minecraft's BookViewScreen, written for this mod: shows a written book's pages, one at a time.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;

public class BookViewScreen extends Screen {
    private static final int KEY_PAGE_UP = 266;
    private static final int KEY_PAGE_DOWN = 267;
    private final BookAccess bookAccess;
    private int currentPage;

    public record BookAccess(List<Component> pages) {
        /** The written book's pages, unfiltered; a stack with no book content has none. */
        public static BookAccess fromItem(ItemStack stack) {
            // Only written-book content is read, with filtering always off; the game's method also
            // reads a writable book's pages and follows the client's text-filtering setting.
            WrittenBookContent content = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
            return new BookAccess(content == null ? List.of() : content.getPages(false));
        }

        public int getPageCount() {
            return pages.size();
        }

        public Component getPage(int page) {
            return page >= 0 && page < pages.size() ? pages.get(page) : Component.literal("");
        }
    }

    public BookViewScreen(BookAccess bookAccess) {
        super(Component.literal(""));
        this.bookAccess = bookAccess;
    }

    public BookAccess getBookAccess() {
        return bookAccess;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Only the page text is drawn; the game's screen also draws the book texture, a page
        // number and page-turn buttons.
        int x = (width - 192) / 2 + 36;
        int y = 32;
        for (FormattedCharSequence line : font.split(bookAccess.getPage(currentPage), 114)) {
            g.drawString(font, line, x, y, 0xFF000000, false);
            y += font.lineHeight;
        }
    }

    /** Page Up and Page Down turn the pages. */
    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        if (key == KEY_PAGE_UP && currentPage > 0) {
            currentPage--;
            return true;
        }
        if (key == KEY_PAGE_DOWN && currentPage < bookAccess.getPageCount() - 1) {
            currentPage++;
            return true;
        }
        return super.keyPressed(key, scan, mods);
    }
}
