/*
 * Spell that turns every coal or charcoal stack in the player's inventory into gold ingots.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.triggersUtility.TUItems;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BlackGold extends MHCardEntry
{
	public BlackGold()
	{
		super("Merchants & Allies", "Black Gold", "Spell", 2, "Epic", "Convert all coal in your inventory into gold.", null, null, 1, null);
	}
	public void cardEffects(MHPlayer mPlayer, MHCard card)
	{
		for(ItemStack stack : mPlayer.getPlayer().getInventory()) {
			// Slots that TUItems.isValid rejects are skipped before their type is read.
			if(TUItems.isValid(stack)) {
				if(stack.getType().equals(Material.COAL) || stack.getType().equals(Material.CHARCOAL)) {
					// Changing the type keeps the stack's amount, so 12 coal becomes 12 gold
					// ingots.
					stack.setType(Material.GOLD_INGOT);
				}
			}
		}
	}
}
