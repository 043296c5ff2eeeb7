/*
 * Checks that, with MHMain.isFree cleared before start-up, the Merchants & Allies set is fully
 * registered. Every entry must match the card index in set name and mana, and its effects must
 * match both its plain and golden display cards. The Merchant and Ally counts must be exact. A
 * card handed out with /mh givecard must carry the set and its effect in its lore.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

public class MASetTest extends ServerTestBase {

	@Override
	protected void beforeStart() {
		// Set in beforeStart so the plug-in starts with the free check already off.
		MHMain.isFree = false;
	}

	/** createSet builds all 50 cards of the set; each is in the index, and its entry effects are on its display cards. */
	@Test
	public void createSetRegistersEveryCardWithItsEffects() {
		List<MHCardEntry> entries = MHCardEntry.getEntires();
		assertEquals(50, entries.size());
		int merchants = 0, allies = 0;
		for (MHCardEntry entry : entries) {
			assertEquals("Merchants & Allies", MHCardIndex.getCardSet(entry.getName()));
			assertEquals(entry.getMana(), MHCardIndex.getCardMana(entry.getName()));
			for (boolean golden : new boolean[] { false, true }) {
				MHCard card = MHCardIndex.getDisplayCard(entry.getName(), golden);
				// The entry name is the failure message, so a mismatch names the card whose
				// effects differ.
				assertEquals(entry.getEffects(), card.getEffects(), entry.getName());
			}
			merchants += entry.hasEffect("Merchant") ? 1 : 0;
			allies += entry.hasEffect("Ally") ? 1 : 0;
		}
		assertEquals(12, merchants);
		assertEquals(16, allies);
		assertTrue(MHCardEntry.isEntry("Shared Pain") && MHCardEntry.isEntry("Call to Arms"));
		// Each Merchant entry has a plain and a golden display card, so 12 entries give 24 cards.
		assertEquals(12 * 2, MHCardIndex.getDisplayCards("Merchant").size());
		assertTrue(MHCardIndex.getDisplayCard("Peon", false).hasEffect("Ally"));
		assertFalse(MHCardIndex.getDisplayCard("Call to Arms", false).hasEffect("Ally"));

		// the card item a player is given shows the set and the effect
		org.bukkit.entity.Player admin = op("admin");
		type(admin, "/mh givecard Roaming-Merchant false");
		ItemStack item = admin.getInventory().getItem(0);
		List<String> lore = item.getItemMeta().getLore();
		// Lore lines carry colour codes, so each one is stripped before the exact match. The whole
		// lore is the failure message.
		assertTrue(lore.stream().map(ChatColor::stripColor).anyMatch(l -> l.equals("Set: Merchants & Allies")), lore.toString());
		assertTrue(lore.stream().map(ChatColor::stripColor).anyMatch(l -> l.equals("Merchant")), lore.toString());
	}
}
