package dev.bradevan.renristown.entity;

import java.util.List;
import java.util.Set;

import net.minecraft.util.RandomSource;

/** Names for residents — a small pool of ordinary given names. */
public final class ResidentNames {
    private ResidentNames() {
    }

    private static final List<String> NAMES = List.of("Momo", "Hana", "Taro", "Yuki", "Sora", "Ren", "Mio", "Kota",
            "Nagi", "Fuku", "Ume", "Riku", "Suzu", "Gen", "Koharu", "Tsumugi", "Hinata", "Kaede");

    /** Picks a name not yet taken; if every name is taken, appends a number to a random one. */
    public static String pick(RandomSource random, Set<String> taken) {
        // Names already in use are filtered out, so unused names are picked evenly.
        List<String> free = NAMES.stream().filter(n -> !taken.contains(n)).toList();
        if (!free.isEmpty())
            return free.get(random.nextInt(free.size()));
        // Once all 18 names are taken, a number is added; with 18 taken this gives, for example,
        // "Ren-19". A numbered name still in use moves the number on.
        String base = NAMES.get(random.nextInt(NAMES.size()));
        int number = taken.size() + 1;
        while (taken.contains(base + "-" + number))
            number++;
        return base + "-" + number;
    }
}
