// Stand-in for Minecraft's Slot, written for this mod: one slot of a container shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int index;

    public Slot(Container container, int index, int x, int y) {
        this.container = container;
        this.index = index;
    }

    public ItemStack getItem() { return container.getItem(index); }

    /** Takes up to amount items out of the slot, through the container. */
    public ItemStack remove(int amount) { return container.removeItem(index, amount); }

    public void set(ItemStack stack) {
        container.setItem(index, stack);
        container.setChanged();
    }
}
