// Stand-in of CraftBukkit (no registry serves it): CraftInventoryMerchant, the trading window of a merchant: two payment slots and the result.
package org.bukkit.craftbukkit.v1_19_R1.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;

public class CraftInventoryMerchant extends CraftInventory implements MerchantInventory {
    private final Merchant merchant;
    private int selectedRecipe;

    public CraftInventoryMerchant(Merchant merchant, String title) {
        super(merchant instanceof InventoryHolder ? (InventoryHolder) merchant : null, 3, title, InventoryType.MERCHANT);
        this.merchant = merchant;
    }

    @Override
    public int getSelectedRecipeIndex() {
        return selectedRecipe;
    }

    public void setSelectedRecipeIndex(int index) {
        this.selectedRecipe = index;
    }

    @Override
    public MerchantRecipe getSelectedRecipe() {
        return selectedRecipe < merchant.getRecipeCount() ? merchant.getRecipe(selectedRecipe) : null;
    }

    @Override
    public Merchant getMerchant() {
        return merchant;
    }
}
