/*
 * Card effect that summons a wandering trader on the player's team build map and stocks it with
 * eight randomly drawn cards for sale. cardEffects spawns and configures the entity. It then calls
 * randomRecipePool, which calls addRandomCard once per slot; each call draws a card, prices it by
 * rarity and appends a recipe through MASet.addMerch. The finished list replaces the trader's
 * recipes before the entity is passed to MASet.cleanupTrader.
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DealerDanTrader extends MHCardEntry {

	public DealerDanTrader() {
		super("Merchants & Allies", "Dealer Dan", "Supply", 1, "Epic", "Summon a merchant who sells a variety of cards which are placed in your hand.", null, null, 2, null);
		addEffect("Merchant");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		spawnLocation.setY(spawnLocation.getY() + 1d);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Dealer Dan");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));

		// Slowness with amplifier 2 for 72000 ticks (an hour at 20 ticks per second), with ambient
		// and particles off, slows the trader heavily for its lifetime.
		lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 72000, 2, false, false));

		// The cast holds because a Bukkit wandering trader is a Merchant as well as a
		// LivingEntity.
		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		recipes.addAll(randomRecipePool(8));
		trader.setRecipes(recipes);

		MASet.cleanupTrader(mPlayer, lent);

	}

	private ArrayList<MerchantRecipe> randomRecipePool(int amount) {
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		for (int i = 0; i < amount; i++) {
			addRandomCard(returns);
		}
		return returns;

	}

	private void addRandomCard(ArrayList<MerchantRecipe> recipes) {
		// Each slot calls randomCard separately, with both arguments null.
		MHCard card = MHCardIndex.randomCard(null, null);

		// Any rarity not matched below keeps price 2, and each listed rarity doubles the last: a
		// Legendary card ends at 16, passed with EMERALD to addMerch.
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
		MASet.addMerch(MHCardIndex.getItemCard(card, true), 1, 1, recipes, Material.EMERALD, price);

	}

}
