/*
 * Keeps the town's amenity records in step with the world. On the server, placing a new block of
 * this kind records its position and weight in TownData, and replacing it with any other block
 * drops that entry. FACING is declared in createBlockStateDefinition, defaults to north in the
 * constructor and is set from the placer when placed.
 */
package dev.bradevan.renristown.block;

import com.mojang.serialization.MapCodec;

import dev.bradevan.renristown.town.TownData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.jetbrains.annotations.Nullable;

/**
 * A decorative town block (street lamp, fountain, statue, planter). While it stands it adds its
 * aesthetics weight to the town.
 */
public class TownAmenityBlock extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    private final int amenityWeight;

    public TownAmenityBlock(Properties properties, int amenityWeight) {
        super(properties);
        this.amenityWeight = amenityWeight;
        // The default can only name FACING because createBlockStateDefinition has already added
        // it. North holds until getStateForPlacement picks a side.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /** How much this block adds to the town's aesthetics score. */
    public int amenityWeight() {
        return amenityWeight;
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        // The codec's factory reuses this block's weight, so a block it builds adds as much as
        // this one.
        return simpleCodec(props -> new TownAmenityBlock(props, amenityWeight));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The front faces the placer.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        super.onPlace(state, level, pos, oldState, moved);
        // A state change of the same block, such as turning it, keeps the one entry.
        if (!oldState.is(this) && level instanceof ServerLevel serverLevel) {
            // TownData.get takes a ServerLevel, so a placement on the client records nothing.
            TownData.get(serverLevel).addAmenity(pos, amenityWeight);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // This mirrors onPlace: if newState is still this block, such as a new FACING, the entry
        // stays. Any other block, air included, removes it by position alone.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel serverLevel) {
            TownData.get(serverLevel).removeAmenity(pos);
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
