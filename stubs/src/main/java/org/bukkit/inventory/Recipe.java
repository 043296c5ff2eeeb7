// Stand-in of the Bukkit server API (no registry serves it): a recipe.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
