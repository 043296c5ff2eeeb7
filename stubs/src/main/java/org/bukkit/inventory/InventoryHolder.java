// Stand-in of the Bukkit server API (no registry serves it): something that has an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
