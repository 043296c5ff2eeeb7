// Stand-in of the Bukkit server API (no registry serves it): the equipment worn and held by a living entity.
package org.bukkit.inventory;

import org.bukkit.entity.Entity;

public interface EntityEquipment {
    void setItem(EquipmentSlot slot, ItemStack item);

    void setItem(EquipmentSlot slot, ItemStack item, boolean silent);

    ItemStack getItem(EquipmentSlot slot);

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    void setItemInMainHand(ItemStack item, boolean silent);

    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack item);

    void setItemInOffHand(ItemStack item, boolean silent);

    @Deprecated
    ItemStack getItemInHand();

    @Deprecated
    void setItemInHand(ItemStack stack);

    ItemStack getHelmet();

    void setHelmet(ItemStack helmet);

    void setHelmet(ItemStack helmet, boolean silent);

    ItemStack getChestplate();

    void setChestplate(ItemStack chestplate);

    void setChestplate(ItemStack chestplate, boolean silent);

    ItemStack getLeggings();

    void setLeggings(ItemStack leggings);

    void setLeggings(ItemStack leggings, boolean silent);

    ItemStack getBoots();

    void setBoots(ItemStack boots);

    void setBoots(ItemStack boots, boolean silent);

    ItemStack[] getArmorContents();

    void setArmorContents(ItemStack[] items);

    void clear();

    Entity getHolder();
}
