package com.midetra.MinionsAndHunger;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;

/**
 * A game of alice (Arena1, x 0-60) against bob (Arena2, x 100-160), both op, each with a torch beside the spawn so the
 * cold does not end the game. The plug-in keeps static state, so each class starts one game (one test method).
 */
public abstract class CardTestBase extends GameTestBase {
	protected MHGame game;

	protected MHGame begin() {
		game = startGame();
		alice.setOp(true);
		bob.setOp(true);
		server.getWorld("world").getBlockAt(20, 65, 22).setType(Material.TORCH);
		server.getWorld("world").getBlockAt(120, 65, 22).setType(Material.TORCH);
		return game;
	}

	/** The admin resolves the card as if played ("/mh resolve Card-Name"). */
	protected void play(CraftPlayer player, String card) {
		type(player, "/mh resolve " + card.replace(' ', '-'));
	}

	protected void play(String card) {
		play(alice, card);
	}

	/** One second passes at the end of the round: the next round starts. */
	protected void nextRound() {
		game.setRoundTimer(0);
		tick(20);
	}

	protected static int count(List<MHCard> cards, String name) {
		int n = 0;
		for (MHCard card : cards) {
			if (card.getName().equals(name)) {
				n++;
			}
		}
		return n;
	}
}
