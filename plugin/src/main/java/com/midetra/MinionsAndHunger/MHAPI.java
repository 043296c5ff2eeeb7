/*
 * Static entry points that pass calls on to MHCollectionHandler, MHCardIndex and MHGameHandler;
 * only inMHGame adds its own logic.
 */
package com.midetra.MinionsAndHunger;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MHAPI {

	/**
	 * A player with no record or no team counts as out of game before inGame() is asked.
	 */
	public static boolean inMHGame(Player player) {
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(player);
		if(mhPlayer == null || mhPlayer.getTeam() == null) {
			return false;
		} else {
			return mhPlayer.inGame();
		}
	}
	
	public static MHPlayer getMHPlayer(Player player) {
		return MHCollectionHandler.getMHPlayer(player);
	}
	
	public static ItemStack getMHDeck() {
		return MHCardIndex.createBaseDeck();
	}
	
	public static ItemStack getMHCardPack(String set, String rarity) {
		return MHCardIndex.getCardPack(set, rarity);
	}
	
	public static void registerCardEffects() {
		MHCardIndex.addCardEffects();
	}
	
	public static Collection<MHGame> getAllGames() {
		return MHGameHandler.mhGames.values();
	}
	
}
