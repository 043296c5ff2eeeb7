// Stand-in of CraftBukkit (no registry serves it): an experience orb.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;

public class CraftExperienceOrb extends CraftEntity implements ExperienceOrb {
    private int value;

    public CraftExperienceOrb(CraftWorld world, Location location) {
        super(world, location, EntityType.EXPERIENCE_ORB, null, new net.minecraft.world.entity.Entity());
    }

    @Override public int getExperience() { return value; }
    @Override public void setExperience(int value) { this.value = value; }
    @Override public double getHeight() { return 0.5; }
    @Override public double getWidth() { return 0.5; }
}
