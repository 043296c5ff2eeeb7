/*
 * Puts three players in the ranked queue while two ranked map sets are free, and checks after 80
 * ticks that alice is in a game while carol has none and is still queued. A player who is already
 * paired must not fill the second free set.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** The ranked queue with two free ranked map sets: a player is paired once. */
public class MatchRankedPairingTest extends GameTestBase {

	@Override
	protected void beforeStart() throws Exception {
		File file = new File(dataFolder(), "server data/maps.yml");
		file.getParentFile().mkdirs();
		// Arena1 and Arena2 name each other, as do Arena3 and Arena4, giving the two map sets.
		Files.writeString(file.toPath(), "Maps:\n- Arena1\n- Arena2\n- Arena3\n- Arena4\n" + map("Arena1", "Arena2", 0)
				+ map("Arena2", "Arena1", 100) + map("Arena3", "Arena4", 200) + map("Arena4", "Arena3", 300));
		// All four maps are listed as ranked, so both sets are open to the ranked queue.
		Files.writeString(new File(dataFolder(), "config.yml").toPath(), "Ranked Maps:\n- Arena1\n- Arena2\n- Arena3\n- Arena4\n");
	}

	@Test
	public void ofThreeQueuedPlayersTheThirdWaits() {
		alice = join("alice");
		bob = join("bob");
		CraftPlayer carol = join("carol");
		for (CraftPlayer player : new CraftPlayer[] { alice, bob, carol }) {
			editDeck(player);
		}
		for (CraftPlayer player : new CraftPlayer[] { alice, bob, carol }) {
			openMatchmaking(player);
			// Slot 15 of the Matchmaking menu is the Ranked Match item.
			click(player, 15, ClickType.LEFT);
		}
		tick(80);
		assertNotNull(mh(alice).getGame());
		assertNull(mh(carol).getGame());
		assertTrue(MHMatchMaking.inQueue(carol));
	}
}
