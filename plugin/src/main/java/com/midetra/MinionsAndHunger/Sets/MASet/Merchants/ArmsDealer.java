/*
 * Spawns a named, slowed wandering trader on the player's team build map and stocks it with weapon
 * and armor trades. cardEffects spawns and tags the entity, then takes its offer list from
 * randomRecipePool. That method puts one fixed emeralds-for-gold-ingot trade first, then draws
 * eight offers from a shuffled pool of iron and diamond gear plus the MASet.addBlockHP entries.
 * MASet.cleanupTrader receives the entity only after its recipes are set.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Merchants;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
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

public class ArmsDealer extends MHCardEntry{

	public ArmsDealer() {
		super("Merchants & Allies", "Arms Dealer", "Supply", 2, "Rare", "Summon a merchant who has gear for sale! They also trade Emeralds for Gold Ingots.", null, null, 2, null);
		addEffect("Merchant");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Arms Dealer");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(),"Merchant"));
		// Slowness III for 72000 ticks, one hour at 20 ticks per second, with the ambient and
		// particle flags both off.
		lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 72000, 2, false, false));
		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		recipes.addAll(randomRecipePool(8));
		trader.setRecipes(recipes);
		MASet.cleanupTrader(mPlayer, lent);
	}
	/**
	 * The last addMerch argument is the emerald cost, scaled by material and slot: a diamond
	 * chestplate costs 10 while an iron one costs 6.
	 */
	private ArrayList<MerchantRecipe> randomRecipePool(int amount){
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		MASet.addMerch(new ItemStack(Material.IRON_SWORD), 1, 1, recipes, Material.EMERALD, 2);
		MASet.addMerch(new ItemStack(Material.IRON_AXE), 1, 1, recipes, Material.EMERALD, 2);
		MASet.addMerch(new ItemStack(Material.DIAMOND_SWORD), 1, 1, recipes, Material.EMERALD, 5);
		MASet.addMerch(new ItemStack(Material.DIAMOND_AXE), 1, 1, recipes, Material.EMERALD, 5);
		MASet.addMerch(new ItemStack(Material.DIAMOND_HELMET), 1, 1, recipes, Material.EMERALD, 5);
		MASet.addMerch(new ItemStack(Material.DIAMOND_CHESTPLATE), 1, 1, recipes, Material.EMERALD, 10);
		MASet.addMerch(new ItemStack(Material.DIAMOND_LEGGINGS), 1, 1, recipes, Material.EMERALD, 7);
		MASet.addMerch(new ItemStack(Material.DIAMOND_BOOTS), 1, 1, recipes, Material.EMERALD, 4);
		MASet.addMerch(new ItemStack(Material.IRON_HELMET), 1, 1, recipes, Material.EMERALD, 4);
		MASet.addMerch(new ItemStack(Material.IRON_CHESTPLATE), 1, 1, recipes, Material.EMERALD, 6);
		MASet.addMerch(new ItemStack(Material.IRON_LEGGINGS), 1, 1, recipes, Material.EMERALD, 4);
		MASet.addMerch(new ItemStack(Material.IRON_BOOTS), 1, 1, recipes, Material.EMERALD, 3);
		MASet.addMerch(new ItemStack(Material.SHIELD), 1, 1, recipes, Material.EMERALD, 2);
		MASet.addBlockHP(recipes);
		// The shuffle decides which gear is offered; the loop takes entries from the front of a
		// copy so the shuffled order itself stays intact for refills.
		Collections.shuffle(recipes);
		ArrayList<MerchantRecipe> copyList = new ArrayList<MerchantRecipe>(recipes);
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		// Added before the draw, this trade always heads the list; its two bounds are 16 and 32,
		// against 2 and 4 for the same trade in Dealer Dan.
		MASet.addMerch(new ItemStack(Material.EMERALD), 16, 32, returns, Material.GOLD_INGOT, 1);
		for(int i = 0; i < amount; i ++) {
			// When the copy runs out before amount draws, it is rebuilt from the same shuffled
			// list, so a small pool repeats its offers in the same order.
			if(copyList.size() <= 0) {
				copyList = new ArrayList<MerchantRecipe>(recipes);
			}
			returns.add(copyList.get(0));
			copyList.remove(0);
		}
		return returns;
	}
}
