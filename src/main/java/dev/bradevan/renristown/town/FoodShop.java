/*
 * Supplies food shop data from the item registry: a cached, name-sorted list of every item whose
 * default stack has a food component, a daily window of up to 50 offers cut from that list, and
 * buy and sell prices from nutrition and saturation. Offers and prices depend only on the day
 * number and the registry, so the same day always yields the same shelf.
 */
package dev.bradevan.renristown.town;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 食物商店数据层。
 * <p>
 * 按「游戏天」生成稳定的每日 50 件货架，并计算买卖价格。
 */
public final class FoodShop {
    /** 每日货架件数。 */
    public static final int SHOP_SIZE = 50;
    /** 每页条数。 */
    public static final int PER_PAGE = 10;
    /** 总页数。 */
    public static final int PAGES = SHOP_SIZE / PER_PAGE;

    private FoodShop() {}

    /** 货架一条：物品 + 一口价。 */
    public record Offer(Item item, int price) {}

    /**
     * Filled lazily on the first pool call and never rebuilt, so it reflects the registry as it
     * stands at that moment.
     */
    private static List<Item> foodPool = null;

    /** 注册表里所有带 FOOD 组件的物品（稳定排序）。 */
    private static List<Item> pool() {
        if (foodPool == null) {
            List<Item> list = new ArrayList<>();
            for (Item item : BuiltInRegistries.ITEM) {
                ItemStack stack = item.getDefaultInstance();
                if (stack.has(DataComponents.FOOD)) {
                    list.add(item);
                }
            }
            // Sorting by registry key fixes the order regardless of registry iteration order,
            // which keeps day-to-day shelves reproducible.
            list.sort((a, b) -> BuiltInRegistries.ITEM.getKey(a).compareTo(BuiltInRegistries.ITEM.getKey(b)));
            foodPool = list;
        }
        return foodPool;
    }

    /** 为给定游戏天生成最多 50 件货架（确定性，同一天结果一致）。 */
    public static List<Offer> dailyOffers(long day) {
        List<Item> pool = pool();
        List<Offer> offers = new ArrayList<>();
        if (pool.isEmpty()) {
            return offers;
        }
        int size = pool.size();
        // With fewer than 50 food items, every item appears exactly once.
        int count = Math.min(SHOP_SIZE, size);
        // The window moves 7 items per day and wraps: with 120 items, day 20 starts at 140 mod 120
        // = 20. floorMod keeps negative days in range.
        int start = Math.floorMod(day * 7L, size);
        for (int i = 0; i < count; i++) {
            Item item = pool.get((start + i) % size);
            offers.add(new Offer(item, priceOf(item, day)));
        }
        return offers;
    }

    /** 收购价：2 + 饱食度，至少 1。 */
    public static int sellPrice(Item item) {
        FoodProperties fp = item.getDefaultInstance().get(DataComponents.FOOD);
        int n = fp != null ? fp.nutrition() : 0;
        // Nutrition 5 sells for 7; an item without food data sells for 2.
        return Math.max(1, 2 + n);
    }

    public static boolean isFood(Item item) {
        return item.getDefaultInstance().has(DataComponents.FOOD);
    }

    /** 一口价 = 基础 + 营养价值加价 + 每日抖动（按物品 ID 与天数确定）。 */
    private static int priceOf(Item item, long day) {
        FoodProperties fp = item.getDefaultInstance().get(DataComponents.FOOD);
        int base = 4;
        if (fp != null) {
            // Nutrition 5 and saturation 6.0 give 4 + 10 + 24 = 38 before jitter.
            base += fp.nutrition() * 2 + Math.round(fp.saturation() * 4.0F);
        }
        // 每日 ±3 抖动：按 (物品hash, 天) 确定
        int jitter = Math.floorMod(BuiltInRegistries.ITEM.getKey(item).toString().hashCode() * 31L + day, 7) - 3;
        return Math.max(2, base + jitter);
    }
}
