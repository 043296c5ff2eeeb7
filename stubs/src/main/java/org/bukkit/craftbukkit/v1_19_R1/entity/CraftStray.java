// Stand-in of CraftBukkit (no registry serves it): a stray.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftStray extends CraftAbstractSkeleton implements org.bukkit.entity.Stray {
    public CraftStray(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.STRAY, uuid);
    }

    protected CraftStray(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }
}
