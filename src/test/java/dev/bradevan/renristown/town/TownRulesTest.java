/*
 * Unit tests that pin the town rules using small hand-built towns. Helpers lay out houses ten
 * blocks apart, fill the first few with random residents and staff workplaces. Each test then
 * checks one area: rank thresholds, the advisor's ordering and three-item cut, need scores and
 * their average, amenity counting by distance, all-or-nothing stock removal, and which overlapping
 * zone wins. Tests that read need scores call recomputeNeeds first.
 */
package dev.bradevan.renristown.town;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.town.TownAdvisor.Advice;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** The rules the town's jobs rest on: ranks, the advisor, needs, aesthetics, stock and zones. */
class TownRulesTest {
    /** A town with the given houses (all of one comfort), the first taken ones occupied. */
    private static TownData town(int houses, int comfort, int taken) {
        TownData town = new TownData();
        town.setHouses(IntStream.range(0, houses).mapToObj(i -> new House(new BlockPos(i * 10, 64, 0), 18, 1, comfort)).toList(), 0);
        // Uses the same x = i * 10 positions as the houses, so the first taken houses are the ones
        // that get a random resident.
        for (int i = 0; i < taken; i++) town.assignHouse(UUID.randomUUID(), new BlockPos(i * 10, 64, 0));
        return town;
    }

    private static void staff(TownData town, BlockPos pos, WorkplaceType type) {
        town.addWorkplace(pos, type);
        // getWorkplace looks up the entry that addWorkplace just made at pos, so the worker can
        // only be set after the add.
        town.getWorkplace(pos).setWorker(UUID.randomUUID());
    }

    /**
     * Drops the first 18 characters of each advice key and appends its argument, giving short
     * strings such as no_vacancy0 or need_fun33 to compare.
     */
    private static List<String> keys(List<Advice> advice) { return advice.stream().map(a -> a.key().substring(18) + a.arg()).toList(); }

    @Test
    void rankEvaluateIsMetAndNext() {
        assertEquals(TownRank.HAMLET, TownRank.evaluate(0, 0, 0, 0));
        assertEquals(TownRank.VILLAGE, TownRank.evaluate(12, 9, 30, 1));
        assertEquals(TownRank.TOWN, TownRank.evaluate(8, 8, 25, 2));
        assertEquals(TownRank.METROPOLIS, TownRank.evaluate(22, 22, 120, 8));
        // Each false line below lowers one argument by one from 14, 14, 60, 5. So every CITY bound
        // is met exactly at those values and missed one below.
        assertTrue(TownRank.CITY.isMet(14, 14, 60, 5));
        assertFalse(TownRank.CITY.isMet(13, 14, 60, 5));
        assertFalse(TownRank.CITY.isMet(14, 13, 60, 5));
        assertFalse(TownRank.CITY.isMet(14, 14, 59, 5));
        assertFalse(TownRank.CITY.isMet(14, 14, 60, 4));
        assertEquals(TownRank.VILLAGE, TownRank.HAMLET.next());
        assertEquals(TownRank.METROPOLIS, TownRank.CITY.next());
        // The top rank has no next rank.
        assertNull(TownRank.METROPOLIS.next());
    }

    @Test
    void advisorLeadsWithUrgentItemsAndKeepsThree() {
        TownData town = town(4, 10, 4);
        town.recomputeNeeds(0);
        // Pool: no_vacancy (urgent), low_comfort, low_aesthetics, need_food (urgent), no_workplace.
        assertEquals(List.of("no_vacancy0", "need_food0", "low_comfort10"), keys(TownAdvisor.advise(town, 4, 6, 0, 0)));
        // Calls advise a second time on the unchanged town and expects the same result. Both
        // urgent items come first in pool order, then the first info item, with low_aesthetics and
        // no_workplace cut by the three-item limit.
        assertEquals(List.of(TownAdvisor.LEVEL_URGENT, TownAdvisor.LEVEL_URGENT, TownAdvisor.LEVEL_INFO),
                TownAdvisor.advise(town, 4, 6, 0, 0).stream().map(Advice::level).toList());
    }

    @Test
    void advisorBranches() {
        // A town with no houses gets the single no_house line, whatever counts are passed.
        assertEquals(List.of("no_house0"), keys(TownAdvisor.advise(town(0, 0, 0), 3, 6, 0, 0)));

        TownData vacant = town(2, 20, 1);
        vacant.addWorkplace(new BlockPos(50, 64, 0), WorkplaceType.FISHERY);
        // One of two houses free and an unstaffed fishery give a vacancy line and a hire line,
        // each with argument 1.
        assertEquals(List.of("vacancy1", "hire1"), keys(TownAdvisor.advise(vacant, 1, 6, 0, 4)));

        // Full at the cap: neither growth line, only the cap.
        assertEquals(List.of("pop_cap6", "no_workplace0"), keys(TownAdvisor.advise(town(1, 20, 1), 6, 6, 0, 2)));

        // Food and safety are met, fun (1 point of 3) is lowest: info below 50.
        TownData bored = town(4, 20, 4);
        staff(bored, new BlockPos(50, 64, 0), WorkplaceType.FARM_OFFICE);
        bored.addService(new BlockPos(60, 64, 0), ServiceType.SHOP);
        bored.addService(new BlockPos(70, 64, 0), ServiceType.CLINIC);
        bored.recomputeNeeds(8);
        List<Advice> advice = TownAdvisor.advise(bored, 4, 6, 0, 8);
        // need_fun33 is 1 of 3 points as a whole percent, 100 / 3 = 33. no_vacancy still leads
        // because all four houses are taken.
        assertEquals(List.of("no_vacancy0", "need_fun33"), keys(advice));
        assertEquals(TownAdvisor.LEVEL_INFO, advice.get(1).level());
    }

