// Stand-in of CraftBukkit (no registry serves it): a creature that can be a baby.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public abstract class CraftAgeable extends CraftCreature implements org.bukkit.entity.Ageable {
    protected CraftAgeable(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    private int age;
    private boolean ageLock;

    @Override public int getAge() { return age; }
    @Override public void setAge(int age) { this.age = age; }
    @Override public void setBaby() { if (isAdult()) age = -24000; }
    @Override public void setAdult() { if (!isAdult()) age = 0; }
    @Override public boolean isAdult() { return age >= 0; }
    public void setAgeLock(boolean lock) { ageLock = lock; }
    public boolean getAgeLock() { return ageLock; }
    public boolean canBreed() { return age == 0; }
    /**
     * False sets age 6000 even for a baby, making it adult; CraftBukkit leaves a baby's age
     * unchanged.
     */
    public void setBreed(boolean breed) { age = breed ? 0 : 6000; }
}
