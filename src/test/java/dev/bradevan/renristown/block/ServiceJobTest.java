/*
 * Checks that a service block is only built inside a town and completes once the facility scanner
 * finds its nearby needs, and pins down the scanner's rules. FacilityScanner is called directly
 * with a fixed centre C to show which blocks count: those in a box above the centre, lights by
 * brightness, and placed water.
 */
package dev.bradevan.renristown.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.town.FacilityScanner;
import dev.bradevan.renristown.town.ServiceType;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;

import org.junit.jupiter.api.Test;

/** Job 11 (services) and the facility scanner's rules. */
class ServiceJobTest {
    private static final BlockPos C = new BlockPos(0, 64, 0);

    /**
     * Turns the scanner's map of missing needs into "name count" strings; substring(25) cuts a
     * fixed-length prefix off each description key so only the short need name stays, in the map's
     * own order.
     */
    private static List<String> missing(TestWorld w, ServiceType type) {
        return FacilityScanner.missing(w.level, C, type).entrySet().stream()
                .map(e -> e.getKey().descKey().substring(25) + " " + e.getValue()).toList();
    }

    @Test
    void clinicIsBuiltInsideTheTownAndTellsTheMood() {
        TestWorld w = new TestWorld();
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 10));
        BlockPos far = new BlockPos(200, 64, 0);
        // At x 200 the clinic is beyond the radius of 64 from the hall at (10, 64, 10), so using
        // it reports that and starts no construction.
        w.place(ModBlocks.CLINIC.get(), far);
        w.hold(Items.AIR);
        w.use(far);
        assertEquals("This is outside the town (radius 64).", w.lastChat());

        BlockPos pos = new BlockPos(2, 64, 0);
        w.place(ModBlocks.CLINIC.get(), pos);
        assertEquals(List.of("Construction of the Clinic has begun.", "Progress 0/100. Still needed nearby:",
                "- Supplies (brewing stand or cauldron): 2 more", "- A bright light: 1 more"), w.lastChat(4));
        w.set(pos.east(), Blocks.BREWING_STAND);
        w.hold(Items.AIR);
        // One of three needed blocks (two supplies and one light) is present, so progress is 1/3
        // of 100, shown as 33, and BUILT stays false.
        w.use(pos);
        assertEquals(List.of("Progress 33/100. Still needed nearby:", "- Supplies (brewing stand or cauldron): 1 more",
                "- A bright light: 1 more"), w.lastChat(3));
        assertFalse(w.level.getBlockState(pos).getValue(Buildable.BUILT));

        w.set(pos.west(), Blocks.CAULDRON);
        w.set(pos.above(), Blocks.TORCH);
        // The second supply and the torch meet all needs, so this use completes the clinic and
        // registers it as the town's service.
        w.use(pos);
        assertEquals("The Clinic is complete!", w.lastChat());
        assertTrue(w.level.getBlockState(pos).getValue(Buildable.BUILT));
        assertEquals(ServiceType.CLINIC, w.town().getService(pos));
        // Completion plays the level-up sound at the clinic and sends 30 happy-villager particles.
        assertEquals(new ServerLevel.SentSound(pos, SoundEvents.PLAYER_LEVELUP), w.level.sounds.get(w.level.sounds.size() - 1));
        ServerLevel.SentParticles p = w.level.particles.get(w.level.particles.size() - 1);
        assertEquals(List.of(ParticleTypes.HAPPY_VILLAGER, 30), List.of(p.type(), p.count()));

        // Once built, using the clinic reports its safety bonus and the town mood instead of
        // progress.
        w.use(pos);
        assertEquals(List.of("Clinic is open: +3 safety.", "Town mood 100 (food 100, fun 100, safety 100)."), w.lastChat(2));
    }

    @Test
    void scannerCountsTaggedBlocksInTheBoxAboveTheCentreOnly() {
        TestWorld w = new TestWorld();
        for (int x = 1; x <= 3; x++) w.set(C.offset(x, 0, 3), Blocks.POPPY);
        w.set(C.offset(4, 0, 0), Blocks.POPPY);
        w.set(C.offset(0, 4, 0), Blocks.POPPY);
        w.set(C.below(), Blocks.POPPY);
        w.set(C.offset(-1, 3, 0), Blocks.OAK_STAIRS);
        w.set(C.offset(-3, 0, -3), Blocks.OAK_SLAB);
        w.set(C, Blocks.OAK_LOG);
        assertEquals(List.of("park_flower 1", "park_tree 8"), missing(w, ServiceType.PARK));
        assertEquals(35, FacilityScanner.progress(w.level, C, ServiceType.PARK));
    }

    @Test
    void lightCountsByBrightnessAndWaterBySourceFluid() {
        TestWorld w = new TestWorld();
        w.set(C.west(), Blocks.BREWING_STAND);
        w.set(C.north(), Blocks.CAULDRON);
        // A light block at level 7 still leaves one light missing, while level 8 satisfies the
        // clinic, so brightness 8 is the least that counts.
        w.set(C.east(), Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 7));
        assertEquals(List.of("light 1"), missing(w, ServiceType.CLINIC));
        w.set(C.east(), Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 8));
        assertTrue(FacilityScanner.isSatisfied(w.level, C, ServiceType.CLINIC));
        // The four water blocks are source blocks; afterwards the bathhouse lacks only 12 wall
        // blocks, so placed water meets its water need.
        for (int x = -2; x <= 1; x++) w.set(C.offset(x, 0, 2), Blocks.WATER);
        assertEquals(List.of("bath_wall 12"), missing(w, ServiceType.BATHHOUSE));
    }
}
