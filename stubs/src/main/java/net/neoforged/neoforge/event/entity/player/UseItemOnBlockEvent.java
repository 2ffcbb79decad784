// Stand-in for NeoForge's UseItemOnBlockEvent, written for this mod: a player uses an item on a block; a listener
// may cancel it with a result.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Unlike NeoForge's event, this stub has no getPlayer, getHand, getPos or getFace.
 */
public class UseItemOnBlockEvent extends Event implements ICancellableEvent {
    public enum UsePhase { ITEM_BEFORE_BLOCK, BLOCK, ITEM_AFTER_BLOCK }

    private final UseOnContext context;
    private final UsePhase phase;
    private ItemInteractionResult cancellationResult = ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

    public UseItemOnBlockEvent(UseOnContext context, UsePhase phase) {
        this.context = context;
        this.phase = phase;
    }

    public UsePhase getUsePhase() { return phase; }

    public UseOnContext getUseOnContext() { return context; }

    public ItemStack getItemStack() { return context.getItemInHand(); }

    public Level getLevel() { return context.getLevel(); }

    public void cancelWithResult(ItemInteractionResult result) {
        setCanceled(true);
        this.cancellationResult = result;
    }

    public ItemInteractionResult getCancellationResult() { return cancellationResult; }
}
