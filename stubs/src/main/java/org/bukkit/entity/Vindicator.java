// Stand-in of the Bukkit server API (no registry serves it): a vindicator.
package org.bukkit.entity;

public interface Vindicator extends Illager {
}
