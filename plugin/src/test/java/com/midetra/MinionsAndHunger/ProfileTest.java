/*
 * Tests the profile screens over game records written to disk before the player joins, so that the
 * loader run on join picks them up. Each test writes records with RecordFiles, joins, waits in
 * awaitRecords until the loader has filled the recent records, then opens the profile through the
 * /mh menu and reads item names and lore slot by slot. The three tests cover a linked record
 * showing both sides, averages over the recent records, and which old files are loaded, kept or
 * deleted.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** The profile, game history and statistics, on records loaded on join through MHRecordLoader. */
public class ProfileTest extends ServerTestBase {

	/** Ticks until the player's recent records are loaded (each loader reads its file off the server thread). */
	static void awaitRecords(ServerTestBase test, Player player, int count) throws InterruptedException {
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(player);
		// Ticks and sleeps in turn, at most 3000 times, giving the reading threads time between
		// ticks; the exact count check afterwards catches too many records as well as too few.
		for (int i = 0; i < 3000 && mhPlayer.getRecentRecords().size() < count; i++) {
			test.tick(1);
			Thread.sleep(1);
		}
		assertEquals(count, mhPlayer.getRecentRecords().size());
	}

	/**
	 * Goes two menus deep: /mh, then Your Profile, then the named button; the caller checks the
	 * title that results.
	 */
	private void openProfile(Player player, String button) {
		type(player, "/mh");
		click(player, findSlot(player, "Your Profile"), ClickType.LEFT);
		assertEquals("Your Profile", title(player));
		click(player, findSlot(player, button), ClickType.LEFT);
	}

	@Test
	public void gameHistoryOpensBothSidesOfARecord() throws Exception {
		// bob's record is written first so that its path can be linked into alex's record, which
		// the Game Stats screen then shows as the opponent's side.
		File theirs = RecordFiles.write("bob", 1, 0, RecordFiles.record("Arena", false, 3, "Skeleton:2"));
		MHGameRecord mine = RecordFiles.record("Arena", true, 12, "Zombie:1", "Famine:4", "Cow:5");
		mine.addLinkedRecord(theirs.getPath());
		RecordFiles.write("alex", 1, 0, mine);
		// Lonely is loaded, as awaitRecords(2) confirms, yet it must have no slot in Game History.
		RecordFiles.write("alex", 2, 0, RecordFiles.record("Lonely", true, 1));
		Player alex = join("alex");
		awaitRecords(this, alex, 2);

		openProfile(alex, "Game History");
		assertEquals("Game History", title(alex));
		assertEquals(-1, findSlot(alex, "Lonely"));
		int slot = findSlot(alex, "Arena");
		assertTrue(slotLore(alex, slot).contains("Won Game"));
		click(alex, slot, ClickType.LEFT);

		assertEquals("Game Stats", title(alex));
		assertEquals("Arena", slotName(alex, 4));
		assertEquals("Won game", slotLore(alex, 4).get(0));
		assertEquals("Your Minion Stats", slotName(alex, 10));
		assertTrue(slotLore(alex, 10).contains("Minions Summoned: 12"));
		// Zombie, Famine and Cow give one spell, one supply and one minion play, 5 mana and 3
		// cards in all.
		assertTrue(slotLore(alex, 29).containsAll(java.util.List.of("Mana Spent: 5", "Spells Played: 1", "Supply Played: 1",
				"Minions Played: 1", "Total Played: 3")));
		assertEquals("Opponents Minion Stats", slotName(alex, 14));
		assertTrue(slotLore(alex, 14).contains("Minions Summoned: 3"));
		assertTrue(slotLore(alex, 33).contains("Minions Played: 1"));

		// Slot 53 goes back on both screens: Game Stats to Game History, then to Your Profile.
		click(alex, 53, ClickType.LEFT);
		assertEquals("Game History", title(alex));
		click(alex, 53, ClickType.LEFT);
		assertEquals("Your Profile", title(alex));
	}

	@Test
	public void statisticsAverageTheRecentRecords() throws Exception {
		// Three records 1, 2 and 3 seconds old: summons 10 + 20 + 0 average to 10.0; the Cow plays
		// give 2 supply plays over 3 games, 0.67; and all cards give 3 over 3, 1.0.
		RecordFiles.write("cara", 0, 1, RecordFiles.record("Arena", true, 10, "Zombie:1", "Cow:2"));
		RecordFiles.write("cara", 0, 2, RecordFiles.record("Arena", false, 20, "Cow:1"));
		RecordFiles.write("cara", 0, 3, RecordFiles.record("Other", false, 0));
		Player cara = join("cara");
		awaitRecords(this, cara, 3);

		openProfile(cara, "Statistics");
		assertEquals("Statistics", title(cara));
		assertEquals("Arena", slotLore(cara, 11).get(0));
		assertTrue(slotLore(cara, 13).contains("Total Games: 0"));
		assertTrue(slotLore(cara, 15).contains("Average Summons: 10.0"));
		assertTrue(slotLore(cara, 33).contains("Average Supply Played: 0.67"));
		assertTrue(slotLore(cara, 33).contains("Average Cards Played: 1.0"));
		click(cara, 53, ClickType.LEFT);
		assertEquals("Your Profile", title(cara));
	}

	@Test
	public void onlyLastWeeksRecordsLoadAndOldOnesGoOnlyBesideTenRecent() throws Exception {
		// dora has one new file beside the nine-day-old one, so the old file is kept; emil has ten
		// new files, so his eight-day-old file is deleted, and only the new records load.
		File keptOld = RecordFiles.write("dora", 9, 0, RecordFiles.record("Old", true, 0));
		RecordFiles.write("dora", 0, 0, RecordFiles.record("New", true, 0));
		File deletedOld = RecordFiles.write("emil", 8, 0, RecordFiles.record("Old", true, 0));
		for (int i = 0; i < 10; i++) {
			RecordFiles.write("emil", 0, i, RecordFiles.record("New", true, 0));
		}
		Player dora = join("dora");
		Player emil = join("emil");
		awaitRecords(this, dora, 1);
		awaitRecords(this, emil, 10);
		assertEquals("New", MHCollectionHandler.getMHPlayer(dora).getRecentRecords().get(0).getMapName());
		assertTrue(keptOld.exists());
		assertFalse(deletedOld.exists());
	}
}
