/*
 * Defines a hidden minion card that summons a skeleton, names it, gears it in armor and raises its
 * health and armor after it appears. Playing it depends on faith stored on the item in the
 * player's off hand. successCheck both tests and spends that faith, so each call that returns true
 * costs 20.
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

public class HolySkirmisher extends MHCardEntry{

    public HolySkirmisher() {
        super("Merchants & Allies", "Holy Skirmisher", "Minion", 4, "Rare", "Summon a righteous ranger to fight for you, cost 20 faith to play!", null, EntityType.SKELETON, 1, null);
        setHiddenCard(true);
    }
    
    /**
     * Casts the summoned entity to LivingEntity, which is needed for equipment and attributes, and
     * gives it an always visible bold red name.
     */
    public void postSummon(MHMinion minion){
        LivingEntity lent = (LivingEntity) minion.getEntity();
        lent.setCustomName("" + ChatColor.RED + ChatColor.BOLD + "Holy Skirmisher");
        lent.setCustomNameVisible(true);
        
        lent.getEquipment().setHelmet(new ItemStack(Material.PLAYER_HEAD));
        lent.getEquipment().setChestplate(new ItemStack(Material.GOLDEN_CHESTPLATE));
        lent.getEquipment().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
        lent.getEquipment().setBoots(new ItemStack(Material.LEATHER_BOOTS));
  
        // Adds a flat 10 to max health. The setHealth that follows heals to the new maximum;
        // otherwise a mob with a base of 20 would stay at 20 of 30.
        AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 10, AttributeModifier.Operation.ADD_NUMBER);
        lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
        lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
        AttributeModifier ga = new AttributeModifier(lent.getUniqueId(), "Ally Bonus Armor", 2, AttributeModifier.Operation.ADD_NUMBER);
        lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(ga);
    }
    
    /**
     * Returns true only when the off-hand item holds at least 20 faith, and spends those 20 at
     * once. With 19 faith it returns false and nothing is deducted.
     */
    public boolean successCheck(MHPlayer mPlayer){
        if(Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand()) >= 20){
            Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -20);
            return true;
        }else{
            return false;
        }
    }

}
