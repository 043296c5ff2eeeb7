// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.event.entity.EntityDamageByBlockEvent
package org.bukkit.event.entity;

import java.util.Map;
import java.util.function.Function;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

// As in Bukkit: no own HandlerList, listeners register through EntityDamageEvent.getHandlerList().
public class EntityDamageByBlockEvent extends EntityDamageEvent {
    private final Block damager;

    @Deprecated
    public EntityDamageByBlockEvent(Block damager, Entity damagee, DamageCause cause, double damage) {
        super(damagee, cause, damage);
        this.damager = damager;
    }

    public EntityDamageByBlockEvent(Block damager, Entity damagee, DamageCause cause, Map<DamageModifier, Double> modifiers, Map<DamageModifier, ? extends Function<? super Double, Double>> modifierFunctions) {
        super(damagee, cause, modifiers, modifierFunctions);
        this.damager = damager;
    }

    public Block getDamager() {
        return damager;
    }
}
