/*
 * Starts a game between alice and bob, lets bob quit, and checks that he leaves the game, which
 * moves to its End Phase. It also checks that his editor deck comes back as an item and his file
 * is written, and that re-joining puts the same deck back into the editor outside any game.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Quitting during a game leaves it, the edited deck is handed back and returns to the editor on re-join. */
public class CollectionQuitGameTest extends GameTestBase {

	@Test
	public void quittingLeavesTheGameAndKeepsTheDeck() {
		MHGame game = startGame();
		// The size is read before quitting, because the quit empties the editor and the value is
		// compared after re-join.
		int deckSize = MHCardIndex.getDeckSize(MHCollectionHandler.getEditingDeck(bob));
		server.quit(bob);
		assertTrue(told(alice, "bob has left the game!"));
		assertFalse(game.getPlayers().contains(bob));
		assertNull(MHCollectionHandler.getEditingDeck(bob));
		assertEquals(1, CollectionTest.countItems(bob, "Minions & Hunger Deck"));
		assertEquals("End Phase", game.getPhase());
		assertTrue(new File(dataFolder(), "player data/" + bob.getUniqueId() + ".yml").exists());

		tick(2);
		Player back = join("bob");
		assertFalse(MHAPI.inMHGame(back));
		assertEquals(deckSize, MHCardIndex.getDeckSize(MHCollectionHandler.getEditingDeck(back)));
		assertEquals(0, CollectionTest.countItems(back, "Minions & Hunger Deck"));
	}
}
