// Stand-in of the Bukkit server API (no registry serves it): a wither skeleton.
package org.bukkit.entity;

public interface WitherSkeleton extends AbstractSkeleton {
}
