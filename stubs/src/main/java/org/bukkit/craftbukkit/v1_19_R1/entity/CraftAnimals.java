// Stand-in of CraftBukkit (no registry serves it): an animal.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public abstract class CraftAnimals extends CraftAgeable implements org.bukkit.entity.Animals {
    protected CraftAnimals(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    @Override
    protected int getDefaultExp() {
        return 1 + (int) (Math.random() * 3);
    }
}
