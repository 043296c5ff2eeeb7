// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.enchantments.EnchantmentWrapper, the class of the Enchantment constants; here it holds each enchantment's data itself.
package org.bukkit.enchantments;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class EnchantmentWrapper extends Enchantment {
    private final String name;
    private final int maxLevel;
    private final EnchantmentTarget target;
    private final String exclusiveGroup;

    EnchantmentWrapper(String key, String name, int maxLevel, EnchantmentTarget target, String exclusiveGroup) {
        super(key);
        this.name = name;
        this.maxLevel = maxLevel;
        this.target = target;
        this.exclusiveGroup = exclusiveGroup;
        Enchantment.register(this);
    }

    /**
     * This stub returns the object itself and answers every query from its own fields, whereas
     * Bukkit's EnchantmentWrapper looks its enchantment up by key through Enchantment.getByKey and
     * hands each call on to that result.
     */
    public Enchantment getEnchantment() {
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getMaxLevel() {
        return maxLevel;
    }

    @Override
    public int getStartLevel() {
        return 1;
    }

    @Override
    public EnchantmentTarget getItemTarget() {
        return target;
    }

    @Override
    public boolean isTreasure() {
        return this == FROST_WALKER || this == MENDING || this == SOUL_SPEED || this == SWIFT_SNEAK || isCursed();
    }

    @Override
    public boolean isCursed() {
        return this == BINDING_CURSE || this == VANISHING_CURSE;
    }

    @Override
    public boolean conflictsWith(Enchantment other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EnchantmentWrapper)) {
            return false;
        }
        EnchantmentWrapper that = (EnchantmentWrapper) other;
        if ("protection".equals(exclusiveGroup) && "protection".equals(that.exclusiveGroup)) {
            // Feather falling aside, the protection kinds exclude each other.
            return true;
        }
        if ("riptide".equals(exclusiveGroup) && "riptide".equals(that.exclusiveGroup)) {
            // Riptide excludes loyalty and channeling; those two go together.
            return this == RIPTIDE || that == RIPTIDE;
        }
        return exclusiveGroup != null && exclusiveGroup.equals(that.exclusiveGroup);
    }

    @Override
    public boolean canEnchantItem(ItemStack item) {
        Material type = item.getType();
        if (this == THORNS) {
            return EnchantmentTarget.ARMOR.includes(type);
        }
        if ((this == DAMAGE_ALL || this == DAMAGE_UNDEAD || this == DAMAGE_ARTHROPODS) && type.name().endsWith("_AXE")) {
            return true;
        }
        if (this == DIG_SPEED && type == Material.SHEARS) {
            return true;
        }
        return target.includes(type);
    }
}
