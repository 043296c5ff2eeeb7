/*
 * Spawns a slowed, named wandering trader on the player's team build map when this card is played,
 * and stocks it with six card trades paid in emeralds. The same class builds The Holy Book item
 * and keeps its faith count in a "Faith: n" lore line that getHolyBook starts at 0. tickBooks
 * visits each team's players whose getPlayer is not null, tickBook adds one faith when the
 * off-hand holds that book, and changeFaith and getFaith read the count back by parsing the text
 * after ": ".
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Merchants;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.MHTeam;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.TUItems;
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
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Missionary extends MHCardEntry {
	
	public Missionary() {
		super("Merchants & Allies", "Missionary", "Supply", 3, "Epic", "Summon a merchant who sells cards heavy with faith.", null, null, 2, null);
		// The "Merchant" tag is what TradingGuildLeader filters on when it picks cards to sell.
		addEffect("Merchant");
	}
	
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Missionary");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));
		// Slowness lasts 72000 ticks, one hour at 20 ticks per second, at amplifier 2 (Slowness
		// III), with particles and ambient flag off.
		lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 72000, 2, false, false));
		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		recipes.addAll(recipePool());
		trader.setRecipes(recipes);
		// Cleanup is handed the trader only after its trades are set.
		MASet.cleanupTrader(mPlayer, lent);
	}
	
	/**
	 * Fixed stock: The Holy Book costs 4 emeralds, and the other five cards cost 2 each; some
	 * entries pass a rollRange(1, 3) value instead of a fixed 1.
	 */
	private ArrayList<MerchantRecipe> recipePool() {
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("The Holy Book", false), true), 1, 1, recipes, Material.EMERALD, 4);
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Atonement", false), true), 1, TUMaths.rollRange(1, 3), recipes, Material.EMERALD, 2);
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Cleanse", false), true), 1, 1, recipes, Material.EMERALD, 2);
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Inquisitor", false), true), 1, TUMaths.rollRange(1, 3), recipes, Material.EMERALD, 2);
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Crumbs", false), true), 1, TUMaths.rollRange(1, 3), recipes, Material.EMERALD, 2);
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Holy Skirmisher", false), true), 1, TUMaths.rollRange(1, 3), recipes, Material.EMERALD, 2);
		
		return recipes;
	}

	// Items
	public static ItemStack getHolyBook() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "While In Offhand");
		String desc = "Generates faith, the higher your faith the more likely you are to deflect attacks.";
		MHCardIndex.addFlavorText(lore, desc, ChatColor.GRAY, true, false);
		
		ItemStack stack = TUItems.createItem(Material.WRITTEN_BOOK, ChatColor.GOLD + "" + ChatColor.BOLD + "The Holy Book", lore);
		BookMeta meta  = (BookMeta) stack.getItemMeta();
		meta.addPage(new String[] {"Praise the light!"});
		meta.setTitle("The Holy Book");
		meta.setAuthor(ChatColor.AQUA + "Missionary");
		
		// getItemMeta hands back a copy, so the edited meta must be stored before adding lore;
		// storing it afterwards would overwrite the Faith line.
		stack.setItemMeta(meta);
		TUItems.addLore(stack, ChatColor.GOLD + "Faith: " + ChatColor.WHITE + 0);
		return stack;
	}
	
	public static void tickBooks(MHGame game) {
		for (MHTeam team : game.getTeams()) {
			for (MHPlayer mPlayer : team.getTeam()) {
				if (mPlayer.getPlayer() != null) {
					// tickBook reads getPlayer without a null check, so this guard is its
					// precondition.
					tickBook(mPlayer);
				}
			}
		}
	}
	
	public static void tickBook(MHPlayer mPlayer) {
		// Both the name and the WRITTEN_BOOK type must match, so a renamed item of another type
		// gains no faith.
		if (TUItems.hasName(mPlayer.getPlayer().getInventory().getItemInOffHand(), "The Holy Book", false, false) && mPlayer.getPlayer().getInventory().getItemInOffHand().getType().equals(Material.WRITTEN_BOOK)) {
			changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), 1);
		}
	}

	public static void changeFaith(ItemStack stack, int change) {
		if (TUItems.isValid(stack)) {
			// Parses the number after ": " on the Faith line, e.g. "Faith: 5" gives 5; the line is
			// then removed and re-added, so it moves to the end of the lore.
			int faith = Integer.valueOf(ChatColor.stripColor(TUItems.getLoreLineNoColor(stack, "Faith: ").split(": ")[1]));
			TUItems.removeLoreNoColor(stack, "Faith: ");
			int newF = faith + change;
			// Faith never goes below zero: 1 with change -3 gives -2, stored as 0.
			if (newF <= 0) {
				newF = 0;
			}
			TUItems.addLore(stack, ChatColor.GOLD + "Faith: " + ChatColor.WHITE + newF);
		}
	}
	
	public static int getFaith(ItemStack stack) {
		int faith = 0;
		if (TUItems.isValid(stack)) {
			// Same parsing as changeFaith; a stack that fails isValid reads as 0 faith.
			faith = Integer.valueOf(ChatColor.stripColor(TUItems.getLoreLineNoColor(stack, "Faith: ").split(": ")[1]));
		}
		
		return faith;
	}
	
}
