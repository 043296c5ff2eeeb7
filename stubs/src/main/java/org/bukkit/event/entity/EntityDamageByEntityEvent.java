// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.event.entity.EntityDamageByEntityEvent
package org.bukkit.event.entity;

import java.util.Map;
import java.util.function.Function;
import org.bukkit.entity.Entity;

// As in Bukkit: no own HandlerList, listeners register through EntityDamageEvent.getHandlerList().
public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    @Deprecated
    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
        super(damagee, cause, damage);
        this.damager = damager;
    }

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, Map<DamageModifier, Double> modifiers, Map<DamageModifier, ? extends Function<? super Double, Double>> modifierFunctions) {
        super(damagee, cause, modifiers, modifierFunctions);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
