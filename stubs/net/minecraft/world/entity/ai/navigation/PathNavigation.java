// Stand-in for Minecraft's PathNavigation: walks the mob in a straight line toward its target,
// speed x movement speed blocks a tick, until it arrives or stop() clears the target.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        // Always true here; the game returns false when no path is found.
        return true;
    }

    public void stop() { target = null; }

    public Vec3 getTarget() { return target; }

    public void tick() {
        if (target == null) return;
        double step = speed * mob.getAttribute(Attributes.MOVEMENT_SPEED).getValue();
        double dist = Math.sqrt(mob.position().distanceToSqr(target));
        if (dist <= step) {
            mob.setPos(target.x, target.y, target.z);
            target = null;
            return;
        }
        double f = step / dist;
        mob.setPos(mob.getX() + (target.x - mob.getX()) * f, mob.getY() + (target.y - mob.getY()) * f,
                mob.getZ() + (target.z - mob.getZ()) * f);
    }
}
