package dev.bradevan.renristown.block;

import dev.bradevan.renristown.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * One of the eleven body blocks of the town hall. Right-clicking it acts like right-clicking the
 * master, and breaking it removes the whole hall.
 */
public class TownHallPartBlock extends Block {

    public TownHallPartBlock(Properties properties) {
        super(properties);
    }

    /** The master whose body holds this position, or null if there is none. */
    @Nullable
    private static BlockPos findMaster(BlockGetter level, BlockPos partPos) {
        // The body is three wide, two deep and two tall around the master, so the master lies at
        // most one block away sideways and at most one block below.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 0; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos candidate = partPos.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(candidate);
                    // A neighbouring hall only counts if this cell is one of its own parts.
                    if (state.getBlock() instanceof TownHallBlock
                            && TownHallBlock.partPositions(candidate, state.getValue(TownHallBlock.FACING))
                                    .contains(partPos)) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        BlockPos master = findMaster(level, pos);
        if (master == null) {
            // With no master nearby, PASS lets other handling proceed.
            return InteractionResult.PASS;
        }
        if (level instanceof ServerLevel serverLevel) {
            TownHallBlock.interact(serverLevel, master, player);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel serverLevel) {
            BlockPos master = findMaster(serverLevel, pos);
            if (master != null) {
                // Breaking the master also removes the other parts and the tower.
                serverLevel.destroyBlock(master, true);
            }
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block on a part gives the town hall item.
        return new ItemStack(ModBlocks.TOWN_HALL.get());
    }
}
