// Stand-in of the Bukkit server API (no registry serves it): an entity that can sit.
package org.bukkit.entity;

public interface Sittable {
    boolean isSitting();
    void setSitting(boolean sitting);
}
