/*
 * Spawns a named, slowed wandering trader on the player's team build map whose offers are card
 * items rather than gear. randomRecipePool asks MHCardIndex.randomCard for one card per draw and
 * prices it by rarity through addRandomCard. cardEffects then appends a single
 * emeralds-for-gold-ingot trade after the eight card offers before setting them on the trader. The
 * draws are independent, so nothing here stops the same card being offered twice.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Merchants;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;

import java.util.ArrayList;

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

public class DealerDanTrader extends MHCardEntry{

	public DealerDanTrader() {
		super("Merchants & Allies", "Dealer Dan", "Supply", 1, "Epic", "Summon a merchant who sells a variety of cards which are placed in your hand. They also trade Emeralds for Gold Ingots.", null, null, 2, null);
		addEffect("Merchant");
	}
	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Dealer Dan");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(),"Merchant"));
		lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 72000, 2, false, false));
		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		recipes.addAll(randomRecipePool(8));
		// Unlike the other merchants, this exchange trade comes last, after the card offers.
		MASet.addMerch(new ItemStack(Material.EMERALD), 2, 4, recipes, Material.GOLD_INGOT, 1);
		trader.setRecipes(recipes);
		MASet.cleanupTrader(mPlayer, lent);
	}
	private ArrayList<MerchantRecipe> randomRecipePool(int amount){
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		for(int i = 0; i < amount; i ++) {
			addRandomCard(returns);
		}
		return returns;
	}
	/**
	 * The price doubles with each rarity step: 4 for Rare, 8 for Epic and 16 for Legendary, so a
	 * Legendary card costs 16 emeralds.
	 */
	private void addRandomCard(ArrayList<MerchantRecipe> recipes) {
		MHCard card = MHCardIndex.randomCard(null, null);
		// Any rarity string not matched below, including a different capitalisation such as
		// "rare", keeps this base price of 2.
		int price = 2;
		if(card.getRarity().equals("Rare"))price = 4;
		if(card.getRarity().equals("Epic"))price = 8;
		if(card.getRarity().equals("Legendary"))price = 16;
		MASet.addMerch(MHCardIndex.getItemCard(card, true), 1, 1, recipes, Material.EMERALD, price);
	}
}
