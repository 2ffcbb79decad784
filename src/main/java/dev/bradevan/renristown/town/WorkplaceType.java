/*
 * Ten workplace kinds across three stages, each with fixed per-run input and output item maps
 * keyed by item id. Primary kinds take no inputs. Their outputs feed secondary ones (wheat to
 * BAKERY, logs to SAWMILL), and secondary outputs feed tertiary ones (planks and ingots to
 * FURNITURE_WORKSHOP and SMITHY). Each kind also maps to a vanilla villager profession, and
 * `outputValue` prices one run's outputs through `GoodsValue`.
 */
package dev.bradevan.renristown.town;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.entity.npc.VillagerProfession;

/**
 * 生業の施設の種類。段(一次・二次・三次)と、稼働ごとの原料と成果物を持つ。
 */
public enum WorkplaceType {
    /** 畑の作物を育てる。 */
    FARM_OFFICE(Stage.PRIMARY, io(), io("minecraft:wheat", 4, "minecraft:carrot", 2)),
    /** 家畜を育て、卵や革を得る。 */
    RANCH(Stage.PRIMARY, io(), io("minecraft:egg", 3, "minecraft:leather", 1)),
    /** 魚を獲る。 */
    FISHERY(Stage.PRIMARY, io(), io("minecraft:cod", 3)),
    /** 木を伐る。 */
    LUMBER_CAMP(Stage.PRIMARY, io(), io("minecraft:oak_log", 4)),
    /** 石炭と鉄鉱石を掘る。 */
    MINE_OFFICE(Stage.PRIMARY, io(), io("minecraft:coal", 2, "minecraft:raw_iron", 1)),
    /** 原木を板に挽く。 */
    SAWMILL(Stage.SECONDARY, io("minecraft:oak_log", 2), io("minecraft:oak_planks", 8)),
    /** 鉱石を精錬する。 */
    SMELTER(Stage.SECONDARY, io("minecraft:raw_iron", 1, "minecraft:coal", 1), io("minecraft:iron_ingot", 1)),
    /** パンを焼く。 */
    BAKERY(Stage.SECONDARY, io("minecraft:wheat", 3), io("minecraft:bread", 2)),
    /** 木材を用いて家財を仕あげる。 */
    FURNITURE_WORKSHOP(Stage.TERTIARY, io("minecraft:oak_planks", 6, "minecraft:iron_ingot", 1), io("minecraft:barrel", 1)),
    /** 工具や器具を打つ。 */
    SMITHY(Stage.TERTIARY, io("minecraft:iron_ingot", 1, "minecraft:oak_planks", 1), io("minecraft:bucket", 1));

    /** 一次＝採取した生のまま、二次＝原料を加工、三次＝加工品を組み上げる。 */
    public enum Stage {
        /**
         * Declared from raw to finished, so ordinal order follows the production chain.
         */
        PRIMARY,
        SECONDARY,
        TERTIARY
    }

    /** この生業の段。 */
    public final Stage stage;
    /** 稼働につき消費する原料(item → 個数)。 */
    public final Map<String, Integer> inputs;
    /** 稼働につき生む成果物(item → 個数)。 */
    public final Map<String, Integer> outputs;

    /**
     * One array from `values()`, in declaration order.
     */
    public static final WorkplaceType[] ALL = WorkplaceType.values();

    WorkplaceType(Stage stage, Map<String, Integer> inputs, Map<String, Integer> outputs) {
        this.stage = stage;
        this.inputs = inputs;
        this.outputs = outputs;
    }

    /**
     * この生業の施設で働く村人に充てるバニラの村人職業。
     */
    public VillagerProfession vanillaProfession() {
        // A switch expression over an enum must cover every constant, so a new kind fails to
        // compile until it gets a profession here.
        return switch (this) {
            case FARM_OFFICE -> VillagerProfession.FARMER;
            case RANCH -> VillagerProfession.SHEPHERD;
            case FISHERY -> VillagerProfession.FISHERMAN;
            case LUMBER_CAMP -> VillagerProfession.FLETCHER;
            case MINE_OFFICE -> VillagerProfession.MASON;
            case SAWMILL -> VillagerProfession.TOOLSMITH;
            case SMELTER -> VillagerProfession.ARMORER;
            case BAKERY -> VillagerProfession.BUTCHER;
            case FURNITURE_WORKSHOP -> VillagerProfession.LEATHERWORKER;
            case SMITHY -> VillagerProfession.WEAPONSMITH;
        };
    }

    /** 入力/成果物を組み立てる小さなヘルパ(io("minecraft:coal", 2, ...)) */
    private static Map<String, Integer> io(Object... pairs) {
        // LinkedHashMap keeps the items in the order they are written.
        Map<String, Integer> m = new LinkedHashMap<>();
        // Reads (id, count) pairs. A trailing odd element is ignored, and `io()` with no arguments
        // gives an empty map. For example, ("minecraft:wheat", 4, "minecraft:carrot", 2) gives
        // {wheat=4, carrot=2}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // A non-String id or non-Integer count throws ClassCastException while the enum is
            // initialised.
            m.put((String) pairs[i], (Integer) pairs[i + 1]);
        }
        // The maps are read-only, so shared constants cannot be altered through `inputs` or
        // `outputs`.
        return Collections.unmodifiableMap(m);
    }

    public String id() {
        // For example, LUMBER_CAMP gives "lumber_camp".
        return name().toLowerCase(Locale.ROOT);
    }

    public String translationKey() {
        return "workplace.renristown." + id();
    }

    /** この生業の成果物を値にしたもの。 */
    public int outputValue() {
        // Sums price × count over the outputs. For example, BAKERY gives 2 × the value of
        // "minecraft:bread".
        int v = 0;
        for (Map.Entry<String, Integer> e : outputs.entrySet()) {
            v += GoodsValue.of(e.getKey()) * e.getValue();
        }
        return v;
    }

    public static WorkplaceType byName(String name, WorkplaceType fallback) {
        try {
            // Any text that is not an exact constant name yields the fallback.
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
