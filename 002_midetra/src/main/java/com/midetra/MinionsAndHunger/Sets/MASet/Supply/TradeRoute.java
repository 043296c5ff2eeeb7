/*
 * A stacking field supply card; its static helper adds one mana per active "Trade Route" for the
 * given player.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;

public class TradeRoute extends MHCardEntry {
    
    public TradeRoute() {
        super("Merchants & Allies", "Trade Route", "Supply", 2, "Common", 
                "All merchant cards give 1 mana when played. (This effect stacks)", null, null, 1, null);
        setFieldSpell(true);
    }
    
    public static void GiveMana(MHPlayer mPlayer) {
        int count = mPlayer.getActiveSpellCount("Trade Route");
        // Three active copies add 3 mana, and zero adds nothing.
        if (count >= 0) {
            mPlayer.setMana(mPlayer.getMana() + count);
        }
    }
    
}
