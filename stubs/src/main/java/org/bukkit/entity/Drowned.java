// Stand-in of the Bukkit server API (no registry serves it): a drowned.
package org.bukkit.entity;

public interface Drowned extends Zombie {
}
