/*
 * Drives the collection browser, deck editor, card-pack window and filter screen by raw-slot
 * clicks and typed commands. Results are read back from slot names, colour-stripped lore, chat
 * messages and CollectionTest's owned and countItems helpers. Most tests start from
 * openCollectionWithDeckOnHotbar, which ops a player, gives every card and a deck, opens the menu
 * and enters the collection. With the deck on hotbar slot 0, a click on raw slot 81 picks it up
 * and a click on slot 50 puts it into the editor. Each test uses its own player name, so
 * collections do not mix between tests.
 */
package com.midetra.MinionsAndHunger;

import static com.midetra.MinionsAndHunger.CollectionTest.countItems;
import static com.midetra.MinionsAndHunger.CollectionTest.owned;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The collection browser and deck editor, packs and deposits, filters and the text search. */
public class CollectionDeckTest extends ServerTestBase {

	/** Raw slot of hotbar slot 0 below a 54-slot window. */
	static final int HOTBAR_UNDER_CHEST = 81;

	/**
	 * Returns an empty list for an empty slot or an item without lore, so contains() checks fail
	 * plainly instead of throwing.
	 */
	List<String> lore(Player player, int rawSlot) {
		List<String> plain = new ArrayList<String>();
		ItemStack item = player.getOpenInventory().getItem(rawSlot);
		if (item != null && item.hasItemMeta() && item.getItemMeta().hasLore()) {
			for (String line : item.getItemMeta().getLore()) {
				plain.add(ChatColor.stripColor(line));
			}
		}
		return plain;
	}

	/** The collection slot showing the card, owned (paper) or not (bedrock). */
	int cardSlot(Player player, String name, Material type) {
		// Scans the 28-card area, slots 10-43. Matching on material as well as name is needed
		// because the same name can show both as paper and as bedrock (Blaze below). Returns the
		// first match, or -1 if there is none.
		for (int slot = 10; slot <= 43; slot++) {
			ItemStack item = player.getOpenInventory().getItem(slot);
			if (name.equals(slotName(player, slot)) && item.getType() == type) {
				return slot;
			}
		}
		return -1;
	}

	int amountAt(Player player, int slot) {
		return player.getOpenInventory().getItem(slot).getAmount();
	}

	Player openCollectionWithDeckOnHotbar(String name) {
		Player admin = op(name);
		type(admin, "/mh giveall");
		type(admin, "/mh givedeck");
		type(admin, "/mh");
		// Slot 10 of the main menu opens "Your Collection".
		click(admin, 10, ClickType.LEFT);
		return admin;
	}

	/**
	 * Counts every exact refusal message, so repeated refusals can be told apart; told() only says
	 * whether one arrived.
	 */
	long limitMessages(Player player) {
		return messages(player).stream().filter(m -> m.equals("You cannot add any more copies of that card to your deck!")).count();
	}

	void click(Player player, int slot, ClickType type, int times) {
		for (int i = 0; i < times; i++) {
			click(player, slot, type);
		}
	}

