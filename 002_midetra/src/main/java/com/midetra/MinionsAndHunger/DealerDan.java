/*
 * On this plugin's enable, spawns a wandering trader at a location read from config and removes
 * other wandering traders within 5 blocks of it. It fills the trader's trades from config prices,
 * then makes it invulnerable, motionless, silent and named, and force-loads its chunk. The spawned
 * trader is kept in a static field that the disable and chunk-unload handlers read, so those
 * handlers expect onEnable to have run first. Damage to any living entity whose visible name
 * contains "DEALER DAN" is cancelled.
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
	 * Static, so every handler sees the trader spawned by onEnable; it stays null until then.
	 */
	private static Entity dan;
	
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event) {
		if(event.getEntity() instanceof LivingEntity) {
			LivingEntity lent = (LivingEntity) event.getEntity();
			// This is a substring test on the shown name, so the colour codes set in onEnable
			// don't stop the match, and any other entity showing that text is protected too.
			if(lent.isCustomNameVisible() && (lent.getCustomName().contains("DEALER DAN"))) {
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onEnable(PluginEnableEvent event) {
		// This fires for every plugin's enable, and the name test limits the work to this plugin.
		if(event.getPlugin().getName().contains(MHMain.getPlugin().getName())) {
		    // Creates a new wandering trader and gets it as a merchant.                
			FileConfiguration config = MHMain.getPlugin().getConfig();
			Location loc = TUMaths.getStringLocation(config.getString("Dan Location"));
			World world = loc.getWorld();
			Entity entity = world.spawnEntity(loc, EntityType.WANDERING_TRADER);
			Merchant trader = (Merchant) entity;
			// Removes any other wandering traders nearby so only one dealer remains.
			for (Entity ent : entity.getNearbyEntities(5, 5, 5)) {
			    // The spawned trader is inside its own search box, so it is skipped here to avoid
			    // removing it.
			    if (ent.equals(entity))
			        continue;
			    if (ent.getType().equals(EntityType.WANDERING_TRADER)) {
			        ent.remove();
			    }
			}
			// Material.valueOf needs the exact enum constant name and throws
			// IllegalArgumentException on any other text.
			Material priceType = Material.valueOf(config.getString("Dan Currency"));
			boolean includeGolden = config.getBoolean("Dan Include Golden Cards");
			int legendPrice = config.getInt("Dan Legendary Price");
			int epicPrice = config.getInt("Dan Epic Price");
			int rarePrice = config.getInt("Dan Rare Price");
			int commonPrice = config.getInt("Dan Common Price");
			ArrayList<org.bukkit.inventory.MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
			// 100000 is the maximum number of uses for each trade, and each trade has one
			// ingredient stack of the configured currency.
			MerchantRecipe blankMerch = new org.bukkit.inventory.MerchantRecipe(MHAPI.getMHDeck(),100000);
			MerchantRecipe pack = new org.bukkit.inventory.MerchantRecipe(MHAPI.getMHCardPack("Classic","Rare"),100000);
			pack.addIngredient(new ItemStack(priceType,config.getInt("Dan Pack Price")));
			blankMerch.addIngredient(new ItemStack(priceType,config.getInt("Dan Deck Price")));
			recipes.add(blankMerch);
			recipes.add(pack);
			// A price of -1 turns off trades for that rarity. Trades are added as deck, pack, then
			// Legendary, Epic, Rare and Common. Golden cards are added only when includeGolden is
			// true, so with includeGolden false and an Epic price of 3, each non-golden Epic card
			// costs 3 of the currency.
			if(legendPrice != -1) {
				for(MHCard card : MHCardIndex.getAllDisplayCards()) {
					if(card.getRarity().equals("Legendary") && ((card.isGolden() == false) || includeGolden == true)) {
						MerchantRecipe merch = new org.bukkit.inventory.MerchantRecipe(MHCardIndex.getItemCard(card, true),100000);
						merch.addIngredient(new ItemStack(priceType,legendPrice));
						recipes.add(merch);
					}
				}
			}
			if(epicPrice != -1) {
				for(MHCard card : MHCardIndex.getAllDisplayCards()) {
					if(card.getRarity().equals("Epic") && ((card.isGolden() == false) || includeGolden == true)) {
						MerchantRecipe merch = new org.bukkit.inventory.MerchantRecipe(MHCardIndex.getItemCard(card, true),100000);
						merch.addIngredient(new ItemStack(priceType,epicPrice));
						recipes.add(merch);
					}
				}
			}
			if(rarePrice != -1) {
				for(MHCard card : MHCardIndex.getAllDisplayCards()) {
					if(card.getRarity().equals("Rare") && ((card.isGolden() == false) || includeGolden == true)) {
						MerchantRecipe merch = new org.bukkit.inventory.MerchantRecipe(MHCardIndex.getItemCard(card, true),100000);
						merch.addIngredient(new ItemStack(priceType,rarePrice));
						recipes.add(merch);
					}
				}
			}
			if(commonPrice != -1) {
				for(MHCard card : MHCardIndex.getAllDisplayCards()) {
					if(card.getRarity().equals("Common") && ((card.isGolden() == false) || includeGolden == true)) {
						MerchantRecipe merch = new org.bukkit.inventory.MerchantRecipe(MHCardIndex.getItemCard(card, true),100000);
						merch.addIngredient(new ItemStack(priceType,commonPrice));
						recipes.add(merch);
					}
				}
			}
		    // Set the trader's recipes.
		    trader.setRecipes(recipes);
		    LivingEntity lent = (LivingEntity) entity;
		    lent.setInvulnerable(true);
		    // With AI off the trader stays at its spawn point, and setRemoveWhenFarAway(false)
		    // keeps it from despawning.
		    lent.setAI(false);
		    lent.setRemoveWhenFarAway(false);
		    lent.setCustomName("" + ChatColor.DARK_AQUA + ChatColor.BOLD + "DEALER DAN");
		    lent.setCustomNameVisible(true);
		    lent.setSilent(true);
		    dan = lent;
		    lent.getLocation().getChunk().setForceLoaded(true);
		}
	}
	
	@EventHandler
	public void onDisable(PluginDisableEvent event) {
		if(event.getPlugin().getName().contains(MHMain.getPlugin().getName())) {
			dan.remove();
		}
	}
	
	@EventHandler
	public void chunkUnload(ChunkUnloadEvent event) {
		// Only the dealer's chunk is set force-loaded when it fires an unload event.
		if(dan != null && event.getChunk().getWorld().equals(dan.getWorld())
				&& event.getChunk().getX() == (dan.getLocation().getBlockX() >> 4)
				&& event.getChunk().getZ() == (dan.getLocation().getBlockZ() >> 4)) {
			// A block coordinate shifted right by 4 is its chunk coordinate, rounded down. Block x
			// 33 gives chunk 2 and block x -1 gives chunk -1, so the test above matches the
			// dealer's own chunk.
			event.getChunk().setForceLoaded(true);
		}
	}

}
