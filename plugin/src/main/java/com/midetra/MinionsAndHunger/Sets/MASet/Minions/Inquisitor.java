/*
 * Defines a hidden three-cost minion card that spawns a zombie armed with a stone sword.
 * postSummon equips, names and buffs it after the summon, and successCheck charges 20 faith from
 * the player's off-hand item before the play is allowed.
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

public class Inquisitor extends MHCardEntry
{
	public Inquisitor()
	{
		super("Merchants & Allies", "Inquisitor", "Minion", 3, "Rare", "Summon a righteous knight to fight for you, cost 20 faith to play!", null, EntityType.ZOMBIE, 1, null);
		setHiddenCard(true);
	}
	
	public void postSummon(MHMinion minion) {
		LivingEntity lent = (LivingEntity)minion.getEntity();
		lent.setCustomName(ChatColor.RED + "" + ChatColor.BOLD + "Inquisitor");
		lent.setCustomNameVisible(true);
		lent.getEquipment().setItemInMainHand(new ItemStack(Material.STONE_SWORD));
		lent.getEquipment().setHelmet(new ItemStack(Material.PLAYER_HEAD));
		lent.getEquipment().setChestplate(new ItemStack(Material.GOLDEN_CHESTPLATE));
		lent.getEquipment().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
		lent.getEquipment().setBoots(new ItemStack(Material.LEATHER_BOOTS));
		// Ten extra maximum health is added on top of the zombie's base value, with the modifier
		// keyed to the entity's own UUID.
		AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 10.0, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
		// The modifier lifts only the maximum, not current health, so health is refilled here to
		// the new total before the armor bonus is added.
		lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
		AttributeModifier ga = new AttributeModifier(lent.getUniqueId(), "Ally Bonus Armor", 2.0, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(ga);
	}
	
	public boolean successCheck(MHPlayer mPlayer)
	{
		// Exactly 20 faith passes and leaves 0, while anything lower returns false with the
		// off-hand item untouched.
		if(Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand()) >= 20) {
			Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -20);
			return true;
		}
		return false;
	}
}
