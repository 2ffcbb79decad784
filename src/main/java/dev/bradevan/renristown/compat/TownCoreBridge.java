package dev.bradevan.renristown.compat;

import dev.bradevan.renristown.town.TownData;

import net.minecraft.server.level.ServerLevel;

/** The town's tier as a number, for the screens and the monument. */
public final class TownCoreBridge {
    private TownCoreBridge() {}

    /** The town rank's order (0 for HAMLET), or -1 while there is no town. */
    public static int tierOrder(ServerLevel level) {
        TownData data = TownData.get(level);
        return data.isEstablished() ? data.getRank().ordinal() : -1;
    }
}
