// Stand-in of CraftBukkit (no registry serves it): a villager or wandering trader: a merchant with trades and an
// 8-slot inventory.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftInventory;
import org.bukkit.entity.AbstractVillager;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.MerchantRecipe;

public abstract class CraftAbstractVillager extends CraftAgeable implements AbstractVillager {
    private final List<MerchantRecipe> recipes = new ArrayList<>();
    private Inventory inventory;
    private HumanEntity trader;

    protected CraftAbstractVillager(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    @Override
    public Inventory getInventory() {
        if (inventory == null) inventory = new CraftInventory(this, 8, getDefaultName(), InventoryType.CHEST);
        return inventory;
    }

    @Override
    public List<MerchantRecipe> getRecipes() {
        // Returns a modifiable copy whose edits never reach the villager; CraftBukkit returns an
        // unmodifiable list that throws on edits.
        return new ArrayList<>(recipes);
    }

    @Override
    public void setRecipes(List<MerchantRecipe> recipes) {
        this.recipes.clear();
        this.recipes.addAll(recipes);
    }

    @Override
    public MerchantRecipe getRecipe(int i) throws IndexOutOfBoundsException {
        return recipes.get(i);
    }

    @Override
    public void setRecipe(int i, MerchantRecipe recipe) throws IndexOutOfBoundsException {
        recipes.set(i, recipe);
    }

    @Override public int getRecipeCount() { return recipes.size(); }
    @Override public boolean isTrading() { return trader != null; }
    @Override public HumanEntity getTrader() { return trader; }

    /** Sets who trades with the villager now (null when nobody). */
    public void setTrader(HumanEntity trader) { this.trader = trader; }

    @Override public double getHeight() { return 1.95; }
}
