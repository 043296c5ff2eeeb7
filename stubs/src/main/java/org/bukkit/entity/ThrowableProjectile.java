// Stand-in of the Bukkit server API (no registry serves it): a thrown projectile with an item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ThrowableProjectile extends Projectile {
    ItemStack getItem();
    void setItem(ItemStack item);
}
