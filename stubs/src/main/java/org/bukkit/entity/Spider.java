// Stand-in of the Bukkit server API (no registry serves it): a spider.
package org.bukkit.entity;

public interface Spider extends Monster {
}
