package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

/**
 * A server with a ready, linked casual map pair ("Arena1" around x 0-60, "Arena2" around x 100-160, both z 0-60,
 * y 50-90 in the flat world; spawns at 20/64/20 and 120/64/20, build areas 10-30 / 110-130, one rift each), written
 * to "server data/maps.yml" before the start. {@link #startGame()} takes alice and bob from joining to a game
 * "In Progress": each gets a random 30-card deck (console /mh giverdeck), puts it into the collection's deck editor
 * by clicks, and queues casually through Main Menu > Matchmaking > Casual Match > the map.
 * One test method per class: the plug-in's static state (MHMapHandler.mhMaps and mapsFile, the queue, the editors)
 * outlives a server restart within one JVM.
 */
public abstract class GameTestBase extends ServerTestBase {
	protected CraftPlayer alice, bob;

	@Override
	protected void beforeStart() throws Exception {
		writeMaps();
	}

	/** The map file; a subclass overriding beforeStart() calls super.beforeStart() or this. */
	protected void writeMaps() throws Exception {
		File file = new File(dataFolder(), "server data/maps.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "Maps:\n- Arena1\n- Arena2\n" + map("Arena1", "Arena2", 0) + map("Arena2", "Arena1", 100));
	}

	protected static String map(String name, String linked, int x) {
		return name + ":\n  Linked Map: " + linked + "\n  Map Spawn Point: world/" + (x + 20) + "/64/20/0.0\n"
				+ "  Map Corner 1: world/" + x + "/50/0/0.0\n  Map Corner 2: world/" + (x + 60) + "/90/60/0.0\n"
				+ "  Build Corner 1: world/" + (x + 10) + "/60/10/0.0\n  Build Corner 2: world/" + (x + 30) + "/80/30/0.0\n"
				+ "  Ranked: 'false'\n  Map Icon: GRASS_BLOCK\n  Rifts:\n  - world/" + (x + 50) + "/64/50/0.0\n";
	}

	/** alice and bob join, put decks in their editors, queue casually on Arena1; ticks until the game is "In Progress". */
	protected MHGame startGame() {
		alice = join("alice");
		bob = join("bob");
		editDeck(alice);
		editDeck(bob);
		queueCasual(alice);
		queueCasual(bob);
		for (int s = 0; s < 40 && !"In Progress".equals(phase()); s++) {
			tick(20);
		}
		assertEquals("In Progress", phase());
		assertTrue(MHAPI.inMHGame(alice) && MHAPI.inMHGame(bob));
		return game();
	}

	/** The console gives the player a random 30-card deck, which the player drags onto "Current Deck" in the collection. */
	protected void editDeck(CraftPlayer player) {
		server.consoleCommand("mh giverdeck " + player.getName());
		int slot = player.getInventory().first(Material.BOOK);
		type(player, "/mh");
		click(player, findSlot(player, "Your Collection"), ClickType.LEFT);
		int top = player.getOpenInventory().getTopInventory().getSize();
		click(player, slot < 9 ? top + 27 + slot : top + slot - 9, ClickType.LEFT);
		click(player, findSlot(player, "Current Deck"), ClickType.LEFT);
		player.closeInventory();
		ItemStack deck = MHCollectionHandler.getEditingDeck(player);
		assertNotNull(deck);
		assertEquals(30, MHCardIndex.getDeckSize(deck));
	}

	/** Main Menu > Matchmaking > Casual Match > left click on the first casual map pair. */
	protected void queueCasual(CraftPlayer player) {
		openMatchmaking(player);
		click(player, findSlot(player, "Casual Match"), ClickType.LEFT);
		click(player, 10, ClickType.LEFT);
	}

	protected void openMatchmaking(CraftPlayer player) {
		type(player, "/mh");
		click(player, findSlot(player, "Matchmaking"), ClickType.LEFT);
	}

	/** alice's game (or bob's), or null. */
	protected MHGame game() {
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(alice);
		if (mhPlayer.getGame() == null) {
			mhPlayer = MHCollectionHandler.getMHPlayer(bob);
		}
		return mhPlayer.getGame();
	}

	protected String phase() {
		MHGame game = game();
		return game == null ? null : game.getPhase();
	}

	protected MHPlayer mh(CraftPlayer player) {
		return MHCollectionHandler.getMHPlayer(player);
	}

	/** Records every event of the type fired from now on. */
	protected <T extends Event> List<T> record(Class<T> type) {
		List<T> events = new ArrayList<T>();
		Bukkit.getPluginManager().registerEvent(type, new Listener() {
		}, EventPriority.MONITOR, (listener, event) -> {
			if (type.isInstance(event)) {
				events.add(type.cast(event));
			}
		}, MHMain.getPlugin());
		return events;
	}

	/** The name of a card in the first player's editor deck that is in none of the others' (random decks). */
	protected String onlyIn(CraftPlayer player, CraftPlayer... others) {
		MHMatchMaking matchMaking = new MHMatchMaking();
		List<String> taken = new ArrayList<String>();
		for (CraftPlayer other : others) {
			matchMaking.getDeckList(MHCollectionHandler.getEditingDeck(other)).forEach(card -> taken.add(card.getName()));
		}
		return matchMaking.getDeckList(MHCollectionHandler.getEditingDeck(player)).stream().map(MHCard::getName)
				.filter(name -> !taken.contains(name)).findFirst().get();
	}

	/** The player's saved file "player data/<uuid>.yml" (Elo, Wins, Losses, Casual Games...). */
	protected YamlConfiguration profile(CraftPlayer player) {
		return YamlConfiguration.loadConfiguration(new File(dataFolder(), "player data/" + player.getUniqueId() + ".yml"));
	}

	/** Lets seconds pass while both players are kept fed and healed, so that no death ends the game on the way. */
	protected void tickAlive(int seconds) {
		for (int second = 0; second < seconds; second++) {
			for (CraftPlayer player : new CraftPlayer[] {alice, bob}) {
				player.setHealth(player.getMaxHealth());
				player.setFoodLevel(20);
			}
			tick(20);
		}
	}

	/** An admin (the player is made op) skips the round timer (/mh game skiptimer); 4 seconds pass. */
	protected void skipRound(CraftPlayer admin) {
		admin.setOp(true);
		type(admin, "/mh game skiptimer");
		tick(80);
	}
}
