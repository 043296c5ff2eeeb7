package com.midetra.MinionsAndHunger.Events;

import com.midetra.MinionsAndHunger.MHGame;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Carries a game that is in progress, once a second. Bukkit finds listeners through the static
 * handler list.
 */
public final class MHGameSecondEvent extends Event {
	
	private static final HandlerList handlers = new HandlerList();
    private MHGame game;
	
    public MHGameSecondEvent(MHGame Game) {
        this.game = Game;
    }
    
    public MHGame getGame() {
    	return game;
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
