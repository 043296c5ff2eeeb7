// Stand-in of CraftBukkit (no registry serves it): a spider.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftSpider extends CraftMonster implements org.bukkit.entity.Spider {
    public CraftSpider(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.SPIDER, uuid);
    }

    protected CraftSpider(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    /**
     * Fixed size; CraftBukkit reads both from the entity's live bounding box.
     */
    @Override public double getHeight() { return 0.9; }
    @Override public double getWidth() { return 1.4; }
    @Override protected int getDefaultExp() { return 5; }
}
