// Stand-in of CraftBukkit (no registry serves it): an iron golem.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftIronGolem extends CraftGolem implements org.bukkit.entity.IronGolem {
    public CraftIronGolem(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.IRON_GOLEM, uuid);
    }

    protected CraftIronGolem(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    /**
     * Kept in a field in this stub; CraftBukkit reads and writes this flag on the server entity.
     */
    private boolean playerCreated;

    @Override public boolean isPlayerCreated() { return playerCreated; }
    @Override public void setPlayerCreated(boolean playerCreated) { this.playerCreated = playerCreated; }
    @Override public double getHeight() { return 2.7; }
    @Override public double getWidth() { return 1.4; }
}
