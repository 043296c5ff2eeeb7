// Stand-in of CraftBukkit (no registry serves it): a pillager (ranged: crossbow).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftPillager extends CraftIllager implements org.bukkit.entity.Pillager {
    public CraftPillager(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.PILLAGER, uuid);
    }

    protected CraftPillager(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    /**
     * Stub-only ranged settings; in CraftBukkit the server's mob AI drives the crossbow attack.
     */
    @Override protected double getRangedRange() { return 8; }
    @Override protected double getRangedDamage() { return 4; }
}
