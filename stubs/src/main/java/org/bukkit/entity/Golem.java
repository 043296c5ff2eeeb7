// Stand-in of the Bukkit server API (no registry serves it): a golem.
package org.bukkit.entity;

public interface Golem extends Creature {
}
