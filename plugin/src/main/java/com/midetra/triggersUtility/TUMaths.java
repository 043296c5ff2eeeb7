package com.midetra.triggersUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class TUMaths {
	
	private static Random random = new Random();
	
	/**
	 * A random whole number from min to max, both included. For example, rollRange(0, 4) gives 0,
	 * 1, 2, 3 or 4.
	 */
	public static int rollRange(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
	
	/**
	 * A random number from min up to max.
	 */
	public static double rollRange(double min, double max) {
		return min + random.nextDouble() * (max - min);
	}
	
	public static boolean isMultipleOf(int value, int multiple) {
		return value % multiple == 0;
	}
	
	/**
	 * Rounds to the given number of decimal places. For example, (2.456, 2) gives 2.46.
	 */
	public static double roundDouble(double value, int places) {
		double scale = Math.pow(10, places);
		return Math.round(value * scale) / scale;
	}
	
	/**
	 * Sends a message to the server console.
	 */
	public static void dm(String message) {
		Bukkit.getServer().getConsoleSender().sendMessage(message);
	}
	
	public static void dm(String message, ChatColor color) {
		dm(color + message);
	}
	
	/**
	 * True only for a text made of the digits 0 to 9. An empty text gives false.
	 */
	public static boolean containsOnlyNumber(String text) {
		return text.matches("[0-9]+");
	}
	
	//-------------------------------------------------- <LOCATIONS>
	
	/**
	 * Text form world/x/y/z/yaw, with x, y and z as block numbers. For example "world/10/64/-3/90.0".
	 */
	public static String locationString(Location location) {
		return location.getWorld().getName() + "/" + location.getBlockX() + "/" + location.getBlockY() + "/" + location.getBlockZ() + "/" + location.getYaw();
	}
	
	/**
	 * Reads the text form written by locationString. A null text gives null.
	 */
	public static Location getStringLocation(String text) {
		if (text == null) {
			return null;
		}
		String[] parts = text.split("/");
		World world = Bukkit.getWorld(parts[0]);
		return new Location(world, Integer.valueOf(parts[1]), Integer.valueOf(parts[2]), Integer.valueOf(parts[3]), Float.valueOf(parts[4]), 0);
	}
	
	/**
	 * A new location at the middle of the block in x and z, and yOffset above the block's bottom.
	 * Yaw and pitch are kept.
	 */
	public static Location centerLocation(Location location, double yOffset) {
		return new Location(location.getWorld(), location.getBlockX() + 0.5, location.getBlockY() + yOffset, location.getBlockZ() + 0.5, location.getYaw(), location.getPitch());
	}
	
	/**
	 * A random block location inside the box spanned by the two corners, corners included.
	 */
	public static Location getRandomLocationFromArea(Location corner1, Location corner2) {
		int x = rollRange(Math.min(corner1.getBlockX(), corner2.getBlockX()), Math.max(corner1.getBlockX(), corner2.getBlockX()));
		int y = rollRange(Math.min(corner1.getBlockY(), corner2.getBlockY()), Math.max(corner1.getBlockY(), corner2.getBlockY()));
		int z = rollRange(Math.min(corner1.getBlockZ(), corner2.getBlockZ()), Math.max(corner1.getBlockZ(), corner2.getBlockZ()));
		return new Location(corner1.getWorld(), x, y, z);
	}
	
	/**
	 * Whether the location's block lies inside the box spanned by the two corners, corners included.
	 */
	public static boolean inArea(Location corner1, Location corner2, Location location) {
		return location.getBlockX() >= Math.min(corner1.getBlockX(), corner2.getBlockX()) && location.getBlockX() <= Math.max(corner1.getBlockX(), corner2.getBlockX())
				&& location.getBlockY() >= Math.min(corner1.getBlockY(), corner2.getBlockY()) && location.getBlockY() <= Math.max(corner1.getBlockY(), corner2.getBlockY())
				&& location.getBlockZ() >= Math.min(corner1.getBlockZ(), corner2.getBlockZ()) && location.getBlockZ() <= Math.max(corner1.getBlockZ(), corner2.getBlockZ());
	}
	
	/**
	 * Every chunk that the box spanned by the two corners touches.
	 */
	public static ArrayList<Chunk> getAreaChunks(Location corner1, Location corner2) {
		ArrayList<Chunk> chunks = new ArrayList<Chunk>();
		World world = corner1.getWorld();
		for (int x = Math.min(corner1.getBlockX(), corner2.getBlockX()) >> 4; x <= Math.max(corner1.getBlockX(), corner2.getBlockX()) >> 4; x++) {
			for (int z = Math.min(corner1.getBlockZ(), corner2.getBlockZ()) >> 4; z <= Math.max(corner1.getBlockZ(), corner2.getBlockZ()) >> 4; z++) {
				chunks.add(world.getChunkAt(x, z));
			}
		}
		return chunks;
	}
	
	/**
	 * The blocks on the same layer within radius of the block, the block itself included. A radius
	 * of 1 gives the 3 by 3 square.
	 */
	public static ArrayList<Block> getNearbyBlocks(Block center, int radius) {
		ArrayList<Block> blocks = new ArrayList<Block>();
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++) {
				blocks.add(center.getRelative(x, 0, z));
			}
		}
		return blocks;
	}
	
	public static double getManhattanDistance(Location location, Location location2) {
		return Math.abs(location.getX() - location2.getX()) + Math.abs(location.getY() - location2.getY()) + Math.abs(location.getZ() - location2.getZ());
	}
	
	//-------------------------------------------------- <INVENTORIES>
	
	/**
	 * Whether the inventory holds at least amount items similar to the given one. The given stack's
	 * own amount does not count.
	 */
	public static boolean hasStackAmount(Inventory inventory, ItemStack stack, int amount) {
		return inventoryGetStackAmount(inventory, stack) >= amount;
	}
	
	/**
	 * Removes amount items similar to the given one, from the first slot on. If fewer are held, all
	 * of them are removed.
	 */
	public static void removeStackAmount(Inventory inventory, ItemStack stack, int amount) {
		for (int i = 0; i < inventory.getSize() && amount > 0; i++) {
			ItemStack item = inventory.getItem(i);
			if (item != null && item.isSimilar(stack)) {
				amount = takeFromSlot(inventory, i, item, amount);
			}
		}
	}
	
	/**
	 * Puts the stack into the player's inventory; what does not fit is dropped at the player's
	 * feet.
	 */
	public static void addItemOrDrop(Player player, ItemStack stack) {
		for (ItemStack left : player.getInventory().addItem(stack).values()) {
			player.getWorld().dropItemNaturally(player.getLocation(), left);
		}
	}
	
	/**
	 * The number of items similar to the given one.
	 */
	public static int inventoryGetStackAmount(Inventory inventory, ItemStack stack) {
		int amount = 0;
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item != null && item.isSimilar(stack)) {
				amount += item.getAmount();
			}
		}
		return amount;
	}
	
	/**
	 * Whether the player holds at least amount items of the material, whatever their name or lore.
	 */
	public static boolean hasItemAmount(Player player, Material material, int amount) {
		Inventory inventory = player.getInventory();
		int held = 0;
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item != null && item.getType() == material) {
				held += item.getAmount();
			}
		}
		return held >= amount;
	}
	
	public static void removeItemAmount(Player player, Material material, int amount) {
		Inventory inventory = player.getInventory();
		for (int i = 0; i < inventory.getSize() && amount > 0; i++) {
			ItemStack item = inventory.getItem(i);
			if (item != null && item.getType() == material) {
				amount = takeFromSlot(inventory, i, item, amount);
			}
		}
	}
	
	/**
	 * Takes up to amount from the slot and returns how many are still to be taken.
	 */
	private static int takeFromSlot(Inventory inventory, int slot, ItemStack item, int amount) {
		if (item.getAmount() <= amount) {
			amount -= item.getAmount();
			inventory.setItem(slot, null);
		} else {
			item.setAmount(item.getAmount() - amount);
			inventory.setItem(slot, item);
			amount = 0;
		}
		return amount;
	}
	
	public static int getfreeSlotCount(Inventory inventory) {
		int free = 0;
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item == null || item.getType() == Material.AIR) {
				free += 1;
			}
		}
		return free;
	}
	
	/**
	 * Whether the whole stack fits, in empty slots or on top of similar stacks.
	 */
	public static boolean hasSpace(Inventory inventory, ItemStack stack) {
		int space = 0;
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item == null || item.getType() == Material.AIR) {
				space += stack.getMaxStackSize();
			} else if (item.isSimilar(stack)) {
				space += Math.max(0, item.getMaxStackSize() - item.getAmount());
			}
		}
		return space >= stack.getAmount();
	}
	
	//-------------------------------------------------- <ITEMS>
	
	/**
	 * Same as TUItems.createItem.
	 */
	public static ItemStack createItem(Material itemMaterial, String itemName, List<String> itemLore) {
		return TUItems.createItem(itemMaterial, itemName, itemLore);
	}
	
	/**
	 * Makes the item shine. The glow is a hidden Punch (ARROW_KNOCKBACK) enchant, so removing that
	 * enchant and the HIDE_ENCHANTS flag takes it off again.
	 */
	public static void addGlow(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		meta.addEnchant(Enchantment.ARROW_KNOCKBACK, 1, true);
		meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		item.setItemMeta(meta);
	}
	
	/**
	 * Whether the item exists and has a display name.
	 */
	public static boolean hasName(ItemStack item) {
		return item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName();
	}
	
	/**
	 * A head of the given player, with a display name.
	 */
	public static ItemStack Skull(OfflinePlayer owner, String name, int amount) {
		ItemStack skull = new ItemStack(Material.PLAYER_HEAD, amount);
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setOwningPlayer(owner);
		meta.setDisplayName(name);
		skull.setItemMeta(meta);
		return skull;
	}
	
	//-------------------------------------------------- <EFFECTS>
	
	public static void sendActionBarMessage(Player player, String message) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
	}
	
	public static void spawnFireWork(Location location, int power, Color color, FireworkEffect.Type type) {
		Firework firework = (Firework) location.getWorld().spawnEntity(location, EntityType.FIREWORK);
		FireworkMeta meta = firework.getFireworkMeta();
		meta.setPower(power);
		meta.addEffect(FireworkEffect.builder().withColor(color).with(type).build());
		firework.setFireworkMeta(meta);
	}
	
	/**
	 * A firework of one random colour fading to another.
	 */
	public static void spawnRandomFireWork(Location location, int power, FireworkEffect.Type type) {
		Firework firework = (Firework) location.getWorld().spawnEntity(location, EntityType.FIREWORK);
		FireworkMeta meta = firework.getFireworkMeta();
		meta.setPower(power);
		meta.addEffect(FireworkEffect.builder().withColor(Color.fromRGB(random.nextInt(0x1000000))).withFade(Color.fromRGB(random.nextInt(0x1000000))).with(type).build());
		firework.setFireworkMeta(meta);
	}
	
}
