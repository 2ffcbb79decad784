/*
 * Tests that a town, its residents and a harvest box survive a save and a load. Wide town state is
 * built up: stock, zones, research, services, antennas, amenities, treasury and rank, along with
 * resident skills, a spouse and a grow-up day. The whole server is then saved to a tag and loaded
 * into a new MinecraftServer. Town and entities are compared by the string form of their saved
 * tags, so any saved field that changes makes the test fail.
 */
package dev.bradevan.renristown.town;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.blockentity.HarvestBoxBlockEntity;
import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 27: the town and its residents come back the same after a save and a new server loading it. */
class SaveLoadTest {
    private static String town(ServerLevel level) {
        // Serialises the level's town data into a fresh tag and compares it as text.
        return TownData.get(level).save(new CompoundTag(), HolderLookup.Provider.EMPTY).toString();
    }

    private static String entity(Entity e) {
        CompoundTag tag = new CompoundTag();
        e.save(tag);
        return tag.toString();
    }

    @Test
    void townResidentsAndHarvestBoxComeBackAfterSaveAndLoad() {
        TestWorld w = new TestWorld();
        w.foundTown();
        ResidentEntity a = w.resident(10, 0), b = w.resident(16, 0);
        BlockPos job = new BlockPos(-12, 64, 8), box = new BlockPos(-12, 64, 12);
        w.place(ModBlocks.FARM_OFFICE.get(), job);
        w.use(job);
        w.place(ModBlocks.HARVEST_BOX.get(), box);
        ((HarvestBoxBlockEntity) w.level.getBlockEntity(box)).insert(new ItemStack(Items.CARROT, 7));
        w.hold(Items.BREAD);
        w.player.interactWith(b);
        a.addJobSkill(3);
        a.setSpouseId(b.getUUID());
        b.setGrowUpDay(4);
        TownData t = w.town();
        t.addStock("minecraft:wheat", 12);
        t.addZone(Zone.of(new BlockPos(-3, 64, -3), new BlockPos(3, 64, 3), ZoneType.INDUSTRIAL));
        t.addDevelopmentPoints(30);
        t.unlockResearch(ResearchNode.CROP_ROTATION.id());
        t.addService(new BlockPos(0, 64, 20), ServiceType.CLINIC);
        t.addAntenna(new BlockPos(5, 64, 5));
        t.addAmenity(new BlockPos(4, 64, 4), 3);
        t.addTreasury(250);
        t.setRank(TownRank.VILLAGE);
        t.recomputeNeeds(0);
        // Runs 20 ticks before saving so the saved state includes what the server does on those
        // ticks.
        w.server.tick(20);
        CompoundTag save = w.server.save();
        // Builds a second server from the saved tag alone; its overworld is compared with the
        // first.
        ServerLevel loaded = new MinecraftServer(save).overworld();
        assertEquals(town(w.level), town(loaded));
        assertEquals(entity(a), entity(loaded.getEntity(a.getUUID())));
        assertEquals(entity(b), entity(loaded.getEntity(b.getUUID())));
        assertEquals(b.getBoundingBox().maxY - b.getBoundingBox().minY, // the baby keeps its size
                loaded.getEntity(b.getUUID()).getBoundingBox().maxY - loaded.getEntity(b.getUUID()).getBoundingBox().minY);
        // The 7 carrots inserted into the harvest box are still in its first slot.
        assertEquals(7, ((HarvestBoxBlockEntity) loaded.getBlockEntity(box)).getItem(0).getCount());
    }
}
