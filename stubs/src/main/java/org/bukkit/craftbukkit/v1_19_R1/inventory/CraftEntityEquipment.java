// Stand-in of CraftBukkit (no registry serves it): CraftEntityEquipment, what a living entity wears and holds. As on the server the getters return copies
// (an empty slot reads as an AIR stack) and the setters store copies; for a player they are the player's inventory (its stacks, null when empty).
package org.bukkit.craftbukkit.v1_19_R1.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftEntityEquipment implements EntityEquipment {

    private final LivingEntity entity;
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<EquipmentSlot, ItemStack>(EquipmentSlot.class);

    public CraftEntityEquipment(LivingEntity entity) {
        this.entity = entity;
    }

    private PlayerInventory playerInventory() {
        return entity instanceof HumanEntity ? ((HumanEntity) entity).getInventory() : null;
    }

    @Override
    public void setItem(EquipmentSlot slot, ItemStack item) {
        setItem(slot, item, false);
    }

    @Override
    public void setItem(EquipmentSlot slot, ItemStack item, boolean silent) {
        // The silent flag is ignored here, so both overloads act alike; on the server it
        // suppresses the equip sound.
        if (slot == null) {
            throw new IllegalArgumentException("slot must not be null");
        }
        PlayerInventory inventory = playerInventory();
        if (inventory != null) {
            inventory.setItem(slot, item);
        } else if (item == null || item.getType() == Material.AIR || item.getAmount() <= 0) {
            items.remove(slot);
        } else {
            items.put(slot, item.clone());
        }
    }

    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        if (slot == null) {
            throw new IllegalArgumentException("slot must not be null");
        }
        PlayerInventory inventory = playerInventory();
        if (inventory != null) {
            return inventory.getItem(slot);
        }
        ItemStack item = items.get(slot);
        if (item == null || item.getType() == Material.AIR || item.getAmount() <= 0) {
            return new ItemStack(Material.AIR);
        }
        return item.clone();
    }

    @Override
    public ItemStack getItemInMainHand() {
        return getItem(EquipmentSlot.HAND);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(EquipmentSlot.HAND, item);
    }

    @Override
    public void setItemInMainHand(ItemStack item, boolean silent) {
        setItem(EquipmentSlot.HAND, item, silent);
    }

    @Override
    public ItemStack getItemInOffHand() {
        return getItem(EquipmentSlot.OFF_HAND);
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(EquipmentSlot.OFF_HAND, item);
    }

    @Override
    public void setItemInOffHand(ItemStack item, boolean silent) {
        setItem(EquipmentSlot.OFF_HAND, item, silent);
    }

    @Override
    @Deprecated
    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }

    @Override
    @Deprecated
    public void setItemInHand(ItemStack stack) {
        setItemInMainHand(stack);
    }

    @Override
    public ItemStack getHelmet() {
        return getItem(EquipmentSlot.HEAD);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        setItem(EquipmentSlot.HEAD, helmet);
    }

    @Override
    public void setHelmet(ItemStack helmet, boolean silent) {
        setItem(EquipmentSlot.HEAD, helmet, silent);
    }

    @Override
    public ItemStack getChestplate() {
        return getItem(EquipmentSlot.CHEST);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        setItem(EquipmentSlot.CHEST, chestplate);
    }

    @Override
    public void setChestplate(ItemStack chestplate, boolean silent) {
        setItem(EquipmentSlot.CHEST, chestplate, silent);
    }

    @Override
    public ItemStack getLeggings() {
        return getItem(EquipmentSlot.LEGS);
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        setItem(EquipmentSlot.LEGS, leggings);
    }

    @Override
    public void setLeggings(ItemStack leggings, boolean silent) {
        setItem(EquipmentSlot.LEGS, leggings, silent);
    }

    @Override
    public ItemStack getBoots() {
        return getItem(EquipmentSlot.FEET);
    }

    @Override
    public void setBoots(ItemStack boots) {
        setItem(EquipmentSlot.FEET, boots);
    }

    @Override
    public void setBoots(ItemStack boots, boolean silent) {
        setItem(EquipmentSlot.FEET, boots, silent);
    }

    /** Boots, leggings, chestplate, helmet. */
    @Override
    public ItemStack[] getArmorContents() {
        return new ItemStack[] {getBoots(), getLeggings(), getChestplate(), getHelmet()};
    }

    @Override
    public void setArmorContents(ItemStack[] items) {
        int length = items.length;
        setItem(EquipmentSlot.FEET, length >= 1 ? items[0] : null);
        setItem(EquipmentSlot.LEGS, length >= 2 ? items[1] : null);
        setItem(EquipmentSlot.CHEST, length >= 3 ? items[2] : null);
        setItem(EquipmentSlot.HEAD, length >= 4 ? items[3] : null);
    }

    @Override
    public void clear() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            setItem(slot, null);
        }
    }

    @Override
    public Entity getHolder() {
        return entity;
    }
}
