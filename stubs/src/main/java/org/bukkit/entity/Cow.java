// Stand-in of the Bukkit server API (no registry serves it): a cow.
package org.bukkit.entity;

public interface Cow extends Animals {
}
