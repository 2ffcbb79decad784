// Stand-in for Minecraft's ChestMenu, written for this mod: a 9x3 chest's slots plus nothing else.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    private ChestMenu(int id, Container container) {
        super(MenuType.GENERIC_9x3, id);
        this.container = container;
        // Only the 27 chest slots are added here, while the game's chest menu also adds the
        // player's 36 inventory slots after them.
        for (int i = 0; i < 27; i++) addSlot(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
    }

    public static ChestMenu threeRows(int id, Inventory inventory) { return new ChestMenu(id, new SimpleContainer(27)); }

    public static ChestMenu threeRows(int id, Inventory inventory, Container container) { return new ChestMenu(id, container); }

    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override public boolean stillValid(Player player) { return container.stillValid(player); }
}
