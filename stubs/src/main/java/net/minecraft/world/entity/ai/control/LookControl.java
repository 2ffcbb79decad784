// Stand-in for Minecraft's LookControl, written for this mod: turns the mob toward where it wants to look.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private boolean looking;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(double x, double y, double z) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        looking = true;
    }

    public void setLookAt(Entity entity, float maxYRot, float maxXRot) {
        // This stub ignores both turn limits and aims 1.6 above the feet, snapping in one tick
        // instead of turning gradually.
        setLookAt(entity.getX(), entity.getY() + 1.6, entity.getZ());
    }

    public void tick() {
        if (!looking) return;
        looking = false;
        double dx = wantedX - mob.getX(), dy = wantedY - (mob.getY() + 1.6), dz = wantedZ - mob.getZ();
        mob.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f);
        mob.setXRot((float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI));
    }
}
