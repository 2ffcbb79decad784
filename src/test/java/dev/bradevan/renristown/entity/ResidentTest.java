/*
 * Exercises residents in a running test world: the day schedule of work, park leisure, going home
 * and sleeping, small talk and the pull back home, the farm worker's whole cycle around a harvest
 * box, talking and gifts once a day, death, name picking and loading saved data that lacks keys.
 * Most tests set the day time and then tick the server until a condition holds, with a cap so a
 * stuck resident fails instead of hanging.
 */
package dev.bradevan.renristown.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.blockentity.HarvestBoxBlockEntity;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.town.ServiceType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Jobs 21 and 22: resident life, talk and gifts; and the rules of names and the resident's saved data. */
class ResidentTest {
    private final TestWorld w = new TestWorld();

    /** Ticks until the condition holds, at most max ticks; false when it never did. */
    static boolean tickUntil(TestWorld w, int max, BooleanSupplier done) {
        // Stops as soon as the condition holds, so the cap is only an upper bound.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) w.server.tick();
        // Checked once more after the loop, so a condition first met on the final tick still
        // counts.
        return done.getAsBoolean();
    }

    /** Rewrites the resident's saved data with the given keys, as a save edited and loaded again would. */
    static void reload(ResidentEntity r, String... keyValues) {
        CompoundTag tag = new CompoundTag();
        // Saving first keeps every key not named here at its current value.
        r.save(tag);
        // Arguments come in key, value pairs; an odd count would read past the end and throw.
        for (int i = 0; i < keyValues.length; i += 2) tag.putString(keyValues[i], keyValues[i + 1]);
        r.load(tag);
    }

    private static double dist(ResidentEntity r, BlockPos p) {
        // Measures to the block's centre in x and z but to its floor in y.
        return Math.sqrt(r.distanceToSqr(p.getX() + 0.5, p.getY(), p.getZ() + 0.5));
    }

    @Test
    void scheduleWorkLeisureOnParkSeatHomeAndSleepWithNightLight() {
        w.foundTown();
        ResidentEntity r = w.resident(10, 0);
        reload(r, "Personality", "EASYGOING");
        BlockPos bed = r.getHomeBed(), job = new BlockPos(20, 64, 12), park = new BlockPos(0, 64, 20);
        w.place(ModBlocks.BAKERY.get(), job);
        // Using the placed bakery is expected to make it this resident's job.
        w.use(job);
        assertEquals(job, r.getJobPos());
        w.level.setDayTime(2000);
        // Day time 2000 is work time, and the resident must reach the job within 300 ticks.
        assertTrue(tickUntil(w, 300, () -> dist(r, job) <= 3));
        // leisure: the favourite park, though the bathhouse is nearer; the park's bench is a seat
        w.town().addService(new BlockPos(20, 64, 14), ServiceType.BATHHOUSE);
        w.town().addService(park, ServiceType.PARK);
        // Stairs two blocks east of the park serve as its bench.
        w.set(park.offset(2, 0, 0), Blocks.OAK_STAIRS);
        // At 11000 the resident goes to the park and sits; at 12000 it gets up and walks home.
        w.level.setDayTime(11000);
        assertTrue(tickUntil(w, 400, r::isPassenger));
        assertInstanceOf(SeatEntity.class, r.getVehicle());
        w.level.setDayTime(12000);
        assertTrue(tickUntil(w, 400, () -> dist(r, bed) <= 2));
        assertFalse(r.isPassenger());
        w.level.setDayTime(13000);
        w.server.tick();
        // At 13000 it sleeps and a light block appears over the bed; at 23500 it wakes and the
        // light is removed.
        assertTrue(r.isSleeping());
        assertTrue(w.level.getBlockState(bed.above()).is(Blocks.LIGHT));
        w.level.setDayTime(23500);
        w.server.tick();
        assertFalse(r.isSleeping());
        assertTrue(w.level.getBlockState(bed.above()).isAir());
    }

