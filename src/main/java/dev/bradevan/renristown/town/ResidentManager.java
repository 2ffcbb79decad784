package dev.bradevan.renristown.town;

import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.entity.ResidentNames;
import dev.bradevan.renristown.entity.TouristEntity;
import dev.bradevan.renristown.init.ModEntities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The town's population engine.
 *
 * <p>Every {@value #CHECK_INTERVAL} ticks (30s) it:
 * <ol>
 *   <li>Runs the once-a-day economy cycle.</li>
 *   <li>Rescans the territory for houses when the last scan is old enough.</li>
 *   <li>Handles residents whose bed block is gone: they get moved to a vacant
 *       house, or, if there is none, leave town.</li>
 *   <li>Runs the rank-up check and the once-a-day life hook.</li>
 *   <li>If there's a vacant house and room under the cap, rolls to bring a new
 *       wanderer into town.</li>
 * </ol>
 */
@EventBusSubscriber(modid = "renristown")
public final class ResidentManager {

    /** Interval between checks (in ticks). */
    private static final int CHECK_INTERVAL = 600;
    /** Base chance that a wanderer moves in per check. */
    private static final float MOVE_IN_CHANCE = 0.15f;
    /** In-game days after birth at which a baby becomes an adult resident. */
    private static final int GROW_UP_DAYS = 3;
    /** Cap on tourists around the town at the same time. */
    private static final int MAX_TOURISTS = 4;

    private ResidentManager() {}

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Throttle on the server tick count: at 20 ticks per second, 600 ticks is one pass every
        // 30 seconds. Everything below runs only on those passes.
        if (event.getServer().getTickCount() % CHECK_INTERVAL != 0) return;
        ServerLevel level = event.getServer().getLevel(Level.OVERWORLD);
        if (level == null) return;
        TownData town = TownData.get(level);
        if (!town.isEstablished()) return;

        // The economy runs first and is gated by the in-game day. The scan, prune, rank and
        // move-in steps below run on every pass.
        processDailyEconomy(level, town);

        long now = level.getGameTime();
        // Rescan by game time, so houses are rebuilt at most once per CHECK_INTERVAL of game time,
        // however often the server-tick throttle fires.
        if (now - town.getLastScanGameTime() >= CHECK_INTERVAL) {
            town.setHouses(HouseScanner.scan(level, town.getHallPos(), town.getRadius()), now);
        }

        // Pruning runs after the rescan, so findFreeHouse sees the new house list. The rank check
        // comes after pruning, so departures are already counted in the population.
        pruneStaleResidents(level, town);
        checkRankUp(level, town);
        processDailyLife(level, town);

        // This uses the cap after any promotion in checkRankUp, so a rank-up can open room on the
        // same pass.
        if (town.population() >= town.populationCap()) return;
        House freeHouse = town.findFreeHouse();
        if (freeHouse == null) return;

        // Happiness raises the attraction chance, or blocks it entirely.
        float chance = MOVE_IN_CHANCE;
        int sat = town.getSatisfaction();
        // At 70 or more, the chance is 0.15 × 1.5 = 0.225. From 40 to 69 it stays at 0.15. Below
        // 40, nobody moves in.
        if (sat >= 70) chance *= 1.5f;        // flourishing town draws more wanderers
        else if (sat < 40) return;            // not happy enough to attract newcomers
        if (level.random.nextFloat() >= chance) return;

        moveIn(level, town, freeHouse);
    }

    /**
     * Handle residents whose assigned bed block is no longer a bed: reassign them
     * to a vacant house if available, otherwise they leave town and despawn.
     */
    private static void pruneStaleResidents(ServerLevel level, TownData town) {
        if (town.getHallPos() == null) return;

        // Ids are gathered in a separate pass, so the loop below can vacate and reassign without
        // changing the map while it is being walked.
        List<UUID> homeless = new ArrayList<>();
        for (Map.Entry<UUID, Long> entry : town.residents().entrySet()) {
            BlockPos bed = BlockPos.of(entry.getValue());
            // Only judge loaded chunks; an unloaded chunk isn't evidence that
            // the bed is gone.
            if (!level.isLoaded(bed)) continue;
            if (!level.getBlockState(bed).is(BlockTags.BEDS)) {
                homeless.add(entry.getKey());
            }
        }

        for (UUID id : homeless) {
            // This is looked up before the old house is vacated, and again on each iteration, so
            // each earlier reassignment has already taken its house.
            House free = town.findFreeHouse();
            Entity entity = level.getEntity(id);
            town.vacate(id);
            if (free != null) {
                town.assignHouse(id, free.bedPos());
                // Town records change even when the entity isn't loaded. Only a loaded resident
                // gets its home bed updated and announced.
                if (entity instanceof ResidentEntity resident) {
                    resident.setHomeBed(free.bedPos());
                    level.getServer().getPlayerList().broadcastSystemMessage(
                            Component.translatable("message.renristown.resident_moved_house",
                                    resident.getName()), false);
                }
            } else {
                // Leaving also frees every job slot the resident held, so workplaces don't keep a
                // worker who is gone.
                town.unassignWorkerEverywhere(id);
                if (entity instanceof ResidentEntity resident) {
                    level.getServer().getPlayerList().broadcastSystemMessage(
                            Component.translatable("message.renristown.resident_homeless_left",
                                    resident.getName()), false);
                    resident.discard();
                }
            }
        }
    }

    /** Recalculate the rank; on promotion, announce and celebrate. */
    private static void checkRankUp(ServerLevel level, TownData town) {
        if (town.getHallPos() == null) return;
        int aesthetics = town.aestheticsScore(town.getHallPos(), town.getRadius());
        TownRank now = TownRank.evaluate(
                town.population(), town.getHouses().size(), aesthetics, town.workplaceCount());
        // Only promotions apply. An equal or lower evaluation keeps the current rank, so a town
        // never drops in rank here.
        if (now.ordinal() <= town.getRank().ordinal()) return;

        town.setRank(now);
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.translatable("message.renristown.rank_up",
                        town.getTownName(), Component.translatable(now.translationKey()),
                        now.populationCap, now.radius), false);
        level.playSound(null, town.getHallPos(), SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 1f, 1f);
        level.sendParticles(ParticleTypes.FIREWORK,
                town.getHallPos().getX() + 0.5, town.getHallPos().getY() + 2.5, town.getHallPos().getZ() + 0.5,
                60, 1.5, 1.0, 1.5, 0.1);
    }

    /**
     * Once-a-day life hook: town decoration and resident gifts. The very first
     * call only records the current day.
     */
    private static void processDailyLife(ServerLevel level, TownData town) {
        // Days are dayTime / 24000. Any change of day counts as a new day, including a jump
        // backwards, and skipped days run only once. A negative stored day means the cycle has
        // never run: it is only recorded, so the first pass does no work.
        long day = level.getDayTime() / 24000L;
        if (day == town.getLastSocialDay()) return;
        if (town.getLastSocialDay() < 0) {
            town.setLastSocialDay(day);
            return;
        }
        town.setLastSocialDay(day);
        TownDecorator.processDecoration(level, town);
        TownGift.processGifts(level, town);
    }

    /**
     * Run the daily production cycle: each staffed workplace consumes its
     * {@code inputs} from the town warehouse and produces its {@code outputs}.
     * Workplaces whose required inputs aren't all in stock idle and are
     * counted in the summary message.
     *
     * <p>Once-a-day, gated by ({@code dayTime / 24000}) so the
     * 30s throttle in {@link #onServerTick} can't re-fire inside the same day.
     */
    private static void processDailyEconomy(ServerLevel level, TownData town) {
        // Same day gate as processDailyLife, kept separately, so the two cycles each run once per
        // day on their own.
        long day = level.getDayTime() / 24000L;
        if (day == town.getLastEconomyDay()) return;
        if (town.getLastEconomyDay() < 0) {
            town.setLastEconomyDay(day);
            return;
        }
        town.setLastEconomyDay(day);

        double researchMult = town.researchIncomeMultiplier();
        int skillGain = town.skillGainPerDay();
        int produced = 0;
        int idle = 0;
        for (var entry : town.workplaces().entrySet()) {
            Workplace wp = entry.getValue();
            if (!wp.isStaffed()) continue;
            WorkplaceType type = wp.type();
            BlockPos wpPos = BlockPos.of(entry.getKey());
            // Inputs are all or nothing: stock is removed only after hasAll confirms every input,
            // so a workplace never partly consumes.
            if (!town.hasAll(type.inputs)) {
                idle++;
                continue;
            }
            for (var in : type.inputs.entrySet()) {
                town.removeStock(in.getKey(), in.getValue());
            }
            double zoneMult = 1.0;
            if (town.zoneAt(wpPos) == ZoneType.INDUSTRIAL) zoneMult += town.industrialZoneBonus();
            double skillMult = 1.0;
            // An unloaded worker produces at skill multiplier 1.0 and gains no skill that day.
            if (level.getEntity(wp.worker()) instanceof ResidentEntity res) {
                skillMult = res.skillMultiplier();
                res.addJobSkill(skillGain);
            }
            double mult = researchMult * zoneMult * skillMult;
            for (var out : type.outputs.entrySet()) {
                // This always yields at least 1. Example: base 5, mult 1.2 × 1.5 = 1.8 gives
                // round(9.0) = 9. toChest = floor(3.6) = 3, and 6 plus any chest overflow goes to
                // the warehouse. A qty of 1 or 2 gives toChest 0, and no chest is looked up.
                int qty = (int) Math.max(1, Math.round(out.getValue() * mult));
                // 40% goes straight to an adjacent chest, the rest into the
                // warehouse. Whatever doesn't fit in the chest goes to the warehouse.
                int toChest = (int) Math.floor(qty * 0.4);
                int leftover = toChest > 0 ? deliverToAdjacentChest(level, wpPos, out.getKey(), toChest) : 0;
                town.addStock(out.getKey(), (qty - toChest) + leftover);
            }
            produced++;
        }

        if (produced > 0 || idle > 0) {
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.translatable("message.renristown.daily_production",
                            produced, idle, town.warehouseValue()), false);
        }

        int aesthetics = town.getHallPos() != null ? town.aestheticsScore(town.getHallPos(), town.getRadius()) : 0;
        // Integer division: population 5, employed 3, aesthetics 47 and bonus 0 give 5 + 3 + 4 + 0
        // = 12 points.
        int devGain = town.population() + town.employedCount() + aesthetics / 10
                + town.developmentPointsBonus();
        if (devGain > 0) {
            town.addDevelopmentPoints(devGain);
        }

        // Needs are recomputed before the departure roll, so the satisfaction checked below is
        // today's value.
        town.recomputeNeeds(aesthetics);

        // On a 50% daily roll, at most one resident in range leaves (see the break). A town of two
        // or fewer residents never loses one this way.
        if (town.getSatisfaction() < 30 && town.population() > 2 && level.random.nextFloat() < 0.5f) {
            for (ResidentEntity resident : level.getEntities(ModEntities.RESIDENT.get(),
                    new AABB(town.getHallPos()).inflate(town.getRadius()), e -> true)) {
                resident.discard();
                town.vacate(resident.getUUID());
                town.unassignWorkerEverywhere(resident.getUUID());
                level.getServer().getPlayerList().broadcastSystemMessage(
                        Component.translatable("message.renristown.resident_unhappy_left", resident.getName()), false);
                break;
            }
        }

        // These run inside the daily gate, so the caravan, tourists and life cycle each happen at
        // most once per day.
        processCaravan(level, town, day);
        processTourists(level, town);
        processLife(level, town, day);
    }

    /**
     * Daily life cycle: babies grow into adults once due, and in a happy town
     * unmarried adults may pair off. While the town is under its population cap,
     * a married adult with a home bed may have a baby.
     */
    private static void processLife(ServerLevel level, TownData town, long day) {
        if (town.getHallPos() == null) return;
        List<ResidentEntity> residents = level.getEntitiesOfClass(ResidentEntity.class,
                new AABB(town.getHallPos()).inflate(town.getRadius()));
        if (residents.isEmpty()) return;

        // Growth: babies whose time has come become adults (always, regardless of mood).
        for (ResidentEntity r : residents) {
            // Growth ignores satisfaction, so babies always become adults once their grow-up day
            // has passed.
            if (r.isChildResident() && day >= r.getGrowUpDay()) {
                r.growUp();
                level.getServer().getPlayerList().broadcastSystemMessage(
                        Component.translatable("message.renristown.grew_up", r.getName()), false);
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, r.getX(), r.getY() + 1.5, r.getZ(),
                        12, 0.4, 0.5, 0.4, 0.05);
            }
        }

        if (town.getSatisfaction() < 60) return; // romance + babies need a happy town

        // Marriage: pair up unmarried adults.
        List<ResidentEntity> singles = new ArrayList<>();
        for (ResidentEntity r : residents) {
            if (!r.isMarried() && !r.isChildResident()) singles.add(r);
        }
        // At most one couple forms per day, with a 35% chance, and only among adults.
        if (singles.size() >= 2 && level.random.nextFloat() < 0.35f) {
            ResidentEntity a = singles.get(level.random.nextInt(singles.size()));
            ResidentEntity b = a;
            while (b == a) b = singles.get(level.random.nextInt(singles.size()));
            a.setSpouseId(b.getUUID());
            b.setSpouseId(a.getUUID());
            level.getServer().getPlayerList().broadcastSystemMessage(
                    Component.translatable("message.renristown.married", a.getName(), b.getName()), false);
            level.playSound(null, a.blockPosition(), SoundEvents.VILLAGER_CELEBRATE, SoundSource.NEUTRAL, 1f, 1f);
            level.sendParticles(ParticleTypes.HEART, (a.getX() + b.getX()) / 2.0, a.getY() + 1.8,
                    (a.getZ() + b.getZ()) / 2.0, 16, 0.6, 0.6, 0.6, 0.05);
        }

        // Reproduction: at most one baby per day, from the first married adult whose roll succeeds.
        if (town.population() >= town.populationCap()) return;
        // The first married adult, in list order, whose 25% roll succeeds is the parent. The break
        // stops the loop even if create returned null.
        for (ResidentEntity parent : residents) {
            if (!parent.isMarried() || parent.isChildResident() || parent.getHomeBed() == null
                    || level.random.nextFloat() >= 0.25f) continue;
            ResidentEntity child = ModEntities.RESIDENT.get().create(level);
            if (child != null) {
                Set<String> taken = new HashSet<>();
                // Names only need to be unique among the residents in town range, unlike
                // spawnResident, which checks every loaded resident.
                for (ResidentEntity r : residents) taken.add(r.getName().getString());
                String name = ResidentNames.pick(level.random, taken);
                child.moveTo(parent.getX() + 0.5, parent.getY(), parent.getZ() + 0.5, level.random.nextFloat() * 360f, 0);
                child.initResident(level.random, name, parent.getHomeBed());
                child.setGrowUpDay(day + GROW_UP_DAYS);
                level.addFreshEntity(child);
                // The child is recorded in the parent's house, sharing the parent's bed position.
                town.assignHouse(child.getUUID(), parent.getHomeBed());
                level.getServer().getPlayerList().broadcastSystemMessage(
                        Component.translatable("message.renristown.baby_born", parent.getName(), name), false);
                level.sendParticles(ParticleTypes.HEART, child.getX(), child.getY() + 1.0, child.getZ(),
                        10, 0.4, 0.4, 0.4, 0.05);
            }
            break;
        }
    }

    /**
     * Deliver up to {@code count} of {@code itemId} into a container adjacent to the
     * workplace (north/south/east/west, then above). Going slot by slot, it fills
     * empty slots and tops up matching stacks. Returns the count that did NOT fit
     * (caller routes the remainder into the warehouse). No adjacent container or an
     * unloaded workplace ⇒ nothing fits.
     */
    private static int deliverToAdjacentChest(ServerLevel level, BlockPos wpPos,
                                               String itemId, int count) {
        if (!level.isLoaded(wpPos)) return count;
        Container chest = null;
        // Sides are tried in this order (north, south, east, west, above); the first container
        // found gets everything.
        for (BlockPos p : new BlockPos[]{
                wpPos.north(), wpPos.south(), wpPos.east(), wpPos.west(), wpPos.above()}) {
            if (level.getBlockEntity(p) instanceof Container c) { chest = c; break; }
        }
        if (chest == null) return count;
        var item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
        int remaining = count;
        for (int slot = 0; slot < chest.getContainerSize() && remaining > 0; slot++) {
            var inSlot = chest.getItem(slot);
            if (inSlot.isEmpty()) {
                // An empty slot gets at most the item's default max stack, so each slot takes at
                // most one full stack.
                int put = Math.min(remaining, item.getDefaultMaxStackSize());
                var fresh = new ItemStack(item, put);
                // Slots that refuse the item are skipped, and the count moves on to later slots.
                if (chest.canPlaceItem(slot, fresh)) { chest.setItem(slot, fresh); remaining -= put; }
            } else if (inSlot.is(item) && inSlot.getCount() < inSlot.getMaxStackSize()
                    && chest.canPlaceItem(slot, inSlot)) {
                int put = Math.min(remaining, inSlot.getMaxStackSize() - inSlot.getCount());
                // grow changes the stack in place. The setChanged call below is what marks the
                // container as modified.
                inSlot.grow(put);
                remaining -= put;
            }
        }
        chest.setChanged();
        return remaining;
    }

    /**
     * Maybe bring a tourist into town. Needs residents, at least one built
     * service and a content town. Spawns one tourist near the Town Hall, up to
     * {@link #MAX_TOURISTS} around the town at once.
     */
    private static void processTourists(ServerLevel level, TownData town) {
        if (town.getHallPos() == null || town.population() <= 0) return;
        if (town.services().isEmpty()) return; // nothing to draw visitors yet
        if (town.getSatisfaction() < 50) return;

        long existing = level.getEntitiesOfClass(TouristEntity.class,
                new AABB(town.getHallPos()).inflate(town.getRadius() + 16)).size();
        if (existing >= MAX_TOURISTS) return;

        // Chance scales with happiness; rolled once per daily cycle.
        float chance = (town.getSatisfaction() - 40) / 300f;
        // Example: satisfaction 50 gives 10/300 ≈ 3.3%, and 100 gives 60/300 = 20%.
        if (level.random.nextFloat() > chance) return;

        BlockPos spot = findSpawnNear(level, town.getHallPos());
        if (spot == null) return;
        TouristEntity tourist = new TouristEntity(ModEntities.TOURIST.get(), level);
        tourist.initTourist(level.random);
        tourist.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, 0, 0);
        level.addFreshEntity(tourist);
    }

    /**
     * Every 3 days the caravan arrives: it buys out the warehouse into the
     * treasury and a wandering trader spawns near the Town Hall.
     */
    private static void processCaravan(ServerLevel level, TownData town, long day) {
        if (town.population() <= 0 || town.getHallPos() == null) return;
        // Runs on days 0, 3, 6, and so on.
        if (day % 3 != 0) return;
        long trade = Math.round(town.warehouseValue() * town.caravanMultiplier());
        // The warehouse is cleared only when it sells for more than zero. The trader still spawns
        // and the message still goes out with 0.
        if (trade > 0) {
            town.warehouse().clear();
            town.markDirty();
            town.addTreasury(trade);
        }
        // findSpawnNear always returns a position, so there is no null check here.
        BlockPos spot = findSpawnNear(level, town.getHallPos());
        WanderingTrader trader = EntityType.WANDERING_TRADER.create(level);
        if (trader != null) {
            trader.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, level.random.nextFloat() * 360f, 0);
            // 48000 ticks is two in-game days before the trader despawns.
            trader.setDespawnDelay(48000);
            level.addFreshEntity(trader);
        }
        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.translatable("message.renristown.caravan", trade, town.getTreasury()), false);
    }

    private static void moveIn(ServerLevel level, TownData town, House house) {
        BlockPos spawn = findSpawnNear(level, town.getHallPos());
        ResidentEntity resident = spawnResident(level, town, house, spawn);
        if (resident == null) return;

        level.getServer().getPlayerList().broadcastSystemMessage(
                Component.translatable("message.renristown.resident_moved_in",
                        resident.getName().getString(), town.getTownName()), false);
    }

    /**
     * Create & spawn a resident at {@code spawn}, linked to {@code house} and tracked
     * by {@code town}. Returns {@code null} if the entity couldn't be created.
     */
    public static ResidentEntity spawnResident(ServerLevel level, TownData town, House house, BlockPos spawn) {
        ResidentEntity resident = ModEntities.RESIDENT.get().create(level);
        if (resident == null) return null;

        Set<String> taken = new HashSet<>();
        // Names must be unique across every loaded resident in the level, not just this town.
        for (Entity e : level.getEntities(ModEntities.RESIDENT.get(), entity -> true)) {
            taken.add(e.getName().getString());
        }
        String name = ResidentNames.pick(level.random, taken);

        resident.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, level.random.nextFloat() * 360f, 0);
        resident.initResident(level.random, name, house.bedPos());
        level.addFreshEntity(resident);
        // This is recorded after the entity is added. The UUID is set when the entity is created,
        // so the house key matches the entity.
        town.assignHouse(resident.getUUID(), house.bedPos());
        return resident;
    }

    /**
     * Find a stand-spot near the Town Hall for a spawning/visiting entity.
     * Tries random offsets within 4 blocks horizontally (Y searched down from +3
     * to -3). If every sample fails, falls back to the surface column next to the
     * hall if that is safe, and last of all to 4 blocks above the hall.
     */
    private static BlockPos findSpawnNear(ServerLevel level, BlockPos hall) {
        for (int i = 0; i < 32; i++) {
            int dx = level.random.nextInt(9) - 4;
            int dz = level.random.nextInt(9) - 4;
            // The hall's own column is skipped. Each of up to 32 samples scans Y from +3 down to
            // -3 and takes the first safe spot.
            if (dx == 0 && dz == 0) continue;
            for (int dy = 3; dy >= -3; dy--) {
                BlockPos candidate = hall.offset(dx, dy, dz);
                if (isSafeSpawn(level, candidate)) {
                    return candidate;
                }
            }
        }

        BlockPos surface = level.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                hall.offset(2, 0, 2));
        if (isSafeSpawn(level, surface)) {
            return surface;
        }
        // Last resort, returned without a safety check.
        return hall.above(4);
    }

    /**
     * True if an entity can safely stand at {@code pos}: loaded, it and
     * the block above have no collision and don't suffocate, and the floor
     * has collision.
     */
    private static boolean isSafeSpawn(ServerLevel level, BlockPos pos) {
        // Checked first, so the block lookups below only touch loaded chunks.
        if (!level.isLoaded(pos)) return false;
        BlockPos head = pos.above();
        BlockPos ground = pos.below();
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && !level.getBlockState(pos).isSuffocating(level, pos)
                && level.getBlockState(head).getCollisionShape(level, head).isEmpty()
                && !level.getBlockState(head).isSuffocating(level, head)
                && !level.getBlockState(ground).getCollisionShape(level, ground).isEmpty();
    }
}
