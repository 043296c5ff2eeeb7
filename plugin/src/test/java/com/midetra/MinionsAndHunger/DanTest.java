/*
 * Starts the server with Use Dan and a Dan Location set, finds the single wandering trader, and
 * checks its name, place, missing AI and force-loaded chunk. A player then buys the deck and pack
 * trades with emeralds, is refused once the money runs short, and the default price per rarity is
 * checked. DanConfigTest extends this class with its own config.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.junit.jupiter.api.Test;

/** Dealer Dan: the trader spawned at start when "Use Dan" is set, its trades, prices and protection. */
public class DanTest extends ServerTestBase {
	@Override
	protected void beforeStart() throws Exception {
		writeConfig("Use Dan: true\nDan Location: world/10/65/5/0.0\n");
	}

	/**
	 * Overwrites config.yml with only the given keys, creating the plug-in folder first.
	 */
	protected void writeConfig(String config) throws Exception {
		File file = new File(dataFolder(), "config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), config);
	}

	/**
	 * Scans the world for wandering traders and fails on a second one, so it returns Dan, or null
	 * when none exists.
	 */
	protected Entity dan() {
		Entity found = null;
		for (Entity entity : server.getWorld().getEntities()) {
			if (entity.getType() == EntityType.WANDERING_TRADER) {
				assertNull(found, "one trader only");
				found = entity;
			}
		}
		return found;
	}

	/**
	 * Returns the text after start in the first lore line beginning with it once colours are
	 * stripped, or null.
	 */
	protected static String lore(ItemStack item, String start) {
		for (String line : item.getItemMeta().getLore()) {
			if (ChatColor.stripColor(line).startsWith(start)) {
				return ChatColor.stripColor(line).substring(start.length());
			}
		}
		return null;
	}

	/** Right-clicking Dan opens his trades; picking the deck trade moves 5 emeralds in, taking the result gives the deck book. */
	@Test
	public void buysDeckAndPackFromDan() {
		Entity dan = dan();
		assertEquals("DEALER DAN", ChatColor.stripColor(dan.getCustomName()));
		assertEquals(10, dan.getLocation().getBlockX());
		assertEquals(5, dan.getLocation().getBlockZ());
		assertFalse(((LivingEntity) dan).hasAI());
		assertTrue(dan.getLocation().getChunk().isForceLoaded());
		// other chunks still unload
		Chunk far = server.getWorld().getChunkAt(10, 10);
		// A plain unload event must leave a far chunk not force-loaded, so only Dan's chunk is
		// kept.
		Bukkit.getPluginManager().callEvent(new ChunkUnloadEvent(far));
		assertFalse(far.isForceLoaded());

		CraftPlayer player = join("Alex");
		player.getInventory().addItem(new ItemStack(Material.EMERALD, 20));
		Main.interactEntity(player, dan, EquipmentSlot.HAND);
		assertEquals("DEALER DAN", title(player));
		Main.selectTrade(player, 0);
		assertEquals("Minions & Hunger Deck", slotName(player, 2));
		// Taking the result puts the deck on the cursor as a plain book, which counts as one BOOK
		// after closeInventory.
		click(player, 2, ClickType.LEFT);
		assertEquals("Minions & Hunger Deck", ChatColor.stripColor(player.getItemOnCursor().getItemMeta().getDisplayName()));
		assertEquals(Material.BOOK, player.getItemOnCursor().getType());
		Main.selectTrade(player, 1);
		click(player, 2, ClickType.SHIFT_LEFT);
		player.closeInventory();
		assertEquals(1, count(player, Material.ENCHANTED_BOOK));
		// 20 emeralds minus 5 for the deck and 10 for the pack leave 5.
		assertEquals(20 - 5 - 10, count(player, Material.EMERALD));
		assertEquals(1, count(player, Material.BOOK));

		// with too little left, the pack trade offers nothing
		Main.interactEntity(player, dan, EquipmentSlot.HAND);
		Main.selectTrade(player, 1);
		// 5 emeralds are below the pack's price of 10, so the result slot stays empty.
		assertNull(slotName(player, 2));

		// default prices: cards of every rarity, no golden ones
		List<MerchantRecipe> recipes = ((Merchant) dan).getRecipes();
		int commons = 0;
		for (MerchantRecipe recipe : recipes.subList(2, recipes.size())) {
			assertNull(lore(recipe.getResult(), "GOLDEN: "));
			int price = recipe.getIngredients().get(0).getAmount();
			assertEquals(Material.EMERALD, recipe.getIngredients().get(0).getType());
			String rarity = lore(recipe.getResult(), "Rarity: ");
			// Card trades start at index 2, after the deck and the pack; they cost 32 for
			// Legendary, 16 for Epic, 8 for Rare and 4 for anything else, such as Common.
			assertEquals(rarity.equals("Legendary") ? 32 : rarity.equals("Epic") ? 16 : rarity.equals("Rare") ? 8 : 4, price, rarity);
			commons += rarity.equals("Common") ? 1 : 0;
		}
		assertTrue(commons > 0);
	}

	private static int count(CraftPlayer player, Material type) {
		int n = 0;
		// Storage contents cover the main inventory and the hotbar, not the armour or the
		// off-hand.
		for (ItemStack item : player.getInventory().getStorageContents()) {
			n += item != null && item.getType() == type ? item.getAmount() : 0;
		}
		return n;
	}
}
