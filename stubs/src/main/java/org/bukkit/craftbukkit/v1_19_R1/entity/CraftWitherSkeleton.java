// Stand-in of CraftBukkit (no registry serves it): a wither skeleton (melee).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftWitherSkeleton extends CraftAbstractSkeleton implements org.bukkit.entity.WitherSkeleton {
    public CraftWitherSkeleton(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.WITHER_SKELETON, uuid);
    }

    protected CraftWitherSkeleton(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    @Override protected double getRangedRange() { return 0; }
    /**
     * Fixed size; CraftBukkit reads height and width from the live bounding box.
     */
    @Override public double getHeight() { return 2.4; }
    @Override public double getWidth() { return 0.7; }
}
