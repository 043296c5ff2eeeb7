/*
 * Card entry that, when played, spawns a named wandering trader on the playing team's build map
 * and gives it five fixed card trades. It also holds the Holy Book item logic. The book stores its
 * faith count as a gold "Faith: N" lore line. tickBooks walks every team's players and adds one
 * faith to a Holy Book held in the offhand, while changeFaith and getFaith read that line back by
 * parsing it. getHolyBook creates the book with faith 0, so the line the parsers expect is there
 * from the start.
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

public class Missionary extends MHCardEntry{

	public Missionary() {
		super("Merchants & Allies", "Missionary", "Supply", 3, "Epic", "Summon a merchant who sells cards heavy with faith.", null, null, 2, null);
		addEffect("Merchant");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer,  MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		
		// The trader spawns one block above the random build location the team's build map
		// returns.
		spawnLocation.setY(spawnLocation.getY()+1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.WHITE+""+ChatColor.BOLD+"Missionary");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		
		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));
		
		// This cast holds because a Bukkit wandering trader is a Merchant.
		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		recipes.addAll(recipePool());
				
		// setRecipes replaces the trader's own trades with the list built here.
		trader.setRecipes(recipes);
		
		MASet.cleanupTrader(mPlayer, lent);
	}
	
	/**
	 * Builds the fixed trade list. Each addMerch call appends one trade to the list passed in,
	 * selling a card item for emeralds: 4 for The Holy Book and 2 for each of the other four
	 * cards, in this order.
	 */
	private ArrayList<MerchantRecipe> recipePool() {
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("The Holy Book", false), true), 1, 1, recipes, Material.EMERALD, 4);
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Atonement", false), true), 1, 1, recipes, Material.EMERALD, 2);
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Cleanse", false), true), 1, 1, recipes, Material.EMERALD, 2);
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Inquisitor", false), true), 1, 1, recipes, Material.EMERALD, 2);
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Crumbs", false), true), 1, 1, recipes, Material.EMERALD, 2);
		
		return recipes;
	}
	
	public static ItemStack getHolyBook() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"While In Offhand");
		String desc = "Generates faith, the higher your faith the more likely you are to deflect attacks.";
		MHCardIndex.addFlavorText(lore, desc, ChatColor.GRAY, true, false);
		ItemStack stack = TUItems.createItem(Material.WRITTEN_BOOK, ChatColor.RED+""+ChatColor.BOLD+"The Holy Book", lore);
		BookMeta meta = (BookMeta) stack.getItemMeta();
		meta.addPage("Praise the light!");
		meta.setTitle("Test");
		meta.setAuthor(ChatColor.AQUA+"Missionary");
		stack.setItemMeta(meta);
		
		TUItems.addLore(stack, ChatColor.GOLD+"Faith: "+ChatColor.WHITE+"0");
		
		return stack;
	}
	
	public static void tickBooks(MHGame game) {
		for(MHTeam team: game.getTeams()) {
			for(MHPlayer mPlayer: team.getTeam()) {
				// Players whose getPlayer() is null are skipped, because tickBook reads that
				// player's inventory straight away.
				if(mPlayer.getPlayer()!=null) {
					tickBook(mPlayer);
				}
			}
		}
	}
	
	public static void tickBook(MHPlayer mPlayer) {
		// The book needs both the matching name and the WRITTEN_BOOK type. Each call adds exactly
		// one faith, so faith grows once per tickBooks call.
		if(TUItems.hasName(mPlayer.getPlayer().getInventory().getItemInOffHand(), "The Holy Book", false, false)) {
			if(mPlayer.getPlayer().getInventory().getItemInOffHand().getType().equals(Material.WRITTEN_BOOK)) {
				changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), 1);
			}
		}
	}
	
	public static void changeFaith(ItemStack stack, int change) {
		if(TUItems.isValid(stack)) {
			// The lore line is expected to read "Faith: N". Splitting on ": " takes the text after
			// it, so "Faith: 7" gives 7. A line with no number after ": " makes the parse throw.
			int faith = Integer.valueOf(ChatColor.stripColor(TUItems.getLoreLineNoColor(stack, "Faith: ").split(": ")[1]));
			// The old line is removed before the new one is added, so the stack keeps a single
			// faith line.
			TUItems.removeLoreNoColor(stack, "Faith: ");
			int newF = faith+change;
			// Faith is floored at zero and has no upper cap. For example, faith 3 with change -5
			// stores 0, while faith 3 with change +5 stores 8.
			if(newF<=0) newF = 0;
			TUItems.addLore(stack, ChatColor.GOLD+"Faith: "+ChatColor.WHITE+newF);
		}
	}
	
	public static int getFaith(ItemStack stack) {
		// Returns 0 for a stack that fails isValid. Otherwise it parses the faith line the same
		// way changeFaith does.
		int faith = 0;
		if(TUItems.isValid(stack)) {
			faith = Integer.valueOf(ChatColor.stripColor(TUItems.getLoreLineNoColor(stack, "Faith: ").split(": ")[1]));
		}
		return faith;
	}
}
