// Stand-in of CraftBukkit (no registry serves it): a blaze (ranged: fire charges).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftBlaze extends CraftMonster implements org.bukkit.entity.Blaze {
    public CraftBlaze(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.BLAZE, uuid);
    }

    protected CraftBlaze(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    @Override protected int getDefaultExp() { return 10; }
    @Override protected double getRangedRange() { return 16; }
    @Override protected double getRangedDamage() { return 5; }
    @Override protected CraftProjectile createProjectile() { return new CraftFireball(world, getEyeLocation(), null); }
}
