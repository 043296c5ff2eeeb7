// Stand-in of the Bukkit server API (no registry serves it): a wolf.
package org.bukkit.entity;

public interface Wolf extends Tameable, Sittable {
    boolean isAngry();
    void setAngry(boolean angry);
}
