// Stand-in for Minecraft's LevelReader, written for this mod.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
