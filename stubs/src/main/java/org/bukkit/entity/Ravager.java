// Stand-in of the Bukkit server API (no registry serves it): a ravager.
package org.bukkit.entity;

public interface Ravager extends Raider {
}
