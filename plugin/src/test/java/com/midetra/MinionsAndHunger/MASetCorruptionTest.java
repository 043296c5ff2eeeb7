package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;

import com.midetra.triggersUtility.TUItems;

/** Behind the free check: Total Corruption and the Hooded Figure's Strange Red Book of the Merchants & Allies set. */
public class MASetCorruptionTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MHMain.isFree = false;
		super.beforeStart();
	}

	/**
	 * bob, corrupted, stays warm and fed away from his torch, and every 45 seconds of the round corruption changes him;
	 * alice's Strange Red Book in the off hand hurts her and gains a page every 20 seconds, then turns into The Book of Corruption.
	 */
	@Test
	public void totalCorruptionAndTheStrangeRedBook() {
		begin();
		Main.move(bob, 150, 65, 55);
		bob.setFoodLevel(5);
		play(bob, "Total Corruption");
		play("Strange Red Book");
		int slot = alice.getInventory().first(Material.WRITTEN_BOOK);
		alice.getInventory().setHeldItemSlot(slot);
		Main.swapHands(alice);
		assertTrue(TUItems.hasName(alice.getInventory().getItemInOffHand(), "Strange Red Book", false, false));
		for (int s = 0; s < 50; s++) {
			tick(20);
		}
		assertEquals(100, mh(bob).getHeat());
		assertTrue(bob.getFoodLevel() >= 15);
		assertFalse(bob.getActivePotionEffects().isEmpty());
		assertTrue(alice.getHealth() < 20);
		assertTrue(((BookMeta) alice.getInventory().getItemInOffHand().getItemMeta()).getPageCount() > 1);
		for (int s = 0; s < 40; s++) {
			tick(20);
		}
		assertTrue(TUItems.hasName(alice.getInventory().getItemInOffHand(), "The Book of Corruption", false, false));
	}
}
