// Stand-in of CraftBukkit (no registry serves it): a zombie villager.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftVillagerZombie extends CraftZombie implements org.bukkit.entity.ZombieVillager {
    public CraftVillagerZombie(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.ZOMBIE_VILLAGER, uuid);
    }

    protected CraftVillagerZombie(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }
}
