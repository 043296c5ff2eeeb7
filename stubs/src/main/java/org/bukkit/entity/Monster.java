// Stand-in of the Bukkit server API (no registry serves it): a hostile monster.
package org.bukkit.entity;

public interface Monster extends Creature, Enemy {
}
