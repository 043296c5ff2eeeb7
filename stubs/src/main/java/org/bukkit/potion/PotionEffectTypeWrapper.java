// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.potion.PotionEffectTypeWrapper, the class of the PotionEffectType constants; here it holds each type's data itself.
package org.bukkit.potion;

import org.bukkit.Color;

public class PotionEffectTypeWrapper extends PotionEffectType {
    private final String name;
    private final int color;

    PotionEffectTypeWrapper(int id, String key, String name, int color) {
        super(id, key);
        this.name = name;
        this.color = color;
        PotionEffectType.register(this);
    }

    @Override
    public double getDurationModifier() {
        return 1.0D;
    }

    @Override
    public String getName() {
        return name;
    }

    public PotionEffectType getType() {
        return this;
    }

    @Override
    public boolean isInstant() {
        return this == HEAL || this == HARM || this == SATURATION;
    }

    @Override
    public Color getColor() {
        return Color.fromRGB(color);
    }
}