	@Test
	public void buildsADeckInTheEditorWithinTheCopyLimits() {
		Player admin = openCollectionWithDeckOnHotbar("EditAdmin");
		assertEquals("Your Collection", title(admin));
		assertEquals("Current Page: 1", slotName(admin, 49));
		assertTrue(lore(admin, 47).contains("NO DECK BEING EDITED"));
		// The deck from hotbar slot 0 is picked up and then placed into the editor slot, leaving
		// the cursor empty.
		click(admin, HOTBAR_UNDER_CHEST, ClickType.LEFT);
		click(admin, 50, ClickType.LEFT);
		assertEquals("Minions & Hunger Deck", slotName(admin, 50));
		assertTrue(lore(admin, 50).contains("Left Click: Remove deck from editor."));
		assertTrue(lore(admin, 50).contains("Middle Click: Remove all cards from deck."));
		assertTrue(emptyCursor(admin));

		// After /mh giveall, 8 Air Drops are owned. Four go in (owned 4, slot amount 4), and a
		// fifth is refused, so the copy limit here is 4.
		int airDrop = cardSlot(admin, "Air Drop", Material.PAPER);
		click(admin, airDrop, ClickType.LEFT, 4);
		assertEquals(4, amountAt(admin, airDrop));
		assertEquals(4, owned(admin, "Air Drop", false));
		assertTrue(lore(admin, 50).contains("Deck Size: 4/30"));
		assertTrue(lore(admin, 50).contains("Air Drop (4) x4"));
		assertFalse(told(admin, "You cannot add any more copies of that card to your deck!"));
		click(admin, airDrop, ClickType.LEFT);
		assertTrue(told(admin, "You cannot add any more copies of that card to your deck!"));
		assertEquals(4, amountAt(admin, airDrop));
		// A right click takes one back out: owned 5, deck size 3, which is below the 10 cards the
		// info slot needs.
		click(admin, airDrop, ClickType.RIGHT);
		assertEquals(5, amountAt(admin, airDrop));
		assertTrue(lore(admin, 50).contains("Deck Size: 3/30"));
		assertTrue(lore(admin, 47).contains("10 CARDS NEEDED FOR INFO"));

		// Epic: 2 copies, golden and normal counted together; Legendary: 1.
		type(admin, "/mh givecard Deathweb true");
		type(admin, "/mh");
		click(admin, 10, ClickType.LEFT);
		click(admin, HOTBAR_UNDER_CHEST, ClickType.MIDDLE);
		assertEquals(1, owned(admin, "Deathweb", true));
		// The normal Deathweb goes in, then the golden one is found by its "GOLDEN: " lore line
		// (the last matching slot wins). Adding it leaves no golden copy owned, and the third
		// Deathweb is the second refusal.
		click(admin, cardSlot(admin, "Deathweb", Material.PAPER), ClickType.LEFT);
		int golden = -1;
		for (int slot = 10; slot <= 43; slot++) {
			if ("Deathweb".equals(slotName(admin, slot)) && lore(admin, slot).stream().anyMatch(l -> l.startsWith("GOLDEN: "))) {
				golden = slot;
			}
		}
		click(admin, golden, ClickType.LEFT);
		assertEquals(0, owned(admin, "Deathweb", true));
		click(admin, cardSlot(admin, "Deathweb", Material.PAPER), ClickType.LEFT);
		assertEquals(2, limitMessages(admin));
		int widow = cardSlot(admin, "Black Widow", Material.PAPER);
		// Two clicks: the first copy goes in (8 → 7), and the second is the third refusal.
		click(admin, widow, ClickType.LEFT, 2);
		assertEquals(7, amountAt(admin, widow));
		assertEquals(3, limitMessages(admin));

		click(admin, cardSlot(admin, "Blaze", Material.PAPER), ClickType.RIGHT);
		assertTrue(told(admin, "That card is not in your deck!"));
		// Four Blaze make 3 + 2 + 1 + 4 = 10 cards, enough for the info slot to show average mana
		// and tips.
		click(admin, cardSlot(admin, "Blaze", Material.PAPER), ClickType.LEFT, 4);
		assertTrue(lore(admin, 47).stream().anyMatch(l -> l.startsWith("Average Card Mana: ")));
		assertTrue(lore(admin, 47).contains("Deck Tips!"));

		// Middle click empties the deck back into the collection; left click takes it out.
		click(admin, 50, ClickType.MIDDLE);
		assertTrue(lore(admin, 50).contains("Deck Size: 0/30"));
		assertEquals(8, owned(admin, "Air Drop", false));
		assertEquals(1, owned(admin, "Deathweb", true));
		assertEquals(8, owned(admin, "Blaze", false));
		// Taking the deck out ends editing; the cursor deck carries no "Left Click: " editor hint
		// lines.
		click(admin, 50, ClickType.LEFT);
		assertEquals("Current Deck", slotName(admin, 50));
		assertTrue(MHCardIndex.isMHDeck(admin.getItemOnCursor()));
		assertNull(MHCollectionHandler.getEditingDeck(admin));
		assertFalse(admin.getItemOnCursor().getItemMeta().getLore().stream().anyMatch(l -> ChatColor.stripColor(l).startsWith("Left Click: ")));
	}

