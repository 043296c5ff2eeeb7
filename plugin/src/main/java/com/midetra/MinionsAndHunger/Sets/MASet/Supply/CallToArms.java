/*
 * Makes a supply card that draws up to two Ally cards from the player's deck. The list from
 * getDeck is shuffled first, so the two cards are picked at random. If the deck holds fewer Ally
 * cards, fewer are drawn.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHGameHandler;
import com.midetra.MinionsAndHunger.MHPlayer;

import java.util.ArrayList;
import java.util.Collections;

public class CallToArms extends MHCardEntry{

	public CallToArms() {
		super("Merchants & Allies", "Call to Arms", "Supply", 2, "Rare", "Draw two Ally cards.", null, null, 1, null);
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		int in = 0;
		
		ArrayList<MHCard> allies = mPlayer.getDeck();
		
		// The shuffle changes the order of the list returned by getDeck, and that order decides
		// which Ally cards are reached first.
		Collections.shuffle(allies);
		
		for(MHCard mCard : allies) {
			if(mCard.hasEffect("Ally")) {
				MHGameHandler.drawCard(mPlayer, mCard);
				
				in++;
				
				// Stops at the second draw. Cards without the "Ally" effect are skipped without
				// counting.
				if(in ==2) {
					break;
				}
			}
		}
	}

}
