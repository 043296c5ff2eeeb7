// Stand-in of the Bukkit server API (no registry serves it): a cave spider.
package org.bukkit.entity;

public interface CaveSpider extends Spider {
}
