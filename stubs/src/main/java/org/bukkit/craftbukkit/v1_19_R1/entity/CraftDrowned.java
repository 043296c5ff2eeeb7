// Stand-in of CraftBukkit (no registry serves it): a drowned.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftDrowned extends CraftZombie implements org.bukkit.entity.Drowned {
    public CraftDrowned(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.DROWNED, uuid);
    }

    protected CraftDrowned(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }
}
