/*
 * Queues fifty MHGameHandler$10$1 spawn tasks for the same player and card on the server's main
 * thread, one every 20 ticks.
 */
package com.midetra.MinionsAndHunger;

import org.bukkit.Bukkit;

class MHGameHandler$10 implements Runnable {
   private final MHPlayer mhPlayer;
   private final MHCard card;

   MHGameHandler$10(MHPlayer mhPlayer, MHCard card) {
      this.mhPlayer = mhPlayer;
      this.card = card;
   }

   @Override
   public void run() {
      int delay = 0;

      for(int i = 0; i < 50; ++i) {
         // The delay grows before each schedule, so the tasks fire at 20, 40, … up to 1000 ticks.
         delay += 20;
         Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new MHGameHandler$10$1(this, this.mhPlayer, this.card), 0 + delay);
      }

   }
}
