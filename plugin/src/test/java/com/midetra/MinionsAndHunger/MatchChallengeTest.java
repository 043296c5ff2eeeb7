package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** Challenging a player by name in chat, /mh accept, no free map set. */
public class MatchChallengeTest extends GameTestBase {

	private void challenge(CraftPlayer player, String name) {
		openMatchmaking(player);
		click(player, 11, ClickType.MIDDLE);
		type(player, name);
		// The chat line is handled on the next tick, on the server thread.
		tick(1);
	}

	@Test
	public void challengeAcceptedMakesGame() {
		alice = join("alice");
		bob = join("bob");
		CraftPlayer carol = join("carol"), dave = join("dave");
		for (CraftPlayer player : new CraftPlayer[] { alice, bob, carol, dave }) {
			editDeck(player);
		}
		challenge(alice, "nobody");
		assertTrue(told(alice, "Enter the name of the player you want to challenge now in chat."));
		assertTrue(told(alice, "Player not found."));
		challenge(alice, "bob");
		assertTrue(told(alice, "You have sent a challenge, wait for them to accept it."));
		assertTrue(told(bob, "alice has challanged you, use /mh accept alice, to accept!"));
		// refusals of /mh accept
		type(carol, "/mh accept alice");
		assertTrue(told(carol, "This player is challenging someone else at this time."));
		type(bob, "/mh accept carol");
		assertTrue(told(bob, "The challenge or queue the player was in no longer exsists."));
		type(bob, "/mh accept nobody");
		assertTrue(told(bob, "That player has not challenged you!"));
		type(bob, "/mh accept alice");
		assertTrue(told(bob, "Challenge accepted, please wait for a game."));
		assertTrue(told(alice, "Your challenge has been accepted, please wait for a game."));
		tick(80);
		MHGame game = game();
		assertNotNull(game);
		assertEquals("Arena1", game.getMapSet().getName());
		assertTrue(game.getTeam("Blue Team").getTeam().contains(mh(bob)));
		// a casual entry is no challenge
		queueCasual(carol);
		type(dave, "/mh accept carol");
		assertTrue(told(dave, "Your challenge has expired, have them rechallenge you."));
		// the only map set is taken: the accepted challenge waits for an open map
		challenge(carol, "dave");
		type(dave, "/mh accept carol");
		tick(80);
		assertTrue(told(carol, "Waiting for an open map to play on!"));
		assertTrue(told(dave, "Waiting for an open map to play on!"));
		assertTrue(MHMatchMaking.inQueue(carol));
		// the challenged player goes offline: the challenge is dropped
		server.quit(dave);
		tick(80);
		assertTrue(told(carol, "The person you challenged is now offline, queue canceled."));
		assertFalse(MHMatchMaking.inQueue(carol));
	}
}
