package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Events.MHGameStartEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseGameEvent;
import com.midetra.MinionsAndHunger.Events.MHWinGameEvent;

/** The game's life cycle, /mh quit, casual results. */
public class GameStartTest extends GameTestBase {

	@Test
	public void gameStartsAndEndsWithWinner() {
		List<MHGameStartEvent> starts = record(MHGameStartEvent.class);
		List<MHLoseGameEvent> losses = record(MHLoseGameEvent.class);
		List<MHWinGameEvent> wins = record(MHWinGameEvent.class);
		MHGame game = startGame();
		assertTrue(told(alice, "----LOBBY----") && told(bob, "----BLUE TEAM----"));
		assertTrue(told(alice, "Game starting in 15 seconds....") && told(bob, "Game starting in 1...."));
		assertEquals(1, starts.size());
		// each player stands one above the spawn of the own build map, with the hand book, 1 mana and 5+ cards
		assertEquals(20, alice.getLocation().getBlockX());
		assertEquals(65, alice.getLocation().getBlockY());
		assertEquals(120, bob.getLocation().getBlockX());
		assertEquals("Your Hand (Right Click to Open)", ChatColor.stripColor(alice.getInventory().getItem(0).getItemMeta().getDisplayName()));
		assertEquals(1, mh(alice).getMana());
		assertTrue(mh(alice).getHand().size() >= 5);
		assertEquals(30, mh(alice).getHand().size() + mh(alice).getDeck().size() + mh(alice).getPlayedCards().size());
		// a rift opened on each map, 10 iron and 10 coal nodes on each build map
		MHMap arena1 = game.getMapSet(), arena2 = arena1.getLinkedMap();
		assertEquals(1, arena1.getOpenRifts().size());
		assertEquals(1, arena2.getOpenRifts().size());
		assertEquals(10, arena1.getNodesSpawned(Material.IRON_ORE));
		assertEquals(10, arena2.getNodesSpawned(Material.COAL_ORE));
		// bob surrenders, is sent back and counted; the game goes to its end phase
		type(bob, "/mh quit");
		assertTrue(told(bob, "You surrendered the game!"));
		assertFalse(MHAPI.inMHGame(bob));
		assertEquals(0, bob.getLocation().getBlockX());
		assertEquals(1, profile(bob).getInt("Casual Games"));
		assertEquals(1, losses.size());
		assertEquals("End Phase", game.getPhase());
		// 20 seconds later alice is named winner, removed as "Won" and the maps are freed
		tick(25 * 20);
		assertTrue(told(alice, "alice won the game! This game will close in 20 seconds!"));
		assertTrue(told(alice, "You won the game!"));
		assertEquals(1, wins.size());
		assertFalse(MHAPI.inMHGame(alice));
		assertEquals(1, profile(alice).getInt("Casual Games"));
		assertEquals(1000, profile(alice).getInt("Elo"));
		assertFalse(MHGameHandler.mhGames.containsValue(game));
		assertNull(arena1.getGame());
		assertTrue(told(alice, "Use /mh lastgame"));
	}
}
