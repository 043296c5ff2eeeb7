/*
 * Plays the Mercenary Leader card by spawning a slowed, named wandering trader whose offers are
 * mercenary card items priced in gold ingots, plus one offer pairing gold ingots with emeralds.
 * randomRecipePool fills the card offers by calling addRandomCard once for each slot.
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MercenaryLeader extends MHCardEntry {
	
	public MercenaryLeader() {
		super("Merchants & Allies", "Mercenary Leader", "Supply", 1, "Epic", 
				"Summon a merchant who sells Mercenary cards which are placed "
				+ "in your hand. They also trade Emeralds for Gold Ingots.", null, null, 2, null);
		addEffect("Merchant");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		// Places the trader one block above the location returned by the team's build map.
		spawnLocation.setY(spawnLocation.getY() + 1);
		final LivingEntity lent = (LivingEntity) spawnLocation.getWorld()
				.spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Mercenary Leader");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

		lent.setMetadata(
				"Merchant", 
				new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));

		lent.addPotionEffect(
				new PotionEffect(
						PotionEffectType.SLOW, 72000, 2, false, false));

		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		// Eight card offers come first and the gold ingot offer is appended last, which makes nine
		// trades.
		recipes.addAll(randomRecipePool(8));
		MASet.addMerch(new ItemStack(Material.GOLD_INGOT), 2, 4, recipes, Material.EMERALD, 1);
		trader.setRecipes(recipes);

		MASet.cleanupTrader(mPlayer, lent);
	}
	
	private ArrayList<MerchantRecipe> randomRecipePool(int amount) {
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		// Each slot is rolled on its own, so the same card can appear in several offers.
		for (int i = 0; i < amount; i++) addRandomCard(returns);
		return returns;
	}
	
	private void addRandomCard(ArrayList<MerchantRecipe> recipes) {
		MHCard card = null;
		// The roll picks the card and overrides max and price from their default of 1. Roll 0
		// gives Novice Mercenary at price 1 with max from rollRange(1, 3). Rolls 1 and 2 give
		// Ranger and Veteran at price 2 with max from rollRange(1, 2). Roll 3 gives Gold Company
		// at price 3 with max 1.
		int rolled = TUMaths.rollRange(0, 3);
		int min = 1;
		int max = 1;
		int price = 1;
		if (rolled == 0) {
			card = MHCardIndex.getDisplayCard("Novice Mercenary", false);
			max = TUMaths.rollRange(1, 3);
		}
		if (rolled == 1) {
			card = MHCardIndex.getDisplayCard("Mercenary Ranger", false);
			max = TUMaths.rollRange(1, 2);
			price = 2;
		}
		if (rolled == 2) {
			card = MHCardIndex.getDisplayCard("Veteran Mercenary", false);
			max = TUMaths.rollRange(1, 2);
			price = 2;
		}
		if (rolled == 3) {
			card = MHCardIndex.getDisplayCard("Gold Company", false);
			price = 3;
		}
		
		// For example, roll 1 yields a Mercenary Ranger item with counts 1 and rollRange(1, 2),
		// paid with 2 gold ingots.
		MASet.addMerch(MHCardIndex.getItemCard(card, true), min, max, recipes, Material.GOLD_INGOT, price);
	}

}
