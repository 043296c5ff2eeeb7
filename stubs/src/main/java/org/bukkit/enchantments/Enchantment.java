// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.enchantments.Enchantment with the 1.19 constants (Bukkit names, Minecraft keys).
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public abstract class Enchantment {
    private static final Map<String, Enchantment> byKey = new HashMap<String, Enchantment>();
    private static final Map<String, Enchantment> byName = new HashMap<String, Enchantment>();
    private static final ArrayList<Enchantment> ordered = new ArrayList<Enchantment>();

    /**
     * Each constant here is built with more than its key. In Bukkit the constant holds only its
     * key, and the name, levels and target come from the server's own enchantments once they are
     * registered.
     */
    public static final Enchantment PROTECTION_ENVIRONMENTAL = new EnchantmentWrapper("protection", "PROTECTION_ENVIRONMENTAL", 4, EnchantmentTarget.ARMOR, "protection");
    public static final Enchantment PROTECTION_FIRE = new EnchantmentWrapper("fire_protection", "PROTECTION_FIRE", 4, EnchantmentTarget.ARMOR, "protection");
    public static final Enchantment PROTECTION_FALL = new EnchantmentWrapper("feather_falling", "PROTECTION_FALL", 4, EnchantmentTarget.ARMOR_FEET, null);
    public static final Enchantment PROTECTION_EXPLOSIONS = new EnchantmentWrapper("blast_protection", "PROTECTION_EXPLOSIONS", 4, EnchantmentTarget.ARMOR, "protection");
    public static final Enchantment PROTECTION_PROJECTILE = new EnchantmentWrapper("projectile_protection", "PROTECTION_PROJECTILE", 4, EnchantmentTarget.ARMOR, "protection");
    public static final Enchantment OXYGEN = new EnchantmentWrapper("respiration", "OXYGEN", 3, EnchantmentTarget.ARMOR_HEAD, null);
    public static final Enchantment WATER_WORKER = new EnchantmentWrapper("aqua_affinity", "WATER_WORKER", 1, EnchantmentTarget.ARMOR_HEAD, null);
    public static final Enchantment THORNS = new EnchantmentWrapper("thorns", "THORNS", 3, EnchantmentTarget.ARMOR_TORSO, null);
    public static final Enchantment DEPTH_STRIDER = new EnchantmentWrapper("depth_strider", "DEPTH_STRIDER", 3, EnchantmentTarget.ARMOR_FEET, "strider");
    public static final Enchantment FROST_WALKER = new EnchantmentWrapper("frost_walker", "FROST_WALKER", 2, EnchantmentTarget.ARMOR_FEET, "strider");
    public static final Enchantment BINDING_CURSE = new EnchantmentWrapper("binding_curse", "BINDING_CURSE", 1, EnchantmentTarget.WEARABLE, null);
    public static final Enchantment DAMAGE_ALL = new EnchantmentWrapper("sharpness", "DAMAGE_ALL", 5, EnchantmentTarget.WEAPON, "damage");
    public static final Enchantment DAMAGE_UNDEAD = new EnchantmentWrapper("smite", "DAMAGE_UNDEAD", 5, EnchantmentTarget.WEAPON, "damage");
    public static final Enchantment DAMAGE_ARTHROPODS = new EnchantmentWrapper("bane_of_arthropods", "DAMAGE_ARTHROPODS", 5, EnchantmentTarget.WEAPON, "damage");
    public static final Enchantment KNOCKBACK = new EnchantmentWrapper("knockback", "KNOCKBACK", 2, EnchantmentTarget.WEAPON, null);
    public static final Enchantment FIRE_ASPECT = new EnchantmentWrapper("fire_aspect", "FIRE_ASPECT", 2, EnchantmentTarget.WEAPON, null);
    public static final Enchantment LOOT_BONUS_MOBS = new EnchantmentWrapper("looting", "LOOT_BONUS_MOBS", 3, EnchantmentTarget.WEAPON, null);
    public static final Enchantment SWEEPING_EDGE = new EnchantmentWrapper("sweeping", "SWEEPING_EDGE", 3, EnchantmentTarget.WEAPON, null);
    public static final Enchantment DIG_SPEED = new EnchantmentWrapper("efficiency", "DIG_SPEED", 5, EnchantmentTarget.TOOL, null);
    public static final Enchantment SILK_TOUCH = new EnchantmentWrapper("silk_touch", "SILK_TOUCH", 1, EnchantmentTarget.TOOL, "loot");
    public static final Enchantment DURABILITY = new EnchantmentWrapper("unbreaking", "DURABILITY", 3, EnchantmentTarget.BREAKABLE, null);
    public static final Enchantment LOOT_BONUS_BLOCKS = new EnchantmentWrapper("fortune", "LOOT_BONUS_BLOCKS", 3, EnchantmentTarget.TOOL, "loot");
    public static final Enchantment ARROW_DAMAGE = new EnchantmentWrapper("power", "ARROW_DAMAGE", 5, EnchantmentTarget.BOW, null);
    public static final Enchantment ARROW_KNOCKBACK = new EnchantmentWrapper("punch", "ARROW_KNOCKBACK", 2, EnchantmentTarget.BOW, null);
    public static final Enchantment ARROW_FIRE = new EnchantmentWrapper("flame", "ARROW_FIRE", 1, EnchantmentTarget.BOW, null);
    public static final Enchantment ARROW_INFINITE = new EnchantmentWrapper("infinity", "ARROW_INFINITE", 1, EnchantmentTarget.BOW, "infinity");
    public static final Enchantment LUCK = new EnchantmentWrapper("luck_of_the_sea", "LUCK", 3, EnchantmentTarget.FISHING_ROD, null);
    public static final Enchantment LURE = new EnchantmentWrapper("lure", "LURE", 3, EnchantmentTarget.FISHING_ROD, null);
    public static final Enchantment LOYALTY = new EnchantmentWrapper("loyalty", "LOYALTY", 3, EnchantmentTarget.TRIDENT, "riptide");
    public static final Enchantment IMPALING = new EnchantmentWrapper("impaling", "IMPALING", 5, EnchantmentTarget.TRIDENT, null);
    public static final Enchantment RIPTIDE = new EnchantmentWrapper("riptide", "RIPTIDE", 3, EnchantmentTarget.TRIDENT, "riptide");
    public static final Enchantment CHANNELING = new EnchantmentWrapper("channeling", "CHANNELING", 1, EnchantmentTarget.TRIDENT, "riptide");
    public static final Enchantment MULTISHOT = new EnchantmentWrapper("multishot", "MULTISHOT", 1, EnchantmentTarget.CROSSBOW, "multishot");
    public static final Enchantment QUICK_CHARGE = new EnchantmentWrapper("quick_charge", "QUICK_CHARGE", 3, EnchantmentTarget.CROSSBOW, null);
    public static final Enchantment PIERCING = new EnchantmentWrapper("piercing", "PIERCING", 4, EnchantmentTarget.CROSSBOW, "multishot");
    public static final Enchantment MENDING = new EnchantmentWrapper("mending", "MENDING", 1, EnchantmentTarget.BREAKABLE, "infinity");
    public static final Enchantment VANISHING_CURSE = new EnchantmentWrapper("vanishing_curse", "VANISHING_CURSE", 1, EnchantmentTarget.VANISHABLE, null);
    public static final Enchantment SOUL_SPEED = new EnchantmentWrapper("soul_speed", "SOUL_SPEED", 3, EnchantmentTarget.ARMOR_FEET, null);
    public static final Enchantment SWIFT_SNEAK = new EnchantmentWrapper("swift_sneak", "SWIFT_SNEAK", 3, EnchantmentTarget.ARMOR_LEGS, null);

    private final String key;

    protected Enchantment(String key) {
        this.key = key;
    }

    /** The Minecraft key, e.g. {@code minecraft:sharpness}. */
    public String getKeyString() {
        // Bukkit exposes the key as a NamespacedKey through getKey(). This stub only builds the
        // string, always in the minecraft namespace.
        return "minecraft:" + key;
    }

    @Deprecated
    public abstract String getName();

    public abstract int getMaxLevel();

    public abstract int getStartLevel();

    public abstract EnchantmentTarget getItemTarget();

    public abstract boolean isTreasure();

    @Deprecated
    public abstract boolean isCursed();

    public abstract boolean conflictsWith(Enchantment other);

    public abstract boolean canEnchantItem(ItemStack item);

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Enchantment)) {
            return false;
        }
        return key.equals(((Enchantment) obj).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Enchantment[minecraft:" + key + ", " + getName() + "]";
    }

    /**
     * Bukkit's registerEnchantment refuses a key or name that is already present and closes once
     * the server is done registering. This one overwrites both maps on a repeat and appends to the
     * list again, so values() can then list one enchantment twice.
     */
    static void register(Enchantment enchantment) {
        byKey.put(enchantment.key, enchantment);
        byName.put(enchantment.getName(), enchantment);
        ordered.add(enchantment);
    }

    @Deprecated
    public static Enchantment getByName(String name) {
        return byName.get(name);
    }

    public static Enchantment[] values() {
        // Returns enchantments in registration order. Bukkit's copies its key map, whose order is
        // not defined.
        return ordered.toArray(new Enchantment[ordered.size()]);
    }
}
