/*
 * Card entry whose cardEffects summons a witch ally one block above the playing player with a
 * visible aqua bold name. The ally is registered on the team's build map, tagged 'Ally' and handed
 * to MASet for AI and respawn. It gets no health bonus or equipment, so it keeps the witch's
 * default stats.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Allies;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;

public class WitchDoctor extends MHCardEntry {

	public WitchDoctor() {
		super("Merchants & Allies", "Witch Doctor", "Supply", 3, "Epic",
				"This ally will use various potions against his enemies.", null, null,
				2, null);

		addEffect("Ally");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		
	    Location spawnLocation = mPlayer.getPlayer().getLocation();
	    spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity ally = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WITCH);
		ally.setCustomName(ChatColor.AQUA + "" + ChatColor.BOLD + "Witch Doctor");
		ally.setCustomNameVisible(true);

		mPlayer.getTeam().getTeamsBuildMap().addMapMob(ally);
		ally.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(), "Ally"));

		// Passes the same 4 as the Resurrected Guard, but false where the guard passes true in the
		// fourth argument.
		MASet.enableAllyAI(ally, mPlayer, false, 4, false, false);
		MASet.enableAllyRespawn(ally, this, card, mPlayer);


	}

}
