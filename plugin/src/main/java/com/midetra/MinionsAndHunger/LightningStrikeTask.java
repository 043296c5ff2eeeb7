/*
 * Strikes lightning at a random point between two corner locations, then schedules an
 * ExplosionTask at that same point one tick later.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUMaths;

import org.bukkit.Bukkit;
import org.bukkit.Location;

class LightningStrikeTask implements Runnable {

  private final Location corner1;
  private final Location corner2;

  LightningStrikeTask(Location corner1, Location corner2) {
    this.corner1 = corner1;
    this.corner2 = corner2;
  }

  @Override
  public void run() {
    Location spawnLocation = TUMaths.getRandomLocationFromArea(corner1, corner2);
    spawnLocation.getWorld().strikeLightning(spawnLocation);
    spawnLocation.getWorld().strikeLightningEffect(spawnLocation);
    // The explosion reuses this run's random location, so it lands exactly where the lightning
    // hit.
    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
        Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName),
        new ExplosionTask(this, spawnLocation), 1);
  }
}
