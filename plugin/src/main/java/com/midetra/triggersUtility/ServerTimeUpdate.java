package com.midetra.triggersUtility;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired once a second on the server thread. The time is the number of seconds since the timer
 * started, so the first event carries 1.
 */
public final class ServerTimeUpdate extends Event {
	
	private static final HandlerList handlers = new HandlerList();
	private int time;
	
	public ServerTimeUpdate(int time) {
		this.time = time;
	}
	
	public int getTime() {
		return time;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	/**
	 * Bukkit requires this static method, and it must return the same list as getHandlers.
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
}
