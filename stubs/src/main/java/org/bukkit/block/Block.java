// Stand-in of the Bukkit server API (no registry serves it): a block in a world.
package org.bukkit.block;

import java.util.Collection;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.Metadatable;

public interface Block extends Metadatable {
    Block getRelative(int modX, int modY, int modZ);
    Block getRelative(BlockFace face);
    Block getRelative(BlockFace face, int distance);
    Material getType();
    BlockData getBlockData();
    byte getLightLevel();
    byte getLightFromSky();
    byte getLightFromBlocks();
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    Location getLocation(Location loc);
    Chunk getChunk();
    void setBlockData(BlockData data);
    void setBlockData(BlockData data, boolean applyPhysics);
    void setType(Material type);
    void setType(Material type, boolean applyPhysics);
    BlockFace getFace(Block block);
    BlockState getState();
    boolean isEmpty();
    boolean isLiquid();
    boolean isPassable();
    boolean breakNaturally();
    boolean breakNaturally(ItemStack tool);
    Collection<ItemStack> getDrops();
    Collection<ItemStack> getDrops(ItemStack tool);
}
