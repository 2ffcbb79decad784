// Stand-in for Minecraft's RandomStrollGoal, written for this mod: now and then walk to a random spot nearby.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    @Nullable private BlockPos wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override public boolean canUse() {
        if (mob.isPassenger() || !mob.getNavigation().isDone() || mob.getRandom().nextInt(120) != 0) return false;
        wanted = getPosition();
        return wanted != null;
    }

    /** A random surface spot within 10 blocks, or null. */
    @Nullable protected BlockPos getPosition() {
        int x = mob.blockPosition().getX() + mob.getRandom().nextInt(21) - 10;
        int z = mob.blockPosition().getZ() + mob.getRandom().nextInt(21) - 10;
        // This picks any column within 10 blocks on each axis at its surface height, while the
        // game picks a reachable spot through pathfinding.
        return new BlockPos(x, mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isPassenger(); }

    @Override public void start() {
        mob.getNavigation().moveTo(wanted.getX() + 0.5, wanted.getY(), wanted.getZ() + 0.5, speedModifier);
    }

    @Override public void stop() { mob.getNavigation().stop(); }
}
