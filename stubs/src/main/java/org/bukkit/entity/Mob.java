// Stand-in of the Bukkit server API (no registry serves it): a mob with an AI target.
package org.bukkit.entity;

public interface Mob extends LivingEntity {
    void setTarget(LivingEntity target);
    LivingEntity getTarget();
    void setAware(boolean aware);
    boolean isAware();
}
