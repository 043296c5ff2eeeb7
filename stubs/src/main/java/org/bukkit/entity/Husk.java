// Stand-in of the Bukkit server API (no registry serves it): a husk.
package org.bukkit.entity;

public interface Husk extends Zombie {
}
