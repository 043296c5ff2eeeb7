// Stand-in of the Bukkit server API (no registry serves it): a villager or wandering trader.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Merchant;

public interface AbstractVillager extends Breedable, NPC, InventoryHolder, Merchant {
    @Override
    Inventory getInventory();
}
