// Stand-in of CraftBukkit (no registry serves it): a zombified piglin (attacks only when angry).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftPigZombie extends CraftZombie implements org.bukkit.entity.PigZombie {
    public CraftPigZombie(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.ZOMBIFIED_PIGLIN, uuid);
    }

    protected CraftPigZombie(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    /**
     * Never counts down here, while in the game anger time drops each tick until the piglin calms.
     */
    private int anger;

    @Override public int getAnger() { return anger; }
    @Override public void setAnger(int level) { anger = level; }
    @Override public void setAngry(boolean angry) { anger = angry ? 400 : 0; }
    @Override public boolean isAngry() { return anger > 0; }
    @Override protected boolean isHostile() { return isAngry(); }
}
