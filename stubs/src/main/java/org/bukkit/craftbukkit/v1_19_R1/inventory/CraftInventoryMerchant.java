// Stand-in of CraftBukkit (no registry serves it): CraftInventoryMerchant, the trading window of a merchant: two payment slots and the result.
package org.bukkit.craftbukkit.v1_19_R1.inventory;

import java.util.List;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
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
        super.setItem(2, offer());
    }

    /** A payment slot (0, 1) changed: the result slot (2) shows the selected trade's result if the payment covers it. */
    @Override
    public void setItem(int index, ItemStack item) {
        super.setItem(index, item);
        if (index != 2) {
            super.setItem(2, offer());
        }
    }

    private ItemStack offer() {
        MerchantRecipe recipe = getSelectedRecipe();
        if (recipe == null || recipe.getUses() >= recipe.getMaxUses()) {
            return null;
        }
        List<ItemStack> ingredients = recipe.getIngredients();
        for (int i = 0; i < ingredients.size(); i++) {
            ItemStack paid = getItem(i);
            if (paid == null || !paid.isSimilar(ingredients.get(i)) || paid.getAmount() < ingredients.get(i).getAmount()) {
                return null;
            }
        }
        return recipe.getResult().clone();
    }

    /** The result was taken out of slot 2: the payment is used up, the trade counted, and the next result shown. */
    public void resultTaken() {
        MerchantRecipe recipe = getSelectedRecipe();
        List<ItemStack> ingredients = recipe.getIngredients();
        for (int i = 0; i < ingredients.size(); i++) {
            ItemStack paid = getItem(i);
            paid.setAmount(paid.getAmount() - ingredients.get(i).getAmount());
            super.setItem(i, paid);
        }
        recipe.setUses(recipe.getUses() + 1);
        super.setItem(2, offer());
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
