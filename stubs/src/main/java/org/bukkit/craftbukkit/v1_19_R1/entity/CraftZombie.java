// Stand-in of CraftBukkit (no registry serves it): a zombie.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftZombie extends CraftMonster implements org.bukkit.entity.Zombie {
    public CraftZombie(CraftWorld world, Location location, UUID uuid) {
        this(world, location, EntityType.ZOMBIE, uuid);
    }

    protected CraftZombie(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    private int age;

    /**
     * Returns what was stored; the server gives -1 for a baby and 0 for an adult.
     */
    @Override public int getAge() { return age; }
    @Override public void setAge(int age) { this.age = age; }
    @Override public void setBaby() { if (isAdult()) age = -24000; }
    @Override public void setAdult() { if (!isAdult()) age = 0; }
    @Override public boolean isAdult() { return age >= 0; }
    private boolean canBreakDoors;

    @Override public boolean isBaby() { return !isAdult(); }
    @Override public void setBaby(boolean flag) { if (flag) setBaby(); else setAdult(); }
    /**
     * Always false; the server reports true during drowned conversion.
     */
    @Override public boolean isConverting() { return false; }
    @Override public boolean canBreakDoors() { return canBreakDoors; }
    @Override public void setCanBreakDoors(boolean flag) { canBreakDoors = flag; }
    @Override public boolean isUndead() { return true; }
    @Override protected int getDefaultExp() { return isAdult() ? 5 : 12; }
    @Override public double getHeight() { return isAdult() ? 1.95 : 0.975; }
}
