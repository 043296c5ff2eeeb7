/*
 * Card effect that summons a wandering trader stocked with eight randomly chosen mercenary cards,
 * each sold for gold ingots. cardEffects spawns and configures the entity in the same order as the
 * other merchant cards. It then fills the trades through randomRecipePool, which calls
 * addRandomCard once per slot. Each call rolls one of four named cards and sets the price and the
 * max value passed to MASet.addMerch.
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MercenaryLeader extends MHCardEntry {

	public MercenaryLeader() {
		super("Merchants & Allies", "Mercenary Leader", "Supply", 1, "Epic", "Summon a merchant who sells Mercenary cards which are placed in your hand.", null, null, 2, null);
		addEffect("Merchant");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		spawnLocation.setY(spawnLocation.getY() + 1d);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Mercenary Leader");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));

		lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 72000, 2, false, false));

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
		MHCard card = null;

		// rolled from 0 to 3 picks the card. min stays 1, and only max and price change per
		// branch. For example, a roll of 0 gives Novice Mercenary at price 1 with max rolled from
		// 1 to 3. A roll of 3 gives Gold Company at price 3 with max left at 1.
		int rolled = TUMaths.rollRange(0, 3);
		int min = 1;
		int max = 1;
		int price = 1;
		if (rolled == 0) {
			// Novice Mercenary
			card = MHCardIndex.getDisplayCard("Novice Mercenary", false);
			max = TUMaths.rollRange(1, 3);
		}
		if (rolled == 1) {
			// Mercenary Ranger
			card = MHCardIndex.getDisplayCard("Mercenary Ranger", false);
			max = TUMaths.rollRange(1, 2);
			price = 2;
		}
		if (rolled == 2) {
			// Veteran Mercenary
			card = MHCardIndex.getDisplayCard("Veteran Mercenary", false);
			max = TUMaths.rollRange(1, 2);
			price = 2;
		}
		if (rolled == 3) {
			// Gold Company
			card = MHCardIndex.getDisplayCard("Gold Company", false);
			price = 3;
		}

		// Unlike the Dealer Dan card, the currency material passed here is GOLD_INGOT.
		MASet.addMerch(MHCardIndex.getItemCard(card, true), min, max, recipes, Material.GOLD_INGOT, price);

	}

}
