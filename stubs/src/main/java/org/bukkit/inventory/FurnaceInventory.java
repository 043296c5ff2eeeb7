// Stand-in of the Bukkit server API (no registry serves it): the inventory of a furnace (smelting, fuel, result).
package org.bukkit.inventory;

import org.bukkit.block.Furnace;

public interface FurnaceInventory extends Inventory {
    ItemStack getResult();

    ItemStack getFuel();

    ItemStack getSmelting();

    void setFuel(ItemStack stack);

    void setResult(ItemStack stack);

    void setSmelting(ItemStack stack);

    @Override
    Furnace getHolder();
}
