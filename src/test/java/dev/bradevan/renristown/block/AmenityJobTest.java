/*
 * Uses a monument before any town exists and checks the refusal, then founds a town, places
 * amenities beside the monument and checks its five-line proclamation. The expected aesthetics of
 * 16 is taken after one statue is broken and one planter is placed far off, so those two steps
 * shape the total.
 */
package dev.bradevan.renristown.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.init.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 16: amenities add aesthetics, and the monument proclaims the town. */
class AmenityJobTest {
    @Test
    void amenitiesAddAestheticsThatTheMonumentProclaims() {
        TestWorld w = new TestWorld();
        BlockPos monument = new BlockPos(2, 64, 0);
        w.place(ModBlocks.TOWN_MONUMENT.get(), monument);
        // An empty hand makes the right-click use the block instead of placing another one.
        w.hold(Items.AIR);
        w.use(monument);
        assertEquals("There is no town yet. Place a Town Hall first.", w.lastChat());

        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 10));
        w.place(ModBlocks.STREET_LAMP.get(), new BlockPos(4, 64, 0));
        w.place(ModBlocks.FOUNTAIN.get(), new BlockPos(5, 64, 0));
        w.place(ModBlocks.STATUE.get(), new BlockPos(6, 64, 0));
        w.place(ModBlocks.PLANTER.get(), new BlockPos(7, 64, 0));
        // This planter is about 190 blocks from the hall at (10, 64, 10), and the statue is broken
        // right after; the expected total is taken with both in effect.
        w.place(ModBlocks.PLANTER.get(), new BlockPos(200, 64, 0));
        w.player.breakBlock(new BlockPos(6, 64, 0));
        w.hold(Items.AIR);
        w.use(monument);
        assertEquals(List.of("~ Tester's Town ~", "MAY THIS TOWN PROSPER FOREVER", "(It reads: May this town prosper forever.)",
                "Population 0, houses 0, comfort 0, aesthetics 16", "Tier 0"), w.lastChat(5));
        // The capitalised motto, fourth line from the end, must carry the vanilla "alt" font
        // style.
        assertEquals(ResourceLocation.withDefaultNamespace("alt"),
                w.player.chat.get(w.player.chat.size() - 4).message().getStyle().getFont());
    }
}
