/*
 * Queues fifty MinionSpawnTask runs for one player and card, spaced 20 ticks apart.
 */
package com.midetra.MinionsAndHunger;

import org.bukkit.Bukkit;

class MinionSpawnScheduler implements Runnable {

  private final MHPlayer mhPlayer;
  private final MHCard card;

  MinionSpawnScheduler(MHPlayer player, MHCard card) {
    this.mhPlayer = player;
    this.card = card;
  }

  @Override
  public void run() {
    int delay = 0;
    // The delay grows before each scheduling call, so runs fire at ticks 20, 40, … 1000 and none
    // at tick 0.
    for (int i = 0; i < 50; i++) {
      delay = delay + 20;
      Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
          Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName),
          new MinionSpawnTask(this, mhPlayer, card), 0 + delay);
    }
  }
}
