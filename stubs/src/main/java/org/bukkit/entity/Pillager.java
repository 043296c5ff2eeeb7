// Stand-in of the Bukkit server API (no registry serves it): a pillager.
package org.bukkit.entity;

public interface Pillager extends Illager {
}
