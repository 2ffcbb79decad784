// Stand-in for Minecraft's RandomLookAroundGoal, written for this mod: now and then look in a random direction.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private double relX, relZ;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) { this.mob = mob; }

    @Override public boolean canUse() { return mob.getRandom().nextFloat() < 0.02f; }

    @Override public boolean canContinueToUse() { return lookTime >= 0; }

    @Override public void start() {
        double angle = Math.PI * 2 * mob.getRandom().nextDouble();
        relX = Math.cos(angle);
        relZ = Math.sin(angle);
        lookTime = 20 + mob.getRandom().nextInt(20);
    }

    @Override public void tick() {
        lookTime--;
        // The look height is fixed at 1.6 above the feet here, whereas the game aims at the mob's
        // own eye height.
        mob.getLookControl().setLookAt(mob.getX() + relX, mob.getY() + 1.6, mob.getZ() + relZ);
    }
}
