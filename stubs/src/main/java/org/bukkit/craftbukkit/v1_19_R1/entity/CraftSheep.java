// Stand-in of CraftBukkit (no registry serves it): a sheep.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftSheep extends CraftAnimals implements org.bukkit.entity.Sheep {
    public CraftSheep(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.SHEEP, uuid);
    }

    protected CraftSheep(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    /**
     * Kept in this field; CraftBukkit reads and writes the server sheep's own state.
     */
    private boolean sheared;

    @Override public boolean isSheared() { return sheared; }
    @Override public void setSheared(boolean flag) { sheared = flag; }
}
