/*
 * Implements a directional service building that is placed unbuilt, finished in place through
 * FacilityBuild, and tracked by position in the level's TownData. The BUILT property from
 * Buildable decides every branch: placement always starts unbuilt, using an unbuilt block asks
 * FacilityBuild to complete it, and using a built one makes sure TownData has the service before
 * printing its status and the town's mood. TownData is the shared state: placement and use add the
 * service, and removal by a different block drops it. All town logic runs only on the server side.
 */
package dev.bradevan.renristown.block;

import com.mojang.serialization.MapCodec;

import dev.bradevan.renristown.town.ServiceType;
import dev.bradevan.renristown.town.TownData;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A town building providing a service beyond housing. It is placed unbuilt
 * and completed in place; once built it is registered with the town as a
 * service of its {@link ServiceType}.
 */
public class ServiceBlock extends HorizontalDirectionalBlock implements Buildable {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    private final ServiceType type;

    public ServiceBlock(Properties properties, ServiceType type) {
        super(properties);
        this.type = type;
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        // The factory captures this block's service type, so a block decoded through the codec
        // keeps the same type instead of losing it.
        return simpleCodec(props -> new ServiceBlock(props, type));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // BUILT is declared by Buildable, not here, so it must be added alongside FACING or
        // setValue(BUILT, ...) would fail on this block's states.
        builder.add(FACING, BUILT);
    }

    public ServiceType type() {
        return type;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Facing is the opposite of the player's look direction, so the front faces the placer; a
        // looking-north player gives a south-facing block.
        return defaultBlockState()
                .setValue(FACING, ctx.getHorizontalDirection().getOpposite())
                .setValue(BUILT, false);
    }

    // A built placement registers the service; an unbuilt one placed by a
    // player starts the build and reports what it needs.
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Client copies of the level skip all town bookkeeping and messages.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (state.getValue(BUILT)) {
            // A completed service counts toward the town's amenities.
            TownData.get(serverLevel).addService(pos, type);
        } else if (placer instanceof Player player) {
            player.sendSystemMessage(Component.translatable(
                    "build.renristown.started",
                    Component.translatable(type.translationKey())));
            FacilityBuild.report(serverLevel, pos, type, player);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The block check ignores changes that keep the same block, such as BUILT flipping from
        // false to true, so completing a build never unregisters the service.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel serverLevel) {
            TownData.get(serverLevel).removeService(pos);
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!(level instanceof ServerLevel serverLevel)) {
            // The client reports success so the hand swings, while the server below does the real
            // work.
            return InteractionResult.SUCCESS;
        }
        if (!state.getValue(BUILT)) {
            // Not yet built: try to finish the build.
            FacilityBuild.tryComplete(serverLevel, pos, state, type, player);
            // sidedSuccess(false) is the server-side result, consuming the interaction without a
            // second swing.
            return InteractionResult.sidedSuccess(false);
        }
        TownData data = TownData.get(serverLevel);
        // Register lazily if the town doesn't know this service yet.
        if (data.getService(pos) == null) {
            data.addService(pos, type);
        }
        // The need key is built from the enum constant's name, lowercased with Locale.ROOT so
        // locale-specific case rules cannot change it; a constant named FOOD would give
        // need.renristown.food.
        player.sendSystemMessage(Component.translatable(
                "service.renristown.status",
                Component.translatable(type.translationKey()),
                type.points,
                Component.translatable("need.renristown." + type.need.name().toLowerCase(Locale.ROOT))));
        // The town's mood: satisfaction and the food, fun and safety scores.
        player.sendSystemMessage(Component.translatable(
                "service.renristown.town_mood",
                data.getSatisfaction(),
                data.getFoodScore(), data.getFunScore(),
                data.getSafetyScore()));
        return InteractionResult.sidedSuccess(false);
    }
}
