/*
 * Checks workplace blocks: using one hires the nearest free resident or recruits a villager into a
 * free house, shows its worker and goods chain, and lets the worker go on sneak-click or when
 * broken. Each test gets its own world and a workplace at pos; helpers place residents and
 * villagers at x positions along z 0, so their distance to pos decides the hire order. The last
 * test checks every WorkplaceType's goods against the item registry.
 */
package dev.bradevan.renristown.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModEntities;
import dev.bradevan.renristown.town.WorkplaceType;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 12 (workplaces), the hire search's ordering and the workplace types' goods. */
class WorkplaceJobTest {
    private final TestWorld w = new TestWorld();
    private final BlockPos pos = new BlockPos(0, 64, -2);

    /**
     * Founds a town at (10, 64, 10), then places the block registered under the type's id at pos
     * and empties the hand.
     */
    private void town(WorkplaceType type) {
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 10));
        w.place(BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("renristown", type.id())), pos);
        w.hold(Items.AIR);
    }

    /**
     * Makes a named resident at (x, 64, 0) with a null third argument to initResident, and adds it
     * to the level.
     */
    private ResidentEntity resident(String name, double x) {
        ResidentEntity r = ModEntities.RESIDENT.get().create(w.level);
        r.initResident(w.level.random, name, null);
        r.moveTo(x, 64, 0, 0, 0);
        w.level.addFreshEntity(r);
        return r;
    }

    private Villager villager(double x, VillagerProfession profession) {
        Villager v = EntityType.VILLAGER.create(w.level);
        v.setVillagerData(new VillagerData(profession));
        v.moveTo(x, 64, 0, 0, 0);
        w.level.addFreshEntity(v);
        return v;
    }

    @Test
    void workplaceHiresTheNearestResidentShowsItsChainFiresAndClears() {
        town(WorkplaceType.BAKERY);
        assertEquals(WorkplaceType.BAKERY, w.town().getWorkplace(pos).type());
        resident("Far", 20);
        // Residents at x 8 and x 20; the one at 8 is nearer to pos and is hired.
        ResidentEntity near = resident("Near", 8);
        w.use(pos);
        assertEquals("Near now works at the Bakery.", w.lastChat());
        assertEquals(pos, near.getJobPos());
        w.use(pos);
        // A second use on a staffed workplace reports its worker, daily output value and goods.
        assertEquals(List.of("Bakery - worker: Near, output value 10 a day.", "Takes Wheat×3, makes Bread×2."), w.lastChat(2));

        w.player.setShiftKeyDown(true);
        // Sneak-use dismisses the worker, clearing its job position and the workplace's staffing.
        w.use(pos);
        assertEquals("The worker was let go.", w.lastChat());
        assertNull(near.getJobPos());
        assertFalse(w.town().getWorkplace(pos).isStaffed());

        w.player.setShiftKeyDown(false);
        w.use(pos);
        // A plain use rehires, then breaking the block must clear the job again and drop the
        // workplace from the town.
        w.player.breakBlock(pos);
        assertNull(near.getJobPos());
        assertNull(w.town().getWorkplace(pos));
    }

    @Test
    void villagerIsRecruitedIntoAFreeHouseUnlessTheTownIsFullOrHasNone() {
        // The smithy is placed before any hall, so recruiting the villager is refused and the
        // villager stays.
        w.place(ModBlocks.SMITHY.get(), pos);
        w.hold(Items.AIR);
        Villager villager = villager(5, VillagerProfession.NITWIT);
        w.use(pos);
        assertEquals("There is no town yet. Place a Town Hall first.", w.lastChat());
        assertFalse(villager.isRemoved());
        assertFalse(w.town().getWorkplace(pos).isStaffed());
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 10));
        w.hold(Items.AIR);
        // Six residents with random ids fill the cap of 6; clearing them then leaves only the lack
        // of a free house to block recruiting.
        for (int i = 0; i < 6; i++) w.town().assignHouse(UUID.randomUUID(), new BlockPos(i, 0, 0));
        w.use(pos);
        assertEquals("The town is full (population cap 6).", w.lastChat());
        w.town().residents().clear();
        w.use(pos);
        assertEquals("There is no free house for a new resident.", w.lastChat());

        // With a free house, the villager is removed and a new resident takes the bed and the
        // smithy job, and the first sound played is the celebration at the villager's spot (5, 64,
        // 0).
        BlockPos bed = w.house(20, 20);
        w.use(pos);
        ResidentEntity hired = (ResidentEntity) w.level.getEntity(w.town().getWorkplace(pos).worker());
        assertEquals(hired.getName().getString() + " moved in to work at the Smithy.", w.lastChat());
        assertEquals(List.of(bed, pos), List.of(hired.getHomeBed(), hired.getJobPos()));
        assertTrue(villager.isRemoved());
        assertEquals(new ServerLevel.SentSound(new BlockPos(5, 64, 0), SoundEvents.VILLAGER_CELEBRATE), w.level.sounds.get(0));
    }

    @Test
    void noCandidateCountsWhoWasPassedOver() {
        town(WorkplaceType.FISHERY);
        // Four candidates, each passed over for its own reason: a resident with a job, a resident
        // who grows up on day 99, a baby villager and a villager with a trade; the message counts
        // them as 1 employed, 2 children and 1 traded.
        resident("Busy", 5).setJob(pos.above(5));
        resident("Kid", 6).setGrowUpDay(99);
        villager(7, VillagerProfession.NONE).setBaby(true);
        villager(8, VillagerProfession.FARMER);
        w.use(pos);
        assertEquals(List.of("Nobody can be hired here.",
                "Seen 4: 1 employed, 2 children (within 128 blocks); 1 villager(s) already have a trade."), w.lastChat(2));
    }

    @Test
    void hireSearchTakesResidentsBeforeNearerVillagersThenTheNearer() {
        town(WorkplaceType.RANCH);
        // The villager at x 1 is nearer than either resident, yet residents go first, nearer
        // first: Near takes this ranch and Far the next.
        villager(1, VillagerProfession.NONE);
        resident("Far", 20);
        resident("Near", 10);
        w.use(pos);
        w.place(ModBlocks.RANCH.get(), pos.west());
        w.hold(Items.AIR);
        w.use(pos.west());
        assertEquals(List.of("Near now works at the Ranch.", "Far now works at the Ranch."), w.lastChat(2));
    }

    @Test
    void workplaceTypesTradeRegisteredGoodsAndValueTheirOutputs() {
        for (WorkplaceType t : WorkplaceType.ALL) {
            // A type is in the PRIMARY stage exactly when it takes no inputs.
            assertEquals(t.stage == WorkplaceType.Stage.PRIMARY, t.inputs.isEmpty(), t.id());
            for (var io : List.of(t.inputs, t.outputs))
                io.keySet().forEach(id -> assertNotEquals(Items.AIR, BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), id));
        }
        // Inputs keep their declared order, and outputs cannot be changed at runtime.
        assertEquals(List.of("minecraft:raw_iron", "minecraft:coal"), List.copyOf(WorkplaceType.SMELTER.inputs.keySet()));
        assertThrows(UnsupportedOperationException.class, () -> WorkplaceType.SAWMILL.outputs.put("minecraft:stone", 1));
        assertEquals(List.of(12, 8, 32), List.of(WorkplaceType.FARM_OFFICE.outputValue(),
                WorkplaceType.LUMBER_CAMP.outputValue(), WorkplaceType.SMITHY.outputValue()));
    }
}
