// Stand-in of UltimateTimber (no registry serves it): a tree found from a broken log: its blocks.
package com.songoda.ultimatetimber.tree;

import org.bukkit.block.Block;

public class DetectedTree {
    private final TreeBlockSet<Block> detectedTreeBlocks;

    public DetectedTree(TreeBlockSet<Block> detectedTreeBlocks) {
        this.detectedTreeBlocks = detectedTreeBlocks;
    }

    public TreeBlockSet<Block> getDetectedTreeBlocks() {
        return detectedTreeBlocks;
    }
}
