// Stand-in of CraftBukkit (no registry serves it): CraftItemStack, with the conversion of a Bukkit item to the server's item (its NBT form).
package org.bukkit.craftbukkit.v1_19_R1.inventory;

import java.util.Locale;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

public final class CraftItemStack extends ItemStack {
    private static final String[] COLOR_NAMES = {"black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple", "gold", "gray",
        "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white"};

    /**
     * The item is copied into a plain Bukkit stack here, unlike CraftBukkit's CraftItemStack,
     * which wraps a server item so that changes reach that item.
     */
    private CraftItemStack(ItemStack item) {
        super(item);
    }

    public static CraftItemStack asCraftCopy(ItemStack original) {
        return new CraftItemStack(original == null ? new ItemStack(Material.AIR, 0) : original);
    }

    public static ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack original) {
        return original.isEmpty() ? new ItemStack(Material.AIR) : original.getBukkitCopy();
    }

    /** The server-side copy of an item: its registry id, count and (for a meta with content) the item tag. */
    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack original) {
        if (original == null || original.getType() == Material.AIR || original.getAmount() <= 0) {
            return net.minecraft.world.item.ItemStack.b;
        }
        NBTTagCompound tag = original.hasItemMeta() ? toTag(original.getItemMeta()) : null;
        return new net.minecraft.world.item.ItemStack("minecraft:" + original.getType().name().toLowerCase(Locale.ENGLISH),
                original.getAmount(), tag, original);
    }

    /**
     * Only the fields read below reach the item tag in this stub; CraftBukkit's meta also writes
     * others, such as attribute modifiers, repair cost and persistent data.
     */
    private static NBTTagCompound toTag(ItemMeta itemMeta) {
        CraftMetaItem meta = (CraftMetaItem) itemMeta;
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagCompound display = new NBTTagCompound();
        if (meta.hasDisplayName()) {
            display.putString("Name", toJson(meta.getDisplayName()));
        }
        if (meta.hasLore()) {
            NBTTagList lore = new NBTTagList();
            for (String line : meta.getLore()) {
                lore.add(toJson(line));
            }
            display.put("Lore", lore);
        }
        if (meta instanceof CraftMetaLeatherArmor && ((CraftMetaLeatherArmor) meta).hasColor()) {
            display.putInt("color", ((CraftMetaLeatherArmor) meta).getColor().asRGB());
        }
        if (!display.isEmpty()) {
            tag.put("display", display);
        }
        if (meta.hasLocalizedName()) {
            tag.putString("LocName", meta.getLocalizedName());
        }
        if (meta.hasCustomModelData()) {
            tag.putInt("CustomModelData", meta.getCustomModelData());
        }
        if (meta.hasEnchants()) {
            NBTTagList list = new NBTTagList();
            for (Map.Entry<Enchantment, Integer> entry : meta.getEnchants().entrySet()) {
                NBTTagCompound enchant = new NBTTagCompound();
                enchant.putString("id", entry.getKey().getKeyString());
                enchant.putShort("lvl", (short) (int) entry.getValue());
                list.add(enchant);
            }
            tag.put("Enchantments", list);
        }
        if (meta.getHideFlag() != 0) {
            tag.putInt("HideFlags", meta.getHideFlag());
        }
        if (meta.isUnbreakable()) {
            tag.putByte("Unbreakable", (byte) 1);
        }
        if (meta.hasDamage()) {
            tag.putInt("Damage", meta.getDamage());
        }
        if (meta instanceof CraftMetaBook) {
            CraftMetaBook book = (CraftMetaBook) meta;
            if (book.hasTitle()) {
                tag.putString("title", book.getTitle());
            }
            if (book.hasAuthor()) {
                tag.putString("author", book.getAuthor());
            }
            if (book.hasPages()) {
                NBTTagList pages = new NBTTagList();
                for (String page : book.pages()) {
                    pages.add(toJson(page));
                }
                tag.put("pages", pages);
            }
            if (book.hasGeneration()) {
                tag.putInt("generation", book.getGeneration().ordinal());
            }
        }
        if (meta instanceof CraftMetaPotion) {
            CraftMetaPotion potion = (CraftMetaPotion) meta;
            PotionData data = potion.getBasePotionData();
            if (data.getType() != PotionType.UNCRAFTABLE) {
                tag.putString("Potion", "minecraft:" + potionName(data));
            }
            if (potion.hasColor()) {
                tag.putInt("CustomPotionColor", potion.getColor().asRGB());
            }
            if (potion.hasCustomEffects()) {
                NBTTagList effects = new NBTTagList();
                for (PotionEffect effect : potion.getCustomEffects()) {
                    NBTTagCompound e = new NBTTagCompound();
                    e.putByte("Id", (byte) effect.getType().getId());
                    e.putByte("Amplifier", (byte) effect.getAmplifier());
                    e.putInt("Duration", effect.getDuration());
                    e.putByte("Ambient", (byte) (effect.isAmbient() ? 1 : 0));
                    e.putByte("ShowParticles", (byte) (effect.hasParticles() ? 1 : 0));
                    e.putByte("ShowIcon", (byte) (effect.hasIcon() ? 1 : 0));
                    effects.add(e);
                }
                tag.put("CustomPotionEffects", effects);
            }
        }
        if (meta instanceof CraftMetaSkull && ((CraftMetaSkull) meta).hasOwner()) {
            NBTTagCompound owner = new NBTTagCompound();
            CraftMetaSkull skull = (CraftMetaSkull) meta;
            // The SkullOwner compound gets only a Name here, while CraftBukkit also writes the
            // owner's UUID and any texture properties.
            if (skull.getOwningPlayer().getName() != null) {
                owner.putString("Name", skull.getOwningPlayer().getName());
            }
            tag.put("SkullOwner", owner);
        }
        if (meta instanceof CraftMetaFirework) {
            CraftMetaFirework firework = (CraftMetaFirework) meta;
            NBTTagCompound fireworks = new NBTTagCompound();
            fireworks.putByte("Flight", (byte) firework.getPower());
            if (firework.hasEffects()) {
                NBTTagList explosions = new NBTTagList();
                for (FireworkEffect effect : firework.getEffects()) {
                    NBTTagCompound e = new NBTTagCompound();
                    e.putByte("Type", (byte) effect.getType().ordinal());
                    if (effect.hasFlicker()) {
                        e.putByte("Flicker", (byte) 1);
                    }
                    if (effect.hasTrail()) {
                        e.putByte("Trail", (byte) 1);
                    }
                    int[] colors = new int[effect.getColors().size()];
                    for (int i = 0; i < colors.length; i++) {
                        colors[i] = effect.getColors().get(i).asRGB();
                    }
                    // Explosions get no FadeColors in this stub, unlike CraftBukkit, which also
                    // writes an effect's fade colours when it has any.
                    e.putIntArray("Colors", colors);
                    explosions.add(e);
                }
                fireworks.put("Explosions", explosions);
            }
            tag.put("Fireworks", fireworks);
        }
        return tag;
    }

    private static String potionName(PotionData data) {
        String base;
        switch (data.getType()) {
            case JUMP:
                base = "leaping";
                break;
            case SPEED:
                base = "swiftness";
                break;
            case INSTANT_HEAL:
                base = "healing";
                break;
            case INSTANT_DAMAGE:
                base = "harming";
                break;
            case REGEN:
                base = "regeneration";
                break;
            default:
                base = data.getType().name().toLowerCase(Locale.ENGLISH);
        }
        return (data.isUpgraded() ? "strong_" : data.isExtended() ? "long_" : "") + base;
    }

    /** A legacy text with section-sign codes as a chat component in JSON, the form names and lore take in the item tag. */
    static String toJson(String text) {
        if (text.indexOf('\u00a7') < 0) {
            return "{\"text\":\"" + escape(text) + "\"}";
        }
        StringBuilder extra = new StringBuilder();
        String color = null;
        boolean bold = false;
        boolean italic = false;
        boolean underlined = false;
        boolean strikethrough = false;
        boolean obfuscated = false;
        StringBuilder current = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            boolean code = i < text.length() - 1 && text.charAt(i) == '\u00a7';
            if ((code || i == text.length()) && current.length() > 0) {
                if (extra.length() > 0) {
                    extra.append(',');
                }
                extra.append("{\"bold\":").append(bold).append(",\"italic\":").append(italic).append(",\"underlined\":").append(underlined)
                        .append(",\"strikethrough\":").append(strikethrough).append(",\"obfuscated\":").append(obfuscated);
                if (color != null) {
                    extra.append(",\"color\":\"").append(color).append('"');
                }
                extra.append(",\"text\":\"").append(escape(current.toString())).append("\"}");
                current.setLength(0);
            }
            if (i == text.length()) {
                break;
            }
            if (code) {
                char c = Character.toLowerCase(text.charAt(++i));
                int index = "0123456789abcdef".indexOf(c);
                if (index >= 0 || c == 'r') {
                    color = index >= 0 ? COLOR_NAMES[index] : null;
                    bold = italic = underlined = strikethrough = obfuscated = false;
                } else if (c == 'l') {
                    bold = true;
                } else if (c == 'o') {
                    italic = true;
                } else if (c == 'n') {
                    underlined = true;
                } else if (c == 'm') {
                    strikethrough = true;
                } else if (c == 'k') {
                    obfuscated = true;
                }
            } else {
                current.append(text.charAt(i));
            }
        }
        return "{\"extra\":[" + extra + "],\"text\":\"\"}";
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\');
            }
            if (c == '\n') {
                out.append("\\n");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
