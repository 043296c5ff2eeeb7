/*
 * Spawns a named, slowed wandering trader at a random spot on the player's team build map and
 * gives it a custom offer list of brewing ingredients. cardEffects sets up and registers the
 * entity, and randomRecipePool builds the offers. Three fixed trades always come first, followed
 * by eight drawn from a shuffled pool of ingredient trades plus whatever MASet.addBlockHP adds.
 * The finished list replaces the trader's offers through setRecipes, and only then is the entity
 * handed to MASet.cleanupTrader.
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

public class Alchemist extends MHCardEntry{

	public Alchemist() {
		super("Merchants & Allies", "Alchemist", "Supply", 3, "Rare", "Summon a merchant who has potion ingredients for sale. They also trade Emeralds for Redstone.", null, null, 2, null);
		addEffect("Merchant");
	}
	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		// Raising the location by one block puts the spawn above the chosen build location rather
		// than inside it.
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Alchemist");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(),"Merchant"));
		// The cast holds because a wandering trader is a Merchant; setRecipes below replaces
		// whatever offers it spawned with.
		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		// 72000 ticks is one hour at 20 ticks per second, amplifier 2 is Slowness III, and the two
		// false flags make the effect non-ambient with no particles.
		lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 72000, 2, false, false));
		recipes.addAll(randomRecipePool(8));
		trader.setRecipes(recipes);
		MASet.cleanupTrader(mPlayer, lent);
	}
	/**
	 * The last argument of each MASet.addMerch call is the cost in the named material, so
	 * glowstone dust costs 6 emeralds and a blaze rod 4.
	 */
	private ArrayList<MerchantRecipe> randomRecipePool(int amount){
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		MASet.addMerch(new ItemStack(Material.REDSTONE,2), 1, 3, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.GLOWSTONE_DUST), 1, 1, recipes, Material.EMERALD, 6);
		MASet.addMerch(new ItemStack(Material.GUNPOWDER), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.SUGAR), 1, 3, recipes, Material.EMERALD, 8);
		MASet.addMerch(new ItemStack(Material.RABBIT_FOOT), 1, 2, recipes, Material.EMERALD, 4);
		MASet.addMerch(new ItemStack(Material.BLAZE_POWDER), 1, 3, recipes, Material.EMERALD, 3);
		MASet.addMerch(new ItemStack(Material.GLISTERING_MELON_SLICE), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.SPIDER_EYE), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.GHAST_TEAR), 1, 2, recipes, Material.EMERALD, 5);
		MASet.addMerch(new ItemStack(Material.MAGMA_CREAM), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.PUFFERFISH), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.GOLDEN_CARROT), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.PHANTOM_MEMBRANE), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.FERMENTED_SPIDER_EYE), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.GLASS_BOTTLE,2), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.BLAZE_ROD), 1, 1, recipes, Material.EMERALD, 4);
		MASet.addBlockHP(recipes);
		// Shuffling before the copy gives each spawn a different selection, since the draw loop
		// always takes from the front.
		Collections.shuffle(recipes);
		ArrayList<MerchantRecipe> copyList = new ArrayList<MerchantRecipe>(recipes);
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		// These three trades go into returns before the loop, so they always sit at the top of the
		// offer list, ahead of the random ones.
		MASet.addMerch(new ItemStack(Material.EMERALD), 16, 32, returns, Material.REDSTONE, 3);
		MASet.addMerch(new ItemStack(Material.BREWING_STAND), 1, 1, returns, Material.EMERALD, 6);
		MASet.addMerch(new ItemStack(Material.NETHER_WART), 4, 8, returns, Material.EMERALD, 1);
		for(int i = 0; i < amount; i ++) {
			// If amount is larger than the pool, the copy is rebuilt from the same shuffled list,
			// so offers start repeating in the same order.
			if(copyList.size() <= 0) {
				copyList = new ArrayList<MerchantRecipe>(recipes);
			}
			returns.add(copyList.get(0));
			copyList.remove(0);
		}
		return returns;
	}

}
