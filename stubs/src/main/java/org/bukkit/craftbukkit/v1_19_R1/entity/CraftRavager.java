// Stand-in of CraftBukkit (no registry serves it): a ravager.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftRavager extends CraftRaider implements org.bukkit.entity.Ravager {
    public CraftRavager(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.RAVAGER, uuid);
    }

    protected CraftRavager(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    /**
     * Fixed size; CraftBukkit reads height and width from the live bounding box.
     */
    @Override public double getHeight() { return 2.2; }
    @Override public double getWidth() { return 1.95; }
    @Override protected int getDefaultExp() { return 20; }
}
