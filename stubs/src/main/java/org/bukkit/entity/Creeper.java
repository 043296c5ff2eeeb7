// Stand-in of the Bukkit server API (no registry serves it): a creeper.
package org.bukkit.entity;

public interface Creeper extends Monster {
    boolean isPowered();
    void setPowered(boolean value);
    void explode();
}
