/*
 * Defines a hidden spell that trades one of the player's wave minion cards for 15 faith on the
 * off-hand item, reporting the outcome by message and on the card.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Missionary;

public class Atonement extends MHCardEntry {

    public Atonement() {
        super("Merchants & Allies", "Atonement", "Spell", 2, "Epic", "Convert a random played minion card into 15 faith for your offhand Holy Book. (Inquisitor excluded)", null, null, 2, null);
        setHiddenCard(true);
    }

    /**
     * Takes the first Minion-type wave card not named Inquisitor, in list order. It removes that
     * card, re-adds this spell via addSpellCard, grants 15 faith and then breaks, so at most one
     * card is converted. With no match, success stays false.
     */
    public void cardEffects(MHPlayer mPlayer, MHCard card) {
        boolean success = false;
        String removed = null;
        for (MHCard waveCard : mPlayer.getWaveCards()) {
            if (waveCard.getType().equals("Minion") && !waveCard.getName().equals("Inquisitor")) {
                mPlayer.addSpellCard(card, 1);
                mPlayer.removeWaveCard(waveCard);
                success = true;
                removed = waveCard.getName();
                Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), 15);
                break;
            }
        }

        if (success) {
            mPlayer.sendMessage("You converted " + removed + " into faith!");
        } else {
            mPlayer.sendMessage("Your atonement was a failure...");
        }
        card.setSuccess(success);
    }
}
