// Stand-in of CraftBukkit (no registry serves it): a 16x16 column of the stand-in world; always loaded.
package org.bukkit.craftbukkit.v1_19_R1;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x;
    private final int z;
    private boolean forceLoaded;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override public int getX() { return x; }
    @Override public int getZ() { return z; }
    @Override public World getWorld() { return world; }
    /**
     * Out-of-range bx and bz wrap here (17 becomes 1, -1 becomes 15), where CraftBukkit rejects
     * coordinates outside 0 to 15.
     */
    @Override public Block getBlock(int bx, int y, int bz) { return world.getBlockAt((x << 4) | (bx & 15), y, (z << 4) | (bz & 15)); }

    @Override
    public Entity[] getEntities() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : world.getEntities()) {
            if (e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z) list.add(e);
        }
        return list.toArray(new Entity[0]);
    }

    @Override public boolean isLoaded() { return true; }
    @Override public boolean load() { return true; }
    /**
     * Nothing is unloaded here, unlike CraftBukkit, and isLoaded stays true.
     */
    @Override public boolean unload() { return !forceLoaded; }
    @Override public boolean isForceLoaded() { return forceLoaded; }
    @Override public void setForceLoaded(boolean forced) { forceLoaded = forced; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CraftChunk)) return false;
        CraftChunk that = (CraftChunk) o;
        return x == that.x && z == that.z && world.equals(that.world);
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = hash * 41 + world.hashCode();
        hash = hash * 41 + x;
        hash = hash * 41 + z;
        return hash;
    }

    @Override
    public String toString() {
        return "CraftChunk{x=" + x + "z=" + z + '}';
    }
}
