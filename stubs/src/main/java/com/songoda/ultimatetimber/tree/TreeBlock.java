// Stand-in of UltimateTimber (no registry serves it): a tree block backed by a world block.
package com.songoda.ultimatetimber.tree;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class TreeBlock implements ITreeBlock<Block> {
    private final Block block;

    public TreeBlock(Block block) {
        this.block = block;
    }

    @Override public Block getBlock() { return block; }
    @Override public Location getLocation() { return block.getLocation(); }
    @Override public boolean equals(Object o) { return o instanceof TreeBlock && ((TreeBlock) o).block.equals(block); }
    @Override public int hashCode() { return block.hashCode(); }
}
