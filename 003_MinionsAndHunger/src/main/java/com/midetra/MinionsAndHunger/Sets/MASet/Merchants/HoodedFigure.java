/*
 * Card effect and offhand-book mechanics for a trader that sells a Strange Red Book and a
 * Corruptive Vial. cardEffects spawns and sets up the trader like the other merchant cards, and
 * recipePool supplies a fixed two-item stock priced 4 and 2 with emerald. Separately, tickBooks
 * walks every team's players and runs tickBook. tickBook afflicts whoever holds one of the two
 * books in the offhand and appends a page to a copy of that book. A red book with enough pages can
 * turn into the Book of Corruption, which can in turn be consumed to put the Total Corruption card
 * in the player's hand.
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
		super("Merchants & Allies", "Hooded Figure", "Supply", 3, "Epic", "Summon a merchant who sells something very dark... And alluring.", null, null, 2, null);
		addEffect("Merchant");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
		spawnLocation.setY(spawnLocation.getY() + 1d);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
		lent.setCustomName(ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "Hooded Figure");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

		lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin(), "Merchant"));

		lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 72000, 2, false, false));

		Merchant trader = (Merchant) lent;
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		recipes.addAll(recipePool());
		trader.setRecipes(recipes);

		MASet.cleanupTrader(mPlayer, lent);
	}

	/**
	 * Both entries are looked up by display name and turned into item cards, so every trader from
	 * this card offers the same two trades.
	 */
	private ArrayList<MerchantRecipe> recipePool() {
		ArrayList<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();

		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Strange Red Book", false), true), 1, 1, recipes, Material.EMERALD, 4);
		MASet.addMerch(MHCardIndex.getItemCard(MHCardIndex.getDisplayCard("Corruptive Vial", false), true), 1, 1, recipes, Material.EMERALD, 2);

		return recipes;
	}

	/**
	 * Builds the offhand book with a lore header, grey description and a single starting page;
	 * tickBook compares this page count against 4 before it may convert the book.
	 */
	public static ItemStack getStrangeRedBook() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "While In Offhand");
		String desc = "You will randomly take damage, when this happens you will add a page to the book. Each page can have something meaningful if you can make out what it says.";
		MHCardIndex.addFlavorText(lore, desc, ChatColor.GRAY, true, false);
		ItemStack stack = TUItems.createItem(Material.WRITTEN_BOOK, ChatColor.RED + "" + ChatColor.BOLD + "Strange Red Book", lore);
		BookMeta meta = (BookMeta) stack.getItemMeta();
		meta.addPage(new String[] { "The red curtain grows.." });
		meta.setTitle("Test");
		meta.setAuthor(ChatColor.AQUA + "Hooded Figure");
		stack.setItemMeta(meta);
		return stack;
	}

	/**
	 * Replacement for a converted red book; it also starts with one page, so its own Total
	 * Corruption check needs more ticks of page growth.
	 */
	public static ItemStack getBookofCorruption() {
		ArrayList<String> lore = TUItems.basicLore(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "While In Offhand");
		String desc = "You will have random symptoms and effects. Each page can have something meaningful if you can make out what it says.";
		MHCardIndex.addFlavorText(lore, desc, ChatColor.GRAY, true, false);
		ItemStack stack = TUItems.createItem(Material.WRITTEN_BOOK, ChatColor.RED + "" + ChatColor.BOLD + "The Book of Corruption", lore);
		BookMeta meta = (BookMeta) stack.getItemMeta();
		meta.addPage(new String[] { "Corruption swells within your soul.." });
		meta.setTitle("Test");
		meta.setAuthor(ChatColor.AQUA + "Hooded Figure");
		stack.setItemMeta(meta);
		return stack;
	}

	/**
	 * Players whose getPlayer() is null are skipped because tickBook dereferences it without
	 * checking.
	 */
	public static void tickBooks(MHGame game) {

		for (MHTeam team : game.getTeams()) {
			for (MHPlayer mPlayer : team.getTeam()) {
				if (mPlayer.getPlayer() != null) {
					tickBook(mPlayer);
				}
			}
		}

	}

	public static void tickBook(MHPlayer mPlayer) {
		// Both the display name and the WRITTEN_BOOK type must match; the type check guards the
		// BookMeta cast below.
		if (TUItems.hasName(mPlayer.getPlayer().getInventory().getItemInOffHand(), "Strange Red Book", false, false) && mPlayer.getPlayer().getInventory().getItemInOffHand().getType().equals(Material.WRITTEN_BOOK)) {
			// TICK
			mPlayer.getPlayer().damage(TUMaths.rollRange(1d, 3d));

			// The page is added to a clone, which only takes effect once the edited meta is set on
			// the copy and the copy is put back in the offhand.
			ItemStack stack = mPlayer.getPlayer().getInventory().getItemInOffHand().clone();
			BookMeta meta = (BookMeta) stack.getItemMeta();

			boolean convert = false;
			// A book from getStrangeRedBook has 1 page and gains one per tick, so the counts
			// checked run 1, 2, 3, 4 and the fourth tick is the earliest that may convert.
			if (meta.getPageCount() >= 4) {
				if (TUMaths.rollRange(0, 100) <= 25) {
					convert = true;
				}
			}
			if (!convert) {
				String text = "The red curtain grows...";

				// If this roll succeeds but the deck is empty, the default line stays; otherwise
				// the page names the card at index 0 of the deck.
				if (TUMaths.rollRange(0, 100) <= 25) {
					if (mPlayer.getDeck().size() > 0) {
						text = mPlayer.getDeck().get(0).getName() + " is coming...";
					}
				} else {
					// One of five fixed lines is chosen by tRolled; any value outside 0 to 4
					// leaves the default text.
					int tRolled = TUMaths.rollRange(0, 4);
					if (tRolled == 0) {
						text = "Growth is good...";
					}
					if (tRolled == 1) {
						text = "A world of red isnt so bad..";
					}
					if (tRolled == 2) {
						text = "Endless sea of red...";
					}
					if (tRolled == 3) {
						text = "A river of red..";
					}
					if (tRolled == 4) {
						text = "The red curtain grows...";
					}
				}
				meta.addPage(new String[] { text });
				meta.setTitle("Test");
				meta.setAuthor(ChatColor.AQUA + "Hooded Figure");
				stack.setItemMeta(meta);
				mPlayer.getPlayer().getInventory().setItemInOffHand(stack);
			} else {
				mPlayer.getPlayer().playSound(mPlayer.getPlayer(), Sound.PARTICLE_SOUL_ESCAPE, 1f, 1f);
				mPlayer.sendMessage("The book shifts in your hands. Something dark has happened, the title reads *The Book of Corruption.*");
				// The new corruption book replaces the red book outright, and the cloned stack
				// with its extra page is dropped.
				mPlayer.getPlayer().getInventory().setItemInOffHand(getBookofCorruption());
			}

		}
		// This check is not an else of the one above, so a book converted in this call is also
		// ticked as the Book of Corruption straight away.
		if (TUItems.hasName(mPlayer.getPlayer().getInventory().getItemInOffHand(), "The Book of Corruption", false, false) && mPlayer.getPlayer().getInventory().getItemInOffHand().getType().equals(Material.WRITTEN_BOOK)) {
			// TICK
			int rolled = TUMaths.rollRange(0, 3);
			if (rolled == 0) {
				mPlayer.getPlayer().damage(TUMaths.rollRange(1d, 3d));
			}
			if (rolled == 1) {
				Player player = mPlayer.getPlayer();
				player.setSaturation(0f);
				// 20 * 9 ticks is 9 seconds; amplifier 1 is level II of the effect.
				player.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 20 * 9, 1));
				int food = player.getFoodLevel();
				// Food drops by 2 and is clamped at 0: a food level of 1 becomes -1, then 0.
				food = food - 2;
				if (food < 0) {
					food = 0;
				}
				player.setFoodLevel(food);
				mPlayer.sendMessage("You stomach aches with pain..");
			}
			if (rolled == 2) {
				Player player = mPlayer.getPlayer();
				player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 20 * 9, 1));
				mPlayer.sendMessage("You feel your blood boiling...");
			}
			if (rolled == 3) {
				Player player = mPlayer.getPlayer();
				player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 20 * 5, 1));
				mPlayer.sendMessage("You veins surge with a black liquid..");
			}

			boolean totalCorruption = false;

			ItemStack stack = mPlayer.getPlayer().getInventory().getItemInOffHand().clone();
			BookMeta meta = (BookMeta) stack.getItemMeta();
			// Same gate as the red book: at least 4 pages and a roll of 25 or less.
			if (meta.getPageCount() >= 4) {
				if (TUMaths.rollRange(0, 100) <= 25) {
					totalCorruption = true;
				}
			}

			if (!totalCorruption) {
				String text = "Corruption swells within your soul..";

				// The deck-naming line is taken when this roll is 50 or less, against 25 for the
				// red book.
				if (TUMaths.rollRange(0, 100) <= 50) {
					if (mPlayer.getDeck().size() > 0) {
						text = mPlayer.getDeck().get(0).getName() + " is coming...";
					}
				} else {
					int tRolled = TUMaths.rollRange(0, 4);
					if (tRolled == 0) {
						text = "Corruption swells within your soul..";
					}
					if (tRolled == 1) {
						text = "The red curtain calls you..";
					}
					if (tRolled == 2) {
						text = "Endless powerr...";
					}
					if (tRolled == 3) {
						text = "Overwhelming power..";
					}
					if (tRolled == 4) {
						text = "The great afterlife..";
					}
				}
				meta.addPage(new String[] { text });
				meta.setTitle("Test");
				// Pages added here set the author to The Corruption instead of Hooded Figure.
				meta.setAuthor(ChatColor.AQUA + "The Corruption");
				stack.setItemMeta(meta);
				mPlayer.getPlayer().getInventory().setItemInOffHand(stack);
			} else {
				mPlayer.getPlayer().damage(4d);
				mPlayer.getPlayer().playSound(mPlayer.getPlayer(), Sound.ENTITY_WITHER_DEATH, 0.5f, 0.5f);
				mPlayer.sendMessage("The book fades into your fingers, your body hurts with immense pain.. But you feel a surge within you.. Total Corruption was placed your hand.");
				// Clearing the offhand to AIR before granting the card removes the book, so later
				// ticks no longer match it.
				mPlayer.getPlayer().getInventory().setItemInOffHand(new ItemStack(Material.AIR));
				// A clone of the display card goes into the hand, not the instance held by the
				// index.
				MHCard card = MHCardIndex.getDisplayCard("Total Corruption", false).clone();
				mPlayer.addHandCard(card, 1);
			}

		}

	}

}
