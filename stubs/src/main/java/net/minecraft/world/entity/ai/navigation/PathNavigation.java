// Stand-in for Minecraft's PathNavigation, written for this mod: walks a mob in a straight line to its target
// (no pathfinding, collision or gravity).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PathNavigation {
    private final Mob mob;
    @Nullable private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.target = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        // This always returns true here, while the game's moveTo returns false when it finds no
        // path to the spot.
        return true;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speedModifier);
    }

    public void stop() { target = null; }

    public boolean isDone() { return target == null; }

    public void tick() {
        if (target == null || mob.isPassenger()) return;
        double step = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        double dx = target.x - mob.getX(), dy = target.y - mob.getY(), dz = target.z - mob.getZ();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist <= step) {
            mob.setPos(target.x, target.y, target.z);
            target = null;
            return;
        }
        mob.setPos(mob.getX() + dx / dist * step, mob.getY() + dy / dist * step, mob.getZ() + dz / dist * step);
        mob.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f);
    }
}
