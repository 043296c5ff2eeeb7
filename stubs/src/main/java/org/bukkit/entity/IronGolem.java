// Stand-in of the Bukkit server API (no registry serves it): an iron golem.
package org.bukkit.entity;

public interface IronGolem extends Golem {
    boolean isPlayerCreated();
    void setPlayerCreated(boolean playerCreated);
}
