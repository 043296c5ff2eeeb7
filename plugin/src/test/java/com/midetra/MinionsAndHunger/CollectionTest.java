/*
 * Checks the /mh commands for players and operators: the forms that open the main menu and its
 * buttons, the help text split by rank, and first-word tab completion. It also covers the give
 * commands with and without a target, from a player and from the console, the refusal message, the
 * starter deck and returndeck. The static helpers, which other test classes also call, read
 * collection counts and scan the inventory by colourless display name.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The /mh commands: hub, help, tab completion, give commands, starter deck and returndeck. */
public class CollectionTest extends ServerTestBase {

	/**
	 * Turns the display name, such as "Air Drop", into the normal or golden display card and asks
	 * the player's collection how many of it are owned.
	 */
	static int owned(Player player, String card, boolean golden) {
		return MHCollectionHandler.getMHPlayer(player).cardCountInCollection(MHCardIndex.getDisplayCard(card, golden));
	}

	/**
	 * Sums the stack amounts of all inventory items whose colourless display name equals name, so
	 * a stack of two packs counts 2; the result is 0 when none match.
	 */
	static int countItems(Player player, String name) {
		int count = 0;
		for (ItemStack item : player.getInventory().getContents()) {
			if (item != null && item.hasItemMeta() && ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals(name)) {
				count += item.getAmount();
			}
		}
		return count;
	}

