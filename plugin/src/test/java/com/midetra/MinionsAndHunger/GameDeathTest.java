package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.junit.jupiter.api.Test;

/** Death in a game, /mh end. */
public class GameDeathTest extends GameTestBase {

	@Test
	public void deathThenAdminEnds() {
		MHGame game = startGame();
		type(bob, "/mh end");
		assertTrue(told(bob, "Only server operators may use this command."));
		for (int r = 0; r < 4; r++) {
			skipRound(bob);
		}
		// alice is killed by bob's hand after round 3: she loses and spectates her game, bob gets an achievement
		Main.damage(bob, alice, 100);
		tick(20);
		assertTrue(told(bob, "bob just unlocked the achievement Invasive whaaat?!"));
		assertTrue(told(alice, "alice was killed by bob"));
		assertTrue(told(alice, "You lost the game!"));
		assertTrue(told(alice, "You are now spectating"));
		assertFalse(MHAPI.inMHGame(alice));
		assertTrue(MHMatchMaking.playersSpectating.containsKey(alice.getUniqueId()));
		// an admin ends the game: bob is told he won, the game is gone, the spectator is let go
		type(bob, "/mh end");
		assertTrue(told(bob, "You won the game!"));
		assertFalse(MHAPI.inMHGame(bob));
		assertFalse(MHGameHandler.mhGames.containsValue(game));
		assertTrue(told(alice, "You are no longer spectating."));
	}
}
