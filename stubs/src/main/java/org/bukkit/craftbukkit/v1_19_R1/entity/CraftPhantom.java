// Stand-in of CraftBukkit (no registry serves it): a phantom.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftPhantom extends CraftFlying implements org.bukkit.entity.Phantom {
    public CraftPhantom(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.PHANTOM, uuid);
    }

    protected CraftPhantom(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    private int size;

    @Override public int getSize() { return size; }
    /**
     * Only stored here; in the game a phantom's size also grows its hitbox and damage.
     */
    @Override public void setSize(int sz) { size = sz; }
    @Override public boolean isUndead() { return true; }
    @Override protected boolean isHostile() { return true; }
    @Override public double getHeight() { return 0.5; }
    @Override public double getWidth() { return 0.9; }
    @Override protected int getDefaultExp() { return 5; }
}
