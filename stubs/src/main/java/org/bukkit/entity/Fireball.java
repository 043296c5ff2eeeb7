// Stand-in of the Bukkit server API (no registry serves it): a fireball.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Fireball extends Projectile, Explosive {
    void setDirection(Vector direction);
    Vector getDirection();
}
