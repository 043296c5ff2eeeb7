/*
 * Carries a player's heat drop, from oldHeat to newHeat, to Bukkit listeners; the game comes from
 * the player each time getGame is called.
 */
package com.midetra.MinionsAndHunger.Events;

import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHPlayer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class MHLoseHeatEvent extends Event
{

	//-------------------------------------------------- <EVENT>
	private static final HandlerList handlers = new HandlerList();
	
	//-------------------------------------------------- <VARIABLES>
	private MHPlayer player;
	/**
	 * Both values are unchecked and settable, so a listener can alter them, for example raising
	 * newHeat from 2 to 4, before later listeners read it.
	 */
	private int oldHeat;
	private int newHeat;
	
	//-------------------------------------------------- <CONSTRUCTOR>
	public MHLoseHeatEvent( final MHPlayer player, final int oldHeat, final int newHeat )
	{
		setOldHeat(oldHeat);
		setNewHeat(newHeat);
		this.player = player;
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
	 * The static list is what Bukkit looks up at listener registration; getHandlers returns the
	 * same one.
	 */
	public static HandlerList getHandlerList()
	{
		return( handlers );
	}
	
	public int getOldHeat()
	{
		return( oldHeat );
	}
	
	public void setOldHeat( int oldHeat )
	{
		this.oldHeat = oldHeat;
	}
	
	public int getNewHeat()
	{
		return( newHeat );
	}
	
	public void setNewHeat( int newHeat )
	{
		this.newHeat = newHeat;
	}
}