	@Test
	public void editorRefusalsPagesAndTakingCardsOut() {
		Player admin = openCollectionWithDeckOnHotbar("RuleAdmin");
		// No deck in the editor: a left click takes one owned copy out as a card item.
		int airDrop = cardSlot(admin, "Air Drop", Material.PAPER);
		// With no deck in the editor, a left click moves one copy (8 → 7) onto the cursor as a
		// card item.
		click(admin, airDrop, ClickType.LEFT);
		assertEquals(7, owned(admin, "Air Drop", false));
		assertTrue(MHCardIndex.isItemCard(admin.getItemOnCursor()));
		assertEquals("Air Drop", ChatColor.stripColor(admin.getItemOnCursor().getItemMeta().getDisplayName()));
		// The cursor is still holding Air Drop, so this take is refused and Blaze stays at 8.
		click(admin, cardSlot(admin, "Blaze", Material.PAPER), ClickType.LEFT);
		assertTrue(told(admin, "You need an empty hand to do that!"));
		assertEquals(8, owned(admin, "Blaze", false));
		admin.setItemOnCursor(null);
		click(admin, cardSlot(admin, "Blaze", Material.BEDROCK), ClickType.LEFT);
		assertTrue(emptyCursor(admin), "unowned cards stay");

		// Pages: 28 cards a page; Previous never goes below 1.
		click(admin, 53, ClickType.LEFT);
		assertEquals("Current Page: 2", slotName(admin, 49));
		assertEquals("Horde", slotName(admin, 10));
		click(admin, 45, ClickType.LEFT, 2);
		assertEquals("Current Page: 1", slotName(admin, 49));
		assertEquals("Air Drop", slotName(admin, 10));
		click(admin, 51, ClickType.LEFT);
		assertEquals("M&H Main Menu", title(admin));

		// Two decks on the cursor are refused; a full deck takes no more cards.
		type(admin, "/mh givedeck");
		type(admin, "/mh");
		click(admin, 10, ClickType.LEFT);
		click(admin, HOTBAR_UNDER_CHEST, ClickType.LEFT);
		assertEquals(2, admin.getItemOnCursor().getAmount());
		click(admin, 50, ClickType.LEFT);
		assertTrue(told(admin, "You can only edit one deck at a time!"));
		assertNull(MHCollectionHandler.getEditingDeck(admin));
		admin.setItemOnCursor(null);
		admin.closeInventory();
		// The inventory is cleared so the full 30-card deck from /mh giverdeck is the one on
		// hotbar slot 0.
		admin.getInventory().clear();
		type(admin, "/mh giverdeck");
		type(admin, "/mh");
		click(admin, 10, ClickType.LEFT);
		click(admin, HOTBAR_UNDER_CHEST, ClickType.LEFT);
		click(admin, 50, ClickType.LEFT);
		assertTrue(lore(admin, 50).contains("Deck Size: 30/30"));
		assertTrue(lore(admin, 47).stream().anyMatch(l -> l.startsWith("Deck % (Minion, Spell, Supply): ")));
		click(admin, cardSlot(admin, "Air Drop", Material.PAPER), ClickType.LEFT);
		assertTrue(told(admin, "Your deck is full, a deck holds 30 cards!"));
	}

