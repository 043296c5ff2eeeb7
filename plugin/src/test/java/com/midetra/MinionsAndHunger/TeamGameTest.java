/*
 * Drives a team-game queue with free mode off. Four players edit decks and three enter queues
 * through the Team Map Selector. The game must start only once the configured minimum is reached,
 * with each player on the chosen team and spawned on that team's side. beforeStart flags both
 * arenas as team maps and sets a minimum of 3 and a team size of 2. The test ends by emptying Blue
 * during a forced countdown, which must call the game off.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

/** Behind the free check: team games on a linked pair of team maps, through the Team Map Selector. */
public class TeamGameTest extends GameTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MHMain.isFree = false;
		super.beforeStart();
		// The file is read after super.beforeStart and saved back, so both Team Map flags are
		// added to whatever that setup left in maps.yml.
		File maps = new File(dataFolder(), "server data/maps.yml");
		YamlConfiguration data = YamlConfiguration.loadConfiguration(maps);
		data.set("Arena1.Team Map", "true");
		data.set("Arena2.Team Map", "true");
		data.save(maps);
		// This replaces config.yml wholesale: with teams capped at 2, alice and bob fill Blue and
		// carol is turned away, and the minimum of 3 means a game also needs carol in Red.
		Files.writeString(dataFolder().toPath().resolve("config.yml"), "Team Game Minimum: 3\nMax Team Size: 2\n");
	}

	@Test
	public void teamMapSelectorQueuesTeamsAndStartsAtTheMinimum() {
		alice = join("alice");
		bob = join("bob");
		CraftPlayer carol = join("carol"), dave = join("dave");
		for (CraftPlayer player : new CraftPlayer[] { alice, bob, carol, dave }) {
			editDeck(player);
		}
		openTeamSelector(alice);
		assertEquals("Team Map Selector", title(alice));
		assertEquals("Arena", slotName(alice, 10));
		click(alice, 10, ClickType.LEFT);
		assertTrue(told(alice, "You have entered the queue for the Blue team"));
		openTeamSelector(bob);
		click(bob, 10, ClickType.LEFT);
		// a full team refuses, shift-right leaves the queue
		openTeamSelector(carol);
		click(carol, 10, ClickType.LEFT);
		assertTrue(told(carol, "The Blue team already has 2 members in it!"));
		click(carol, 10, ClickType.RIGHT);
		assertTrue(told(carol, "You have entered the queue for the Red team"));
		openTeamSelector(carol);
		click(carol, 10, ClickType.SHIFT_RIGHT);
		assertTrue(told(carol, "You were removed from the queue."));
		// two entries are below the minimum of 3: no game
		tick(100);
		assertNull(mh(alice).getGame());
		openTeamSelector(carol);
		click(carol, 10, ClickType.RIGHT);
		// Waits at most 40 polls of 20 ticks, about 40 seconds of game time, for the phase to
		// reach In Progress.
		for (int s = 0; s < 40 && !"In Progress".equals(phase()); s++) {
			tick(20);
		}
		MHGame game = game();
		assertEquals("In Progress", game.getPhase());
		assertEquals("Blue Team", mh(alice).getTeam().getTeamName());
		assertEquals("Blue Team", mh(bob).getTeam().getTeamName());
		assertEquals("Red Team", mh(carol).getTeam().getTeamName());
		assertFalse(MHAPI.inMHGame(dave));
		assertEquals(120, alice.getLocation().getBlockX());
		assertEquals(20, carol.getLocation().getBlockX());
		// a countdown whose Blue team has no players left is called off
		game.setPhase("Countdown");
		game.getTeam("Blue Team").removeTeamMember(mh(alice));
		game.getTeam("Blue Team").removeTeamMember(mh(bob));
		tick(20);
		assertTrue(told(carol, "Game could not be created as the other team no longer has players!"));
		assertFalse("In Progress".equals(game.getPhase()));
	}

	private void openTeamSelector(CraftPlayer player) {
		openMatchmaking(player);
		click(player, findSlot(player, "Team Games"), ClickType.LEFT);
	}
}
