// Stand-in of server internals (no registry serves it): net.minecraft.world.item.ItemStack, the server's item: registry id, count and item tag.
package net.minecraft.world.item;

import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    /** The empty stack (EMPTY). */
    public static final ItemStack b = new ItemStack("minecraft:air", 0, null, null);

    private final String id;
    private final int count;
    private final NBTTagCompound tag;
    private final org.bukkit.inventory.ItemStack bukkit;

    public ItemStack(String id, int count, NBTTagCompound tag, org.bukkit.inventory.ItemStack bukkit) {
        this.id = id;
        this.count = count;
        this.tag = tag;
        this.bukkit = bukkit == null ? null : bukkit.clone();
    }

    public boolean isEmpty() {
        return this == b || "minecraft:air".equals(id) || count <= 0;
    }

    public int getCount() {
        return count;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    /** The Bukkit item this stack was made from, copied. */
    public org.bukkit.inventory.ItemStack getBukkitCopy() {
        return bukkit == null ? null : bukkit.clone();
    }

    /** Writes id, Count and (when present) tag into the compound and returns it (save). */
    public NBTTagCompound b(NBTTagCompound nbt) {
        nbt.putString("id", id);
        nbt.putByte("Count", (byte) count);
        if (tag != null) {
            nbt.put("tag", tag.copy());
        }
        return nbt;
    }

    @Override
    public String toString() {
        return count + " " + id.substring(id.indexOf(':') + 1);
    }
}
