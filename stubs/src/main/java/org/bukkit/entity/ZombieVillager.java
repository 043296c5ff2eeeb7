// Stand-in of the Bukkit server API (no registry serves it): a zombie villager.
package org.bukkit.entity;

public interface ZombieVillager extends Zombie {
}
