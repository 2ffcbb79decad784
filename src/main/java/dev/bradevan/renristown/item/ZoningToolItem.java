package dev.bradevan.renristown.item;

import dev.bradevan.renristown.town.TownData;
import dev.bradevan.renristown.town.Zone;
import dev.bradevan.renristown.town.ZoneType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The region marker. Sneak + right-click to cycle region type; right click a
 * block to set one corner at a time — the second click closes the region.
 */
public class ZoningToolItem extends Item {

    /** Type the wand draws next, per player. */
    private static final Map<UUID, ZoneType> SELECTED = new HashMap<>();
    /** First corner per wand user, with its dimension, waiting for the second. */
    private static final Map<UUID, GlobalPos> PENDING = new HashMap<>();

    public ZoningToolItem() {
        super(new Properties().stacksTo(1));
    }

    /**
     * A player who has never cycled draws RESIDENTIAL, and cycling starts from there.
     */
    public static ZoneType selected(Player player) {
        return SELECTED.getOrDefault(player.getUUID(), ZoneType.RESIDENTIAL);
    }

    /** First corner the player set in their current dimension and hasn't closed yet, or null. */
    @Nullable
    public static BlockPos pendingCorner(Player player) {
        GlobalPos pending = PENDING.get(player.getUUID());
        return pending != null && pending.dimension().equals(player.level().dimension()) ? pending.pos() : null;
    }

    /**
     * The choice is kept only in memory, keyed by UUID. It is not saved with the world and lasts
     * until the game process ends.
     */
    private static void cycleType(Player player) {
        ZoneType next = selected(player).next();
        SELECTED.put(player.getUUID(), next);
        player.displayClientMessage(
            Component.translatable("zonetool.renristown.switched",
                Component.translatable(next.translationKey())
                    .withStyle(Style.EMPTY.withColor(next.color).withBold(true))), true);
        // A null player makes the server send the click sound to everyone nearby, including the
        // player who sneaked.
        player.level().playSound(null, player.blockPosition(),
            SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.5f, 1.2f);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (level.isClientSide()) {
            // The server handles cycling and messages.
            return InteractionResultHolder.sidedSuccess(held, true);
        }
        if (player.isShiftKeyDown()) {
            cycleType(player);
        } else {
            player.displayClientMessage(
                Component.translatable("zonetool.renristown.current",
                    Component.translatable(selected(player).translationKey())
                        .withStyle(Style.EMPTY.withColor(selected(player).color))), true);
        }
        return InteractionResultHolder.sidedSuccess(held, false);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        Player player = ctx.getPlayer();
        // Without a player, for example when a dispenser uses the tool, there is no per-player
        // state, so the tool passes.
        if (player == null) return InteractionResult.PASS;
        if (!(level instanceof ServerLevel serverLevel)) {
            // Client: consume the interaction.
            return InteractionResult.sidedSuccess(true);
        }
        // Sneak-clicking a block cycles the type, as sneak-use in air does, and keeps any pending
        // corner.
        if (player.isShiftKeyDown()) {
            cycleType(player);
            return InteractionResult.SUCCESS;
        }

        TownData town = TownData.get(serverLevel);
        BlockPos pos = ctx.getClickedPos();
        ZoneType type = selected(player);
        // This is a two-click flow. The first click stores a corner; the second builds the zone
        // from both corners, using the type selected at the second click, then clears the pending
        // corner. A corner left in another dimension is replaced by this one.
        BlockPos pending = pendingCorner(player);

        if (pending == null) {
            PENDING.put(player.getUUID(), GlobalPos.of(serverLevel.dimension(), pos));
            // The action bar shows only X and Z, because zones are placed by horizontal corners.
            player.displayClientMessage(
                Component.translatable("zonetool.renristown.corner1",
                    Component.translatable(type.translationKey())
                        .withStyle(Style.EMPTY.withColor(type.color)),
                    pos.getX(), pos.getZ()), true);
        } else {
            Zone zone = Zone.of(pending, pos, type);
            town.addZone(zone);
            PENDING.remove(player.getUUID());
            // Creation is reported as a lasting chat message, while corner and type notices use
            // the action bar.
            player.sendSystemMessage(
                Component.translatable("zonetool.renristown.created",
                    Component.translatable(type.translationKey())
                        .withStyle(Style.EMPTY.withColor(type.color)),
                    zone.area()));
            serverLevel.playSound(null, pos, SoundEvents.NOTE_BLOCK_CHIME.value(),
                SoundSource.PLAYERS, 0.6f, 1.0f);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("zonetool.renristown.tip0").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("zonetool.renristown.tip1").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("zonetool.renristown.tip2").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("zonetool.renristown.tip3").withStyle(ChatFormatting.DARK_GRAY));
    }
}
