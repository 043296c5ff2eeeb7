/*
 * Spreads fifty MHGameHandler$11$1 tasks for one player and boss over time, each scheduled
 * synchronously 20 ticks later than the last.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.MHBoss.MHBoss;

import org.bukkit.Bukkit;

class MHGameHandler$11 implements Runnable {
   private final MHPlayer mhPlayer;
   private final MHBoss boss;

   MHGameHandler$11(MHPlayer mhPlayer, MHBoss boss) {
      this.mhPlayer = mhPlayer;
      this.boss = boss;
   }

   @Override
   public void run() {
      int delay = 0;

      // All fifty are queued at once; each task rechecks at run time whether the player is still
      // in a game.
      for(int i = 0; i < 50; ++i) {
         delay += 20;
         Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new MHGameHandler$11$1(this, this.mhPlayer, this.boss), 0 + delay);
      }

   }
}
