// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.entity.FishHook (only as the type PlayerFishEvent carries)
package org.bukkit.entity;

public interface FishHook extends Projectile {
}
