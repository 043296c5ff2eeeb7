/*
 * Drives the settings screen and the handbook by clicking fixed slots. The settings test toggles
 * two options, checks through /mh game debug that one toggle takes effect, and reads the saved
 * values from the player file after quitting. The handbook test checks that a page cannot be
 * picked up and that slot 53 leads back to the main menu.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The settings screen and the handbook. */
public class CollectionScreensTest extends ServerTestBase {

	/**
	 * Returns the text after "Enabled: " in the lore of the item at slot in the open inventory,
	 * colours stripped, such as "true"; null when no line starts that way.
	 */
	String enabled(Player player, int slot) {
		for (String line : player.getOpenInventory().getItem(slot).getItemMeta().getLore()) {
			if (ChatColor.stripColor(line).startsWith("Enabled: ")) {
				return ChatColor.stripColor(line).substring("Enabled: ".length());
			}
		}
		return null;
	}

	@Test
	public void settingsToggleAndAreSavedInThePlayerFile() {
		CraftPlayer alex = join("SettingsAlex");
		type(alex, "/mh");
		// Slot 14 of the main menu opens the profile, whose slot 16 opens the settings.
		click(alex, 14, ClickType.LEFT);
		click(alex, 16, ClickType.LEFT);
		assertEquals("Your Settings", title(alex));
		assertEquals("Playable Card Reminder", slotName(alex, 10));
		assertEquals("true", enabled(alex, 10));
		assertEquals("Begginer Tips", slotName(alex, 12));
		assertEquals("true", enabled(alex, 12));
		assertEquals("Debug Mode", slotName(alex, 14));
		assertEquals("false", enabled(alex, 14));
		click(alex, 10, ClickType.LEFT);
		click(alex, 14, ClickType.LEFT);
		assertEquals("false", enabled(alex, 10));
		assertEquals("true", enabled(alex, 12));
		assertEquals("true", enabled(alex, 14));
		alex.setOp(true);
		type(alex, "/mh game debug");
		assertTrue(told(alex, "Debug mode: true"));
		click(alex, 22, ClickType.LEFT);
		assertEquals("Your Profile", title(alex));

		server.quit(alex);
		// The file stores settings under their own keys, such as Card Reminder Setting, not under
		// the labels shown on screen.
		YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(dataFolder(), "player data/" + alex.getUniqueId() + ".yml"));
		assertTrue(file.getStringList("Settings").contains("Card Reminder Setting:false"));
		assertTrue(file.getStringList("Settings").contains("Debug Setting:true"));
	}

	@Test
	public void handbookShowsReadOnlyPagesAndReturns() {
		Player alex = join("BookAlex");
		type(alex, "/mh");
		click(alex, 16, ClickType.LEFT);
		assertEquals("M&H Hand Book", title(alex));
		assertEquals("Effect - RIGGED", slotName(alex, 10));
		assertEquals("Base Destruction!", slotName(alex, 15));
		assertEquals("Heat", slotName(alex, 22));
		assertEquals("Deck Types", slotName(alex, 29));
		assertEquals("Scroll Left", slotName(alex, 48));
		assertEquals("Scroll Right", slotName(alex, 50));
		ItemStack page = alex.getOpenInventory().getItem(10).clone();
		click(alex, 10, ClickType.LEFT);
		click(alex, 50, ClickType.LEFT);
		assertEquals("M&H Hand Book", title(alex));
		// After clicking the page and Scroll Right, slot 10 holds an equal item and the cursor is
		// empty, so the page was not taken.
		assertEquals(page, alex.getOpenInventory().getItem(10));
		assertTrue(alex.getItemOnCursor() == null || alex.getItemOnCursor().getAmount() == 0 || alex.getItemOnCursor().getType().isAir());
		click(alex, 53, ClickType.LEFT);
		assertEquals("M&H Main Menu", title(alex));
	}
}
