// Stand-in of CraftBukkit (no registry serves it): an arrow.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;

public class CraftArrow extends CraftAbstractArrow implements Arrow {
    public CraftArrow(CraftWorld world, Location location, UUID uuid) {
        super(world, location, EntityType.ARROW, uuid);
    }
}
