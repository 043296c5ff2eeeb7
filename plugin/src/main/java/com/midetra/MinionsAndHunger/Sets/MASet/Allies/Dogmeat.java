/*
 * Card entry that summons a wolf ally one block above the player. It names the wolf, registers it
 * on the team's build map, tags it "Ally", adds 10 to its max health, fills it to the new maximum,
 * then passes it to MASet for AI and respawn. Unlike the other allies here, it also adds the
 * "Rigged" effect.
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

public class Dogmeat extends MHCardEntry{

	public Dogmeat() {
		super("Merchants & Allies","Dogmeat","Supply",2,"Legendary","Mans best friend. Summon an ally who will follow you and attack nearby enemies. This ally will always follow you.+ ",null,null,2,null);
		addEffect("Ally");
		addEffect("Rigged");
	}
	
	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location l = mPlayer.getPlayer().getLocation();
		// Spawning one block up, as the other ally cards do.
		l.setY(l.getY()+1);
		LivingEntity lent = (LivingEntity) l.getWorld().spawnEntity(l, EntityType.WOLF);
		lent.setCustomName(ChatColor.AQUA+""+ChatColor.BOLD+"Dogmeat");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(),"Ally"));
		// Flat bonus of 10; for example, a base of 8 becomes a max of 18, and health is then set
		// to 18.
		AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 10D, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
		lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		
		// Called with true and 4, where the golem card passes true and 8.
		MASet.enableAllyAI(lent, mPlayer, true, 4, false, false);
		MASet.enableAllyRespawn(lent, this, card, mPlayer);

	}

}
