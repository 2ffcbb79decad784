// Stand-in for Minecraft's SoundSource, written for this mod.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, NEUTRAL, PLAYERS }
