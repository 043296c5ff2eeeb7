/*
 * Sets off a small explosion of power 1.0 at a stored location, in that location's world.
 */
package com.midetra.MinionsAndHunger;

import org.bukkit.Location;

class MHGameHandler$12$1 implements Runnable {
   final MHGameHandler$12 parent;
   private final Location spawnLocation;

   MHGameHandler$12$1(MHGameHandler$12 parent, Location spawnLocation) {
      this.parent = parent;
      this.spawnLocation = spawnLocation;
   }

   @Override
   public void run() {
      this.spawnLocation.getWorld().createExplosion(this.spawnLocation, 1.0F);
   }
}
