// Stand-in for Minecraft's Shapes, written for this mod.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private Shapes() {}

    private static final VoxelShape BLOCK = new VoxelShape(0, 0, 0, 1, 1, 1, false);
    private static final VoxelShape EMPTY = new VoxelShape(0, 0, 0, 0, 0, 0, true);

    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape empty() { return EMPTY; }

    /**
     * There is no check that each min is at most its max, unlike Minecraft, which throws
     * IllegalArgumentException.
     */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(x1, y1, z1, x2, y2, z2, false);
    }
}
