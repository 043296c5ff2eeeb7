/*
 * Writes five maps and a small config.yml before the server starts. Only four of the maps load,
 * and a limit message goes to the console. The viewer lore must list the readiness warnings each
 * layout raises. Creating a fifth map is refused, leaving four in MHMapHandler.mhMaps. Disable
 * Weather: false lets a storm start, and a non-operator cannot open the viewer. map builds each
 * map's YAML in the shape the editor writes, and MapCommandsTest uses it too.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** maps.yml (as the editor writes it) is loaded at start, at most four maps in the free build; the viewer shows each map's readiness warnings. */
public class MapLoadTest extends ServerTestBase {

	/**
	 * Returns one map's YAML block: the link, two map corners, two build corners, the spawn, the
	 * extra text, and then a Rifts list. Each coordinate is an x/y/z string wrapped as
	 * world/x/y/z/0.0; for example "0/60/0" becomes world/0/60/0/0.0. extra must be indented lines
	 * ending in a newline, or "". With no rifts, the Rifts key has nothing under it.
	 */
	static String map(String name, String linked, String c1, String c2, String b1, String b2, String spawn, String extra, String... rifts) {
		StringBuilder text = new StringBuilder(name + ":\n  Linked Map: " + linked + "\n  Map Corner 1: world/" + c1 + "/0.0\n  Map Corner 2: world/" + c2
				+ "/0.0\n  Build Corner 1: world/" + b1 + "/0.0\n  Build Corner 2: world/" + b2 + "/0.0\n  Map Spawn Point: world/" + spawn + "/0.0\n" + extra + "  Rifts:\n");
		for (String rift : rifts) {
			text.append("  - world/" + rift + "/0.0\n");
		}
		return text.toString();
	}

	@Override
	protected void beforeStart() throws Exception {
		File file = new File(dataFolder(), "server data/maps.yml");
		file.getParentFile().mkdirs();
		// Extra comes fifth in the Maps list, so it is the map left out by the four-map limit.
		Files.writeString(file.toPath(), "Maps:\n- Red\n- Blue\n- Lone\n- Boss\n- Extra\n"
				+ map("Red", "Blue", "0/60/0", "100/90/100", "-20/60/40", "20/80/60", "50/64/50", "  Map Icon: RED_WOOL\n", "10/100/10", "30/64/30", "50/64/80", "80/64/80")
				+ map("Blue", "Red", "200/60/0", "240/70/40", "210/60/10", "215/65/15", "220/64/20", "", "220/50/30")
				+ map("Lone", "None", "0/0/0", "0/0/0", "0/0/0", "0/0/0", "0/0/0", "")
				+ map("Boss", "None", "300/60/0", "400/90/100", "340/60/40", "360/80/60", "350/64/50", "  Ranked: false\n  Team Map: false\n  Boss Map: true\n", "310/64/10", "390/64/10", "310/64/90", "390/64/90")
				+ map("Extra", "None", "0/0/0", "0/0/0", "0/0/0", "0/0/0", "0/0/0", ""));
		// Only Red is listed in Ranked Maps. Red's lore carries the game-type warning against its
		// linked map Blue.
		Files.writeString(new File(dataFolder(), "config.yml").toPath(), "Ranked Maps:\n- Red\nDisable Weather: false\n");
	}

	@Test
	public void loadsFourMapsWithReadinessWarnings() {
		// The limit message is looked for in the console output from start-up.
		assertTrue(server.getConsoleSender().getReceivedMessages().stream().anyMatch(m -> m.contains("Free version map limits reached.")));
		Player admin = op("Admin");
		type(admin, "/mh maps");
		assertEquals("Red", slotName(admin, 10));
		// RED_WOOL is Red's Map Icon value.
		assertEquals(Material.RED_WOOL, admin.getOpenInventory().getItem(10).getType());
		assertEquals("Boss", slotName(admin, 13));
		// Slots 10 to 13 hold the four loaded maps, so slot 14 stays empty.
		assertNull(slotName(admin, 14));

		List<String> red = MapEditorTest.lore(admin, 10);
		assertTrue(red.contains("- Linked map is not same game type!"), red.toString());
		assertTrue(red.contains("- Rifts are above the map boundries."));
		assertTrue(red.contains("- Build area is outside of the map area."));
		assertFalse(red.contains("- Map has limited rifts, 4-6 is reccomended."));
		assertFalse(red.contains("- Map area is smaller then reccomended."));
		List<String> blue = MapEditorTest.lore(admin, 11);
		assertTrue(blue.contains("- Rifts are below the map boundries."), blue.toString());
		assertTrue(blue.contains("- Map has limited rifts, 4-6 is reccomended."));
		assertTrue(blue.contains("- Build area is smaller then reccomended."));
		assertTrue(blue.contains("- Map area is smaller then reccomended."));
		List<String> lone = MapEditorTest.lore(admin, 12);
		assertTrue(lone.containsAll(List.of("- Needs to be linked to another map!", "- Map has no spawn point.", "- Map build area not complete.",
				"- Map boundries area not complete.", "- Map has no rifts!")), lone.toString());
		// Boss's lore holds nothing but the edit hint.
		assertEquals(List.of("Click: Edit map."), MapEditorTest.lore(admin, 13), "a complete boss map needs no link");

		click(admin, 4, ClickType.LEFT);
		assertTrue(told(admin, "[Map Creator] You may only have 4 maps in the free version!"));
		type(admin, "Fifth");
		assertFalse(told(admin, "Map created"));
		// The typed name creates nothing, so the count stays at 4.
		assertEquals(4, MHMapHandler.mhMaps.size());

		server.getWorld("world").setStorm(true);
		assertTrue(server.getWorld("world").hasStorm(), "Disable Weather: false lets it rain");

		Player player = join("Steve");
		type(player, "/mh maps");
		assertTrue(told(player, "Only server operators may use this command."));
		assertFalse("Map Viewer".equals(title(player)));
	}
}
