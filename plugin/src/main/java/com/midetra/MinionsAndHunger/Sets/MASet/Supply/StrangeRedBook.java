package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.HoodedFigure;
import org.bukkit.inventory.ItemStack;

public class StrangeRedBook extends MHCardEntry{

	public StrangeRedBook() {
		super("Merchants & Allies", "Strange Red Book", "Supply", 2, "Legendary", "Playing this card gives you a strange red book..", null, null, 2, null);
		setHiddenCard(true);
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		// Items that do not fit in the inventory are dropped at the player's location.
		for (ItemStack left : mPlayer.getPlayer().getInventory().addItem(HoodedFigure.getStrangeRedBook()).values()) {
			mPlayer.getPlayer().getWorld().dropItemNaturally(mPlayer.getPlayer().getLocation(), left);
		}
	}

}
