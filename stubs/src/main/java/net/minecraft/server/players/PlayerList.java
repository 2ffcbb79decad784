// Stand-in for Minecraft's PlayerList, written for this mod: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    /** Sends a chat line to every player (or to their action bar). */
    public void broadcastSystemMessage(Component message, boolean actionBar) {
        for (ServerPlayer p : players) p.displayClientMessage(message, actionBar);
    }
}
