package com.midetra.triggersUtility.TUInterface;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

// A chest menu of rows * 9 slots with the title given, made of components.
// Clicks are handed to the components by TUInventory, which must be registered as a listener.

public class TUInterface {
	
	private Inventory inventory;
	private HashMap<Integer, TUIComponent> components = new HashMap<Integer, TUIComponent>();
	
	// Management data, the inventories of open interfaces
	private static HashMap<Inventory, TUInterface> openInterfaces = new HashMap<Inventory, TUInterface>();
	
	public TUInterface(String title, int rows) {
		
		inventory = Bukkit.createInventory(null, rows * 9, title);
		
	}
	
	// A component added later on the same slot replaces the earlier one.
	public void addComponent(TUIComponent component) {
		
		components.put(component.getSlot(), component);
		inventory.setItem(component.getSlot(), component.getLinkStack());
		
	}
	
	public void openInterface(Player player) {
		
		// Opening closes the view the player had, which may be this same interface, so it is
		// listed only after the open.
		player.openInventory(inventory);
		openInterfaces.put(inventory, this);
		
	}
	
	// The members below are package-private, so the local subclasses in other packages do not
	// inherit their names.
	
	Inventory getInterfaceInventory() {
		return inventory;
	}
	
	// A click on a slot of this interface.
	void click(Player player, int slot, InventoryClickEvent event) {
		
		TUIComponent component = components.get(slot);
		
		if(component != null) {
			
			clickComponent(component, player, event.getClick());
			
		}
		
	}
	
	static void clickComponent(TUIComponent component, Player player, ClickType click) {
		
		if(click == ClickType.LEFT || click == ClickType.SHIFT_LEFT) {
			
			component.onLeftClick(player);
			
		}else if(click == ClickType.RIGHT || click == ClickType.SHIFT_RIGHT) {
			
			component.onRightClick(player);
			
		}else if(click == ClickType.MIDDLE) {
			
			component.onMiddleClick(player);
			
		}
		
	}
	
	// Null for an inventory of no open interface, or for null.
	static TUInterface getInterface(Inventory inventory) {
		return openInterfaces.get(inventory);
	}
	
	static void closeInterface(Inventory inventory) {
		openInterfaces.remove(inventory);
	}
	
}
