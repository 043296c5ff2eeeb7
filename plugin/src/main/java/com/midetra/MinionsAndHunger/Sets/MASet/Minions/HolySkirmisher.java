/*
 * Defines a hidden four-cost minion card that spawns a skeleton, which postSummon names, dresses
 * and strengthens once the game has summoned it. successCheck lets the card be played only if the
 * player's off-hand item holds at least 20 faith, read and spent through Missionary.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Minions;

import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMinion;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Missionary;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class HolySkirmisher extends MHCardEntry
{
	public HolySkirmisher()
	{
		super("Merchants & Allies", "Holy Skirmisher", "Minion", 4, "Rare", "Summon a righteous ranger to fight for you, cost 20 faith to play!", null, EntityType.SKELETON, 1, null);
		setHiddenCard(true);
	}
	
	public void postSummon(MHMinion minion) {
		LivingEntity lent = (LivingEntity)minion.getEntity();
		lent.setCustomName(ChatColor.RED + "" + ChatColor.BOLD + "Holy Skirmisher");
		lent.setCustomNameVisible(true);
		lent.getEquipment().setHelmet(new ItemStack(Material.PLAYER_HEAD));
		lent.getEquipment().setChestplate(new ItemStack(Material.GOLDEN_CHESTPLATE));
		lent.getEquipment().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
		lent.getEquipment().setBoots(new ItemStack(Material.LEATHER_BOOTS));
		// The extra 10 health is added as a modifier, so it stacks on top of the skeleton's base
		// maximum instead of replacing it.
		AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 10.0, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
		// Adding the modifier raises only the cap, so without this refill the minion would start
		// with 10 empty health points.
		lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		AttributeModifier ga = new AttributeModifier(lent.getUniqueId(), "Ally Bonus Armor", 2.0, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(ga);
	}
	
	public boolean successCheck(MHPlayer mPlayer)
	{
		// Faith is deducted only after the check passes: with 25 faith the card plays and 5
		// remains, while with 19 nothing is spent and false is returned.
		if(Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand()) >= 20) {
			Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -20);
			return true;
		}
		return false;
	}
}
