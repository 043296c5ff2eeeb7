/*
 * Walks an operator through the Map Viewer and Map Editor by typing commands, clicking slots and
 * answering chat prompts, then reads maps.yml back to check every saved field. The static helpers
 * maps, createMap, setPoint and lore are reused by the other map editor tests. Setting a point
 * closes the editor for a reveal, so setPoint waits it out before the next click. A new map starts
 * with its spawn at the origin, no link and readiness warnings in its viewer lore. The viewer
 * lists maps from slot 10.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** An admin builds a map pair in the Map Viewer / Map Editor; every change lands in server data/maps.yml. */
public class MapEditorTest extends ServerTestBase {

	/**
	 * Reads the file from disk on every call, so it shows only what the plug-in has already
	 * written.
	 */
	static YamlConfiguration maps(File dataFolder) {
		return YamlConfiguration.loadConfiguration(new File(dataFolder, "server data/maps.yml"));
	}

	/** Create Map in the viewer, then the name in chat. */
	static void createMap(ServerTestBase test, Player admin, String name) {
		test.type(admin, "/mh maps");
		// Slot 4 of the viewer is Create Map. The admin's next chat line is taken as the name.
		test.click(admin, 4, ClickType.LEFT);
		test.type(admin, name);
	}

	/** Stands at x 65 z (the block under the feet is at y 64) and clicks an editor slot; waits out the 5 s reveal. */
	static void setPoint(ServerTestBase test, Player admin, int slot, int x, int z) {
		// The 0.5 offsets centre the admin on the block. Standing at y 65 stores points with y 64,
		// as the saved values show.
		Main.move(admin, x + 0.5, 65, z + 0.5);
		test.click(admin, slot, ClickType.LEFT);
		// By the end of the wait the editor has reopened, so callers can click their next slot
		// straight away.
		test.tick(100);
	}