    @Test
    void smallTalkShowsLinesThatFadeAndStrayResidentComesHome() {
        w.foundTown();
        ResidentEntity a = w.resident(10, 0), b = w.resident(16, 0);
        // Two residents six blocks apart are expected to exchange lines within 3000 ticks.
        assertTrue(tickUntil(w, 3000, () -> !a.getChatLine().isEmpty() && !b.getChatLine().isEmpty()));
        assertTrue(a.getChatLine().startsWith("smalltalk.renristown."));
        // The stored line is a translation key that has a translation, and the line is expected to
        // fade within 70 more ticks.
        assertNotEquals(a.getChatLine(), Component.translatable(a.getChatLine()).getString());
        assertTrue(tickUntil(w, 70, () -> a.getChatLine().isEmpty() && b.getChatLine().isEmpty()));
        // leash: far from the bed in wander time, the resident walks home
        BlockPos bed = a.getHomeBed();
        a.teleportTo(bed.getX() + 60, 64, bed.getZ());
        // Stopping navigation makes the resident choose the walk home itself rather than finish an
        // earlier path.
        a.getNavigation().stop();
        assertTrue(tickUntil(w, 400, () -> dist(a, bed) < 20));
    }

    @Test
    void farmWorkerHarvestsStoresDeliversReplantsAndPlants() {
        w.foundTown();
        ResidentEntity r = w.resident(10, 0);
        BlockPos office = new BlockPos(-12, 64, 8), boxPos = new BlockPos(-12, 64, 12);
        BlockPos ripe = boxPos.offset(-2, 0, 0), bare = boxPos.offset(-2, 0, 2);
        w.place(ModBlocks.FARM_OFFICE.get(), office);
        w.use(office);
        w.place(ModBlocks.HARVEST_BOX.get(), boxPos);
        w.use(boxPos);
        // Slots 0 and 1 of the open box menu are the box's first two slots; taking slot 1 moves
        // all three carrots to the player and leaves the box slot empty.
        w.player.containerMenu.slots.get(0).set(new ItemStack(Items.WHEAT_SEEDS, 5));
        w.player.containerMenu.slots.get(1).set(new ItemStack(Items.CARROT, 3));
        w.player.takeFromSlot(1);
        HarvestBoxBlockEntity box = (HarvestBoxBlockEntity) w.level.getBlockEntity(boxPos);
        assertTrue(box.getItem(1).isEmpty());
        assertEquals(3, w.player.getInventory().items.stream().filter(st -> st.is(Items.CARROT)).mapToInt(ItemStack::getCount).sum());
        w.set(boxPos.east(), Blocks.CHEST);
        ((Container) w.level.getBlockEntity(boxPos.east())).setItem(0, new ItemStack(Items.WHEAT));
        w.set(ripe.below(), Blocks.FARMLAND);
        w.set(bare.below(), Blocks.FARMLAND);
        w.set(ripe, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));
        w.level.setDayTime(2000);
        // Planting the bare plot comes after harvesting the ripe one, so by then the wheat is
        // replanted at age 0 and the chest holds 1 + 1 = 2 wheat.
        assertTrue(tickUntil(w, 2000, () -> w.level.getBlockState(bare).is(Blocks.WHEAT)));
        assertEquals(0, w.level.getBlockState(ripe).getValue(CropBlock.AGE));
        assertEquals(2, ((Container) w.level.getBlockEntity(boxPos.east())).getItem(0).getCount());
        // 5 seeds + 2 harvested - 1 replanted, all carried out to the field, one of them planted
        assertEquals(5, r.getCarriedSeed().getCount());

        // mixed seeds: beside carrots, the carried wheat seeds go back for the box's carrot; with no carrot
        // left in the box, the next plot there gets what is carried
        box.insert(new ItemStack(Items.CARROT));
        w.set(boxPos.offset(2, 0, 0).below(), Blocks.FARMLAND);
        w.set(boxPos.offset(2, 0, 0), Blocks.CARROTS);
        w.set(boxPos.offset(2, -1, 1), Blocks.FARMLAND);
        assertTrue(tickUntil(w, 2000, () -> w.level.getBlockState(boxPos.offset(2, 0, 1)).is(Blocks.CARROTS)));
        w.set(boxPos.offset(2, -1, -1), Blocks.FARMLAND);
        assertTrue(tickUntil(w, 2000, () -> w.level.getBlockState(boxPos.offset(2, 0, -1)).is(Blocks.WHEAT)));

