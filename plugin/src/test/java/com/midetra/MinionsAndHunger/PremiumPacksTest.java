package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.midetra.triggersUtility.TUItems;

/** Behind the free check, card packs can hold golden cards, and hold cards of their own set only. */
public class PremiumPacksTest extends ServerTestBase {

	@Override
	protected void beforeStart() {
		MHMain.isFree = false;
	}

	@Test
	public void openedPacksHoldGoldenCards() {
		Player alice = join("alice");
		type(alice, "/mh");
		int golden = 0;
		for (int i = 0; i < 40; i++) {
			server.consoleCommand("mh givepack alice");
			int slot = alice.getInventory().first(Material.ENCHANTED_BOOK);
			int top = alice.getOpenInventory().getTopInventory().getSize();
			click(alice, slot < 9 ? top + 27 + slot : top + slot - 9, ClickType.MIDDLE);
			assertEquals("Card Pack", title(alice));
			for (int s = 2; s <= 6; s++) {
				ItemStack card = alice.getOpenInventory().getItem(s);
				golden += TUItems.hasLoreLineNoColor(card, "GOLDEN: ") ? 1 : 0;
				// a Classic pack holds Classic cards only, though the Merchants & Allies set is registered
				assertEquals("Classic", MHCardIndex.getCardSet(MHCardIndex.getDisplayCard(card).getName()));
			}
		}
		assertTrue(golden > 0);
	}
}
