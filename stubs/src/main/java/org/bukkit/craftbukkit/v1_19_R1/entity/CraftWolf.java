// Stand-in of CraftBukkit (no registry serves it): a wolf.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftWolf extends CraftTameableAnimal implements org.bukkit.entity.Wolf {
    public CraftWolf(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.WOLF, uuid);
    }

    protected CraftWolf(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    private boolean sitting;
    private boolean angry;

    @Override public boolean isSitting() { return sitting; }
    @Override public void setSitting(boolean sitting) { this.sitting = sitting; }
    @Override public boolean isAngry() { return angry; }
    /**
     * A plain flag here; on the server, anger runs on a timer and wears off.
     */
    @Override public void setAngry(boolean angry) { this.angry = angry; }
    @Override public double getHeight() { return 0.85; }
}
