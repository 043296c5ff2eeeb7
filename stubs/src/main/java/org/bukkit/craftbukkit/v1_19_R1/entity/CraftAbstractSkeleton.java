// Stand-in of CraftBukkit (no registry serves it): a skeleton-like monster (ranged: arrows).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public abstract class CraftAbstractSkeleton extends CraftMonster implements org.bukkit.entity.AbstractSkeleton {
    protected CraftAbstractSkeleton(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    @Override public boolean isUndead() { return true; }
    @Override protected int getDefaultExp() { return 5; }
    @Override public double getHeight() { return 1.99; }
    @Override protected double getRangedRange() { return 15; }
    @Override protected double getRangedDamage() { return 4; }
}
