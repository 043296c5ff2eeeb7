package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Events.MHLoseGameEvent;
import com.midetra.MinionsAndHunger.Events.MHWinGameEvent;

/** /mh quit during the end phase, casual results. */
public class GameEndPhaseQuitTest extends GameTestBase {

	/** A winner who quits during the end phase is counted once, as a win. */
	@Test
	public void winnerQuittingInTheEndPhaseIsCountedOnce() {
		List<MHLoseGameEvent> losses = record(MHLoseGameEvent.class);
		List<MHWinGameEvent> wins = record(MHWinGameEvent.class);
		startGame();
		type(bob, "/mh quit");
		type(alice, "/mh quit");
		assertEquals(1, losses.size());
		assertEquals(1, wins.size());
		assertEquals(1, profile(alice).getInt("Casual Games"));
	}
}
