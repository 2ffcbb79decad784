/*
 * Implements the town hall as a master block that places and removes a 3-wide, 2-deep, 2-tall body
 * of part blocks plus a tower two blocks above it. Placement first checks every footprint
 * position, onPlace fills the footprint, setPlacedBy establishes the town in TownData, and
 * onRemove abandons the town and clears the parts and the tower. The static interact method is the
 * shared entry point for the master and the tower. A plain use rescans houses at most once per
 * cooldown, then builds a snapshot of TownData and nearby residents for the town hall menu. A
 * shift-use rings a bell that sends residents to a point in front of the hall.
 */
package dev.bradevan.renristown.block;

import com.mojang.serialization.MapCodec;

import dev.bradevan.renristown.compat.TownCoreBridge;
import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.gui.TownHallMenu;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModEntities;
import dev.bradevan.renristown.init.ModItems;
import dev.bradevan.renristown.town.House;
import dev.bradevan.renristown.town.HouseScanner;
import dev.bradevan.renristown.town.TownAdvisor;
import dev.bradevan.renristown.town.TownData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The town hall: a master block with eleven part blocks forming a body three
 * wide, two deep and two tall, plus a {@link TownHallTowerBlock} on top.
 * Placing the master places the rest.
 * Right-clicking opens the town hall menu; shift-right-click rings the
 * assembly bell, summoning the town's residents.
 */
