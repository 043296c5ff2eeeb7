/*
 * Keeps per-card game statistics as a Saveable, in three maps keyed by card name that
 * addCardMetrics fills together. addCardMetrics folds one game record into the maps, and winRatio,
 * timesPlayed and avgTurn derive figures from them. openCardMetrics shows each tracked card as an
 * item in a scrolling inventory. The static metrics field holds the first instance whose onCreate
 * ran, and the menu reads only that instance.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.Saveable;
import com.midetra.triggersUtility.TUInterface.TUIComponent;
import com.midetra.triggersUtility.TUInterface.TUInterfaceScrolling;
import com.midetra.triggersUtility.TUItems;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MHMetrics extends Saveable {

	private static final long serialVersionUID = 4154969793142633808L;
	
	public static MHMetrics metrics = null;
	
	/**
	 * Counts, per card, its entries in the played lists of won games; playedLosses does the same
	 * for lost games, and turnPlayed sums the turn numbers of all entries.
	 */
	public HashMap<String, Integer> playedWins = new HashMap<String, Integer>();
	public HashMap<String, Integer> playedLosses = new HashMap<String, Integer>();
	public HashMap<String, Integer> turnPlayed = new HashMap<String, Integer>();
	
	public MHMetrics() {
		super("Metrics Data", "Metrics");
	}
	
	/**
	 * Only the first instance to reach onCreate becomes metrics; later instances are not stored in
	 * the static field.
	 */
	public void onCreate() {
		if (metrics == null) metrics = this;
	}
	
	/**
	 * Each played-card entry has the form "name:turn". A first sighting puts 0 into all three
	 * maps; then the win or loss count goes up by one and the turn is added. For a won record with
	 * "A:3" and "A:5", A ends with 2 wins, 0 losses and turnPlayed 8. An entry without a colon, or
	 * with a non-numeric turn, throws and stops the loop partway.
	 */
	public void addCardMetrics(MHGameRecord record) {
		boolean win = record.isWonGame();
		for (String cardData : record.getPlayedCards()) {
			String card = cardData.split(":")[0];
			if (!playedWins.containsKey(card)) {
				playedWins.put(card, 0);
				playedLosses.put(card, 0);
				turnPlayed.put(card, 0);
			}
			if (win) playedWins.put(card, playedWins.get(card)+1);
			else playedLosses.put(card, playedLosses.get(card)+1);
			turnPlayed.put(card, turnPlayed.get(card)+Integer.valueOf(cardData.split(":")[1]));
		}
	}
	
	/**
	 * Wins over all plays, e.g. 3 wins and 1 loss give 0.75. Unknown cards give 0, and a card
	 * entered by addCardMetrics has at least one play, so the divisor is above zero.
	 */
	public double winRatio(String cardName) {
		if (!playedWins.containsKey(cardName)) return 0;
		return (double) playedWins.get(cardName)/timesPlayed(cardName);
	}
	
	public int timesPlayed(String cardName) {
		if (!playedWins.containsKey(cardName)) return 0;
		return playedWins.get(cardName)+playedLosses.get(cardName);
	}
	
	/**
	 * Mean turn of play: turns 2, 4 and 6 over three plays sum to 12 and give 4.0.
	 */
	public double avgTurn(String cardName) {
		if (!turnPlayed.containsKey(cardName)) return 0;
		return (double) turnPlayed.get(cardName)/timesPlayed(cardName);
	}
	
	/**
	 * Expects metrics to be set. The card list is a snapshot of the playedWins keys taken when the
	 * menu opens, in HashMap order, so cards tracked later show only on the next open.
	 */
	public static void openCardMetrics(Player player) {
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		ArrayList<String> cards = new ArrayList<String>(metrics.playedWins.keySet());
		
		class LeaderScroller extends TUInterfaceScrolling {

			public LeaderScroller(String inventoryName, int size) {
				super(inventoryName, size);
			}
			
			/**
			 * Position indexes the snapshot; past its end null is returned, so that slot gets no
			 * card item.
			 */
			public ItemStack defineScrolling(int position) {
				if (cards.size()-1 >= position) {
					String card = cards.get(position);

					ArrayList<String> lore = TUItems.basicLore(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Times Played: "+
							ChatColor.WHITE+metrics.timesPlayed(card));
					lore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Played Wins: "+ChatColor.WHITE+metrics.playedWins.get(card));
					lore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Played Losses: "+ChatColor.WHITE+metrics.playedLosses.get(card));
					lore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Win Ratio: "+ChatColor.WHITE+metrics.winRatio(card));
					lore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Avg Turn Played: "+ChatColor.WHITE+metrics.avgTurn(card));

					ItemStack stack = TUItems.createItem(Material.PAPER,
							ChatColor.DARK_AQUA+""+ChatColor.BOLD+card, lore);
					return stack;
				}
				return null;
			}
		}
		LeaderScroller face = new LeaderScroller(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"M&H Card Metrics", 6);
		// Panes frame the grid of slots 0 to 53, nine per row: the top row, the left column, the
		// right column from slot 17 down, and the bottom row up to slot 52; slot 53 gets the
		// return arrow below.
		for (int i = 0; i < 9; i++) face.addComponent(new TUIComponent(i, pane));
		for (int i = 0; i < 46; i+=9) face.addComponent(new TUIComponent(i, pane));
		for (int i = 17; i < 54; i+=9) face.addComponent(new TUIComponent(i, pane));
		for (int i = 45; i < 53; i++) face.addComponent(new TUIComponent(i, pane));
		
		// The 28 slots inside the frame, rows 1 to 4 and columns 1 to 7, hold the scrolling cards.
		ArrayList<Integer> scrollingSlots = new ArrayList<Integer>();
		for (int i = 10; i < 17; i++) scrollingSlots.add(i);
		for (int i = 19; i < 26; i++) scrollingSlots.add(i);
		for (int i = 28; i < 35; i++) scrollingSlots.add(i);
		for (int i = 37; i < 44; i++) scrollingSlots.add(i);
		face.setScrollingSlots(scrollingSlots);
		
		class LeftScroll extends TUIComponent {

			public LeftScroll(int location, ItemStack linkStack) {
				super(location, linkStack);
			}
			
			/**
			 * The click here only plays a sound; the component is also handed to setLeftComp
			 * below, as RightScroll is to setRightComp.
			 */
			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		}
		LeftScroll leftScroller = new LeftScroll(48, TUItems.createItem(Material.ARROW, 
				ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Left"), null));
		
		class RightScroll extends TUIComponent {

			public RightScroll(int location, ItemStack linkStack) {
				super(location, linkStack);
			}
			
			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		}
		RightScroll rightScroller = new RightScroll(50, TUItems.createItem(Material.ARROW, 
				ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Right"), null));
		// The arrows use bottom-row slots 48 and 50, which the pane loop also filled.
		face.addComponent(leftScroller);
		face.addComponent(rightScroller);
		face.setLeftComp(leftScroller);
		face.setRightComp(rightScroller);
		
		class ReturnArrow extends TUIComponent {
			public ReturnArrow(int location, ItemStack linkStack) {
				super(location, linkStack);
			}
			
			@Override
			public void onLeftClick(Player player) {
				MHCollectionHandler.openMainMenu(player);
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		}
		ItemStack returnStack = TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+
				MHMain.uiText.getString("Return"), null);
		face.addComponent(new ReturnArrow(53, returnStack));
		// The scrolling slots are filled before the player is shown the inventory.
		face.updateScrolling();
		face.openInterface(player);
	}
}
