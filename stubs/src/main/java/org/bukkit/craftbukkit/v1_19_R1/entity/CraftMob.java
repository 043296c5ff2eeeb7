// Stand-in of CraftBukkit (no registry serves it): a mob. Its handle is an EntityInsentient whose navigation the world's
// tick follows. A simple AI stands in for the vanilla goals: hostile mobs pick the closest player in follow range
// (EntityTargetLivingEntityEvent, CLOSEST_PLAYER), chase their target and hit it (melee, or a projectile for ranged
// kinds) with GENERIC_ATTACK_DAMAGE. setTarget from a plug-in fires no event, as in CraftBukkit.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.entity.ai.navigation.NavigationAbstract;
import net.minecraft.world.level.pathfinder.PathEntity;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class CraftMob extends CraftLivingEntity implements Mob {
    private LivingEntity target;
    private boolean aware = true;
    private int attackCooldown;

    protected CraftMob(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid, new EntityInsentient());
        defineAttribute(Attribute.GENERIC_FOLLOW_RANGE, 16);
        defineAttribute(Attribute.GENERIC_ATTACK_KNOCKBACK, 0);
    }

    @Override
    public EntityInsentient getHandle() {
        return (EntityInsentient) handle;
    }

    @Override
    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    @Override
    public LivingEntity getTarget() {
        return target;
    }

    @Override public void setAware(boolean aware) { this.aware = aware; }
    @Override public boolean isAware() { return aware; }

    // ---- AI ----

    /** Whether the mob picks the closest player as its target by itself. */
    protected boolean isHostile() {
        return this instanceof Monster;
    }

    /** Projectile attack range for ranged mobs, 0 for melee mobs. */
    protected double getRangedRange() {
        return 0;
    }

    /** Damage of one ranged attack. */
    protected double getRangedDamage() {
        return 0;
    }

    /** Makes the projectile of a ranged attack (not added to the world). */
    protected CraftProjectile createProjectile() {
        return new CraftArrow(world, getEyeLocation(), null);
    }

    protected DamageCause getRangedCause() {
        return DamageCause.PROJECTILE;
    }

    /** Melee hit on the target. */
    protected void attack(LivingEntity victim) {
        AttributeInstance dmg = getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
        if (dmg == null) return;
        double amount = dmg.getValue();
        PotionEffect strength = getPotionEffect(PotionEffectType.INCREASE_DAMAGE);
        if (strength != null) amount += 3 * (strength.getAmplifier() + 1);
        PotionEffect weakness = getPotionEffect(PotionEffectType.WEAKNESS);
        if (weakness != null) amount -= 4 * (weakness.getAmplifier() + 1);
        if (amount <= 0) return;
        ((CraftLivingEntity) victim).hurt(amount, this, DamageCause.ENTITY_ATTACK, false);
    }

    private boolean validTarget(LivingEntity t) {
        if (t == null || t.isDead() || t.getWorld() != world) return false;
        if (t instanceof CraftEntity && !((CraftEntity) t).isValid()) return false;
        if (t instanceof Player) {
            GameMode mode = ((Player) t).getGameMode();
            if (mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR) return false;
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (isDead() || !hasAI() || !aware) return;
        if (attackCooldown > 0) attackCooldown--;
        if (target != null && !validTarget(target)) target = null;
        if (target == null && isHostile() && getTicksLived() % 10 == 0) findTarget();

        double speed = getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getValue() * getEffectSpeedFactor();
        NavigationAbstract nav = getHandle().D();
        PathEntity path = nav.j();
        if (path != null && !path.c()) {
            boolean arrived = world.stepTowards(this, path.getTargetX(), path.getTargetY(), path.getTargetZ(), speed * nav.getSpeedModifier(), 0);
            if (arrived) path.setDone();
        } else if (target != null) {
            Location t = target.getLocation();
            double stop = getRangedRange() > 0 ? getRangedRange() * 0.6 : getReach() * 0.8;
            world.stepTowards(this, t.getX(), t.getY(), t.getZ(), speed, stop);
        }

        if (target != null && attackCooldown <= 0) {
            Location me = getLocation();
            Location t = target.getLocation();
            double dx = t.getX() - me.getX(), dz = t.getZ() - me.getZ(), dy = t.getY() - me.getY();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (getRangedRange() > 0) {
                if (horizontal <= getRangedRange()) {
                    // The projectile never enters the world, so the target takes the ranged damage
                    // at once and the shot cannot miss; in the game a ranged mob launches a real
                    // projectile that flies and can miss.
                    CraftProjectile projectile = createProjectile();
                    projectile.setShooter(this);
                    ((CraftLivingEntity) target).hurt(getRangedDamage(), projectile, getRangedCause(), false);
                    attackCooldown = 40;
                }
            } else if (horizontal <= getReach() && Math.abs(dy) < 2.5) {
                attack(target);
                attackCooldown = 20;
            }
        }
    }

    /** Melee reach, measured between the centres. */
    protected double getReach() {
        return Math.max(getWidth() * 2.0 + 0.6, 1.8);
    }

    private void findTarget() {
        AttributeInstance follow = getAttribute(Attribute.GENERIC_FOLLOW_RANGE);
        double range = follow == null ? 16 : follow.getValue();
        Player best = null;
        double bestDist = range * range;
        // No line-of-sight check is made here, while vanilla hostile mobs must see a player before
        // they target it.
        for (Player p : world.getPlayers()) {
            if (!validTarget(p)) continue;
            double d = p.getLocation().distanceSquared(getLocation());
            if (d <= bestDist) {
                bestDist = d;
                best = p;
            }
        }
        if (best == null) return;
        EntityTargetLivingEntityEvent event = new EntityTargetLivingEntityEvent(this, best, EntityTargetEvent.TargetReason.CLOSEST_PLAYER);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        Entity chosen = event.getTarget();
        if (chosen instanceof LivingEntity) target = (LivingEntity) chosen;
    }

    @Override
    protected void afterDeath() {
        super.afterDeath();
        target = null;
        getHandle().D().n();
    }
}
