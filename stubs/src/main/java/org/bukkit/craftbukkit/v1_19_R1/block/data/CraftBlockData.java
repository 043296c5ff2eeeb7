// Stand-in of CraftBukkit (no registry serves it): block data: the material plus an optional state string
// (e.g. "[facing=north]"), compared by value.
package org.bukkit.craftbukkit.v1_19_R1.block.data;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class CraftBlockData implements BlockData {
    private final Material material;
    private final String state;

    public CraftBlockData(Material material) {
        this(material, "");
    }

    public CraftBlockData(Material material, String state) {
        this.material = material;
        this.state = state == null ? "" : state;
    }

    /** Block data of the material; throws for materials that are not blocks, as the server does. */
    public static CraftBlockData newData(Material material, String data) {
        if (material == null) throw new IllegalArgumentException("Must provide material");
        if (!material.isBlock()) throw new IllegalArgumentException("Cannot get data for not block " + material);
        return new CraftBlockData(material, data);
    }

    public static CraftBlockData newData(Material material) {
        return newData(material, "");
    }

    @Override public Material getMaterial() { return material; }
    @Override public String getAsString() { return "minecraft:" + material.name().toLowerCase(java.util.Locale.ROOT) + state; }

    @Override
    public BlockData merge(BlockData data) {
        CraftBlockData other = (CraftBlockData) data;
        if (other.material != material) throw new IllegalArgumentException("Data not created via string parsing");
        // Takes the other's whole state string if it has one; Bukkit instead copies each parsed
        // property across.
        return new CraftBlockData(material, other.state.isEmpty() ? state : other.state);
    }

    @Override
    public boolean matches(BlockData data) {
        if (data == null || data.getMaterial() != material) return false;
        CraftBlockData other = (CraftBlockData) data;
        // Needs an identical state string, while Bukkit accepts data whose parsed properties all
        // appear in this one.
        return other.state.isEmpty() || other.state.equals(state);
    }

    @Override
    public CraftBlockData clone() {
        return new CraftBlockData(material, state);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftBlockData && ((CraftBlockData) obj).material == material && ((CraftBlockData) obj).state.equals(state);
    }

    @Override
    public int hashCode() {
        return Objects.hash(material, state);
    }

    @Override
    public String toString() {
        return "CraftBlockData{" + getAsString() + "}";
    }
}
