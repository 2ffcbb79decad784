// Stand-in for Minecraft's Fluid, written for this mod: a kind of fluid (empty or water).
package net.minecraft.world.level.material;

public class Fluid {
}
