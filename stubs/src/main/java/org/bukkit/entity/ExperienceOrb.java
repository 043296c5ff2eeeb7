// Stand-in of the Bukkit server API (no registry serves it): an experience orb.
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
    int getExperience();
    void setExperience(int value);
}
