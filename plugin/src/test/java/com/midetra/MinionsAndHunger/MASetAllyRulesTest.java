/*
 * Plays Merchants & Allies cards for alice with the free check off. The Fallen King appears only
 * once two Fallen Crusaders have been played. A Mason then repairs damaged bricks in alice's build
 * map, using one plank from a nearby chest.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Behind the free check: the summoning rule of the Fallen King and the Mason's repairs. */
public class MASetAllyRulesTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		// The flag is set before super.beforeStart() prepares the server, so the set is on from
		// the start.
		MHMain.isFree = false;
		super.beforeStart();
	}

	/** The Fallen King comes only after two Fallen Crusaders; the Mason repairs one damaged block per plank. */
	@Test
	public void fallenKingNeedsTwoCrusadersAndMasonRepairsWithPlanks() {
		begin();
		play("Fallen King");
		assertTrue(told(alice, "You failed to summon the Fallen King as you have not summon two Fallen Crusaders."));
		assertNull(named("Fallen King"));
		play("Fallen Crusader");
		play("Fallen Crusader");
		play("Fallen King");
		assertNotNull(named("Fallen King"));

		MHMap map = mh(alice).getTeam().getTeamsBuildMap();
		// The chest at 12/65/12 and the bricks at x 14 to 16 all lie inside Arena1's build area, x
		// 10 to 30.
		Main.place(alice, 12, 65, 12, Material.CHEST);
		((Chest) alice.getWorld().getBlockAt(12, 65, 12).getState()).getInventory().addItem(new ItemStack(Material.OAK_PLANKS));
		for (int x = 14; x < 17; x++) {
			Main.place(alice, x, 65, 12, Material.BRICKS);
			// A health of 1 marks each brick as damaged, and a repaired brick reads 3.
			map.locationHealth.put(alice.getWorld().getBlockAt(x, 65, 12).getLocation(), 1);
		}
		play("Mason");
		// The Mason gets 6 seconds, but the chest holds a single plank, so exactly one of the
		// three bricks should reach 3.
		tick(20 * 6);
		int repaired = 0;
		for (int x = 14; x < 17; x++) {
			repaired += map.locationHealth.get(alice.getWorld().getBlockAt(x, 65, 12).getLocation()) == 3 ? 1 : 0;
		}
		assertEquals(1, repaired);
	}

	/**
	 * Returns the first entity whose custom name, with colours stripped, matches. It returns null
	 * if none does, which the assertNull above depends on.
	 */
	private Entity named(String name) {
		for (Entity entity : alice.getWorld().getEntities()) {
			if (entity.getCustomName() != null && ChatColor.stripColor(entity.getCustomName()).equals(name)) {
				return entity;
			}
		}
		return null;
	}
}
