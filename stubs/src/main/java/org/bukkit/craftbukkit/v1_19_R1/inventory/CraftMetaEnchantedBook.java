// Stand-in of CraftBukkit (no registry serves it): CraftMetaEnchantedBook, the meta of enchanted books (stored enchantments).
package org.bukkit.craftbukkit.v1_19_R1.inventory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {
    private Map<Enchantment, Integer> storedEnchants = new LinkedHashMap<Enchantment, Integer>();

    CraftMetaEnchantedBook(CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaEnchantedBook) {
            this.storedEnchants.putAll(((CraftMetaEnchantedBook) meta).storedEnchants);
        }
    }

    @Override
    boolean applicableTo(Material type) {
        return type == Material.ENCHANTED_BOOK;
    }

    @Override
    boolean isEmpty() {
        return super.isEmpty() && storedEnchants.isEmpty();
    }

    @Override
    public CraftMetaEnchantedBook clone() {
        CraftMetaEnchantedBook meta = (CraftMetaEnchantedBook) super.clone();
        meta.storedEnchants = new LinkedHashMap<Enchantment, Integer>(storedEnchants);
        return meta;
    }

    @Override
    public Map<Enchantment, Integer> getStoredEnchants() {
        return Collections.unmodifiableMap(new LinkedHashMap<Enchantment, Integer>(storedEnchants));
    }

    @Override
    public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
        if (!ignoreRestrictions && (level < ench.getStartLevel() || level > ench.getMaxLevel())) {
            return false;
        }
        Integer old = storedEnchants.put(ench, level);
        return old == null || old != level;
    }

    @Override
    int applyHash() {
        final int original;
        int hash = original = super.applyHash();
        if (!storedEnchants.isEmpty()) {
            hash = 61 * hash + storedEnchants.hashCode();
        }
        return original != hash ? CraftMetaEnchantedBook.class.hashCode() ^ hash : hash;
    }

    @Override
    boolean equalsCommon(CraftMetaItem meta) {
        if (!super.equalsCommon(meta)) {
            return false;
        }
        if (meta instanceof CraftMetaEnchantedBook) {
            return storedEnchants.equals(((CraftMetaEnchantedBook) meta).storedEnchants);
        }
        return true;
    }

    @Override
    boolean notUncommon(CraftMetaItem meta) {
        return super.notUncommon(meta) && (meta instanceof CraftMetaEnchantedBook || storedEnchants.isEmpty());
    }

    @Override
    String getMetaType() {
        return "ENCHANTED";
    }

    @Override
    void describe(Map<String, Object> out) {
        super.describe(out);
        if (!storedEnchants.isEmpty()) {
            // Puts the Enchantment objects themselves as keys; CraftBukkit serializes stored
            // enchantments keyed by each enchantment's name.
            out.put("stored-enchants", getStoredEnchants());
        }
    }
}
