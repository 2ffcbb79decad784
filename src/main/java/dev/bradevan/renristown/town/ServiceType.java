package dev.bradevan.renristown.town;

import java.util.Locale;

/**
 * Public services a town can build.
 *
 * <p>Each service satisfies one of the citizen {@link Need}s and carries a
 * number of points.
 */
public enum ServiceType {
    CLINIC(Need.SAFETY, 3),
    GUARD_POST(Need.SAFETY, 2),
    PARK(Need.FUN, 2),
    BATHHOUSE(Need.FUN, 3),
    SHOP(Need.FUN, 1);

    /** The need this service satisfies. */
    public final Need need;
    /** Points this service is worth. */
    public final int points;

    public enum Need { FUN, SAFETY }

    ServiceType(Need need, int points) {
        this.need = need;
        this.points = points;
    }

    /** Lang key of this service. */
    public String translationKey() {
        // BATHHOUSE gives "service.renristown.bathhouse"; the Locale.ROOT lowercasing doesn't
        // change with the server locale.
        return "service.renristown." + name().toLowerCase(Locale.ROOT);
    }

    /** The service matching a name, or {@code fallback} if it isn't a real constant. */
    public static ServiceType byName(String name, ServiceType fallback) {
        try {
            // Exact, case-sensitive constant name. A null name makes valueOf throw
            // NullPointerException, which is not caught here.
            return valueOf(name);
        } catch (IllegalArgumentException ex) {
            return fallback;
        }
    }
}
