// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.potion.PotionEffectType with the 1.19 constants (ids as in Minecraft).
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Color;

public abstract class PotionEffectType {
    private static final PotionEffectType[] byId = new PotionEffectType[34];
    private static final Map<String, PotionEffectType> byName = new HashMap<String, PotionEffectType>();

    /**
     * Each constant here holds its own name and colour, whereas in Bukkit the constants are
     * wrappers whose name and colour come from the type the server registers for that id.
     */
    public static final PotionEffectType SPEED = new PotionEffectTypeWrapper(1, "speed", "SPEED", 0x7CAFC6);
    public static final PotionEffectType SLOW = new PotionEffectTypeWrapper(2, "slowness", "SLOW", 0x5A6C81);
    public static final PotionEffectType FAST_DIGGING = new PotionEffectTypeWrapper(3, "haste", "FAST_DIGGING", 0xD9C043);
    public static final PotionEffectType SLOW_DIGGING = new PotionEffectTypeWrapper(4, "mining_fatigue", "SLOW_DIGGING", 0x4A4217);
    public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectTypeWrapper(5, "strength", "INCREASE_DAMAGE", 0x932423);
    public static final PotionEffectType HEAL = new PotionEffectTypeWrapper(6, "instant_health", "HEAL", 0xF82423);
    public static final PotionEffectType HARM = new PotionEffectTypeWrapper(7, "instant_damage", "HARM", 0x430A09);
    public static final PotionEffectType JUMP = new PotionEffectTypeWrapper(8, "jump_boost", "JUMP", 0x22FF4C);
    public static final PotionEffectType CONFUSION = new PotionEffectTypeWrapper(9, "nausea", "CONFUSION", 0x551D4A);
    public static final PotionEffectType REGENERATION = new PotionEffectTypeWrapper(10, "regeneration", "REGENERATION", 0xCD5CAB);
    public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectTypeWrapper(11, "resistance", "DAMAGE_RESISTANCE", 0x99453A);
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectTypeWrapper(12, "fire_resistance", "FIRE_RESISTANCE", 0xE49A3A);
    public static final PotionEffectType WATER_BREATHING = new PotionEffectTypeWrapper(13, "water_breathing", "WATER_BREATHING", 0x2E5299);
    public static final PotionEffectType INVISIBILITY = new PotionEffectTypeWrapper(14, "invisibility", "INVISIBILITY", 0x7F8392);
    public static final PotionEffectType BLINDNESS = new PotionEffectTypeWrapper(15, "blindness", "BLINDNESS", 0x1F1F23);
    public static final PotionEffectType NIGHT_VISION = new PotionEffectTypeWrapper(16, "night_vision", "NIGHT_VISION", 0x1F1FA1);
    public static final PotionEffectType HUNGER = new PotionEffectTypeWrapper(17, "hunger", "HUNGER", 0x587653);
    public static final PotionEffectType WEAKNESS = new PotionEffectTypeWrapper(18, "weakness", "WEAKNESS", 0x484D48);
    public static final PotionEffectType POISON = new PotionEffectTypeWrapper(19, "poison", "POISON", 0x4E9331);
    public static final PotionEffectType WITHER = new PotionEffectTypeWrapper(20, "wither", "WITHER", 0x352A27);
    public static final PotionEffectType HEALTH_BOOST = new PotionEffectTypeWrapper(21, "health_boost", "HEALTH_BOOST", 0xF87D23);
    public static final PotionEffectType ABSORPTION = new PotionEffectTypeWrapper(22, "absorption", "ABSORPTION", 0x2552A5);
    public static final PotionEffectType SATURATION = new PotionEffectTypeWrapper(23, "saturation", "SATURATION", 0xF82423);
    public static final PotionEffectType GLOWING = new PotionEffectTypeWrapper(24, "glowing", "GLOWING", 0x94A061);
    public static final PotionEffectType LEVITATION = new PotionEffectTypeWrapper(25, "levitation", "LEVITATION", 0xCEFFFF);
    public static final PotionEffectType LUCK = new PotionEffectTypeWrapper(26, "luck", "LUCK", 0x339900);
    public static final PotionEffectType UNLUCK = new PotionEffectTypeWrapper(27, "unluck", "UNLUCK", 0xC0A44D);
    public static final PotionEffectType SLOW_FALLING = new PotionEffectTypeWrapper(28, "slow_falling", "SLOW_FALLING", 0xFFEFD1);
    public static final PotionEffectType CONDUIT_POWER = new PotionEffectTypeWrapper(29, "conduit_power", "CONDUIT_POWER", 0x1DC2D1);
    public static final PotionEffectType DOLPHINS_GRACE = new PotionEffectTypeWrapper(30, "dolphins_grace", "DOLPHINS_GRACE", 0x88A3BE);
    public static final PotionEffectType BAD_OMEN = new PotionEffectTypeWrapper(31, "bad_omen", "BAD_OMEN", 0x0B6138);
    public static final PotionEffectType HERO_OF_THE_VILLAGE = new PotionEffectTypeWrapper(32, "hero_of_the_village", "HERO_OF_THE_VILLAGE", 0x44FF44);
    public static final PotionEffectType DARKNESS = new PotionEffectTypeWrapper(33, "darkness", "DARKNESS", 0x292721);

    private final int id;
    private final String key;

    protected PotionEffectType(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public PotionEffect createEffect(int duration, int amplifier) {
        return new PotionEffect(this, isInstant() ? 1 : (int) (duration * getDurationModifier()), amplifier);
    }

    @Deprecated
    public abstract double getDurationModifier();

    @Deprecated
    public int getId() {
        return id;
    }

    /** The Minecraft key, e.g. {@code minecraft:slowness}. */
    public String getKeyString() {
        return "minecraft:" + key;
    }

    public abstract String getName();

    public abstract boolean isInstant();

    public abstract Color getColor();

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PotionEffectType)) {
            return false;
        }
        return this.id == ((PotionEffectType) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "PotionEffectType[" + id + ", " + getName() + "]";
    }

    static void register(PotionEffectType type) {
        // Unlike Bukkit, which throws when an id, name or key is already registered, this stub
        // overwrites. It also puts the key into the same map as the name, so getByName finds a
        // type by its key too: "slowness" gives SLOW here, whereas Bukkit keeps keys in a separate
        // map.
        byId[type.id] = type;
        byName.put(type.getName().toLowerCase(java.util.Locale.ENGLISH), type);
        byName.put(type.key, type);
    }

    @Deprecated
    public static PotionEffectType getById(int id) {
        if (id >= byId.length || id < 0) {
            return null;
        }
        return byId[id];
    }

    public static PotionEffectType getByName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name cannot be null");
        }
        return byName.get(name.toLowerCase(java.util.Locale.ENGLISH));
    }

    public static PotionEffectType[] values() {
        PotionEffectType[] result = new PotionEffectType[byId.length - 1];
        System.arraycopy(byId, 1, result, 0, result.length);
        return result;
    }
}
