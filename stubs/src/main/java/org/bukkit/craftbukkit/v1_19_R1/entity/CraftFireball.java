// Stand-in of CraftBukkit (no registry serves it): a fireball.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.util.Vector;

public class CraftFireball extends CraftProjectile implements Fireball {
    private Vector direction = new Vector();
    private float yield = 1.0f;
    private boolean incendiary = true;

    public CraftFireball(CraftWorld world, Location location, UUID uuid) {
        super(world, location, EntityType.FIREBALL, uuid);
    }

    /**
     * Keeps the vector as given; the server normalizes it and stores a tenth of it, which
     * getDirection then returns.
     */
    @Override public void setDirection(Vector direction) { this.direction = direction.clone(); }
    @Override public Vector getDirection() { return direction.clone(); }
    @Override public void setYield(float yield) { this.yield = yield; }
    @Override public float getYield() { return yield; }
    @Override public void setIsIncendiary(boolean isIncendiary) { incendiary = isIncendiary; }
    @Override public boolean isIncendiary() { return incendiary; }

    /** Explodes where it lands (power = yield, fire when incendiary) and is gone. */
    @Override
    protected void onLand(float distance) {
        world.createExplosion(getLocation(), yield, incendiary, true, this);
        remove();
    }
}
