/*
 * Tests leaderboards fed both by player data files and by the result of a ranked game. Before
 * start, the maps file is switched to ranked, and two known players, hana and ivan, get a
 * usercache entry and a player file with Elo, wins and losses. The test reads the board, plays a
 * ranked match that alice quits, then reads the board again to find both new players placed among
 * the old ones.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** Leaderboard upkeep from the player files and from a ranked game's results, shown by the leaderboards screen. */
public class RecordLeaderboardTest extends GameTestBase {

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		File maps = new File(dataFolder(), "server data/maps.yml");
		// replace changes every occurrence, so every map marked unranked becomes ranked and the
		// queue can start a ranked game.
		Files.writeString(maps.toPath(), Files.readString(maps.toPath()).replace("Ranked: 'false'", "Ranked: 'true'"));
		// Two players the server knows from earlier days, with their player files.
		StringBuilder userCache = new StringBuilder();
		// Each row holds name, Elo, wins and losses.
		for (String[] player : new String[][] { { "hana", "1400", "30", "2" }, { "ivan", "900", "3", "9" } }) {
			UUID id = RecordFiles.uuid(player[0]);
			userCache.append(id).append(": ").append(player[0]).append('\n');
			File file = new File(dataFolder(), "player data/" + id + ".yml");
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), "Elo: " + player[1] + "\nWins: " + player[2] + "\nLosses: " + player[3] + "\n");
		}
		// usercache.yml pairs each UUID with its name; the board shows these names for players who
		// never join in this test.
		Files.writeString(new File(serverDir, "usercache.yml").toPath(), userCache.toString());
	}

	private void openLeaderboards(CraftPlayer player) {
		openMatchmaking(player);
		// Slot 17 of the Matchmaking screen opens the leaderboards; its lore also sums up the top
		// Elo and the most wins.
		click(player, 17, ClickType.LEFT);
		assertEquals("Leaderboards", title(player));
	}

	@Test
	public void rankedResultsReachTheLeaderboards() {
		alice = join("alice");
		bob = join("bob");
		editDeck(alice);
		editDeck(bob);
		openMatchmaking(alice);
		assertTrue(slotLore(alice, 17).containsAll(List.of("Highest Elo: hana - 1400", "Most Wins: hana - 30")));
		openLeaderboards(alice);
		assertEquals("1: hana", slotName(alice, 10));
		assertEquals(List.of("", "Elo: 1400", "Wins: 30", "Losses: 2"), slotLore(alice, 10));
		assertEquals("2: ivan", slotName(alice, 11));
		// The second entry's stack holds 2 items, matching its place.
		assertEquals(2, alice.getOpenInventory().getItem(11).getAmount());
		// Only two players are known before the game, so the third slot is empty.
		assertEquals(null, slotName(alice, 12));

		for (CraftPlayer player : List.of(alice, bob)) {
			openMatchmaking(player);
			click(player, findSlot(player, "Ranked Match"), ClickType.LEFT);
		}
		// Both players queue for Ranked Match; the loop waits up to 40 seconds for the phase to
		// read In Progress.
		for (int s = 0; s < 40 && !"In Progress".equals(phase()); s++) {
			tick(20);
		}
		assertTrue(game().isRanked());
		type(alice, "/mh quit");
		for (int s = 0; s < 60 && mh(bob).inGame(); s++) {
			tick(20);
		}
		assertFalse(mh(bob).inGame());

		openLeaderboards(bob);
		// The board is ordered by Elo: bob's 1050 falls between hana's 1400 and alice's 950, and
		// ivan's 900 drops to fourth.
		assertEquals("1: hana", slotName(bob, 10));
		assertEquals("2: bob", slotName(bob, 11));
		assertEquals(List.of("", "Elo: 1050", "Wins: 1", "Losses: 0"), slotLore(bob, 11));
		assertEquals("3: alice", slotName(bob, 12));
		assertEquals(List.of("", "Elo: 950", "Wins: 0", "Losses: 1"), slotLore(bob, 12));
		assertEquals("4: ivan", slotName(bob, 13));
		click(bob, 53, ClickType.LEFT);
		assertEquals("Matchmaking", title(bob));
	}
}