	@Test
	public void aDatedDeckLosesItsOutdatedLinesWhenPutIn() {
		Player admin = openCollectionWithDeckOnHotbar("DatedAdmin");
		ItemStack deck = admin.getInventory().getItem(0);
		// Adds a Zombie, then appends a copy of the last lore line with a 9 inserted after its "("
		// and a line for an unknown card. Putting the deck in drops both, reports them, and leaves
		// 1 card.
		MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Zombie", false));
		org.bukkit.inventory.meta.ItemMeta meta = deck.getItemMeta();
		List<String> lines = new ArrayList<String>(meta.getLore());
		lines.add(lines.get(lines.size() - 1).replace("(", "(9"));
		lines.add(ChatColor.WHITE + "Old Card" + ChatColor.WHITE + " (2)");
		meta.setLore(lines);
		deck.setItemMeta(meta);
		admin.getInventory().setItem(0, deck);
		click(admin, HOTBAR_UNDER_CHEST, ClickType.LEFT);
		click(admin, 50, ClickType.LEFT);
		assertTrue(told(admin, "This deck had some dated cards in it, here are the detected changes."));
		assertTrue(told(admin, "had a name change or no longer exsists."));
		assertTrue(messages(admin).stream().anyMatch(m -> m.contains("mana changed from 9")));
		assertTrue(lore(admin, 50).contains("Deck Size: 1/30"));
	}

	@Test
	public void packsOpenIntoACardPackWindowAndCardsDeposit() {
		Player admin = op("PackAdmin");
		// The pack lands on raw slot 36 outside any window; a middle click opens it.
		type(admin, "/mh givepack");
		click(admin, 36, ClickType.MIDDLE);
		assertEquals("Card Pack", title(admin));
		assertEquals(0, countItems(admin, "Minions & Hunger Card Pack"));
		assertEquals("Deposit All Cards", slotName(admin, 0));
		// Slot 0 is Deposit All, slot 1 a pane, and slots 2-6 hold five cards; the first of them
		// must be Rare.
		for (int slot = 2; slot <= 6; slot++) {
			assertTrue(MHCardIndex.isItemCard(admin.getOpenInventory().getItem(slot)));
		}
		String first = slotName(admin, 2);
		assertEquals("Rare", ChatColor.stripColor(MHCardIndex.getDisplayCard(first, false).getRarity()));
		click(admin, 1, ClickType.LEFT);
		assertTrue(emptyCursor(admin), "panes stay");
		// Taking one card and closing drops the other four as item entities.
		click(admin, 2, ClickType.LEFT);
		admin.closeInventory();
		assertEquals(4, admin.getWorld().getEntities().stream().filter(e -> e.getType() == EntityType.DROPPED_ITEM).count());
		assertEquals(1, countItems(admin, first));
		int had = owned(admin, first, false);
		// Middle-clicking the card item on slot 36 deposits it, raising owned by 1.
		click(admin, 36, ClickType.MIDDLE);
		assertEquals(had + 1, owned(admin, first, false));
		assertEquals(0, countItems(admin, first));

		type(admin, "/mh givepack");
		click(admin, 36, ClickType.MIDDLE);
		int total = MHCollectionHandler.getMHPlayer(admin).getCollection().stream().mapToInt(MHCardIndex::getCollectionCardAmount).sum();
		click(admin, 0, ClickType.LEFT);
		assertFalse("Card Pack".equals(title(admin)));
		// Deposit All adds all five pack cards to the summed collection amounts and closes the
		// window.
		assertEquals(total + 5, MHCollectionHandler.getMHPlayer(admin).getCollection().stream().mapToInt(MHCardIndex::getCollectionCardAmount).sum());

		// At most 64 of a card: the excess stays in the slot.
		Player capped = op("CapAdmin");
		// Seven giveall runs give 56 Cow and ten givecard runs give 10 Cow items. Depositing stops
		// at the 64 cap, so 8 are taken and 2 stay, and a second deposit at the cap takes none.
		for (int i = 0; i < 7; i++) {
			type(capped, "/mh giveall");
		}
		for (int i = 0; i < 10; i++) {
			type(capped, "/mh givecard Cow false");
		}
		assertEquals(56, owned(capped, "Cow", false));
		click(capped, 36, ClickType.MIDDLE);
		assertEquals(64, owned(capped, "Cow", false));
		assertEquals(2, countItems(capped, "Cow"));
		click(capped, 36, ClickType.MIDDLE);
		assertEquals(2, countItems(capped, "Cow"));
	}

