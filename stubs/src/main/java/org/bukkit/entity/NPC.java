// Stand-in of the Bukkit server API (no registry serves it): a non-player character.
package org.bukkit.entity;

public interface NPC extends Creature {
}
