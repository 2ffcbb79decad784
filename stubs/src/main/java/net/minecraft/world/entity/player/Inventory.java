// Stand-in for Minecraft's player Inventory, written for this mod: 36 main slots (0-8 the hotbar) and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return items.get(selected); }

    /**
     * Puts as much of the stack as fits into matching stacks, then empty slots; the given stack shrinks by what
     * went in. True when anything was added.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack slot = items.get(i);
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                    int put = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                    if (put > 0) { slot.grow(put); stack.shrink(put); }
                } else if (pass == 1 && slot.isEmpty()) {
                    int put = Math.min(stack.getCount(), stack.getMaxStackSize());
                    items.set(i, stack.copyWithCount(put));
                    stack.shrink(put);
                }
            }
        }
        return stack.getCount() < before;
    }
}
