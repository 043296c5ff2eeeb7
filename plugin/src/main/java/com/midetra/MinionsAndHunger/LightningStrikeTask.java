package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUMaths;

import org.bukkit.Bukkit;
import org.bukkit.Location;

class LightningStrikeTask implements Runnable {

  private final Location cornerX;
  private final Location cornerY;

  LightningStrikeTask(Location cornerX, Location cornerY) {
    this.cornerX = cornerX;
    this.cornerY = cornerY;
  }

  @Override
  public void run() {
    Location spawnLocation = TUMaths.getRandomLocationFromArea(cornerX, cornerY);
    // strikeLightning deals damage, while strikeLightningEffect only shows the visual.
    spawnLocation.getWorld().strikeLightning(spawnLocation);
    spawnLocation.getWorld().strikeLightningEffect(spawnLocation);
    // The explosion follows one tick later at the same location.
    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
        Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName),
        new ExplosionTask(this, spawnLocation), 1);
  }
}
