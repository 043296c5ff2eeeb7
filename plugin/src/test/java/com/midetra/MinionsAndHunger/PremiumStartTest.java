package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Behind the free check: a game takes its starting values from the config, and the extra base cards exist. */
public class PremiumStartTest extends GameTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MHMain.isFree = false;
		super.beforeStart();
		Files.writeString(dataFolder().toPath().resolve("config.yml"),
				"Round Timer: 60\nStarting Mana: 4\nStarting Hand Size: 0\nStarting Coal Nodes: 2\nStarting Iron Nodes: 1\n");
	}

	private static final List<String> IN_HAND = Arrays.asList("Tool Cache", "Building Cache", "Written Prophecy",
			"Divine Divination", "Supply Signal", "Redstone Veins", "Rift Portal", "Erosion");

	@Test
	public void startingValuesComeFromTheConfig() {
		MHGame game = startGame();
		assertEquals(60, game.getRoundLength());
		for (MHTeam team : game.getTeams()) {
			MHPlayer player = team.getTeam().get(0);
			assertEquals(4, player.getMana());
			// no opening draws: the hand holds only the cards that giveDeck puts in it
			for (MHCard card : player.getHand()) {
				assertTrue(IN_HAND.contains(card.getName()), card.getName());
			}
			assertEquals(2, team.getTeamsBuildMap().getNodesSpawned(Material.COAL_ORE));
			assertEquals(1, team.getTeamsBuildMap().getNodesSpawned(Material.IRON_ORE));
		}
		assertTrue(MHCardIndex.isCard("Huntsman") && MHCardIndex.isCard("Stacked Deck"));
	}
}
