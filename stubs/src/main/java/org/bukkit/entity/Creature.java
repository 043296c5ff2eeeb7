// Stand-in of the Bukkit server API (no registry serves it): a creature.
package org.bukkit.entity;

public interface Creature extends Mob {
}
