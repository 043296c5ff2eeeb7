/*
 * Tells Bukkit listeners that a player won a game, with the game, the player and a ranked flag
 * supplied by the caller.
 */
package com.midetra.MinionsAndHunger.Events;

import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHPlayer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class MHWinGameEvent extends Event
{
	//-------------------------------------------------- <EVENT>
	private static final HandlerList handlers = new HandlerList();
	
	//-------------------------------------------------- <VARIABLES>
	private MHGame game;
	private MHPlayer player;
	/**
	 * Only the ranked flag can be changed after construction, through setRanked.
	 */
	private boolean isRanked;
	
	//-------------------------------------------------- <CONSTRUCTOR>
	public MHWinGameEvent( final MHGame game, final MHPlayer player, final boolean isRanked )
	{
		this.game = game;
		this.player = player;
		setRanked( isRanked );
	}
	
	//-------------------------------------------------- <GETTERS />

	public MHGame getGame()
	{
		return( game );
	}
	
	public MHPlayer getPlayer()
	{
		return( player );
	}
	
	@Override
	public HandlerList getHandlers()
	{
		return( handlers );
	}
	
	/**
	 * Bukkit reads this static list when listeners register, and getHandlers hands back the same
	 * object, so every event instance shares one set of listeners.
	 */
	public static HandlerList getHandlerList()
	{
		return( handlers );
	}

	public boolean isRanked()
	{
		return( isRanked );
	}

	public void setRanked(boolean isRanked)
	{
		this.isRanked = isRanked;
	}
}
