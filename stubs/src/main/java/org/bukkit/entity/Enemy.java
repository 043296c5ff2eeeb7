// Stand-in of the Bukkit server API (no registry serves it): an entity hostile to players.
package org.bukkit.entity;

public interface Enemy extends LivingEntity {
}
