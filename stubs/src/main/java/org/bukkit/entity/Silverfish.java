// Stand-in of the Bukkit server API (no registry serves it): a silverfish.
package org.bukkit.entity;

public interface Silverfish extends Monster {
}
