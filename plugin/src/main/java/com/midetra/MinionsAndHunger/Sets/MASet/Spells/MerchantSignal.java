/*
 * Spell that plays one merchant card picked at random from the card index, and is tagged with the
 * Merchant effect.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHGameHandler;
import com.midetra.MinionsAndHunger.MHPlayer;

import java.util.ArrayList;
import java.util.Collections;

public class MerchantSignal extends MHCardEntry
{
	public MerchantSignal()
	{
		super("Merchants & Allies", "Merchant Signal", "Spell", 1, "Rare", "Play a random merchant card.", null, null, 1, null);
		addEffect("Merchant");
	}
	public void cardEffects(MHPlayer mPlayer, MHCard card)
	{
		ArrayList<MHCard> cards = MHCardIndex.getDisplayCards("Merchant");
		// Shuffling and then taking index 0 picks a random card, and get(0) needs at least one
		// merchant card in the returned list.
		Collections.shuffle(cards);
		MHGameHandler.resolveCard(cards.get(0), mPlayer, null);
	}
}
