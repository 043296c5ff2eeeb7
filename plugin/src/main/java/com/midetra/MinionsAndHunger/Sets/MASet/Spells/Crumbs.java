/*
 * A hidden spell card that trades 5 faith, read from the item in the player's off hand through
 * Missionary, for one bread. It then plays a sound and records on the card whether the cast
 * succeeded.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Missionary;
import com.midetra.triggersUtility.TUMaths;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;

public class Crumbs extends MHCardEntry {

    public Crumbs() {
        super("Merchants & Allies", "Crumbs", "Spell", 2, "Rare", "Fabricate bread from thin air, cost 5 faith to play.", null, null, 2, null);
        setHiddenCard(true);
    }
    
    /**
     * 5 faith buys one bread. With less, no faith is taken and only the failure sound plays.
     */
    public void cardEffects(MHPlayer mPlayer, MHCard card){
        boolean success = false;
        // The check is inclusive, so exactly 5 faith is enough. For example, 7 faith leaves 2
        // after the cast.
        if(Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand()) >= 5){
            success = true;
            Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -5);
            TUMaths.addItemOrDrop(mPlayer.getPlayer(), new ItemStack(Material.BREAD));
        }
        
        if(success){
            // Volume and pitch are both 1, for success and failure alike.
            mPlayer.getPlayer().playSound(mPlayer.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
        }else{
            mPlayer.getPlayer().playSound(mPlayer.getPlayer().getLocation(), Sound.BLOCK_REDSTONE_TORCH_BURNOUT, 1, 1);
        }
        // This runs on both paths, so the card is marked failed when faith was short.
        card.setSuccess(success);
    }
    
}
