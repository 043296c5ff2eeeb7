package com.midetra.triggersUtility.TUInterface;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

// A TUInterface with a paged list shown in the scrolling slots.
// defineScrolling(i) gives the item at list index i, or null for none. Page 1 shows index 0 in
// the first scrolling slot, index 1 in the second and so on; each further page goes on where the
// last one stopped. A left click on the left or right component turns the page, and then the
// component gets the click as usual.

public abstract class TUInterfaceScrolling extends TUInterface {
	
	private ArrayList<Integer> scrollingSlots = new ArrayList<Integer>();
	// The items shown now, by slot, as defineScrolling returned them
	private HashMap<Integer, ItemStack> scrollingItems = new HashMap<Integer, ItemStack>();
	private TUIComponent leftComp;
	private TUIComponent rightComp;
	private int page = 1;
	
	public TUInterfaceScrolling(String title, int rows) {
		
		super(title, rows);
		
	}
	
	public abstract ItemStack defineScrolling(int index);
	
	// CLICK ON A SCROLLING SLOT THAT SHOWS AN ITEM, THE ITEM IS THE ONE defineScrolling GAVE
	public void scrollingActionClick(Player player, ItemStack clickedItem, InventoryClickEvent event) {
		
	}
	
	public void setScrollingSlots(ArrayList<Integer> slots) {
		scrollingSlots = slots;
	}
	
	public void setLeftComp(TUIComponent component) {
		leftComp = component;
	}
	
	public void setRightComp(TUIComponent component) {
		rightComp = component;
	}
	
	// Starts at 1
	public int getPage() {
		return page;
	}
	
	// Fills the scrolling slots with the current page.
	public void updateScrolling() {
		
		scrollingItems.clear();
		
		for(int i = 0; i < scrollingSlots.size(); i++) {
			
			ItemStack stack = defineScrolling((page - 1) * scrollingSlots.size() + i);
			
			scrollingItems.put(scrollingSlots.get(i), stack);
			getInterfaceInventory().setItem(scrollingSlots.get(i), stack);
			
		}
		
	}
	
	// Whether the page shows anything.
	private boolean hasItems(int page) {
		
		for(int i = 0; i < scrollingSlots.size(); i++) {
			
			if(defineScrolling((page - 1) * scrollingSlots.size() + i) != null) {
				
				return true;
				
			}
			
		}
		
		return false;
		
	}
	
	@Override
	void click(Player player, int slot, InventoryClickEvent event) {
		
		boolean leftClick = event.getClick() == ClickType.LEFT || event.getClick() == ClickType.SHIFT_LEFT;
		
		if(leftComp != null && slot == leftComp.getSlot()) {
			
			if(leftClick && page > 1) {
				
				page = page - 1;
				updateScrolling();
				
			}
			
		}else if(rightComp != null && slot == rightComp.getSlot()) {
			
			// The right control stops at the last page that shows anything.
			if(leftClick && hasItems(page + 1)) {
				
				page = page + 1;
				updateScrolling();
				
			}
			
		}else if(scrollingItems.get(slot) != null) {
			
			scrollingActionClick(player, scrollingItems.get(slot), event);
			return;
			
		}
		
		super.click(player, slot, event);
		
	}
	
}
