// Stand-in of CraftBukkit (no registry serves it): a hostile monster.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public abstract class CraftMonster extends CraftCreature implements org.bukkit.entity.Monster {
    protected CraftMonster(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }
}
