// Stand-in of the Bukkit server API (no registry serves it): the trading inventory of a merchant.
package org.bukkit.inventory;

public interface MerchantInventory extends Inventory {
    int getSelectedRecipeIndex();

    MerchantRecipe getSelectedRecipe();

    Merchant getMerchant();
}
