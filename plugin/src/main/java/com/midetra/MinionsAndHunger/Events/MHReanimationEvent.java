package com.midetra.MinionsAndHunger.Events;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHPlayer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Not cancellable. Fired when a dead minion is brought back, before it is summoned again. The card
 * is the dead minion's card.
 */
public final class MHReanimationEvent extends Event
{
	//-------------------------------------------------- <EVENT>
	private static final HandlerList handlers = new HandlerList();
	
	//-------------------------------------------------- <VARIABLES>
	private MHPlayer player;
	private MHCard card;
	private int turn;
	
	//-------------------------------------------------- <CONSTRUCTOR>
	public MHReanimationEvent( final MHPlayer player, final MHCard card, final int turn )
	{
		this.player = player;
		this.card = card;
		this.turn = turn;
	}
	
	//-------------------------------------------------- <GETTERS />

	public MHGame getGame()
	{
		// Read from the player on every call, so it reflects the player's current game.
		return( player.getGame() );
	}
	
	public MHPlayer getPlayer()
	{
		return( player );
	}
	
	public MHCard getCard()
	{
		return( card );
	}
	
	/**
	 * The game round the minion was brought back in.
	 */
	public int getTurn()
	{
		return( turn );
	}
	
	@Override
	public HandlerList getHandlers()
	{
		return( handlers );
	}
	
	/**
	 * Bukkit finds this static method by reflection when listeners register. It must return the
	 * same list as getHandlers().
	 */
	public static HandlerList getHandlerList()
	{
		return( handlers );
	}
}
