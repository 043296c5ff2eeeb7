package com.midetra.triggersUtility;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TUItems {
	
	/**
	 * Add lore easily to an item.
	 * @param item
	 * @param loreLine
	 */
	public static void addLore(ItemStack item, String loreLine) {
		ArrayList<String> itemLore = new ArrayList<String>();
		// getItemMeta hands out a copy, so changes take effect only once setItemMeta writes it
		// back.
		ItemMeta meta = item.getItemMeta();
		if (item.hasItemMeta()) {
			if (item.getItemMeta().hasLore()) {
				itemLore = (ArrayList<String>) item.getItemMeta().getLore();
			}
		}
		// Without existing lore, this line starts a new one-line lore.
		itemLore.add(loreLine);
		meta.setLore(itemLore);
		item.setItemMeta(meta);
	}
	
	/**
	 * Set the name easily of an item.
	 * @param item
	 * @param name
	 */
	public static void setName(ItemStack item, String name) {
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
	}
	
	public static void setLore(ItemStack item, ArrayList<String> newLore) {
		ItemMeta meta = item.getItemMeta();
		meta.setLore(newLore);
		item.setItemMeta(meta);
	}
	
	/**
	 * Add lore easily to an item at a given index.
	 * @param item
	 * @param loreLine
	 * @param index
	 */
	public static void addLoreIndex(ItemStack item, String loreLine, int index) {
		ArrayList<String> itemLore = new ArrayList<String>();
		ItemMeta meta = item.getItemMeta();
		if (item.hasItemMeta()) {
			if (item.getItemMeta().hasLore()) {
				itemLore = (ArrayList<String>) item.getItemMeta().getLore();
			}
		}
		// An index at or past the end becomes an append. For example, 3 lines and index 7 insert
		// at position 3.
		if (itemLore.size() <= index) {
			index = itemLore.size();
		}
		// On an empty lore the line is simply appended.
		if (itemLore.size() > 0) {
			itemLore.add(index, loreLine);
		} else {
			itemLore.add(loreLine);
		}
		meta.setLore(itemLore);
		item.setItemMeta(meta);
	}
	
	/**
	 * Remove lore easily from an item.
	 * @param item
	 * @param loreLine
	 */
	public static void removeLore(ItemStack item, String loreLine) {
		ArrayList<String> itemLore = new ArrayList<String>();
		ItemMeta meta = item.getItemMeta();
		if (item.hasItemMeta()) {
			if (item.getItemMeta().hasLore()) {
				itemLore = (ArrayList<String>) item.getItemMeta().getLore();
				
				// This loops over a copy so that removing from itemLore does not disturb the
				// iteration.
				ArrayList<String> list = new ArrayList<String>(itemLore); 
				for(String s:list){
					// This is a substring test, and only the first matching line is removed.
					if(s.contains(loreLine)){
						String remove = s;
						itemLore.remove(remove);
						break;
					}
				}
			}
		}
		// The meta is written back even when no line matched.
		meta.setLore(itemLore);
		item.setItemMeta(meta);
	}
	
	/**
	 * Remove lore easily from an item. This removes colors.
	 * @param item
	 * @param loreLine
	 */
	public static void removeLoreNoColor(ItemStack item, String loreLine) {
		ArrayList<String> itemLore = new ArrayList<String>();
		ItemMeta meta = item.getItemMeta();
		if (item.hasItemMeta()) {
			if (item.getItemMeta().hasLore()) {
				itemLore = (ArrayList<String>) item.getItemMeta().getLore();
				
				ArrayList<String> list = new ArrayList<String>(itemLore); 
				for(String s:list){
					// Colour codes are stripped from both sides first, so a red "Fire" line
					// matches "Fire".
					if(ChatColor.stripColor(s).contains(ChatColor.stripColor(loreLine))){
						String remove = s;
						itemLore.remove(remove);
						break;
					}
				}
			}
		}
		meta.setLore(itemLore);
		item.setItemMeta(meta);
	}
	
	/**
	 * Remove lore easily from an item. This removes colors. <b>This is very strict and easy to set up.</b>
	 * @param item
	 * @param loreLine
	 * @return If the item had the lore line.
	 */
	public static boolean removeLoreNoColorStrict(ItemStack item, String loreLine) {
		ArrayList<String> itemLore = new ArrayList<String>();
		ItemMeta meta = item.getItemMeta();
		boolean found = false;
		if (item.hasItemMeta()) {
			if (item.getItemMeta().hasLore()) {
				itemLore = (ArrayList<String>) item.getItemMeta().getLore();
				
				ArrayList<String> list = new ArrayList<String>(itemLore); 
				for(String s:list){
					// The whole line must match after colours are stripped. A partial match does
					// not count.
					if(ChatColor.stripColor(s).equals(ChatColor.stripColor(loreLine))){
						String remove = s;
						itemLore.remove(remove);
						found = true;
						break;
					}
				}
			}
		}
		meta.setLore(itemLore);
		item.setItemMeta(meta);
		// Returns true only when a line was actually removed.
		return found;
	}
	
	/**
	 * Check if an item has a lore line with a certain word/string in it.
	 * @param item
	 * @param stringcheck
	 * @return Whether if it has it.
	 */
	public static boolean hasLoreLine(ItemStack item, String stringcheck) {
		// A null item, or one without lore, gives false. Otherwise the first line containing the
		// text decides.
		if (item != null) {
			if (item.hasItemMeta()) {
				if (item.getItemMeta().hasLore()) {
					for (String s : item.getItemMeta().getLore()) {
						if (s.contains(stringcheck)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Check if an item has a lore line with a certain word/string in it. This removes colors.
	 * @param item
	 * @param stringcheck
	 * @return Whether if it has it.
	 */
	public static boolean hasLoreLineNoColor(ItemStack item, String stringcheck) {
		if (item != null) {
			if (item.hasItemMeta()) {
				if (item.getItemMeta().hasLore()) {
					for (String s : item.getItemMeta().getLore()) {
						// Both sides are stripped of colour before the substring test.
						if (ChatColor.stripColor(s).contains(ChatColor.stripColor(stringcheck))) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Check if an item has a lore line with a certain word/string in it. This removes colors. <b>This is very strict and easy to set up.</b>
	 * @param item
	 * @param stringcheck
	 * @return Whether if it has it.
	 */
	public static boolean hasLoreLineNoColorStrict(ItemStack item, String stringcheck) {
		if (item != null) {
			if (item.hasItemMeta()) {
				if (item.getItemMeta().hasLore()) {
					for (String s : item.getItemMeta().getLore()) {
						// The whole line must match after colours are stripped.
						if (ChatColor.stripColor(s).equals(ChatColor.stripColor(stringcheck))) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Check if an item has a lore.
	 * @param item
	 * @return Whether if it has it.
	 */
	public static boolean hasLore(ItemStack item) {
		if (item != null) {
			if (item.hasItemMeta()) {
				if (item.getItemMeta().hasLore()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Gets a lore line with a certain word/string in it.
	 * @param item
	 * @param stringcheck
	 * @return the lore line.
	 */
	public static String getLoreLine(ItemStack item, String stringcheck) {
		if (item != null) {
			if (item.hasItemMeta()) {
				if (item.getItemMeta().hasLore()) {
					for (String s : item.getItemMeta().getLore()) {
						// Returns the first matching line with its colours kept. Returns null when
						// nothing matches.
						if (s.contains(stringcheck)) {
							return s;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Gets a lore line with a certain word/string in it. This removes colors.
	 * @param item
	 * @param stringcheck
	 * @return the lore line.
	 */
	public static String getLoreLineNoColor(ItemStack item, String stringcheck) {
		if (item != null) {
			if (item.hasItemMeta()) {
				if (item.getItemMeta().hasLore()) {
					for (String s : item.getItemMeta().getLore()) {
						// The match ignores colours, but the returned line keeps its colour codes.
						if (ChatColor.stripColor(s).contains(ChatColor.stripColor(stringcheck))) {
							return s;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Gets a lore line with a certain word/string in it. This removes colors. <b>This is very strict and easy to set up.</b>
	 * @param item
	 * @param stringcheck
	 * @return the lore line.
	 */
	public static String getLoreLineNoColorStrict(ItemStack item, String stringcheck) {
		if (item != null) {
			if (item.hasItemMeta()) {
				if (item.getItemMeta().hasLore()) {
					for (String s : item.getItemMeta().getLore()) {
						if (ChatColor.stripColor(s).equals(ChatColor.stripColor(stringcheck))) {
							return s;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Gets the index of the last string inside a list/array that contains the target string.
	 * @param listValue
	 * @param targetString
	 * @return the index, or -1 if not found.
	 */
	public static int getListIndex(List<String> listValue, String targetString) {
		int targetIndex = -1;
		// There is no early exit, so later matches overwrite earlier ones. For example,
		// ["a","ab","b"] searched for "b" gives 2.
		for (int i = 0; i < listValue.size(); i++) {
			if (listValue.get(i).contains(targetString)) {
				targetIndex = i;
			}
		}
		
		return targetIndex;
	}
	
	/**
	 * Gets the index of a certain string inside a list/array. <b>This is very strict and easy to set up.</b>
	 * @param listValue
	 * @param targetString
	 * @return the index, or -1 if not found.
	 */
	public static int getListIndexStrict(List<String> listValue, String targetString) {
		int targetIndex = -1;
		// Like getListIndex, this returns the last equal entry rather than the first.
		for (int i = 0; i < listValue.size(); i++) {
			if (listValue.get(i).equals(targetString)) {
				targetIndex = i;
			}
		}
		
		return targetIndex;
	}
	
	/**
	 * A database for feed amount.
	 * @param material
	 * @return a number.
	 */
	public static int getFeedAmount(Material material) {
		// Checks run top to bottom and the first matching material wins. Materials not listed
		// return 0.
		if (material.equals(Material.BEETROOT))      { return 1; }
		if (material.equals(Material.POTATO))        { return 1; }
		if (material.equals(Material.CAKE))	    	 { return 2; }
		if (material.equals(Material.COOKIE)) 	     { return 2; }
		if (material.equals(Material.MELON))    	 { return 2; }
		if (material.equals(Material.CHICKEN))    	 { return 2; }
		if (material.equals(Material.COD))      	 { return 2; }
		if (material.equals(Material.TROPICAL_FISH)) { return 2; }
		if (material.equals(Material.SALMON))      	 { return 2; }
		if (material.equals(Material.PUFFERFISH))  	 { return 2; }
		if (material.equals(Material.MUTTON)) 		 { return 2; }
		
		if (material.equals(Material.SPIDER_EYE))    { return 3; }
		if (material.equals(Material.BEEF))    		 { return 3; }
		if (material.equals(Material.CARROT))        { return 3; }
		if (material.equals(Material.PORKCHOP))      { return 3; }
		if (material.equals(Material.RABBIT))    	 { return 3; }
		
		if (material.equals(Material.APPLE))    	 { return 4; }
		if (material.equals(Material.ROTTEN_FLESH))  { return 4; }
		if (material.equals(Material.GOLDEN_APPLE))  { return 4; }

		if (material.equals(Material.BAKED_POTATO))  { return 5; }
		if (material.equals(Material.BREAD))    	 { return 5; }
		if (material.equals(Material.COOKED_COD))    { return 5; }
		if (material.equals(Material.COOKED_SALMON)) { return 5; }
		if (material.equals(Material.COOKED_RABBIT)) { return 5; }
		
		if (material.equals(Material.BEETROOT_SOUP)) { return 6; }
		if (material.equals(Material.COOKED_CHICKEN)){ return 6; }
		if (material.equals(Material.COOKED_MUTTON)) { return 6; }
		if (material.equals(Material.GOLDEN_CARROT)) { return 6; }
		if (material.equals(Material.RABBIT_STEW)) 	 { return 10; }	
		
		if (material.equals(Material.COOKED_PORKCHOP)) { return 8; }
		if (material.equals(Material.PUMPKIN_PIE)) 	   { return 8;	 }
		if (material.equals(Material.COOKED_BEEF)) 	   { return 8; 	 }
		
		if (material.equals(Material.RABBIT_STEW)) 	   { return 10; 	 }
		
		return 0;
	}
	
	public static boolean isFuelSource(ItemStack item) {
		if (item.getType().equals(Material.COAL)) { return true; }
		// Any material whose name contains LOG counts, such as OAK_LOG or STRIPPED_BIRCH_LOG.
		if (item.getType().toString().contains("LOG")) { return true; }
		if (item.getType().equals(Material.OAK_PLANKS)) { return true; }
		if (item.getType().equals(Material.STICK)) { return true; }
		return false;
	}
	
	public static boolean isArmor(ItemStack item) {
		if (item != null) {
			// The name test covers every tier, such as IRON_BOOTS or DIAMOND_HELMET. A null item
			// gives false.
			String typeName = item.getType().toString();
			if (typeName.contains("BOOTS")) { return true; }
			if (typeName.contains("HELMET")) { return true; }
			if (typeName.contains("LEGGINGS")) { return true; }
			if (typeName.contains("CHESTPLATE")) { return true; }
		}
		return false;
	}
	
	public static boolean isOre(Block block) {
		// Only these block types count. Every other block gives false.
		if (block.getType().equals(Material.COAL_ORE)) { return true; }
		if (block.getType().equals(Material.GOLD_ORE)) { return true; }
		if (block.getType().equals(Material.IRON_ORE)) { return true; }
		if (block.getType().equals(Material.DIAMOND_ORE)) { return true; }
		if (block.getType().equals(Material.REDSTONE_ORE)) { return true; }
		if (block.getType().equals(Material.LAPIS_ORE)) { return true; }
		return false;
	}
	
	public static boolean isCookable(ItemStack item) {
		if (item.getType().equals(Material.IRON_ORE)) { return true; }
		if (item.getType().equals(Material.GOLD_ORE)) { return true; }
		if (item.getType().toString().contains("LOG")) { return true; }
		// Raw foods are accepted through isRaw, alongside iron ore, gold ore and logs.
		if (isRaw(item.getType()) == true) { return true; }
		return false;
	}
	
	public static boolean isRaw(Material material) {
		if (material.equals(Material.POTATO)) { return true; }
		if (material.equals(Material.CHICKEN)) { return true; }
		if (material.equals(Material.COD)) { return true; }
		if (material.equals(Material.MUTTON)) { return true; }
		
		if (material.equals(Material.BEEF)) { return true; }
		if (material.equals(Material.PORKCHOP)) { return true; }
		if (material.equals(Material.RABBIT)) { return true; }
		return false;
	}
	
	/**
	 * Check if an item has a name. Easy use, flexible, hard to set up. <b>This name checker has many option set up ranges.</b>
	 * @param item Item to checked.
	 * @param name The name to check
	 * @param strict Check if the item's name perfectly matches [true].
	 * @param colors Compare the names including their colors [true], or with colors stripped [false].
	 * @return if the items contains a name.
	 */
	public static boolean hasName(ItemStack item, String name, boolean strict, boolean colors) {
		if (item != null) {
			if (item.hasItemMeta()) {
				if (item.getItemMeta().hasDisplayName()) {
					// strict chooses equals over contains. With colors false, colour codes are
					// stripped from both names before comparing.
					if (strict == true) {
						if (colors== true) {
							if (item.getItemMeta().getDisplayName().equals(name)) {
								return true;
							}
						} else {
							if (ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals(ChatColor.stripColor(name))) {
								return true;
							}
						}
					} else {
						if (colors== true) {
							if (item.getItemMeta().getDisplayName().contains(name)) {
							return true;
							}
						} else {
							if (ChatColor.stripColor(item.getItemMeta().getDisplayName()).contains(ChatColor.stripColor(name))) {
								return true;
								}
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Set item stack new amount without using 3 lines of code.
	 * @param stack
	 * @param amount
	 * @return The same ItemStack.
	 */
	public static ItemStack setAmount(ItemStack stack, int amount) {
		// The same instance is changed and returned, so the caller's stack is modified.
		stack.setAmount(amount);
		return stack;
	}
	
	/**
	 * Create an item in one line of code.<br/>
	 * For Material.AIR no name or lore is applied.
	 * @param itemMaterial
	 * @param itemName (null) will skip if no name.
	 * @param itemLore (null) will skip if no lore.
	 * @return new generated item.
	 */
	public static ItemStack createItem(Material itemMaterial, String itemName, List<String> itemLore) {
    	ItemStack generatedItem = new ItemStack(itemMaterial);
    	// AIR has no item meta, so naming and lore are skipped for it.
    	if (itemMaterial != Material.AIR) {
	    	ItemMeta meta = generatedItem.getItemMeta();
	    	if (itemName != null) {
	    		meta.setDisplayName(itemName);
	    	}
	    	if (itemLore != null) {
	    		meta.setLore(itemLore);
	    	}
	    	generatedItem.setItemMeta(meta);
    	}
    	return generatedItem;
    }
	
	/**
	 * Each overload returns a new mutable list, ready for setLore or createItem.
	 */
	public static ArrayList<String> basicLore(String lore) {
		ArrayList<String> lores = new ArrayList<String>();
		lores.add(lore);
		return lores;
	}
	
	public static ArrayList<String> basicLore(String lore, String lore2) {
		ArrayList<String> lores = new ArrayList<String>();
		lores.add(lore);
		lores.add(lore2);
		return lores;
	}
	
	public static ArrayList<String> basicLore(String lore, String lore2, String lore3) {
		ArrayList<String> lores = new ArrayList<String>();
		lores.add(lore);
		lores.add(lore2);
		lores.add(lore3);
		return lores;
	}

	/**
	 * An empty inventory slot gives null or AIR. Both count as not valid.
	 */
	public static boolean isValid(ItemStack item) {
		return item != null && item.getType() != Material.AIR;
	}

}
