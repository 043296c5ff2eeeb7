/*
 * Checks that with nine maps the Map Viewer shows seven at a time in slots 10 to 16, and that the
 * arrows in slots 17 and 9 move the row. Three clicks on slot 17 go from M1–M7 to M3–M9; one click
 * on slot 9 gives M2–M8, so slot 16 then holds M8 and opens its Map Editor.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** With more than seven maps (only past the free cap) the viewer's arrows scroll the map row. */
public class MapScrollTest extends ServerTestBase {

	@Override
	protected void beforeStart() throws Exception {
		// Cleared before the server starts so that all nine maps are kept past the free cap.
		MHMain.isFree = false;
		StringBuilder text = new StringBuilder("Maps:\n");
		StringBuilder maps = new StringBuilder();
		for (int i = 1; i <= 9; i++) {
			text.append("- M" + i + "\n");
			maps.append(MapLoadTest.map("M" + i, "None", "0/0/0", "0/0/0", "0/0/0", "0/0/0", "0/0/0", ""));
		}
		// The folder is created first because Files.writeString does not create missing
		// directories.
		File file = new File(dataFolder(), "server data/maps.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text.append(maps).toString());
	}

	@Test
	public void arrowsScrollTheMapRow() {
		Player admin = op("Admin");
		type(admin, "/mh maps");
		assertEquals("M1", slotName(admin, 10));
		assertEquals("M7", slotName(admin, 16));
		assertEquals(3, admin.getOpenInventory().getItem(17).getAmount());
		click(admin, 17, ClickType.LEFT);
		click(admin, 17, ClickType.LEFT);
		// The row can shift at most 9 − 7 = 2 places, so the third click leaves M3 in slot 10.
		click(admin, 17, ClickType.LEFT);
		assertEquals("M3", slotName(admin, 10));
		assertEquals("M9", slotName(admin, 16));
		assertEquals(3, admin.getOpenInventory().getItem(9).getAmount());
		click(admin, 9, ClickType.LEFT);
		assertEquals("M2", slotName(admin, 10));
		click(admin, 16, ClickType.LEFT);
		assertEquals("Map Editor", title(admin));
		assertEquals("M8", slotName(admin, 4));
	}
}
