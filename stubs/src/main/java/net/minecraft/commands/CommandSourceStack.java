// Stand-in for Minecraft's CommandSourceStack, written for this mod: a command run by one player.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        return player;
    }

    public ServerPlayer getPlayer() { return player; }
    public ServerLevel getLevel() { return player.serverLevel(); }
    public MinecraftServer getServer() { return player.getServer(); }
    public Vec3 getPosition() { return player.position(); }

    /**
     * allowLogging is ignored here; in the game it also sends the message to operators and the
     * server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        player.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        player.sendSystemMessage(message.copy().withStyle(ChatFormatting.RED));
    }

    public void sendSystemMessage(Component message) {
        player.sendSystemMessage(message);
    }
}
