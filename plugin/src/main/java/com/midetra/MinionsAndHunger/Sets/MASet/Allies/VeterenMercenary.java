/*
 * Card entry whose cardEffects summons a vindicator ally one block above the playing player,
 * named, added to the team's build map and tagged with metadata. Besides 'Ally' it carries 'Merc'
 * and 'Veteran' tags. It gets 20 extra max health and 4 extra armour points before MASet takes
 * over its AI and respawn, using the same arguments as the Securitron.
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

public class VeterenMercenary extends MHCardEntry {

	public VeterenMercenary() {
		super("Merchants & Allies", "Veteran Mercenary", "Supply", 3, "Rare",
				"Summon an mercenary who will defend your base area. They take 3 gold ingot per round.", null, null,
				2, null);

		addEffect("Ally");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		
	    Location spawnLocation = mPlayer.getPlayer().getLocation();
	    spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity ally = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.VINDICATOR);
		ally.setCustomName(ChatColor.AQUA + "" + ChatColor.BOLD + "Veteran Mercenary");
		ally.setCustomNameVisible(true);

		mPlayer.getTeam().getTeamsBuildMap().addMapMob(ally);
		ally.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(), "Ally"));
		// These extra tags let other code tell this ally apart from plain allies through
		// hasMetadata checks, since each is a plugin-owned FixedMetadataValue.
		ally.setMetadata("Merc", new FixedMetadataValue(MHMain.getPlugin(), "Merc"));
		ally.setMetadata("Veteran", new FixedMetadataValue(MHMain.getPlugin(), "Veteran"));

		AttributeModifier hpModifier = new AttributeModifier(ally.getUniqueId(), "Ally Bonus HP", 20,
				AttributeModifier.Operation.ADD_NUMBER);
		ally.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(hpModifier);
		AttributeModifier armorModifier = new AttributeModifier(ally.getUniqueId(), "Ally Bonus Armor", 4,
				AttributeModifier.Operation.ADD_NUMBER);
		ally.getAttribute(Attribute.GENERIC_ARMOR).addModifier(armorModifier);
		// Health is set after both modifiers so that it matches the final maximum; armour does not
		// change max health, so the order of the two modifiers does not matter here.
		ally.setHealth(ally.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());

		
		MASet.enableAllyAI(ally, mPlayer, false, 8, false, false);
		
		MASet.enableAllyRespawn(ally, this, card, mPlayer);


	}

}
