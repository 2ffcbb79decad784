// Stand-in for Minecraft's LocalPlayer, written for this mod: the client's copy of the player, kept in step with
// the server's player (inventory, position, sneaking).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer source;

    public LocalPlayer(ServerPlayer source) {
        super(new ClientLevel(source.serverLevel()), source.getName().getString());
        this.source = source;
        sync();
    }

    /** Copies what the server sends the client about its player. */
    public void sync() {
        for (int i = 0; i < inventory.items.size(); i++) inventory.items.set(i, source.getInventory().items.get(i).copy());
        inventory.offhand.set(0, source.getInventory().offhand.get(0).copy());
        inventory.selected = source.getInventory().selected;
        moveTo(source.getX(), source.getY(), source.getZ(), source.getYRot(), source.getXRot());
        setShiftKeyDown(source.isShiftKeyDown());
    }
}
