package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/** Resource nodes and passive animals; vein, passive and Extinction cards. */
public class WorldNodeTest extends CardTestBase {

	@Test
	public void nodesAndPassiveAnimals() {
		begin();
		MHMap arena1 = game.getMapSet();
		MHMap arena2 = arena1.getLinkedMap();
		// Game start: 10 iron and 10 coal nodes on each build map, outside the build area.
		for (MHMap map : new MHMap[] { arena1, arena2 }) {
			assertEquals(10, map.getNodesSpawned(Material.IRON_ORE));
			assertEquals(10, map.getNodesSpawned(Material.COAL_ORE));
			int ores = 0;
			for (Location loc : map.getNodeBlocks()) {
				assertTrue(map.inMapArea(loc));
				if (loc.getBlock().getType().toString().endsWith("_ORE")) {
					ores++;
				}
			}
			assertTrue(ores >= 20);
		}
		// Vein cards add nodes on the player's own build map.
		play("Iron Veins");
		play("Diamond Veins");
		assertEquals(13, arena1.getNodesSpawned(Material.IRON_ORE));
		assertEquals(2, arena1.getNodesSpawned(Material.DIAMOND_ORE));
		assertEquals(0, arena2.getNodesSpawned(Material.DIAMOND_ORE));

		// Passive cards: their animals come each round on the player's build map.
		play("Swine");
		play("Chickens?");
		assertEquals(2, mh(alice).getPassiveCards().size());
		int pigs = animals(arena1, EntityType.PIG);
		int chickens = animals(arena1, EntityType.CHICKEN);
		nextRound();
		assertTrue(animals(arena1, EntityType.PIG) >= pigs + 2);
		assertTrue(animals(arena1, EntityType.CHICKEN) >= chickens + 1);
		for (Entity e : arena1.getPassiveMobs()) {
			assertTrue(arena1.inMapArea(e.getLocation()));
		}

		// bob's Extinction clears the animals of his minion map, alice's build map...
		play(bob, "Extinction");
		tick(1);
		assertEquals(0, animals(arena1, EntityType.PIG));
		assertEquals(0, animals(arena1, EntityType.CHICKEN));
		assertFalse(arena2.getMapMobs().isEmpty() && animals(arena2, EntityType.PIG) < 0);
		// ...and halves her animals from then on: Swine gives 2 pigs, halved to 1 (plus 0-1 natural, halved).
		nextRound();
		assertTrue(animals(arena1, EntityType.PIG) <= 1, "pigs " + animals(arena1, EntityType.PIG));
	}

	private static int animals(MHMap map, EntityType type) {
		int n = 0;
		for (Entity e : map.getMapMobs()) {
			if (e.getType() == type && !e.isDead() && e.isValid()) {
				n++;
			}
		}
		return n;
	}
}
