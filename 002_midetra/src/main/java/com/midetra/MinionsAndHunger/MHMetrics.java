/*
 * Keeps per-card play statistics from finished games and shows them in a paged chest menu.
 * addCardMetrics folds one game record into three maps keyed by card name, and winRatio,
 * timesPlayed and avgTurn turn those maps into rates. openCardMetrics reads the shared static
 * instance, lays out a bordered six-row menu and fills its inner slots from a snapshot of the
 * known card names.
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

public class MHMetrics extends Saveable{
	/**
	 * onCreate must have run on some instance before openCardMetrics is called, because the menu
	 * reads this field directly.
	 */
	public static MHMetrics metrics = null;
	private static final long serialVersionUID = 4154969793142633808L;
	
	/**
	 * The three maps always gain a card name together in addCardMetrics, so a key in playedWins
	 * implies keys in the other two; timesPlayed and winRatio rely on that when they check only
	 * playedWins.
	 */
	public HashMap<String, Integer> playedWins = new HashMap<String, Integer>();
	public HashMap<String, Integer> playedLosses = new HashMap<String, Integer>();
	/**
	 * Sum of the turn numbers on which the card was played, not a count; avgTurn divides it by the
	 * play count.
	 */
	public HashMap<String, Integer> turnPlayed = new HashMap<String, Integer>();
	
	public MHMetrics() {		
		super("Metrics Data", "Metrics");
	}
	
	@Override
	public void onCreate() {
		if(metrics == null) {
			metrics = this; //make the first loaded instance the active one
		}
	}
	
	public void addCardMetrics(MHGameRecord record) {
		boolean win = record.isWonGame();
		
		// Every entry counts on its own, so a card played twice in one game adds two plays; for
		// example, entries Card:3 and Card:5 from a won game add 2 to its wins and 8 to its turn
		// total.
		for(String cardData : record.getPlayedCards()) {
			// Each entry is expected as name:turn; a turn part that is not an integer makes
			// Integer.valueOf throw, and an entry with no colon fails on index 1, leaving the
			// record partly counted.
			String card = cardData.split(":")[0];
			
			if(!playedWins.containsKey(card)) {
				playedWins.put(card, 0);
				playedLosses.put(card, 0);
				turnPlayed.put(card, 0);
			}
			if(win) {
				playedWins.put(card, playedWins.get(card) + 1);
			}else {
				playedLosses.put(card, playedLosses.get(card) + 1);				
			}
			turnPlayed.put(card, turnPlayed.get(card) + Integer.valueOf(cardData.split(":")[1]));
		}
	}
	
	public double winRatio(String cardName) {
		if(!playedWins.containsKey(cardName)) {
			return 0.0;
		}else {
			// Wins over wins plus losses, e.g. 3 wins and 1 loss give 0.75; the divisor is at
			// least 1 for any known card because every insertion increments one of the two
			// counters.
			return (double) playedWins.get(cardName) / timesPlayed(cardName);
		}
	}
	
	public int timesPlayed(String cardName) {
		if(!playedWins.containsKey(cardName)) {
			return 0;
		}else {
			return (int) (playedWins.get(cardName) + playedLosses.get(cardName));
		}
	}
	
	public double avgTurn(String cardName) {
		if(!turnPlayed.containsKey(cardName)) {
			return 0.0;
		}else {
			// Example: plays on turns 2 and 4 give 6 / 2 = 3.0.
			return (double) turnPlayed.get(cardName) / timesPlayed(cardName);
		}
	}
	
	public static void openCardMetrics(Player player) {
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		
		// Snapshot of card names in HashMap iteration order, so the menu order is unspecified and
		// cards recorded after opening do not appear.
		ArrayList<String> cards = new ArrayList<String>(metrics.playedWins.keySet());
		class LeaderScroller extends TUInterfaceScrolling {			
			public LeaderScroller(String name, int size) {
				super(name, size);				
			}

			@Override
			public ItemStack defineScrolling(int i) {
				// Maps scrolling index i straight to the i-th card name and returns null past the
				// end of the list.
				if(cards.size()-1 >= i) {
					String card = cards.get(i);
					ArrayList<String> lore = TUItems.basicLore(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Times Played: " + ChatColor.WHITE + metrics.timesPlayed(card)); 
							
					lore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Played Wins: " + ChatColor.WHITE + metrics.playedWins.get(card));
					lore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Played Losses: " + ChatColor.WHITE + metrics.playedLosses.get(card));
					lore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Win Ratio: " + ChatColor.WHITE + metrics.winRatio(card));
					lore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Avg Turn Played: " + ChatColor.WHITE + metrics.avgTurn(card));
					
					ItemStack stack = TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + card, lore);
					
					return stack;
				}
				return null;
			}
		}
		
		LeaderScroller face = new LeaderScroller(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "M&H Card Metrics", 6);
		// Border of trim panes around a 54-slot grid: the top row 0-8, left column 0-45, right
		// column 17-53 and bottom row 45-52; slots 48, 50 and 53 also receive the arrow components
		// added below.
		for(int i=0; i < 9; i++) {
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i=0; i < 46; i+=9) {
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i=17; i < 54; i+=9) {
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i=45; i < 53; i++) {
			face.addComponent(new TUIComponent(i, pane));
		}
		
		
		
		// Inner four rows of seven slots, 28 cards per page, left free of the border.
		ArrayList<Integer> scrollingSlots = new ArrayList<Integer>();
		for(int i = 10; i < 17; i++) {
			scrollingSlots.add(i);
		}
		for(int i = 19; i < 26; i++) {
			scrollingSlots.add(i);
		}
		for(int i = 28; i < 35; i++) {
			scrollingSlots.add(i);
		}
		for(int i = 37; i < 44; i++) {
			scrollingSlots.add(i);
		}
		face.setScrollingSlots(scrollingSlots);
		
		
		// The arrows' own handlers only play a click sound; they are also handed to the face
		// through setLeftComp and setRightComp below.
		class LeftScroll extends TUIComponent {
			public LeftScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}
			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1F, 1F);
			}	
		}
		LeftScroll leftScroller = new LeftScroll(48, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Left"), null));
		
		class RightScroll extends TUIComponent {
			public RightScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}
			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1F, 1F);				
			}	
		}
		RightScroll rightScroller = new RightScroll(50, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Right"), null));

		face.addComponent(leftScroller);
		face.addComponent(rightScroller);
		face.setLeftComp(leftScroller);
		face.setRightComp(rightScroller);
		
		class ReturnArrow extends TUIComponent {
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}
			@Override
			public void onLeftClick(Player player) {
				// Return opens the main collection menu and then plays the click sound.
				MHCollectionHandler.openMainMenu(player);
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1F, 1F);
			}	
		}
		
		
		face.addComponent(new ReturnArrow(53, TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED + "" + ChatColor.BOLD + MHMain.uiText.getString("Return"), null)));
		
		// Fills the scrolling slots before the menu is shown to the player.
		face.updateScrolling();
		face.openInterface(player);
	}
}
