// Stand-in of the Bukkit server API (no registry serves it): a flying mob.
package org.bukkit.entity;

public interface Flying extends Mob {
}
