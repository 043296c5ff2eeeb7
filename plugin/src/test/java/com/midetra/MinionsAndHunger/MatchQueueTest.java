package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** The casual map queue, queue processing and match creation. */
public class MatchQueueTest extends GameTestBase {

	private String lore(CraftPlayer player, int slot) {
		return ChatColor.stripColor(String.join("|", player.getOpenInventory().getItem(slot).getItemMeta().getLore()));
	}

	private void selector(CraftPlayer player) {
		openMatchmaking(player);
		click(player, 11, ClickType.LEFT);
	}

	@Test
	public void casualQueueMakesMatch() throws Exception {
		alice = join("alice");
		bob = join("bob");
		CraftPlayer carol = join("carol");
		editDeck(alice);
		editDeck(bob);
		editDeck(carol);
		selector(alice);
		assertEquals("Casual Map Selector", title(alice));
		assertEquals("Arena", slotName(alice, 10));
		assertTrue(lore(alice, 10).contains("Map Status: Waiting for players|Players in Queue: 0"));
		click(alice, 10, ClickType.LEFT);
		assertTrue(told(alice, "You have entered the queue, please wait until an opponent is found."));
		assertTrue(MHMatchMaking.inQueue(alice));
		// bob sees alice in the queue; a right click leaves any queue
		selector(bob);
		assertTrue(lore(bob, 10).contains("Players in Queue: 1"));
		click(bob, 10, ClickType.RIGHT);
		assertTrue(told(bob, "You were removed from the queue."));
		// a player who leaves the server leaves the queue
		selector(carol);
		click(carol, 10, ClickType.LEFT);
		server.quit(carol);
		assertFalse(MHMatchMaking.inQueue(carol));
		// a banished card makes the deck invalid for every queue
		String card = onlyIn(bob, alice);
		File configFile = new File(dataFolder(), "config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		config.set("Banished Cards", List.of(card));
		config.save(configFile);
		bob.setOp(true);
		type(bob, "/mh reload");
		selector(bob);
		click(bob, 10, ClickType.LEFT);
		tick(80);
		assertTrue(told(bob, "Your deck is not valid for this queue, you were removed from it!"));
		assertFalse(MHMatchMaking.inQueue(bob));
		assertTrue(MHMatchMaking.inQueue(alice));
		config.set("Banished Cards", List.of());
		config.save(configFile);
		type(bob, "/mh reload");
		// two players on the same map are paired within 3 seconds: a game with both teams and a lobby roster
		selector(bob);
		click(bob, 10, ClickType.LEFT);
		tick(80);
		MHGame game = game();
		assertNotNull(game);
		assertEquals(game, MHGameHandler.mhGames.get(game.getName()));
		assertTrue(game.getName().startsWith("Game "));
		assertEquals("Arena1", game.getMapSet().getName());
		assertEquals(game, game.getMapSet().getGame());
		assertTrue(game.getTeam("Red Team").getTeam().contains(mh(alice)));
		assertTrue(game.getTeam("Blue Team").getTeam().contains(mh(bob)));
		assertTrue(told(bob, "----LOBBY----") && told(bob, "----RED TEAM----") && told(alice, "----BLUE TEAM----"));
		assertFalse(MHMatchMaking.inQueue(alice) || MHMatchMaking.inQueue(bob));
		assertEquals("Countdown", game.getPhase());
		// queueing again before the start leaves the game; an emptied team aborts it
		selector(bob);
		click(bob, 10, ClickType.LEFT);
		assertTrue(told(alice, "Your game match was cancelled because the enemy team had left the queue."));
		assertFalse(MHGameHandler.mhGames.containsValue(game));
	}
}
