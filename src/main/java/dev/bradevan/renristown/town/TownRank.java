/*
 * Five town ranks in ascending order, each carrying a population cap, a radius and four minimum
 * requirements. `evaluate` walks them in declaration order and keeps the last one whose every
 * requirement is met. Each requirement column never decreases down the list, so meeting a higher
 * rank implies meeting all lower ones. `byName` restores a rank from its stored constant name.
 */
package dev.bradevan.renristown.town;

import java.util.Locale;

/**
 * 町の発展度の段階。段階ごとに住民数の上限と町の半径が決まる。
 */
public enum TownRank {
    /** 小村。 */
    HAMLET(6, 64, 0, 0, 0, 0),
    /** 集落。 */
    VILLAGE(10, 80, 4, 4, 0, 0),
    /** 街。 */
    TOWN(16, 96, 8, 8, 25, 2),
    /** 都市。 */
    CITY(24, 112, 14, 14, 60, 5),
    /** 大都市。 */
    METROPOLIS(32, 128, 22, 22, 120, 8);

    /** この段階での住民数の上限。 */
    public final int populationCap;
    /** この段階での町の半径(ブロック)。 */
    public final int radius;
    /** この段階に達するのに必要な住民数。 */
    public final int reqPopulation;
    /** この段階に達するのに必要な住宅数。 */
    public final int reqHouses;
    /** この段階に達するのに必要な装飾の得点。 */
    public final int reqAesthetics;
    /** この段階に達するのに必要な生業の施設の数。 */
    public final int reqWorkplaces;

    TownRank(int populationCap, int radius, int reqPopulation, int reqHouses, int reqAesthetics,
             int reqWorkplaces) {
        this.populationCap = populationCap;
        this.radius = radius;
        this.reqPopulation = reqPopulation;
        this.reqHouses = reqHouses;
        this.reqAesthetics = reqAesthetics;
        this.reqWorkplaces = reqWorkplaces;
    }

    /** 表示名の翻訳キー。 */
    public String translationKey() {
        // For example, METROPOLIS gives "rank.renristown.metropolis".
        return "rank.renristown." + name().toLowerCase(Locale.ROOT);
    }

    /** この段階の要件をすべて満たすか。 */
    public boolean isMet(int population, int houses, int aesthetics, int workplaces) {
        // All four tests are inclusive, and all four must pass.
        return population >= reqPopulation && houses >= reqHouses
                && aesthetics >= reqAesthetics && workplaces >= reqWorkplaces;
    }

    /** 次の段階、なければ null。 */
    public TownRank next() {
        // METROPOLIS is last, so it returns null.
        int i = ordinal() + 1;
        return i < values().length ? values()[i] : null;
    }

    /** 与えられた状況から、要件を満たす最も高い段階を返す。 */
    public static TownRank evaluate(int population, int houses, int aesthetics, int workplaces) {
        // HAMLET requires zeros, so it is the result whenever nothing higher is met. For example,
        // population 10, houses 9, aesthetics 30 and workplaces 3 meet TOWN but not CITY (which
        // needs 14 population), giving TOWN.
        TownRank best = HAMLET;
        for (TownRank r : values()) {
            if (r.isMet(population, houses, aesthetics, workplaces)) {
                best = r;
            }
        }
        return best;
    }

    public static TownRank byName(String name, TownRank fallback) {
        try {
            // `valueOf` needs the exact upper-case constant name; any other text yields the
            // fallback.
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
