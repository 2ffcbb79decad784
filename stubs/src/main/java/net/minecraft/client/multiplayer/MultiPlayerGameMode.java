// Stand-in for Minecraft's MultiPlayerGameMode, written for this mod: hands a screen's button click to the server player's open menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer sp = minecraft.serverPlayer;
        // A click for a menu the server no longer has open is dropped, as the server does.
        if (sp == null || sp.containerMenu.containerId != containerId) return;
        sp.containerMenu.clickMenuButton(sp, buttonId);
        sp.containerMenu.broadcastChanges();
        minecraft.player.sync();
    }
}
