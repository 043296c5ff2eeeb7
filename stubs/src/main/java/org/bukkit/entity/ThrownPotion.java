// Stand-in of the Bukkit server API (no registry serves it): a thrown splash potion.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public interface ThrownPotion extends ThrowableProjectile {
    Collection<PotionEffect> getEffects();
    ItemStack getItem();
    void setItem(ItemStack item);
}