    @Test
    void recomputeNeedsScoresAndAverages() {
        TownData town = town(5, 20, 5);
        // Five residents are two need units.
        staff(town, new BlockPos(50, 64, 0), WorkplaceType.BAKERY);
        staff(town, new BlockPos(60, 64, 0), WorkplaceType.SAWMILL);
        town.addService(new BlockPos(70, 64, 0), ServiceType.PARK);
        town.addService(new BlockPos(80, 64, 0), ServiceType.CLINIC);
        town.recomputeNeeds(25);
        assertEquals(50, town.getFoodScore());
        assertEquals(66, town.getFunScore());
        assertEquals(50, town.getSafetyScore());
        // Satisfaction here is the integer mean of the three scores: (50 + 66 + 50) / 3 = 166 / 3
        // = 55.
        assertEquals(55, town.getSatisfaction());

        TownData small = town(2, 20, 2);
        small.recomputeNeeds(0);
        // With two residents and no workplace or service, every score and the satisfaction read
        // 70.
        assertEquals(List.of(70, 70, 70, 70), List.of(small.getFoodScore(), small.getFunScore(), small.getSafetyScore(), small.getSatisfaction()));
        TownData empty = town(2, 20, 0);
        empty.recomputeNeeds(0);
        // With no residents at all, satisfaction is 100, unlike the 70 of the two-resident town
        // that has the same lack of services.
        assertEquals(100, empty.getSatisfaction());
    }

    @Test
    void aestheticsCountsAmenitiesUpToTheRadius() {
        TownData town = new TownData();
        BlockPos c = new BlockPos(0, 64, 0);
        town.addAmenity(c.offset(6, 0, 8), 5);
        town.addAmenity(c.offset(-6, 0, 8), 3);
        town.addAmenity(c.offset(6, 0, 9), 7);
        // The first two amenities sit at 6² + 8² = 100, exactly radius 10, and count: 5 + 3 = 8.
        // The third, at 6² + 9² = 117, is left out, so the radius is inclusive.
        assertEquals(8, town.aestheticsScore(c, 10));
        town.removeAmenity(c.offset(-6, 0, 8));
        // Removing by position drops the 3, leaving 5.
        assertEquals(5, town.aestheticsScore(c, 10));
    }

    @Test
    void stockIsTakenAllOrNothing() {
        TownData town = new TownData();
        town.addStock("minecraft:coal", 3);
        // Adding zero changes nothing, as the later reads of 3 show.
        town.addStock("minecraft:coal", 0);
        // Asking for more than is held fails and takes nothing, so the 3 remain.
        assertFalse(town.removeStock("minecraft:coal", 4));
        assertEquals(3, town.stockOf("minecraft:coal"));
        assertTrue(town.hasAll(Map.of("minecraft:coal", 3)));
        // One missing item makes hasAll false even when the other item is covered.
        assertFalse(town.hasAll(Map.of("minecraft:coal", 1, "minecraft:raw_iron", 1)));
        assertTrue(town.removeStock("minecraft:coal", 2));
        assertEquals(1, town.stockOf("minecraft:coal"));
        assertTrue(town.removeStock("minecraft:coal", 1));
        // Taking the last unit removes coal from the count of kinds.
        assertEquals(0, town.warehouseKinds());
    }

    @Test
    void zoneAtTakesTheFirstZoneAdded() {
        TownData town = new TownData();
        // Corners given high to low still make a zone that covers (10, 10).
        town.addZone(Zone.of(new BlockPos(10, 64, 10), new BlockPos(0, 64, 0), ZoneType.INDUSTRIAL));
        town.addZone(Zone.of(new BlockPos(5, 64, 5), new BlockPos(20, 64, 20), ZoneType.PUBLIC));
        // The point (10, 10) lies in both zones and the first zone added wins. It matches even at
        // y 70, above the corners' y 64.
        assertEquals(ZoneType.INDUSTRIAL, town.zoneAt(new BlockPos(10, 70, 10)));
        // The point (11, 5) lies only inside the second zone.
        assertEquals(ZoneType.PUBLIC, town.zoneAt(new BlockPos(11, 64, 5)));
        // The point (21, 0) is outside both zones, so the lookup gives null.
        assertNull(town.zoneAt(new BlockPos(21, 64, 0)));
    }
}
