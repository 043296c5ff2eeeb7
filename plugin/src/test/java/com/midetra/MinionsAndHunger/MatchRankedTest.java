/*
 * Plays one ranked game and checks its results and the leaderboard. A banned card in carol's deck
 * gets her removed on the next queue pass, and a right click takes alice out. Alice and bob then
 * queue and reach a game in progress; bob's /mh leave costs him 50 Elo and records a loss at once,
 * while alice's win and 50 Elo arrive only after 25 s. The leaderboard then lists alice above bob.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** The ranked queue, ranked results (Elo, wins, losses), the leaderboards screen. */
public class MatchRankedTest extends GameTestBase {

	@Override
	protected void beforeStart() throws Exception {
		// The base setup runs first; then config.yml is replaced so that Arena1 and Arena2 are
		// ranked maps.
		super.beforeStart();
		// The data folder is created because Files.writeString does not create missing
		// directories.
		dataFolder().mkdirs();
		Files.writeString(new File(dataFolder(), "config.yml").toPath(), "Ranked Maps:\n- Arena1\n- Arena2\n");
	}

	private String lore(CraftPlayer player, int slot) {
		return ChatColor.stripColor(String.join("|", player.getOpenInventory().getItem(slot).getItemMeta().getLore()));
	}

	private void queueRanked(CraftPlayer player) {
		openMatchmaking(player);
		click(player, 15, ClickType.LEFT);
	}

	@Test
	public void rankedGameChangesElo() throws Exception {
		alice = join("alice");
		bob = join("bob");
		CraftPlayer carol = join("carol");
		editDeck(alice);
		editDeck(bob);
		editDeck(carol);
		openMatchmaking(alice);
		assertTrue(lore(alice, 11).contains("Open Games: 0"));
		// With both arenas listed as ranked, the casual count drops to 0 and the ranked count
		// becomes 1.
		assertTrue(lore(alice, 15).contains("Open Games: 1"));
		// a banned card keeps a deck out of the ranked queue
		String card = onlyIn(carol, alice, bob);
		File configFile = new File(dataFolder(), "config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		config.set("Banned Cards", List.of(card));
		config.save(configFile);
		carol.setOp(true);
		type(carol, "/mh reload");
		queueRanked(carol);
		// Entry is accepted at first; the deck check removes carol only on a queue pass within the
		// next 80 ticks.
		assertTrue(told(carol, "You have entered the queue, please wait until an opponent is found."));
		tick(80);
		assertTrue(told(carol, "Your deck is not valid for this queue, you were removed from it!"));
		// right click leaves the ranked queue
		queueRanked(alice);
		click(alice, 15, ClickType.RIGHT);
		assertFalse(MHMatchMaking.inQueue(alice));
		queueRanked(alice);
		queueRanked(bob);
		// Waits up to 40 × 20 = 800 ticks, stopping as soon as the game is In Progress.
		for (int s = 0; s < 40 && !"In Progress".equals(phase()); s++) {
			tick(20);
		}
		MHGame game = game();
		assertTrue(game.isRanked());
		assertEquals("In Progress", game.getPhase());
		// bob surrenders: -50 Elo and a loss; alice wins: +50 Elo and a win
		type(bob, "/mh leave");
		assertEquals(950, profile(bob).getInt("Elo"));
		assertEquals(1, profile(bob).getInt("Losses"));
		// A ranked game does not count as a casual game.
		assertEquals(0, profile(bob).getInt("Casual Games"));
		// Alice's result is written only after 25 s (500 ticks).
		tick(25 * 20);
		assertEquals(1050, profile(alice).getInt("Elo"));
		assertEquals(1, profile(alice).getInt("Wins"));
		// the leaderboards rank by Elo
		openMatchmaking(alice);
		assertTrue(lore(alice, 17).contains("Highest Elo: alice - 1050|Most Wins: alice - 1"));
		click(alice, 17, ClickType.LEFT);
		assertEquals("Leaderboards", title(alice));
		// Rows are ordered by Elo, so alice at 1050 is in slot 10 and bob at 950 in slot 11.
		assertEquals("1: alice", slotName(alice, 10));
		assertTrue(lore(alice, 10).contains("Elo: 1050|Wins: 1|Losses: 0"));
		assertEquals("2: bob", slotName(alice, 11));
		assertTrue(lore(alice, 11).contains("Elo: 950|Wins: 0|Losses: 1"));
		// Slot 53 returns to the Matchmaking menu.
		click(alice, 53, ClickType.LEFT);
		assertEquals("Matchmaking", title(alice));
	}
}
