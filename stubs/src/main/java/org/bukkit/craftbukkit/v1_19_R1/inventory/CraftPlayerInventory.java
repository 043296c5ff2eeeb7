// Stand-in of CraftBukkit (no registry serves it): CraftInventoryPlayer, a player's 41 slots: 0-8 hot bar, 9-35 main, 36-39 boots/leggings/chestplate/helmet, 40 off hand.
package org.bukkit.craftbukkit.v1_19_R1.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayerInventory extends CraftInventory implements PlayerInventory {
    public static final int STORAGE_SIZE = 36;
    public static final int BOOTS = 36;
    public static final int LEGGINGS = 37;
    public static final int CHESTPLATE = 38;
    public static final int HELMET = 39;
    public static final int OFF_HAND = 40;

    private int heldItemSlot = 0;

    public CraftPlayerInventory(HumanEntity owner) {
        super(owner, 41, "container.inventory", InventoryType.PLAYER);
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }

    @Override
    public ItemStack[] getStorageContents() {
        return slice(0, STORAGE_SIZE);
    }

    @Override
    public void setStorageContents(ItemStack[] items) throws IllegalArgumentException {
        setSlots(items, 0, STORAGE_SIZE);
    }

    @Override
    public ItemStack[] getArmorContents() {
        return slice(BOOTS, 4);
    }

    @Override
    public void setArmorContents(ItemStack[] items) {
        setSlots(items, BOOTS, 4);
    }

    @Override
    public ItemStack[] getExtraContents() {
        return slice(OFF_HAND, 1);
    }

    @Override
    public void setExtraContents(ItemStack[] items) {
        setSlots(items, OFF_HAND, 1);
    }

    private ItemStack[] slice(int base, int length) {
        ItemStack[] result = new ItemStack[length];
        for (int i = 0; i < length; i++) {
            result[i] = getItem(base + i);
        }
        return result;
    }

    private void setSlots(ItemStack[] items, int baseSlot, int length) {
        if (items == null) {
            items = new ItemStack[length];
        }
        if (items.length > length) {
            throw new IllegalArgumentException("items.length must be < " + length);
        }
        for (int i = 0; i < length; i++) {
            if (i >= items.length) {
                setItem(baseSlot + i, null);
            } else {
                setItem(baseSlot + i, items[i]);
            }
        }
    }

    @Override
    public ItemStack getHelmet() {
        return getItem(HELMET);
    }

    @Override
    public ItemStack getChestplate() {
        return getItem(CHESTPLATE);
    }

    @Override
    public ItemStack getLeggings() {
        return getItem(LEGGINGS);
    }

    @Override
    public ItemStack getBoots() {
        return getItem(BOOTS);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        setItem(HELMET, helmet);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        setItem(CHESTPLATE, chestplate);
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        setItem(LEGGINGS, leggings);
    }

    @Override
    public void setBoots(ItemStack boots) {
        setItem(BOOTS, boots);
    }

    @Override
    public void setItem(EquipmentSlot slot, ItemStack item) {
        if (slot == null) {
            throw new IllegalArgumentException("slot must not be null");
        }
        switch (slot) {
            case HAND:
                setItemInMainHand(item);
                break;
            case OFF_HAND:
                setItemInOffHand(item);
                break;
            case FEET:
                setBoots(item);
                break;
            case LEGS:
                setLeggings(item);
                break;
            case CHEST:
                setChestplate(item);
                break;
            case HEAD:
                setHelmet(item);
                break;
            default:
                throw new IllegalArgumentException("Not implemented. This is a bug");
        }
    }

    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        if (slot == null) {
            throw new IllegalArgumentException("slot must not be null");
        }
        switch (slot) {
            case HAND:
                return getItemInMainHand();
            case OFF_HAND:
                return getItemInOffHand();
            case FEET:
                return getBoots();
            case LEGS:
                return getLeggings();
            case CHEST:
                return getChestplate();
            case HEAD:
                return getHelmet();
            default:
                throw new IllegalArgumentException("Not implemented. This is a bug");
        }
    }

    /** The held stack itself, or an AIR stack of amount 0 when the hand is empty (never null), as on the server. */
    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldItemSlot);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        ItemStack item = getItem(OFF_HAND);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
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
    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot >= 9) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        // Only the field changes here. CraftBukkit also sends the new selection to the player's
        // client.
        this.heldItemSlot = slot;
    }
}
