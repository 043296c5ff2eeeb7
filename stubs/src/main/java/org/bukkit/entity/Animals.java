// Stand-in of the Bukkit server API (no registry serves it): an animal.
package org.bukkit.entity;

public interface Animals extends Breedable {
}
