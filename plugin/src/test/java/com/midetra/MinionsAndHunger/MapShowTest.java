/*
 * Checks /mh show border and /mh show nodes through the block changes sent to the admin, which the
 * CraftPlayer map records by location. Standing at 200, 200 sends nothing; at 10, 10 the border is
 * sent as coloured glass, and 600 ticks later (30 s at 20 ticks per second) the real blocks are
 * sent back. The node display is checked the same way after the map is cleared.
 */
package com.midetra.MinionsAndHunger;

import static com.midetra.MinionsAndHunger.MapCommandsTest.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** /mh show border|nodes, standing in a map: outlines sent to the player only, put back after 30 s. */
public class MapShowTest extends ServerTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MapCommandsTest.writeMaps(this);
	}

	@Test
	public void showBorderAndNodes() {
		CraftPlayer admin = op("Admin");
		// The test keeps reading this one map after each command, so it must reflect sends made
		// after it was fetched.
		Map<Location, BlockData> sent = admin.getSentBlockChanges();
		Main.move(admin, 200.5, 65, 200.5);
		type(admin, "/mh show border");
		assertTrue(sent.isEmpty(), "outside every map nothing is shown");

		Main.move(admin, 10.5, 65, 10.5);
		type(admin, "/mh show border");
		assertEquals(Material.RED_STAINED_GLASS, sent.get(at(admin, 0, 70, 0)).getMaterial());
		assertEquals(Material.RED_STAINED_GLASS, sent.get(at(admin, 60, 80, 33)).getMaterial());
		assertEquals(Material.BLUE_STAINED_GLASS, sent.get(at(admin, 20, 65, 30)).getMaterial());
		assertEquals(Material.GREEN_STAINED_GLASS, sent.get(at(admin, 30, 65, 30)).getMaterial());
		tick(600);
		assertEquals(Material.AIR, sent.get(at(admin, 0, 70, 0)).getMaterial());
		// The undo sends the real world blocks, such as the grass under a border column.
		assertEquals(Material.GRASS_BLOCK, sent.get(at(admin, 60, 64, 33)).getMaterial());

		// Cleared so the node checks cannot match glass or restores left over from the border
		// display.
		sent.clear();
		type(admin, "/mh show nodes");
		assertTrue(told(admin, "Showing nodes"));
		assertEquals(Material.WHITE_STAINED_GLASS, sent.get(at(admin, 21, 64, 21)).getMaterial());
		// Nodes are sent only outside the build area.
		assertFalse(sent.containsKey(at(admin, 27, 64, 27)), "the build area holds no nodes");
		// A node at x 40 would sit on the area's upper bound, which is excluded.
		assertFalse(sent.containsKey(at(admin, 40, 64, 21)), "the upper bound is left out");
		tick(600);
		assertEquals(Material.GRASS_BLOCK, sent.get(at(admin, 21, 64, 21)).getMaterial());
	}

}
