/*
 * Starts a separate server whose package tag is v1_18_R2 and checks that the plug-in stays
 * disabled, logs the unsupported tag and leaves mh without an executor of its own.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_18_R2.OldServer;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

/** Its own JVM (a fresh plug-in), on a server whose version tag the plug-in does not support. */
public class UnsupportedVersionTest {

	@Test
	public void unsupportedVersionDisablesThePlugin() throws Exception {
		CraftServer server = CraftServer.start(new OldServer(Files.createTempDirectory("mh-old").toFile()),
				getClass().getClassLoader().getResource("plugin.yml"));
		try {
			Plugin plugin = Bukkit.getPluginManager().getPlugin("MinionsAndHunger");
			assertFalse(plugin.isEnabled());
			assertTrue(server.getConsoleSender().getReceivedMessages().stream().anyMatch(m -> m.contains("UNSUPPORTED VERSION: v1_18_R2")));
			// Either null or the plug-in itself means no separate executor was installed.
			assertTrue(server.getPluginCommand("mh").getExecutor() == null || server.getPluginCommand("mh").getExecutor() == plugin);
		} finally {
			// Stopped in finally, so the server shuts down even when an assertion fails.
			CraftServer.stop();
		}
	}
}
