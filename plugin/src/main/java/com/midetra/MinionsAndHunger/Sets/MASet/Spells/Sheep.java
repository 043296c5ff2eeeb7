/*
 * Defines a Supply card tied to the sheep entity type; playing it only registers the card among
 * the player's passive cards with a count of 1.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;

import org.bukkit.entity.EntityType;

public class Sheep extends MHCardEntry {

    public Sheep() {
        super("Merchants & Allies", "Sheep", "Supply", 2, "Rare", "Spawn a sheep in non corrupted zone each wave.", null, EntityType.SHEEP, 1, null);
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card) {
        mPlayer.addPassiveCard(card, 1);
    }
    
}
