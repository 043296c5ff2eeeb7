/*
 * Defines the Enchanter Elise card. It spawns a named wandering trader at a random build location,
 * registers and tags it as a merchant, and replaces its trades with nine generated offers before
 * MASet.cleanupTrader. The first offer always trades lapis for emeralds. The other eight come from
 * a shuffled pool of enchanting blocks, books, enchanted books and MASet.addBlockHP's entries.
 * Enchanted book levels are rolled once per card play, and their emerald price scales with the
 * rolled level.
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

public class EnchantingElise extends MHCardEntry {

	public EnchantingElise() {
		super("Merchants & Allies", "Enchanter Elise", "Supply", 5, "Epic",
				"Summon a merchant who sells enchanting supplies. They also trade Emeralds for Lapis Lazuli.", null,
				null, 2, null);
		addEffect("Merchant");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation,
				EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Enchanter Elise");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));

		Merchant m = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		recipes.addAll(randomRecipePool(8));
		m.setRecipes(recipes);
		MASet.cleanupTrader(mPlayer, lent);
	}

	/**
	 * Builds the pool, shuffles it, then returns the lapis trade followed by amount offers from
	 * the front of the shuffled copy, refilling from the pool if amount exceeds its size.
	 */
	private ArrayList<MerchantRecipe> randomRecipePool(int amount) {
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();

		MASet.addMerch(new ItemStack(Material.ENCHANTING_TABLE), 1, 1, recipes, Material.EMERALD, 8);
		MASet.addMerch(new ItemStack(Material.LAPIS_LAZULI, 2), 2, 4, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.BOOKSHELF), 2, 4, recipes, Material.EMERALD, 2);
		MASet.addMerch(new ItemStack(Material.BOOK), 6, 12, recipes, Material.EMERALD, 2);
		addEnchanmentBook(Enchantment.DAMAGE_ALL, 4, 5, recipes);
		addEnchanmentBook(Enchantment.DAMAGE_ARTHROPODS, 3, 5, recipes);
		addEnchanmentBook(Enchantment.DAMAGE_UNDEAD, 3, 5, recipes);
		// These two have a maximum level of 1, so at level 1 their price is 16 emeralds.
		addEnchanmentBook(Enchantment.ARROW_INFINITE, 16, 1, recipes);
		addEnchanmentBook(Enchantment.MULTISHOT, 16, 1, recipes);
		addEnchanmentBook(Enchantment.PIERCING, 6, 4, recipes);
		addEnchanmentBook(Enchantment.PROTECTION_ENVIRONMENTAL, 4, 5, recipes);
		addEnchanmentBook(Enchantment.PROTECTION_PROJECTILE, 5, 5, recipes);
		addEnchanmentBook(Enchantment.THORNS, 3, 5, recipes);
		addEnchanmentBook(Enchantment.SWEEPING_EDGE, 4, 5, recipes);
		addEnchanmentBook(Enchantment.KNOCKBACK, 3, 3, recipes);

		MASet.addBlockHP(recipes);

		Collections.shuffle(recipes);
		ArrayList<MerchantRecipe> copyList = new ArrayList<MerchantRecipe>(recipes);
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		// Put straight into the returned list so it always leads and stays outside the shuffle.
		MASet.addMerch(new ItemStack(Material.EMERALD), 16, 32, returns, Material.LAPIS_LAZULI, 2);
		for (int i = 0; i < amount; i++) {
			if (copyList.size() <= 0) {
				copyList = new ArrayList<MerchantRecipe>(recipes);
			}
			returns.add(copyList.get(0));
			copyList.remove(0);
		}
		return returns;
	}

	/**
	 * Rolls a level from 1 to maxLevel with TUMaths.rollRange and sells the book for price * level
	 * emeralds; Sharpness with price 4 rolled at level 3 costs 12.
	 */
	private void addEnchanmentBook(Enchantment ench, int price, int maxLevel, ArrayList<MerchantRecipe> recipes) {
		int level = TUMaths.rollRange(1, maxLevel);
		ItemStack book1 = new ItemStack(Material.ENCHANTED_BOOK);
		EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book1.getItemMeta();
		// Stored as a book enchantment with the level restriction ignored, so an anvil can
		// transfer it.
		meta.addStoredEnchant(ench, level, true);
		// getItemMeta hands back a copy, so the stored enchantment only reaches the book once the
		// meta is set again.
		book1.setItemMeta(meta);
		MASet.addMerch(book1, 1, 1, recipes, Material.EMERALD, price * level);
	}

}
