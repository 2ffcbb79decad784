/*
 * Tests the town's 600-tick pass and its once-a-day steps. Each test starts from a hall at HALL
 * and a fixed random seed. passesUntil runs passes without letting the day advance, and nextDay
 * jumps to the next morning and runs one pass. Together they let a test stay within one day or
 * step whole days. The tests cover newcomers, rank-up, rehousing, production, the caravan sale,
 * tourists, marriage, births, growing up, gifts, the once-a-day guard and residents leaving when
 * unhappy.
 */
package dev.bradevan.renristown.town;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.entity.TouristEntity;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModEntities;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Jobs 8 to 10: what the town does every 600 ticks and once a day, and the day gates. */
class TownCycleJobTest {
    static final BlockPos HALL = new BlockPos(0, 64, 5);
    private final TestWorld w = new TestWorld();

    {
        // An instance initialiser, so each test gets its own world, hall and random seed of 7,
        // which makes outcomes that depend on chance repeatable.
        w.place(ModBlocks.TOWN_HALL.get(), HALL);
        w.level.random.setSeed(7);
    }

    /** Runs 600-tick passes within the same day until the condition holds, at most max of them. */
    private void passesUntil(int max, BooleanSupplier done) {
        long time = w.level.getDayTime();
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            w.server.tick(600);
            // Resetting the day time after each pass keeps all passes on the same day, so daily
            // steps do not fire.
            w.level.setDayTime(time);
        }
        // Fails the test if the condition still does not hold after max passes.
        assertTrue(done.getAsBoolean());
    }

    /** Jumps to the next morning and runs one pass. */
    private void nextDay() {
        // Rounds down to the start of the day, then adds one day; for example, 30000 becomes 24000
        // and then 48000.
        w.level.setDayTime(w.level.getDayTime() / 24000 * 24000 + 24000);
        w.server.tick(600);
    }

    /** Runs days until the condition holds, at most max of them. */
    private void daysUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) nextDay();
        assertTrue(done.getAsBoolean());
    }

    private List<ResidentEntity> residents() { return w.level.getEntities(ModEntities.RESIDENT.get(), e -> true); }

    @Test
    void passesBringNewcomersRehouseAndRankUp() {
        List<BlockPos> beds = List.of(w.house(10, 10), w.house(20, 10), w.house(30, 10), w.house(40, 10));
        // Four houses fill up through passes until the town reaches Village, which sets the radius
        // to 80.
        passesUntil(100, () -> w.town().getRank() == TownRank.VILLAGE);
        assertEquals(4, w.town().population());
        assertEquals(4, residents().size());
        assertTrue(residents().stream().allMatch(r -> beds.contains(r.getHomeBed())));
        assertTrue(w.chat().contains(residents().get(0).getName().getString() + " moved into Tester's Town."), w.chat().toString());
        assertTrue(w.chat().contains("Tester's Town is now a Village! Population cap 10, radius 80."));
        assertEquals(80, w.town().getRadius());

        // A resident whose bed is broken moves to a free house, or leaves when there is none.
        ResidentEntity moved = residents().get(0);
        String name = moved.getName().getString();
        BlockPos spare = w.house(50, 10);
        w.player.breakBlock(moved.getHomeBed());
        // A single pass after the bed breaks moves the resident into the spare house.
        passesUntil(1, () -> spare.equals(moved.getHomeBed()));
        assertEquals(name + " moved into another house.", w.lastChat());
        w.player.breakBlock(spare);
        // With the spare bed broken too, and no free house left, the next pass removes the
        // resident.
        passesUntil(1, moved::isRemoved);
        assertEquals(name + " had no home and left town.", w.lastChat());
        assertEquals(3, w.town().population());
    }

    @Test
    void eachDayWorkplacesProduceAndTheCaravanComes() {
        w.house(10, 10);
        w.house(20, 10);
        // Two residents are needed to staff the sawmill and the smelter.
        passesUntil(60, () -> w.town().population() == 2);
        BlockPos sawmill = new BlockPos(-10, 64, 5);
        w.place(ModBlocks.SAWMILL.get(), sawmill);
        w.place(ModBlocks.SMELTER.get(), new BlockPos(-14, 64, 5));
        w.set(sawmill.north(), Blocks.CHEST);
        w.hold(Items.AIR);
        w.use(sawmill);
        w.use(new BlockPos(-14, 64, 5));
        assertEquals(2, w.town().employedCount());
        w.town().addZone(Zone.of(sawmill.offset(-2, 0, -2), sawmill.offset(2, 0, 2), ZoneType.INDUSTRIAL));
        // Three logs are in stock, and one remains after the day.
        w.town().addStock("minecraft:oak_log", 3);
        nextDay();
        // 8 planks x 1.25 for the industrial zone: 4 into the chest, 6 into the warehouse.
        ItemStack chest = ((Container) w.level.getBlockEntity(sawmill.north())).getItem(0);
        assertTrue(chest.is(Items.OAK_PLANKS) && chest.getCount() == 4, chest.toString());
        assertEquals(6, w.town().stockOf("minecraft:oak_planks"));
        assertEquals(1, w.town().stockOf("minecraft:oak_log"));
        long worth = w.town().warehouseValue();
        assertEquals("Day's work: 1 workplace(s) produced, 1 idle. Warehouse worth " + worth + " coins.", w.chat().get(w.chat().size() - 1));
        // After the first production day the town has 4 development points and satisfaction 70.
        assertEquals(4, w.town().getDevelopmentPoints());
        assertEquals(70, w.town().getSatisfaction());
        nextDay();
        nextDay();
        // Two more days bring the caravan: the treasury gains exactly the warehouse's worth and
        // the warehouse is emptied.
        assertEquals(worth, w.town().getTreasury());
        assertEquals(0, w.town().warehouseKinds());
        assertTrue(w.chat().contains("A caravan bought the warehouse for " + worth + " coins. Treasury: " + worth + "."));
        assertEquals(1, w.level.getEntitiesOfClass(WanderingTrader.class, new AABB(HALL).inflate(8)).size());
        w.town().addService(new BlockPos(30, 64, 30), ServiceType.PARK);
        // Tourists are awaited only after a park service is added, for up to 80 days.
        daysUntil(80, () -> !w.level.getEntitiesOfClass(TouristEntity.class, new AABB(HALL).inflate(8)).isEmpty());
    }

    @Test
    void dailyLifeMarriesBearsGrowsPlantsAndGives() {
        w.house(10, 10);
        w.house(20, 10);
        passesUntil(60, () -> w.town().population() == 2);
        ResidentEntity friend = residents().get(0);
        CompoundTag tag = new CompoundTag();
        friend.save(tag);
        tag.putInt("Friendship", 9);
        // Raises friendship by editing the resident's saved tag and loading it back into the same
        // entity.
        friend.load(tag);
        String name = friend.getName().getString();
        // Population 3 with no child left means a baby was born and has grown up; the gift line is
        // waited for as well.
        daysUntil(60, () -> w.town().population() == 3 && residents().stream().noneMatch(ResidentEntity::isChildResident)
                && w.chat().stream().anyMatch(l -> l.startsWith(name + " brought a gift to the warehouse: ")));
        List<String> chat = w.chat();
        assertTrue(chat.stream().anyMatch(l -> l.endsWith(" got married!")), chat.toString());
        String baby = chat.stream().filter(l -> l.contains(" welcomed a baby: ")).findFirst().orElseThrow();
        // The baby's name lies between ": " and the final character; "… welcomed a baby: Ann."
        // would give "Ann".
        assertTrue(chat.contains(baby.substring(baby.indexOf(": ") + 2, baby.length() - 1) + " has grown up."), chat.toString());
        assertTrue(w.town().warehouseKinds() > 0);
        assertTrue(w.level.placedBlocks().values().stream().anyMatch(s -> s.is(BlockTags.SMALL_FLOWERS)));
    }

    /**
     * Counts the daily production reports in chat.
     */
    private long production() { return w.chat().stream().filter(l -> l.startsWith("Day's work: 1 workplace(s) produced")).count(); }

    @Test
    void economyAndLifeRunOnceADayAfterTheFirstRecordedDay() {
        BlockPos bed = w.house(10, 10);
        // Spawns the resident straight into a house, so no passes are needed to fill it.
        ResidentManager.spawnResident(w.level, w.town(), new House(bed, 18, 1, 8), bed.above());
        BlockPos camp = new BlockPos(-10, 64, 5);
        w.place(ModBlocks.LUMBER_CAMP.get(), camp);
        w.hold(Items.AIR);
        w.use(camp);
        w.server.tick(600);
        assertEquals(0, production());
        // A pass on day 0 neither produces nor moves the last social day past 0.
        assertEquals(0, w.town().getLastSocialDay());
        nextDay();
        w.server.tick(600);
        assertEquals(1, production());
        // A second pass on day 1 adds no second report, so production runs once on day 1 and the
        // social day is recorded as 1.
        assertEquals(1, w.town().getLastSocialDay());
        nextDay();
        assertEquals(2, production());
        w.level.setDayTime(24000);
        w.server.tick(600);
        assertEquals(3, production());
        // Turning the clock back to day 1 after day 2 makes production run again, while the social
        // day stays at 1.
        assertEquals(1, w.town().getLastSocialDay());
    }

    @Test
    void anUnhappyTownLosesAResident() {
        for (int i = 0; i < 4; i++) {
            BlockPos bed = w.house(10 + 10 * i, 10);
            // Four residents are spawned into houses scored 8.
            ResidentManager.spawnResident(w.level, w.town(), new House(bed, 18, 1, 8), bed.above());
        }
        w.server.tick(600);
        // Within 20 days one resident leaves, bringing the population to 3.
        daysUntil(20, () -> w.town().population() == 3);
        assertEquals(3, residents().size());
        assertTrue(w.chat().stream().anyMatch(l -> l.endsWith(" was unhappy and left town.")));
    }
}
