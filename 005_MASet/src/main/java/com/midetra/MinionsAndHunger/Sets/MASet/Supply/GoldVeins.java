/*
 * Makes a rigged supply card that spawns gold ore nodes on the player's own team build map. Each
 * play spawns three nodes.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;

import org.bukkit.Material;

public class GoldVeins extends MHCardEntry{

	public GoldVeins() {
		super("Merchants & Allies", "Gold Veins", "Supply", 2, "Rare", "Spawn gold nodes in non corrupted zones. Rigged effect only triggers once.", null, null, 1, null);
		// Marks the card as rigged, and the next call limits that rigged effect.
		addEffect("Rigged");
		setRiggedLimited(true);
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		for(int i = 0; i < 3; i++) {
			// Runs once per loop pass, so three nodes are requested per play.
			mPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.GOLD_ORE, false, mPlayer);
		}
	}

}
