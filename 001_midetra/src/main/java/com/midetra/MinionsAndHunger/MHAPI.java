package com.midetra.MinionsAndHunger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Static entry points for other plugins; each method hands off to MHCollectionHandler or
 * MHCardIndex.
 */
public class MHAPI {
	/**
	 * Checks a player to see if they are in an active Minions & Hunger game.
	 * 
	 * @param player Player to check status for.
	 * @return Status of being in game or not.
	 */
	public static boolean inMHGame(Player player) {
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(player);
		// A player with no MHPlayer record or no team counts as not in a game, so inGame() is only
		// consulted once both exist.
		if (mhPlayer == null || mhPlayer.getTeam() == null) {
			return false;
		} else {
			return mhPlayer.inGame();
		}
	}

	/**
	 * Returns a player's MHPlayer class if existent.
	 * 
	 * @param player Player to get class for.
	 * @return MHPlayer of the player.
	 */
	public static MHPlayer getMHPlayer(Player player) {
		return MHCollectionHandler.getMHPlayer(player);
	}

	/**
	 * Returns an ItemStack representing the base Minions & Hunger deck.
	 * 
	 * @return ItemStack base deck.
	 */
	public static ItemStack getMHDeck() {
		return MHCardIndex.createBaseDeck();
	}

	/**
	 * Returns a booster pack ItemStack for the given set and rarity.
	 * 
	 * @param set The set of the pack desired.
	 * @param rarity The rarity of the pack desired
	 * @return ItemStack booster pack.
	 */
	public static ItemStack getMHCardPack(String set, String rarity) {
		return MHCardIndex.getCardPack(set, rarity);
	}

}
