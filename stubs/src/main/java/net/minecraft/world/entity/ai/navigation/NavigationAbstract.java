// Stand-in of server internals (no registry serves it): a mob's path navigation. a(x,y,z,accuracy) makes a path,
// a(path,speed) follows it, j() is the current path, n() stops. The world's tick moves the mob along it.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.level.pathfinder.PathEntity;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftLivingEntity;

public class NavigationAbstract {
    private final EntityInsentient mob;
    private PathEntity path;
    private double speedModifier;

    public NavigationAbstract(EntityInsentient mob) {
        this.mob = mob;
    }

    /** Makes a path to the point. A point beyond the follow range gives a partial path that ends at that range. */
    public PathEntity a(double x, double y, double z, int accuracy) {
        CraftLivingEntity entity = (CraftLivingEntity) mob.getBukkitEntity();
        if (entity == null || entity.isDead()) return null;
        Location from = entity.getLocation();
        double range = 16.0;
        AttributeInstance follow = entity.getAttribute(Attribute.GENERIC_FOLLOW_RANGE);
        if (follow != null) range = follow.getValue();
        double dx = x - from.getX(), dy = y - from.getY(), dz = z - from.getZ();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist > range && dist > 0) {
            double scale = range / dist;
            return new PathEntity(from.getX() + dx * scale, from.getY() + dy * scale, from.getZ() + dz * scale, accuracy, false);
        }
        return new PathEntity(x, y, z, accuracy, true);
    }

    /** Starts following the path at the given speed modifier. */
    public boolean a(PathEntity path, double speed) {
        if (path == null) {
            this.path = null;
            return false;
        }
        this.path = path;
        this.speedModifier = speed;
        return !path.c();
    }

    /** The current path, or null. */
    public PathEntity j() {
        return path;
    }

    /** Stops. */
    public void n() {
        path = null;
    }

    public boolean isInProgress() {
        return path != null && !path.c();
    }

    public double getSpeedModifier() {
        return speedModifier;
    }
}
