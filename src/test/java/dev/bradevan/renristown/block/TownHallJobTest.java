/*
 * Drives the Town Hall as a player would: placing it builds the master, its part blocks and the
 * tower and founds the town, and right-clicking any piece opens the same screen. The helpers
 * render the open client screen into a GuiGraphics and find buttons by their drawn label, so
 * clicks follow the text layout. The tests also cover the treasury buttons, the sneak-click bell
 * and how breaking any piece removes the whole hall.
 */
package dev.bradevan.renristown.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.client.TownHallScreen;
import dev.bradevan.renristown.compat.CoinBridge;
import dev.bradevan.renristown.entity.ResidentEntity;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.init.ModItems;
import dev.bradevan.renristown.town.House;
import dev.bradevan.renristown.town.ResidentManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Jobs 2 to 6: the Town Hall is founded, opened, banked with, rung and broken as a player does. */
class TownHallJobTest {
    /** The hall's master; the player at the origin looks south, so the hall faces north and its body runs south. */
    static final BlockPos HALL = new BlockPos(0, 64, 5);

    /**
     * A new world where the player has placed the hall at HALL; the town is founded by that
     * placement.
     */
    static TestWorld founded() {
        TestWorld w = new TestWorld();
        w.place(ModBlocks.TOWN_HALL.get(), HALL);
        return w;
    }

    /**
     * Renders whatever screen the client has open at mouse (0, 0) and returns the collected
     * drawing; it needs a screen to be open.
     */
    static GuiGraphics draw(TestWorld w) {
        GuiGraphics g = new GuiGraphics();
        w.client.screen.render(g, 0, 0, 0f);
        return g;
    }

    /**
     * Clicks one pixel inside the top-left of the first drawn text equal to label, so a button is
     * found only while its label is on screen.
     */
    static void click(TestWorld w, String label) {
        GuiGraphics.Text t = draw(w).texts.stream().filter(x -> x.text().equals(label)).findFirst().orElseThrow();
        w.client.screen.mouseClicked(t.x() + 1, t.y() + 1, 0);
    }

