// Stand-in of CraftBukkit (no registry serves it): a chicken.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftChicken extends CraftAnimals implements org.bukkit.entity.Chicken {
    public CraftChicken(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.CHICKEN, uuid);
    }

    protected CraftChicken(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    @Override public double getHeight() { return 0.7; }
}
