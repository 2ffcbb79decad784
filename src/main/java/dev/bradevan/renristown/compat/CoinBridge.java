package dev.bradevan.renristown.compat;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Town coins: one coin item carried in the player's inventory. The coin is the emerald, the game's
 * own trade currency.
 */
public final class CoinBridge {
    private CoinBridge() {}

    /** Set once by {@link #init()} during common setup. */
    private static Item coin;

    public static void init() {
        coin = Items.EMERALD;
    }

    /** How many coins the player carries in the main inventory. */
    public static int count(Player player) {
        int total = 0;
        for (ItemStack s : player.getInventory().items) {
            if (s.is(coin)) total += s.getCount();
        }
        return total;
    }

    /** Gives coins in full stacks; what does not fit in the inventory drops at the player's feet. */
    public static void give(Player player, int amount) {
        while (amount > 0) {
            ItemStack stack = new ItemStack(coin, Math.min(amount, coin.getDefaultMaxStackSize()));
            amount -= stack.getCount();
            // add shrinks the stack by what fit, so only the rest is dropped.
            player.getInventory().add(stack);
            if (!stack.isEmpty()) {
                player.drop(stack, false);
            }
        }
    }

    /** Takes coins only if the player has them all; returns false and takes nothing when short. */
    public static boolean remove(Player player, int amount) {
        if (count(player) < amount) return false;
        int left = amount;
        for (ItemStack s : player.getInventory().items) {
            if (left <= 0) break;
            if (s.is(coin)) {
                int take = Math.min(left, s.getCount());
                s.shrink(take);
                left -= take;
            }
        }
        return true;
    }
}
