/*
 * Drives the admin menus as a player would and reads back window titles, slot names, lore and the
 * config.yml saved in the data folder. To get there, a player is made operator, types /mh and
 * clicks slots. openAdminPanel reaches the panel through slot 22 of the main menu. entries counts
 * the filled inner slots of the open window. The tests cover who sees the panel, the Command Book,
 * metrics rebuilt from saved records, and how the config editor toggles booleans and takes numbers
 * from chat.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** Admin Panel, Command Book and Card Metrics; the config editor. */
public class AdminTest extends ServerTestBase {

	/**
	 * Asserts the panel title here, so a wrong menu fails at this step and not at a later click.
	 */
	private Player openAdminPanel(String name) {
		Player admin = op(name);
		type(admin, "/mh");
		click(admin, 22, ClickType.LEFT);
		assertEquals("M&H Admin Panel", title(admin));
		return admin;
	}

	/**
	 * Loads config.yml from disk on each call, so the assertions see what the editor wrote to the
	 * file.
	 */
	private YamlConfiguration savedConfig() {
		return YamlConfiguration.loadConfiguration(new File(dataFolder(), "config.yml"));
	}

	/** The entries of the 28 scrolling slots of the open editor-like window. */
	private int entries(Player player) {
		int count = 0;
		// slot = row * 9 + column, so row 2 column 3 is slot 21; the border rows 0 and 5 and the
		// border columns 0 and 8 are never counted.
		for (int row = 1; row <= 4; row++) {
			for (int column = 1; column <= 7; column++) {
				if (slotName(player, row * 9 + column) != null) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void adminPanelOpensTheCommandBookForOperatorsOnly() {
		Player player = join("kim");
		type(player, "/mh");
		// findSlot returns -1: the main menu of a player who is not an operator has no Admin Panel
		// item.
		assertEquals(-1, findSlot(player, "Admin Panel"));

		Player admin = openAdminPanel("lou");
		click(admin, 10, ClickType.LEFT);
		assertEquals("M&H Command Book", title(admin));
		assertEquals("/mh maps", slotName(admin, 10));
		assertEquals("/mh lastgame", slotName(admin, 30));
		assertEquals(17, entries(admin));
		// After slot 50 is clicked, the 17-entry list still starts with /mh maps at slot 10.
		click(admin, 50, ClickType.LEFT);
		assertEquals("/mh maps", slotName(admin, 10));
		click(admin, 53, ClickType.LEFT);
		assertEquals("M&H Admin Panel", title(admin));
		click(admin, 22, ClickType.LEFT);
		assertEquals("M&H Main Menu", title(admin));
	}

	@Test
	public void cardMetricsAreRebuiltFromTheLoadedRecords() throws Exception {
		RecordFiles.write("max", 0, 0, RecordFiles.record("Arena", true, 0, "Zombie:2"));
		RecordFiles.write("ned", 0, 0, RecordFiles.record("Arena", false, 0, "Zombie:4", "Cow:1"));
		ProfileTest.awaitRecords(this, join("max"), 1);
		ProfileTest.awaitRecords(this, join("ned"), 1);

		Player admin = openAdminPanel("lou");
		// Three clicks on slot 14 (left, left, right) come before the Card Metrics window is
		// shown; the first one announces the rebuild.
		click(admin, 14, ClickType.LEFT);
		assertTrue(told(admin, "Rebuilding Metrics now... Expect some lag.."));
		click(admin, 14, ClickType.LEFT);
		click(admin, 14, ClickType.RIGHT);
		assertEquals("M&H Card Metrics", title(admin));
		// Zombie is in both records: played 2 times, 1 win (max) and 1 loss (ned), so the ratio is
		// 1 / 2 = 0.5; 3.0 is the mean of the 2 and the 4 after Zombie in the records. Cow is only
		// in ned's lost record, hence 0.0.
		assertEquals(List.of("Times Played: 2", "Played Wins: 1", "Played Losses: 1", "Win Ratio: 0.5", "Avg Turn Played: 3.0"),
				slotLore(admin, findSlot(admin, "Zombie")));
		assertTrue(slotLore(admin, findSlot(admin, "Cow")).contains("Win Ratio: 0.0"));
		click(admin, 53, ClickType.LEFT);
		assertEquals("M&H Main Menu", title(admin));
	}

	@Test
	public void configEditorFlipsBooleansAndTakesNumbersFromChat() {
		Player admin = openAdminPanel("lou");
		click(admin, 12, ClickType.LEFT);
		assertEquals("M&H Config Editor", title(admin));
		// Without the isFree = false that AdminFullBuildTest sets, the editor lists 18 entries and
		// has no Round Timer.
		assertEquals(18, entries(admin));
		assertEquals(-1, findSlot(admin, "Round Timer"));

		click(admin, findSlot(admin, "Allow Starter Decks: true"), ClickType.LEFT);
		assertEquals("M&H Config Editor", title(admin));
		assertTrue(findSlot(admin, "Allow Starter Decks: false") >= 0);
		// A toggle is written to config.yml at once, and the editor is shown again with the new
		// value.
		assertFalse(savedConfig().getBoolean("Allow Starter Decks"));

		click(admin, findSlot(admin, "Max Minions Per Player: 60"), ClickType.LEFT);
		assertTrue(told(admin, "Enter a number in chat now for this config option. It MUST contain ONLY numbers!"));
		assertFalse(title(admin).contains("Config Editor"));
		type(admin, "lots");
		tick(2);
		// A reply that is not a number aborts: the value stays 60 and the editor is not reopened,
		// so the test opens it again through /mh, 22 and 12.
		assertTrue(told(admin, "An amount can only contain numbers, process aborted."));
		assertEquals(60, savedConfig().getInt("Max Minions Per Player"));
		assertFalse(title(admin).contains("Config Editor"));

		type(admin, "/mh");
		click(admin, 22, ClickType.LEFT);
		click(admin, 12, ClickType.LEFT);
		click(admin, findSlot(admin, "Max Minions Per Player: 60"), ClickType.LEFT);
		type(admin, "25");
		tick(2);
		// An accepted whole number is saved, and the editor returns with the slot showing 25.
		assertEquals(25, savedConfig().getInt("Max Minions Per Player"));
		assertEquals("M&H Config Editor", title(admin));
		assertTrue(findSlot(admin, "Max Minions Per Player: 25") >= 0);

		click(admin, findSlot(admin, "Corruption Speed: 1.0"), ClickType.LEFT);
		type(admin, "1.5");
		tick(2);
		// This key takes a decimal: 1.5 is stored and read back as a double.
		assertEquals(1.5, savedConfig().getDouble("Corruption Speed"));
		assertTrue(findSlot(admin, "Corruption Speed: 1.5") >= 0);
		// Slot 53 leads from the editor back to the Admin Panel, whereas in the metrics window it
		// led to the main menu.
		click(admin, 53, ClickType.LEFT);
		assertEquals("M&H Admin Panel", title(admin));
	}
}
