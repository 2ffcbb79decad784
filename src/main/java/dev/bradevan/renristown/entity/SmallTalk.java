/*
 * Builds a translation key for a random small talk line: an opener or a reply, each picked from
 * three variants per personality.
 */
package dev.bradevan.renristown.entity;

import java.util.Locale;

import net.minecraft.util.RandomSource;

/** Translation keys for the small talk lines residents exchange, chosen by personality. */
public final class SmallTalk {
    private SmallTalk() {
    }

    public static String opener(ResidentEntity.Personality personality, RandomSource random) {
        // nextInt(3) gives 0, 1 or 2, so each personality needs keys ending in talk.0 to talk.2,
        // and likewise reply.0 to reply.2.
        return key(personality, "talk", random.nextInt(3));
    }

    public static String reply(ResidentEntity.Personality personality, RandomSource random) {
        return key(personality, "reply", random.nextInt(3));
    }

    private static String key(ResidentEntity.Personality personality, String kind, int index) {
        // Locale.ROOT keeps the lowercased personality name the same whatever the default locale
        // is.
        return "smalltalk.renristown." + personality.name().toLowerCase(Locale.ROOT) + "." + kind + "." + index;
    }
}
