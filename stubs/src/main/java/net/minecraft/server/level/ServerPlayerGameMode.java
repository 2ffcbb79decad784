// Stand-in for Minecraft's ServerPlayerGameMode, written for this mod: turns a player's clicks into the calls the
// game makes.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /**
     * Use the held item on a block: the item-before-block event; unless cancelled, the block's own reaction when
     * the hand is empty or the player is not sneaking; then the item's useOn.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        UseOnContext ctx = new UseOnContext(player, hand, hit);
        UseItemOnBlockEvent event = NeoForge.EVENT_BUS.post(new UseItemOnBlockEvent(ctx, UseItemOnBlockEvent.UsePhase.ITEM_BEFORE_BLOCK));
        if (event.isCanceled()) return event.getCancellationResult().result();
        if (stack.isEmpty() || !player.isShiftKeyDown()) {
            BlockState state = level.getBlockState(hit.getBlockPos());
            InteractionResult r = state.getBlock().used(state, level, hit.getBlockPos(), player, hit);
            if (r.consumesAction()) return r;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(ctx);
    }

    /** Use the held item in the air, on the server. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.isEmpty()) return InteractionResult.PASS;
        var holder = stack.getItem().use(level, player, hand);
        if (holder.getObject() != stack) player.setItemInHand(hand, holder.getObject());
        return holder.getResult();
    }

    /** Breaks a block as a survival player does (it drops its item), a creative one without drops. */
    public boolean destroyBlock(BlockPos pos) {
        return player.serverLevel().destroyBlock(pos, !player.getAbilities().instabuild);
    }
}
