// Stand-in of CraftBukkit (no registry serves it): a snapshot of a block; update() writes it back.
package org.bukkit.craftbukkit.v1_19_R1.block;

import java.util.List;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R1.block.data.CraftBlockData;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * Copies the block's data at creation; the setters change only that copy until update writes it
 * through the CraftBlock.
 */
public class CraftBlockState implements BlockState {
    protected final CraftBlock block;
    private CraftBlockData data;

    public CraftBlockState(CraftBlock block) {
        this.block = block;
        this.data = (CraftBlockData) block.getBlockData();
    }

    @Override public Block getBlock() { return block; }
    @Override public BlockData getBlockData() { return data.clone(); }
    @Override public Material getType() { return data.getMaterial(); }
    @Override public byte getLightLevel() { return block.getLightLevel(); }
    @Override public World getWorld() { return block.getWorld(); }
    @Override public int getX() { return block.getX(); }
    @Override public int getY() { return block.getY(); }
    @Override public int getZ() { return block.getZ(); }
    @Override public Location getLocation() { return block.getLocation(); }
    @Override public Location getLocation(Location loc) { return block.getLocation(loc); }
    @Override public Chunk getChunk() { return block.getChunk(); }

    @Override
    public void setBlockData(BlockData data) {
        if (data == null) throw new IllegalArgumentException("BlockData cannot be null");
        this.data = ((CraftBlockData) data).clone();
    }

    @Override
    public void setType(Material type) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        if (type != getType()) this.data = CraftBlockData.newData(type);
    }

    @Override public boolean update() { return update(false); }
    @Override public boolean update(boolean force) { return update(force, true); }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (block.getType() != getType() && !force) return false;
        // The applyPhysics flag reaches CraftBlock.setBlockData, which ignores it in this stub.
        block.setBlockData(data, applyPhysics);
        return true;
    }

    @Override public boolean isPlaced() { return true; }

    @Override public void setMetadata(String key, MetadataValue value) { block.setMetadata(key, value); }
    @Override public List<MetadataValue> getMetadata(String key) { return block.getMetadata(key); }
    @Override public boolean hasMetadata(String key) { return block.hasMetadata(key); }
    @Override public void removeMetadata(String key, Plugin plugin) { block.removeMetadata(key, plugin); }
}