	/**
	 * Returns the first stack matched by the same rule as countItems, or null.
	 */
	static ItemStack findItem(Player player, String name) {
		for (ItemStack item : player.getInventory().getContents()) {
			if (item != null && item.hasItemMeta() && ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals(name)) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void mainMenuOpensFromEveryFormAndItsButtonsLead() {
		Player alex = join("HubAlex");
		for (String line : Arrays.asList("/mh", "/mh c", "/mh collection", "/mh p", "/mh play")) {
			// Closing first ensures the title read next belongs to the menu this line opened.
			alex.closeInventory();
			type(alex, line);
			assertEquals("M&H Main Menu", title(alex), line);
		}
		assertEquals("Your Collection", slotName(alex, 10));
		assertEquals("Matchmaking", slotName(alex, 12));
		assertEquals("Your Profile", slotName(alex, 14));
		assertEquals("M&H Handbook", slotName(alex, 16));
		assertNull(slotName(alex, 22), "no Admin Panel for a player");

		click(alex, 10, ClickType.LEFT);
		assertEquals("Your Collection", title(alex));
		type(alex, "/mh");
		click(alex, 14, ClickType.LEFT);
		assertEquals("Your Profile", title(alex));
		type(alex, "/mh");
		click(alex, 16, ClickType.LEFT);
		assertEquals("M&H Hand Book", title(alex));
		type(alex, "/mh");
		// Matchmaking is refused with a message while the player has no deck in the collection.
		click(alex, 12, ClickType.LEFT);
		assertTrue(told(alex, "You need to put a deck in your collection before you can play!"));

		Player admin = op("HubAdmin");
		type(admin, "/mh");
		assertEquals("Admin Panel", slotName(admin, 22));
		click(admin, 22, ClickType.LEFT);
		assertEquals("M&H Admin Panel", title(admin));
	}

	@Test
	public void helpShowsTheAdminBlockOnlyToOperators() {
		Player alex = join("HelpAlex");
		type(alex, "/mh help");
		assertTrue(told(alex, "Minions & Hunger Commands"));
		assertTrue(told(alex, "/mh returndeck Returns your deck from the collection."));
		assertTrue(told(alex, "/mh lastgame View stats about your last game!"));
		assertFalse(told(alex, "ADMIN ONLY"));
		assertFalse(told(alex, "/mh givecard"));

		Player admin = op("HelpAdmin");
		type(admin, "/mh help");
		List<String> said = messages(admin);
		// With ADMIN ONLY at index 20, indices 16 to 18 must be empty, since subList stops before
		// its end at 19.
		int adminAt = said.indexOf("ADMIN ONLY");
		assertTrue(adminAt > 0);
		assertEquals(Arrays.asList("", "", ""), said.subList(adminAt - 4, adminAt - 1));
		assertTrue(said.indexOf("FOR EVERYONE") > said.indexOf("/mh show nodes Shows all of the area where nodes could spawn in the map."));
		assertTrue(told(admin, "/mh givecard cardName [true/false] (target)"));
	}

	@Test
	public void tabCompletesTheFirstArgumentByRank() {
		Player alex = join("TabAlex");
		// A player gets five words; an operator gets 17, with the admin words before the shared
		// ones in exactly this order.
		assertEquals(Arrays.asList("help", "quit", "returndeck", "lastgame", "starterdeck"), server.tabComplete(alex, "/mh "));
		Player admin = op("TabAdmin");
		assertEquals(Arrays.asList("help", "maps", "giveall", "givepack", "givedeck", "giverdeck", "givecard", "end", "resolve", "reload",
				"validate", "game", "show", "quit", "returndeck", "lastgame", "starterdeck"), server.tabComplete(admin, "/mh "));
		// After the first word, online names starting with the typed prefix are offered, in the
		// order shown.
		assertEquals(Arrays.asList("TabAdmin", "TabAlex"), server.tabComplete(admin, "/mh givepack Tab"), "later words: player names");
	}

	@Test
	public void operatorsGivePacksDecksAndCards() {
		Player admin = op("GiveAdmin");
		Player alex = join("GiveAlex");
		type(admin, "/mh givepack");
		type(admin, "/mh givedeck");
		type(admin, "/mh giverdeck");
		type(admin, "/mh giveall");
		assertTrue(MHCardIndex.isCardPack(findItem(admin, "Minions & Hunger Card Pack")));
		assertEquals(2, countItems(admin, "Minions & Hunger Deck"));
		int sizes = 0;
		for (ItemStack item : admin.getInventory().getContents()) {
			if (MHCardIndex.isMHDeck(item)) {
				sizes += MHCardIndex.getDeckSize(item);
			}
		}
		// The blank deck from givedeck holds 0 cards and the random one from giverdeck holds 30,
		// so the two sizes add up to 30.
		assertEquals(30, sizes, "one blank and one random 30-card deck");
		// giveall puts 8 normal Zombies, and no golden ones, into the collection.
		assertEquals(8, owned(admin, "Zombie", false));
		assertEquals(0, owned(admin, "Zombie", true));

		// Hyphens stand for spaces, so Black-Widow gives the item Black Widow, and true adds a
		// GOLDEN line to its lore.
		type(admin, "/mh givecard Black-Widow true");
		ItemStack card = findItem(admin, "Black Widow");
		assertTrue(MHCardIndex.isItemCard(card));
		assertTrue(card.getItemMeta().getLore().stream().anyMatch(l -> ChatColor.stripColor(l).startsWith("GOLDEN: ")));

		type(admin, "/mh givepack GiveAlex");
		type(admin, "/mh giveall GiveAlex");
		// FALSE in capitals is accepted, and the card goes to the named target.
		type(admin, "/mh givecard Air-Drop FALSE GiveAlex");
		assertEquals(1, countItems(alex, "Minions & Hunger Card Pack"));
		assertEquals(8, owned(alex, "Air Drop", false));
		assertEquals(1, countItems(alex, "Air Drop"));
		type(admin, "/mh givepack Nobody");
		assertTrue(told(admin, "Could not find player by the name Nobody"));
		// With an unknown target nothing is given, not even to the sender.
		type(admin, "/mh givecard Zombie true Nobody");
		assertEquals(0, countItems(admin, "Zombie"));

		type(admin, "/mh giverdeck GiveAlex");
		// From a player, giverdeck with a target gives nothing, while the console lines below give
		// both decks.
		assertEquals(0, countItems(alex, "Minions & Hunger Deck"), "the player form has no giverdeck for a target");
		server.consoleCommand("mh givedeck GiveAlex");
		server.consoleCommand("mh giverdeck GiveAlex");
		server.consoleCommand("mh givecard Tarantula true GiveAlex");
		server.consoleCommand("mh givepack Nobody");
		assertEquals(2, countItems(alex, "Minions & Hunger Deck"));
		assertEquals(1, countItems(alex, "Tarantula"));
		assertTrue(server.getConsoleSender().getReceivedMessages().stream().anyMatch(m -> m.contains("Could not find player by the name Nobody")));
	}

	@Test
	public void playersAreRefusedTheGiveCommands() {
		Player alex = join("RefusedAlex");
		join("RefusedBob");
		for (String line : Arrays.asList("/mh givepack", "/mh givedeck", "/mh giverdeck", "/mh giveall", "/mh givecard Zombie false",
				"/mh givepack RefusedBob", "/mh givecard Zombie false RefusedBob")) {
			// Only the replies after this line are searched, so an earlier refusal cannot pass the
			// check for the next line.
			int before = messages(alex).size();
			type(alex, line);
			assertTrue(messages(alex).subList(before, messages(alex).size()).contains("Only server operators may use this command."), line);
		}
		assertEquals(0, owned(alex, "Zombie", false));
		assertEquals(0, countItems(alex, "Minions & Hunger Card Pack") + countItems(alex, "Minions & Hunger Deck") + countItems(alex, "Zombie"));
	}

	@Test
	public void starterDeckOnceIntoTheEditorAndReturnDeck() throws Exception {
		Player alex = join("StarterAlex");
		type(alex, "/mh starterdeck");
		assertTrue(told(alex, "You have been given a starter deck you are now ready to play!"));
		// The starter deck goes straight into the editor, not the inventory, and slot 50 of the
		// collection screen shows it.
		ItemStack deck = MHCollectionHandler.getEditingDeck(alex);
		assertEquals(30, MHCardIndex.getDeckSize(deck));
		type(alex, "/mh");
		click(alex, 10, ClickType.LEFT);
		assertEquals("Minions & Hunger Deck", slotName(alex, 50));
		type(alex, "/mh starterdeck");
		assertTrue(told(alex, "You have already claimed your starter deck!"));

		alex.closeInventory();
		type(alex, "/mh returndeck");
		assertTrue(told(alex, "Your deck was returned to you!"));
		assertNull(MHCollectionHandler.getEditingDeck(alex));
		assertEquals(30, MHCardIndex.getDeckSize(findItem(alex, "Minions & Hunger Deck")));
		type(alex, "/mh returndeck");
		assertEquals(1, countItems(alex, "Minions & Hunger Deck"), "nothing more without a deck in the editor");

		Player bob = join("StarterBob");
		type(bob, "/mh givedeck");
		Player admin = op("StarterAdmin");
		// Bob's own givedeck is refused, so the operator's deck is the one he places in the editor
		// below.
		type(admin, "/mh givedeck StarterBob");
		type(bob, "/mh");
		click(bob, 10, ClickType.LEFT);
		click(bob, CollectionDeckTest.HOTBAR_UNDER_CHEST, ClickType.LEFT);
		click(bob, 50, ClickType.LEFT);
		type(bob, "/mh starterdeck");
		assertTrue(told(bob, "You need to remove the deck your currently editing to use this command!"));
		// The blank deck stays in the editor with 0 cards: starterdeck neither replaces it nor
		// fills it.
		assertEquals(0, MHCardIndex.getDeckSize(MHCollectionHandler.getEditingDeck(bob)));

		File configFile = new File(dataFolder(), "config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		config.set("Allow Starter Decks", false);
		config.save(configFile);
		// The edited file is applied by /mh reload; with Allow Starter Decks false even an
		// operator is refused.
		type(admin, "/mh reload");
		assertTrue(told(admin, "Configuration reloaded."));
		type(admin, "/mh starterdeck");
		assertTrue(told(admin, "This feature is not enabled!"));
	}
}
