package com.midetra.triggersUtility.TUInterface;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// A clickable item at one slot of a TUInterface.
// Override the click methods to handle clicks, they do nothing by default.

public class TUIComponent {
	
	private int slot;
	private ItemStack linkStack;
	
	public TUIComponent(int slot, ItemStack linkStack) {
		
		this.slot = slot;
		this.linkStack = linkStack;
		
	}
	
	// LEFT CLICK, SHIFT INCLUDED
	public void onLeftClick(Player player) {
		
	}
	
	// RIGHT CLICK, SHIFT INCLUDED
	public void onRightClick(Player player) {
		
	}
	
	// MIDDLE CLICK, THE GAME SENDS IT ONLY FOR PLAYERS IN CREATIVE MODE
	public void onMiddleClick(Player player) {
		
	}
	
	// Package-private, so the local subclasses in other packages do not inherit these names.
	int getSlot() {
		return slot;
	}
	
	ItemStack getLinkStack() {
		return linkStack;
	}
	
}