        // breaking the box drops it and what it holds
        box.insert(new ItemStack(Items.WHEAT, 2));
        int held = 0;
        for (int i = 0; i < box.getContainerSize(); i++) held += box.getItem(i).getCount();
        w.player.breakBlock(boxPos);
        // One more than the items held: breaking the box also drops the box itself.
        assertEquals(held + 1, w.level.getEntitiesOfClass(ItemEntity.class, new AABB(boxPos).inflate(1)).stream()
                .mapToInt(e -> e.getItem().getCount()).sum());
    }

    @Test
    void talkAndGiftsOnceADayAndDeathFreesBedAndJob() {
        w.foundTown();
        ResidentEntity r = w.resident(10, 0);
        reload(r, "Personality", "EASYGOING", "FavoriteFood", "minecraft:apple");
        String name = r.getName().getString();
        BlockPos job = new BlockPos(20, 64, 12);
        w.place(ModBlocks.BAKERY.get(), job);
        w.use(job);
        w.hold(Items.AIR);
        // The first talk of the day raises friendship to 1; a second talk the same day only shows
        // the current level.
        w.player.interactWith(r);
        w.player.interactWith(r);
        assertEquals(List.of("<" + name + "> Oh, hello there! Nice day, isn't it?", "Friendship rose to 1/10!",
                "<" + name + "> Oh, hello there! Nice day, isn't it?", "Friendship: 1/10"), last(4));
        w.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD, 2));
        // Only one bread is given from the stack of two; the second gift the same day is refused.
        w.player.interactWith(r);
        w.player.interactWith(r);
        assertEquals(List.of("<" + name + "> Thank you, that's kind of you!", "Friendship rose to 2/10!",
                "<" + name + "> I've had enough today, thank you."), last(3));
        assertEquals(1, w.player.getMainHandItem().getCount());
        // On the next day the favourite food raises friendship by two, from 2 to 4.
        w.level.setDayTime(24000);
        w.hold(Items.APPLE);
        w.player.interactWith(r);
        assertEquals(List.of("<" + name + "> My favourite! Thank you so much!", "Friendship rose to 4/10!"), last(2));
        // Death announces the resident by name, frees its bed so the population is 0, and clears
        // the worker from its job.
        r.kill();
        assertEquals(name + " has passed away.", w.lastChat());
        assertEquals(0, w.town().population());
        assertNull(w.town().getWorkplace(job).worker());
    }

    /**
     * The last n chat lines, oldest first.
     */
    private List<String> last(int n) {
        List<String> chat = w.chat();
        return chat.subList(chat.size() - n, chat.size());
    }

    @Test
    void namesArePickedFromFreeOnesThenNumbered() {
        RandomSource random = RandomSource.create(1);
        Set<String> taken = new HashSet<>();
        // Eighteen picks are all different names.
        for (int i = 0; i < 18; i++) assertTrue(taken.add(ResidentNames.pick(random, taken)));
        String numbered = ResidentNames.pick(random, taken);
        // With 18 names taken, the next pick is expected to be a taken name with -19 appended; the
        // three characters of the suffix are stripped to find the base.
        assertTrue(numbered.endsWith("-19") && taken.contains(numbered.substring(0, numbered.length() - 3)), numbered);
    }

    @Test
    void loadingFillsMissingDataWithDefaults() {
        w.foundTown();
        ResidentEntity r = w.resident(10, 0);
        r.setJob(new BlockPos(1, 2, 3));
        r.setGrowUpDay(5);
        String favourite = r.getFavoriteFood();
        // An empty tag gives the defaults: easygoing, the same favourite food, the bed at the
        // resident's spot, no job, an adult and variant 0.
        r.load(new CompoundTag());
        assertEquals(ResidentEntity.Personality.EASYGOING, r.getPersonality());
        assertEquals(favourite, r.getFavoriteFood());
        assertEquals(new BlockPos(10, 64, 0), r.getHomeBed());
        assertNull(r.getJobPos());
        assertFalse(r.isChildResident());
        assertEquals(0, r.getVariant());
        reload(r, "Personality", "GRUMPY");
        // The string GRUMPY also loads as easygoing.
        assertEquals(ResidentEntity.Personality.EASYGOING, r.getPersonality());
        // talk and gift days default to never: both count today
        w.player.interactWith(r);
        w.hold(Items.COD);
        w.player.interactWith(r);
        assertEquals(2, r.getFriendship());
    }
}
