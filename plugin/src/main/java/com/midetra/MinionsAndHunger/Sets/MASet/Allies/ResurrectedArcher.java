/*
 * Card entry that summons a skeleton ally with 20 extra max health and registers it on the team's
 * build map, tagged with Ally metadata only. It equips an iron helmet, chainmail leggings, and
 * leather chestplate and boots coloured through MASet.addTeamColor. Then it hands the skeleton to
 * MASet for AI and respawn handling.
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

public class ResurrectedArcher extends MHCardEntry{
	
	public ResurrectedArcher(){
		super("Merchants & Allies","Resurrected Archer", "Supply",4
				,"Rare","Summon a stationary ally who will shoot arrows at nearby enemies.",
				null,null,2,null);
		addEffect("Ally");
	}
	@Override
	public void cardEffects(MHPlayer mPlayer,MHCard thisMHCard) {
		
		Location spawnLocation = mPlayer.getPlayer().getLocation();
		spawnLocation.setY(spawnLocation.getY()+1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.SKELETON);
		lent.setCustomName(ChatColor.AQUA+""+ChatColor.BOLD+"Resurrected Archer");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		// Only the Ally key is set; unlike the three mercenary cards, there is no Merc key.
		lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(),"Ally"));

		// Adds +20 to max health, keyed by the mob's UUID. The following setHealth is what makes
		// the skeleton start at the raised maximum rather than its base health.
		AttributeModifier bh = new AttributeModifier(lent.getUniqueId(),"Ally Bonus HP",20,AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
		lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		lent.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
		lent.getEquipment().setChestplate(MASet.addTeamColor(new ItemStack(Material.LEATHER_CHESTPLATE),mPlayer.getTeam()));
		lent.getEquipment().setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS));
		lent.getEquipment().setBoots(MASet.addTeamColor(new ItemStack(Material.LEATHER_BOOTS), mPlayer.getTeam()));
		// Passes 8, like Mercenary Ranger, and true for both of the last two flags, a combination
		// no other ally here uses.
		MASet.enableAllyAI(lent, mPlayer,false,8,true,true);
		
		// Respawn is registered only after the equipment and AI are set up on the mob.
		MASet.enableAllyRespawn(lent, this,thisMHCard,mPlayer);
		
	}

}
