/*
 * Defines a legendary ally card that spawns an armored, named skeleton and hands it to the shared
 * ally routines in MASet. successCheck gates the card on the player's Fallen Crusader plays and
 * messages the player when the gate fails. cardEffects spawns the mob, registers and tags it,
 * stacks attribute modifiers, refills health, equips it, then enables ally AI and respawn in that
 * order.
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

/**
 * Skeleton ally worth 5, with heavier stats than the crusader: +40 HP, +6 armor and a gold sword.
 */
public class FallenKing extends MHCardEntry{

	public FallenKing() {
		super("Merchants & Allies","Fallen King","Supply",5,"Legendary","A powerful combat ally, will only count as played if two fallen crusaders have been played.",null,null,2,null);
		addEffect("Ally");
	}

	@Override
	public boolean successCheck(MHPlayer mPlayer){
		// Passes only when hasPlayedCardAmount confirms two plays of the exact card name "Fallen
		// Crusader".
		if (!mPlayer.hasPlayedCardAmount("Fallen Crusader", 2)){
			mPlayer.sendMessage("You failed to summon the Fallen King as you have not summon two Fallen Crusaders.");
			return false;
		}
		return true;
	}
	
	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location l = mPlayer.getPlayer().getLocation();
		// Spawns one block above the player's position rather than at their feet.
		l.setY(l.getY()+1);
		// The cast holds because a skeleton is always a LivingEntity.
		LivingEntity lent = (LivingEntity) l.getWorld().spawnEntity(l, EntityType.SKELETON);
		lent.setCustomName(ChatColor.AQUA+""+ChatColor.BOLD+"Fallen King");
		lent.setCustomNameVisible(true);
		// Adds the skeleton to the owning team's build map mob list.
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(),"Ally"));
		// The bonus HP is keyed to the skeleton's own UUID, as with the other allies.
		AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 40D, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
		
		// Reusing the entity UUID is possible because this modifier targets armor, a different
		// attribute from the HP one.
		AttributeModifier ba = new AttributeModifier(lent.getUniqueId(), "Ally Bonus Armor", 6D, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(ba);
		
		// Health is filled after both modifiers: 20 base + 40 = 60.
		lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		lent.getEquipment().setItemInMainHand(new ItemStack(Material.GOLDEN_SWORD));
		lent.getEquipment().setHelmet(new ItemStack(Material.GOLDEN_HELMET));
		lent.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
		lent.getEquipment().setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS));
		lent.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));		
		
		// Passes the same ally AI arguments as the Fallen Crusader.
		MASet.enableAllyAI(lent, mPlayer, false, 8, false, false);
		// Respawn receives both this entry and the played card, so it can tie a respawn back to
		// them.
		MASet.enableAllyRespawn(lent, this, card, mPlayer);

	}
}
