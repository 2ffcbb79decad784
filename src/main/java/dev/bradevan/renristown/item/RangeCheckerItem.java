/*
 * Defines a single-stack item that, when used on the server, tells the player whether they stand
 * inside the established town, along with the rounded horizontal distance to the hall and the town
 * radius.
 */
package dev.bradevan.renristown.item;

import dev.bradevan.renristown.town.TownData;
import dev.bradevan.renristown.town.TownRangeVisualizer;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Diagnostic: is this spot inside the town? Shows the horizontal distance
 *  from the hall and the town radius. */
public class RangeCheckerItem extends Item {

    public RangeCheckerItem() {
        super(new Properties().stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // On the client it returns success at once so the hand swings; all town lookups run only
        // on the server, where TownData is read from the ServerLevel.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResultHolder.sidedSuccess(stack, true);
        }
        TownData town = TownData.get(serverLevel);
        // With no established town it reports that and stops before reading the hall position.
        if (!town.isEstablished()) {
            player.sendSystemMessage(Component.translatable("rangechecker.renristown.no_town"));
            return InteractionResultHolder.sidedSuccess(stack, false);
        }
        BlockPos hall = town.getHallPos();
        BlockPos here = player.blockPosition();
        // Y is ignored. A player at (13, 70, 4) and a hall at (10, 64, 0) give sqrt(9 + 16) = 5; a
        // one-block diagonal gives sqrt(2) ≈ 1.41, which rounds to 1.
        int dist = (int) Math.round(Math.sqrt(
            Math.pow(here.getX() - hall.getX(), 2) + Math.pow(here.getZ() - hall.getZ(), 2)));
        // Inside or outside comes from TownRangeVisualizer.isInTown, not from comparing dist with
        // the radius. Dist and radius only fill the two message arguments.
        boolean inside = TownRangeVisualizer.isInTown(town, here);
        player.sendSystemMessage(Component.translatable(
            inside ? "rangechecker.renristown.inside" : "rangechecker.renristown.outside",
            dist, town.getRadius()));
        // With the client flag false this yields CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, false);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("rangechecker.renristown.tip1").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("rangechecker.renristown.tip2").withStyle(ChatFormatting.DARK_GRAY));
    }
}
