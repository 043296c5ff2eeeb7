// Stand-in of the Bukkit server API (no registry serves it): a pig.
package org.bukkit.entity;

public interface Pig extends Animals {
}
