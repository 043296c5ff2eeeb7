// Stand-in of the Bukkit server API (no registry serves it): a block state with a tile entity.
package org.bukkit.block;

public interface TileState extends BlockState {
}
