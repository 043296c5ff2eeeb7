/*
 * While the victim team's game phase is "In Progress", picks a random point between two corners,
 * strikes lightning and plays thunder there, then damages up to eight build-map blocks within 3
 * blocks of the strike by a random 1 to 6 each. Every path that starts a strike ends by scheduling
 * MHGameHandler$12$1 one tick later to explode at the same point; in any other phase nothing
 * happens.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;

class MHGameHandler$12 implements Runnable {
   private final Location cornerX;
   private final Location cornerY;
   private final MHTeam victimTeam;

   MHGameHandler$12(MHTeam victimTeam, Location cornerX, Location cornerY) {
      this.victimTeam = victimTeam;
      this.cornerX = cornerX;
      this.cornerY = cornerY;
   }

   @Override
   public void run() {
      if(this.victimTeam.getGame().getPhase().equals("In Progress")) {
         Location spawnLocation = TUMaths.getRandomLocationFromArea(this.cornerX, this.cornerY);
         spawnLocation.getWorld().spigot().strikeLightning(spawnLocation, true);
         spawnLocation.getWorld().playSound(spawnLocation, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 10.0F, 1.0F);
         // Damage at most this many build-map blocks near the strike.
         int amountLeft = 8;
         // Iterates over a copy of the build map's block keys, so changes damageBlock may make to
         // locationHealth cannot disturb the loop.
         Iterator<Location> iterator = (new ArrayList<>(this.victimTeam.getTeamsBuildMap().locationHealth.keySet())).iterator();

         while(true) {
            Location location;
            do {
               if(!iterator.hasNext()) {
                  Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new MHGameHandler$12$1(this, spawnLocation), 1L);
                  return;
               }

               location = iterator.next();
            } while(location.distance(spawnLocation) > 3.0D);

            MHGameHandler.damageBlock(location, TUMaths.rollRange(1, 6), this.victimTeam.getTeamsBuildMap());
            --amountLeft;
            // After the eighth damaged block the strike stops early, still scheduling the
            // explosion.
            if(amountLeft == 0) {
               Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new MHGameHandler$12$1(this, spawnLocation), 1L);
               return;
            }
         }
      }

   }
}
