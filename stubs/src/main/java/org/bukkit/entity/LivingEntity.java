// Stand-in of the Bukkit server API (no registry serves it): a living entity.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.Location;
import org.bukkit.attribute.Attributable;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Declares only part of Bukkit's LivingEntity; the real interface has more methods, such as
 * line-of-sight checks and ray tracing.
 */
public interface LivingEntity extends Attributable, Damageable, ProjectileSource {
    double getEyeHeight();
    Location getEyeLocation();
    int getRemainingAir();
    void setRemainingAir(int ticks);
    int getMaximumAir();
    int getMaximumNoDamageTicks();
    void setMaximumNoDamageTicks(int ticks);
    double getLastDamage();
    void setLastDamage(double damage);
    int getNoDamageTicks();
    void setNoDamageTicks(int ticks);
    Player getKiller();
    boolean addPotionEffect(PotionEffect effect);
    boolean addPotionEffect(PotionEffect effect, boolean force);
    boolean addPotionEffects(Collection<PotionEffect> effects);
    boolean hasPotionEffect(PotionEffectType type);
    PotionEffect getPotionEffect(PotionEffectType type);
    void removePotionEffect(PotionEffectType type);
    Collection<PotionEffect> getActivePotionEffects();
    boolean getRemoveWhenFarAway();
    void setRemoveWhenFarAway(boolean remove);
    EntityEquipment getEquipment();
    void setCanPickupItems(boolean pickup);
    boolean getCanPickupItems();
    boolean isLeashed();
    void setAI(boolean ai);
    boolean hasAI();
    void setCollidable(boolean collidable);
    boolean isCollidable();
}
