/*
 * Cancels mcMMO item spawn events for players who are in a game, but only after check() has found
 * mcMMO loaded.
 */
package com.midetra.MinionsAndHunger.Compatibility;

import com.gmail.nossr50.events.items.McMMOItemSpawnEvent;
import com.midetra.MinionsAndHunger.MHCollectionHandler;
import com.midetra.MinionsAndHunger.MHPlayer;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * mcMMO plugin hooking
 */
public class MCMMO implements Listener 
{
	/**
	 * Static, so it is shared by every listener instance; only check() sets it, and nothing here
	 * clears it.
	 */
	public static boolean enabled = false;
	
	@EventHandler
	public void onDropItem(final McMMOItemSpawnEvent event)
	{
		if( enabled )
		{
			// Events without a player are ignored.
			if( event.getPlayer() == null ) return;
			final MHPlayer mPlayer = MHCollectionHandler.getMHPlayer( event.getPlayer() );
			if( mPlayer.inGame() )
				event.setCancelled(true);
		}
	}
	
	/**
	 * Enables the hook if the mcMMO plugin is present
	 */
	public static void check()
	{
		Plugin mcmmoPlugin = Bukkit.getServer().getPluginManager().getPlugin("mcMMO");
		
		if( mcmmoPlugin != null )
		{
			enabled = true;
		}
	}
}
