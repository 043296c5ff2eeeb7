// Stand-in of the Bukkit server API (no registry serves it): an arrow-like projectile.
package org.bukkit.entity;

public interface AbstractArrow extends Projectile {
    double getDamage();
    void setDamage(double damage);
    int getPierceLevel();
    void setPierceLevel(int pierceLevel);
    boolean isCritical();
    void setCritical(boolean critical);
}
