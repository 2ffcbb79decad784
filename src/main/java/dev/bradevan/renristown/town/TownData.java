/*
 * Holds all saved state for one town per world: its hall position and name, scanned houses,
 * resident-to-bed assignments, amenities, workplaces, treasury, zones, research, warehouse stock,
 * rank, service buildings, antennas and needs scores. get() fetches the single instance kept in
 * the level's data storage, and the storage builds it either fresh or through the tag constructor.
 * save() writes every field back under the same keys that constructor reads. Methods that change a
 * field mark the data dirty so the storage writes it out. Accessors that hand back live
 * collections leave that duty to the caller through markDirty(). recomputeNeeds derives the four
 * needs scores from workplaces, services and a caller-supplied aesthetics value.
 */
package dev.bradevan.renristown.town;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Per‑level data for the town of this world. */
public class TownData extends SavedData {

    /**
     * Storage key for this data; changing it would make existing worlds load a fresh, empty town
     * instead of their saved one.
     */
    private static final String DATA_NAME = "renristown_town";

    /**
     * Empty means unnamed; establish only fills it when empty, so a name set earlier survives
     * abandoning and re-establishing the town.
     */
    private String townName = "";
    /**
     * Null means no town exists (see isEstablished); abandonIfHallAt clears only this, leaving
     * houses, residents and the rest in place.
     */
    @Nullable private BlockPos hallPos = null;
    private final List<House> houses = new ArrayList<>();
    /**
     * -1 marks a fresh instance that was never scanned, but a saved tag without "LastScan" loads
     * as 0 because the constructor does not check for the key.
     */
    private long lastScanGameTime = -1L;

    /** resident UUID → their assigned bed position. */
    private final Map<UUID, Long> residents = new HashMap<>();

    /** BlockPos (asLong) → aesthetics weight. */
    private final Map<Long, Integer> amenities = new HashMap<>();

    /** Every workplace building in the town, by position. */
    private final Map<Long, Workplace> workplaces = new HashMap<>();

    /** Town funds. */
    private long treasury = 0;

    /** Last in‑game day a daily income tick paid out (−1 = never). */
    private long lastEconomyDay = -1;

    /** Last in‑game day the social layer ran (−1 = never). */
    private long lastSocialDay = -1;

    /** Painted zones — what each area is for. */
    private final List<Zone> zones = new ArrayList<>();

    /** Development points, spent on research. */
    private int developmentPoints = 0;

    /** Unlocked research node ids. */
    private final Set<String> research = new HashSet<>();

    /** The town's shared inventory — itemId → count. */
    private final Map<String, Integer> warehouse = new LinkedHashMap<>();

    /** The town's own progress rank — radius & cap grow with it. */
    private TownRank rank = TownRank.HAMLET;

    /** Amenity buildings: poslong → service. */
    private final Map<Long, ServiceType> services = new HashMap<>();

    /** Positions of the antennas built. */
    private final Set<Long> antennas = new HashSet<>();

    // ── needs, 0‑100 ──
    private int foodScore = 100;
    private int funScore = 100;
    private int safetyScore = 100;
    /**
     * Integer average of the three needs, only recalculated in recomputeNeeds; starts at 100 so a
     * new town begins content.
     */
    private int satisfaction = 100;

    /**
     * Used by the storage factory when the level has no saved town yet.
     */
    public TownData() {
    }

