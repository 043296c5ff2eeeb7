/*
 * Defines a spell that resolves one Merchant card, drawn at random, for the player who cast it.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHGameHandler;
import com.midetra.MinionsAndHunger.MHPlayer;

import java.util.ArrayList;
import java.util.Collections;

public class MerchantSignal extends MHCardEntry {

    public MerchantSignal() {
        super("Merchants & Allies", "Merchant Signal", "Spell", 1, "Rare", "Play a random merchant card.", null, null, 1, null);
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card) {
        // Shuffles the Merchant display cards and resolves the first one. The list needs at least
        // one card, since get(0) is read directly.
        ArrayList<MHCard> cards = MHCardIndex.getDisplayCards("Merchant");
        Collections.shuffle(cards);
        MHGameHandler.resolveCard(cards.get(0), mPlayer, null);
    }
    
}
