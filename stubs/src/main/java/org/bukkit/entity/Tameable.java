// Stand-in of the Bukkit server API (no registry serves it): an animal that can be tamed.
package org.bukkit.entity;

public interface Tameable extends Animals {
    boolean isTamed();
    void setTamed(boolean tame);
    AnimalTamer getOwner();
    void setOwner(AnimalTamer tamer);
}
