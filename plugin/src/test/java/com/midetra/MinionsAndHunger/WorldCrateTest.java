/*
 * Plays the crate cards in order on a started card game and counts crates by scanning the world
 * for chest blocks. Loot Crate must place one chest in the game's map, announce its coordinates
 * and label block items with their HP. Air Drop brings the chests to four. King's Loot does
 * nothing until Skeleton King and then Skeleton Key are played, and after that yields The King's
 * Crown. Skeleton Army is refused until alice wears the crown, and then her new minions must
 * appear on the linked map.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Loot crates (Loot Crate, Air Drop, King's Loot with the Skeleton Key) and Skeleton Army with the crown. */
public class WorldCrateTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		MHMain.isFree = false;
	}

	@Test
	public void lootCratesAndTheKingsCrown() {
		begin();
		World world = server.getWorld("world");
		play("Supply Documents");
		play("Loot Crate");
		List<Chest> chests = chests(world, 0);
		assertEquals(1, chests.size());
		Chest crate = chests.get(0);
		assertTrue(game.getMapSet().inMapArea(crate.getLocation()));
		assertTrue(told(alice, "Drop located at: " + crate.getX() + "/" + crate.getY() + "/" + crate.getZ()));
		int stacks = 0;
		for (ItemStack item : crate.getInventory()) {
			if (item != null) {
				stacks++;
				if (item.getType().isBlock()) {
					assertTrue(org.bukkit.ChatColor.stripColor(item.getItemMeta().getLore().get(0)).contains("Block HP: " + MHMap.getTypeHP(item.getType())));
				}
			}
		}
		assertTrue(stacks >= 1);
		play("Air Drop");
		// Air Drop adds three chests to the one from Loot Crate, all within x 0 to 60, and none
		// may appear in the scan from x 100.
		assertEquals(4, chests(world, 0).size());
		assertEquals(0, chests(world, 100).size());

		// King's Loot needs an active Skeleton Key, which needs a Skeleton King played first.
		play("King's Loot");
		// The count stays at four because King's Loot without an active key places nothing.
		assertEquals(4, chests(world, 0).size());
		play("Skeleton Key");
		assertTrue(told(alice, "The Skeleton Key fits no lock, you need to play a Skeleton King first!"));
		play("Skeleton King");
		play("Skeleton Key");
		assertTrue(told(alice, "The Skeleton Key is ready to open the King's Loot!"));
		play("King's Loot");
		ItemStack crown = null;
		for (Chest chest : chests(world, 0)) {
			for (ItemStack item : chest.getInventory()) {
				if (item != null && item.hasItemMeta() && "The King's Crown".equals(ChatColor.stripColor(item.getItemMeta().getDisplayName()))) {
					crown = item;
				}
			}
		}
		assertNotNull(crown);

		// Skeleton Army needs the crown worn; then 50 skeletons come onto the enemy's map, one a second after 5 s.
		play("Skeleton Army");
		assertTrue(told(alice, "You must wear The King's Crown to call the skeleton army!"));
		assertFalse(told(bob, "The Skeleton King has called his army"));
		alice.getEquipment().setHelmet(crown);
		int minions = mh(alice).getMinions().size();
		play("Skeleton Army");
		assertTrue(told(bob, "The Skeleton King has called his army, skeletons are coming for you!"));
		// The first 100 ticks cover the 5-second delay, then 20*5 ticks bring one skeleton a
		// second. So 4 or 5 have come, depending on which tick the first one lands on.
		tick(100 + 20 * 5);
		int army = mh(alice).getMinions().size() - minions;
		assertTrue(army >= 4 && army <= 5, "army " + army);
		for (MHMinion minion : mh(alice).getMinions()) {
			assertTrue(game.getMapSet().getLinkedMap().inMapArea(minion.getEntity().getLocation()));
		}
	}

	/**
	 * Collects every chest in x0 to x0+60, z 0 to 60 and y 65 to 90, whoever placed it, so earlier
	 * crates stay in later counts.
	 */
	private static List<Chest> chests(World world, int x0) {
		List<Chest> chests = new ArrayList<Chest>();
		for (int x = x0; x <= x0 + 60; x++) {
			for (int z = 0; z <= 60; z++) {
				for (int y = 65; y <= 90; y++) {
					Block block = world.getBlockAt(x, y, z);
					if (block.getType() == Material.CHEST) {
						chests.add((Chest) block.getState());
					}
				}
			}
		}
		return chests;
	}
}
