// Stand-in of the Bukkit server API (no registry serves it): a vehicle.
package org.bukkit.entity;

public interface Vehicle extends Entity {
}
