package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Missionary;
import org.bukkit.inventory.ItemStack;

public class TheHolyBook extends MHCardEntry{

	public TheHolyBook() {
		super("Merchants & Allies", "The Holy Book", "Supply", 2, "Legendary", "Playing this card gives you a holy book.", null, null, 2, null);
		setHiddenCard(true);
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		// Anything that does not fit in the inventory is dropped at the player's location.
		for (ItemStack left : mPlayer.getPlayer().getInventory().addItem(Missionary.getHolyBook()).values()) {
			mPlayer.getPlayer().getWorld().dropItemNaturally(mPlayer.getPlayer().getLocation(), left);
		}
	}
	
	

}
