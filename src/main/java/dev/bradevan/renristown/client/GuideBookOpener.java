package dev.bradevan.renristown.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.world.item.ItemStack;

/**
 * Opens a written book for the player in vanilla's own
 * {@link BookViewScreen}.
 */
public final class GuideBookOpener {
    private GuideBookOpener() {}

    /**
     * Replaces any open screen; the book screen takes its pages from the given written-book stack.
     */
    public static void open(ItemStack writtenBook) {
        Minecraft.getInstance().setScreen(
                new BookViewScreen(BookViewScreen.BookAccess.fromItem(writtenBook)));
    }
}
