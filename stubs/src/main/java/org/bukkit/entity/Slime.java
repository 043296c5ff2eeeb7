// Stand-in of the Bukkit server API (no registry serves it): a slime.
package org.bukkit.entity;

public interface Slime extends Mob, Enemy {
    int getSize();
    void setSize(int sz);
}
