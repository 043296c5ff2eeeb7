/*
 * Runs whole-server scenarios against the achievement system: /mh giveall outside a game, then a
 * game in which achievements are earned, broadcast, silenced through the config and saved. The
 * checks go through chat text, the items and lore of the open menu, and the YAML file read back
 * after the player quits.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Achievements: unlocked by their listeners, gated in rounds 1-3, announced, saved, shown in the profile. */
public class AchievementTest extends GameTestBase {

	/**
	 * The player quits before the file is read, so the read sees whatever the quit leaves on disk
	 * under the Achievements key.
	 */
	private List<String> savedAchievements(Player player) {
		server.quit((CraftPlayer) player);
		File file = new File(dataFolder(), "player data/" + player.getUniqueId() + ".yml");
		return YamlConfiguration.loadConfiguration(file).getStringList("Achievements");
	}

	/** The slot of the achievement in the Achievements screen, scrolling to the second page if needed. */
	private int achievementSlot(Player player, String name) {
		int slot = findSlot(player, name);
		if (slot < 0) {
			// A negative slot means the name is not on this page; slot 50 turns to the next page,
			// and there is only one try.
			click(player, 50, ClickType.LEFT);
			slot = findSlot(player, name);
		}
		return slot;
	}

	@Test
	public void collectorIsUnlockedSavedAndShownInTheAchievementsScreen() {
		Player fay = op("fay");
		Player gus = join("gus");
		type(fay, "/mh giveall");
		tick(20 * 12);
		assertTrue(told(fay, "You just unlocked the achievement 'Collector'!"));
		// Collector unlocks outside a game, and gus, a plain player, is not told of it.
		assertFalse(told(gus, "just unlocked"));

		type(fay, "/mh");
		click(fay, findSlot(fay, "Your Profile"), ClickType.LEFT);
		click(fay, findSlot(fay, "Achievements"), ClickType.LEFT);
		assertEquals("Achievements", title(fay));
		// The lore must match exactly, spelling included; a score of 4 is Collector's "Points: 4",
		// checked below.
		assertEquals(List.of("", "Acievements Unlocked: 1/42", "Acievement Score: 4", "Last Achievement: Collector"), slotLore(fay, 4));
		// Bedrock marks an achievement not yet unlocked, and paper one that has been unlocked.
		assertEquals(Material.BEDROCK, fay.getOpenInventory().getItem(achievementSlot(fay, "Play a Game!")).getType());
		click(fay, 48, ClickType.LEFT);
		assertEquals(Material.PAPER, fay.getOpenInventory().getItem(achievementSlot(fay, "Collector")).getType());
		assertTrue(slotLore(fay, achievementSlot(fay, "Collector")).contains("Points: 4"));
		click(fay, 53, ClickType.LEFT);
		assertEquals("Your Profile", title(fay));
		assertEquals(List.of("Collector"), savedAchievements(fay));
	}

	@Test
	public void achievementsWaitForRoundFourAndBigOnesAreBroadcast() throws Exception {
		startGame();
		Player hal = join("hal");
		alice.setOp(true);
		server.consoleCommand("mh giveall alice");
		tick(20 * 12);
		assertFalse(told(alice, "just unlocked"));
		for (int round = game().getRound(); round < 4; round++) {
			type(alice, "/mh game skiptimer");
			tick(20 * 4);
		}
		// After the rounds are skipped, the Collector unlock that giveall earned in the early
		// rounds is expected to arrive.
		tick(20 * 11);
		assertTrue(told(alice, "You just unlocked the achievement 'Collector'!"));
		alice.getInventory().addItem(new ItemStack(Material.COOKED_PORKCHOP, 32));
		for (int i = 0; i < 128; i++) {
			// i % 16 and i / 16 lay out a 16 by 8 grid at x 10 to 25 and z 10 to 17; for example,
			// i = 17 places at x 11, z 11. Leaves fill y 65, while y 66 gets obsidian for the
			// first 64 blocks and dirt for the rest.
			Main.place(alice, 10 + i % 16, 65, 10 + i / 16, Material.OAK_LEAVES);
			Main.place(alice, 10 + i % 16, 66, 10 + i / 16, i < 64 ? Material.OBSIDIAN : Material.DIRT);
		}
		tick(20 * 2);
		assertTrue(told(alice, "You just unlocked the achievement 'Hoardings'!"));
		assertTrue(told(alice, "You just unlocked the achievement 'Leaf me Alone'!"));
		assertTrue(told(alice, "You just unlocked the achievement 'Built in Stone'!"));
		assertTrue(told(hal, "alice just unlocked the achievement Built in Stone!"));
		assertFalse(told(hal, "Hoardings"));

		File configFile = new File(dataFolder(), "config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		// With broadcasts turned off and the plugin reloaded, hal should no longer hear of other
		// players' unlocks.
		config.set("Allow Achievement Broadcasts", false);
		config.save(configFile);
		type(alice, "/mh reload");

		Main.damage(alice, bob, 100);
		tick(20 * 2);
		assertTrue(told(alice, "You just unlocked the achievement 'Invasive whaaat?'!"));
		assertFalse(told(hal, "Invasive whaaat?"));
		assertTrue(told(bob, "You just unlocked the achievement 'Play a Game!'!"));
		// Waits up to 60 seconds, one second at a time, stopping early once alice is no longer in
		// the game.
		for (int s = 0; s < 60 && mh(alice).inGame(); s++) {
			tick(20);
		}
		tick(20 * 2);
		assertTrue(told(alice, "You just unlocked the achievement 'Little Lantern Light'!"));
		// containsAll lets the file hold other achievements too.
		assertTrue(savedAchievements(alice).containsAll(List.of("Collector", "Hoardings", "Leaf me Alone", "Built in Stone",
				"Invasive whaaat?", "Play a Game!", "Little Lantern Light")));
	}
}
