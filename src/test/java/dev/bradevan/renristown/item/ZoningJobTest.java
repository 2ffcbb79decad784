/*
 * Tests the zoning tool, the Zone record and the ZoneType cycle. Tool messages are read back with
 * a prefix telling action bar from chat, and what the tool draws is counted as dust points per
 * scale over eight ticks. Other tests check that an industrial zone raises a workplace's daily
 * output and that zone bounds are inclusive and ignore height.
 */
package dev.bradevan.renristown.item;

import static dev.bradevan.renristown.town.ZoneType.COMMERCIAL;
import static dev.bradevan.renristown.town.ZoneType.INDUSTRIAL;
import static dev.bradevan.renristown.town.ZoneType.PUBLIC;
import static dev.bradevan.renristown.town.ZoneType.RESIDENTIAL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModItems;
import dev.bradevan.renristown.town.ResearchNode;
import dev.bradevan.renristown.town.Zone;
import dev.bradevan.renristown.town.ZoneType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;

import org.junit.jupiter.api.Test;

/** Job 20 (the zoning tool), zones and zone kinds. */
class ZoningJobTest {
    private final TestWorld w = new TestWorld();

    private String actionBar() {
        ServerPlayer.ChatLine line = w.player.chat.get(w.player.chat.size() - 1);
        // Prefixes where the last line went, so one assertion checks both the text and its
        // channel.
        return (line.actionBar() ? "bar: " : "chat: ") + line.message().getString();
    }

    /** How many dust points of each size the last eight ticks sent. */
    private Map<Float, Long> drawn() {
        // Clearing first makes the counts cover only the next eight ticks.
        w.level.particles.clear();
        w.server.tick(8);
        return w.level.particles.stream().collect(Collectors.groupingBy(
                p -> ((DustParticleOptions) p.type()).scale(), Collectors.counting()));
    }

    @Test
    void toolCyclesKindsMarksAZoneAndDrawsItForTheHolder() {
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 10));
        w.hold(ModItems.ZONING_TOOL.get());
        // A plain use with no target only reports the current kind, which starts at Residential.
        w.player.useItem();
        assertEquals("bar: Zone kind: Residential", actionBar());
        w.player.setShiftKeyDown(true);
        w.player.useItem();
        // Two sneaking uses step Residential, Commercial, Industrial, each with a button-click
        // sound; index 1 is the second sound played.
        w.player.useItem();
        assertEquals("bar: Switched to Industrial", actionBar());
        assertEquals(SoundEvents.UI_BUTTON_CLICK.value(), w.level.sounds.get(1).sound());
        w.player.setShiftKeyDown(false);

        w.use(new BlockPos(0, 63, 0));
        assertEquals("bar: Industrial zone: first corner at 0, 0. Click the opposite corner.", actionBar());
        w.player.moveTo(4.5, 64, 6.5, 0, 0);
        // With one corner set, the tool draws a preview of 20 points at each of two scales.
        assertEquals(Map.of(2.0f, 20L, 2.4f, 20L), drawn());
        w.use(new BlockPos(5, 63, 9));
        // Corners (0, 0) and (5, 9) are both inclusive: 6 by 10 = 60 blocks.
        assertEquals("chat: Industrial zone created (60 blocks).", actionBar());
        assertEquals(SoundEvents.NOTE_BLOCK_CHIME.value(), w.level.sounds.get(2).sound());
        assertEquals(List.of(new Zone(0, 0, 5, 9, INDUSTRIAL)), w.town().zones());
        assertEquals(Map.of(1.3f, 28L, 1.8f, 20L), drawn());
        // Standing at (4.5, 6.5) puts the player inside the new zone, so the action bar names it.
        assertEquals("bar: You are in the Industrial zone", actionBar());

        w.player.setShiftKeyDown(true);
        // Sneaking while using a block switches the kind instead of marking a corner: Industrial
        // steps to Public.
        w.use(new BlockPos(0, 63, 0));
        assertEquals("bar: Switched to Public", actionBar());
    }

    @Test
    void industrialZoneRaisesTheDailyOutputMoreWithTownPlanning() {
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 10));
        BlockPos farm = new BlockPos(3, 64, 3);
        w.place(ModBlocks.FARM_OFFICE.get(), farm);
        w.town().getWorkplace(farm).setWorker(UUID.randomUUID());
        // The zone covers only the farm office's column.
        w.town().addZone(Zone.of(farm, farm, INDUSTRIAL));
        w.nextDay();
        assertEquals(Map.of("minecraft:wheat", 5, "minecraft:carrot", 3), w.town().warehouse());
        w.town().warehouse().clear();
        w.town().unlockResearch(ResearchNode.URBAN_PLANNING.id());
        w.nextDay();
        // With industrial zoning the farm yields 5 wheat; URBAN_PLANNING raises that to 6, while
        // carrots stay at 3.
        assertEquals(Map.of("minecraft:wheat", 6, "minecraft:carrot", 3), w.town().warehouse());
    }

    @Test
    void zoneSpansCornersGivenInAnyOrderAndCoversItsEdgesAtAnyHeight() {
        Zone z = Zone.of(new BlockPos(5, 70, -2), new BlockPos(-1, 0, 3), PUBLIC);
        // Zone.of sorts the corners into min and max x and z and drops y.
        assertEquals(new Zone(-1, -2, 5, 3, PUBLIC), z);
        // (5 - -1 + 1) * (3 - -2 + 1) = 7 * 6 = 42.
        assertEquals(42, z.area());
        assertTrue(z.contains(new BlockPos(-1, -60, 3)) && z.contains(new BlockPos(5, 200, -2)));
        // Both edges are inside at any height; one block past an edge on either axis is outside.
        assertFalse(z.contains(new BlockPos(6, 0, 0)) || z.contains(new BlockPos(0, 0, -3)));
        assertEquals(1, Zone.of(BlockPos.ZERO, BlockPos.ZERO, RESIDENTIAL).area());
    }

    @Test
    void zoneKindsCycleInOrderAndWrap() {
        ZoneType t = RESIDENTIAL;
        List<ZoneType> seen = new ArrayList<>();
        // next steps through the kinds in declaration order and wraps from PUBLIC back to
        // RESIDENTIAL.
        for (int i = 0; i < 4; i++) seen.add(t = t.next());
        assertEquals(List.of(COMMERCIAL, INDUSTRIAL, PUBLIC, RESIDENTIAL), seen);
    }
}
