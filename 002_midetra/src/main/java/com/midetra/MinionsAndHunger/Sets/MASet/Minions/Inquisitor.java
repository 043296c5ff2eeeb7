/*
 * Defines a hidden rare minion card that summons a zombie, dresses it after summoning as a named,
 * armoured knight, and passes its success check only when the player's off-hand item carries at
 * least 20 faith, which that check then spends.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Minions;

import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMinion;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Missionary;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class Inquisitor extends MHCardEntry {

    public Inquisitor() {
        super("Merchants & Allies", "Inquisitor", "Minion", 3, "Rare", 
                "Summon a righteous knight to fight for you, cost 20 faith to play!", 
                null, EntityType.ZOMBIE, 1, null);
        setHiddenCard(true);
    }

    @Override
    public void postSummon(MHMinion minion) {
        // The cast relies on the summoned entity being a living one, which holds for the zombie
        // type passed to the constructor.
        LivingEntity lent = (LivingEntity) minion.getEntity();
        lent.setCustomName(ChatColor.RED + "" + ChatColor.BOLD + "Inquisitor");
        lent.setCustomNameVisible(true);
        
        lent.getEquipment().setItemInMainHand(new ItemStack(Material.STONE_SWORD));
        lent.getEquipment().setHelmet(new ItemStack(Material.PLAYER_HEAD));
        lent.getEquipment().setChestplate(new ItemStack(Material.GOLDEN_CHESTPLATE));
        lent.getEquipment().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
        lent.getEquipment().setBoots(new ItemStack(Material.LEATHER_BOOTS));
    }

    @Override
    public boolean successCheck(MHPlayer mPlayer) {
        // Faith is read from and deducted on the same off-hand item, so 20 is removed only when at
        // least 20 is present: 25 leaves 5 and returns true, while 19 is left untouched and
        // returns false.
        if (Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand()) >= 20) {
            Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -20);
            return true;
        }
        return false;
    }
    
}
