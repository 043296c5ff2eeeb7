/*
 * Card entry that spawns a named wandering trader on the playing team's build map, selling
 * building and utility blocks for emeralds. Its trade list always starts with three trades that
 * pay emeralds for andesite, diorite or granite. These are followed by eight picks taken from a
 * shuffled pool of sell trades.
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

public class RoamingMason extends MHCardEntry{

	public RoamingMason() {
		super("Merchants & Allies", "Roaming Mason", "Supply", 3, "Rare", "Summon a merchant who sells base building materials. They also trade Emeralds for some stone materials.", null, null, 2, null);
		addEffect("Merchant");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer,  MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		
		spawnLocation.setY(spawnLocation.getY()+1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE+""+ChatColor.BOLD+"Roaming Mason");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		
		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));
		
		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		recipes.addAll(randomRecipePool(8));
				
		trader.setRecipes(recipes);
		
		MASet.cleanupTrader(mPlayer, lent);
	}
	
	
	/**
	 * Returns the three stone-for-emerald trades plus amount trades taken from the front of the
	 * shuffled pool. With amount 8, the trader shows 11 trades.
	 */
	private ArrayList<MerchantRecipe> randomRecipePool(int amount) {
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		//Items
		MASet.addMerch(new ItemStack(Material.BLAST_FURNACE), 1, 1, recipes, Material.EMERALD, 6);
		MASet.addMerch(new ItemStack(Material.SMOKER), 1, 1, recipes, Material.EMERALD, 3);
		MASet.addMerch(new ItemStack(Material.CAMPFIRE), 1, 1, recipes, Material.EMERALD, 2);
		MASet.addMerch(new ItemStack(Material.FURNACE), 1, 1, recipes, Material.EMERALD, 2);
		MASet.addMerch(new ItemStack(Material.ANVIL), 1, 1, recipes, Material.EMERALD, 4);
		MASet.addMerch(new ItemStack(Material.PISTON), 1, 1, recipes, Material.EMERALD, 2);
		
		MASet.addMerch(new ItemStack(Material.COBBLESTONE, 5), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.STONE, 5), 4, 8, recipes, Material.EMERALD, 2);
		MASet.addMerch(new ItemStack(Material.SMOOTH_STONE, 5), 1, 2, recipes, Material.EMERALD, 4);
		MASet.addMerch(new ItemStack(Material.BRICKS, 2), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.STONE_BRICKS, 3), 4, 8, recipes, Material.EMERALD, 1);
		
		MASet.addMerch(new ItemStack(Material.SANDSTONE, 4), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.OBSIDIAN), 4, 8, recipes, Material.EMERALD, 1);
		
		MASet.addMerch(new ItemStack(Material.OAK_LOG, 4), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.SHEARS), 1, 1, recipes, Material.EMERALD, 1);
		
		// This is called on the pool before the shuffle and before the emerald trades are created,
		// so the emerald trades are never passed to it.
		MASet.addBlockHP(recipes);
		
		Collections.shuffle(recipes);
		// Picks are taken from a copy so the full pool stays intact for refilling.
		ArrayList<MerchantRecipe> copyList = new ArrayList<MerchantRecipe>(recipes);
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		
		// Here emerald is the result and the stone type is the price material, the reverse of the
		// trades above. These go into returns first, so they always appear before the random
		// picks.
		MASet.addMerch(new ItemStack(Material.EMERALD), 16, 32, returns, Material.ANDESITE, 2);
		MASet.addMerch(new ItemStack(Material.EMERALD), 16, 32, returns, Material.DIORITE, 2);
		MASet.addMerch(new ItemStack(Material.EMERALD), 16, 32, returns, Material.GRANITE, 2);
		
		for(int i=0;i<amount;i++) {
			// When amount exceeds the pool size, the copy is refilled from the same shuffled order
			// without a new shuffle, so trades repeat in the same sequence.
			if(copyList.size()<=0) copyList = new ArrayList<MerchantRecipe>(recipes);
			returns.add(copyList.get(0));
			copyList.remove(0);
		}
		return returns;
	}
}
