/*
 * Turns one enemy ally into a hostile. The loop scans the mobs on the opposing team's build map,
 * and the first mob tagged "Ally" loses that tag, gains a "Treason" tag and has its name redrawn
 * in bold red. If no mob carries the tag, nothing changes.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;

public class Treason extends MHCardEntry{

	public Treason() {
		super("Merchants & Allies", "Treason", "Spell", 2, "Epic", "Convert an enemy ally to a hostile.", null, null, 1, null);
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		for(Entity entity: mPlayer.getGame().getOtherTeam(mPlayer.getTeam()).getTeamsBuildMap().getMapMobs()) {
			if(entity.hasMetadata("Ally")) {
				entity.removeMetadata("Ally", MHMain.getPlugin());
				LivingEntity lent = ((LivingEntity)entity);
				
				// The "Treason" tag replaces the removed "Ally" tag. Stripping the old colour
				// codes keeps them from mixing with the new red bold prefix.
				lent.setMetadata("Treason", new FixedMetadataValue(MHMain.getPlugin(),"Treason"));
				lent.setCustomName(ChatColor.RED + "" +ChatColor.BOLD + ChatColor.stripColor(lent.getName()));
				// Stops after the first match, so each play converts at most one ally.
				break;
			}
		}
		
	}

}
