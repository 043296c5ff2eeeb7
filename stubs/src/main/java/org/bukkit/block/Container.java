// Stand-in of the Bukkit server API (no registry serves it): a block state holding an inventory.
package org.bukkit.block;

import org.bukkit.Nameable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface Container extends TileState, InventoryHolder, Nameable {
    @Override
    Inventory getInventory();
    Inventory getSnapshotInventory();
}
