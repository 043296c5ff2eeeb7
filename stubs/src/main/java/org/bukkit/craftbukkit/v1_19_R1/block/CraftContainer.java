// Stand-in of CraftBukkit (no registry serves it): the state of a container block; its inventory is kept by the world
// for as long as the block stays that container.
package org.bukkit.craftbukkit.v1_19_R1.block;

import org.bukkit.block.Container;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.inventory.Inventory;

public abstract class CraftContainer extends CraftBlockState implements Container {
    private String customName;

    protected CraftContainer(CraftBlock block) {
        super(block);
    }

    /** Makes the inventory the first time the container is used. */
    protected abstract Inventory createInventory();

    @Override
    public Inventory getInventory() {
        return ((CraftWorld) getWorld()).getContainerInventory(getX(), getY(), getZ(), this::createInventory);
    }

    @Override
    public Inventory getSnapshotInventory() {
        return getInventory();
    }

    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(String name) { customName = name; }
}
