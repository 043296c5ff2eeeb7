// Stand-in of the Bukkit server API (no registry serves it): a boat.
package org.bukkit.entity;

public interface Boat extends Vehicle {
}
