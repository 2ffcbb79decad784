package dev.bradevan.renristown.block;

import com.mojang.serialization.MapCodec;

import dev.bradevan.renristown.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The town hall's tower: a single block two above the master. Right-clicking
 * it acts like right-clicking the master, and breaking it removes the whole
 * hall.
 */
public class TownHallTowerBlock extends HorizontalDirectionalBlock {
    /**
     * The codec is parameterless; the tower's only state is its facing.
     */
    public static final MapCodec<TownHallTowerBlock> CODEC = simpleCodec(TownHallTowerBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public TownHallTowerBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** The master block beneath a tower position, or null if there is none. */
    @Nullable
    public static BlockPos findMaster(BlockGetter level, BlockPos towerPos) {
        // The master is looked for exactly two below, mirroring TownHallBlock.towerPos.
        BlockPos candidate = towerPos.below(2);
        return level.getBlockState(candidate).getBlock() instanceof TownHallBlock ? candidate : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // A tower with no master below is inert, and PASS lets the click fall through to other
        // handling.
        BlockPos master = findMaster(level, pos);
        if (master == null) {
            return InteractionResult.PASS;
        }
        if (level instanceof ServerLevel serverLevel) {
            // The work runs on the server only, and the tower delegates to the master's position
            // so both blocks behave the same.
            TownHallBlock.interact(serverLevel, master, player);
        }
        // The client gets SUCCESS so the hand swings, and the server consumes the interaction.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Breaking the tower destroys the master with drops; the master's onRemove then clears the
        // parts and skips the tower, since its position no longer holds a tower block.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel serverLevel) {
            BlockPos master = findMaster(serverLevel, pos);
            if (master != null) {
                // Breaking the master also removes its part blocks.
                serverLevel.destroyBlock(master, true);
            }
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Picking the tower block gives the town hall item, the item that places the whole
        // structure.
        return new ItemStack(ModBlocks.TOWN_HALL.get());
    }
}
