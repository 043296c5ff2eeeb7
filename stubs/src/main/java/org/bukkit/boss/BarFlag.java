// Stand-in of the Bukkit server API (no registry serves it): boss bar flags.
package org.bukkit.boss;

public enum BarFlag {
    DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG;
}
