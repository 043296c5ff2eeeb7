/*
 * Hidden spell that trades one of the player's played minion cards, other than Inquisitor, for 15
 * faith on the off-hand item, and records the outcome on the card through setSuccess.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Missionary;

public class Atonement extends MHCardEntry
{
	public Atonement()
	{
		super("Merchants & Allies", "Atonement", "Spell", 2, "Epic", "Convert a random played minion card into 15 faith for your offhand Holy Book. (Inquisitor excluded)", null, null, 2, null);
		setHiddenCard(true);
	}
	public void cardEffects(MHPlayer mPlayer, MHCard card)
	{
		boolean success = false;
		String removed = null;
		// Only the first matching wave card is taken, and the break ends the loop right after that
		// card is removed from the collection being iterated.
		for(MHCard waveCard : mPlayer.getWaveCards()) {
			if(waveCard.getType().equals("Minion") && !waveCard.getName().equals("Inquisitor")) {
				mPlayer.addSpellCard(card, 1);
				mPlayer.removeWaveCard(waveCard);
				success = true;
				removed = waveCard.getName();
				Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), 15);
				break;
			}
		}
		// When no minion qualifies, no faith is added and the card is marked as unsuccessful.
		if(success) mPlayer.sendMessage("You converted " + removed + " into faith!");
		else mPlayer.sendMessage("Your atonement was a failure...");
		card.setSuccess(success);
	}
}
