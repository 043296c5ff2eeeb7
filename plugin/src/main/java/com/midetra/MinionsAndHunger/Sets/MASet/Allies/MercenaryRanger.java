/*
 * Card entry that summons a pillager ally tagged with Ally and Merc metadata and registers it on
 * the team's build map. It raises the pillager's max health by 20, fills its health to that value,
 * and hands the mob to MASet for AI and respawn handling.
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

public class MercenaryRanger extends MHCardEntry{
	
	public MercenaryRanger(){
		super("Merchants & Allies","Mercenary Ranger", "Supply",2,"Rare","Summon an mercenary ranger who will defend your base area. They take 1 gold ingot per round.",null,null,2,null);
		addEffect("Ally");
	}
	@Override
	public void cardEffects(MHPlayer mPlayer,MHCard thisMHCard) {
		
		Location spawnLocation = mPlayer.getPlayer().getLocation();
		spawnLocation.setY(spawnLocation.getY()+1);
		// Spawns one block above the player; the Location is a copy, so the player does not move.
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.PILLAGER);
		lent.setCustomName(ChatColor.AQUA+""+ChatColor.BOLD+"Mercenary Ranger");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(),"Ally"));
		lent.setMetadata("Merc", new FixedMetadataValue(MHMain.getPlugin(),"Merc"));
		

		// Adds a flat +20 to max health, using the mob's own UUID as the modifier id. The
		// setHealth call right after is needed because raising the maximum alone leaves current
		// health at the old base value.
		AttributeModifier bh = new AttributeModifier(lent.getUniqueId(),"Ally Bonus HP",20,AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
		lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		
		// Passes 8 where Novice Mercenary passes 4, and true as the last flag where it passes
		// false.
		MASet.enableAllyAI(lent, mPlayer,false,8,false,true);
		
		//Register ally respawn
		MASet.enableAllyRespawn(lent, this,thisMHCard,mPlayer);
		
	}

}
