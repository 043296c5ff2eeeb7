/*
 * Plays the Hooded Figure card by spawning a slowed, named wandering trader that sells two card
 * items and also has pork and beef trades involving emeralds. It also runs the effects of two
 * cursed books held in the off hand. getStrangeRedBook and getBookofCorruption build those books,
 * and tickBooks walks every player of every team in a game and calls tickBook for each. On every
 * call tickBook hurts or afflicts the holder and adds a page. The red book can turn into the Book
 * of Corruption, which can in turn be consumed to put a Total Corruption card in the player's
 * hand.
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
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class HoodedFigure extends MHCardEntry {
		
	public HoodedFigure() {
		super("Merchants & Allies", "Hooded Figure", "Supply", 3, "Epic", 
				"Summon a merchant who sells something very dark... And alluring. "
				+ "They also trade Emeralds for Raw Pork & Beef.", null, null, 2, null);
		addEffect("Merchant");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		// Places the trader one block above the chosen build location, as the other merchant cards
		// do.
		spawnLocation.setY(spawnLocation.getY() + 1);
		final LivingEntity lent = (LivingEntity) spawnLocation.getWorld()
				.spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "Hooded Figure");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

		lent.setMetadata(
				"Merchant", 
				new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));

		// One hour (72000 ticks) of Slowness III, with ambient and particles off, keeps the trader
		// slow without visible swirls.
		lent.addPotionEffect(
				new PotionEffect(
						PotionEffectType.SLOW, 72000, 2, false, false));

		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		// The two card offers come first and the food offers are appended after them, so the trade
		// order is fixed: red book, vial, pork, beef.
		recipes.addAll(recipePool());
		MASet.addMerch(new ItemStack(Material.EMERALD), 8, 16, recipes, Material.PORKCHOP, 1);
		MASet.addMerch(new ItemStack(Material.EMERALD), 8, 16, recipes, Material.BEEF, 1);
		trader.setRecipes(recipes);

		MASet.cleanupTrader(mPlayer, lent);
	}
	
	private ArrayList<MerchantRecipe> recipePool() {
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		
		// Sell Cards
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Strange Red Book", false), true), 1, 1, recipes, Material.EMERALD, 4);
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Corruptive Vial", false), true), 1, 1, recipes, Material.EMERALD, 2);
		
		return recipes;
	}

	/**
	 * Builds the written book that tickBook recognizes by the "Strange Red Book" name, so the name
	 * set here and the hasName string below must stay in step.
	 */
	public static ItemStack getStrangeRedBook() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "While In Offhand");
		String desc = "You will randomly take damage, when this happens you will add a page to the book. Each page "
				+ "can have something meaningful if you can make out what it says.";
		MHCardIndex.addFlavorText(lore, desc, ChatColor.GRAY, true, false);
		
		ItemStack stack = TUItems.createItem(
				Material.WRITTEN_BOOK, 
				ChatColor.RED + "" + ChatColor.BOLD + "Strange Red Book",
				lore);
		BookMeta meta = (BookMeta) stack.getItemMeta();
		meta.addPage("The red curtain grows..");
		meta.setTitle("Test");
		meta.setAuthor(ChatColor.AQUA + "Hooded Figure");
		stack.setItemMeta(meta);
		
		return stack;
	}
	
	/**
	 * Builds the book that replaces the red book on conversion; tickBook finds it by the "The Book
	 * of Corruption" name, so both strings must match.
	 */
	public static ItemStack getBookofCorruption() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "While In Offhand");
		String desc = "You will have random symptoms and effects. Each page "
				+ "can have something meaningful if you can make out what it says.";
		MHCardIndex.addFlavorText(lore, desc, ChatColor.GRAY, true, false);
		
		ItemStack stack = TUItems.createItem(
				Material.WRITTEN_BOOK, 
				ChatColor.RED + "" + ChatColor.BOLD + "The Book of Corruption",
				lore);
		BookMeta meta = (BookMeta) stack.getItemMeta();
		meta.addPage("Corruption swells within your soul..");
		meta.setTitle("Test");
		meta.setAuthor(ChatColor.AQUA + "Hooded Figure");
		stack.setItemMeta(meta);
		
		return stack;
	}
	
	public static void tickBooks(MHGame game) {
		for (MHTeam team : game.getTeams())
			for (MHPlayer mPlayer : team.getTeam()) {
				// Entries whose Bukkit player is null are skipped, because tickBook reads the
				// inventory without a null check.
				if (mPlayer.getPlayer() != null)
					tickBook(mPlayer);
			}
	}
	
	public static void tickBook(MHPlayer mPlayer) {
		if (TUItems.hasName(mPlayer.getPlayer().getInventory().getItemInOffHand(), 
				"Strange Red Book", false, false)) {
			// The material check keeps a renamed item of another type from triggering the curse.
			if (mPlayer.getPlayer().getInventory().getItemInOffHand().getType().equals(Material.WRITTEN_BOOK)) {
				// Take damage
				mPlayer.getPlayer().damage(TUMaths.rollRange(1.0, 3.0));
				
				// Add Page
				ItemStack stack = mPlayer.getPlayer().getInventory().getItemInOffHand().clone();
				BookMeta meta = (BookMeta) stack.getItemMeta();
				boolean convert = false;
				// Conversion is only possible once the book has four or more pages, and then only
				// on a roll of 25 or less from rollRange(0, 100). A fresh book from
				// getStrangeRedBook has one page, so at least three page-adding calls must come
				// before any conversion.
				if (meta.getPageCount() >= 4)
					if (TUMaths.rollRange(0, 100) <= 25)
						convert = true;
				
				if (!convert) {
					String text = "The red curtain grows...";
					// On this roll the new page names the first card of the player's deck; an
					// empty deck leaves the default line.
					if (TUMaths.rollRange(0, 100) <= 25) {
						if (mPlayer.getDeck().size() > 0)
							text = mPlayer.getDeck().get(0).getName() + " is coming...";
					} else {
						int tRolled = TUMaths.rollRange(0, 4);
						if (tRolled == 0) text = "Growth is good...";
						if (tRolled == 1) text = "A world of red isnt so bad..";
						if (tRolled == 2) text = "Endless sea of red...";
						if (tRolled == 3) text = "A river of red..";
						if (tRolled == 4) text = "The red curtain grows...";
					}
					
					meta.addPage(text);
					meta.setTitle("Test");
					meta.setAuthor(ChatColor.AQUA + "Hooded Figure");
					stack.setItemMeta(meta);
					
					// Writes the edited clone back; without this step the new page would not show
					// on the held book.
					mPlayer.getPlayer().getInventory().setItemInOffHand(stack);
				} else {
					mPlayer.getPlayer().playSound(mPlayer.getPlayer(), Sound.PARTICLE_SOUL_ESCAPE, 1, 1);
					mPlayer.sendMessage("The book shifts in your hands. Something dark has happened, the title "
							+ "reads *The Book of Corruption.*");
					// The off hand now holds the corruption book. Since the check below reads the
					// off hand again, that book's first symptom and page happen in this same call.
					mPlayer.getPlayer().getInventory().setItemInOffHand(getBookofCorruption());
				}
			}
		}
		
		if (TUItems.hasName(mPlayer.getPlayer().getInventory().getItemInOffHand(), 
				"The Book of Corruption", false, false)) {
			if (mPlayer.getPlayer().getInventory().getItemInOffHand().getType().equals(Material.WRITTEN_BOOK)) {
				// Random symptom
				int rolled = TUMaths.rollRange(0, 3);
				if (rolled == 0) mPlayer.getPlayer().damage(TUMaths.rollRange(1.0, 3.0));
				if (rolled == 1) {
					Player player = mPlayer.getPlayer();
					// Saturation is zeroed and food drops by two, clamped at zero, so a food level
					// of 1 becomes 0; Hunger II lasts 180 ticks, which is nine seconds.
					player.setSaturation(0);
					player.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 180, 1));
					int food = player.getFoodLevel();
					food = food - 2;
					if (food < 0) food = 0;
					player.setFoodLevel(food);
					mPlayer.sendMessage("You stomach aches with pain..");
				}
				if (rolled == 2) {
					Player player = mPlayer.getPlayer();
					// 180 ticks is nine seconds of Poison II; the wither effect below lasts 100
					// ticks, which is five seconds.
					player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 180, 1));
					mPlayer.sendMessage("You feel your blood boiling...");
				}
				if (rolled == 3) {
					Player player = mPlayer.getPlayer();
					player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100, 1));
					mPlayer.sendMessage("You veins surge with a black liquid..");
				}
				
				// Add Page
				boolean totalCorruption = false;
				ItemStack stack = mPlayer.getPlayer().getInventory().getItemInOffHand().clone();
				BookMeta meta = (BookMeta) stack.getItemMeta();
				// Uses the same four-page threshold as the red book, followed by a roll of 25 or
				// less for total corruption; deck-card prophecies use a wider roll of 50 here.
				if (meta.getPageCount() >= 4)
					if (TUMaths.rollRange(0, 100) <= 25)
						totalCorruption = true;
				
				if (!totalCorruption) {
					String text = "Corruption swells within your soul..";
					if (TUMaths.rollRange(0, 100) <= 50) {
						if (mPlayer.getDeck().size() > 0)
							text = mPlayer.getDeck().get(0).getName() + " is coming...";
					} else {
						int tRolled = TUMaths.rollRange(0, 4);
						if (tRolled == 0) text = "Corruption swells within your soul..";
						if (tRolled == 1) text = "The red curtain calls you..";
						if (tRolled == 2) text = "Endless powerr...";
						if (tRolled == 3) text = "Overwhelming power..";
						if (tRolled == 4) text = "The great afterlife..";
					}
					
					meta.addPage(text);
					meta.setTitle("Test");
					meta.setAuthor(ChatColor.AQUA + "The Corruption");
					stack.setItemMeta(meta);
					
					mPlayer.getPlayer().getInventory().setItemInOffHand(stack);
				} else {
					// Total corruption deals 4 damage, empties the off hand and grants the card. A
					// clone is added so that the index's display card itself is not placed in the
					// hand.
					mPlayer.getPlayer().damage(4);
					mPlayer.getPlayer().playSound(mPlayer.getPlayer(), Sound.ENTITY_WITHER_DEATH, 0.5f, 0.5f);
					mPlayer.sendMessage("The book fades into your fingers, your body hurts with immense pain.. "
							+ "But you feel a surge within you.. Total Corruption was placed your hand.");
					mPlayer.getPlayer().getInventory().setItemInOffHand(new ItemStack(Material.AIR));
					MHCard card = MHCardIndex.getDisplayCard("Total Corruption", false).clone();
					mPlayer.addHandCard(card, 1);
				}
			}
		}
		
	}

}
