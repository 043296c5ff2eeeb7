// Stand-in of the Bukkit server API (no registry serves it): a dropped item on the ground.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
    void setItemStack(ItemStack stack);
    int getPickupDelay();
    void setPickupDelay(int delay);
    void setOwner(UUID owner);
    UUID getOwner();
    void setThrower(UUID uuid);
    UUID getThrower();
}
