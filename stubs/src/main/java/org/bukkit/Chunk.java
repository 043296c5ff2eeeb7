// Stand-in of the Bukkit server API (no registry serves it): a 16x16 column of the world.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
    Block getBlock(int x, int y, int z);
    Entity[] getEntities();
    boolean isLoaded();
    boolean load();
    boolean unload();
    boolean isForceLoaded();
    void setForceLoaded(boolean forced);
}
