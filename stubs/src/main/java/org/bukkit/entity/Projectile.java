// Stand-in of the Bukkit server API (no registry serves it): a projectile.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    ProjectileSource getShooter();
    void setShooter(ProjectileSource source);
    boolean doesBounce();
    void setBounce(boolean doesBounce);
}
