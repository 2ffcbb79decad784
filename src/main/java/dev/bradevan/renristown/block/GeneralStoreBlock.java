/*
 * A general store facility block that must be built before it works. Placement always starts it
 * unbuilt, facing the placer, and tells the placing player what is still needed. On the server,
 * right-clicking an unbuilt store tries to complete it through FacilityBuild. Right-clicking a
 * built store opens ShopMenu for the current in-game day, sending the day number and FoodShop's
 * offers for that day to the client. Once built, the store is registered in TownData as a SHOP
 * service, and removing the block unregisters its position.
 */
package dev.bradevan.renristown.block;

import com.mojang.serialization.MapCodec;

import dev.bradevan.renristown.gui.ShopMenu;
import dev.bradevan.renristown.town.FoodShop;
import dev.bradevan.renristown.town.ServiceType;
import dev.bradevan.renristown.town.TownData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * 雑貨店（食品店）。右クリックでその日の品揃えを開く。水平回転ブロック。
 * 建築して完成させる施設で、専用Menuに日替わり品揃えを供給する。
 */
public class GeneralStoreBlock extends HorizontalDirectionalBlock implements Buildable {

    /**
     * Codec the game uses to rebuild this block from its properties; codec() returns it.
     */
    public static final MapCodec<GeneralStoreBlock> CODEC = simpleCodec(GeneralStoreBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public GeneralStoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public ServiceType type() {
        return ServiceType.SHOP;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level instanceof ServerLevel sl) {
            // A state that is already built, such as one placed with a preset state, is registered
            // at once. An unbuilt state placed by a non-player gets no message and no
            // registration.
            if (state.getValue(Buildable.BUILT)) {
                TownData.get(sl).addService(pos, type()); // 完成済みで設置された場合は即登録
            } else if (placer instanceof Player p) {
                p.sendSystemMessage(Component.translatable("build.renristown.started",
                        Component.translatable(type().translationKey())));
                FacilityBuild.report(sl, pos, type(), p);
            }
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos,
                            BlockState newState, boolean movedByPiston) {
        // The service is removed only when the block itself changes. A state change at the same
        // position, such as BUILT flipping to true, keeps the registration.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel sl) {
            TownData.get(sl).removeService(pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both FACING and BUILT must be declared here, or setting them on a state of this block
        // fails.
        builder.add(FACING, BUILT);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing is the opposite of the placer's look direction, so the front faces the player;
        // BUILT is forced false on every placement.
        return this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(Buildable.BUILT, false);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level,
                                               BlockPos pos, Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel sl) {
            // Clicking an unbuilt store only attempts completion; the shop opens on a later click
            // after it is built.
            if (!state.getValue(Buildable.BUILT)) {
                FacilityBuild.tryComplete(sl, pos, state, type(), player);
                return InteractionResult.sidedSuccess(false);
            }
            // Day index is whole days of world time, for example a day time of 50000 gives day 2.
            // Every click within one day passes the same day number to FoodShop.dailyOffers.
            long day = sl.getDayTime() / 24000L;
            List<FoodShop.Offer> offers = FoodShop.dailyOffers(day);
            // The server-side menu gets the day and a level access bound to this position. The
            // buffer writer sends the day and offers so the client can build its side of the menu.
            player.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new ShopMenu(id, inv, ContainerLevelAccess.create(sl, pos), day),
                    Component.translatable("block.renristown.general_store")), buf -> ShopMenu.write(buf, day, offers));
            return InteractionResult.sidedSuccess(false);
        }
        // sidedSuccess(true) reports success on the client, which plays the hand swing, while the
        // server branch returns the consumed result.
        return InteractionResult.sidedSuccess(true);
    }
}
