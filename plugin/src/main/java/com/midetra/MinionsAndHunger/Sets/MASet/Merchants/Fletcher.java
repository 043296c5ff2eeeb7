/*
 * Plays the Fletcher card by spawning a slowed, named wandering trader on a random spot of the
 * player's team build map and filling its trade list. cardEffects sets up the entity and its tags.
 * randomRecipePool builds a shuffled pool of bow, crossbow, arrow and tipped-arrow offers, adding
 * each potion arrow through addTippedArrow and further offers through MASet.addBlockHP, then draws
 * a fixed number of offers from that pool.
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
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Fletcher extends MHCardEntry {
	
	public Fletcher() {
		super("Merchants & Allies", "Fletcher", "Supply", 2, "Rare", 
				"Summon a merchant who sells bows and arrows. Alot of them. "
				+ "They also trade Emeralds for Oak Logs.", null, null, 2, null);
		addEffect("Merchant");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		// Places the trader one block above the location the build map returns.
		spawnLocation.setY(spawnLocation.getY() + 1);
		final LivingEntity lent = (LivingEntity) spawnLocation.getWorld()
				.spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Fletcher");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

		// The "Merchant" metadata, owned by the plugin, marks this entity as a merchant for any
		// code that checks the tag.
		lent.setMetadata(
				"Merchant", 
				new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));

		// 72000 ticks is one hour at 20 ticks per second, and amplifier 2 is Slowness III; the
		// ambient and particle flags are both off, so the trader is slowed without visible swirls.
		lent.addPotionEffect(
				new PotionEffect(
						PotionEffectType.SLOW, 72000, 2, false, false));

		// Wandering traders implement Merchant in Bukkit, so this cast holds, and setRecipes
		// replaces whatever trades the entity spawned with.
		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		recipes.addAll(randomRecipePool(8));
		trader.setRecipes(recipes);

		MASet.cleanupTrader(mPlayer, lent);
	}
	
	private ArrayList<MerchantRecipe> randomRecipePool(int amount) {
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		
		// Sell Bows & Arrows
		MASet.addMerch(new ItemStack(Material.BOW), 2, 4, recipes, Material.EMERALD, 4);
		MASet.addMerch(new ItemStack(Material.CROSSBOW), 1, 1, recipes, Material.EMERALD, 6);
		MASet.addMerch(new ItemStack(Material.ARROW, 16), 16, 32, recipes, Material.EMERALD, 1);
		addTippedArrow(PotionEffectType.SLOW, 2, 1, recipes);
		addTippedArrow(PotionEffectType.HEAL, 2, 1, recipes);
		addTippedArrow(PotionEffectType.HARM, 2, 1, recipes);
		addTippedArrow(PotionEffectType.GLOWING, 1, 1, recipes);
		addTippedArrow(PotionEffectType.REGENERATION, 4, 1, recipes);
		addTippedArrow(PotionEffectType.POISON, 4, 1, recipes);
		addTippedArrow(PotionEffectType.WITHER, 8, 1, recipes);
		addTippedArrow(PotionEffectType.CONFUSION, 4, 1, recipes);
		
		// Add some other items
		MASet.addBlockHP(recipes);

		// Shuffling first makes the draw below a random selection; copyList is consumed from the
		// front, while recipes keeps the full shuffled pool for refills.
		Collections.shuffle(recipes);
		ArrayList<MerchantRecipe> copyList = new ArrayList<MerchantRecipe>(recipes);
		ArrayList<MerchantRecipe> returns = new ArrayList<MerchantRecipe>();
		// The emerald and oak log offer is added to returns before the draw, so it is always the
		// first trade and is not counted in amount; amount 8 yields nine trades.
		MASet.addMerch(new ItemStack(Material.EMERALD), 16, 32, returns, Material.OAK_LOG, 3);
		for (int i = 0; i < amount; i++) {
			// When the copy runs out it is refilled in the same shuffled order, so offers repeat
			// only if amount exceeds the pool size.
			if (copyList.size() <= 0) copyList = new ArrayList<MerchantRecipe>(recipes);
			returns.add(copyList.get(0));
			copyList.remove(0);
		}
		return returns;
	}
	
	private void addTippedArrow(PotionEffectType type, int price, int amp, ArrayList<MerchantRecipe> recipes) {
		ItemStack arrow = new ItemStack(Material.TIPPED_ARROW, 16);
		PotionMeta meta = (PotionMeta) arrow.getItemMeta();
		// Duration 100 ticks is five seconds, and amp is the zero-based amplifier, so 1 gives
		// level II; true overwrites an existing custom effect of the same type.
		meta.addCustomEffect(new PotionEffect(type, 100, amp), true);
		arrow.setItemMeta(meta);
		MASet.addMerch(arrow, 1, 4, recipes, Material.EMERALD, price);
	}

}
