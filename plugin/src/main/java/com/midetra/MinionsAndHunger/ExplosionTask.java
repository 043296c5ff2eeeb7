/*
 * Creates a power-1 explosion at a stored location; LightningStrikeTask schedules it one tick
 * after lightning strikes there.
 */
package com.midetra.MinionsAndHunger;

import org.bukkit.Location;

class ExplosionTask implements Runnable {

  private final Location spawnLocation;

  ExplosionTask(LightningStrikeTask outer, Location spawnLocation) {
    this.spawnLocation = spawnLocation;
  }

  @Override
  public void run() {
    spawnLocation.getWorld().createExplosion(spawnLocation, 1);
  }
}
