// Stand-in of CraftBukkit (no registry serves it): a cave spider.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftCaveSpider extends CraftSpider implements org.bukkit.entity.CaveSpider {
    public CraftCaveSpider(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.CAVE_SPIDER, uuid);
    }

    protected CraftCaveSpider(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    @Override public double getHeight() { return 0.5; }
    @Override public double getWidth() { return 0.7; }
}
