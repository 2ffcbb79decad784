package dev.bradevan.renristown.town;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The "town advisor": turns the town's measured condition into a short, ranked
 * list of concrete, actionable recommendations for the mayor. The caller passes
 * precomputed numbers and resolves the translation keys.
 */
public final class TownAdvisor {

    /** Urgency tiers; lower is more urgent. */
    public static final int LEVEL_URGENT = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_GOOD = 2;

    /** A house whose comfort falls below this yields a "low comfort" note. */
    private static final int LOW_COMFORT = 15;
    /** Show at most this many items so the panel stays glanceable. */
    private static final int MAX_ADVICE = 3;

    private TownAdvisor() {}

    /**
     * A single piece of advice: a translation key, an optional integer argument
     * for {@code %s} in the lang string, and an urgency {@link #LEVEL_URGENT} /
     * {@link #LEVEL_INFO} / {@link #LEVEL_GOOD}.
     */
    public record Advice(String key, int arg, int level) {}

    /**
     * Build a prioritized advice list from the town's measured condition.
     * Urgent issues come first.
     *
     * @param tierOrder   the town's tier order (not used by the current rules)
     * @param aesthetics  summed facility aesthetic score for the area
     * @return non-empty list (a healthy town still gets a "thriving" line)
     */
    public static List<Advice> advise(TownData town, int population, int cap, int tierOrder, int aesthetics) {
        List<House> houses = town.getHouses();
        int houseCount = houses.size();
        if (houseCount == 0) {
            // With no houses, this is the only advice. This list is immutable; the other returns
            // are mutable lists.
            return List.of(new Advice("advice.renristown.no_house", 0, LEVEL_URGENT));
        }

        int freeHouses = 0;
        int minComfort = Integer.MAX_VALUE;
        for (House h : houses) {
            if (!town.isBedTaken(h.bedPos())) freeHouses++;
            minComfort = Math.min(minComfort, h.comfort());
        }

        // Entries are added in rule order. Within one urgency level, that order decides what
        // survives the trim to MAX_ADVICE.
        List<Advice> pool = new ArrayList<>();

        // Growth: vacancy vs rank cap.
        if (freeHouses == 0 && population < cap) {
            // Room under the cap but nowhere to live.
            pool.add(new Advice("advice.renristown.no_vacancy", 0, LEVEL_URGENT));
        } else if (freeHouses > 0) {
            // At the cap with no vacancy, neither growth line is added; pop_cap below covers that
            // case.
            pool.add(new Advice("advice.renristown.vacancy", freeHouses, LEVEL_INFO));
        }

        // Livability.
        if (minComfort != Integer.MAX_VALUE && minComfort < LOW_COMFORT) {
            pool.add(new Advice("advice.renristown.low_comfort", minComfort, LEVEL_INFO));
        }
        if (population >= cap) {
            pool.add(new Advice("advice.renristown.pop_cap", cap, LEVEL_INFO));
        }
        // Example: 5 houses need an aesthetics score of at least 10.
        if (aesthetics < houseCount * 2) {
            pool.add(new Advice("advice.renristown.low_aesthetics", aesthetics, LEVEL_INFO));
        }

        // Satisfaction (only meaningful with residents).
        if (population > 0) {
            int food = town.getFoodScore();
            int fun = town.getFunScore();
            int safety = town.getSafetyScore();
            // On ties, food is reported before fun, and fun before safety. Below 30 is urgent; 30
            // to 49 is info.
            int lowest = Math.min(food, Math.min(fun, safety));
            if (lowest < 50) {
                int level = lowest < 30 ? LEVEL_URGENT : LEVEL_INFO;
                String key = lowest == food ? "advice.renristown.need_food"
                        : lowest == fun ? "advice.renristown.need_fun"
                        : "advice.renristown.need_safety";
                pool.add(new Advice(key, lowest, level));
            }
        }

        // Economy / labour.
        if (population > 0 && town.workplaceCount() == 0) {
            pool.add(new Advice("advice.renristown.no_workplace", 0, LEVEL_INFO));
        } else if (town.workplaceCount() > town.employedCount() && population > town.employedCount()) {
            pool.add(new Advice("advice.renristown.hire", town.workplaceCount() - town.employedCount(), LEVEL_INFO));
        }

        if (pool.isEmpty()) {
            pool.add(new Advice(population > 0 ? "advice.renristown.thrive"
                    : "advice.renristown.no_residents", 0,
                    population > 0 ? LEVEL_GOOD : LEVEL_INFO));
        }

        // Stable sort by urgency, then trim so the panel leads with the most
        // pressing items.
        pool.sort(Comparator.comparingInt(Advice::level));
        // List.sort is stable, so insertion order holds within a level. A longer list is trimmed
        // into a new list, independent of pool.
        return pool.size() <= MAX_ADVICE ? pool : new ArrayList<>(pool.subList(0, MAX_ADVICE));
    }
}
