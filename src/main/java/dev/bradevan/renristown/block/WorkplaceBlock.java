/*
 * Defines a block bound to one WorkplaceType that keeps a matching Workplace entry in TownData at
 * its position: added on placement or on first use, and removed on destruction after its worker's
 * job is cleared. On the server, Shift+click fires the worker and a plain click on a staffed
 * workplace reports status and the item chain. A plain click on an empty workplace searches twice
 * the town radius for a free hire, preferring residents and then nearer candidates. A chosen
 * resident is linked directly. A chosen villager is replaced by a newly spawned resident in a free
 * house, provided a hall exists and the population cap is not reached. Each change to the worker
 * sets or clears both the Workplace worker UUID and the resident's jobPos, then marks the town
 * dirty.
 */
package dev.bradevan.renristown.block;

import com.mojang.serialization.MapCodec;

import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.town.House;
import dev.bradevan.renristown.town.HouseScanner;
import dev.bradevan.renristown.town.ResidentManager;
import dev.bradevan.renristown.town.TownData;
import dev.bradevan.renristown.town.Workplace;
import dev.bradevan.renristown.town.WorkplaceType;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * 職場ブロック。設置するだけで「空の職場」が登録される。
 * 右クリックで就業状況の確認または失業者の採用、Shift+右クリックで解雇。
 */
