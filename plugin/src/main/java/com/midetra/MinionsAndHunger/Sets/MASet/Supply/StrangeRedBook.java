/*
 * Defines a hidden Legendary Supply card of the Merchants & Allies set; playing it hands the
 * player the red book item obtained from HoodedFigure.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.HoodedFigure;
import com.midetra.triggersUtility.TUMaths;

public class StrangeRedBook extends MHCardEntry{

	public StrangeRedBook() {
		super("Merchants & Allies", "Strange Red Book", "Supply", 2, "Legendary", "Playing this card gives you a strange red book..", null, null, 2, null);
		setHiddenCard(true);
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		// Each play asks HoodedFigure.getStrangeRedBook for the item, so any change there also
		// changes what this card gives.
		TUMaths.addItemOrDrop(mPlayer.getPlayer(), HoodedFigure.getStrangeRedBook());
	}

}
