/*
 * Makes a field spell that lengthens how long merchant cards stay. GetBonusTime turns the number
 * of active copies into bonus time.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;

public class TradeEscorts extends MHCardEntry{

	public TradeEscorts() {
		super("Merchants & Allies", "Trade Escorts", "Supply", 2, "Epic", "All merchant cards stay 60 seconds longer. (This effect stacks)", null, null, 1, null);
		setFieldSpell(true);
	}
	
	public static int GetBonusTime(MHPlayer mPlayer) {
		int i = mPlayer.getActiveSpellCount("Trade Escorts");
		
		if(i>=0) {
			// Each active copy adds 60. Two copies return 120.
			return i * 60;
		}
		
		return 0;
	}
	

}
