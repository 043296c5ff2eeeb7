package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Behind the free check: every card of the Merchants & Allies set resolves in a game, and the game runs on with them. */
public class MASetAllCardsTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MHMain.isFree = false;
		super.beforeStart();
	}

	@Test
	public void everyCardResolvesInAGame() {
		begin();
		for (MHCardEntry entry : MHCardEntry.getEntires()) {
			play(entry.getName());
			assertTrue(told(alice, "Resolved: " + entry.getName()), entry.getName());
			assertTrue(mh(alice).hasPlayedCard(entry.getName()), entry.getName());
			tick(20);
		}
		// a minute more: traders, allies, books and corruption tick (the server must log no error)
		tick(20 * 60);
	}
}
