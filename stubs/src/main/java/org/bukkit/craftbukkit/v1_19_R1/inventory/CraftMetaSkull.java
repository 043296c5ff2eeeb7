// Stand-in of CraftBukkit (no registry serves it): CraftMetaSkull, the meta of mob and player heads (owning player).
package org.bukkit.craftbukkit.v1_19_R1.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private OfflinePlayer owner;

    CraftMetaSkull(CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaSkull) {
            this.owner = ((CraftMetaSkull) meta).owner;
        }
    }

    @Override
    boolean applicableTo(Material type) {
        switch (type) {
            case CREEPER_HEAD:
            case CREEPER_WALL_HEAD:
            case DRAGON_HEAD:
            case DRAGON_WALL_HEAD:
            case PLAYER_HEAD:
            case PLAYER_WALL_HEAD:
            case SKELETON_SKULL:
            case SKELETON_WALL_SKULL:
            case WITHER_SKELETON_SKULL:
            case WITHER_SKELETON_WALL_SKULL:
            case ZOMBIE_HEAD:
            case ZOMBIE_WALL_HEAD:
                return true;
            default:
                return false;
        }
    }

    @Override
    boolean isEmpty() {
        return super.isEmpty() && isSkullEmpty();
    }

    boolean isSkullEmpty() {
        return owner == null;
    }

    @Override
    public CraftMetaSkull clone() {
        return (CraftMetaSkull) super.clone();
    }

    @Override
    public boolean hasOwner() {
        return owner != null;
    }

    @Override
    @Deprecated
    public String getOwner() {
        return hasOwner() ? owner.getName() : null;
    }

    /**
     * Returns the stored object as given. CraftBukkit keeps only a game profile and builds a new
     * OfflinePlayer from its id, or failing that from its name, via Bukkit.getOfflinePlayer.
     */
    @Override
    public OfflinePlayer getOwningPlayer() {
        return owner;
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    int applyHash() {
        final int original;
        int hash = original = super.applyHash();
        if (hasOwner()) {
            hash = 61 * hash + owner.getUniqueId().hashCode();
        }
        return original != hash ? CraftMetaSkull.class.hashCode() ^ hash : hash;
    }

    @Override
    boolean equalsCommon(CraftMetaItem meta) {
        if (!super.equalsCommon(meta)) {
            return false;
        }
        if (meta instanceof CraftMetaSkull) {
            CraftMetaSkull that = (CraftMetaSkull) meta;
            // Only the owners' unique ids are compared here. CraftBukkit compares the whole stored
            // game profile, so two owners with the same id but different names are unequal there.
            return hasOwner() ? that.hasOwner() && this.owner.getUniqueId().equals(that.owner.getUniqueId()) : !that.hasOwner();
        }
        return true;
    }

    @Override
    boolean notUncommon(CraftMetaItem meta) {
        return super.notUncommon(meta) && (meta instanceof CraftMetaSkull || isSkullEmpty());
    }

    @Override
    String getMetaType() {
        return "SKULL";
    }

    @Override
    void describe(Map<String, Object> out) {
        super.describe(out);
        if (hasOwner()) {
            out.put("skull-owner", owner.getName());
        }
    }
}
