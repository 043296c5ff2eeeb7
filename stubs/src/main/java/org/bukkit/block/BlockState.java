// Stand-in of the Bukkit server API (no registry serves it): a snapshot of a block.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.metadata.Metadatable;

public interface BlockState extends Metadatable {
    Block getBlock();
    BlockData getBlockData();
    Material getType();
    byte getLightLevel();
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    Location getLocation(Location loc);
    Chunk getChunk();
    void setBlockData(BlockData data);
    void setType(Material type);
    boolean update();
    boolean update(boolean force);
    boolean update(boolean force, boolean applyPhysics);
    boolean isPlaced();
}
