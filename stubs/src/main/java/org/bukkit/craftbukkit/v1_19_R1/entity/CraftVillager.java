// Stand-in of CraftBukkit (no registry serves it): a villager.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

public class CraftVillager extends CraftAbstractVillager implements Villager {
    private Profession profession = Profession.NONE;
    private Type villagerType = Type.PLAINS;
    private int level = 1;
    private int experience;

    public CraftVillager(CraftWorld world, Location location, UUID uuid) {
        super(world, location, EntityType.VILLAGER, uuid);
    }

    @Override public Profession getProfession() { return profession; }

    @Override
    public void setProfession(Profession profession) {
        if (profession == null) throw new IllegalArgumentException("Profession cannot be null");
        this.profession = profession;
    }

    @Override public Type getVillagerType() { return villagerType; }
    @Override public void setVillagerType(Type type) { villagerType = type; }
    @Override public int getVillagerLevel() { return level; }

    @Override
    public void setVillagerLevel(int level) {
        if (level < 1 || level > 5) throw new IllegalArgumentException("level must be between [1, 5]");
        this.level = level;
    }

    @Override public int getVillagerExperience() { return experience; }
    /**
     * Stores negatives too; the server rejects a negative experience with
     * IllegalArgumentException.
     */
    @Override public void setVillagerExperience(int experience) { this.experience = experience; }
}
