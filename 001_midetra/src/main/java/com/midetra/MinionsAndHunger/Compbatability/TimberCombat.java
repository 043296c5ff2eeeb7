/*
 * Records the blocks of trees felled by UltimateTimber inside an arena map, so that the map can
 * restore them later. check() must run first to turn the listener on. onFell then finds the first
 * map whose area holds the tree's initial log and registers every detected tree block with that
 * map under the label "Tree Feller".
 */
package com.midetra.MinionsAndHunger.Compbatability;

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

/**
 * Class to handle compatability with the UltimateTimber plugin.
 */
public class TimberCombat implements Listener {
    /**
     * Stays false until check() finds UltimateTimber loaded, so tree falls before then are
     * ignored.
     */
    private boolean enabled = false;

    @EventHandler
    public void onFell(TreeFallEvent event){
        if(!enabled){ return; }

        // Loops over a copy of the shared MHMapHandler.mhMaps list, so changes to that list during
        // the loop do not affect this pass.
        ArrayList<MHMap> AllColleseumMaps = new ArrayList<>(MHMapHandler.mhMaps);
        for(MHMap map : AllColleseumMaps){
            if(map.inMapArea(event.getDetectedTree().getDetectedTreeBlocks().getInitialLogBlock().getLocation())){

                for (Iterator<Block> itr = event.getDetectedTree().getDetectedTreeBlocks().iterator(); itr.hasNext(); ) {
                    Block block = itr.next();
                    map.addResetBlock(block.getLocation(),"Tree Feller");
                }
                // Only the first matching map gets the blocks, even when map areas overlap.
                break;
            }

        }

    }

    /**
     * Method to check what supported compbatability has been detected, and enable support based on that.
     */
    public void check(){
        // UltimateTimber //
        Plugin timberPlugin = Bukkit.getPluginManager().getPlugin("UltimateTimber");
        if(timberPlugin  != null){
            this.enabled = true;
        }

    }
}