    /**
     * Rebuilds state from a saved tag; absent keys leave fields at their initial values or at the
     * getters' 0/empty defaults, so older saves still load.
     */
    private TownData(CompoundTag tag) {
        this.townName = tag.getString("Name");
        if (tag.contains("Hall")) {
            this.hallPos = BlockPos.of(tag.getLong("Hall"));
        }
        this.lastScanGameTime = tag.getLong("LastScan");
        ListTag list = tag.getList("Houses", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            houses.add(House.fromTag(list.getCompound(i)));
        }
        ListTag res = tag.getList("Residents", Tag.TAG_COMPOUND);
        for (int i = 0; i < res.size(); i++) {
            CompoundTag entry = res.getCompound(i);
            // Entries are keyed by UUID, so a duplicated resident keeps whichever bed was read
            // last.
            residents.put(entry.getUUID("Id"), entry.getLong("Bed"));
        }
        ListTag ame = tag.getList("Amenities", Tag.TAG_COMPOUND);
        for (int i = 0; i < ame.size(); i++) {
            CompoundTag entry = ame.getCompound(i);
            amenities.put(entry.getLong("Pos"), entry.getInt("Weight"));
        }
        ListTag wps = tag.getList("Workplaces", Tag.TAG_COMPOUND);
        for (int i = 0; i < wps.size(); i++) {
            CompoundTag entry = wps.getCompound(i);
            workplaces.put(entry.getLong("Pos"), Workplace.fromTag(entry));
        }
        this.treasury = tag.getLong("Treasury");
        // The contains check keeps -1 ("never") for saves lacking the key, rather than day 0,
        // which would count as already paid.
        this.lastEconomyDay = tag.contains("LastEconomyDay") ? tag.getLong("LastEconomyDay") : -1;
        this.lastSocialDay = tag.contains("LastSocialDay") ? tag.getLong("LastSocialDay") : -1;
        ListTag zs = tag.getList("Zones", Tag.TAG_COMPOUND);
        for (int i = 0; i < zs.size(); i++) {
            zones.add(Zone.fromTag(zs.getCompound(i)));
        }
        this.developmentPoints = tag.getInt("DevPoints");
        ListTag rs = tag.getList("Research", Tag.TAG_STRING);
        for (int i = 0; i < rs.size(); i++) {
            research.add(rs.getString(i));
        }
        ListTag wh = tag.getList("Warehouse", Tag.TAG_COMPOUND);
        for (int i = 0; i < wh.size(); i++) {
            CompoundTag e = wh.getCompound(i);
            warehouse.put(e.getString("Id"), e.getInt("Count"));
        }
        // A missing or unrecognised rank name falls back to HAMLET.
        this.rank = TownRank.byName(tag.getString("Rank"), TownRank.HAMLET);
        antennas.clear();
        for (long p : tag.getLongArray("Antennas")) {
            antennas.add(p);
        }
        ListTag svc = tag.getList("Services", Tag.TAG_COMPOUND);
        for (int i = 0; i < svc.size(); i++) {
            CompoundTag e = svc.getCompound(i);
            // An unrecognised service type name becomes PARK instead of failing the load.
            services.put(e.getLong("Pos"), ServiceType.byName(e.getString("Type"), ServiceType.PARK));
        }
        // The four scores are read together only when FoodScore is present, matching save(), which
        // always writes all four; otherwise they stay at 100.
        if (tag.contains("FoodScore")) {
            this.foodScore = tag.getInt("FoodScore");
            this.funScore = tag.getInt("FunScore");
            this.safetyScore = tag.getInt("SafetyScore");
            this.satisfaction = tag.getInt("Satisfaction");
        }
    }

