/*
 * Defines a hidden Legendary Supply card of the Merchants & Allies set; playing it hands the
 * player the holy book item obtained from Missionary.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Missionary;
import com.midetra.triggersUtility.TUMaths;

public class TheHolyBook extends MHCardEntry{

	public TheHolyBook() {
		super("Merchants & Allies", "The Holy Book", "Supply", 2, "Legendary", "Playing this card gives you a holy book.", null, null, 2, null);
		setHiddenCard(true);
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		// Each play asks Missionary.getHolyBook for the item, so any change there also changes
		// what this card gives.
		TUMaths.addItemOrDrop(mPlayer.getPlayer(), Missionary.getHolyBook());
	}
	
	

}
