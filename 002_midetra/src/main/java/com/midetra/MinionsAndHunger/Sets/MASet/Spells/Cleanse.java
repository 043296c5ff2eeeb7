/*
 * A hidden epic spell that, when the caster's off-hand item holds at least 30 faith, spends 30 and
 * removes every minion of every player on the other team, then tells the caster the outcome and
 * records it on the card.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMinion;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Missionary;

public class Cleanse extends MHCardEntry {
    
    public Cleanse() {
        super("Merchants & Allies", "Cleanse", "Spell", 2, "Epic", 
                "Kill all enemy minions, costs 30 faith.", null, null, 2, null);
        setHiddenCard(true);
    }
    
    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card) {
        boolean success = false;
        if (Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand()) >= 30) {
            success = true;
            Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -30);
            // Below 30 faith this block is skipped entirely, so no faith is spent and no minion is
            // touched.
            for (MHPlayer enemy : mPlayer.getGame().getOtherTeam(mPlayer.getTeam()).getTeam()) {
                for (MHMinion minion : enemy.getMinions()) {
                    // Each minion's world entity is removed before the minion is taken out of its
                    // owner's list.
                    minion.getEntity().remove();
                    enemy.removeMinion(minion, 1);
                }
            }
        }
        
        if (success) {
            mPlayer.sendMessage("You cleansing was a success!");
        } else {
            mPlayer.sendMessage("Your cleansing was a failure...");
        }
        // The flag is stored on the card in both the success and failure cases.
        card.setSuccess(success);
    }
    
}
