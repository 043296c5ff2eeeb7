// Stand-in of CraftBukkit (no registry serves it): one attribute of an entity. getValue applies the modifiers the way
// the server does (add numbers, then scalars, then multipliers) and clamps to the attribute's range. A supplier adds
// what the entity's equipment gives (armour points, weapon damage).
package org.bukkit.craftbukkit.v1_19_R1.attribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.DoubleSupplier;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;

/**
 * Keeps a base and UUID-keyed modifiers; the onChange callback, run after each base or modifier
 * change, and the extra supplier have no CraftBukkit counterpart.
 */
public class CraftAttributeInstance implements AttributeInstance {
    private final Attribute attribute;
    private final double defaultValue;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private DoubleSupplier extra;
    private Runnable onChange;

    public CraftAttributeInstance(Attribute attribute, double defaultValue) {
        this.attribute = attribute;
        this.defaultValue = defaultValue;
        this.base = defaultValue;
    }

    public void setExtra(DoubleSupplier extra) { this.extra = extra; }
    public void setOnChange(Runnable onChange) { this.onChange = onChange; }

    @Override public Attribute getAttribute() { return attribute; }
    @Override public double getBaseValue() { return base; }

    @Override
    public void setBaseValue(double value) {
        base = value;
        changed();
    }

    @Override
    public Collection<AttributeModifier> getModifiers() {
        return new ArrayList<>(modifiers.values());
    }

    @Override
    public void addModifier(AttributeModifier modifier) {
        if (modifier == null) throw new IllegalArgumentException("modifier");
        if (modifiers.containsKey(modifier.getUniqueId())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.getUniqueId(), modifier);
        changed();
    }

    @Override
    public void removeModifier(AttributeModifier modifier) {
        if (modifier == null) throw new IllegalArgumentException("modifier");
        modifiers.remove(modifier.getUniqueId());
        changed();
    }

    @Override
    public double getValue() {
        // The server has no such supplier; equipment there adds modifiers, which getModifiers
        // would list.
        double sum = base + (extra == null ? 0 : extra.getAsDouble());
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.ADD_NUMBER) sum += m.getAmount();
        double value = sum;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.ADD_SCALAR) value += sum * m.getAmount();
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_SCALAR_1) value *= 1.0 + m.getAmount();
        return clamp(attribute, value);
    }

    @Override
    public double getDefaultValue() { return defaultValue; }

    private void changed() {
        if (onChange != null) onChange.run();
    }

    public static double clamp(Attribute attribute, double v) {
        double min = 0, max = 1024;
        switch (attribute) {
            case GENERIC_MAX_HEALTH: min = 1; break;
            case GENERIC_FOLLOW_RANGE: max = 2048; break;
            case GENERIC_KNOCKBACK_RESISTANCE: max = 1; break;
            case GENERIC_ATTACK_DAMAGE: max = 2048; break;
            case GENERIC_ATTACK_KNOCKBACK: max = 5; break;
            case GENERIC_ARMOR: max = 30; break;
            case GENERIC_ARMOR_TOUGHNESS: max = 20; break;
            case GENERIC_LUCK: min = -1024; break;
            case HORSE_JUMP_STRENGTH: max = 2; break;
            case ZOMBIE_SPAWN_REINFORCEMENTS: max = 1; break;
            default: break;
        }
        // A NaN value comes back as NaN here, whereas the server turns NaN into the range's
        // minimum.
        return Math.max(min, Math.min(max, v));
    }
}
