/*
 * Makes a hidden supply card that advances the player's dark book. Each play calls
 * HoodedFigure.tickBook twice for the playing player.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.HoodedFigure;

public class CorruptiveVial extends MHCardEntry{

	public CorruptiveVial() {
		super("Merchants & Allies", "Corruptive Vial", "Supply", 2, "Epic", "Playing this will add pages to any dark book.", null, null, 2, null);
		setHiddenCard(true);
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		for(int i = 0; i < 2; i++) {
			// Each call is one tick of the book, so each play gives two ticks.
			HoodedFigure.tickBook(mPlayer);
		}
		
	}

}
