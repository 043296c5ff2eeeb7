// Stand-in of CraftBukkit (no registry serves it): a magma cube.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftMagmaCube extends CraftSlime implements org.bukkit.entity.MagmaCube {
    public CraftMagmaCube(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.MAGMA_CUBE, uuid);
    }

    protected CraftMagmaCube(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }
}
