/*
 * Tests the research lab screen, which nodes can be researched, and research's effect on daily
 * output. The screen is driven as a player would: it is drawn into a recording graphics object, a
 * node is found by its drawn name and clicked there, and its state is read from its text colour.
 * Availability is checked against both the town on the server and the open menu on the client, and
 * they are expected to match.
 */
package dev.bradevan.renristown.gui;

import static dev.bradevan.renristown.town.ResearchNode.CIVIC_PRIDE;
import static dev.bradevan.renristown.town.ResearchNode.CROP_ROTATION;
import static dev.bradevan.renristown.town.ResearchNode.GUILD_SYSTEM;
import static dev.bradevan.renristown.town.ResearchNode.MECHANIZATION;
import static dev.bradevan.renristown.town.ResearchNode.TRADE_CHARTER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.town.ResearchNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 15 (the research lab), research availability, and research's effect on the daily output. */
class ResearchJobTest {
    /**
     * Text colours the tests read as states: ink for available, dim for not yet available and
     * green for done.
     */
    private static final int INK = 0xFF32291E, DIM = 0xFF8A7D68, GREEN = 0xFF4E8A4E;
    private final TestWorld w = new TestWorld();
    private final BlockPos lab = new BlockPos(2, 64, 0);

    private void openLab(int points) {
        // A town hall is needed before the lab has a town; an empty hand makes using the lab open
        // its screen.
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 10));
        w.place(ModBlocks.RESEARCH_LAB.get(), lab);
        w.town().addDevelopmentPoints(points);
        w.hold(Items.AIR);
        w.use(lab);
    }

    private GuiGraphics draw() {
        GuiGraphics g = new GuiGraphics();
        // Records every string and its position and colour, without a real window.
        w.client.screen.render(g, 0, 0, 0f);
        return g;
    }

    /** Clicks the node's card where its name is drawn; true when the screen sent the click. */
    private boolean click(ResearchNode node) {
        String name = Component.translatable(node.translationKey()).getString();
        // Finds the first drawn text with the node's translated name and clicks one pixel inside
        // it.
        GuiGraphics.Text t = draw().texts.stream().filter(x -> x.text().equals(name)).findFirst().orElseThrow();
        return w.client.screen.mouseClicked(t.x() + 1, t.y() + 1, 0);
    }

    private int colour(GuiGraphics g, String text) {
        return g.texts.stream().filter(t -> t.text().equals(text)).findFirst().orElseThrow().color();
    }

    @Test
    void labShowsPointsAndStatesAndUnlocksOnlyAnAffordableAvailableNode() {
        openLab(12);
        GuiGraphics g = draw();
        assertTrue(g.strings().contains("Points: 12"));
        assertEquals(List.of(INK, DIM), List.of(colour(g, "Crop Rotation"), colour(g, "Guild System")));

        // Guild System is not yet available, so its click is not sent; Crop Rotation is, and costs
        // 12 - 7 = 5 points.
        assertFalse(click(GUILD_SYSTEM));
        assertTrue(click(CROP_ROTATION));
        assertEquals("Research complete: Crop Rotation.", w.lastChat());
        // Civic Pride is available but costs more than the 7 points left, so nothing is unlocked.
        assertFalse(click(CIVIC_PRIDE));
        assertEquals(Set.of("crop_rotation"), w.town().research());
        g = draw();
        assertTrue(g.strings().containsAll(List.of("Points: 7", "Done")));
        w.town().addDevelopmentPoints(5);
        // One server tick is needed for the new total of 7 + 5 = 12 to reach the screen.
        w.server.tick();
        assertTrue(draw().strings().contains("Points: 12"));
        assertEquals(List.of(GREEN, INK), List.of(colour(g, "Crop Rotation"), colour(g, "Guild System")));
    }

    @Test
    void aNodeIsAvailableOnceItsPrerequisiteIsDoneUntilItIsUnlocked() {
        openLab(50);
        ResearchMenu client = (ResearchMenu) ((AbstractContainerScreen<?>) w.client.screen).getMenu();
        Predicate<ResearchNode> server = n -> n.isAvailable(w.town());
        for (Predicate<ResearchNode> side : List.<Predicate<ResearchNode>>of(server, client::isAvailable))
            assertEquals(List.of(CROP_ROTATION, CIVIC_PRIDE), Arrays.stream(ResearchNode.ALL).filter(side).toList());
        // A raw button press for a node that is not available unlocks nothing.
        w.player.containerMenu.clickMenuButton(w.player, TRADE_CHARTER.ordinal());
        assertTrue(w.town().research().isEmpty());

        click(CROP_ROTATION);
        // Completing Crop Rotation removes it from the list and opens Guild System and
        // Mechanization.
        for (Predicate<ResearchNode> side : List.<Predicate<ResearchNode>>of(server, client::isAvailable))
            assertEquals(List.of(GUILD_SYSTEM, MECHANIZATION, CIVIC_PRIDE), Arrays.stream(ResearchNode.ALL).filter(side).toList());
    }

    @Test
    void cropRotationRaisesTheDailyOutputByAQuarter() {
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 10));
        BlockPos farm = new BlockPos(3, 64, 3);
        w.place(ModBlocks.FARM_OFFICE.get(), farm);
        // A worker is set directly so the farm office counts as staffed.
        w.town().getWorkplace(farm).setWorker(UUID.randomUUID());
        w.nextDay();
        assertEquals(Map.of("minecraft:wheat", 4, "minecraft:carrot", 2), w.town().warehouse());
        w.town().warehouse().clear();
        w.town().unlockResearch(CROP_ROTATION.id());
        w.nextDay();
        // A quarter more: 4 × 1.25 = 5 wheat, while 2 × 1.25 = 2.5 carrots is expected to come out
        // as 3.
        assertEquals(Map.of("minecraft:wheat", 5, "minecraft:carrot", 3), w.town().warehouse());
    }
}