	@Test
	public void adminCreatesAndEditsMapPair() {
		Player admin = op("Admin");
		type(admin, "/mh maps");
		assertEquals("Map Viewer", title(admin));
		assertEquals("Create Map", slotName(admin, 4));
		// No maps exist yet, so the first map slot is empty.
		assertEquals(null, slotName(admin, 10));

		click(admin, 4, ClickType.LEFT);
		assertTrue(told(admin, "[Map Creator] Send a message in chat with the name of the map"));
		type(admin, "Arena1");
		assertTrue(told(admin, "[Map Creator] Map created, use /mh maps to start editing your new map."));
		// The prompt consumes the typed name, so it never appears in chat, and a title message is
		// sent instead.
		assertFalse(told(admin, "Admin> Arena1"), "the name is not shown in chat");
		assertTrue(messages(admin).contains("[Title]  | !Map Creator Message!"));
		createMap(this, admin, "Arena2");
		YamlConfiguration saved = maps(dataFolder());
		assertEquals(Arrays.asList("Arena1", "Arena2"), saved.getStringList("Maps"));
		// A new map's spawn is world/0/0/0/0.0 until one is set.
		assertEquals("world/0/0/0/0.0", saved.getString("Arena1.Map Spawn Point"));
		assertEquals("None", saved.getString("Arena1.Linked Map"));

		// /mh m opens the same viewer as /mh maps.
		type(admin, "/mh m");
		assertEquals("Arena1", slotName(admin, 10));
		assertEquals("Arena2", slotName(admin, 11));
		assertTrue(lore(admin, 10).contains("- Needs to be linked to another map!"));
		assertTrue(lore(admin, 10).contains("- Map has no spawn point."));
		click(admin, 10, ClickType.LEFT);
		assertEquals("Map Editor", title(admin));
		assertEquals("Arena1", slotName(admin, 4));

		// Slots 14 and 15 set the map corners, 11 and 12 the build corners and 13 the spawn, as
		// the keys checked at the end show.
		setPoint(this, admin, 14, 0, 0);
		assertTrue(told(admin, "[Map Creator] Corner Updated"));
		assertEquals("Map Editor", title(admin), "the editor opens again after the 5 s reveal");
		setPoint(this, admin, 15, 120, 120);
		setPoint(this, admin, 11, 40, 40);
		setPoint(this, admin, 12, 70, 70);
		setPoint(this, admin, 13, 55, 55);
		assertTrue(told(admin, "[Map Creator] Spawn Updated"));
		// Slot 9 adds a rift at the admin's feet with no reveal, so no wait follows.
		Main.move(admin, 20.5, 65, 20.5);
		click(admin, 9, ClickType.LEFT);
		assertTrue(told(admin, "[Map Creator] Rift location added."));
		assertTrue(lore(admin, 9).contains("world/20/64/20/0.0"));

		// The first left click turns Ranked on and adds Arena1 to the config's Ranked Maps. The
		// second click turns it off again, which is why Ranked is false at the end.
		click(admin, 22, ClickType.LEFT);
		assertTrue(lore(admin, 22).contains("Currently: Ranked"));
		assertEquals(Arrays.asList("Arena1"), MHMain.getPlugin().getConfig().getStringList("Ranked Maps"));
		click(admin, 22, ClickType.LEFT);

		// Linking writes both sides: Arena2's Linked Map becomes Arena1 as well. The tick lets the
		// editor reopen after the chat answer.
		click(admin, 4, ClickType.LEFT);
		assertTrue(told(admin, "[Map Creator] Enter the name of the map to link now in chat."));
		type(admin, "Arena2");
		assertTrue(told(admin, "[Map Creator] Map linked!"));
		tick(1);
		assertEquals("Map Editor", title(admin));
		assertTrue(lore(admin, 4).contains("Linked Map: Arena2"));
		// Shift-right on slot 4 prompts for a Material name to use as the icon.
		click(admin, 4, ClickType.SHIFT_RIGHT);
		type(admin, "DIAMOND_SWORD");
		assertTrue(told(admin, "[Map Creator] Map icon was was updated!"));
		tick(1);
		// Slot 26 goes back to the viewer. There the new icon shows, the link and spawn warnings
		// are gone, and a single rift still raises the limited-rifts warning.
		click(admin, 26, ClickType.LEFT);
		assertEquals("Map Viewer", title(admin));
		assertEquals(Material.DIAMOND_SWORD, admin.getOpenInventory().getItem(10).getType());
		List<String> lore = lore(admin, 10);
		assertFalse(lore.contains("- Needs to be linked to another map!"));
		assertFalse(lore.contains("- Map has no spawn point."));
		assertTrue(lore.contains("- Map has limited rifts, 4-6 is reccomended."));

		saved = maps(dataFolder());
		assertEquals("world/0/64/0/0.0", saved.getString("Arena1.Map Corner 1"));
		assertEquals("world/120/64/120/0.0", saved.getString("Arena1.Map Corner 2"));
		assertEquals("world/40/64/40/0.0", saved.getString("Arena1.Build Corner 1"));
		assertEquals("world/70/64/70/0.0", saved.getString("Arena1.Build Corner 2"));
		assertEquals("world/55/64/55/0.0", saved.getString("Arena1.Map Spawn Point"));
		assertEquals(Arrays.asList("world/20/64/20/0.0"), saved.getStringList("Arena1.Rifts"));
		assertEquals("Arena2", saved.getString("Arena1.Linked Map"));
		assertEquals("Arena1", saved.getString("Arena2.Linked Map"));
		assertEquals("DIAMOND_SWORD", saved.getString("Arena1.Map Icon"));
		assertEquals("false", saved.getString("Arena1.Ranked"));
	}

	/**
	 * Collects the colour-stripped lore of one slot in the open inventory. The slot must hold an
	 * item that has lore.
	 */
	static List<String> lore(Player player, int slot) {
		List<String> lore = new java.util.ArrayList<String>();
		for (String line : player.getOpenInventory().getItem(slot).getItemMeta().getLore()) {
			lore.add(org.bukkit.ChatColor.stripColor(line));
		}
		return lore;
	}
}
