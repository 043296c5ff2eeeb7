// Stand-in of mcMMO (no registry serves it): fired when mcMMO drops an item for a player's skill; cancellable.
package com.gmail.nossr50.events.items;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class McMMOItemSpawnEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private Location location;
    private ItemStack itemStack;
    private final Player player;
    private boolean cancelled;

    public McMMOItemSpawnEvent(Location location, ItemStack itemStack, Player player) {
        this.location = location;
        this.itemStack = itemStack;
        this.player = player;
    }

    public Location getLocation() { return location; }
    public void setLocation(Location location) { this.location = location; }
    public ItemStack getItemStack() { return itemStack; }
    public void setItemStack(ItemStack itemStack) { this.itemStack = itemStack; }
    public Player getPlayer() { return player; }

    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
