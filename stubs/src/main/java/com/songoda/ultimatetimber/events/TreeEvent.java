// Stand-in of UltimateTimber (no registry serves it): the base of the tree events: a player and the detected tree.
package com.songoda.ultimatetimber.events;

import com.songoda.ultimatetimber.tree.DetectedTree;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public abstract class TreeEvent extends PlayerEvent {
    protected final DetectedTree detectedTree;

    public TreeEvent(Player player, DetectedTree detectedTree) {
        super(player);
        this.detectedTree = detectedTree;
    }

    public DetectedTree getDetectedTree() {
        return detectedTree;
    }
}
