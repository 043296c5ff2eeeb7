// Stand-in of the Bukkit server API (no registry serves it): the state of a chest block.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends Container {
    Inventory getBlockInventory();
}
