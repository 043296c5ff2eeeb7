/*
 * Checks a normal start on the base class's test server. The plug-in must be enabled with the
 * Version119 hook, an executor on mh, MHMatchMaking on mhs, at least one listener and the "Enable
 * complete!" log line. A joined player's /mh must then open the main menu, and quitting must leave
 * a YAML file named by the player's UUID.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

public class StartTest extends ServerTestBase {

	@Test
	public void enablesWithCommandsAndListeners() {
		Plugin plugin = Bukkit.getPluginManager().getPlugin("MinionsAndHunger");
		assertTrue(plugin.isEnabled());
		assertTrue(MHMain.hook instanceof com.midetra.MinionsAndHunger.Compatibility.Version119);
		assertNotNull(server.getPluginCommand("mh").getExecutor());
		assertTrue(server.getPluginCommand("mhs").getExecutor() instanceof MHMatchMaking);
		assertFalse(HandlerList.getRegisteredListeners(plugin).isEmpty());
		assertTrue(server.getConsoleSender().getReceivedMessages().stream().anyMatch(m -> m.contains("Enable complete!")));

		Player player = join("Alex");
		type(player, "/mh");
		assertEquals("M&H Main Menu", title(player));
		server.quit((org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer) player);
		// The file is checked only after quit, so this passes whether it is written on joining or
		// on leaving.
		assertTrue(new File(dataFolder(), "player data/" + player.getUniqueId() + ".yml").exists());
	}
}