public class WorkplaceBlock extends HorizontalDirectionalBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * The type is fixed per block instance and drives registration, the codec, the status text and
     * the chain text.
     */
    private final WorkplaceType type;

    // 就業中の村人に付けられる名前ラベルの翻訳キー
    private static final String EMPLOYED_NAME_KEY = "nameplate.renristown.villager_employed";

    public WorkplaceBlock(BlockBehaviour.Properties properties, WorkplaceType type) {
        super(properties);
        this.type = type;
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        // The codec must rebuild the block with this instance's type, because Properties alone
        // cannot carry it.
        return simpleCodec(props -> new WorkplaceBlock(props, type));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level instanceof ServerLevel serverLevel) {
            // The workplace is registered as empty, with no worker, at this position; only the
            // server touches TownData.
            TownData.get(serverLevel).addWorkplace(pos, type);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The check skips pure state changes, such as a new FACING, so the registration survives;
        // it runs only when the block itself is replaced or removed.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel serverLevel) {
            TownData town = TownData.get(serverLevel);
            Workplace wp = town.getWorkplace(pos);
            // The worker's job is cleared before removeWorkplace, since the worker UUID is read
            // from the entry that is about to be deleted.
            if (wp != null && wp.worker() != null) clearResidentJob(serverLevel, wp.worker());
            town.removeWorkplace(pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel serverLevel) {
            TownData town = TownData.get(serverLevel);
            Workplace wp = town.getWorkplace(pos);
            // A block that exists without an entry, for example one not placed via setPlacedBy, is
            // registered here and then re-read, so wp is non-null from here on.
            if (wp == null) {
                town.addWorkplace(pos, type);
                wp = town.getWorkplace(pos);
            }
            if (player.isShiftKeyDown()) {
                // Shift+右クリック: 解雇
                if (wp.isStaffed()) {
                    // clearResidentJob runs before setWorker(null) because it needs the worker
                    // UUID to find the entity.
                    clearResidentJob(serverLevel, wp.worker());
                    wp.setWorker(null);
                    town.markDirty();
                    player.sendSystemMessage(Component.translatable("workplace.renristown.fired"));
                } else {
                    player.sendSystemMessage(Component.translatable("workplace.renristown.nobody"));
                }
                return InteractionResult.sidedSuccess(false);
            }
            if (wp.isStaffed()) {
                // getEntity returns null when the worker is not loaded, and the unknown-worker key
                // is shown instead.
                Entity worker = serverLevel.getEntity(wp.worker());
                Component name = worker != null ? worker.getName()
                        : Component.translatable("workplace.renristown.unknown_worker");
                player.sendSystemMessage(Component.translatable("workplace.renristown.status",
                        Component.translatable(type.translationKey()), name, type.outputValue()));
                // 加工の連鎖: 何を受け取り、何を出すか。
                player.sendSystemMessage(Component.translatable("workplace.renristown.chain",
                        describe(type.inputs), describe(type.outputs)));
                return InteractionResult.sidedSuccess(false);
            }
            // 空職場を右クリック＝ドラフト。住民を優先して最寄りの失業者を自動採用する。
            HireSearch search = searchUnemployed(serverLevel, town, pos);
            LivingEntity hire = search.best();
            // With no candidate, the counts explain the failure; town.getRadius() * 2 is shown
            // because it is the same range searchUnemployed scans.
            if (hire == null) {
                player.sendSystemMessage(Component.translatable("workplace.renristown.no_candidate"));
                player.sendSystemMessage(Component.translatable("workplace.renristown.no_candidate_why",
                        search.seen(), search.employed(), search.children(), town.getRadius() * 2,
                        search.traders()));
                return InteractionResult.sidedSuccess(false);
            }
            // A resident gets both sides of the link here; any other candidate is a Villager,
            // since the search filter admits only these two types.
            if (hire instanceof ResidentEntity resident) {
                wp.setWorker(resident.getUUID());
                resident.setJob(pos);
                town.markDirty();
                player.sendSystemMessage(Component.translatable("workplace.renristown.hired",
                        hire.getName(), Component.translatable(type.translationKey())));
                return InteractionResult.sidedSuccess(false);
            }
            // バニラ村人の採用＝住民化。破棄→空きハウスへ住民をスポーン。
            return recruitVillager(serverLevel, town, wp, pos, (Villager) hire, player);
        }
        return InteractionResult.sidedSuccess(true);
    }

    /** 入出力のアイテムと個数を表示用に整形する（例:「鉄の塊×1」、空なら none キー）。 */
    private static Component describe(Map<String, Integer> io) {
        // An empty map is shown as the none key rather than an empty component.
        if (io.isEmpty()) return Component.translatable("workplace.renristown.none");
        MutableComponent c = Component.empty();
        boolean first = true;
        for (Map.Entry<String, Integer> e : io.entrySet()) {
            // A separator goes before every entry except the first; for example,
            // {minecraft:iron_ingot=1, minecraft:coal=2} yields "Iron Ingot×1, Coal×2", in the
            // map's iteration order.
            if (!first) c.append(", ");
            // Each key must be a resource location string that ResourceLocation.parse accepts.
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(e.getKey()));
            c.append(item.getDescription()).append("×" + e.getValue());
            first = false;
        }
        return c;
    }

    /**
     * 職場ドラフトの候補探索結果。best が null のとき理由を示せるよう、
     * 見つけた数・就業中・子ども・職業持ちの村人（traders）の数も返す。
     */
    public record HireSearch(@Nullable LivingEntity best, int seen, int employed, int children, int traders) {}

    /** 無職またはニトウィットの村人だけが採用対象。職業持ちの村人は採用しない。 */
    private static boolean isRecruitableVillager(Villager v) {
        VillagerProfession prof = v.getVillagerData().getProfession();
        // Only NONE and NITWIT count as recruitable; any other profession is tallied as a trader
        // by the search.
        return prof == VillagerProfession.NONE || prof == VillagerProfession.NITWIT;
    }

    /** 探索結果のうち最適な採用候補のみを返す。 */
    @Nullable
    private static LivingEntity findUnemployed(ServerLevel level, TownData town, BlockPos pos) {
        // This keeps only the candidate and drops the diagnostic counts.
        return searchUnemployed(level, town, pos).best();
    }

    /**
     * 街の半径の2倍の範囲内で住民とバニラ村人から採用候補を探す。
     * 就業中・子ども・職業持ちの村人は対象外として集計する。
     * best は住民を最優先し、同じ種別ならより近い方。
     */
    private static HireSearch searchUnemployed(ServerLevel level, TownData town, BlockPos pos) {
        // new AABB(pos) is the unit cube of the block, and inflating it gives a box rather than a
        // sphere; with a town radius of 16 the box spans from pos-32 to pos+33 on each axis.
        double radius = town.getRadius() * 2.0;
        LivingEntity best = null;
        double bestSq = Double.MAX_VALUE;
        boolean bestIsResident = false;
        int seen = 0; int employed = 0; int children = 0; int traders = 0;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(pos).inflate(radius),
                entity -> entity instanceof ResidentEntity || entity instanceof Villager)) {
            seen++;
            // The checks run in this order so that each entity lands in exactly one tally or
            // becomes a candidate, with the town's employment record checked first.
            if (town.isEmployed(e.getUUID())) { employed++; continue; }
            // 子どもは職場に就けない
            if (e instanceof ResidentEntity r && r.isChildResident()) { children++; continue; }
            // A resident whose jobPos is set counts as employed even when the town record does not
            // list it.
            if (e instanceof ResidentEntity r && r.getJobPos() != null) { employed++; continue; } // jobPos を持つ住民も就業中扱い
            if (e instanceof Villager v) {
                if (v.isBaby()) { children++; continue; } // バニラの子ども
                if (!isRecruitableVillager(v)) { traders++; continue; } // 職業持ちの村人は採用しない
            }
            boolean isResident = e instanceof ResidentEntity;
            // Distance is measured to the horizontal centre of the block at its base Y.
            double d = e.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
            // 住民はバニラ村人より優先。同じ種別内ではより近い方。
            boolean better = best == null
                    || (isResident && !bestIsResident)
                    || (isResident == bestIsResident && d < bestSq);
            // Example: a villager at squared distance 4 is replaced by a resident at 100, because
            // a resident beats a villager; a later villager at 1 cannot displace that resident.
            if (better) { best = e; bestSq = d; bestIsResident = isResident; }
        }
        // All counts are returned even when a candidate was found.
        return new HireSearch(best, seen, employed, children, traders);
    }

    /**
     * バニラ村人を住民として採用する。
     * 村人を破棄→空きハウスに {@link ResidentEntity} をスポーン→この職場に就労登録。
     * 空きハウスが必要で、人口上限を超えては採用しない。
     */
    private InteractionResult recruitVillager(ServerLevel level, TownData town, Workplace wp,
                                              BlockPos pos, Villager villager, Player player) {
        // A town without a hall has no house scan origin, so recruitment stops before any entity
        // changes.
        if (town.getHallPos() == null) {
            player.sendSystemMessage(Component.translatable("message.renristown.no_town"));
            return InteractionResult.sidedSuccess(false);
        }
        // The cap is checked first, before the comparatively costly house rescan.
        if (town.population() >= town.populationCap()) {
            player.sendSystemMessage(Component.translatable("message.renristown.recruit_full", town.populationCap()));
            return InteractionResult.sidedSuccess(false);
        }
        BlockPos hall = town.getHallPos();
        // Houses are rescanned from the hall and stamped with the current game time, so
        // findFreeHouse sees the current buildings.
        town.setHouses(HouseScanner.scan(level, hall, town.getRadius()), level.getGameTime());
        House freeHouse = town.findFreeHouse();
        if (freeHouse == null) {
            player.sendSystemMessage(Component.translatable("workplace.renristown.villager_needs_home"));
            return InteractionResult.sidedSuccess(false);
        }
        BlockPos vpos = villager.blockPosition();
        // The resident is spawned where the villager stands. On null, the method returns before
        // discarding, so the villager is kept and the workplace stays empty.
        ResidentEntity resident = ResidentManager.spawnResident(level, town, freeHouse, vpos);
        if (resident == null) return InteractionResult.sidedSuccess(false);
        villager.discard(); // 住民のスポーンに成功したら元の村人は消す
        wp.setWorker(resident.getUUID());
        resident.setJob(pos);
        town.markDirty();
        // The message goes to every player, and getString flattens the resident's name to plain
        // text for the argument.
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.translatable("workplace.renristown.villager_recruited",
                        resident.getName().getString(), Component.translatable(type.translationKey())), false);
        level.playSound(null, vpos, SoundEvents.VILLAGER_CELEBRATE, SoundSource.NEUTRAL, 1f, 1f);
        // Ten happy-villager particles are sent, spread 0.4 on each axis with speed 0.1, centred
        // 1.2 blocks above the villager's block.
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, vpos.getX() + 0.5, vpos.getY() + 1.2, vpos.getZ() + 0.5, 10, 0.4, 0.4, 0.4, 0.1);
        return InteractionResult.sidedSuccess(false);
    }

    /** 住民の jobPos をクリア。村人は就業ラベルの名前が付いていれば外す。 */
    private static void clearResidentJob(ServerLevel level, UUID workerId) {
        // A null worker ID is a no-op, so callers may pass Workplace.worker() unchecked.
        if (workerId == null) return;
        // If the entity is not loaded, getEntity yields null and nothing is cleared.
        Entity e = level.getEntity(workerId);
        if (e instanceof ResidentEntity resident) {
            resident.setJob(null);
        } else if (e instanceof Villager villager && villager.getCustomName() != null
                && Component.translatable(EMPLOYED_NAME_KEY).equals(villager.getCustomName())) {
            villager.setCustomName(null);
        }
    }
}
