// Stand-in for Minecraft's FloatGoal, written for this mod: a mob in water rises to the surface.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; }

    @Override public boolean canUse() {
        return !mob.level().getBlockState(mob.blockPosition()).getFluidState().isEmpty();
    }

    @Override public void tick() { mob.setPos(mob.getX(), mob.getY() + 0.1, mob.getZ()); }
}
