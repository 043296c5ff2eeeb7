/*
 * Plays the two mercenary cards with one gold ingot in the inventory and a 10-second Round Timer,
 * then lets one round pass. After that round the novice must still be there and the veteran gone.
 * Then the novice is killed, reported wounded, and after 180 seconds back alive. The config file
 * is written after the base hook has run.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Behind the free check: mercenaries cost gold once per round length, and a fallen ally comes back after 180 seconds. */
public class MASetUpkeepTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MHMain.isFree = false;
		super.beforeStart();
		Files.writeString(dataFolder().toPath().resolve("config.yml"), "Round Timer: 10\n");
	}

	@Test
	public void mercenariesPayUpkeepAndWoundedAlliesReturn() {
		begin();
		alice.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 1));
		play("Novice Mercenary");
		play("Veteran Mercenary");
		LivingEntity novice = (LivingEntity) named("Novice Mercenary");
		LivingEntity veteran = (LivingEntity) named("Veteran Mercenary");
		// 20 ticks a second times the 10-second round gives one upkeep pass.
		tick(20 * 10);
		// the novice takes the one ingot, the veteran wants 3 and leaves
		assertFalse(alice.getInventory().contains(Material.GOLD_INGOT));
		assertTrue(told(alice, "A mercanery has left since you didnt have any gold ingots in your inventory."));
		assertTrue(veteran.isDead());
		assertFalse(novice.isDead());

		alice.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 64));
		// 1000 damage kills the novice outright, and the 40 ticks (2 s) give time for the wounded
		// message.
		novice.damage(1000);
		tick(40);
		assertTrue(told(alice, "Novice Mercenary has become wounded, they will return soon!"));
		tickAlive(180);
		assertTrue(told(alice, "Novice Mercenary has returned to the battlefield!"));
		// Each named call scans the world again. The returned entity must exist and be alive.
		assertTrue(named("Novice Mercenary") != null && !named("Novice Mercenary").isDead());
	}

	/**
	 * Returns the last entity in alice's world whose colour-stripped custom name equals name, or
	 * null if none matches. Entities without a custom name are skipped first, since a null name
	 * cannot be compared.
	 */
	private Entity named(String name) {
		Entity found = null;
		for (Entity entity : alice.getWorld().getEntities()) {
			if (entity.getCustomName() != null && ChatColor.stripColor(entity.getCustomName()).equals(name)) {
				found = entity;
			}
		}
		return found;
	}
}
