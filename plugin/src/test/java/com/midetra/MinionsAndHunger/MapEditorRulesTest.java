/*
 * Drives the Map Editor for a fresh map A by moving the admin and clicking slots. It checks the
 * rift rules: a second rift beside an existing one is refused, and right-click only removes a
 * nearby rift. Shift-right reveals rifts as redstone blocks for 100 ticks while the editor is
 * closed. Slots 13 and 11 reveal or teleport to their saved points. Slot 22 is clicked through the
 * map type settings, and each step is checked both in the lore and in maps.yml.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** The editor's rift rules, point show/teleport and the map type cycle. */
public class MapEditorRulesTest extends ServerTestBase {

	@Test
	public void riftsPointsAndMapType() {
		Player admin = op("Admin");
		MapEditorTest.createMap(this, admin, "A");
		type(admin, "/mh maps");
		// Slot 10 is the first map in the viewer, so this opens A's editor.
		click(admin, 10, ClickType.LEFT);

		Main.move(admin, 20.5, 65, 20.5);
		click(admin, 9, ClickType.LEFT);
		// Two blocks from the first rift, close enough to count as nearby, so the add is refused.
		Main.move(admin, 22.5, 65, 20.5);
		click(admin, 9, ClickType.LEFT);
		assertTrue(told(admin, "[Map Creator] Rift could not be added, there is another rift nearby already."));
		// About 28 blocks from the rift at (20, 20), too far for right-click to find it.
		Main.move(admin, 40.5, 65, 40.5);
		click(admin, 9, ClickType.RIGHT);
		assertTrue(told(admin, "[Map Creator] There was no rift nearby."));
		click(admin, 9, ClickType.SHIFT_RIGHT);
		assertTrue(told(admin, "[Map Creator] Revealed 1 rifts."));
		// The revealed rift shows as a redstone block at y 64, under where the admin stood, and
		// the editor stays closed during the reveal.
		assertEquals(Material.REDSTONE_BLOCK, admin.getWorld().getBlockAt(20, 64, 20).getType());
		assertNotEquals("Map Editor", title(admin));
		// 100 ticks (5 s) later the grass is back and the editor has reopened.
		tick(100);
		assertEquals(Material.GRASS_BLOCK, admin.getWorld().getBlockAt(20, 64, 20).getType());
		assertEquals("Map Editor", title(admin));
		// A spot about two blocks off the rift is still close enough for removal.
		Main.move(admin, 22.5, 65, 21.5);
		click(admin, 9, ClickType.RIGHT);
		assertTrue(told(admin, "[Map Creator] Rift location removed."));
		// The removal reaches maps.yml at once and leaves an empty rift list.
		assertEquals(Arrays.asList(), MapEditorTest.maps(dataFolder()).getStringList("A.Rifts"));
		click(admin, 9, ClickType.SHIFT_RIGHT);
		assertTrue(told(admin, "[Map Creator] There were no rifts nearby."));

		// Slot 13 holds the spawn point. The admin moves to (0, 0) first, so the reveal shows the
		// saved spot and not the admin's own position.
		MapEditorTest.setPoint(this, admin, 13, 30, 30);
		Main.move(admin, 0.5, 65, 0.5);
		click(admin, 13, ClickType.RIGHT);
		assertTrue(told(admin, "[Map Creator] Revealing Location"));
		assertEquals(Material.REDSTONE_BLOCK, admin.getWorld().getBlockAt(30, 64, 30).getType());
		tick(100);
		assertEquals(Material.GRASS_BLOCK, admin.getWorld().getBlockAt(30, 64, 30).getType());
		// The teleport lands on the saved point, whose block y is the stored 64.
		click(admin, 13, ClickType.SHIFT_RIGHT);
		assertEquals(30, admin.getLocation().getBlockX());
		assertEquals(64, admin.getLocation().getBlockY());
		// Slot 11 holds Build Corner 1, and shift-right teleports there too.
		MapEditorTest.setPoint(this, admin, 11, 5, 5);
		click(admin, 11, ClickType.SHIFT_RIGHT);
		assertEquals(5, admin.getLocation().getBlockX());

		click(admin, 22, ClickType.LEFT);
		click(admin, 22, ClickType.RIGHT);
		// After one left and one right click, the lore shows the two settings on separate lines:
		// Casual and Team Map.
		assertTrue(MapEditorTest.lore(admin, 22).containsAll(Arrays.asList("Currently: Casual", "Currently: Team Map")));
		YamlConfiguration saved = MapEditorTest.maps(dataFolder());
		assertEquals("true", saved.getString("A.Team Map"));
		assertEquals("false", saved.getString("A.Ranked"), "a team map is not ranked");
		click(admin, 22, ClickType.RIGHT);
		assertTrue(MapEditorTest.lore(admin, 22).contains("Currently: Boss Map"));
		assertEquals("true", MapEditorTest.maps(dataFolder()).getString("A.Boss Map"));
		// One more right click after Boss reaches 1v1 and clears both the Boss and Team flags.
		click(admin, 22, ClickType.RIGHT);
		assertTrue(MapEditorTest.lore(admin, 22).contains("Currently: 1v1"));
		saved = MapEditorTest.maps(dataFolder());
		assertEquals("false", saved.getString("A.Boss Map"));
		assertEquals("false", saved.getString("A.Team Map"));
	}
}
