// Stand-in of the Bukkit server API (no registry serves it): an entity that explodes.
package org.bukkit.entity;

public interface Explosive extends Entity {
    void setYield(float yield);
    float getYield();
    void setIsIncendiary(boolean isIncendiary);
    boolean isIncendiary();
}