    /**
     * Maps with long or UUID keys are written as lists of compound entries, since tag keys must be
     * strings.
     */
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putString("Name", townName);
        // Hall is left out when null, so the loader's contains check leaves hallPos null and the
        // town reloads as unestablished.
        if (hallPos != null) {
            tag.putLong("Hall", hallPos.asLong());
        }
        tag.putLong("LastScan", lastScanGameTime);
        ListTag list = new ListTag();
        for (House house : houses) {
            list.add(house.toTag());
        }
        tag.put("Houses", list);
        ListTag res = new ListTag();
        for (Map.Entry<UUID, Long> entry : residents.entrySet()) {
            CompoundTag e = new CompoundTag();
            e.putUUID("Id", entry.getKey());
            e.putLong("Bed", entry.getValue());
            res.add(e);
        }
        tag.put("Residents", res);
        ListTag ame = new ListTag();
        for (Map.Entry<Long, Integer> entry : amenities.entrySet()) {
            CompoundTag e = new CompoundTag();
            e.putLong("Pos", entry.getKey());
            e.putInt("Weight", entry.getValue());
            ame.add(e);
        }
        tag.put("Amenities", ame);
        ListTag wps = new ListTag();
        for (Map.Entry<Long, Workplace> entry : workplaces.entrySet()) {
            CompoundTag e = entry.getValue().toTag();
            e.putLong("Pos", entry.getKey());
            wps.add(e);
        }
        tag.put("Workplaces", wps);
        tag.putLong("Treasury", treasury);
        tag.putLong("LastEconomyDay", lastEconomyDay);
        tag.putLong("LastSocialDay", lastSocialDay);
        ListTag zs = new ListTag();
        for (Zone z : zones) {
            zs.add(z.toTag());
        }
        tag.put("Zones", zs);
        tag.putInt("DevPoints", developmentPoints);
        ListTag rs = new ListTag();
        for (String id : research) {
            rs.add(StringTag.valueOf(id));
        }
        tag.put("Research", rs);
        ListTag wh = new ListTag();
        for (Map.Entry<String, Integer> e : warehouse.entrySet()) {
            var c = new CompoundTag();
            c.putString("Id", e.getKey());
            c.putInt("Count", e.getValue());
            wh.add(c);
        }
        tag.put("Warehouse", wh);
        tag.putString("Rank", rank.name());
        ListTag svc = new ListTag();
        for (Map.Entry<Long, ServiceType> e : services.entrySet()) {
            var c = new CompoundTag();
            c.putLong("Pos", e.getKey());
            c.putString("Type", e.getValue().name());
            svc.add(c);
        }
        tag.put("Services", svc);
        // Antennas go out as a plain long array; HashSet order is not meaningful and is not
        // preserved.
        tag.putLongArray("Antennas",
            antennas.stream().mapToLong(Long::longValue).toArray());
        tag.putInt("FoodScore", foodScore);
        tag.putInt("FunScore", funScore);
        tag.putInt("SafetyScore", safetyScore);
        tag.putInt("Satisfaction", satisfaction);
        return tag;
    }

    /**
     * computeIfAbsent hands back the instance already cached for this level, so all callers on the
     * same level share and mutate one object; null DataFixTypes means saved tags are read as-is.
     */
    public static TownData get(ServerLevel level) {
        SavedData.Factory<TownData> factory = new SavedData.Factory<>(
            TownData::new,
            (tag, registries) -> new TownData(tag),
            null); // no DataFixTypes
        return level.getDataStorage().computeIfAbsent(factory, DATA_NAME);
    }

    // ── town existence ──

    public boolean isEstablished() {
        return hallPos != null;
    }

    /** Establishes the town. @return false if it already exists. */
    public boolean establish(BlockPos hall, String defaultName) {
        // Returns false without touching the name or hall when a town already exists.
        if (isEstablished()) {
            return false;
        }
        hallPos = hall;
        if (townName.isEmpty()) {
            townName = defaultName;
        }
        setDirty();
        return true;
    }

    /** Clears the hall position if pos is the town hall. */
    public void abandonIfHallAt(BlockPos pos) {
        // Written as pos.equals(hallPos) so a null hallPos simply fails the comparison.
        if (pos.equals(hallPos)) {
            hallPos = null;
            setDirty();
        }
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String name) {
        this.townName = name;
        setDirty();
    }

    @Nullable
    public BlockPos getHallPos() {
        return hallPos;
    }

    /** Town radius in blocks — set by the current rank. */
    public int getRadius() {
        // Radius and population cap are not stored; they always come from the current rank.
        return rank.radius;
    }

    public TownRank getRank() {
        return rank;
    }

    public void setRank(TownRank rank) {
        this.rank = rank;
        setDirty();
    }

    /** Rank‑keyed settlement cap. */
    public int populationCap() {
        return rank.populationCap;
    }

    public List<House> getHouses() {
        // Returns a copy, so changes must go through setHouses to be kept and saved.
        return List.copyOf(houses);
    }

    /**
     * Replaces the whole house list with a new scan and stamps the scan time.
     */
    public void setHouses(List<House> scanned, long gameTime) {
        houses.clear();
        houses.addAll(scanned);
        this.lastScanGameTime = gameTime;
        setDirty();
    }

    public long getLastScanGameTime() {
        return lastScanGameTime;
    }

    // ── residents / housing ──

    public int population() {
        return residents.size();
    }

    public boolean isBedTaken(BlockPos bed) {
        // Linear scan over assigned beds, matching boxed longs with equals.
        return residents.containsValue(bed.asLong());
    }

    public Map<UUID, Long> residents() {
        // Live map; edits made through it are not saved unless markDirty is called.
        return residents;
    }

    public void assignHouse(UUID resident, BlockPos bed) {
        // Overwrites any previous bed for this resident; whether the bed is already taken is not
        // checked here, so callers test isBedTaken first.
        residents.put(resident, bed.asLong());
        setDirty();
    }

    public void vacate(UUID resident) {
        if (residents.remove(resident) != null) {
            setDirty();
        }
    }

    // ── amenities ──

    public void addAmenity(BlockPos pos, int weight) {
        amenities.put(pos.asLong(), weight);
        setDirty();
    }

    public void removeAmenity(BlockPos pos) {
        if (amenities.remove(pos.asLong()) != null) {
            setDirty();
        }
    }

    /** Sum of amenity weights within Euclidean distance radius of center. */
    public int aestheticsScore(BlockPos center, int radius) {
        // Squares the radius as a long to avoid int overflow. The check is spherical, not a box:
        // radius 8 gives 64, and an amenity offset (6,0,6) has distSqr 72, so it is excluded.
        long r2 = (long) radius * radius;
        int total = 0;
        for (Map.Entry<Long, Integer> entry : amenities.entrySet()) {
            BlockPos pos = BlockPos.of(entry.getKey());
            if (pos.distSqr(center) <= r2) {
                total += entry.getValue();
            }
        }
        return total;
    }

    // ── workplaces / employment ──

    public void addWorkplace(BlockPos pos, WorkplaceType type) {
        // Replaces any workplace already at pos with a new Workplace, discarding its previous
        // state.
        workplaces.put(pos.asLong(), new Workplace(type));
        setDirty();
    }

    public void removeWorkplace(BlockPos pos) {
        if (workplaces.remove(pos.asLong()) != null) {
            setDirty();
        }
    }

    @Nullable
    public Workplace getWorkplace(BlockPos pos) {
        return workplaces.get(pos.asLong());
    }

    public Map<Long, Workplace> workplaces() {
        return workplaces;
    }

    public int workplaceCount() {
        return workplaces.size();
    }

    /**
     * Counts staffed workplaces, not distinct residents, so one resident holding two posts counts
     * twice.
     */
    public int employedCount() {
        int n = 0;
        for (Workplace wp : workplaces.values()) {
            if (wp.isStaffed()) {
                n++;
            }
        }
        return n;
    }

    public boolean isEmployed(UUID resident) {
        for (Workplace wp : workplaces.values()) {
            if (resident.equals(wp.worker())) {
                return true;
            }
        }
        return false;
    }

    /** Frees every workplace this resident holds. */
    public void unassignWorkerEverywhere(UUID resident) {
        // Scans every workplace because a resident can be recorded as worker in more than one.
        boolean changed = false;
        for (Workplace wp : workplaces.values()) {
            if (resident.equals(wp.worker())) {
                wp.setWorker(null);
                changed = true;
            }
        }
        if (changed) {
            setDirty();
        }
    }

    // ── economy ──

    public long getTreasury() {
        return treasury;
    }

    public void addTreasury(long amount) {
        // No lower bound; a negative amount can push the treasury below zero.
        treasury += amount;
        setDirty();
    }

    public long getLastEconomyDay() {
        return lastEconomyDay;
    }

    public void setLastEconomyDay(long day) {
        this.lastEconomyDay = day;
        setDirty();
    }

    public long getLastSocialDay() {
        return lastSocialDay;
    }

    public void setLastSocialDay(long day) {
        this.lastSocialDay = day;
        setDirty();
    }

    /** Marks the data dirty after outside changes to its mutable collections. */
    public void markDirty() {
        setDirty();
    }

    // ── spatial zoning ──

    public void addZone(Zone zone) {
        zones.add(zone);
        setDirty();
    }

    public List<Zone> zones() {
        return zones;
    }

    /** The type of the first zone containing pos, or null if it's unzoned. */
    @Nullable
    public ZoneType zoneAt(BlockPos pos) {
        // Checks zones in insertion order, so where zones overlap the one added earliest decides.
        for (Zone z : zones) {
            if (z.contains(pos)) {
                return z.type();
            }
        }
        return null;
    }

    /**
     * Removes every zone containing pos and returns how many went; 0 means nothing changed and
     * nothing is marked dirty.
     */
    public int removeZonesAt(BlockPos pos) {
        int before = zones.size();
        zones.removeIf(z -> z.contains(pos));
        if (zones.size() != before) {
            setDirty();
        }
        return before - zones.size();
    }

    // ── development / research ──

    public int getDevelopmentPoints() {
        return developmentPoints;
    }

    public void addDevelopmentPoints(int amount) {
        developmentPoints += amount;
        setDirty();
    }

    public boolean spendDevelopmentPoints(int amount) {
        // All-or-nothing: with too few points nothing is deducted and false is returned.
        if (developmentPoints < amount) {
            return false;
        }
        developmentPoints -= amount;
        setDirty();
        return true;
    }

    public boolean hasResearch(String id) {
        return research.contains(id);
    }

    public void unlockResearch(String id) {
        // Set.add returns false for an id already unlocked, so repeats do not mark dirty.
        if (research.add(id)) {
            setDirty();
        }
    }

    public Set<String> research() {
        return research;
    }

    // ── shared warehouse ──

    public Map<String, Integer> warehouse() {
        return warehouse;
    }

    public int stockOf(String itemId) {
        return warehouse.getOrDefault(itemId, 0);
    }

    public void addStock(String itemId, int count) {
        // Non-positive counts are ignored, so addStock cannot be used to subtract.
        if (count <= 0) {
            return;
        }
        warehouse.merge(itemId, count, Integer::sum);
        setDirty();
    }

    /** Takes count from the warehouse. @return false (nothing taken) if short. */
    public boolean removeStock(String itemId, int count) {
        int have = stockOf(itemId);
        if (have < count) {
            return false;
        }
        // Dropping the key at zero keeps warehouseKinds counting only items actually held: with 5
        // in stock, taking 5 removes the entry, while taking 3 leaves 2.
        if (have == count) {
            warehouse.remove(itemId);
        } else {
            warehouse.put(itemId, have - count);
        }
        setDirty();
        return true;
    }

    /** True when every entry of the cost map is in stock. */
    public boolean hasAll(Map<String, Integer> needs) {
        // Checks each item independently and reserves nothing; callers still remove each item
        // afterwards.
        for (var e : needs.entrySet()) {
            if (stockOf(e.getKey()) < e.getValue()) {
                return false;
            }
        }
        return true;
    }

    public int warehouseKinds() {
        return warehouse.size();
    }

    public long warehouseValue() {
        long v = 0;
        for (var e : warehouse.entrySet()) {
            // The cast to long before multiplying keeps a large stack times its unit value from
            // overflowing int.
            v += (long) GoodsValue.of(e.getKey()) * e.getValue();
        }
        return v;
    }

    // ── communications ──

    public void addAntenna(BlockPos pos) {
        antennas.add(pos.asLong());
        setDirty();
    }

    public void removeAntenna(BlockPos pos) {
        // Marks dirty even when no antenna was stored at pos.
        antennas.remove(pos.asLong());
        setDirty();
    }

    public Set<Long> antennas() {
        return antennas;
    }

    // ── amenity buildings ──

    public void addService(BlockPos pos, ServiceType type) {
        // Overwrites any service already registered at pos.
        services.put(pos.asLong(), type);
        setDirty();
    }

    public void removeService(BlockPos pos) {
        if (services.remove(pos.asLong()) != null) {
            setDirty();
        }
    }

    @Nullable
    public ServiceType getService(BlockPos pos) {
        return services.get(pos.asLong());
    }

    public Map<Long, ServiceType> services() {
        return services;
    }

    // ── needs / satisfaction ──

    public int getFoodScore() {
        return foodScore;
    }

    public int getFunScore() {
        return funScore;
    }

    public int getSafetyScore() {
        return safetyScore;
    }

    public int getSatisfaction() {
        return satisfaction;
    }

    /**
     * Recomputes the needs scores from the current town state. Food comes
     * from staffed food workplaces; fun from aesthetics and fun services;
     * safety from the other services. Satisfaction is their average.
     */
    public void recomputeNeeds(int aesthetics) {
        int pop = population();
        // With no residents every need reads 100, so an empty town is never reported as unhappy.
        if (pop <= 0) {
            satisfaction = 100;
            safetyScore = 100;
            funScore = 100;
            foodScore = 100;
            setDirty();
            return;
        }
        // One need unit per four residents, rounded up: 1–4 residents give 1, 5 give (5+3)/4 = 2,
        // 9 give 3.
        int needUnits = Math.max(1, (pop + 3) / 4); // 1 per 4 residents, rounded up
        // food production = staffed farms/ranches/bakeries/fisheries
        int foodWorkplaces = 0;
        for (Workplace wp : workplaces.values()) {
            if (!wp.isStaffed()) {
                continue;
            }
            switch (wp.type()) {
                // Only these four types produce food, and only while staffed; all other workplace
                // types add nothing.
                case FARM_OFFICE, RANCH, FISHERY, BAKERY -> foodWorkplaces++;
                default -> {
                }
            }
        }
        // Integer percentage of food workplaces per need unit, capped: with 2 units, 1 food
        // workplace gives 50 and 3 give 150, capped to 100.
        foodScore = Math.min(100, 100 * foodWorkplaces / needUnits);
        // fun = aesthetics / 10 + fun service points
        int fun = aesthetics / 10;
        int safety = 0;
        // Every service whose need is not FUN counts toward safety.
        for (ServiceType type : services.values()) {
            if (type.need == ServiceType.Need.FUN) {
                fun += type.points;
            } else {
                safety += type.points;
            }
        }
        // Each need unit wants 3 points for a full score: 8 residents give 2 units, so 6 points
        // are needed, and 4 points give 100*4/6 = 66.
        funScore = Math.min(100, 100 * fun / (needUnits * 3));
        safetyScore = Math.min(100, 100 * safety / (needUnits * 3));
        // Small settlements are too close to be grumpy — floor every need at
        // a reasonable level until they're big enough for demand to matter.
        if (pop <= 3) {
            foodScore = Math.max(foodScore, 70);
            funScore = Math.max(funScore, 70);
            safetyScore = Math.max(safetyScore, 70);
        }
        // Truncated average: food 100, fun 70, safety 70 gives 80.
        satisfaction = (foodScore + funScore + safetyScore) / 3;
        setDirty();
    }

    // ── research effects ──

    /** Income multiplier from production research. */
    public double researchIncomeMultiplier() {
        // Bonuses add rather than multiply: both researched gives 1.0 + 0.25 + 0.5 = 1.75.
        double m = 1.0;
        if (hasResearch(ResearchNode.CROP_ROTATION.id())) m += 0.25;
        if (hasResearch(ResearchNode.MECHANIZATION.id())) m += 0.5;
        return m;
    }

    /** Daily skill‑level gain, from skill research. */
    public int skillGainPerDay() {
        return hasResearch(ResearchNode.GUILD_SYSTEM.id()) ? 2 : 1;
    }

    /** Flat bonus to development point rewards. */
    public int developmentPointsBonus() {
        return hasResearch(ResearchNode.CIVIC_PRIDE.id()) ? 2 : 0;
    }

    /** Industrial‑zone bonus, raised by urban planning research. */
    public double industrialZoneBonus() {
        // Base 0.25 without the research, 0.5 with it.
        return hasResearch(ResearchNode.URBAN_PLANNING.id()) ? 0.5 : 0.25;
    }

    /** Caravan‑profit multiplier from the trade charter research. */
    public double caravanMultiplier() {
        return hasResearch(ResearchNode.TRADE_CHARTER.id()) ? 1.5 : 1.0;
    }

    // ── immigration helpers ──

    /** A house with a free bed, or null. */
    @Nullable
    public House findFreeHouse() {
        // Returns the first house in scan order whose bed has no resident; each check scans all
        // residents, so cost grows with houses times residents.
        for (House house : houses) {
            if (!isBedTaken(house.bedPos())) {
                return house;
            }
        }
        return null;
    }
}
