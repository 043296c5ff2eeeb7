/*
 * Card entry whose cardEffects summons a zombie ally for the playing player's team. The ally
 * spawns one block above the player with a visible aqua bold name. It is added to the team's build
 * map, tagged with 'Ally' metadata and given 20 extra max health. It carries a stone sword and
 * mixed armour, and its leather pieces take the team colour. MASet then takes over its AI and
 * respawn.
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

public class ResurrectedGuard extends MHCardEntry {

	public ResurrectedGuard() {
		super("Merchants & Allies", "Resurrected Guard", "Supply", 4, "Rare",
				"Summon an ally who will protect an area and attack nearby enemies.", null, null, 2, null);

		addEffect("Ally");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {

		Location spawnLocation = mPlayer.getPlayer().getLocation();
		// Bukkit's getLocation returns a copy, so raising Y moves only the spawn point, one block
		// above the player's feet, and not the player.
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity ally = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.ZOMBIE);
		ally.setCustomName(ChatColor.AQUA + "" + ChatColor.BOLD + "Resurrected Guard");
		ally.setCustomNameVisible(true);
		
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(ally);
		ally.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(), "Ally"));

		AttributeModifier hpModifier = new AttributeModifier(ally.getUniqueId(), "Ally Bonus HP", 20,
				AttributeModifier.Operation.ADD_NUMBER);
		ally.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(hpModifier);
		// Adding the modifier raises only the maximum, so without this the zombie would keep its
		// old health, for example 20 of a new 40.
		ally.setHealth(ally.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());

		ally.getEquipment().setItemInMainHand(new ItemStack(Material.STONE_SWORD));

		ally.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));

		ally.getEquipment().setChestplate(MASet.addTeamColor(new ItemStack(Material.LEATHER_CHESTPLATE), mPlayer.getTeam()));

		ally.getEquipment().setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS));

		ally.getEquipment().setBoots(MASet.addTeamColor(new ItemStack(Material.LEATHER_BOOTS), mPlayer.getTeam()));

		MASet.enableAllyAI(ally, mPlayer, false, 4, true, false);
		
		MASet.enableAllyRespawn(ally, this, card, mPlayer);

	}

}
