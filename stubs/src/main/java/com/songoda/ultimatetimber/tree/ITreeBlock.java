// Stand-in of UltimateTimber (no registry serves it): one block of a tree.
package com.songoda.ultimatetimber.tree;

import org.bukkit.Location;

public interface ITreeBlock<BlockType> {
    BlockType getBlock();

    Location getLocation();
}
