/*
 * Writes a config holding only "Middle Click: false". It then checks that a middle click on a card
 * pack does nothing, while shift-left opens the pack and deposits a card. In the deck editor,
 * shift-left rather than middle click must empty the deck.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** With config "Middle Click: false", shift-left click takes the place of the middle click. */
public class CollectionShiftClickTest extends ServerTestBase {

	@Override
	protected void beforeStart() throws Exception {
		File config = new File(serverDir, "plugins/MinionsAndHunger/config.yml");
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), "Middle Click: false\n");
	}

	@Test
	public void shiftLeftOpensPacksDepositsAndEmptiesTheDeck() {
		Player admin = op("ShiftAdmin");
		type(admin, "/mh givepack");
		click(admin, 36, ClickType.MIDDLE);
		assertEquals(1, CollectionTest.countItems(admin, "Minions & Hunger Card Pack"), "middle click does nothing");
		click(admin, 36, ClickType.SHIFT_LEFT);
		assertEquals("Card Pack", title(admin));
		String card = slotName(admin, 2);
		int had = CollectionTest.owned(admin, card, false);
		// Shift-left on a card in the pack screen adds one to that card's normal count in the
		// collection.
		click(admin, 2, ClickType.SHIFT_LEFT);
		assertEquals(had + 1, CollectionTest.owned(admin, card, false));

		admin.closeInventory();
		type(admin, "/mh givedeck");
		type(admin, "/mh giveall");
		type(admin, "/mh");
		click(admin, 10, ClickType.LEFT);
		// The blank deck from givedeck is picked up from the hotbar and dropped on slot 50, the
		// editor's deck slot, so it becomes the edited deck.
		click(admin, CollectionDeckTest.HOTBAR_UNDER_CHEST, ClickType.LEFT);
		click(admin, 50, ClickType.LEFT);
		assertTrue(admin.getOpenInventory().getItem(50).getItemMeta().getLore().stream()
				.anyMatch(l -> ChatColor.stripColor(l).equals("Shift Left Click: Remove all cards from deck.")));
		click(admin, 10, ClickType.LEFT);
		click(admin, 50, ClickType.MIDDLE);
		// Slot 10 added one card; the middle click on 50 leaves it there, and only the shift-left
		// below empties the deck.
		assertEquals(1, MHCardIndex.getDeckSize(MHCollectionHandler.getEditingDeck(admin)));
		click(admin, 50, ClickType.SHIFT_LEFT);
		assertEquals(0, MHCardIndex.getDeckSize(MHCollectionHandler.getEditingDeck(admin)));
	}
}
