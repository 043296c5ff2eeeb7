package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Events.MHRoundStartEvent;

/** Rounds and the HUD, drawing, the 7-card hand and fatigue, /mh game skiptimer|resources|debug. */
public class GameRoundTest extends GameTestBase {

	@Test
	public void roundsDrawAndHud() {
		List<MHRoundStartEvent> rounds = record(MHRoundStartEvent.class);
		startGame();
		tick(36 * 20);
		// HUD: the action bar counts down, boss bars exist, the round-0 tip comes at 115 seconds left
		assertTrue(alice.getReceivedMessages().stream().anyMatch(m -> m.startsWith("[ActionBar]") && m.contains("⌛ 115")));
		assertTrue(told(alice, "You should focus on getting a torch down before you get to cold!"));
		assertNotNull(mh(alice).getHealthBar());
		int deck = mh(alice).getDeck().size();
		skipRound(alice);
		assertTrue(told(alice, "Round 1 begins..."));
		assertEquals(1, rounds.size());
		assertEquals(2, mh(alice).getMana());
		assertEquals(deck - 1, mh(alice).getDeck().size());
		assertTrue(alice.getFoodLevel() < 20);
		// the hand holds 7 at most; a card drawn beyond that is discarded
		for (int r = 0; r < 3; r++) {
			skipRound(alice);
		}
		assertEquals(7, mh(alice).getHand().size());
		assertTrue(told(alice, "You did not have space in your hand and had to discard"));
		// an empty deck gives fatigue damage
		mh(alice).getExactDeck().clear();
		double health = alice.getHealth();
		skipRound(alice);
		assertTrue(alice.getHealth() < health);
		type(alice, "/mh game resources");
		assertEquals("Debug Menu", title(alice));
		type(alice, "/mh game debug");
		assertTrue(told(alice, "Debug mode: false"));
	}
}
