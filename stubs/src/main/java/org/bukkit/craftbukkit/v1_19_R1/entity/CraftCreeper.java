// Stand-in of CraftBukkit (no registry serves it): a creeper (explodes next to its target).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class CraftCreeper extends CraftMonster implements org.bukkit.entity.Creeper {
    public CraftCreeper(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.CREEPER, uuid);
    }

    protected CraftCreeper(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    private boolean powered;

    @Override public boolean isPowered() { return powered; }
    @Override public void setPowered(boolean value) { powered = value; }
    @Override protected int getDefaultExp() { return 5; }

    @Override
    public void explode() {
        if (isDead()) return;
        Location at = getLocation();
        dead = true;
        // Always breaks blocks here, where the server first checks the mobGriefing game rule.
        world.createExplosion(at, powered ? 6.0f : 3.0f, false, true, this);
        remove();
    }

    @Override
    protected void attack(LivingEntity victim) {
        explode();
    }
}
