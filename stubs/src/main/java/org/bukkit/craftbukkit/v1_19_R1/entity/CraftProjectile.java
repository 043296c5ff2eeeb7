// Stand-in of CraftBukkit (no registry serves it): a projectile with its shooter.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.projectiles.ProjectileSource;

public abstract class CraftProjectile extends CraftEntity implements Projectile {
    private ProjectileSource shooter;
    private boolean bounce;

    protected CraftProjectile(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid, new net.minecraft.world.entity.Entity());
    }

    @Override public ProjectileSource getShooter() { return shooter; }
    @Override public void setShooter(ProjectileSource source) { shooter = source; }
    @Override public boolean doesBounce() { return bounce; }
    @Override public void setBounce(boolean doesBounce) { bounce = doesBounce; }
    /**
     * Fixed 0.5 for every projectile here; on the server, height and width follow the entity type.
     */
    @Override public double getHeight() { return 0.5; }
    @Override public double getWidth() { return 0.5; }
}
