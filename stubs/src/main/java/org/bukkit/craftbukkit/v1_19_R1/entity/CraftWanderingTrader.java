// Stand-in of CraftBukkit (no registry serves it): a wandering trader.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.WanderingTrader;

public class CraftWanderingTrader extends CraftAbstractVillager implements WanderingTrader {
    /**
     * Kept in a field here; CraftBukkit uses the server entity's own despawn timer.
     */
    private int despawnDelay;

    public CraftWanderingTrader(CraftWorld world, Location location, UUID uuid) {
        super(world, location, EntityType.WANDERING_TRADER, uuid);
    }

    @Override public int getDespawnDelay() { return despawnDelay; }
    @Override public void setDespawnDelay(int despawnDelay) { this.despawnDelay = despawnDelay; }
}
