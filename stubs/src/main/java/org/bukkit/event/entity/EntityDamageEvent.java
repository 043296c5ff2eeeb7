// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.event.entity.EntityDamageEvent
package org.bukkit.event.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private static final DamageModifier[] MODIFIERS = DamageModifier.values();
    private static final Function<? super Double, Double> ZERO = d -> -0.0;
    private final Map<DamageModifier, Double> modifiers;
    private final Map<DamageModifier, ? extends Function<? super Double, Double>> modifierFunctions;
    private final Map<DamageModifier, Double> originals;
    private boolean cancelled;
    private final DamageCause cause;

    @Deprecated
    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        this(damagee, cause, baseMap(damage), baseFunctions());
    }

    public EntityDamageEvent(Entity damagee, DamageCause cause, Map<DamageModifier, Double> modifiers, Map<DamageModifier, ? extends Function<? super Double, Double>> modifierFunctions) {
        super(damagee);
        if (!modifiers.containsKey(DamageModifier.BASE)) {
            throw new IllegalArgumentException("BASE DamageModifier missing");
        }
        if (modifiers.containsKey(null)) {
            throw new IllegalArgumentException("Cannot have null DamageModifier");
        }
        // Bukkit also rejects null values in either map with an IllegalArgumentException, but this
        // stub checks only the keys.
        if (!modifiers.keySet().equals(modifierFunctions.keySet())) {
            throw new IllegalArgumentException("Must have a modifier function for each DamageModifier");
        }
        this.cause = cause;
        this.modifiers = modifiers;
        this.originals = new EnumMap<DamageModifier, Double>(modifiers);
        this.modifierFunctions = modifierFunctions;
    }

    static Map<DamageModifier, Double> baseMap(double damage) {
        Map<DamageModifier, Double> map = new EnumMap<DamageModifier, Double>(DamageModifier.class);
        map.put(DamageModifier.BASE, damage);
        return map;
    }

    static Map<DamageModifier, Function<? super Double, Double>> baseFunctions() {
        Map<DamageModifier, Function<? super Double, Double>> map = new EnumMap<DamageModifier, Function<? super Double, Double>>(DamageModifier.class);
        map.put(DamageModifier.BASE, ZERO);
        return map;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Deprecated
    public double getOriginalDamage(DamageModifier type) {
        final Double damage = originals.get(type);
        if (damage != null) {
            return damage;
        }
        // Objects.requireNonNull makes a null type throw NullPointerException in this stub, where
        // Bukkit throws IllegalArgumentException.
        Objects.requireNonNull(type, "Cannot have null DamageModifier");
        return 0;
    }

    @Deprecated
    public void setDamage(DamageModifier type, double damage) {
        if (!modifiers.containsKey(type)) {
            throw type == null ? new IllegalArgumentException("Cannot have null DamageModifier") : new UnsupportedOperationException(type + " is not applicable to " + getEntity());
        }
        modifiers.put(type, damage);
    }

    @Deprecated
    public double getDamage(DamageModifier type) {
        // A null type throws NullPointerException in this stub, where Bukkit throws
        // IllegalArgumentException.
        Objects.requireNonNull(type, "Cannot have null DamageModifier");
        final Double damage = modifiers.get(type);
        return damage == null ? 0 : damage;
    }

    @Deprecated
    public boolean isApplicable(DamageModifier type) {
        // A null type throws NullPointerException here, unlike Bukkit, which throws
        // IllegalArgumentException.
        Objects.requireNonNull(type, "Cannot have null DamageModifier");
        return modifiers.containsKey(type);
    }

    public double getDamage() {
        return getDamage(DamageModifier.BASE);
    }

    public final double getFinalDamage() {
        double damage = 0;
        for (DamageModifier modifier : MODIFIERS) {
            damage += getDamage(modifier);
        }
        return damage;
    }

    public void setDamage(double damage) {
        // These have to happen in the same order as the server calculates them, keep the enum sorted
        double remaining = damage;
        double oldRemaining = getDamage(DamageModifier.BASE);
        for (DamageModifier modifier : MODIFIERS) {
            if (modifier == DamageModifier.BASE || !isApplicable(modifier)) {
                continue;
            }
            Function<? super Double, Double> modifierFunction = modifierFunctions.get(modifier);
            double newVanilla = modifierFunction.apply(remaining);
            double oldVanilla = modifierFunction.apply(oldRemaining);
            double difference = oldVanilla - newVanilla;
            double old = getDamage(modifier);
            if (old > 0) {
                setDamage(modifier, Math.max(0, old - difference));
            } else {
                setDamage(modifier, Math.min(0, old - difference));
            }
            remaining += newVanilla;
            oldRemaining += oldVanilla;
        }
        setDamage(DamageModifier.BASE, damage);
    }

    public DamageCause getCause() {
        return cause;
    }

    @Deprecated
    public enum DamageModifier {
        BASE,
        HARD_HAT,
        BLOCKING,
        ARMOR,
        RESISTANCE,
        MAGIC,
        ABSORPTION,
        ;
    }

    public enum DamageCause {
        CONTACT,
        ENTITY_ATTACK,
        ENTITY_SWEEP_ATTACK,
        PROJECTILE,
        SUFFOCATION,
        FALL,
        FIRE,
        FIRE_TICK,
        MELTING,
        LAVA,
        DROWNING,
        BLOCK_EXPLOSION,
        ENTITY_EXPLOSION,
        VOID,
        LIGHTNING,
        SUICIDE,
        STARVATION,
        POISON,
        MAGIC,
        WITHER,
        FALLING_BLOCK,
        THORNS,
        DRAGON_BREATH,
        CUSTOM,
        FLY_INTO_WALL,
        HOT_FLOOR,
        CRAMMING,
        DRYOUT,
        FREEZE,
        SONIC_BOOM;
    }
}
