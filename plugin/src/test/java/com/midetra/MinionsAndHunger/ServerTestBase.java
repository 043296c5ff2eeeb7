package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server with the plug-in through MHMain, as the server does, before each test, and stops it
 * after. Each test class runs in its own JVM (surefire reuseForks=false), since the plug-in keeps static state.
 */
public abstract class ServerTestBase {
	protected CraftServer server;
	protected File serverDir;

	@BeforeEach
	void startServer() throws Exception {
		serverDir = Files.createTempDirectory("mh-server").toFile();
		beforeStart();
		server = CraftServer.startFromClasspath(serverDir);
	}

	/** Runs before the server starts: a test may write data files or set flags here. */
	protected void beforeStart() throws Exception {
	}

	@AfterEach
	void stopServer() {
		List<Throwable> errors = new ArrayList<Throwable>(server.getErrors());
		CraftServer.stop();
		if (!errors.isEmpty()) {
			errors.get(0).printStackTrace();
		}
		assertEquals(0, errors.size(), "errors logged by the server: " + errors);
	}

	protected File dataFolder() {
		return new File(serverDir, "plugins/MinionsAndHunger");
	}

	protected CraftPlayer join(String name) {
		return server.join(name);
	}

	protected CraftPlayer op(String name) {
		CraftPlayer player = server.join(name);
		player.setOp(true);
		return player;
	}

	/** The player types a command or chat line (a line starting with '/' is a command). */
	protected void type(Player player, String line) {
		server.chat((CraftPlayer) player, line);
	}

	protected void tick(int ticks) {
		server.tick(ticks);
	}

	protected void click(Player player, int rawSlot, ClickType type) {
		Main.click(player, rawSlot, type, -1);
	}

	protected String title(Player player) {
		return ChatColor.stripColor(player.getOpenInventory().getTitle());
	}

	/** The display name (colours stripped) of the item at a slot of the open window, or null. */
	protected String slotName(Player player, int rawSlot) {
		ItemStack item = player.getOpenInventory().getItem(rawSlot);
		if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
			return null;
		}
		return ChatColor.stripColor(item.getItemMeta().getDisplayName());
	}

	/** The lore lines (colours stripped) of the item at a slot of the open window, empty if none. */
	protected List<String> slotLore(Player player, int rawSlot) {
		List<String> plain = new ArrayList<String>();
		ItemStack item = player.getOpenInventory().getItem(rawSlot);
		if (item != null && item.hasItemMeta() && item.getItemMeta().hasLore()) {
			for (String line : item.getItemMeta().getLore()) {
				plain.add(ChatColor.stripColor(line));
			}
		}
		return plain;
	}

	/** The slot of the open window's top inventory whose item name contains the text, or -1. */
	protected int findSlot(Player player, String nameContains) {
		int size = player.getOpenInventory().getTopInventory().getSize();
		for (int slot = 0; slot < size; slot++) {
			String name = slotName(player, slot);
			if (name != null && name.contains(nameContains)) {
				return slot;
			}
		}
		return -1;
	}

	/** Every message the player was told, colours stripped. */
	protected List<String> messages(Player player) {
		List<String> plain = new ArrayList<String>();
		for (String message : ((CraftPlayer) player).getReceivedMessages()) {
			plain.add(ChatColor.stripColor(message));
		}
		return plain;
	}

	protected boolean told(Player player, String text) {
		for (String message : messages(player)) {
			if (message.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
