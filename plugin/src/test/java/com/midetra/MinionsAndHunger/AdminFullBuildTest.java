/*
 * Checks the config editor with MHMain.isFree set to false before the server starts. An operator
 * reaches the editor through /mh, then slot 22 and slot 12. The editor must list the round timer,
 * the cold-damage entry and 28 entries in all.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** Behind the free-build check: the config editor lists all 28 keys, the full build's 10 on top. */
public class AdminFullBuildTest extends ServerTestBase {

	@Override
	protected void beforeStart() {
		MHMain.isFree = false;
	}

	@Test
	public void configEditorListsEveryKeyInTheFullBuild() {
		Player admin = op("lou");
		type(admin, "/mh");
		click(admin, 22, ClickType.LEFT);
		click(admin, 12, ClickType.LEFT);
		assertEquals("M&H Config Editor", title(admin));
		assertTrue(findSlot(admin, "Round Timer: 120") >= 0);
		assertTrue(findSlot(admin, "Heat System Cold Damage: ") >= 0);
		int entries = 0;
		// Slots 10 to 43 without columns 0 and 8 (slot % 9) are 4 rows of 7 inner slots, 28 in
		// all; slot 17, for example, is skipped because 17 % 9 = 8.
		for (int slot = 10; slot <= 43; slot++) {
			if (slot % 9 != 0 && slot % 9 != 8 && slotName(admin, slot) != null) {
				entries++;
			}
		}
		assertEquals(28, entries);
	}
}
