// Stand-in of the Bukkit server API (no registry serves it): a wandering trader.
package org.bukkit.entity;

public interface WanderingTrader extends AbstractVillager {
    int getDespawnDelay();
    void setDespawnDelay(int despawnDelay);
}
