// Stand-in of CraftBukkit (no registry serves it): a skeleton.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftSkeleton extends CraftAbstractSkeleton implements org.bukkit.entity.Skeleton {
    public CraftSkeleton(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.SKELETON, uuid);
    }

    protected CraftSkeleton(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    /**
     * Fixed false; the server says true while it freezes into a stray.
     */
    @Override public boolean isConverting() { return false; }
}
