/*
 * Listens for UltimateTimber tree-fall events and records every block of the felled tree as a
 * "Tree Feller" reset block. The blocks go to the first map whose area contains the tree's initial
 * log. Nothing happens until check() finds a plugin registered as UltimateTimber and sets the
 * static enabled flag.
 */
package com.midetra.MinionsAndHunger.Compatibility;

import com.songoda.ultimatetimber.events.TreeFallEvent;
import com.midetra.MinionsAndHunger.MHMap;
import com.midetra.MinionsAndHunger.MHMapHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class TimberCombat implements Listener{
	
	public static boolean enabled = false;
	
	@EventHandler
	public void onFell(TreeFallEvent e) {
		if(enabled) {
			// Iterates over a copy of the shared map list, and the break stops after the first
			// matching map, so a tree is never registered twice.
			for(MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)) {
				if(map.inMapArea(e.getDetectedTree().getDetectedTreeBlocks().getInitialLogBlock().getLocation())) {
					Iterator<Block> itr = e.getDetectedTree().getDetectedTreeBlocks().iterator();
					while(itr.hasNext()) {
						Block block = itr.next();
						map.addResetBlock(block.getLocation(), "Tree Feller");
					}
					break;
				}
			}
		}
	}
	
	public static void check() {
		Plugin timberPlugin = Bukkit.getPluginManager().getPlugin("UltimateTimber");
		if(timberPlugin != null) enabled = true;
	}

}
