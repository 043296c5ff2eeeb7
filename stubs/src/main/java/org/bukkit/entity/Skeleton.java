// Stand-in of the Bukkit server API (no registry serves it): a skeleton.
package org.bukkit.entity;

public interface Skeleton extends AbstractSkeleton {
    boolean isConverting();
}
