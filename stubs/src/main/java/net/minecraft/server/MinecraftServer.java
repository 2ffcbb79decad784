// Stand-in for Minecraft's integrated server, written for this mod: one overworld, its players and commands,
// ticking, and saving to / loading from tags.
package net.minecraft.server;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;

    /** A new world. */
    public MinecraftServer() { this(new CompoundTag()); }

    /** A world read back from a save made by {@link #save()}. */
    public MinecraftServer(CompoundTag save) {
        ModLoader.load();
        this.overworld = new ServerLevel(this, save.getCompound("overworld"));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public int getTickCount() { return tickCount; }

    @Nullable public ServerLevel getLevel(ResourceKey<Level> key) { return key.equals(Level.OVERWORLD) ? overworld : null; }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    /** One tick: time moves on, the tick event fires, then every entity ticks. */
    public void tick() {
        tickCount++;
        overworld.advanceTime();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        overworld.tickEntities();
        Minecraft mc = Minecraft.getInstance();
        if (mc.serverPlayer != null && mc.serverPlayer.getServer() == this) mc.player.sync();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** A player joins at the spawn point; this JVM's client plays as them. */
    public ServerPlayer joinPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        player.moveTo(0.5, Level.SURFACE_Y + 1, 0.5, 0, 0);
        overworld.addFreshEntity(player);
        playerList.getPlayers().add(player);
        Minecraft.getInstance().join(player);
        return player;
    }

    /** Every saved entity and SavedData of the world, as tags. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.put("overworld", overworld.save());
        return tag;
    }
}
