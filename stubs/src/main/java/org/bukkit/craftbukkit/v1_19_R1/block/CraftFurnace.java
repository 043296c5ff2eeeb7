// Stand-in of CraftBukkit (no registry serves it): the state of a furnace (also blast furnace and smoker).
package org.bukkit.craftbukkit.v1_19_R1.block;

import org.bukkit.block.Furnace;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftInventoryFurnace;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;

public class CraftFurnace extends CraftContainer implements Furnace {
    private short burnTime;
    private short cookTime;

    public CraftFurnace(CraftBlock block) {
        super(block);
    }

    @Override
    protected Inventory createInventory() {
        return new CraftInventoryFurnace(this);
    }

    @Override public FurnaceInventory getInventory() { return (FurnaceInventory) super.getInventory(); }
    /**
     * Live inventory here; in Bukkit a detached copy that reaches the block only through update().
     */
    @Override public FurnaceInventory getSnapshotInventory() { return getInventory(); }
    @Override public short getBurnTime() { return burnTime; }
    @Override public void setBurnTime(short burnTime) { this.burnTime = burnTime; }
    @Override public short getCookTime() { return cookTime; }
    @Override public void setCookTime(short cookTime) { this.cookTime = cookTime; }
}
