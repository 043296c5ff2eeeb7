/*
 * Spawns one boss-map minion for a player when run: if the player is in a game and the team's
 * minion map yields a random location, the boss's map summons the "Skeleton Squire" or "Wither
 * Skeleton" display card; that location only gates the spawn and is not passed on.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.triggersUtility.TUMaths;

import org.bukkit.Location;

class MHGameHandler$11$1 implements Runnable {
   final MHGameHandler$11 parent;
   private final MHPlayer mhPlayer;
   private final MHBoss boss;

   MHGameHandler$11$1(MHGameHandler$11 parent, MHPlayer mhPlayer, MHBoss boss) {
      this.parent = parent;
      this.mhPlayer = mhPlayer;
      this.boss = boss;
   }

   @Override
   public void run() {
      if(this.mhPlayer.inGame()) {
         Location spawn = this.mhPlayer.getTeam().getTeamsMinionMap().getRandomMapLocation(false, 30);
         if(spawn != null) {
            int roll = TUMaths.rollRange(0, 100);
            // A roll of 75 or less picks the Skeleton Squire card; a higher roll picks the Wither
            // Skeleton card.
            if(roll <= 75) {
               this.boss.getBossMap().summonMinion(MHCardIndex.getDisplayCard("Skeleton Squire", false), this.mhPlayer);
            } else {
               this.boss.getBossMap().summonMinion(MHCardIndex.getDisplayCard("Wither Skeleton", false), this.mhPlayer);
            }
         }
      }

   }
}
