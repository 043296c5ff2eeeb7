// Stand-in of CraftBukkit (no registry serves it): CraftMetaLeatherArmor, the meta of dyeable leather armour.
package org.bukkit.craftbukkit.v1_19_R1.inventory;

import java.util.Map;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * Keeps the dye colour only in a field, and it falls back to the default leather colour.
 * CraftBukkit's class also reads the colour from item NBT and writes it back, which this stub
 * never does.
 */
public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    static final Color DEFAULT_LEATHER_COLOR = Color.fromRGB(0xA06540);

    private Color color = DEFAULT_LEATHER_COLOR;

    CraftMetaLeatherArmor(CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaLeatherArmor) {
            this.color = ((CraftMetaLeatherArmor) meta).color;
        }
    }

    @Override
    boolean applicableTo(Material type) {
        return type == Material.LEATHER_HELMET || type == Material.LEATHER_HORSE_ARMOR || type == Material.LEATHER_CHESTPLATE
                || type == Material.LEATHER_LEGGINGS || type == Material.LEATHER_BOOTS;
    }

    @Override
    boolean isEmpty() {
        return super.isEmpty() && isLeatherArmorEmpty();
    }

    boolean isLeatherArmorEmpty() {
        return !(hasColor());
    }

    @Override
    public CraftMetaLeatherArmor clone() {
        return (CraftMetaLeatherArmor) super.clone();
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color == null ? DEFAULT_LEATHER_COLOR : color;
    }

    boolean hasColor() {
        return !DEFAULT_LEATHER_COLOR.equals(color);
    }

    @Override
    boolean equalsCommon(CraftMetaItem meta) {
        if (!super.equalsCommon(meta)) {
            return false;
        }
        if (meta instanceof CraftMetaLeatherArmor) {
            CraftMetaLeatherArmor that = (CraftMetaLeatherArmor) meta;
            return color.equals(that.color);
        }
        return true;
    }

    @Override
    boolean notUncommon(CraftMetaItem meta) {
        return super.notUncommon(meta) && (meta instanceof CraftMetaLeatherArmor || isLeatherArmorEmpty());
    }

    @Override
    int applyHash() {
        final int original;
        int hash = original = super.applyHash();
        if (hasColor()) {
            hash ^= color.hashCode();
        }
        return original != hash ? CraftMetaLeatherArmor.class.hashCode() ^ hash : hash;
    }

    @Override
    String getMetaType() {
        return "LEATHER_ARMOR";
    }

    @Override
    void describe(Map<String, Object> out) {
        super.describe(out);
        if (hasColor()) {
            out.put("color", color);
        }
    }
}
