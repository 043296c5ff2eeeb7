/*
 * Hidden card entry that summons a zombie ally tagged with Ally, Merc and Faith metadata and
 * registers it on the team's build map. It gives the zombie 10 extra max health at full health,
 * equips it with a wooden sword, a player head and team-coloured leather chestplate and boots, and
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
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class Peon extends MHCardEntry{
	
	public Peon(){
		super("Merchants & Allies","Peon", "Supply",3,"Rare","Summon a mercenary who will defend your base area. They take 5 faith per round.",null,null,2,null);
		addEffect("Ally");
		// setHiddenCard(true) is the only card-setup step here that the other ally cards in this
		// set do not have.
		setHiddenCard(true);
	}
	@Override
	public void cardEffects(MHPlayer mPlayer,MHCard thisMHCard) {
		
		Location spawnLocation = mPlayer.getPlayer().getLocation();
		spawnLocation.setY(spawnLocation.getY()+1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.ZOMBIE);
		lent.setCustomName(ChatColor.AQUA+""+ChatColor.BOLD+"Peon");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(),"Ally"));
		lent.setMetadata("Merc", new FixedMetadataValue(MHMain.getPlugin(),"Merc"));
		// Carries a Faith key in addition to the Ally and Merc keys the other mercenaries use.
		lent.setMetadata("Faith", new FixedMetadataValue(MHMain.getPlugin(),"Faith"));
		

		// The bonus is +10, half that of the other mercenaries, and health is then set to the new
		// maximum so the zombie spawns at full health.
		AttributeModifier bh = new AttributeModifier(lent.getUniqueId(),"Ally Bonus HP",10,AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
		lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		lent.getEquipment().setItemInMainHand(new ItemStack(Material.WOODEN_SWORD));
		lent.getEquipment().setHelmet(new ItemStack(Material.PLAYER_HEAD));
		// The chestplate and boots go through MASet.addTeamColor with the player's team; the sword
		// and helmet are set as plain items.
		lent.getEquipment().setChestplate(MASet.addTeamColor(new ItemStack(Material.LEATHER_CHESTPLATE),mPlayer.getTeam()));
		lent.getEquipment().setBoots(MASet.addTeamColor(new ItemStack(Material.LEATHER_BOOTS), mPlayer.getTeam()));
		
		MASet.enableAllyAI(lent, mPlayer,false,4,false,false);
		
		
		//Register ally respawn
		MASet.enableAllyRespawn(lent, this,thisMHCard,mPlayer);
		
	}

}
