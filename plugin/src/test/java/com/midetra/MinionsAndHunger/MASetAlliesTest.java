package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

/** Behind the free check: allies (follow on right click, Shared Pain), Call to Arms, Total Corruption. */
public class MASetAlliesTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MHMain.isFree = false;
		super.beforeStart();
	}

	@Test
	public void alliesFollowTakeSharedPainAndCallToArmsDrawsThem() {
		begin();
		play("Resurrected Guard");
		LivingEntity guard = (LivingEntity) named("Resurrected Guard");
		assertTrue(guard.hasMetadata("Ally"));
		Main.interactEntity(alice, guard, EquipmentSlot.HAND);
		assertTrue(told(alice, "Ally is now following you, right click to have them stop."));
		assertTrue(guard.hasMetadata("Follow"));
		Main.interactEntity(alice, guard, EquipmentSlot.HAND);
		assertTrue(told(alice, "Ally is no longer following you."));
		assertFalse(guard.hasMetadata("Follow"));

		// a hit of one of bob's minions on alice is split with her nearest ally
		play(bob, "Zombie");
		nextRound();
		for (int s = 0; s < 30 && mh(bob).getMinions().isEmpty(); s++) {
			tick(20);
		}
		Entity zombie = mh(bob).getMinions().get(0).getEntity();
		double guardHealth = guard.getHealth();
		double aliceHealth = alice.getHealth();
		Main.damage(zombie, alice, 8);
		assertTrue(guard.getHealth() < guardHealth);
		assertTrue(aliceHealth - alice.getHealth() <= 4);

		// Call to Arms draws two Ally cards from the deck
		MHPlayer player = mh(alice);
		for (MHCard card : player.getHand()) {
			player.removeHandCard(card, 1, false);
		}
		player.addDeckCard(MHCardIndex.getDisplayCard("Peon", false), 1);
		player.addDeckCard(MHCardIndex.getDisplayCard("Dogmeat", false), 1);
		play("Call to Arms");
		assertEquals(2, player.getHand().size());
		for (MHCard card : player.getHand()) {
			assertTrue(card.hasEffect("Ally"), card.getName());
		}
	}

	/** Total Corruption: bob stays warm and fed away from his torch, and every 45 seconds of the round it changes him. */
	@Test
	public void totalCorruptionKeepsHeatAndFood() {
		begin();
		Main.move(bob, 150, 65, 55);
		bob.setFoodLevel(5);
		play(bob, "Total Corruption");
		for (int s = 0; s < 50; s++) {
			tick(20);
		}
		assertEquals(100, mh(bob).getHeat());
		assertTrue(bob.getFoodLevel() >= 15);
		assertFalse(bob.getActivePotionEffects().isEmpty());
	}

	private Entity named(String name) {
		for (Entity entity : alice.getWorld().getEntities()) {
			if (entity.getCustomName() != null && ChatColor.stripColor(entity.getCustomName()).equals(name)) {
				return entity;
			}
		}
		return null;
	}
}
