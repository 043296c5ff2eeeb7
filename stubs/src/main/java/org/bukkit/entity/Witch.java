// Stand-in of the Bukkit server API (no registry serves it): a witch.
package org.bukkit.entity;

public interface Witch extends Raider {
}
