// Stand-in of the Bukkit server API (no registry serves it): an entity with health.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount);
    void damage(double amount, Entity source);
    double getHealth();
    void setHealth(double health);
    double getAbsorptionAmount();
    void setAbsorptionAmount(double amount);
    @Deprecated
    double getMaxHealth();
    @Deprecated
    void setMaxHealth(double health);
    @Deprecated
    void resetMaxHealth();
}
