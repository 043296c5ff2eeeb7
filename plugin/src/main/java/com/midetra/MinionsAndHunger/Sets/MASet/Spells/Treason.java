/*
 * Spell that turns the first Ally-marked mob on the opposing team's build map into a
 * Treason-marked one and renames it in bold red. If no mob there carries Ally metadata, nothing
 * changes.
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

public class Treason extends MHCardEntry
{
	public Treason()
	{
		super("Merchants & Allies", "Treason", "Spell", 2, "Epic", "Convert an enemy ally to a hostile.", null, null, 1, null);
	}
	public void cardEffects(MHPlayer mPlayer, MHCard card)
	{
		//Enemy Team.
		for(Entity entity : mPlayer.getGame().getOtherTeam(mPlayer.getTeam()).getTeamsBuildMap().getMapMobs()) {
			if(entity.hasMetadata("Ally")) {
				// Once Ally is removed, SharedPain's closestAlly no longer picks this mob.
				entity.removeMetadata("Ally", MHMain.getPlugin());
				LivingEntity lent = (LivingEntity)entity;
				lent.setMetadata("Treason", new FixedMetadataValue(MHMain.getPlugin(), "Treason"));
				// stripColor removes any earlier colour codes from the name, so only the new red
				// bold prefix applies.
				lent.setCustomName(ChatColor.RED + "" + ChatColor.BOLD + ChatColor.stripColor(lent.getName()));
				break;
			}
		}
	}
}
