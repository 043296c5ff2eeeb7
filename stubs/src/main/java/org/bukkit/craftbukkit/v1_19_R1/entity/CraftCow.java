// Stand-in of CraftBukkit (no registry serves it): a cow.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftCow extends CraftAnimals implements org.bukkit.entity.Cow {
    public CraftCow(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.COW, uuid);
    }

    protected CraftCow(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }
}
