// Stand-in of CraftBukkit (no registry serves it): a husk.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftHusk extends CraftZombie implements org.bukkit.entity.Husk {
    public CraftHusk(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.HUSK, uuid);
    }

    protected CraftHusk(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }
}
