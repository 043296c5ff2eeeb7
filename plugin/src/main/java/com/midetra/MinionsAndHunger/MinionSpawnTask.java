/*
 * Spawns one minion for the player's card at a random location on the team's minion map, as either
 * a skeleton or a wither skeleton.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUMaths;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

class MinionSpawnTask implements Runnable {

  private final MHPlayer mhPlayer;
  private final MHCard card;

  MinionSpawnTask(MinionSpawnScheduler outer, MHPlayer player, MHCard card) {
    this.mhPlayer = player;
    this.card = card;
  }

  @Override
  public void run() {

    Location spawn = mhPlayer.getTeam().getTeamsMinionMap().getRandomMapLocation(false, 30);
    // A null location means no spot was returned, so this run spawns nothing.
    if (spawn != null) {
      // A roll of 75 or less picks a skeleton; any higher roll picks a wither skeleton.
      if (TUMaths.rollRange(0, 100) <= 75)
        MHGameHandler.summonMinion(card.getName(), EntityType.SKELETON, card, mhPlayer, spawn, false);
      else
        MHGameHandler.summonMinion(card.getName(), EntityType.WITHER_SKELETON, card, mhPlayer, spawn, false);
    }
  }
}
