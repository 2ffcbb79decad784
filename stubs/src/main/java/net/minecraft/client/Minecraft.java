// Stand-in for Minecraft's client, written for this mod: the one client of this JVM, linked to its player on the integrated server.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public Font font = new Font();
    /** The integrated server's player this client plays as. */
    public ServerPlayer serverPlayer;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void join(ServerPlayer sp) {
        serverPlayer = sp;
        player = new LocalPlayer(sp);
        gameMode = new MultiPlayerGameMode(this);
        font = new Font();
        screen = null;
    }

    /** Null closes the current screen; a new screen is laid out for a 480 x 320 window (960 x 640 at GUI scale 2). */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 480, 320);
    }

    /** Builds the client menu from the server's buffer and shows the screen bound to its type, if any. */
    @SuppressWarnings("unchecked")
    public AbstractContainerMenu openMenuScreen(MenuType<?> type, int containerId, Component title,
            RegistryFriendlyByteBuf buf) {
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(), buf);
        MenuScreens.ScreenConstructor<AbstractContainerMenu, ?> ctor =
                (MenuScreens.ScreenConstructor<AbstractContainerMenu, ?>) MenuScreens.getConstructor(type);
        if (ctor != null) setScreen(ctor.create(menu, player.getInventory(), title));
        return menu;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** Draws the entity's nameplate: posts the event that decides its text and whether it shows. */
    public RenderNameTagEvent renderNameTag(Entity entity) {
        return NeoForge.EVENT_BUS.post(new RenderNameTagEvent(entity, entity.getDisplayName()));
    }
}
