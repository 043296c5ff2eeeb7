/*
 * Card entry that summons five vindicator mercenaries. Each one spawns one block above the player,
 * is named, registered on the team's build map and tagged with both "Ally" and "Merc" metadata.
 * Each gets +20 max health, is healed to the new maximum, and is handed to MASet for AI and
 * respawn on its own.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Allies;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;

public class GoldCompany extends MHCardEntry{

	public GoldCompany() {
		super("Merchants & Allies","Gold Company","Supply",6,"Rare","Summon a mercenary company of 5. They each take 1 gold ingot per round.",null,null,2,null);
		addEffect("Ally");
	}
	
	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		// Runs exactly five times, and each pass reads the player's location again, so all five
		// spawn at the same raised spot.
		for (int i=0; i < 5; i++){
			Location l = mPlayer.getPlayer().getLocation();
			l.setY(l.getY()+1);
			LivingEntity lent = (LivingEntity) l.getWorld().spawnEntity(l, EntityType.VINDICATOR);
			lent.setCustomName(ChatColor.AQUA+""+ChatColor.BOLD+"Gold Company Merc");
			lent.setCustomNameVisible(true);
			mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
			lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(),"Ally"));
			// The extra "Merc" tag marks these allies apart from other cards' allies, which carry
			// only "Ally".
			lent.setMetadata("Merc", new FixedMetadataValue(MHMain.getPlugin(),"Merc"));
			AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 20D, AttributeModifier.Operation.ADD_NUMBER);
			lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
			lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
			MASet.enableAllyAI(lent, mPlayer, false, 5, false, false);
			// Respawn is set up separately for each mercenary, all linked to the same card.
			MASet.enableAllyRespawn(lent, this, card, mPlayer);
		}
	}

}
