// Stand-in of CraftBukkit (no registry serves it): an illager.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public abstract class CraftIllager extends CraftRaider implements org.bukkit.entity.Illager {
    protected CraftIllager(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }
}
