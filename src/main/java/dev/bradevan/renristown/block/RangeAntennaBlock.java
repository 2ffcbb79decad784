/*
 * A four-block antenna column that is placed as one item. Placement is refused unless the three
 * blocks above can be replaced. setPlacedBy stacks segments 1 to 3 above the base and registers
 * the base position in TownData. SEGMENT records each block's height above the base, which is how
 * removing any segment finds the base, unregisters it and clears the other segments.
 * Right-clicking any segment reports the player's horizontal distance from the town hall and
 * whether TownRangeVisualizer counts the player's spot as in town.
 */
package dev.bradevan.renristown.block;

import com.mojang.serialization.MapCodec;

import dev.bradevan.renristown.town.TownData;
import dev.bradevan.renristown.town.TownRangeVisualizer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * 範囲アンテナ (1x1x4 の高い柱)。設置すると TownData に登録され、町の範囲確認に使う。
 * どの段を壊しても残りの全段が消える。
 */
public class RangeAntennaBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<RangeAntennaBlock> CODEC = simpleCodec(RangeAntennaBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Height above the base: 0 is the base and 3 is the top, so the range must stay in step with
     * HEIGHT.
     */
    public static final IntegerProperty SEGMENT = IntegerProperty.create("segment", 0, 3);
    /**
     * Total column height; the placement check, stacking and removal loops all use it.
     */
    public static final int HEIGHT = 4;
    /**
     * How near an antenna, in blocks, the town's ring shows; the placement message tells it too.
     */
    public static final int SHOW_RANGE = 24;

    public RangeAntennaBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(SEGMENT, 0));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, SEGMENT);
    }

    /**
     * Boxes are in sixteenths of a block: the base spans 2 to 14, 12 wide, and the upper segments
     * span 5 to 11, 6 wide, each a full block tall.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // ベースは太く、上段は細い柱
        return state.getValue(SEGMENT) == 0
                ? Block.box(2, 0, 2, 14, 16, 14)
                : Block.box(5, 0, 5, 11, 16, 11);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // 上に3段分の空きが無ければ設置不可
        for (int i = 1; i < HEIGHT; i++) {
            // Returning null cancels the placement; for a base at y 64, positions 65, 66 and 67
            // must all be replaceable.
            if (!level.getBlockState(pos.above(i)).canBeReplaced()) return null;
        }
        return this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(SEGMENT, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (state.getValue(SEGMENT) != 0) return; // 上段では何もしない

        // 残り3段を上に積む
        for (int i = 1; i < HEIGHT; i++) {
            // Upper segments copy the base state, so they keep its facing and differ only in
            // SEGMENT.
            level.setBlock(pos.above(i), state.setValue(SEGMENT, i), Block.UPDATE_ALL);
        }

        if (level instanceof ServerLevel sl) {
            TownData town = TownData.get(sl);
            // The antenna is stored under its base position; removal works back to that same
            // position.
            town.addAntenna(pos);
            if (placer instanceof Player p) {
                // The antenna is recorded even when no town exists yet; only the message differs.
                if (!town.isEstablished()) {
                    p.sendSystemMessage(Component.translatable("antenna.renristown.no_town"));
                } else {
                    p.sendSystemMessage(Component.translatable("antenna.renristown.placed",
                            town.getRadius(), SHOW_RANGE));
                }
            }
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock())) {
            // 段番号からベース位置を逆算: base = pos - segment
            BlockPos base = pos.below(state.getValue(SEGMENT));
            if (level instanceof ServerLevel sl) {
                TownData.get(sl).removeAntenna(base);
            }
            // 全段を撤去
            for (int i = 0; i < HEIGHT; i++) {
                BlockPos p = base.above(i);
                // The broken position is skipped because it is already being replaced by the new
                // state.
                if (p.equals(pos)) continue;
                BlockState s = level.getBlockState(p);
                // Only positions that still hold this block are cleared, so something that
                // replaced a segment is left alone. Suppressed drops mean the other segments give
                // no items.
                if (s.is(this)) {
                    level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The base always survives; an upper segment counts as supported only while an antenna
        // block sits directly beneath it.
        if (state.getValue(SEGMENT) == 0) return true;
        return level.getBlockState(pos.below()).is(this); // 下段に依存
    }

    // 右クリックでプレイヤーの町役場からの距離と圏内判定を表示
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel sl) {
            TownData town = TownData.get(sl);
            if (!town.isEstablished()) {
                player.sendSystemMessage(Component.translatable("antenna.renristown.no_town"));
                return InteractionResult.sidedSuccess(false);
            }
            BlockPos hall = town.getHallPos();
            BlockPos here = player.blockPosition();
            // Distance is horizontal only and rounded, ignoring height; for example, a player 3
            // east and 4 south of the hall gets 5.
            int dist = (int) Math.round(Math.sqrt(Math.pow(here.getX() - hall.getX(), 2)
                    + Math.pow(here.getZ() - hall.getZ(), 2)));
            // Inside or outside is decided by TownRangeVisualizer for the player's position, not
            // by comparing the distance with the radius.
            boolean inside = TownRangeVisualizer.isInTown(town, here);
            player.sendSystemMessage(Component.translatable(inside ? "antenna.renristown.inside" : "antenna.renristown.outside",
                    dist, town.getRadius()));
            return InteractionResult.sidedSuccess(false);
        }
        return InteractionResult.sidedSuccess(true);
    }
}
