// Stand-in of the Bukkit server API (no registry serves it): game modes.
package org.bukkit;

public enum GameMode {
    CREATIVE(1),
    SURVIVAL(0),
    ADVENTURE(2),
    SPECTATOR(3);

    private final int value;

    GameMode(final int value) {
        this.value = value;
    }

    @Deprecated
    public int getValue() {
        return value;
    }

    @Deprecated
    public static GameMode getByValue(final int value) {
        for (GameMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null;
    }
}
