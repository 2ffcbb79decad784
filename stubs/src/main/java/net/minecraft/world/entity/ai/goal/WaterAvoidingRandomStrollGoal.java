// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal, written for this mod: strolling that never ends in water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

import org.jetbrains.annotations.Nullable;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { super(mob, speedModifier); }

    @Nullable @Override protected BlockPos getPosition() {
        BlockPos p = super.getPosition();
        return p != null && mob.level().getBlockState(p.below()).getFluidState().isEmpty() ? p : null;
    }
}
