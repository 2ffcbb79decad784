/*
 * Tests the general store and the food shop. The store is built from the required blocks, its
 * screen is opened, and the tests read back the texts a recording GuiGraphics captured. Clicks are
 * given as offsets from the centred panel. Separate tests call FoodShop directly to check the
 * daily rotation of offers, the price swing and the sell prices.
 */
package dev.bradevan.renristown.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.bradevan.renristown.TestWorld;
import dev.bradevan.renristown.block.Buildable;
import dev.bradevan.renristown.compat.CoinBridge;
import dev.bradevan.renristown.init.ModBlocks;
import dev.bradevan.renristown.town.FoodShop;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 14 (the general store) and the food shop's rules. */
class ShopJobTest {
    /**
     * Top-left corner of a 210 by 288 panel centred on a 480 by 320 screen, so LEFT is 135 and TOP
     * is 16; every click offset below is added to these.
     */
    private static final int LEFT = (480 - 210) / 2, TOP = (320 - 288) / 2;

    private static List<String> names(TestWorld w) {
        GuiGraphics g = new GuiGraphics();
        w.client.screen.render(g, 0, 0, 0f);
        // Keeps, in draw order, only the texts drawn in the name column (x = 167) and the page
        // line, which is the only kind of text containing " / ".
        return g.texts.stream().filter(t -> t.x() == LEFT + 32 || t.text().contains(" / ")).map(GuiGraphics.Text::text).toList();
    }

    private static void click(TestWorld w, int x, int y) { w.client.screen.mouseClicked(LEFT + x, TOP + y, 0); }

    private static int price(long day, Item item) {
        // orElseThrow makes the test fail if the item is not among that day's offers.
        return FoodShop.dailyOffers(day).stream().filter(o -> o.item() == item).findFirst().orElseThrow().price();
    }

    @Test
    void storeIsBuiltThenSellsTheDaysFoodPageByPageAndBuysThePlayersFood() {
        TestWorld w = new TestWorld();
        w.place(ModBlocks.TOWN_HALL.get(), new BlockPos(10, 64, 10));
        BlockPos pos = new BlockPos(2, 64, 0);
        w.place(ModBlocks.GENERAL_STORE.get(), pos);
        // With only the block placed, the first of the last three chat lines reports that two
        // storage blocks are still needed; the chest and barrel below supply them.
        assertEquals("- Storage (chests or barrels): 2 more", w.lastChat(3).get(0));
        w.set(pos.east(), Blocks.CHEST);
        w.set(pos.west(), Blocks.BARREL);
        w.set(pos.north(), Blocks.OAK_SLAB);
        w.set(pos.north().east(), Blocks.OAK_SLAB);
        w.set(pos.north().west(), Blocks.CRAFTING_TABLE);
        w.set(pos.above(), Blocks.LANTERN);
        // An empty hand makes the use act on the store block instead of placing a held item.
        w.hold(Items.AIR);
        w.use(pos);
        assertEquals("The General Store is complete!", w.lastChat());
        assertTrue(w.level.getBlockState(pos).getValue(Buildable.BUILT));

        w.player.getInventory().add(new ItemStack(Items.EMERALD, 10));
        w.player.getInventory().add(new ItemStack(Items.COOKIE, 2));
        w.use(pos);
        // Page one lists ten offers and then the page line; the trailing "Cookie" is the player's
        // own food, listed below the page line as something the store will buy.
        assertEquals(List.of("Apple", "Baked Potato", "Bread", "Carrot", "Raw Cod", "Steak", "Cooked Chicken", "Cooked Salmon",
                "Cookie", "Melon Slice", "1 / 2", "Cookie"), names(w));
        click(w, 195, 192);
        assertEquals(List.of("Potato", "Pumpkin Pie", "2 / 2", "Cookie"), names(w));
        // The second row on page two, Pumpkin Pie, costs more than the 10 emeralds the player
        // holds, so the purchase is refused.
        click(w, 40, 46);
        assertEquals("You don't have enough coins.", w.lastChat());
        click(w, 40, 30);
        // Buying the Potato takes its day-0 price off the coin count, and the bought potato then
        // appears in the list of the player's sellable food.
        assertEquals(10 - price(0, Items.POTATO), CoinBridge.count(w.player));
        assertEquals(List.of("Potato", "Pumpkin Pie", "2 / 2", "Cookie", "Potato"), names(w));

        click(w, 40, 220);
        assertEquals("Sold Cookie for 4 coins.", w.lastChat());
        // Selling one cookie adds 4 coins, so the count is 10 + 4 minus the potato's price.
        assertEquals(14 - price(0, Items.POTATO), CoinBridge.count(w.player));
    }

    @Test
    void dailyWindowMovesSevenFoodsADayAndWraps() {
        new TestWorld();
        // dailyOffers returns every food in a rotated order, so its size n is the number of foods.
        List<Item> today = FoodShop.dailyOffers(0).stream().map(FoodShop.Offer::item).toList();
        int n = today.size();
        assertEquals(n, Set.copyOf(today).size());
        for (long day : new long[] {1, 2, -1})
            assertEquals(today.get(Math.floorMod(day * 7, n)), FoodShop.dailyOffers(day).get(0).item());
        // The same day gives equal lists, so the offers depend on the day alone.
        assertEquals(FoodShop.dailyOffers(5), FoodShop.dailyOffers(5));
    }

    @Test
    void pricesSwingAroundTheFoodsWorthWhileSellingPaysItsNutrition() {
        new TestWorld();
        // Across days 0 to 6, bread's price takes seven distinct values from 35 to 41, each one
        // once.
        assertEquals(Set.of(35, 36, 37, 38, 39, 40, 41),
                IntStream.range(0, 7).mapToObj(d -> price(d, Items.BREAD)).collect(Collectors.toSet()));
        assertEquals(List.of(7, 10), List.of(FoodShop.sellPrice(Items.BREAD), FoodShop.sellPrice(Items.COOKED_BEEF)));
    }
}
