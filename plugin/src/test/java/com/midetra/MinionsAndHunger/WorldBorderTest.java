package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.junit.jupiter.api.Test;

/** Map confinement and the border preview. */
public class WorldBorderTest extends CardTestBase {

	@Test
	public void playersStayInTheirMaps() {
		begin();
		// Walking inside the own map is fine.
		Main.move(alice, 40.5, 65, 40.5);
		assertEquals(40, alice.getLocation().getBlockX());
		// Stepping out of it is refused: pushed back to the centre of the block.
		Main.move(alice, 61.5, 65, 40.5);
		assertTrue(told(alice, "You cannot leave the map!"));
		assertEquals(40.5, alice.getLocation().getX(), 0.001);
		Main.move(alice, 40.5, 65, -1.5);
		assertEquals(40.5, alice.getLocation().getZ(), 0.001);

		// Near the border, red glass shows where it is (client-side only).
		Main.move(alice, 58.5, 65, 40.5);
		tick(20);
		Map<Location, BlockData> sent = alice.getSentBlockChanges();
		int glass = 0;
		for (Map.Entry<Location, BlockData> e : sent.entrySet()) {
			if (e.getValue().getMaterial() == Material.RED_STAINED_GLASS) {
				glass++;
				assertFalse(e.getKey().getBlock().getType() == Material.RED_STAINED_GLASS);
			}
		}
		assertTrue(glass > 0);
		assertEquals(0, countGlass(alice.getWorld()));
		// Far from the border the glass is taken back.
		Main.move(alice, 30.5, 65, 30.5);
		Main.move(alice, 44.5, 65, 40.5);
		tick(20);
		int still = 0;
		for (Map.Entry<Location, BlockData> e : alice.getSentBlockChanges().entrySet()) {
			if (e.getValue().getMaterial() == Material.RED_STAINED_GLASS && e.getKey().distance(alice.getLocation()) > 10) {
				still++;
			}
		}
		assertEquals(0, still);
	}

	private static int countGlass(org.bukkit.World world) {
		int n = 0;
		for (int x = 50; x <= 62; x++) {
			for (int y = 60; y <= 70; y++) {
				if (world.getBlockAt(x, y, 40).getType() == Material.RED_STAINED_GLASS) {
					n++;
				}
			}
		}
		return n;
	}
}
