/*
 * Bukkit event carrying an MHGame, set at construction, which listeners read through getGame.
 */
package com.midetra.MinionsAndHunger.Events;

import com.midetra.MinionsAndHunger.MHGame;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class MHGameStartEvent extends Event {
	
	/**
	 * Static so getHandlers and getHandlerList both return the single list holding this event's
	 * registered listeners.
	 */
	private static final HandlerList handlers = new HandlerList();
    private MHGame game;
	
    public MHGameStartEvent(MHGame Game) {
        this.game = Game;
    }
    
    public MHGame getGame() {
    	return game;
    }
 
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
 
    public static HandlerList getHandlerList() {
        return handlers;
    }

}
