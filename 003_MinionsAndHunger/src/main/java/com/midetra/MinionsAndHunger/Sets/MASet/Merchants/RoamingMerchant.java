/*
 * Spawns a slowed, named wandering trader on the player's team build map when this card is played
 * and gives it a random shop. randomRecipePool lists seventeen emerald-priced goods, tags block
 * results with their Block HP, shuffles them, and deals out the requested number after a fixed
 * trade that buys emeralds with gold ingots. In debug mode the player is told the spawn point and
 * a green firework marks it.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Merchants;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHMap;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class RoamingMerchant extends MHCardEntry {
	
	public RoamingMerchant() {
		super("Merchants & Allies", "Roaming Merchant", "Supply", 1, "Common", "Summon a merchant who sells a variety of items.  They also trade Emeralds for Gold Ingots.", null, null, 2, null);
		addEffect("Merchant");
	}
	
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Roaming Merchant");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));
		lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 72000, 2, false, false));
		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		Material tradeMaterial = Material.EMERALD;
		// With amount 8 the trader ends up with 9 recipes: the gold-for-emerald trade first, then
		// 8 goods.
		recipes.addAll(randomRecipePool(tradeMaterial, 8));
		trader.setRecipes(recipes);

		if (mPlayer.inDebug()) {
			mPlayer.sendMessage("Spawned at: " + spawnLocation);
			TUMaths.spawnFireWork(spawnLocation, 3, Color.GREEN, FireworkEffect.Type.BALL);
		}
		// Cleanup runs last, after trades and debug output are in place.
		MASet.cleanupTrader(mPlayer, lent);
	}
	
	private ArrayList<MerchantRecipe> randomRecipePool(Material priceType, int amount) {
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		
		MASet.addMerch(new ItemStack(Material.IRON_INGOT), 4, 16, recipes, priceType, 1);
		MASet.addMerch(new ItemStack(Material.BRICKS), 4, 16, recipes, priceType, 1);
		MASet.addMerch(new ItemStack(Material.COBBLESTONE, 4), 4, 16, recipes, priceType, 1);
		MASet.addMerch(new ItemStack(Material.COAL), 4, 16, recipes, priceType, 1);
		MASet.addMerch(new ItemStack(Material.GOLD_INGOT), 4, 16, recipes, priceType, 1);
		
		MASet.addMerch(new ItemStack(Material.SHIELD), 1, 1, recipes, priceType, 2);
		MASet.addMerch(new ItemStack(Material.IRON_SWORD), 1, 1, recipes, priceType, 3);
		MASet.addMerch(new ItemStack(Material.IRON_AXE), 1, 1, recipes, priceType, 3);
		MASet.addMerch(new ItemStack(Material.IRON_SHOVEL), 1, 1, recipes, priceType, 1);
		
		MASet.addMerch(new ItemStack(Material.APPLE), 2, 8, recipes, priceType, 1);
		MASet.addMerch(new ItemStack(Material.PORKCHOP), 2, 8, recipes, priceType, 1);
		MASet.addMerch(new ItemStack(Material.COOKED_PORKCHOP), 2, 8, recipes, priceType, 2);
		
		MASet.addMerch(new ItemStack(Material.BLAST_FURNACE), 1, 1, recipes, priceType, 8);
		MASet.addMerch(new ItemStack(Material.SMOKER), 1, 1, recipes, priceType, 4);
		
		MASet.addMerch(new ItemStack(Material.BOW), 1, 1, recipes, priceType, 4);
		MASet.addMerch(new ItemStack(Material.ARROW, 8), 4, 8, recipes, priceType, 1);
		MASet.addMerch(new ItemStack(Material.LANTERN), 1, 1, recipes, priceType, 3);
		
		// Only block results, such as bricks or cobblestone, get a Block HP line, with the value
		// looked up per material from MHMap.
		for (MerchantRecipe recipe : new ArrayList<MerchantRecipe>(recipes)) {
			if (recipe.getResult().getType().isBlock()) {
				TUItems.addLore(recipe.getResult(), ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(recipe.getResult().getType()));
			}
		}
		
		// Shuffling once here fixes the deal order, so a refill later repeats the same sequence.
		Collections.shuffle(recipes);
		
		ArrayList<MerchantRecipe> copyList = new ArrayList<MerchantRecipe>(recipes);
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		// This exchange is added before the loop, so it always sits first and does not count
		// toward amount.
		MASet.addMerch(new ItemStack(Material.EMERALD), 16, 32, returns, Material.GOLD_INGOT, 2);	
		
		int i = 0;
		while (i < amount) {
			// When amount exceeds the 17 goods, the pool is refilled from the shuffled list and
			// goods repeat: amount 20 deals all 17, then the first 3 again.
			if (copyList.size() <= 0) {
				copyList = new ArrayList<MerchantRecipe>(recipes);
			}
			returns.add(copyList.get(0));
			copyList.remove(0);
			i++;
		}
		
		return returns;
	}
}
