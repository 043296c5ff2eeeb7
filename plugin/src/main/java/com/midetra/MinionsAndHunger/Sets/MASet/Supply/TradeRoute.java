/*
 * Makes a field spell that grants mana whenever it is consulted. GiveMana adds the number of
 * active copies to the player's mana.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;

public class TradeRoute extends MHCardEntry{

	public TradeRoute() {
		super("Merchants & Allies", "Trade Route", "Spell", 2, "Common", "All merchant cards give 1 mana when played. (This effect stacks)", null, null, 1, null);
		setFieldSpell(true);
	}
	
	public static void GiveMana(MHPlayer mPlayer) {
		int i = mPlayer.getActiveSpellCount("Trade Route");
		
		if(i>=0) {
			// Adds one mana per active copy. Three copies add 3, and zero copies add nothing.
			mPlayer.setMana(mPlayer.getMana()+i);
		}
	}

}
