package com.midetra.triggersUtility.TUInterface;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

// The listener that makes TUInterfaces work: register it once.
// Clicks into an open interface are cancelled and handed to it.

public class TUInventory implements Listener {
	
	// WHETHER THE INVENTORY IS THAT OF AN OPEN INTERFACE
	public static boolean isInterface(Inventory inventory) {
		
		return TUInterface.getInterface(inventory) != null;
		
	}
	
	// SAME TEST, NULL GIVES FALSE
	public static boolean isTUInv(Inventory inventory) {
		
		return inventory != null && isInterface(inventory);
		
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent event) {
		
		Inventory top = event.getView().getTopInventory();
		TUInterface face = TUInterface.getInterface(top);
		
		if(face == null) {
			
			return;
			
		}
		
		// A shift click in the player's own inventory would move the item into the interface.
		if(event.isShiftClick() || event.getAction() == InventoryAction.COLLECT_TO_CURSOR) {
			
			event.setCancelled(true);
			
		}
		
		if(top.equals(event.getClickedInventory())) {
			
			// Cancelled before the handlers run, since they may open another view.
			event.setCancelled(true);
			
			if(event.getWhoClicked() instanceof Player) {
				
				face.click((Player) event.getWhoClicked(), event.getSlot(), event);
				
			}
			
		}
		
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent event) {
		
		TUInterface.closeInterface(event.getInventory());
		
	}
	
}
