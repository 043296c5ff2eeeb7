/*
 * Spawns one minion for a player's team when run: if the player is still in a game and the team's
 * minion map yields a random location, it summons a skeleton or wither skeleton there through
 * MHGameHandler.summonMinion, named after and tied to the card.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUMaths;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

class MHGameHandler$10$1 implements Runnable {
   final MHGameHandler$10 parent;
   private final MHPlayer mhPlayer;
   private final MHCard card;

   MHGameHandler$10$1(MHGameHandler$10 parent, MHPlayer mhPlayer, MHCard card) {
      this.parent = parent;
      this.mhPlayer = mhPlayer;
      this.card = card;
   }

   @Override
   public void run() {
      if(this.mhPlayer.inGame()) {
         Location spawn = this.mhPlayer.getTeam().getTeamsMinionMap().getRandomMapLocation(false, 30);
         if(spawn != null) {
            // Mostly plain skeletons, occasionally a wither skeleton.
            int roll = TUMaths.rollRange(0, 100);
            // A roll of 75 or less, e.g. 40, gives a skeleton; anything higher, e.g. 90, gives a
            // wither skeleton.
            if(roll <= 75) {
               MHGameHandler.summonMinion(this.card.getName(), EntityType.SKELETON, this.card, this.mhPlayer, spawn, false);
            } else {
               MHGameHandler.summonMinion(this.card.getName(), EntityType.WITHER_SKELETON, this.card, this.mhPlayer, spawn, false);
            }
         }
      }

   }
}
