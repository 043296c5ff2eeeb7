// Stand-in of CraftBukkit (no registry serves it): a pig.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftPig extends CraftAnimals implements org.bukkit.entity.Pig {
    public CraftPig(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.PIG, uuid);
    }

    protected CraftPig(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    /**
     * Fixed here; CraftBukkit uses the live bounding box, which is smaller for baby pigs.
     */
    @Override public double getHeight() { return 0.9; }
}
