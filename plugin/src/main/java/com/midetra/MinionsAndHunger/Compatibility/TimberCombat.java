/*
 * Registers each block of a felled tree as a reset block, tagged "Tree Feller", on the map that
 * holds the tree, once check() has found UltimateTimber loaded.
 */
package com.midetra.MinionsAndHunger.Compatibility;

import com.songoda.ultimatetimber.events.TreeFallEvent;
import com.midetra.MinionsAndHunger.MHMap;
import com.midetra.MinionsAndHunger.MHMapHandler;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class TimberCombat implements Listener 
{
	public static boolean enabled = false;
	
	@EventHandler
	public void onFell(final TreeFallEvent event)
	{
		if( enabled )
		{
			// A copy of mhMaps is walked, so the loop is not disturbed by changes to that list.
			for( final MHMap map : new ArrayList<>(MHMapHandler.mhMaps) )
			{
				// Only the initial log picks the map; the first match takes all the blocks and
				// stops the search.
				if( map.inMapArea( event.getDetectedTree().getDetectedTreeBlocks().getInitialLogBlock().getLocation() ) )
				{
					for( Block block : event.getDetectedTree().getDetectedTreeBlocks() )
						map.addResetBlock( block.getLocation(), "Tree Feller" );
					return;
				}
			}
		}
	}
	public static void check()
	{
		Plugin timberPlugin = Bukkit.getServer().getPluginManager().getPlugin("UltimateTimber");
		
		if( timberPlugin != null )
		{
			enabled = true;
		}
	}
}
