// Stand-in of the Bukkit server API (no registry serves it): a skeleton-like monster.
package org.bukkit.entity;

public interface AbstractSkeleton extends Monster {
}
