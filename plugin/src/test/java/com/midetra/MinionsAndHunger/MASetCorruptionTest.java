package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;

import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

/** Behind the free check: Total Corruption and the Hooded Figure's Strange Red Book of the Merchants & Allies set. */
public class MASetCorruptionTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MHMain.isFree = false;
		super.beforeStart();
	}

	/**
	 * bob, corrupted, stays warm and fed away from his torch, and every 45 seconds of the round corruption changes him;
	 * alice's Strange Red Book in the off hand hurts her and gains a page every 20 seconds; from four pages on, a roll of
	 * 25 or less out of 0 to 100 turns it into The Book of Corruption (here the rolls of 0 to 100 come out 0).
	 */
	@Test
	public void totalCorruptionAndTheStrangeRedBook() throws Exception {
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
		Field random = TUMaths.class.getDeclaredField("random");
		random.setAccessible(true);
		Object rolls = random.get(null);
		random.set(null, new Random() {
			@Override
			public int nextInt(int bound) {
				return bound == 101 ? 0 : super.nextInt(bound);
			}
		});
		try {
			for (int s = 0; s < 40; s++) {
				tick(20);
			}
		} finally {
			random.set(null, rolls);
		}
		assertTrue(TUItems.hasName(alice.getInventory().getItemInOffHand(), "The Book of Corruption", false, false));
	}
}
