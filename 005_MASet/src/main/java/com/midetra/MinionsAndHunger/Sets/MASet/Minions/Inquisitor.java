/*
 * Defines a hidden minion card that summons a zombie and equips it with a stone sword and mixed
 * armor. It then adds bonus health and armor, and it charges faith from the player's off-hand item
 * before the play counts. successCheck does the faith test and the payment together, so a true
 * result has already spent the cost.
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

public class Inquisitor extends MHCardEntry{

    public Inquisitor() {
        super("Merchants & Allies", "Inquisitor", "Minion", 3, "Rare", "Summon a righteous knight to fight for you, cost 20 faith to play!", null, EntityType.ZOMBIE, 1, null);
        setHiddenCard(true);
    }
    
    /**
     * Works on the summoned minion's entity as a LivingEntity; the sword goes in the main hand,
     * and the four armor slots are filled piece by piece.
     */
    public void postSummon(MHMinion minion){
        LivingEntity lent = (LivingEntity) minion.getEntity();
        lent.setCustomName("" + ChatColor.RED + ChatColor.BOLD + "Inquisitor");
        lent.setCustomNameVisible(true);
        
        lent.getEquipment().setItemInMainHand(new ItemStack(Material.STONE_SWORD));
        lent.getEquipment().setHelmet(new ItemStack(Material.PLAYER_HEAD));
        lent.getEquipment().setChestplate(new ItemStack(Material.GOLDEN_CHESTPLATE));
        lent.getEquipment().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
        lent.getEquipment().setBoots(new ItemStack(Material.LEATHER_BOOTS));
  
        // Flat +10 max health followed by a heal to the new maximum, so the zombie starts at full
        // health rather than at its base value; armor then gets a flat +2.
        AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 10, AttributeModifier.Operation.ADD_NUMBER);
        lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
        lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
        AttributeModifier ga = new AttributeModifier(lent.getUniqueId(), "Ally Bonus Armor", 2, AttributeModifier.Operation.ADD_NUMBER);
        lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(ga);
    }
    
    /**
     * Gate for the play: at 20 or more faith the 20 are removed from the off-hand item and true is
     * returned. Below 20 the item is left unchanged and false is returned.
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
