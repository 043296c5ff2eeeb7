// Stand-in of the Bukkit server API (no registry serves it): a magma cube.
package org.bukkit.entity;

public interface MagmaCube extends Slime {
}
