// Stand-in for Minecraft's ClientLevel, written for this mod: the client's view of the server's world (one JVM,
// so it reads the server level's blocks and time).
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
    }

    @Override public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return false; }

    @Override public MinecraftServer getServer() { return null; }

    @Override public long getGameTime() { return server.getGameTime(); }

    @Override public long getDayTime() { return server.getDayTime(); }

    @Override public List<? extends Player> players() { return List.of(); }
}
