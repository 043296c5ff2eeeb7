// Stand-in of CraftBukkit (no registry serves it): a vindicator.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftVindicator extends CraftIllager implements org.bukkit.entity.Vindicator {
    public CraftVindicator(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.VINDICATOR, uuid);
    }

    protected CraftVindicator(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }
}
