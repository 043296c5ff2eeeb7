// Stand-in of CraftBukkit (no registry serves it): an animal that can be tamed.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.AnimalTamer;

public abstract class CraftTameableAnimal extends CraftAnimals implements org.bukkit.entity.Tameable {
    protected CraftTameableAnimal(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    private boolean tamed;
    /**
     * Holds the tamer object itself; CraftBukkit stores only the owner's UUID and looks the owner
     * up.
     */
    private AnimalTamer owner;

    @Override public boolean isTamed() { return tamed; }
    @Override public void setTamed(boolean tame) { tamed = tame; if (!tame) owner = null; }
    @Override public AnimalTamer getOwner() { return owner; }
    @Override public void setOwner(AnimalTamer tamer) { owner = tamer; tamed = tamer != null; }
}
