// Stand-in of CraftBukkit (no registry serves it): a thrown splash potion.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

public class CraftThrownPotion extends CraftProjectile implements ThrownPotion {
    private ItemStack item = new ItemStack(Material.SPLASH_POTION);

    public CraftThrownPotion(CraftWorld world, Location location, UUID uuid) {
        super(world, location, EntityType.SPLASH_POTION, uuid);
    }

    @Override
    public Collection<PotionEffect> getEffects() {
        // Custom effects only; the server also adds the base type's effects.
        ItemMeta meta = item.getItemMeta();
        if (meta instanceof PotionMeta) return new ArrayList<>(((PotionMeta) meta).getCustomEffects());
        return new ArrayList<>();
    }

    @Override public ItemStack getItem() { return item.clone(); }

    @Override
    public void setItem(ItemStack item) {
        // Any material passes; the server needs a splash or lingering potion.
        if (item == null) throw new IllegalArgumentException("ItemStack cannot be null.");
        this.item = item.clone();
    }
}
