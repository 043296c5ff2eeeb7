// Stand-in of the Bukkit server API (no registry serves it): a sheep.
package org.bukkit.entity;

public interface Sheep extends Animals {
    boolean isSheared();
    void setSheared(boolean flag);
}
