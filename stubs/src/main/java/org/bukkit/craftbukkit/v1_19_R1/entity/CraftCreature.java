// Stand-in of CraftBukkit (no registry serves it): a creature.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public abstract class CraftCreature extends CraftMob implements org.bukkit.entity.Creature {
    protected CraftCreature(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }
}
