// Stand-in of the Bukkit server API (no registry serves it): a blaze.
package org.bukkit.entity;

public interface Blaze extends Monster {
}
