/*
 * Covers the chat prompts the editor refuses: a second Create Map while one is pending, a name
 * already taken, an unknown map to link, an invalid icon, and a link to a map that is already
 * linked. It then resets A's link, which clears it on both A and B. Deleting A moves B and C up in
 * the list and the viewer. Finally, an icon answer reaches maps.yml only once the server stops.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** Chat prompts that are refused (name taken, unknown or linked map, bad icon), unlinking and deleting. */
public class MapLinkTest extends ServerTestBase {

	@Test
	public void promptsRefusedUnlinkAndDelete() {
		Player admin = op("Admin");
		type(admin, "/mh maps");
		click(admin, 4, ClickType.LEFT);
		// Clicking Create Map again while the first prompt waits is refused, and the following A
		// answers that first prompt.
		type(admin, "/mh maps");
		click(admin, 4, ClickType.LEFT);
		assertTrue(told(admin, "[Map Creator] You are already creating a map, enter the name of the map in chat!"));
		type(admin, "A");
		// A now exists, so this second A is refused.
		MapEditorTest.createMap(this, admin, "A");
		assertTrue(told(admin, "[Map Creator] There is already a map with that name, process aborted!"));
		MapEditorTest.createMap(this, admin, "B");
		MapEditorTest.createMap(this, admin, "C");

		type(admin, "/mh maps");
		click(admin, 10, ClickType.LEFT);
		click(admin, 4, ClickType.LEFT);
		type(admin, "Nowhere");
		assertTrue(told(admin, "[Map Creator] No map could be found by that name, process aborted."));
		// The tick lets the editor reopen after the chat answer before the next slot click.
		tick(1);
		click(admin, 4, ClickType.LEFT);
		// This links A to B. The icon answer that follows is refused.
		type(admin, "B");
		tick(1);
		click(admin, 4, ClickType.SHIFT_RIGHT);
		type(admin, "NOT_A_BLOCK");
		assertTrue(told(admin, "[Map Creator] Map icon was not valid, example: IRON_SWORD"));
		tick(1);

		click(admin, 26, ClickType.LEFT);
		// Slot 12 holds the third map, C.
		click(admin, 12, ClickType.LEFT);
		assertEquals("C", slotName(admin, 4));
		click(admin, 4, ClickType.LEFT);
		type(admin, "B");
		// B is already linked to A, so C stays unlinked.
		assertTrue(told(admin, "[Map Creator] Map could not be linked, it is already linked to another map."));
		tick(1);
		assertTrue(MapEditorTest.lore(admin, 4).contains("Linked Map: None"));

		click(admin, 26, ClickType.LEFT);
		click(admin, 10, ClickType.LEFT);
		// Right-click on slot 4 in A's editor clears the link on both A and B.
		click(admin, 4, ClickType.RIGHT);
		assertTrue(told(admin, "[Map Creator] Map link reset."));
		assertTrue(MapEditorTest.lore(admin, 4).contains("Linked Map: None"));
		YamlConfiguration saved = MapEditorTest.maps(dataFolder());
		assertEquals("None", saved.getString("A.Linked Map"));
		assertEquals("None", saved.getString("B.Linked Map"));

		// Slot 17 deletes the map being edited, and the remaining maps move up in the Maps list.
		click(admin, 17, ClickType.LEFT);
		assertTrue(told(admin, "[Map Creator] A deleted."));
		assertEquals(Arrays.asList("B", "C"), MapEditorTest.maps(dataFolder()).getStringList("Maps"));
		type(admin, "/mh maps");
		assertEquals("B", slotName(admin, 10));
		assertEquals("C", slotName(admin, 11));
		assertNull(slotName(admin, 12));

		click(admin, 10, ClickType.LEFT);
		click(admin, 4, ClickType.SHIFT_RIGHT);
		type(admin, "GOLD_BLOCK");
		assertNull(MapEditorTest.maps(dataFolder()).getString("B.Map Icon"), "a chat answer alone does not save");
		// Reading maps.yml before and after the stop ties the icon's save to plug-in shutdown.
		CraftServer.stop();
		assertEquals("GOLD_BLOCK", MapEditorTest.maps(dataFolder()).getString("B.Map Icon"), "maps.yml is saved when the plug-in stops");
	}
}
