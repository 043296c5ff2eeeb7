// Stand-in of CraftBukkit (no registry serves it): a boat.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.Boat;
import org.bukkit.entity.EntityType;

public class CraftBoat extends CraftEntity implements Boat {
    public CraftBoat(CraftWorld world, Location location) {
        super(world, location, EntityType.BOAT, null, new net.minecraft.world.entity.Entity());
    }

    @Override public double getHeight() { return 0.5625; }
    @Override public double getWidth() { return 1.375; }
}
