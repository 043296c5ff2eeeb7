// Stand-in of CraftBukkit (no registry serves it): a silverfish.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftSilverfish extends CraftMonster implements org.bukkit.entity.Silverfish {
    public CraftSilverfish(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.SILVERFISH, uuid);
    }

    protected CraftSilverfish(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    /**
     * Fixed size; CraftBukkit reads both from the entity's live bounding box.
     */
    @Override public double getHeight() { return 0.3; }
    @Override public double getWidth() { return 0.4; }
}
