/*
 * Defines a hidden spell that spends 30 faith from the off-hand item to remove minions on the
 * opposing team, recording success on the card.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMinion;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Missionary;

public class Cleanse extends MHCardEntry {

    public Cleanse() {
        super("Merchants & Allies", "Cleanse", "Spell", 2, "Epic", "Kill all enemy minions, costs 30 faith.", null, null, 2, null);
        setHiddenCard(true);
    }

    public void cardEffects(MHPlayer mPlayer, MHCard card) {
        boolean success = false;
        // Faith is taken only when at least 30 is present; below that, no minion is touched and
        // the card is marked failed.
        if (Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand()) >= 30) {
            success = true;
            Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -30);

            // Visits each player on the other team, skipping minions that have no entity or carry
            // Cleanse Proof metadata. Each remaining entity is removed from the world and then
            // dropped from its owner's minion records.
            for (MHPlayer enemy : mPlayer.getGame().getOtherTeam(mPlayer.getTeam()).getTeam()) {
                for (MHMinion minion : enemy.getMinions()) {
                    if (minion.getEntity() != null && !minion.getEntity().hasMetadata("Cleanse Proof")) {
                        minion.getEntity().remove();
                        enemy.removeMinion(minion, 1);
                    }
                }
            }
        }

        if (success) {
            mPlayer.sendMessage("You cleansing was a success!");
        } else {
            mPlayer.sendMessage("Your cleansing was a failure...");
        }
        card.setSuccess(success);
    }
}
