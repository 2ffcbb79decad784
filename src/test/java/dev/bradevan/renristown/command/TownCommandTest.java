/*
 * Drives the /town command the way a player would, by sending a chat line, and compares only the
 * chat lines the command adds. Covers the message when no town exists, the status and next-rank
 * lines, renaming, removing zones at the player's spot, and the message at the top rank.
 */
package dev.bradevan.renristown.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.town.TownRank;
import dev.bradevan.renristown.town.Zone;
import dev.bradevan.renristown.town.ZoneType;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Job 26: /town typed by the player. */
class TownCommandTest {
    private final TestWorld w = new TestWorld();

    /**
     * Notes the chat length first, so only the lines this command added are returned.
     */
    private List<String> type(String line) {
        int before = w.chat().size();
        w.player.chat(line);
        return w.chat().subList(before, w.chat().size());
    }

    @Test
    void statusRenameZoneRemoveAndNoTown() {
        assertEquals(List.of("There is no town yet. Place a Town Hall first."), type("/town"));
        w.foundTown();
        w.resident(10, 0);
        // Status for a one-resident hamlet: the name, the rank, population against capacity,
        // houses and radius, then what the next rank requires.
        assertEquals(List.of("Tester's Town (Hamlet): population 1/6, 1 houses, radius 64",
                "Next rank, Village, needs 4 residents, 4 houses, 0 aesthetics and 0 workplaces."), type("/town"));
        assertEquals(List.of("The town is now called Green Hill."), type("/town rename Green Hill"));
        assertEquals("Green Hill", w.town().getTownName());
        w.town().addZone(Zone.of(new BlockPos(-3, 64, -3), new BlockPos(3, 64, 3), ZoneType.RESIDENTIAL));
        w.town().addZone(Zone.of(new BlockPos(-1, 64, 0), new BlockPos(1, 64, 1), ZoneType.INDUSTRIAL));
        // The first two zones overlap near the origin and the third lies 10 to 20 blocks out;
        // removing here is expected to take two and leave only the far one.
        w.town().addZone(Zone.of(new BlockPos(10, 64, 10), new BlockPos(20, 64, 20), ZoneType.INDUSTRIAL));
        assertEquals(List.of("Removed 2 zone(s) here."), type("/town zone remove"));
        assertEquals(1, w.town().zones().size());
        // At the highest rank the second status line no longer lists requirements.
        w.town().setRank(TownRank.METROPOLIS);
        assertEquals("Your town has reached the highest rank.", type("/town").get(1));
    }
}
