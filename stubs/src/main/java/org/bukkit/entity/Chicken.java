// Stand-in of the Bukkit server API (no registry serves it): a chicken.
package org.bukkit.entity;

public interface Chicken extends Animals {
}
