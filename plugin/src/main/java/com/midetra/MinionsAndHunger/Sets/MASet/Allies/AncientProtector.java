/*
 * Card entry whose effect summons a strong ally. It spawns an iron golem one block above the
 * player, gives it a visible name, registers it as a mob on the team's build map and tags it with
 * "Ally" metadata. It then adds bonus max health and armor, fills its health, and hands it to
 * MASet for ally AI and respawn handling.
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

public class AncientProtector extends MHCardEntry{

	public AncientProtector() {
		super("Merchants & Allies","Ancient Protector","Supply",8,"Legendary","A very strong ally who will attack nearby enemies. This ally will always follow you.",null,null,2,null);
		addEffect("Ally");
	}
	
	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location l = mPlayer.getPlayer().getLocation();
		// The spawn point is raised one block above the player's feet.
		l.setY(l.getY()+1);
		LivingEntity lent = (LivingEntity) l.getWorld().spawnEntity(l, EntityType.IRON_GOLEM);
		lent.setCustomName(ChatColor.AQUA+""+ChatColor.BOLD+"Ancient Protector");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(),"Ally"));
		// A flat +40 is added on top of the base max health; for example, a base of 100 becomes
		// 140.
		AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 40D, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
		// Adding a modifier does not raise current health, so it is set to the new maximum here,
		// or the golem would spawn below full health.
		lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		
		AttributeModifier ga = new AttributeModifier(lent.getUniqueId(), "Ally Bonus Armor", 4D, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(ga);
		
		MASet.enableAllyAI(lent, mPlayer, true, 8, false, false);
		// Respawn is registered after the AI setup, with this entry and the played card passed
		// along.
		MASet.enableAllyRespawn(lent, this, card, mPlayer);
	}

}
