/*
 * Writes a maps.yml before the server starts, holding a complete linked pair Red/Blue and an empty
 * map Lone. /mh validate must then flag only Lone to an operator and report nothing to a plain
 * player. /mh reload must pick up an edited config.yml. writeMaps is static so MapProtectionTest
 * can load the same layout.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /mh validate and /mh reload. */
public class MapCommandsTest extends ServerTestBase {

	@Override
	protected void beforeStart() throws Exception {
		writeMaps(this);
	}

	/** A ready linked pair Red (x 0-60, build 25-30) / Blue (x 100-160) and an empty map Lone. */
	static void writeMaps(ServerTestBase test) throws Exception {
		// Written before the plug-in starts, so its map loading reads this layout. mkdirs creates
		// the server data folder when it is missing.
		File file = new File(test.dataFolder(), "server data/maps.yml");
		file.getParentFile().mkdirs();
		// Lone has all-zero corners and spawn and no rifts, which is what makes validate report
		// it.
		Files.writeString(file.toPath(), "Maps:\n- Red\n- Blue\n- Lone\n"
				+ MapLoadTest.map("Red", "Blue", "0/60/0", "60/80/60", "25/60/25", "30/70/30", "30/64/30", "", "50/64/50")
				+ MapLoadTest.map("Blue", "Red", "100/60/0", "160/80/60", "125/60/25", "130/70/30", "130/64/30", "", "150/64/50")
				+ MapLoadTest.map("Lone", "None", "0/0/0", "0/0/0", "0/0/0", "0/0/0", "0/0/0", ""));
	}

	@Test
	public void validateAndReload() throws Exception {
		Player admin = op("Admin");
		type(admin, "/mh validate");
		assertTrue(told(admin, "Lone is not ready for use."));
		assertFalse(told(admin, "Red is not"));
		assertFalse(told(admin, "Blue is not"));

		Player player = join("Steve");
		type(player, "/mh validate");
		assertFalse(told(player, "not ready for use"));

		File config = new File(dataFolder(), "config.yml");
		// The replace only works if config.yml already holds the exact text Spawn Scan Distance:
		// 30. Otherwise nothing changes and the value read after reload stays at the old one.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Spawn Scan Distance: 30", "Spawn Scan Distance: 7"));
		type(admin, "/mh reload");
		assertTrue(told(admin, "Configuration reloaded."));
		assertEquals(7, MHMain.getPlugin().getConfig().getInt("Spawn Scan Distance"));
	}

	static Location at(Player player, int x, int y, int z) {
		return new Location(player.getWorld(), x, y, z);
	}
}
