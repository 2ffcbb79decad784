/*
 * Tests the warehouse screen against town stock that is seeded directly. The screen is rendered
 * into a recording GuiGraphics and the drawn rows are read back. The test pages through the list,
 * applies the group tabs and a typed search, and takes a stack. Taking into a nearly full
 * inventory is checked to drop the overflow as an item entity.
 */
package dev.bradevan.renristown.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.init.ModBlocks;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Job 13: the warehouse screen lists, filters, pages and hands out the town's stock. */
class WarehouseJobTest {
    /**
     * Centres a 220 by 238 panel on a 480 by 320 screen, giving LEFT 130 and TOP 41.
     */
    private static final int LEFT = (480 - 220) / 2, TOP = (320 - 238) / 2;
    /**
     * A field initialiser, so each test method gets a fresh world.
     */
    private final TestWorld w = new TestWorld();

    /** The names and counts of the rows drawn, and the page line. */
    private List<String> rows() {
        GuiGraphics g = new GuiGraphics();
        w.client.screen.render(g, 0, 0, 0f);
        // Rows come in pairs: a name at the name column, then a count line ending in "coins)"; the
        // page line is kept too.
        return g.texts.stream().filter(t -> t.x() == LEFT + 32 || t.text().contains(" / ") || t.text().endsWith("coins)"))
                .map(GuiGraphics.Text::text).toList();
    }

    /** Only the names of the rows drawn, and the page line. */
    private List<String> names() { return rows().stream().filter(s -> !s.endsWith(")")).toList(); }

    private void click(int x, int y) { w.client.screen.mouseClicked(LEFT + x, TOP + y, 0); }

    @Test
    void screenListsFiltersPagesAndTakesAStack() {
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 10));
        String[] ids = {"wheat", "carrot", "wheat_seeds", "oak_log", "coal", "raw_iron", "iron_ingot", "bread", "apple",
                "egg", "leather"};
        // Stock counts are 100 + index, so wheat has 100 and leather 110.
        for (int i = 0; i < ids.length; i++) w.town().addStock("minecraft:" + ids[i], 100 + i);
        BlockPos pos = new BlockPos(2, 64, 0);
        w.place(ModBlocks.WAREHOUSE.get(), pos);
        w.hold(Items.AIR);
        w.use(pos);
        List<String> page1 = rows();
        // The value shown is count times a per-item price: 100 wheat is worth 200, 101 carrots
        // 202.
        assertEquals(List.of("Wheat", "x100 (200 coins)", "Carrot", "x101 (202 coins)"), page1.subList(0, 4));
        // Each page holds ten items, so the tenth item's pair sits at indices 18 and 19, followed
        // by the page line; leather moves to page two.
        assertEquals(List.of("Egg", "x109 (218 coins)", "1 / 2"), page1.subList(18, 21));
        click(208 - 3, 222);
        assertEquals(List.of("Leather", "x110 (440 coins)", "2 / 2"), rows());

        // Clicks along the tab row at y 41 narrow the list to one group each; x 12 brings back the
        // full list before the search.
        click(40, 41);
        assertEquals(List.of("Wheat", "Carrot", "Wheat Seeds", "1 / 1"), names());
        click(80, 41);
        assertEquals(List.of("Oak Log", "Coal", "Raw Iron", "Iron Ingot", "1 / 1"), names());
        click(144, 41);
        assertEquals(List.of("Bread", "Apple", "Egg", "Leather", "1 / 1"), names());
        click(12, 41);
        // Clicking at (20, 25) focuses the search box; typing "IRON" matches both iron items, so
        // matching ignores case.
        click(20, 25);
        "IRON".chars().forEach(c -> w.client.screen.charTyped((char) c, 0));
        assertEquals(List.of("Raw Iron", "Iron Ingot", "1 / 1"), names());

        // Clicking the first row takes a full stack of 64, leaving 105 - 64 = 41 raw iron in
        // stock.
        click(40, 60);
        assertEquals("Took Raw Iron x64 from the warehouse.", w.lastChat());
        assertTrue(ItemStack.matches(new ItemStack(Items.RAW_IRON, 64), w.player.getInventory().getSelected()));
        // After a take the list starts again at Wheat, so the search no longer applies and has to
        // be typed again below.
        assertEquals(List.of("Wheat", "x100 (200 coins)"), rows().subList(0, 2));
        assertEquals(41, w.town().stockOf("minecraft:raw_iron"));

        // into a nearly full inventory: what does not fit drops at the player's feet
        for (int i = 1; i < 36; i++) w.player.getInventory().items.set(i, new ItemStack(Items.STONE, 64));
        // Slot 0 holds 60 raw iron and slots 1 to 35 hold full stone stacks, so only 4 more raw
        // iron fit.
        w.player.getInventory().items.set(0, new ItemStack(Items.RAW_IRON, 60));
        click(20, 25);
        "IRON".chars().forEach(c -> w.client.screen.charTyped((char) c, 0));
        click(40, 60);
        assertEquals(64, w.player.getInventory().items.get(0).getCount());
        // All 41 remaining raw iron are taken: 4 fill slot 0 to 64 and the other 37 drop as a
        // single item entity near the player.
        assertEquals(List.of(37), w.level.getEntitiesOfClass(ItemEntity.class, new AABB(w.player.blockPosition()).inflate(2))
                .stream().map(e -> e.getItem().getCount()).toList());
    }
}
