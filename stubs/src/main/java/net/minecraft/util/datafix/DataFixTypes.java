// Stand-in for Minecraft's DataFixTypes, written for this mod: no data fixing is done.
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL }
