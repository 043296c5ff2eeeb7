/*
 * Runs one boss game from the menus with MHMain.isFree cleared and Arena1 flagged in maps.yml as a
 * boss map. One op player moves from Matchmaking to the Boss Selector, sets the boss settings and
 * queues. The test then waits in one-second steps for the game, and then for the phase "In
 * Progress". Once the game runs, it checks the boss admin commands and that the boss plays cards
 * in the next round. The tick loops have caps, so a game that never forms fails the assertions
 * after them and does not hang.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.MinionsAndHunger.MHBoss.MHBossMinion;
import com.midetra.triggersUtility.TUItems;

/** Behind the free check: a boss game chosen in the Boss Selector and its settings screen, and the boss admin commands. */
public class BossGameTest extends GameTestBase {

	@Override
	protected void beforeStart() throws Exception {
		// isFree is a static flag, so it is cleared before the base setup rather than inside the
		// test method.
		MHMain.isFree = false;
		super.beforeStart();
		// YamlConfiguration.loadConfiguration returns an empty configuration when the file is
		// absent, so this works with or without an existing maps.yml.
		File maps = new File(dataFolder(), "server data/maps.yml");
		YamlConfiguration data = YamlConfiguration.loadConfiguration(maps);
		// Stored as the string "true", not a boolean; with it, slot 10 of the Boss Selector shows
		// Arena1.
		data.set("Arena1.Boss Map", "true");
		data.save(maps);
	}

	@Test
	public void bossSelectorSettingsAndBossGame() {
		alice = join("alice");
		alice.setOp(true);
		editDeck(alice);
		openMatchmaking(alice);
		click(alice, findSlot(alice, "Boss Games"), ClickType.LEFT);
		assertEquals("Boss Selector", title(alice));
		assertEquals("Arena1", slotName(alice, 10));
		// Picking the map goes back to Matchmaking, where slot 16's lore sums up the settings,
		// starting with Deck Type: Random.
		click(alice, 10, ClickType.LEFT);
		assertEquals("Matchmaking", title(alice));
		assertTrue(lore(alice, 16).contains("Deck Type: Random"));
		// Slots 10, 12 and 14 each step through one setting. After one, three and two clicks, the
		// summary must read Mirror, Boss and Skeleton King.
		click(alice, 10, ClickType.LEFT);
		click(alice, 12, ClickType.LEFT);
		click(alice, 12, ClickType.LEFT);
		click(alice, 12, ClickType.LEFT);
		click(alice, 14, ClickType.LEFT);
		click(alice, 14, ClickType.LEFT);
		String settings = lore(alice, 16);
		assertTrue(settings.contains("Deck Type: Mirror") && settings.contains("Difficulty: Boss") && settings.contains("Profile: Skeleton King"), settings);
		click(alice, 16, ClickType.LEFT);
		assertTrue(told(alice, "You have entered the queue for the boss game."));
		// Waits at most five seconds (5 × 20 ticks) and stops as soon as the game exists.
		for (int s = 0; s < 5 && mh(alice).getGame() == null; s++) {
			tick(20);
		}
		MHGame game = mh(alice).getGame();
		MHBoss boss = game.getBoss();
		type(alice, "/mh openboss x");
		assertEquals("Boss Inventory", title(alice));
		alice.closeInventory();
		// At most 40 seconds of ticks for the phase to reach "In Progress".
		for (int s = 0; s < 40 && !"In Progress".equals(game.getPhase()); s++) {
			tick(20);
		}
		assertEquals("In Progress", game.getPhase());
		assertEquals("Red Team", mh(alice).getTeam().getTeamName());
		assertEquals(boss.getBossPlayer(), game.getTeam("Blue Team").getTeam().get(0));
		// Sabotage breaks the one piece the boss wears, and a Sapper at the boss hits its base.
		boss.setHelmet(new ItemStack(Material.AIR));
		boss.setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
		type(alice, "/mh resolve Sabotage");
		assertFalse(TUItems.isValid(boss.getChestplate()));
		// A known strength of 50 makes any damage from the Sapper visible as a value below 50.
		boss.getBase().setBaseStrength(50);
		new MHBossMinion(MHCardIndex.getDisplayCard("Sapper", false), boss.getCurrentRegion(), mh(alice)).attack();
		assertTrue(boss.getBase().getBaseStrength() < 50);
		type(alice, "/mh resolveb Zombie");
		assertTrue(told(alice, "Resolved: Zombie for boss player."));
		assertTrue(boss.getBossPlayer().hasPlayedCard("Zombie"));
		// the next round the boss draws, gains mana and plays from its hand each second
		int played = boss.getBossPlayer().getPlayedCards().size();
		type(alice, "/mh game skiptimer");
		for (int s = 0; s < 10; s++) {
			tick(20);
		}
		assertEquals(1, game.getRound());
		assertTrue(boss.getBossPlayer().getPlayedCards().size() > played);
		assertTrue(told(alice, "Skeleton King played "));
		assertTrue(boss.getHunger() < 20);
	}

	/**
	 * Joins the lore lines with "|" after stripping colours, so contains() can look for one line's
	 * text in a single string.
	 */
	private static String lore(Player player, int slot) {
		return ChatColor.stripColor(String.join("|", player.getOpenInventory().getItem(slot).getItemMeta().getLore()));
	}
}
