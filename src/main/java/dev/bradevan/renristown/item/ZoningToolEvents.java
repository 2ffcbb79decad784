/*
 * Hooks the item-use-on-block event so that a held zoning tool runs its useOn logic in the
 * item-before-block phase. When the tool acts, the event is cancelled with success so normal block
 * handling is skipped.
 */
package dev.bradevan.renristown.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

@EventBusSubscriber(modid = "renristown")
public final class ZoningToolEvents {
    private ZoningToolEvents() {}

    // Runs the zoning tool before the clicked block gets to handle the interaction.
    @SubscribeEvent
    public static void onUseItemOnBlock(UseItemOnBlockEvent event) {
        if (event.getUsePhase() != UseItemOnBlockEvent.UsePhase.ITEM_BEFORE_BLOCK) return;

        if (!(event.getItemStack().getItem() instanceof ZoningToolItem tool)) return;

        InteractionResult result = tool.useOn(event.getUseOnContext());
        // ZoningToolItem.useOn returns PASS only when there is no player, and then normal handling
        // goes on. Any other result cancels the event, sided by whether the level is client-side.
        if (result == InteractionResult.PASS) return;

        event.cancelWithResult(ItemInteractionResult.sidedSuccess(event.getLevel().isClientSide()));
    }
}
