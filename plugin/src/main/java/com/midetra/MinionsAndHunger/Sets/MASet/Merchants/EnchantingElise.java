/*
 * Spawns a named, slowed wandering trader on the player's team build map and stocks it with
 * enchanting supplies and enchanted books. randomRecipePool builds a pool of fixed supply trades,
 * one book per listed enchantment with a freshly rolled level, and the MASet.addBlockHP entries.
 * It shuffles that pool and draws eight offers after one fixed emeralds-for-lapis trade. Because
 * levels are rolled each time the pool is built, every play of the card can give the same
 * enchantment a different level and price.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Merchants;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EnchantingElise extends MHCardEntry{
	public EnchantingElise() {
		super("Merchants & Allies", "Enchanter Elise", "Supply", 5, "Epic", "Summon a merchant who sells enchanting supplies. They also trade Emeralds for Lapis Lazuli.", null, null, 2, null);
		addEffect("Merchant");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Enchanter Elise");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(),"Merchant"));
		lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 72000, 2, false, false));
		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		recipes.addAll(randomRecipePool(8));
		trader.setRecipes(recipes);
		MASet.cleanupTrader(mPlayer, lent);
	}
	private ArrayList<MerchantRecipe> randomRecipePool(int amount){
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		MASet.addMerch(new ItemStack(Material.ENCHANTING_TABLE), 1, 1, recipes, Material.EMERALD, 8);
		MASet.addMerch(new ItemStack(Material.LAPIS_LAZULI,2), 2, 4, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.BOOKSHELF), 2, 4, recipes, Material.EMERALD, 2);
		MASet.addMerch(new ItemStack(Material.BOOK), 6, 12, recipes, Material.EMERALD, 2);
		MASet.addMerch(new ItemStack(Material.EXPERIENCE_BOTTLE,2), 32, 32, recipes, Material.EMERALD, 1);
		// The two numbers are the emerald price per level and the highest level that can be
		// rolled; Infinity and Multishot have a maximum of 1, so they are always level 1 at 16
		// emeralds.
		addEnchanmentBook(Enchantment.DAMAGE_ALL, 4, 5, recipes);
		addEnchanmentBook(Enchantment.DAMAGE_ARTHROPODS, 3, 5, recipes);
		addEnchanmentBook(Enchantment.DAMAGE_UNDEAD, 3, 5, recipes);
		addEnchanmentBook(Enchantment.ARROW_INFINITE, 16, 1, recipes);
		addEnchanmentBook(Enchantment.MULTISHOT, 16, 1, recipes);
		addEnchanmentBook(Enchantment.PIERCING, 6, 4, recipes);
		addEnchanmentBook(Enchantment.PROTECTION_ENVIRONMENTAL, 4, 5, recipes);
		addEnchanmentBook(Enchantment.PROTECTION_PROJECTILE, 5, 5, recipes);
		addEnchanmentBook(Enchantment.THORNS, 3, 5, recipes);
		addEnchanmentBook(Enchantment.SWEEPING_EDGE, 4, 5, recipes);
		addEnchanmentBook(Enchantment.KNOCKBACK, 3, 3, recipes);
		MASet.addBlockHP(recipes);
		// Books are built for every enchantment before the shuffle, so a level is rolled even for
		// books that are not drawn.
		Collections.shuffle(recipes);
		ArrayList<MerchantRecipe> copyList = new ArrayList<MerchantRecipe>(recipes);
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		// This trade is placed in returns before the draw, so it always leads the offer list.
		MASet.addMerch(new ItemStack(Material.EMERALD), 16, 32, returns, Material.LAPIS_LAZULI, 2);
		for(int i = 0; i < amount; i ++) {
			// Refilling from the same shuffled pool means a pool shorter than amount repeats its
			// offers in the same order.
			if(copyList.size() <= 0) {
				copyList = new ArrayList<MerchantRecipe>(recipes);
			}
			returns.add(copyList.get(0));
			copyList.remove(0);
		}
		return returns;
	}
	/**
	 * Rolls a level from 1 to maxLevel with TUMaths.rollRange and charges price times level:
	 * DAMAGE_ALL with price 4 and a rolled level of 3 costs 12 emeralds.
	 */
	private void addEnchanmentBook(Enchantment ench, int price, int maxLevel, ArrayList<MerchantRecipe> recipes) {
		int level = TUMaths.rollRange(1, maxLevel);
		ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
		// The enchantment is stored on the book with level restrictions ignored, so it can be
		// applied to gear in an anvil.
		EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
		meta.addStoredEnchant(ench, level, true);
		book.setItemMeta(meta);
		// Each book becomes its own offer, with both addMerch bounds set to 1.
		MASet.addMerch(book, 1, 1, recipes, Material.EMERALD, price * level);
	}
}
