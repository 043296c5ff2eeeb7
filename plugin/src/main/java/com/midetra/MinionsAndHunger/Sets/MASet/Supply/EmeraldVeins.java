/*
 * Supply card that spawns emerald ore nodes through the playing player's team build map, and
 * carries the Rigged effect, marked as limited by setRiggedLimited(true).
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;

import org.bukkit.Material;

public class EmeraldVeins extends MHCardEntry {
    public EmeraldVeins() {
        super("Merchants & Allies", "Emerald Veins", "Supply", 1, "Rare", "Spawn 3 emerald nodes in uncorrupted areas. Rigged effect only triggers once.", null, null, 1, null);
        this.addEffect("Rigged");
        this.setRiggedLimited(true);
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card) {
        // The loop count of three matches the card text passed to the constructor, so change both
        // together or the card will say one thing and do another.
        for (int i = 0; i < 3; i++) {
            mPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.EMERALD_ORE, false, mPlayer);
        }
    }
}
