// Stand-in of the Bukkit server API (no registry serves it): a stray.
package org.bukkit.entity;

public interface Stray extends AbstractSkeleton {
}
