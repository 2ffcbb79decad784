/*
 * Looks up a fixed trade value for a short list of item IDs, falling back to 1 for any other ID.
 */
package dev.bradevan.renristown.town;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易价值表：给常用物品一个内置价值，未列出的物品取默认值。
 */
public final class GoodsValue {
    private GoodsValue() {}

    /**
     * Keys are full namespaced item ID strings, so lookups must use the same form, such as
     * minecraft:bread.
     */
    private static final Map<String, Integer> VALUES = new HashMap<>();

    static {
        VALUES.put("minecraft:wheat", 2);
        VALUES.put("minecraft:carrot", 2);
        VALUES.put("minecraft:egg", 2);
        VALUES.put("minecraft:leather", 4);
        VALUES.put("minecraft:cod", 3);
        VALUES.put("minecraft:oak_log", 2);
        VALUES.put("minecraft:coal", 3);
        VALUES.put("minecraft:raw_iron", 6);
        VALUES.put("minecraft:oak_planks", 1);
        VALUES.put("minecraft:iron_ingot", 10);
        VALUES.put("minecraft:bread", 5);
        VALUES.put("minecraft:barrel", 25);
        VALUES.put("minecraft:bucket", 32);
    }

    /**
     * 未定义返回 {@code DEFAULT}，保证所有物品都有底价参与交易。
     */
    private static final int DEFAULT = 1;

    /**
     * Matching is by exact string; an unlisted or misspelled ID gets the default value of 1.
     */
    public static int of(String itemId) {
        return VALUES.getOrDefault(itemId, DEFAULT);
    }
}
