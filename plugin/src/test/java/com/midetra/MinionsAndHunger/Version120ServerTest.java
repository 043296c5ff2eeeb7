/*
 * Starts a separate server tagged v1_20_R1 and checks that the plug-in enables and picks the
 * Version120 hook.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_20_R1.NewServer;
import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Compatibility.Version120;

/** Its own JVM (a fresh plug-in), on a 1.20 server. */
public class Version120ServerTest {

	@Test
	public void aServerOf120GetsTheVersion120Hook() throws Exception {
		CraftServer.start(new NewServer(Files.createTempDirectory("mh-120").toFile()), getClass().getClassLoader().getResource("plugin.yml"));
		try {
			assertTrue(Bukkit.getPluginManager().getPlugin("MinionsAndHunger").isEnabled());
			assertTrue(MHMain.hook instanceof Version120);
		} finally {
			// Stopped in finally, so the server also shuts down when an assertion fails.
			CraftServer.stop();
		}
	}
}
