/*
 * Defines a block that faces the player who placed it and, when right-clicked on the server, opens
 * the town's shared stock screen. Only the server branch calls open. open takes one snapshot of
 * the level's TownData stock and builds the server menu from it. It also writes that same list
 * into the opening packet, so the server and client menus start from identical entries.
 */
package dev.bradevan.renristown.block;

import com.mojang.serialization.MapCodec;

import dev.bradevan.renristown.gui.WarehouseMenu;
import dev.bradevan.renristown.town.TownData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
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

/** 倉庫ブロック。右クリックで町の共有ストックGUIを開く。 */
public class WarehouseBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<WarehouseBlock> CODEC = simpleCodec(WarehouseBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * A block built by the codec or by registration starts facing north until placement overrides
     * it.
     */
    public WarehouseBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The front is turned back toward the placer: a player looking north gets a block whose
        // FACING is south.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only the server opens the menu, because TownData and the snapshot come from the
        // ServerLevel.
        if (level instanceof ServerLevel serverLevel) {
            open(serverLevel, player, pos);
            // The server passes false and the client passes true, the usual isClientSide argument
            // to sidedSuccess, so both sides report the click as handled.
            return InteractionResult.sidedSuccess(false);
        }
        return InteractionResult.sidedSuccess(true);
    }

    /** ストックのスナップショットを生成してGUIを開く。同じスナップショットをクライアントにも送る。 */
    public static void open(ServerLevel level, Player player, BlockPos pos) {
        TownData town = TownData.get(level);
        // The snapshot is taken once so that the menu factory below and the buffer writer share
        // the same list rather than reading the town twice.
        List<WarehouseMenu.Entry> stock = WarehouseMenu.snapshot(town);
        // The lambda builds the server menu over the captured stock, and the third argument
        // serialises that stock for the client-side menu.
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new WarehouseMenu(id, inv, ContainerLevelAccess.create(level, pos), stock),
                Component.translatable("block.renristown.warehouse")),
                buf -> WarehouseMenu.write(buf, stock));
    }

}
