// Stand-in of the Bukkit server API (no registry serves it): an illager.
package org.bukkit.entity;

public interface Illager extends Raider {
}
