// Stand-in of CraftBukkit (no registry serves it): the state of a chest (27 slots).
package org.bukkit.craftbukkit.v1_19_R1.block;

import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftInventory;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class CraftChest extends CraftContainer implements Chest {
    public CraftChest(CraftBlock block) {
        super(block);
    }

    @Override
    protected Inventory createInventory() {
        return new CraftInventory(this, 27, "Chest", InventoryType.CHEST);
    }

    @Override
    public Inventory getBlockInventory() {
        return getInventory();
    }
}
