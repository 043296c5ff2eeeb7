// Stand-in of CraftBukkit (no registry serves it): an arrow-like projectile.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.EntityType;

public abstract class CraftAbstractArrow extends CraftProjectile implements AbstractArrow {
    private double damage = 2.0;
    private int pierceLevel;
    private boolean critical;

    protected CraftAbstractArrow(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    @Override public double getDamage() { return damage; }
    /**
     * Neither setter checks ranges here; CraftBukkit rejects negative damage and pierce levels
     * above 127.
     */
    @Override public void setDamage(double damage) { this.damage = damage; }
    @Override public int getPierceLevel() { return pierceLevel; }
    @Override public void setPierceLevel(int pierceLevel) { this.pierceLevel = pierceLevel; }
    @Override public boolean isCritical() { return critical; }
    @Override public void setCritical(boolean critical) { this.critical = critical; }
}
