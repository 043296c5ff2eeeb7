// Stand-in of CraftBukkit (no registry serves it): CraftInventoryCrafting, a crafting grid: slot 0 the result, then the matrix (4 for a player, 9 for a table).
package org.bukkit.craftbukkit.v1_19_R1.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {
    private Recipe recipe;

    /** @param workbench true for a crafting table (3x3), false for the player's own 2x2 grid */
    public CraftInventoryCrafting(InventoryHolder holder, boolean workbench) {
        super(holder, workbench ? InventoryType.WORKBENCH : InventoryType.CRAFTING);
    }

    @Override
    public ItemStack getResult() {
        return getItem(0);
    }

    @Override
    public void setResult(ItemStack item) {
        setItem(0, item);
    }

    @Override
    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[getSize() - 1];
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = getItem(i + 1);
        }
        return matrix;
    }

    @Override
    public void setMatrix(ItemStack[] contents) {
        if (contents.length > getSize() - 1) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + (getSize() - 1) + " or less");
        }
        for (int i = 0; i < getSize() - 1; i++) {
            setItem(i + 1, i < contents.length ? contents[i] : null);
        }
    }

    @Override
    public Recipe getRecipe() {
        return recipe;
    }

    /** The recipe the matrix currently matches (set by whoever fills the grid). */
    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }
}
