/*
 * Checks the two refusals met before the Matchmaking menu opens, then that menu's layout. Carol
 * without a deck stays in the main menu; after a console-given deck is set as current through the
 * collection screens, she is refused for having fewer than 30 cards. Alice, with an edited deck,
 * gets the menu with stats, casual, spectate, ranked and leaderboard items, and slot 22 leads
 * back.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** The Matchmaking menu and its refusals. */
public class MatchMenuTest extends GameTestBase {

	/**
	 * Colours are stripped and lore lines joined with "|", so one contains() can match consecutive
	 * lines in order, as in "Casual Games: 0|Elo: 1000".
	 */
	private String lore(CraftPlayer player, int slot) {
		return ChatColor.stripColor(String.join("|", player.getOpenInventory().getItem(slot).getItemMeta().getLore()));
	}

	@Test
	public void menuOpensOnlyWithFullDeck() {
		CraftPlayer carol = join("carol");
		openMatchmaking(carol);
		assertTrue(told(carol, "You need to put a deck in your collection before you can play!"));
		assertEquals("M&H Main Menu", title(carol));
		// an empty deck in the editor
		server.consoleCommand("mh givedeck carol");
		type(carol, "/mh");
		click(carol, findSlot(carol, "Your Collection"), ClickType.LEFT);
		// Hotbar slots in the open view start at HOTBAR_UNDER_CHEST, so adding the book's
		// inventory index clicks the book itself.
		click(carol, CollectionDeckTest.HOTBAR_UNDER_CHEST + carol.getInventory().first(Material.BOOK), ClickType.LEFT);
		click(carol, findSlot(carol, "Current Deck"), ClickType.LEFT);
		openMatchmaking(carol);
		assertTrue(told(carol, "Your deck needs 30 cards before you can play!"));

		alice = join("alice");
		editDeck(alice);
		openMatchmaking(alice);
		assertEquals("Matchmaking", title(alice));
		assertEquals("Your Stats", slotName(alice, 9));
		assertTrue(lore(alice, 9).contains("Casual Games: 0|Elo: 1000"));
		assertEquals("Casual Match", slotName(alice, 11));
		// With the default maps there is one casual game open and no ranked one.
		assertTrue(lore(alice, 11).contains("Open Games: 1"));
		assertEquals("Spectate Game", slotName(alice, 13));
		assertEquals("Ranked Match", slotName(alice, 15));
		assertTrue(lore(alice, 15).contains("Open Games: 0"));
		assertEquals("Leaderboards", slotName(alice, 17));
		assertTrue(lore(alice, 17).contains("Highest Elo: "));
		assertEquals(Material.ORANGE_STAINED_GLASS_PANE, alice.getOpenInventory().getItem(3).getType());
		click(alice, 22, ClickType.LEFT);
		assertEquals("M&H Main Menu", title(alice));
	}
}
