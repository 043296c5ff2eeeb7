package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** /mhs: tournament mode, its whitelist, and the refusal to queue while it is on. */
public class TournamentTest extends GameTestBase {

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		MHMatchMaking.tornyMode = false;
		MHMatchMaking.whitelisted.clear();
	}

	/** With tournament mode on, a player off the whitelist cannot queue for a casual map; a whitelisted one can. */
	@Test
	public void tournamentRefusesQueueOffWhitelist() {
		CraftPlayer admin = op("admin");
		alice = join("alice");
		bob = join("bob");
		editDeck(alice);
		editDeck(bob);
		type(admin, "/mhs toggle");
		assertTrue(told(admin, "Tournament turned on"));
		type(admin, "/mhs whitelist bob");
		assertTrue(told(admin, "bob added to whitelist"));

		queueCasual(alice);
		assertTrue(told(alice, "You cannot queue right now because of the tournament."));
		assertFalse(MHMatchMaking.inQueue(alice));
		queueCasual(bob);
		assertTrue(told(bob, "You have entered the queue"));
		assertTrue(MHMatchMaking.inQueue(bob));

		// the whitelist entry toggles off again; mode off lets anyone queue
		type(admin, "/mhs x bob");
		assertTrue(told(admin, "bob removed from whitelist"));
		type(admin, "/mhs toggle");
		assertTrue(told(admin, "Tournament turned off"));
		queueCasual(alice);
		assertTrue(told(alice, "You have entered the queue"));
	}

	/** Only operators: a player's /mhs changes nothing and tells nothing but the usage; a name not online is ignored. */
	@Test
	public void onlyOperatorsAndOnlinePlayers() {
		CraftPlayer admin = op("admin");
		CraftPlayer player = join("player");
		int before = messages(player).size();
		type(player, "/mhs toggle");
		type(player, "/mhs whitelist admin");
		assertFalse(MHMatchMaking.tornyMode);
		assertTrue(MHMatchMaking.whitelisted.isEmpty());
		assertTrue(messages(player).subList(before, messages(player).size()).stream().allMatch(m -> m.startsWith("/mhs toggle |")),
				messages(player).toString());

		type(admin, "/mhs whitelist nobody");
		assertTrue(MHMatchMaking.whitelisted.isEmpty());
		assertFalse(told(admin, "added to whitelist"));
	}
}
