/*
 * Announces to Bukkit listeners that a player summoned a minion; the game is taken from the player
 * when asked, not stored.
 */
package com.midetra.MinionsAndHunger.Events;

import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHMinion;
import com.midetra.MinionsAndHunger.MHPlayer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class MHSummonMinionEvent extends Event
{
	//-------------------------------------------------- <EVENT>
	private static final HandlerList handlers = new HandlerList();
	
	//-------------------------------------------------- <VARIABLES>
	private MHPlayer player;
	/**
	 * The minion has a setter, so a listener may swap in another MHMinion for the listeners that
	 * run after it; the player cannot be changed.
	 */
	private MHMinion minion;
	
	//-------------------------------------------------- <CONSTRUCTOR>
	public MHSummonMinionEvent( final MHPlayer player, final MHMinion minion )
	{
		this.player = player;
		setMinion(minion);
	}
	
	//-------------------------------------------------- <GETTERS />

	public MHGame getGame()
	{
		return( player.getGame() );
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
	 * Required by Bukkit for listener registration; it shares one static list across all
	 * instances.
	 */
	public static HandlerList getHandlerList()
	{
		return( handlers );
	}
	
	public MHMinion getMinion()
	{
		return( minion );
	}
	
	public void setMinion( MHMinion minion )
	{
		this.minion = minion;
	}
}
