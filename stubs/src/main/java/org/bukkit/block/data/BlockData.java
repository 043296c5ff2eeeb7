// Stand-in of the Bukkit server API (no registry serves it): the data of a block (its material).
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();
    String getAsString();
    BlockData merge(BlockData data);
    boolean matches(BlockData data);
    BlockData clone();
}
