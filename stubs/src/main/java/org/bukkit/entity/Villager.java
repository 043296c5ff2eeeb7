// Stand-in of the Bukkit server API (no registry serves it): a villager.
package org.bukkit.entity;

/**
 * Declares fewer methods than Bukkit's Villager, which also offers sleep and zombify.
 */
public interface Villager extends AbstractVillager {
    Profession getProfession();
    void setProfession(Profession profession);
    Type getVillagerType();
    void setVillagerType(Type type);
    int getVillagerLevel();
    void setVillagerLevel(int level);
    int getVillagerExperience();
    void setVillagerExperience(int experience);

    enum Type {
        DESERT, JUNGLE, PLAINS, SAVANNA, SNOW, SWAMP, TAIGA;
    }

    enum Profession {
        NONE, ARMORER, BUTCHER, CARTOGRAPHER, CLERIC, FARMER, FISHERMAN, FLETCHER, LEATHERWORKER, LIBRARIAN, MASON, NITWIT, SHEPHERD, TOOLSMITH, WEAPONSMITH;
    }
}
