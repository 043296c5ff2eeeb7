/*
 * Checks /mh lastgame first with no game played, then with Use Game Tracking turned off in
 * config.yml and reloaded: after a game no record file is written, yet lastgame still shows alice
 * the game she just lost.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /mh lastgame before any game, and with "Use Game Tracking" off (one game per class: the plug-in keeps its maps in statics). */
public class RecordUntrackedTest extends GameTestBase {

	private File[] recordFiles(Player player) {
		File[] files = new File(dataFolder(), "Server Data/Saved/Game Records/" + player.getUniqueId()).listFiles();
		return files == null ? new File[0] : files;
	}

	@Test
	public void withoutGameTrackingNoRecordIsSavedButLastgameShowsTheGame() throws Exception {
		Player carl = join("carl");
		type(carl, "/mh lastgame");
		assertTrue(told(carl, "[M&H] You have not played any recent games..."));

		File configFile = new File(dataFolder(), "config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		// Turned off on disk, then /mh reload run by an op makes the running plug-in read it
		// before the game starts.
		config.set("Use Game Tracking", false);
		config.save(configFile);
		carl.setOp(true);
		type(carl, "/mh reload");
		startGame();
		type(alice, "/mh quit");
		for (int s = 0; s < 60 && mh(bob).inGame(); s++) {
			tick(20);
		}
		// No record file is written for either player, so recordFiles returns empty arrays.
		assertEquals(0, recordFiles(alice).length);
		assertEquals(0, recordFiles(bob).length);
		type(alice, "/mh lastgame");
		assertEquals("Game Stats", title(alice));
		assertEquals("Lost game", slotLore(alice, 4).get(0));
	}
}
