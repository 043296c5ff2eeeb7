/*
 * Checks that when a game ends, the console runs the configured Win Commands for the winner and
 * Lose Commands for the loser, with %PLAYER% replaced by the name. The config written here gives
 * the winner a card pack and the loser a deck, which shows up as one more book.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Behind the free check: the console runs "Win Commands" for the winner and "Lose Commands" for the loser. */
public class PremiumCommandsTest extends GameTestBase {

	@Override
	protected void beforeStart() throws Exception {
		// Set before the base setup, so the flag is already in place when config.yml is written
		// and the server starts.
		MHMain.isFree = false;
		super.beforeStart();
		Files.writeString(dataFolder().toPath().resolve("config.yml"),
				"Win Commands:\n- mh givepack %PLAYER%\nLose Commands:\n- mh givedeck %PLAYER%\n");
	}

	@Test
	public void winAndLoseCommandsRunWithThePlayersName() {
		startGame();
		int bobBooks = bob.getInventory().all(Material.BOOK).size();
		// bob quits, so alice wins; the loop waits up to 30 seconds for her game to end.
		type(bob, "/mh quit");
		for (int s = 0; s < 30 && MHAPI.inMHGame(alice); s++) {
			tick(20);
		}
		assertFalse(MHAPI.inMHGame(alice));
		// all() counts slots, so the deck must arrive as exactly one more book slot for bob.
		assertEquals(bobBooks + 1, bob.getInventory().all(Material.BOOK).size());
		assertTrue(hasItem(alice, "Minions & Hunger Card Pack"));
		assertFalse(hasItem(bob, "Minions & Hunger Card Pack"));
	}

	/**
	 * Compares the whole colour-stripped display name; empty slots and items without meta are
	 * skipped.
	 */
	private static boolean hasItem(Player player, String name) {
		for (ItemStack item : player.getInventory().getContents()) {
			if (item != null && item.hasItemMeta() && ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals(name)) {
				return true;
			}
		}
		return false;
	}
}
