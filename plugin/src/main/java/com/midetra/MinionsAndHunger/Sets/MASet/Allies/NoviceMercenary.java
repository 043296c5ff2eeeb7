/*
 * Card entry that summons a vindicator ally tagged with Ally and Merc metadata and registers it on
 * the team's build map. It gives the vindicator 20 extra max health, starts it at full health, and
 * hands it to MASet for AI and respawn handling.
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

public class NoviceMercenary extends MHCardEntry{
	
	public NoviceMercenary(){
		super("Merchants & Allies","Novice Mercenary", "Supply",3,"Rare","Summon a mercenary who will defend your base area. They take 1 gold ingot per round.",null,null,2,null);
		addEffect("Ally");
	}
	@Override
	public void cardEffects(MHPlayer mPlayer,MHCard thisMHCard) {
		
		Location spawnLocation = mPlayer.getPlayer().getLocation();
		spawnLocation.setY(spawnLocation.getY()+1);
		// Spawns one block above the player's position, using a copied Location, so the player is
		// not moved.
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.VINDICATOR);
		lent.setCustomName(ChatColor.AQUA+""+ChatColor.BOLD+"Novice Mercenary");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(),"Ally"));
		lent.setMetadata("Merc", new FixedMetadataValue(MHMain.getPlugin(),"Merc"));
		

		// The modifier adds 20 to max health with the mob's UUID as its id. setHealth then starts
		// the mob at that raised maximum instead of its base health.
		AttributeModifier bh = new AttributeModifier(lent.getUniqueId(),"Ally Bonus HP",20,AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
		lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		
		// This is the same AI call Peon makes. Mercenary Ranger differs by passing 8 and a final
		// true.
		MASet.enableAllyAI(lent, mPlayer,false,4,false,false);
		
		//Register ally respawn
		MASet.enableAllyRespawn(lent, this,thisMHCard,mPlayer);
		
	}

}
