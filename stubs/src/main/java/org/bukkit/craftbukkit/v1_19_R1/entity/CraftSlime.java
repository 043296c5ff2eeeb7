// Stand-in of CraftBukkit (no registry serves it): a slime.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftSlime extends CraftMob implements org.bukkit.entity.Slime {
    public CraftSlime(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.SLIME, uuid);
    }

    protected CraftSlime(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    private int size = 1;

    @Override public int getSize() { return size; }
    /**
     * Stores any int; the server clamps the size to 1–127 and resets health.
     */
    @Override public void setSize(int sz) { size = sz; }
    @Override protected boolean isHostile() { return true; }
    @Override public double getHeight() { return 0.52 * size; }
    @Override public double getWidth() { return 0.52 * size; }
    @Override protected int getDefaultExp() { return size; }
}
