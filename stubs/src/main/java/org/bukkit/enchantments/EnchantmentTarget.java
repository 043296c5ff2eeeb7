// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.enchantments.EnchantmentTarget, the item kinds an enchantment fits.
package org.bukkit.enchantments;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum EnchantmentTarget {
    @Deprecated
    ALL {
        @Override
        public boolean includes(Material item) {
            for (EnchantmentTarget target : EnchantmentTarget.values()) {
                if (target != this && target.includes(item)) {
                    return true;
                }
            }
            return false;
        }
    },
    ARMOR {
        @Override
        public boolean includes(Material item) {
            return ARMOR_FEET.includes(item) || ARMOR_LEGS.includes(item) || ARMOR_HEAD.includes(item) || ARMOR_TORSO.includes(item);
        }
    },
    ARMOR_FEET {
        @Override
        public boolean includes(Material item) {
            // This and the other name-based targets match any material whose name ends with the
            // suffix. Bukkit names each fitting material one by one, so a material that merely
            // shares the suffix counts here but not there.
            return item.name().endsWith("_BOOTS");
        }
    },
    ARMOR_LEGS {
        @Override
        public boolean includes(Material item) {
            return item.name().endsWith("_LEGGINGS");
        }
    },
    ARMOR_TORSO {
        @Override
        public boolean includes(Material item) {
            return item.name().endsWith("_CHESTPLATE");
        }
    },
    ARMOR_HEAD {
        @Override
        public boolean includes(Material item) {
            return item.name().endsWith("_HELMET");
        }
    },
    WEAPON {
        @Override
        public boolean includes(Material item) {
            return item.name().endsWith("_SWORD");
        }
    },
    TOOL {
        @Override
        public boolean includes(Material item) {
            String n = item.name();
            return n.endsWith("_SHOVEL") || n.endsWith("_PICKAXE") || n.endsWith("_AXE") || n.endsWith("_HOE");
        }
    },
    BOW {
        @Override
        public boolean includes(Material item) {
            return item == Material.BOW;
        }
    },
    FISHING_ROD {
        @Override
        public boolean includes(Material item) {
            return item == Material.FISHING_ROD;
        }
    },
    BREAKABLE {
        @Override
        public boolean includes(Material item) {
            return item.getMaxDurability() > 0 && item.getMaxStackSize() == 1;
        }
    },
    WEARABLE {
        @Override
        public boolean includes(Material item) {
            return ARMOR.includes(item) || item == Material.ELYTRA || item == Material.CARVED_PUMPKIN || item == Material.SKELETON_SKULL
                    || item == Material.WITHER_SKELETON_SKULL || item == Material.ZOMBIE_HEAD || item == Material.PLAYER_HEAD
                    || item == Material.CREEPER_HEAD || item == Material.DRAGON_HEAD;
        }
    },
    TRIDENT {
        @Override
        public boolean includes(Material item) {
            return item == Material.TRIDENT;
        }
    },
    CROSSBOW {
        @Override
        public boolean includes(Material item) {
            return item == Material.CROSSBOW;
        }
    },
    VANISHABLE {
        @Override
        public boolean includes(Material item) {
            return BREAKABLE.includes(item) || (WEARABLE.includes(item) && !item.name().endsWith("_HELMET")) || item == Material.COMPASS;
        }
    };

    public abstract boolean includes(Material item);

    public boolean includes(ItemStack item) {
        return includes(item.getType());
    }
}
