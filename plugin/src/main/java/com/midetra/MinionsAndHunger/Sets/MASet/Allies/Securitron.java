/*
 * Card entry whose cardEffects summons an iron golem ally one block above the playing player. It
 * gets a visible aqua bold name, a place on the team's build map, an 'Ally' metadata tag and 20
 * extra max health. It is then handed to MASet for AI and respawn, with a wider fourth argument
 * (8) than the zombie guard's 4.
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

public class Securitron extends MHCardEntry {

	public Securitron() {
		super("Merchants & Allies", "Securitron", "Supply", 6, "Epic",
				"A strong ally who will attack nearby enemies. ", null, null, 2, null);

		addEffect("Ally");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {

		Location spawnLocation = mPlayer.getPlayer().getLocation();
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity ally = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.IRON_GOLEM);
		ally.setCustomName(ChatColor.AQUA + "" + ChatColor.BOLD + "Securitron");
		ally.setCustomNameVisible(true);

		mPlayer.getTeam().getTeamsBuildMap().addMapMob(ally);

		// The tag is a plugin-owned FixedMetadataValue, so any code can spot allies with
		// hasMetadata("Ally").
		ally.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(), "Ally"));

		AttributeModifier hpModifier = new AttributeModifier(ally.getUniqueId(), "Ally Bonus HP", 20,
				AttributeModifier.Operation.ADD_NUMBER);
		ally.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(hpModifier);
		// Fills health to the raised maximum, which is the golem's base plus the 20 added above,
		// so it starts at full strength.
		ally.setHealth(ally.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());

		MASet.enableAllyAI(ally, mPlayer, false, 8, false, false);

		MASet.enableAllyRespawn(ally, this, card, mPlayer);

	}

}