	boolean emptyCursor(Player player) {
		return player.getItemOnCursor() == null || player.getItemOnCursor().getType() == Material.AIR;
	}

	@Test
	public void filtersAndTheChatSearchNarrowTheCollection() {
		Player alex = join("FilterAlex");
		Player bob = join("FilterBob");
		server.consoleCommand("mh givecard Tarantula false FilterAlex");
		// A middle click on slot 36 deposits the one given Tarantula, so it is the only owned
		// card.
		click(alex, 36, ClickType.MIDDLE);
		type(alex, "/mh");
		click(alex, 10, ClickType.LEFT);
		click(alex, 48, ClickType.LEFT);
		assertEquals("Your Filters", title(alex));
		assertEquals("Hide Unowned Cards", slotName(alex, 10));
		assertTrue(lore(alex, 10).contains("Active: false"));
		click(alex, 10, ClickType.LEFT);
		assertTrue(lore(alex, 10).contains("Active: true"));
		// Two clicks toggle slot 11 on and off again, so only Hide Unowned Cards is stored.
		click(alex, 11, ClickType.LEFT);
		click(alex, 11, ClickType.LEFT);
		assertTrue(lore(alex, 11).contains("Active: false"));
		assertEquals(List.of("Hide Unowned Cards"), MHCollectionHandler.getMHPlayer(alex).getFilters());
		click(alex, 53, ClickType.LEFT);
		assertEquals("Your Collection", title(alex));
		assertEquals("Tarantula", slotName(alex, 10));
		// With unowned cards hidden, only the Tarantula is shown and slot 11 is empty.
		assertNull(slotName(alex, 11));
		assertTrue(lore(alex, 48).contains("- Hide Unowned Cards"));

		// The filter is turned off again before searching, so the search sees every card.
		click(alex, 48, ClickType.LEFT);
		click(alex, 10, ClickType.LEFT);
		click(alex, 53, ClickType.LEFT);
		// A right click on slot 48 starts a chat search and closes the window.
		click(alex, 48, ClickType.RIGHT);
		assertTrue(told(alex, "Enter your search in chat now."));
		assertFalse("Your Collection".equals(title(alex)));
		type(alex, "widow");
		assertFalse(told(bob, "widow"), "the search text is not chat");
		// The collection reopens only after one tick. "widow" shows exactly two Black Widow slots
		// and nothing after them.
		tick(1);
		assertEquals("Your Collection", title(alex));
		assertTrue(lore(alex, 48).contains("Searching with: widow"));
		assertEquals("Black Widow", slotName(alex, 10));
		assertEquals("Black Widow", slotName(alex, 11));
		assertNull(slotName(alex, 12));

		click(alex, 48, ClickType.RIGHT);
		// Typing "Reset" clears the search, and the first slot returns to Air Drop.
		type(alex, "Reset");
		tick(1);
		assertTrue(told(alex, "Cleared search text."));
		assertEquals("Air Drop", slotName(alex, 10));
		click(alex, 48, ClickType.RIGHT);
		type(alex, "spider");
		tick(1);
		assertEquals("Black Widow", slotName(alex, 10));
		// Shift-right clears the search without chat, giving the second "Cleared search text."
		// message.
		click(alex, 48, ClickType.SHIFT_RIGHT);
		assertEquals(2, messages(alex).stream().filter(m -> m.equals("Cleared search text.")).count());
		assertEquals("Air Drop", slotName(alex, 10));
	}
}