    @Test
    void placingTheHallFoundsTheTown() {
        TestWorld w = founded();
        assertTrue(w.level.getBlockState(HALL).is(ModBlocks.TOWN_HALL.get()));
        assertEquals(Direction.NORTH, w.level.getBlockState(HALL).getValue(TownHallBlock.FACING));
        // Placement must fill all 11 part positions for a north-facing hall, plus the tower two
        // blocks above the master.
        assertEquals(11, TownHallBlock.partPositions(HALL, Direction.NORTH).stream()
                .filter(p -> w.level.getBlockState(p).is(ModBlocks.TOWN_HALL_PART.get())).count());
        assertTrue(w.level.getBlockState(HALL.above(2)).is(ModBlocks.TOWN_HALL_TOWER.get()));
        assertTrue(w.level.getBlockState(HALL.south()).is(ModBlocks.TOWN_HALL_PART.get()));
        assertEquals(HALL, w.town().getHallPos());
        assertEquals("Tester's Town", w.town().getTownName());
        assertEquals("Tester's Town has been founded!", w.chat().get(0));
        // Founding gives the player a guide item as well as the founding message.
        assertTrue(w.player.getInventory().items.stream().anyMatch(s -> s.is(ModItems.GUIDE.get())));

        // A second hall: the town already exists, and no second guide.
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 5));
        // A second hall while a town exists is refused, and the hall position and guide count stay
        // the same.
        assertEquals("A town already exists here: Tester's Town.", w.lastChat());
        assertEquals(HALL, w.town().getHallPos());
        assertEquals(1, w.player.getInventory().items.stream().filter(s -> s.is(ModItems.GUIDE.get())).count());

        // No room: a block where the tower would go stops it, with an action-bar message.
        w.set(new BlockPos(20, 66, 5), Blocks.STONE);
        // The stone sits two above the new master, where its tower would go, so the hall is
        // refused with an action-bar message and the master block is not placed.
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(20, 64, 5));
        assertTrue(w.player.chat.get(w.player.chat.size() - 1).actionBar());
        assertEquals("Not enough room for the Town Hall here.", w.lastChat());
        assertTrue(w.level.getBlockState(new BlockPos(20, 64, 5)).isAir());

        // A full inventory drops the guide at the player's feet.
        TestWorld full = new TestWorld();
        // Every main inventory slot gets a full stack of stone so the guide cannot be added; it
        // must then appear as a dropped item within 2 blocks of the player.
        for (int i = 0; i < full.player.getInventory().items.size(); i++)
            full.player.getInventory().items.set(i, new ItemStack(Items.STONE, 64));
        full.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.TOWN_HALL.get()));
        full.player.useItemOn(HALL.below(), Direction.UP);
        assertTrue(full.level.getEntitiesOfClass(ItemEntity.class, new AABB(full.player.blockPosition()).inflate(2))
                .stream().anyMatch(e -> e.getItem().is(ModItems.GUIDE.get())));
    }

    @Test
    void rightClickShowsTheTownHallScreen() {
        TestWorld w = founded();
        w.house(10, 10);
        // The new house is only counted after 300 ticks; the expected lines below are the starts
        // of wrapped texts, such as "1 free house(s) are waiting for".
        w.server.tick(300);
        w.hold(Items.AIR);
        w.use(HALL);
        assertInstanceOf(TownHallScreen.class, w.client.screen);
        List<String> text = draw(w).strings();
        assertTrue(text.containsAll(List.of("Tester's Town", "[Hamlet]", "Population: 0", "Houses: 1", "Comfort: 8",
                "Aesthetics: 0", "Treasury: 0", "Jobs: 0/0", "Mood: 100", "Food 100 Fun 100 Safety 100",
                "Tier 0", "1 free house(s) are waiting for", "A house has low comfort (8). Add", "No residents yet.")),
                text.toString());

        // A resident moves in: the tower shows the roster; a new house waits for the 300-tick cooldown.
        ResidentEntity r = ResidentManager.spawnResident(w.level, w.town(), w.town().findFreeHouse(), HALL.offset(0, 0, -2));
        w.house(20, 10);
        // Clicking the tower opens the same screen, now listing the resident by name.
        w.use(HALL.above(2));
        text = draw(w).strings();
        assertTrue(text.containsAll(List.of("Population: 1", "Houses: 1", r.getName().getString(),
                "Every house is taken. Build")), text.toString());
        // After 299 ticks the second house is still not counted and after one more tick it is, so
        // the rescan cooldown is exactly 300 ticks; a part block also opens the screen.
        w.server.tick(299);
        w.use(HALL.east().above());
        assertTrue(draw(w).strings().contains("Houses: 1"));
        w.server.tick(1);
        w.use(HALL.east().above());
        assertTrue(draw(w).strings().contains("Houses: 2"));

        // A second hall far off is not the town's: clicking it says so and leaves the town's houses as they are.
        BlockPos other = new BlockPos(200, 64, 5);
        // A hall at x 200 is refused when placed and again when clicked, giving the same line
        // twice, and the town keeps its two houses.
        w.place(ModBlocks.TOWN_HALL.get(), other);
        w.server.tick(300);
        w.hold(Items.AIR);
        w.use(other);
        String exists = "A town already exists here: Tester's Town.";
        assertEquals(List.of(exists, exists), w.lastChat(2));
        assertEquals(2, w.town().getHouses().size());
    }

    @Test
    void treasuryButtonsMoveCoins() {
        TestWorld w = founded();
        w.hold(Items.AIR);
        w.use(HALL);
        // With no coins and an empty treasury both buttons move nothing and add no chat line.
        int lines = w.chat().size();
        click(w, "Withdraw");
        click(w, "Deposit");
        assertEquals(0, CoinBridge.count(w.player));
        assertEquals(lines, w.chat().size());
        // 150 emeralds are held; Deposit moves 100 into the treasury and leaves 50, and Withdraw
        // brings the player back to 150 and the treasury to 0.
        w.player.getInventory().add(new ItemStack(Items.EMERALD, 64));
        w.player.getInventory().add(new ItemStack(Items.EMERALD, 64));
        w.player.getInventory().add(new ItemStack(Items.EMERALD, 22));
        click(w, "Deposit");
        assertEquals(50, CoinBridge.count(w.player));
        assertEquals(100, w.town().getTreasury());
        assertEquals("Deposited 100 coins. Treasury: 100.", w.lastChat());
        assertTrue(draw(w).strings().contains("Treasury: 100"));
        click(w, "Withdraw");
        assertEquals(150, CoinBridge.count(w.player));
        assertEquals(0, w.town().getTreasury());
        assertEquals("Withdrew 100 coins. Treasury: 0.", w.lastChat());
        assertTrue(draw(w).strings().contains("Treasury: 0"));
        // walking away closes the screen
        w.player.teleportTo(0.5, 64, 45.5);
        w.server.tick();
        assertNull(w.client.screen);
        assertSame(w.player.inventoryMenu, w.player.containerMenu);
    }

    @Test
    void sneakClickRingsTheAssemblyBell() {
        TestWorld w = founded();
        w.hold(Items.AIR);
        // Sneaking turns the right-click into ringing the bell; with no residents it says nobody
        // came.
        w.player.setShiftKeyDown(true);
        w.use(HALL);
        assertEquals("The bell rings, but nobody came.", w.lastChat());
        BlockPos far = new BlockPos(20, 64, 20);
        // A resident homed 15 or more blocks away must, within 200 ticks, come within 3 blocks
        // (squared distance under 9) of (0.5, 64, 2.5), the spot north of the hall's front.
        ResidentEntity r = ResidentManager.spawnResident(w.level, w.town(), new House(far, 18, 1, 8), far);
        w.use(HALL);
        assertEquals("The bell rings. 1 resident(s) are coming to the hall.", w.lastChat());
        assertEquals(SoundEvents.BELL_BLOCK, w.level.sounds.get(w.level.sounds.size() - 1).sound());
        w.server.tick(200);
        assertTrue(r.distanceToSqr(0.5, 64, 2.5) < 9, r.position().toString());
        // Ringing opens no screen.
        assertNull(w.client.screen);
    }

    @Test
    void breakingAnyPieceAbandonsTheHall() {
        TestWorld w = founded();
        // The rename must survive the hall being broken, since re-founding below announces
        // "Oakford".
        w.player.chat("/town rename Oakford");
        w.player.pickBlock(HALL.east().above());
        assertTrue(w.player.getMainHandItem().is(ModBlocks.TOWN_HALL.get().asItem()));
        int drops = 0;
        // Breaking the tower, a part, then the master in turn must each remove the whole hall;
        // earlier drops stay on the ground, so the count of hall items rises by one per pass.
        for (BlockPos piece : List.of(HALL.above(2), HALL.east().above(), HALL)) {
            w.player.breakBlock(piece);
            // the hall's own table drops it once; the tower and parts have none
            List<ItemEntity> dropped = w.level.getEntitiesOfClass(ItemEntity.class, new AABB(HALL).inflate(4));
            assertEquals(++drops, dropped.size());
            assertTrue(dropped.stream().allMatch(e -> e.getItem().is(ModBlocks.TOWN_HALL.get().asItem())));
            assertNull(w.town().getHallPos());
            assertTrue(w.level.getBlockState(HALL).isAir());
            assertTrue(w.level.getBlockState(HALL.above(2)).isAir());
            assertTrue(TownHallBlock.partPositions(HALL, Direction.NORTH).stream().allMatch(p -> w.level.getBlockState(p).isAir()));
            w.place(ModBlocks.TOWN_HALL.get(), HALL);
            // The founding line is second to last after re-placing the hall.
            assertEquals("Oakford has been founded!", w.chat().get(w.chat().size() - 2));
            assertEquals(HALL, w.town().getHallPos());
        }
    }
}
