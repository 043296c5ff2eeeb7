// Stand-in of the Bukkit server API (no registry serves it): a zombie.
package org.bukkit.entity;

public interface Zombie extends Monster, Ageable {
    @Deprecated
    boolean isBaby();
    @Deprecated
    void setBaby(boolean flag);
    boolean isConverting();
    boolean canBreakDoors();
    void setCanBreakDoors(boolean flag);
}
