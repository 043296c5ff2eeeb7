/*
 * Spawns and maintains one shop trader when this plugin enables. onEnable places a wandering
 * trader at the configured "Dan Location", removes other wandering traders within five blocks,
 * fills its trades from config prices and the display cards in MHCardIndex, and stores it in the
 * static dan field. The other handlers rely on that field and on the name tag: damage to any
 * entity showing "DEALER DAN" is cancelled, the trader's chunk is kept force-loaded, and the
 * trader is removed when the plugin disables.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

public class DealerDan implements Listener {
	/**
	 * Set only by onEnable; stays null if the trader was never spawned, which the disable and
	 * chunk handlers check for.
	 */
	private static Entity dan;
	
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event) {
		if (event.getEntity() instanceof LivingEntity) {
			LivingEntity lent = (LivingEntity) event.getEntity();
			if (lent.isCustomNameVisible()) {
				// Matches a substring of the visible custom name, so any living entity whose name
				// includes "DEALER DAN" is protected, not only the spawned one.
				if (lent.getCustomName().contains("DEALER DAN")) {
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onEnable(PluginEnableEvent event) {
		// Plugin enable events fire for every plugin, so only this plugin's own enable proceeds.
		if (event.getPlugin().getName().equals(MHMain.getPlugin().getName())) {
			FileConfiguration config = MHMain.getPlugin().getConfig();
			Location loc = TUMaths.getStringLocation(config.getString("Dan Location"));
			World world = loc.getWorld();
			Entity entity = world.spawnEntity(loc, EntityType.WANDERING_TRADER);
			Merchant trader = (Merchant) entity;
			// Any other wandering trader within five blocks is removed so that only the new one
			// stands there.
			for (Entity ent : entity.getNearbyEntities(5, 5, 5)) {
				if (!ent.equals(entity)) {
					if (ent.getType().equals(EntityType.WANDERING_TRADER)) {
						ent.remove();
					}
				}
			}
			// Material.valueOf throws IllegalArgumentException if the configured currency name is
			// not a Material constant.
			Material priceType = Material.valueOf(config.getString("Dan Currency"));
			boolean includeGolden = config.getBoolean("Dan Include Golden Cards");
			int legendPrice = config.getInt("Dan Legendary Price");
			int epicPrice = config.getInt("Dan Epic Price");
			int rarePrice = config.getInt("Dan Rare Price");
			int commonPrice = config.getInt("Dan Common Price");
			
			ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
			// The first two trades are a blank deck and a Classic Rare card pack, each priced in
			// the configured currency; 100000 is the maximum uses of each trade.
			MerchantRecipe blankMerch = new MerchantRecipe(MHAPI.getMHDeck(), 100000);
			MerchantRecipe pack = new MerchantRecipe(MHAPI.getMHCardPack("Classic", "Rare"), 100000);
			pack.addIngredient(new ItemStack(priceType, config.getInt("Dan Pack Price")));
			blankMerch.addIngredient(new ItemStack(priceType, config.getInt("Dan Deck Price")));
			recipes.add(blankMerch);
			recipes.add(pack);
			
			// A price of -1 leaves out every card of that rarity, and golden display cards are
			// only sold when "Dan Include Golden Cards" is true. For example, with an Epic price
			// of 3 and golden cards excluded, each non-golden Epic display card sells for 3 of the
			// currency item.
			if (legendPrice != -1) {
				for (MHCard card : MHCardIndex.getAllDisplayCards()) {
					if (card.getRarity().equals("Legendary")) {
						if (!card.isGolden() || includeGolden) {
							MerchantRecipe merch = new MerchantRecipe(MHCardIndex.getItemCard(card, true), 100000);
							merch.addIngredient(new ItemStack(priceType, legendPrice));
							recipes.add(merch);
						}
					}
				}
			}
			if (epicPrice != -1) {
				for (MHCard card : MHCardIndex.getAllDisplayCards()) {
					if (card.getRarity().equals("Epic")) {
						if (!card.isGolden() || includeGolden) {
							MerchantRecipe merch = new MerchantRecipe(MHCardIndex.getItemCard(card, true), 100000);
							merch.addIngredient(new ItemStack(priceType, epicPrice));
							recipes.add(merch);
						}
					}
				}
			}
			if (rarePrice != -1) {
				for (MHCard card : MHCardIndex.getAllDisplayCards()) {
					if (card.getRarity().equals("Rare")) {
						if (!card.isGolden() || includeGolden) {
							MerchantRecipe merch = new MerchantRecipe(MHCardIndex.getItemCard(card, true), 100000);
							merch.addIngredient(new ItemStack(priceType, rarePrice));
							recipes.add(merch);
						}
					}
				}
			}
			if (commonPrice != -1) {
				for (MHCard card : MHCardIndex.getAllDisplayCards()) {
					if (card.getRarity().equals("Common")) {
						if (!card.isGolden() || includeGolden) {
							MerchantRecipe merch = new MerchantRecipe(MHCardIndex.getItemCard(card, true), 100000);
							merch.addIngredient(new ItemStack(priceType, commonPrice));
							recipes.add(merch);
						}
					}
				}
			}
			// setRecipes replaces whatever trades the trader spawned with.
			trader.setRecipes(recipes);
			LivingEntity lent = (LivingEntity) entity;
			lent.setInvulnerable(true);
			// With AI off the trader stays at the configured location, and
			// setRemoveWhenFarAway(false) keeps it from despawning.
			lent.setAI(false);
			lent.setRemoveWhenFarAway(false);
			lent.setCustomName(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "DEALER DAN");
			lent.setCustomNameVisible(true);
			lent.setSilent(true);
			dan = lent;
			// Force-loading the chunk keeps the trader loaded while no player is nearby.
			lent.getLocation().getChunk().setForceLoaded(true);
		}
	}
	
	@EventHandler
	public void onDisable(PluginDisableEvent event) {
		if (event.getPlugin().getName().equals(MHMain.getPlugin().getName()) && dan != null) {
			dan.remove();
		}
	}
	
	@EventHandler
	public void chunkUnload(ChunkUnloadEvent event) {
		// Only the trader's chunk is marked force-loaded when it starts to unload.
		if (dan != null && event.getChunk().equals(dan.getLocation().getChunk())) {
			event.getChunk().setForceLoaded(true);
		}
	}
}
