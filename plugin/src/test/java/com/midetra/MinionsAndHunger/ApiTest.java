/*
 * Tests MHAPI and the game events from the side of a separate plug-in. loadApiUser writes a
 * plugin.yml and ApiUser's class file into a temporary folder, and the server's plugin manager
 * loads and enables it from there. ApiUser appends each event it hears to the static list heard.
 * The test then plays a game between alice and bob, ticking the server and reading the events back
 * by type through heard(Class). It also checks that the heat ApiUser writes into MHLoseHeatEvent
 * becomes the player's heat.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Events.MHGainHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHGameSecondEvent;
import com.midetra.MinionsAndHunger.Events.MHGameStartEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseGameEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHPlayCardEvent;
import com.midetra.MinionsAndHunger.Events.MHRoundStartEvent;
import com.midetra.MinionsAndHunger.Events.MHSummonMinionEvent;
import com.midetra.MinionsAndHunger.Events.MHWinGameEvent;
import com.midetra.triggersUtility.ServerTimeUpdate;

/**
 * MHAPI and the events, used by another plug-in ("ApiUser", loaded and enabled after MinionsAndHunger). As on a
 * server, the other plug-in's loader has its own class file and a parent without this plug-in's classes, which it
 * finds through the server's plug-in loaders.
 */
public class ApiTest extends GameTestBase {
	/**
	 * Filled by ApiUser's handlers through a static import; nothing in this class clears it, so
	 * get(0) is the first event of a type ever recorded.
	 */
	public static final List<Event> heard = new ArrayList<Event>();

