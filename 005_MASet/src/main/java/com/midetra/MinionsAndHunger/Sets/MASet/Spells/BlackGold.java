/*
 * Defines a spell that turns coal and charcoal stacks in the player's inventory into gold ingots.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.triggersUtility.TUItems;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BlackGold extends MHCardEntry {

    public BlackGold() {
        super("Merchants & Allies", "Black Gold", "Spell", 2, "Epic", "Convert all coal in your inventory into gold.", null, null, 1, null);
    }
    
    public void cardEffects(MHPlayer mPlayer, MHCard card){
        // Walks every inventory slot, and TUItems.isValid screens each stack before its type is
        // read. setType keeps the amount, so 12 coal become 12 gold ingots.
        for(ItemStack stack : mPlayer.getPlayer().getInventory()){
            if(TUItems.isValid(stack)){
                if(stack.getType().equals(Material.COAL) || stack.getType().equals(Material.CHARCOAL)){
                    stack.setType(Material.GOLD_INGOT);
                }
            }
        }
    }
    
}
