// Stand-in of CraftBukkit (no registry serves it): a witch (ranged: harming potions).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class CraftWitch extends CraftRaider implements org.bukkit.entity.Witch {
    public CraftWitch(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.WITCH, uuid);
    }

    protected CraftWitch(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    /**
     * Stub-only ranged settings; CraftBukkit leaves a witch's potion throwing to the server's mob
     * AI.
     */
    @Override protected double getRangedRange() { return 8; }
    @Override protected double getRangedDamage() { return 6; }
    @Override protected CraftProjectile createProjectile() { return new CraftThrownPotion(world, getEyeLocation(), null); }
    @Override protected DamageCause getRangedCause() { return DamageCause.MAGIC; }
}
