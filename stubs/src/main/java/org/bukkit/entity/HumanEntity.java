// Stand-in of the Bukkit server API (no registry serves it): a human entity (the player's body).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Declares only part of Bukkit's HumanEntity; the real interface has more, such as sleeping and
 * item cooldowns.
 */
public interface HumanEntity extends LivingEntity, AnimalTamer, InventoryHolder {
    @Override
    String getName();
    @Override
    PlayerInventory getInventory();
    Inventory getEnderChest();
    InventoryView getOpenInventory();
    InventoryView openInventory(Inventory inventory);
    void openInventory(InventoryView inventory);
    void closeInventory();
    ItemStack getItemOnCursor();
    void setItemOnCursor(ItemStack item);
    GameMode getGameMode();
    void setGameMode(GameMode mode);
    boolean isBlocking();
    int getExpToLevel();
    float getExhaustion();
    void setExhaustion(float value);
    float getSaturation();
    void setSaturation(float value);
    int getFoodLevel();
    void setFoodLevel(int value);
}
