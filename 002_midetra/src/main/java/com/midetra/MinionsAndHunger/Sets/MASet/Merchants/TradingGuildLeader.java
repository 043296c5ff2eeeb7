/*
 * Card entry that spawns a named wandering trader on the playing team's build map. Each of its
 * eight trades sells a randomly rolled card that has the "Merchant" effect, priced in emeralds by
 * that card's rarity.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Merchants;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.metadata.FixedMetadataValue;

public class TradingGuildLeader extends MHCardEntry{

	public TradingGuildLeader() {
		super("Merchants & Allies", "Trading Guild Leader", "Supply", 1, "Epic", "A merchant who sells merchant cards.", null, null, 2, null);
		addEffect("Merchant");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer,  MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		
		spawnLocation.setY(spawnLocation.getY()+1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE+""+ChatColor.BOLD+"Trading Guild Leader");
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
	 * Each of the amount rolls is independent, so the same card can appear in several trades.
	 */
	private ArrayList<MerchantRecipe> randomRecipePool(int amount) {
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		
		for(int i=0;i<amount;i++) {
			addRandomCard(returns);
		}
		
		return returns;
	}
	
	private void addRandomCard(ArrayList<MerchantRecipe> recipes) {
		// The filtered list is rebuilt from the full card index on every call, once per trade.
		ArrayList<MHCard> merchants = new ArrayList<MHCard>();
		
		for(MHCard card: MHCardIndex.getAllDisplayCards()) {
			if(card.hasEffect("Merchant")) merchants.add(card);
		}
		
		MHCard rolled = merchants.get(TUMaths.rollRange(0, (merchants.size()-1)));
		// Price by rarity: 2 emeralds for any rarity not listed (Common, for example), 4 for Rare,
		// 8 for Epic and 16 for Legendary. Each check is an exact, case-sensitive string match.
		int price = 2;
		if(rolled.getRarity().equals("Rare")) price = 4;
		if(rolled.getRarity().equals("Epic")) price = 8;
		if(rolled.getRarity().equals("Legendary")) price = 16;
		
		MASet.addMerch(MHCardIndex.getItemCard(rolled, true), 1, 1, recipes, Material.EMERALD, price);
			
	}
}
