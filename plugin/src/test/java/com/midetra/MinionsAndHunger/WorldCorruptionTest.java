package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

/** Corruption and rifts: rifts opened at start and by cards, spreading, corruption beasts, starving on corruption. */
public class WorldCorruptionTest extends CardTestBase {

	@Override
	protected void writeMaps() throws Exception {
		super.writeMaps();
		// Each map gets a second, closed rift.
		File file = new File(dataFolder(), "server data/maps.yml");
		String maps = Files.readString(file.toPath());
		maps = maps.replace("  - world/50/64/50/0.0\n", "  - world/50/64/50/0.0\n  - world/10/64/50/0.0\n");
		maps = maps.replace("  - world/150/64/50/0.0\n", "  - world/150/64/50/0.0\n  - world/110/64/50/0.0\n");
		Files.writeString(file.toPath(), maps);
	}

	@Test
	public void corruptionSpreadsFromRifts() {
		begin();
		// Nobody can be hurt (the rift's beasts would end the game).
		alice.setGameMode(org.bukkit.GameMode.CREATIVE);
		bob.setGameMode(org.bukkit.GameMode.CREATIVE);
		MHMap arena1 = game.getMapSet();
		MHMap arena2 = arena1.getLinkedMap();
		// The game opened one rift on each team's minion map, with corruption around it.
		assertEquals(2, arena2.getRifts().size());
		assertEquals(1, arena1.getOpenRifts().size());
		assertEquals(1, arena2.getOpenRifts().size());
		int start = arena2.getCorruptedBlocks().size();
		assertTrue(start > 0);
		for (Location loc : arena2.getCorruptedBlocks()) {
			assertTrue(arena2.inMapArea(loc));
		}
		// Every 10 s the corruption spreads.
		tick(20 * 11);
		int spread = arena2.getCorruptedBlocks().size();
		assertTrue(spread > start, start + " -> " + spread);
		// Rift Portal opens alice's second rift (on her minion map); Rift Plague speeds the spread.
		play("Rift Portal");
		assertEquals(2, arena2.getOpenRifts().size());
		assertEquals(1, arena1.getOpenRifts().size());
		for (int i = 0; i < 20; i++) {
			play("Rift Plague");
		}
		int before1 = arena1.getCorruptedBlocks().size();
		int before2 = arena2.getCorruptedBlocks().size();
		tick(20 * 10);
		assertTrue(arena2.getCorruptedBlocks().size() - before2 > arena1.getCorruptedBlocks().size() - before1);

		// Every 45 s a Corruption Beast may come; 20 Rift Plagues make it certain.
		tickAlive(45);
		Entity beast = null;
		for (Entity e : arena2.getMapMobs()) {
			if ("Corruption Beast".equals(ChatColor.stripColor(e.getCustomName()))) {
				beast = e;
			}
		}
		assertTrue(beast != null && arena2.inMapArea(beast.getLocation()));
		beast.remove();

		// Standing on corruption starves (5 % a second, -2 food, with a warning).
		Location corrupted = arena2.getCorruptedBlocks().get(0);
		for (int i = 0; i < 300 && !told(bob, "The corruption is spreading to your body"); i++) {
			bob.teleport(corrupted.clone().add(0.5, 1, 0.5));
			bob.setFoodLevel(20);
			tick(20);
		}
		assertTrue(told(bob, "The corruption is spreading to your body, you feel yourself beggining to starve!"));
		assertEquals(18, bob.getFoodLevel());
	}
}