	private Plugin loadApiUser() throws Exception {
		File folder = Files.createTempDirectory("api-user").toFile();
		// The plugin.yml names ApiUser as main class and declares a dependency on
		// MinionsAndHunger.
		Files.writeString(new File(folder, "plugin.yml").toPath(), "name: ApiUser\nmain: " + ApiUser.class.getName() + "\nversion: '1'\ndepend: [MinionsAndHunger]\n");
		// The path follows the package, with dots turned into slashes plus .class; the file is
		// copied from the test classpath into the folder.
		String classFile = ApiUser.class.getName().replace('.', '/') + ".class";
		File copy = new File(folder, classFile);
		copy.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(classFile)) {
			Files.copy(in, copy.toPath());
		}
		// Refusing every com.midetra. name keeps the test classpath's ApiUser from being used
		// through this parent; all other names, such as Bukkit's, load normally.
		ClassLoader serverClasses = new ClassLoader(getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.startsWith("com.midetra.")) {
					throw new ClassNotFoundException(name);
				}
				return super.loadClass(name, resolve);
			}
		};
		Plugin plugin = ((SimplePluginManager) Bukkit.getPluginManager()).loadPlugin(folder.toURI().toURL(), serverClasses);
		// The loaded main class must come from the folder, which shows it was not taken from the
		// test classpath.
		assertEquals(folder.toURI().toURL(), plugin.getClass().getProtectionDomain().getCodeSource().getLocation());
		Bukkit.getPluginManager().enablePlugin(plugin);
		return plugin;
	}

	@SuppressWarnings("unchecked")
	private <T extends Event> List<T> heard(Class<T> type) {
		List<T> events = new ArrayList<T>();
		for (Event e : heard) {
			if (type.isInstance(e)) {
				events.add((T) e);
			}
		}
		return events;
	}

	/** MHAPI before, in and after a game; the events of the game reach the other plug-in with their values. */
	@Test
	public void otherPluginUsesApiAndHearsGameEvents() throws Exception {
		assertTrue(loadApiUser().isEnabled());
		CraftPlayer carl = join("carl");
		assertFalse(MHAPI.inMHGame(carl));
		assertSame(carl, MHAPI.getMHPlayer(carl).getPlayer());
		assertTrue(MHAPI.getAllGames().isEmpty());
		ItemStack deck = MHAPI.getMHDeck();
		assertEquals("Minions & Hunger Deck", ChatColor.stripColor(deck.getItemMeta().getDisplayName()));
		// A deck fresh from the API holds no cards.
		assertEquals(0, MHCardIndex.getDeckSize(deck));
		ItemStack pack = MHAPI.getMHCardPack("Classic", "Rare");
		assertEquals(Material.ENCHANTED_BOOK, pack.getType());
		assertEquals("Minions & Hunger Card Pack", ChatColor.stripColor(pack.getItemMeta().getDisplayName()));

		// in the free build, registering the effects again changes none
		List<String> effects = MHCardIndex.getDisplayCard("Zombie", false).getEffects();
		MHAPI.registerCardEffects();
		assertEquals(effects, MHCardIndex.getDisplayCard("Zombie", false).getEffects());
		assertTrue(effects.contains("Recycle"));

		MHGame game = startGame();
		assertTrue(MHAPI.inMHGame(alice));
		assertTrue(MHAPI.getAllGames().contains(game));
		assertSame(game, heard(MHGameStartEvent.class).get(0).getGame());

		// Counting before and after 6 seconds of 20 ticks each makes the check independent of how
		// many seconds were already heard.
		int seconds = heard(MHGameSecondEvent.class).size();
		tick(20 * 6);
		assertEquals(seconds + 6, heard(MHGameSecondEvent.class).size());
		assertSame(game, heard(MHGameSecondEvent.class).get(0).getGame());
		List<ServerTimeUpdate> times = heard(ServerTimeUpdate.class);
		// The last update's time equals the number of updates heard, so the tenth update reports
		// 10.
		assertEquals(times.size(), times.get(times.size() - 1).getTime());
		// the listener keeps a lost heat at 77
		MHLoseHeatEvent lost = heard(MHLoseHeatEvent.class).get(0);
		assertEquals(100, lost.getOldHeat());
		assertSame(game, lost.getGame());
		// The player's heat follows the 77 that ApiUser set on the event, not the value the game
		// computed.
		assertEquals(77, mh(alice).getHeat());
		// by a light in her build area alice warms up
		Main.place(alice, 21, 65, 20, Material.GLOWSTONE);
		tick(20 * 3);
		MHGainHeatEvent gained = heard(MHGainHeatEvent.class).get(0);
		assertSame(mh(alice), gained.getPlayer());
		assertEquals(77, gained.getOldHeat());
		// A gain of 5 heat, from 77 to 82.
		assertEquals(82, gained.getNewHeat());

		// a minion summoned by the wave
		alice.setOp(true);
		type(alice, "/mh resolve Skeleton");
		skipRound(alice);
		tick(100);
		// skipRound followed by 100 ticks gives the only round start heard so far.
		assertEquals(1, heard(MHRoundStartEvent.class).size());
		assertSame(game, heard(MHRoundStartEvent.class).get(0).getGame());
		MHSummonMinionEvent summoned = heard(MHSummonMinionEvent.class).get(0);
		assertSame(mh(alice), summoned.getPlayer());
		assertSame(game, summoned.getGame());
		assertEquals("Skeleton", summoned.getMinion().getCard().getName());
		assertEquals(EntityType.SKELETON, summoned.getMinion().getEntity().getType());

		// a card played from the hand
		while (mh(alice).getHand().stream().noneMatch(c -> c.getMana() <= mh(alice).getMana())) {
			skipRound(alice);
		}
		int index = 0;
		while (mh(alice).getHand().get(index).getMana() > mh(alice).getMana()) {
			index++;
		}
		MHCard card = mh(alice).getHand().get(index);
		Main.interact(alice, Action.RIGHT_CLICK_AIR, null, EquipmentSlot.HAND);
		// The right click opens a window where hand position i sits in slot 10 + i.
		click(alice, 10 + index, ClickType.LEFT);
		MHPlayCardEvent played = heard(MHPlayCardEvent.class).get(0);
		assertSame(mh(alice), played.getPlayer());
		assertEquals(card.getName(), played.getCard().getName());

		// alice surrenders: she loses, bob wins, the game is over
		type(alice, "/mh quit");
		MHLoseGameEvent lose = heard(MHLoseGameEvent.class).get(0);
		assertSame(game, lose.getGame());
		assertSame(mh(alice), lose.getPlayer());
		// A surrender counts as an unranked loss.
		assertFalse(lose.isRanked());
		tick(20 * 2);
		assertTrue(told(bob, "bob won the game! This game will close in 20 seconds!"));
		tick(20 * 20);
		// The win event is only checked after the 20-second close; each end event fires exactly
		// once.
		MHWinGameEvent win = heard(MHWinGameEvent.class).get(0);
		assertSame(mh(bob), win.getPlayer());
		assertSame(game, win.getGame());
		assertEquals(1, heard(MHLoseGameEvent.class).size());
		assertEquals(1, heard(MHWinGameEvent.class).size());
		// Once closed, the game is gone from getAllGames and alice is no longer in one.
		assertFalse(MHAPI.inMHGame(alice));
		assertFalse(MHAPI.getAllGames().contains(game));
	}
}
