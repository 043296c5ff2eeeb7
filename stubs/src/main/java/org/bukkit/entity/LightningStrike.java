// Stand-in of the Bukkit server API (no registry serves it): a lightning bolt.
package org.bukkit.entity;

public interface LightningStrike extends Entity {
    boolean isEffect();
}
