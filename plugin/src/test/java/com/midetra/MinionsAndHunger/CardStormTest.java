package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/** The storm spells strike the enemy build area over time. */
public class CardStormTest extends CardTestBase {

	@Test
	public void stormsStrikeEnemyBuildArea() {
		begin();
		MHMap arena2 = game.getMapSet().getLinkedMap();
		World world = server.getWorld("world");
		// Lightning Storm: 15 bolts, 3 s apart, inside the enemy build area (shrunk by 3).
		Set<UUID> bolts = new HashSet<UUID>();
		bob.teleport(new org.bukkit.Location(world, 120, 65, 50));
		play("Lightning Storm");
		for (int i = 0; i < 15 * 60; i++) {
			tick(1);
			bob.setHealth(20);
			for (Entity e : world.getEntities()) {
				if (e.getType() == EntityType.LIGHTNING && bolts.add(e.getUniqueId())) {
					assertTrue(arena2.inBuildArea(e.getLocation()));
					assertTrue(e.getLocation().getX() >= 113 && e.getLocation().getX() <= 127);
				}
			}
		}
		assertEquals(15, bolts.size());

		// Meteor Storm: 10 fireballs, 1 s apart, fall on the enemy build area and blow holes into it.
		play("Meteor Storm");
		int fireballs = 0;
		for (int i = 0; i < 20 * 10 + 100; i++) {
			tick(1);
			bob.setHealth(20);
			for (Entity e : world.getEntities()) {
				if (e.getType() == EntityType.FIREBALL && e.getTicksLived() == 1) {
					fireballs++;
					assertTrue(e.getLocation().getY() > 130);
				}
			}
		}
		assertEquals(10, fireballs);
		assertTrue(world.getEntities().stream().noneMatch(e -> e.getType() == EntityType.FIREBALL));
		int craters = 0;
		for (int x = 110; x <= 130; x++) {
			for (int z = 10; z <= 30; z++) {
				if (world.getBlockAt(x, 64, z).getType() == Material.AIR) {
					craters++;
				}
			}
		}
		assertTrue(craters > 0);
	}
}
