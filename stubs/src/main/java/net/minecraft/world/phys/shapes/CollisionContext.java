// Stand-in for Minecraft's CollisionContext, written for this mod: who asks for a shape (nobody here).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
}