public class TownHallBlock extends HorizontalDirectionalBlock {
    /**
     * The codec has no extra parameters because the block's only state is its facing.
     */
    public static final MapCodec<TownHallBlock> CODEC = simpleCodec(TownHallBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** Game ticks between house rescans. */
    private static final long SCAN_COOLDOWN = 300L;

    public TownHallBlock(Properties properties) {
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

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // All footprint math uses the facing the block will get, so the checked positions match
        // those onPlace fills later.
        Direction facing = ctx.getHorizontalDirection().getOpposite();
        // The check covers 12 positions, the 11 parts plus the tower, and any one that cannot be
        // replaced cancels placement by returning null; the master's own spot is left to the
        // normal placement rules.
        List<BlockPos> needed = new ArrayList<>(partPositions(ctx.getClickedPos(), facing));
        needed.add(towerPos(ctx.getClickedPos()));
        for (BlockPos pos : needed) {
            if (!ctx.getLevel().getBlockState(pos).canBeReplaced()) {
                if (ctx.getPlayer() != null) {
                    // The true flag shows the message on the action bar instead of in chat.
                    ctx.getPlayer().displayClientMessage(
                            Component.translatable("message.renristown.hall_need_space"), true);
                }
                return null;
            }
        }
        return defaultBlockState().setValue(FACING, facing);
    }

    /** Position of the tower block, two above the master. */
    public static BlockPos towerPos(BlockPos master) {
        // Parts occupy the master's layer and the one above, so the tower at two above sits
        // directly on top of the body.
        return master.above(2);
    }

    /** The 11 part-block positions around a master, in its local frame. */
    public static List<BlockPos> partPositions(BlockPos master, Direction facing) {
        // Offsets are r across (−1..1 to the right), f backward (0..1) and u up (0..1), which is
        // 3×2×2 = 12 cells minus the master at (0,0,0), leaving 11. The master sits at the
        // front-center bottom; facing north, right is east and back is south, so r=1, f=1, u=1
        // gives master.east().south().above().
        Direction right = facing.getClockWise();
        Direction back = facing.getOpposite();
        List<BlockPos> part = new ArrayList<>(11);
        for (int r = -1; r <= 1; r++) {
            for (int f = 0; f <= 1; f++) {
                for (int u = 0; u <= 1; u++) {
                    if (r == 0 && f == 0 && u == 0) continue;
                    part.add(master.relative(right, r).relative(back, f).above(u));
                }
            }
        }
        return part;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        super.onPlace(state, level, pos, oldState, moved);
        // A state change of an existing hall does not place parts again, and nothing is placed on
        // the client.
        if (oldState.is(this) || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        BlockState part = ModBlocks.TOWN_HALL_PART.get().defaultBlockState();
        for (BlockPos p : partPositions(pos, state.getValue(FACING))) {
            // onPlace also runs for placements that never went through getStateForPlacement, so
            // occupied cells are skipped instead of overwritten.
            if (serverLevel.getBlockState(p).canBeReplaced()) {
                serverLevel.setBlock(p, part, Block.UPDATE_ALL);
            }
        }
        BlockPos tower = towerPos(pos);
        if (serverLevel.getBlockState(tower).canBeReplaced()) {
            // The tower copies the master's facing so both face the same way.
            serverLevel.setBlock(tower,
                    ModBlocks.TOWN_HALL_TOWER.get().defaultBlockState().setValue(FACING, state.getValue(FACING)),
                    Block.UPDATE_ALL);
        }
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        TownData data = TownData.get(serverLevel);
        // The default name is resolved to a plain string on the server, so TownData stores text
        // rather than a translation key.
        String defaultName = placer instanceof Player player
                ? Component.translatable("town.renristown.default_name", player.getName().getString()).getString()
                : Component.translatable("town.renristown.default_name_anon").getString();
        // establish returning false means a town already exists, and the player is only told its
        // name; on success the player gets a guide, dropped at their feet if the inventory has no
        // room.
        if (data.establish(pos, defaultName)) {
            if (placer instanceof Player player) {
                player.sendSystemMessage(Component.translatable("message.renristown.established", data.getTownName()));
                player.sendSystemMessage(Component.translatable("message.renristown.established_hint"));
                ItemStack guide = new ItemStack(ModItems.GUIDE.get());
                if (!player.getInventory().add(guide)) {
                    player.drop(guide, false);
                }
            }
        } else if (placer instanceof Player player) {
            player.sendSystemMessage(Component.translatable(
                    "message.renristown.already_established", data.getTownName()));
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        interact(serverLevel, pos, player);
        return InteractionResult.sidedSuccess(false);
    }

    /**
     * Master-block interaction, shared with the tower block. Shift-right-click
     * rings the assembly bell; a plain right-click rescans the houses when due
     * and opens the town hall menu.
     */
    public static void interact(ServerLevel serverLevel, BlockPos master, Player player) {
        // The establish fallback here uses the anonymous name because no placer is known at this
        // point.
        TownData data = TownData.get(serverLevel);
        // Using a hall that is not the registered one makes an attempt to establish the town here.
        // When the town already stands at another hall, the player is told so and nothing else happens.
        if (!data.isEstablished() || !master.equals(data.getHallPos())) {
            // Re-establish the town at this hall if it isn't registered here.
            if (!data.establish(master, Component.translatable("town.renristown.default_name_anon").getString())) {
                player.sendSystemMessage(Component.translatable(
                        "message.renristown.already_established", data.getTownName()));
                return;
            }
        }
        // A shift-use only rings the bell, with no rescan and no menu.
        if (player.isShiftKeyDown()) {
            ringAssemblyBell(serverLevel, data, master, player);
            return;
        }
        long now = serverLevel.getGameTime();
        // Houses are rescanned only when at least SCAN_COOLDOWN ticks have passed; with the last
        // scan at tick 1000, a use at 1250 reuses the cached list and one at 1300 rescans.
        // setHouses also records the time, which restarts the cooldown.
        if (now - data.getLastScanGameTime() >= SCAN_COOLDOWN) {
            data.setHouses(HouseScanner.scan(serverLevel, master, data.getRadius()), now);
        }
        openTownHall(serverLevel, data, player, master);
    }

    /** Summons every resident within the town radius to a meeting point three
     *  blocks in front of the hall, and rings the bell. */
    public static void ringAssemblyBell(ServerLevel serverLevel, TownData data, BlockPos master, Player caller) {
        // Facing falls back to north when the block at master lacks FACING, so the meeting point
        // still resolves.
        Direction facing = serverLevel.getBlockState(master).hasProperty(FACING)
                ? serverLevel.getBlockState(master).getValue(FACING) : Direction.NORTH;
        int radius = data.getRadius();
        // The meeting point is three blocks in front; a hall at (0,64,0) facing south gives
        // (0,64,3).
        BlockPos meeting = master.relative(facing, 3);
        // The search area is a box around the master grown by the radius on every axis, vertical
        // included, not a sphere.
        List<ResidentEntity> residents = serverLevel.getEntitiesOfClass(ResidentEntity.class,
                new AABB(master).inflate(radius));
        for (ResidentEntity resident : residents) {
            resident.summonToGather(meeting);
        }
        // With a null player the bell sound goes to every nearby player, the caller included.
        serverLevel.playSound(null, master, SoundEvents.BELL_BLOCK, SoundSource.BLOCKS, 1.2F, 1.0F);
        if (residents.isEmpty()) {
            caller.sendSystemMessage(Component.translatable("message.renristown.bell_empty"));
        } else {
            caller.sendSystemMessage(Component.translatable("message.renristown.bell_rung", residents.size()));
        }
    }

    /** Builds the town hall snapshot and opens the menu. */
    public static void openTownHall(ServerLevel serverLevel, TownData data, Player player, BlockPos master) {
        // Comfort sums the cached houses, which may predate the last rescan if the cooldown has
        // not elapsed.
        int totalComfort = data.getHouses().stream().mapToInt(House::comfort).sum();
        int aesthetics = data.aestheticsScore(master, data.getRadius());
        int tierOrder = TownCoreBridge.tierOrder(serverLevel);
        // the living roster: every resident within the town radius.
        List<TownHallMenu.ResidentInfo> roster = new ArrayList<>();
        // The roster uses the same box as the bell, filtered only by entity type.
        for (ResidentEntity resident : serverLevel.getEntities(ModEntities.RESIDENT.get(),
                new AABB(master).inflate(data.getRadius()), e -> true)) {
            roster.add(new TownHallMenu.ResidentInfo(
                    resident.getName().getString(),
                    resident.getPersonality().name(),
                    resident.getFriendship()));
        }
        // Sorting by name gives the menu a stable order between openings.
        roster.sort(Comparator.comparing(TownHallMenu.ResidentInfo::name));
        String townName = data.getTownName();
        int houses = data.getHouses().size();
        int population = data.population();
        long treasury = data.getTreasury();
        int employed = data.employedCount();
        int workplaces = data.workplaceCount();
        // Advice is computed from data before needs are recomputed below, so the order of these
        // two steps sets which values the advisor sees.
        List<TownAdvisor.Advice> advice = TownAdvisor.advise(
                data, population, data.populationCap(), tierOrder, aesthetics);
        String rankKey = data.getRank().translationKey();
        // Recompute the town's needs so the menu shows current satisfaction,
        // food, fun and safety scores.
        data.recomputeNeeds(aesthetics);
        int satisfaction = data.getSatisfaction();
        int foodScore = data.getFoodScore();
        int funScore = data.getFunScore();
        int safetyScore = data.getSafetyScore();
        // Every value is captured into locals first, so the server menu and the buffer sent to the
        // client carry the same snapshot, listed in the same order in the constructor and in
        // writeSnapshot.
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new TownHallMenu(id, inv, ContainerLevelAccess.create(serverLevel, master),
                        townName, rankKey, tierOrder, population, houses, totalComfort, aesthetics,
                        treasury, employed, workplaces, satisfaction, foodScore, funScore, safetyScore,
                        roster, advice),
                Component.literal(townName)),
                buf -> TownHallMenu.writeSnapshot(buf, master, townName, rankKey, tierOrder, population,
                        houses, totalComfort, aesthetics, treasury, employed, workplaces,
                        satisfaction, foodScore, funScore, safetyScore, roster, advice));
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a real replacement, not a state change, abandons the town and clears the structure.
        // Parts and the tower are removed only if still present and drop nothing. The master spot
        // already holds the new state here, so the tower's own removal finds no master and does
        // not loop back.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel serverLevel) {
            TownData data = TownData.get(serverLevel);
            data.abandonIfHallAt(pos);
            TownHallPartBlock part = ModBlocks.TOWN_HALL_PART.get();
            for (BlockPos p : partPositions(pos, state.getValue(FACING))) {
                if (serverLevel.getBlockState(p).is(part)) {
                    serverLevel.removeBlock(p, false);
                }
            }
            BlockPos tower = towerPos(pos);
            if (serverLevel.getBlockState(tower).is(ModBlocks.TOWN_HALL_TOWER.get())) {
                serverLevel.removeBlock(tower, false);
            }
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
