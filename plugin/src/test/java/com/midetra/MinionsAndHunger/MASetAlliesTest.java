package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

/** Behind the free check: allies (follow on right click, Shared Pain), Ally Weapons and Armor, Call to Arms. */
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
		List<EntityDamageByEntityEvent> hits = record(EntityDamageByEntityEvent.class);
		onGrass(zombie);
		Main.damage(zombie, alice, 8);
		double toAlice = last(hits).getDamage();
		assertTrue(guard.getHealth() < guardHealth);
		assertEquals(guardHealth - guard.getHealth(), aliceHealth - alice.getHealth(), 0.01);
		Main.damage(alice, zombie, 4);
		double toZombie = last(hits).getDamage();
		// each Ally Weapons bob played makes his minions hit 10% harder, each Ally Armor makes them take 10% less
		play(bob, "Ally Weapons");
		play(bob, "Ally Armor");
		tick(11);
		onGrass(zombie);
		Main.damage(zombie, alice, 8);
		assertEquals(toAlice * 1.1, last(hits).getDamage(), 0.01);
		Main.damage(alice, zombie, 4);
		assertEquals(toZombie * 0.9, last(hits).getDamage(), 0.01);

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

	/** The minion stands on plain ground (netherrack would add 50% to its hits). */
	private void onGrass(Entity minion) {
		alice.getWorld().getBlockAt(25, 64, 25).setType(Material.GRASS_BLOCK);
		minion.teleport(new Location(alice.getWorld(), 25.5, 65, 25.5));
	}

	private static EntityDamageByEntityEvent last(List<EntityDamageByEntityEvent> hits) {
		return hits.get(hits.size() - 1);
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
