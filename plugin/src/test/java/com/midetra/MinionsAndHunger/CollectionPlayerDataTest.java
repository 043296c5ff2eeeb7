/*
 * Checks the per-player YAML file under "player data", named by UUID: defaults written on first
 * quit, an existing file read at join and filled up, and the collection autosave and its
 * switch-off. It also checks the starter deck leaving the editor on quit and coming back on
 * re-join. beforeStart seeds a file and a 3-second interval before the server reads them. The last
 * test restarts the server and keeps using the new instance through the server field.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Player data: the player file and its defaults, autosave, the deck across quit and re-join, saved objects across a restart. */
public class CollectionPlayerDataTest extends ServerTestBase {

	/**
	 * Builds the name-based UUID of "OfflinePlayer:" plus the name, the form offline-mode servers
	 * give a player, so a file path can be computed before the player ever joins.
	 */
	static UUID uuidOf(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	File playerFile(String name) {
		return new File(dataFolder(), "player data/" + uuidOf(name) + ".yml");
	}

	@Override
	protected void beforeStart() throws Exception {
		// An older player file with a collection, and a short autosave interval.
		File file = new File(serverDir, "plugins/MinionsAndHunger/player data/" + uuidOf("OldAlex") + ".yml");
		file.getParentFile().mkdirs();
		// Elo 1234 and three normal Zombies are read back later; Wins and Starter Deck Given are
		// left out so the test can see them added.
		Files.writeString(file.toPath(), "Elo: 1234\nCollection:\n- Zombie:false:3\nFilters:\n- Hide Golden Cards\n");
		Files.writeString(new File(serverDir, "plugins/MinionsAndHunger/config.yml").toPath(), "Collection Saving Interval: 3\n");
	}

	@Test
	public void theDeckGoesBackOnQuitAndIntoTheEditorOnRejoin() {
		CraftPlayer alex = join("DataAlex");
		// No file exists before the first quit, so the values checked below are the defaults
		// written when the player leaves.
		assertFalse(playerFile("DataAlex").exists());
		type(alex, "/mh starterdeck");
		server.quit(alex);
		YamlConfiguration file = YamlConfiguration.loadConfiguration(playerFile("DataAlex"));
		assertEquals("DataAlex", file.getString("Last Login Name"));
		assertEquals(1000, file.getInt("Elo"));
		assertEquals(0, file.getInt("Wins"));
		assertEquals(0, file.getInt("Losses"));
		assertEquals(0, file.getInt("Casual Games"));
		assertTrue(file.isList("Collection") && file.isList("Filters") && file.isList("Settings") && file.isList("Achievements"));
		assertEquals("None :(", file.getString("Last Achievement"));
		assertTrue(file.getBoolean("Starter Deck Given"));
		// Quitting takes the deck out of the editor and hands it back as an item, which the old
		// player object still holds.
		assertNull(MHCollectionHandler.getEditingDeck(alex));
		assertEquals(1, CollectionTest.countItems(alex, "Minions & Hunger Deck"));

		tick(2);
		CraftPlayer back = join("DataAlex");
		// On re-join the deck item leaves the inventory and goes back into the editor with its 30
		// cards.
		assertEquals(30, MHCardIndex.getDeckSize(MHCollectionHandler.getEditingDeck(back)));
		assertEquals(0, CollectionTest.countItems(back, "Minions & Hunger Deck"));
		type(back, "/mh starterdeck");
		assertTrue(told(back, "You have already claimed your starter deck!"));

		// Without the returned deck in the inventory on re-join, the editor stays empty.
		type(back, "/mh returndeck");
		back.getInventory().clear();
		server.quit(back);
		tick(2);
		assertNull(MHCollectionHandler.getEditingDeck(join("DataAlex")));
	}

	@Test
	public void anExistingFileIsReadAndFilledUpAndTheCollectionAutosaves() throws Exception {
		Player alex = join("OldAlex");
		assertEquals(3, CollectionTest.owned(alex, "Zombie", false));
		assertEquals(List.of("Hide Golden Cards"), MHCollectionHandler.getMHPlayer(alex).getFilters());
		server.consoleCommand("mh giveall OldAlex");
		// 40 ticks is two seconds at 20 ticks per second, before the 3-second interval, so the
		// file still holds only the seeded 3 Zombies.
		tick(2 * 20);
		YamlConfiguration file = YamlConfiguration.loadConfiguration(playerFile("OldAlex"));
		assertEquals(List.of("Zombie:false:3"), file.getStringList("Collection"), "not saved before the interval");
		// By 60 ticks the autosave has run: 3 seeded Zombies plus 8 from giveall give
		// Zombie:false:11, beside the kept Elo of 1234.
		tick(20);
		file = YamlConfiguration.loadConfiguration(playerFile("OldAlex"));
		assertEquals(1234, file.getInt("Elo"));
		assertEquals(0, file.getInt("Wins"));
		assertFalse(file.getBoolean("Starter Deck Given"));
		assertTrue(file.getStringList("Collection").contains("Zombie:false:11"));

		// -1 turns the autosave off.
		File configFile = new File(dataFolder(), "config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		assertTrue(config.isSet("Use Dynamic Saving"), "missing keys are filled from the jar");
		config.set("Collection Saving Interval", -1);
		config.save(configFile);
		server.consoleCommand("mh giveall OldAlex");
		// An operator's /mh reload applies the -1; ten seconds later the file still shows 11
		// Zombies although the second giveall added 8 more.
		op("OldAdmin");
		type(server.getPlayerExact("OldAdmin"), "/mh reload");
		tick(10 * 20);
		file = YamlConfiguration.loadConfiguration(playerFile("OldAlex"));
		assertTrue(file.getStringList("Collection").contains("Zombie:false:11"));
	}

	@Test
	public void savedObjectsAndDecksOutliveARestart() throws Exception {
		Player alex = join("RestartAlex");
		type(alex, "/mh starterdeck");
		assertEquals(0, server.getErrors().size());
		// Stopping the server disables the plug-in, which hands the editor's deck back and writes
		// the player file and the leaderboard.
		CraftServer.stop();
		assertEquals(1, CollectionTest.countItems(alex, "Minions & Hunger Deck"), "the deck is handed back on disable");
		assertTrue(YamlConfiguration.loadConfiguration(playerFile("RestartAlex")).getBoolean("Starter Deck Given"));
		byte[] leaderboard = Files.readAllBytes(new File(dataFolder(), "Server Data/Saved/Leaderboard Data/Leaderboard.yml").toPath());
		assertEquals((byte) 0xAC, leaderboard[0]);
		assertEquals((byte) 0xED, leaderboard[1]);

		// A new server in the same directory must report the one saved leaderboard object as
		// loaded and hold an entry for RestartAlex.
		server = CraftServer.startFromClasspath(serverDir);
		assertTrue(server.getConsoleSender().getReceivedMessages().stream()
				.anyMatch(m -> m.contains("1 saved objects from Leaderboard Data loaded successfully & 0 were skipped!")));
		assertNotNull(MHMatchMaking.leaderboard);
		assertTrue(MHMatchMaking.leaderboard.getEntry(uuidOf("RestartAlex")) != null);
	}
}
