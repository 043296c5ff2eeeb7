/*
 * Supply card that spawns gold ore nodes through the playing player's team build map, and carries
 * the Rigged effect, marked as limited by setRiggedLimited(true).
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;

import org.bukkit.Material;

public class GoldVeins extends MHCardEntry {
    public GoldVeins() {
        super("Merchants & Allies", "Gold Veins", "Supply", 1, "Rare", "Spawn 3 gold nodes in uncorrupted areas. Rigged effect only triggers once.", null, null, 1, null);
        this.addEffect("Rigged");
        this.setRiggedLimited(true);
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card) {
        // Three spawnNode calls on the same team map match the constructor's card text; only the
        // material, GOLD_ORE, differs from the emerald variant of this card.
        for (int i = 0; i < 3; i++) {
            mPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.GOLD_ORE, false, mPlayer);
        }
    }
}
