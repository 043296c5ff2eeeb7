// Stand-in of the Bukkit server API (no registry serves it): an arrow.
package org.bukkit.entity;

public interface Arrow extends AbstractArrow {
}
