// Stand-in of the Bukkit server API (no registry serves it): boss bar colours.
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE;
}
