package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Missionary;

/** Behind the free check: The Holy Book gains faith in the off hand, and the Inquisitor minion costs 20 faith. */
public class MASetFaithTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MHMain.isFree = false;
		super.beforeStart();
	}

	@Test
	public void holyBookGainsFaithThatInquisitorsCost() {
		begin();
		play("The Holy Book");
		alice.getInventory().setHeldItemSlot(alice.getInventory().first(Material.WRITTEN_BOOK));
		Main.swapHands(alice);
		assertEquals(0, Missionary.getFaith(alice.getInventory().getItemInOffHand()));
		// no faith: the Inquisitor does not join the wave
		play("Inquisitor");
		assertFalse(hasWaveCard("Inquisitor"));
		// one faith every 8 seconds of the round; a corruption beast, which the rifts spawn at random, is removed at once,
		// as its blocked hits would spend faith
		for (int s = 0; s < 170; s++) {
			for (Entity beast = named("Corruption Beast"); beast != null; beast = named("Corruption Beast")) {
				beast.remove();
			}
			tickAlive(1);
		}
		int faith = Missionary.getFaith(alice.getInventory().getItemInOffHand());
		assertTrue(faith >= 20, "faith " + faith);
		play("Inquisitor");
		assertTrue(hasWaveCard("Inquisitor"));
		assertEquals(faith - 20, Missionary.getFaith(alice.getInventory().getItemInOffHand()));
		nextRound();
		for (int s = 0; s < 10 && named("Inquisitor") == null; s++) {
			tick(20);
		}
		assertTrue(named("Inquisitor") != null);
	}

	private boolean hasWaveCard(String name) {
		return count(mh(alice).getWaveCards(), name) > 0;
	}

	private Entity named(String name) {
		for (Entity entity : alice.getWorld().getEntities()) {
			if (entity.getCustomName() != null && ChatColor.stripColor(entity.getCustomName()).equals(name) && !entity.isDead()) {
				return entity;
			}
		}
		return null;
	}
}
