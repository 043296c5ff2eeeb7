/*
 * Builds the Alchemist card. Playing it spawns a wandering trader at a random spot in the team's
 * build area, names and tags it as a merchant, and registers it with the build map. Its trades are
 * then replaced with a generated list before it is passed to MASet.cleanupTrader. The list always
 * opens with a trade that gives emeralds for redstone. It is followed by the requested number of
 * offers, drawn in random order from a pool of potion ingredients plus whatever MASet.addBlockHP
 * adds.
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

public class Alchemist extends MHCardEntry {

	public Alchemist() {
		super("Merchants & Allies", "Alchemist", "Supply", 3, "Rare",
				"Summon a merchant who has potion ingredients for sale. They also trade Emeralds for Redstone.", null,
				null, 2, null);
		addEffect("Merchant");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation,
				EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Alchemist");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));

		// The cast relies on the spawned wandering trader being a Merchant, and setRecipes then
		// replaces any trades it already had.
		Merchant m = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		recipes.addAll(randomRecipePool(8));
		m.setRecipes(recipes);
		MASet.cleanupTrader(mPlayer, lent);
	}

	/**
	 * Returns amount + 1 offers: the fixed emerald trade first, then amount offers taken from the
	 * front of a shuffled copy of the pool, so the 8 requested by cardEffects show as 9 trades.
	 */
	private ArrayList<MerchantRecipe> randomRecipePool(int amount) {
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		// Each entry pairs a result stack with a payment given by the material and count passed
		// last; here two redstone cost one emerald.
		MASet.addMerch(new ItemStack(Material.REDSTONE, 2), 1, 3, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.GLOWSTONE_DUST), 1, 1, recipes, Material.EMERALD, 6);
		MASet.addMerch(new ItemStack(Material.BREWING_STAND), 1, 1, recipes, Material.EMERALD, 6);
		MASet.addMerch(new ItemStack(Material.NETHER_WART), 4, 8, recipes, Material.EMERALD, 1);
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
		MASet.addMerch(new ItemStack(Material.GLASS_BOTTLE, 2), 4, 8, recipes, Material.EMERALD, 1);
		MASet.addMerch(new ItemStack(Material.BLAZE_ROD), 1, 1, recipes, Material.EMERALD, 4);

		MASet.addBlockHP(recipes);

		// Shuffling before the copy is taken decides which offers make the cut, and any refill
		// reuses this same order.
		Collections.shuffle(recipes);
		ArrayList<MerchantRecipe> copyList = new ArrayList<MerchantRecipe>(recipes);
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		MASet.addMerch(new ItemStack(Material.EMERALD), 16, 32, returns, Material.REDSTONE, 3);
		for (int i = 0; i < amount; i++) {
			// If the pool runs out before amount offers are picked, the copy is refilled from the
			// shuffled pool, so offers repeat; a pool of 5 with amount 8 yields offers 1 to 5,
			// then 1 to 3 again.
			if (copyList.size() <= 0) {
				copyList = new ArrayList<MerchantRecipe>(recipes);
			}
			returns.add(copyList.get(0));
			copyList.remove(0);
		}
		return returns;
	}
}
