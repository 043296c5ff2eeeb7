/*
 * Defines the Dealer Dan card. It spawns a named wandering trader in the team's build area, then
 * registers and tags it like the other merchants. Its trades are eight card items bought with
 * emeralds. Each offer is an independent random card from MHCardIndex, priced by rarity, so the
 * same card can appear more than once, and no emerald-back trade is added.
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
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.metadata.FixedMetadataValue;

public class DealerDanTrader extends MHCardEntry {

	public DealerDanTrader() {
		super("Merchants & Allies", "Dealer Dan", "Supply", 1, "Epic",
				"Summon a merchant who sells a variety of cards which are placed in your hand.", null, null, 2, null);
		addEffect("Merchant");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation,
				EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Dealer Dan");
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
	 * Each pick is drawn on its own, so duplicates are possible, and the list holds exactly amount
	 * offers with no fixed leading trade.
	 */
	private ArrayList<MerchantRecipe> randomRecipePool(int amount) {
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		for (int i = 0; i < amount; i++) {
			addRandomCard(returns);
		}
		return returns;
	}

	private void addRandomCard(ArrayList<MerchantRecipe> recipes) {
		MHCard card = MHCardIndex.randomCard(null, null);
		// The base price is 2 emeralds for any other rarity; Rare costs 4, Epic 8 and Legendary
		// 16, each double the last.
		int price = 2;
		if (card.getRarity().equals("Rare")) {
			price = 4;
		}
		if (card.getRarity().equals("Epic")) {
			price = 8;
		}
		if (card.getRarity().equals("Legendary")) {
			price = 16;
		}

		// The card is sold as the item that MHCardIndex.getItemCard builds, for price emeralds.
		MASet.addMerch(MHCardIndex.getItemCard(card, true), 1, 1, recipes, Material.EMERALD, price);
	}

}
