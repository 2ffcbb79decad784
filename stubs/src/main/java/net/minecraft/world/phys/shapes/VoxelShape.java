// Stand-in for Minecraft's VoxelShape, written for this mod: one box in block units (0..1), or nothing.
package net.minecraft.world.phys.shapes;

public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, boolean empty) {
    public boolean isEmpty() { return empty; }
}
