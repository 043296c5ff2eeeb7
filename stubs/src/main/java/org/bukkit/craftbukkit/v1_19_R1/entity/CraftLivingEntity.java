// Stand-in of CraftBukkit (no registry serves it): a living entity: health and max health (GENERIC_MAX_HEALTH), damage
// through EntityDamageEvent / EntityDamageByEntityEvent with armour and resistance, death with EntityDeathEvent and
// drops, potion effects (ticked by the world), attributes and equipment.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.attribute.CraftAttributeInstance;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftEntityEquipment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDamageEvent.DamageModifier;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final Map<Attribute, CraftAttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private double health = -1;
    private double absorption;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private EntityEquipment equipment;
    private Player killer;
    private boolean ai = true;
    private boolean removeWhenFarAway;
    private boolean canPickupItems;
    private boolean collidable = true;
    private int noDamageTicks;
    private int maxNoDamageTicks = 20;
    private double lastDamage;
    private int remainingAir = 300;
    private int deathTicks;

    protected CraftLivingEntity(CraftWorld world, Location location, EntityType type, UUID uuid, net.minecraft.world.entity.Entity handle) {
        super(world, location, type, uuid, handle);
        defineAttribute(Attribute.GENERIC_MAX_HEALTH, 20);
        defineAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE, 0);
        defineAttribute(Attribute.GENERIC_MOVEMENT_SPEED, 0.7);
        defineAttribute(Attribute.GENERIC_ARMOR, 0);
        defineAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS, 0);
    }

    /** Gives the entity the attribute with this default value (or changes the default). */
    public CraftAttributeInstance defineAttribute(Attribute attribute, double value) {
        CraftAttributeInstance inst = new CraftAttributeInstance(attribute, value);
        attributes.put(attribute, inst);
        if (attribute == Attribute.GENERIC_ATTACK_DAMAGE) inst.setExtra(this::weaponDamage);
        if (attribute == Attribute.GENERIC_ARMOR) inst.setExtra(() -> equipmentArmor(false));
        if (attribute == Attribute.GENERIC_ARMOR_TOUGHNESS) inst.setExtra(() -> equipmentArmor(true));
        if (attribute == Attribute.GENERIC_MAX_HEALTH) inst.setOnChange(() -> {
            if (health > getMaxHealth()) health = getMaxHealth();
        });
        return inst;
    }

    /** Undead mobs are healed by harming and hurt by healing, and ignore poison and regeneration. */
    public boolean isUndead() {
        return false;
    }

    // ---- attributes ----

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        if (attribute == null) throw new IllegalArgumentException("attribute");
        return attributes.get(attribute);
    }

    private double equipmentArmor(boolean toughness) {
        EntityEquipment eq = equipment;
        if (eq == null) return 0;
        double sum = 0;
        ItemStack[] armor = {eq.getHelmet(), eq.getChestplate(), eq.getLeggings(), eq.getBoots()};
        for (int slot = 0; slot < 4; slot++) {
            ItemStack item = armor[slot];
            if (item == null) continue;
            String n = item.getType().name();
            int[] points;
            double tough = 0;
            if (n.startsWith("LEATHER_")) points = new int[]{1, 3, 2, 1};
            else if (n.startsWith("GOLDEN_")) points = new int[]{2, 5, 3, 1};
            else if (n.startsWith("CHAINMAIL_")) points = new int[]{2, 5, 4, 1};
            else if (n.startsWith("IRON_")) points = new int[]{2, 6, 5, 2};
            else if (n.startsWith("DIAMOND_")) { points = new int[]{3, 8, 6, 3}; tough = 2; }
            else if (n.startsWith("NETHERITE_")) { points = new int[]{3, 8, 6, 3}; tough = 3; }
            else if (n.equals("TURTLE_HELMET")) points = new int[]{2, 0, 0, 0};
            else continue;
            String[] kinds = {"_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"};
            if (!n.endsWith(kinds[slot])) continue;
            // Only armour points and toughness are summed; the knockback resistance that netherite
            // pieces give in the game is not added.
            sum += toughness ? tough : points[slot];
        }
        return sum;
    }

    private double weaponDamage() {
        EntityEquipment eq = equipment;
        if (eq == null || eq.getItemInMainHand() == null) return 0;
        String n = eq.getItemInMainHand().getType().name();
        if (n.endsWith("_SWORD")) {
            if (n.startsWith("WOODEN_") || n.startsWith("GOLDEN_")) return 3;
            if (n.startsWith("STONE_")) return 4;
            if (n.startsWith("IRON_")) return 5;
            if (n.startsWith("DIAMOND_")) return 6;
            if (n.startsWith("NETHERITE_")) return 7;
        }
        if (n.endsWith("_AXE")) {
            if (n.startsWith("WOODEN_") || n.startsWith("GOLDEN_")) return 6;
            if (n.startsWith("STONE_") || n.startsWith("IRON_") || n.startsWith("DIAMOND_")) return 8;
            if (n.startsWith("NETHERITE_")) return 9;
        }
        if (n.equals("TRIDENT")) return 8;
        // Other tools such as pickaxes, shovels and hoes add nothing here, unlike the game, and
        // enchantments such as Sharpness are not counted.
        return 0;
    }

    // ---- health and damage ----

    @Override
    public double getHealth() {
        double max = getMaxHealth();
        if (health < 0) return max;
        return Math.min(health, max);
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + "(" + health + ")");
        }
        this.health = health;
        if (health == 0) die();
    }

    @Override public double getAbsorptionAmount() { return absorption; }
    @Override public void setAbsorptionAmount(double amount) { absorption = Math.max(0, amount); }

    @Override
    public double getMaxHealth() {
        return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
    }

    @Override
    public void setMaxHealth(double health) {
        if (health <= 0) throw new IllegalArgumentException("Max health must be greater than 0");
        getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(health);
        if (getHealth() > health) this.health = health;
    }

    @Override
    public void resetMaxHealth() {
        setMaxHealth(((CraftAttributeInstance) getAttribute(Attribute.GENERIC_MAX_HEALTH)).getDefaultValue());
    }

    @Override
    public void damage(double amount) {
        // Skips armour here; the server's damage(amount) uses the generic damage source, which
        // armour still reduces.
        hurt(amount, null, DamageCause.CUSTOM, true);
    }

    @Override
    public void damage(double amount, Entity source) {
        if (source instanceof LivingEntity) hurt(amount, source, DamageCause.ENTITY_ATTACK, false);
        else hurt(amount, null, DamageCause.CUSTOM, true);
    }

    /** Whether nothing can hurt the entity right now (invulnerable flag; creative and spectator players). */
    protected boolean isImmune(DamageCause cause) {
        return isInvulnerable() && cause != DamageCause.VOID;
    }

    /**
     * Hurts the entity the way the server does: the invulnerability window after a hit, the damage event (cancellable,
     * with BASE, ARMOR, RESISTANCE and ABSORPTION modifiers), then health, killer and death.
     * @return whether any damage was dealt.
     */
    public boolean hurt(double amount, Entity damager, DamageCause cause, boolean bypassArmor) {
        if (isDead() || isImmune(cause)) return false;
        double effective = amount;
        boolean inWindow = noDamageTicks > maxNoDamageTicks / 2.0f;
        if (inWindow) {
            if (amount <= lastDamage) return false;
            effective = amount - lastDamage;
        }

        final double armor = getAttribute(Attribute.GENERIC_ARMOR).getValue();
        final double toughness = getAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS).getValue();
        PotionEffect res = getPotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
        final int resLevel = res == null ? 0 : res.getAmplifier() + 1;
        final double absorb = absorption;

        // Only BASE, ARMOR, RESISTANCE and ABSORPTION are filled in; the server also applies
        // HARD_HAT, BLOCKING and MAGIC (armour enchantments) where they apply.
        Map<DamageModifier, Double> modifiers = new EnumMap<>(DamageModifier.class);
        Map<DamageModifier, Function<? super Double, Double>> functions = new EnumMap<>(DamageModifier.class);
        modifiers.put(DamageModifier.BASE, effective);
        functions.put(DamageModifier.BASE, f -> -0.0);
        double remaining = effective;
        if (!bypassArmor) {
            Function<Double, Double> fn = f -> -(f - afterArmor(f, armor, toughness));
            functions.put(DamageModifier.ARMOR, fn);
            double v = fn.apply(remaining);
            modifiers.put(DamageModifier.ARMOR, v);
            remaining += v;
        }
        if (resLevel > 0 && cause != DamageCause.VOID && cause != DamageCause.STARVATION) {
            Function<Double, Double> fn = f -> -(f - Math.max(f * (25 - resLevel * 5) / 25.0, 0));
            functions.put(DamageModifier.RESISTANCE, fn);
            double v = fn.apply(remaining);
            modifiers.put(DamageModifier.RESISTANCE, v);
            remaining += v;
        }
        if (absorb > 0) {
            Function<Double, Double> fn = f -> -Math.max(f - Math.max(f - absorb, 0), 0);
            functions.put(DamageModifier.ABSORPTION, fn);
            modifiers.put(DamageModifier.ABSORPTION, fn.apply(remaining));
        }

        EntityDamageEvent event = damager != null
                ? new EntityDamageByEntityEvent(damager, this, cause, modifiers, functions)
                : new EntityDamageEvent(this, cause, modifiers, functions);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;

        if (inWindow) {
            lastDamage = amount;
        } else {
            lastDamage = amount;
            noDamageTicks = maxNoDamageTicks;
        }
        setLastDamageCause(event);
        if (event.isApplicable(DamageModifier.ABSORPTION)) {
            absorption = Math.max(0, absorption + event.getDamage(DamageModifier.ABSORPTION));
        }
        Player by = null;
        if (damager instanceof Player) by = (Player) damager;
        else if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Player) by = (Player) ((Projectile) damager).getShooter();
        if (by != null) killer = by;

        // No knockback or armour wear follows a hit here, unlike the game.
        double dealt = Math.max(0, event.getFinalDamage());
        double newHealth = Math.max(0, getHealth() - dealt);
        health = newHealth;
        if (newHealth <= 0) die();
        return dealt > 0;
    }

    public static double afterArmor(double damage, double armor, double toughness) {
        double toughnessFactor = 2.0 + toughness / 4.0;
        double effectiveArmor = Math.max(armor * 0.2, Math.min(armor - damage / toughnessFactor, 20.0));
        return damage * (1.0 - effectiveArmor / 25.0);
    }

    @Override
    protected void onLand(float distance) {
        // Fall damage here ignores Jump Boost, which the game subtracts from the fall (amplifier +
        // 1 blocks), and Feather Falling.
        int damage = (int) Math.ceil(distance - 3.0f);
        if (damage > 0 && !isDead()) hurt(damage, null, DamageCause.FALL, true);
    }

    /** Heals by the amount, up to the max health. */
    public void heal(double amount) {
        if (isDead() || amount <= 0) return;
        // Heals without the cancellable EntityRegainHealthEvent the server fires, so listeners
        // cannot block or change regeneration or instant health.
        health = Math.min(getMaxHealth(), getHealth() + amount);
    }

    /** The items the entity drops on death, before EntityDeathEvent. */
    protected List<ItemStack> getDefaultDrops() {
        List<ItemStack> drops = new ArrayList<>();
        String[] loot;
        // Fixed one of each item per type; the game rolls loot tables with random counts, Looting,
        // and, for sheep, wool of the sheep's colour or none if shorn.
        switch (getType()) {
            case ZOMBIE: case HUSK: case DROWNED: case ZOMBIE_VILLAGER: loot = new String[]{"ROTTEN_FLESH"}; break;
            case ZOMBIFIED_PIGLIN: loot = new String[]{"ROTTEN_FLESH", "GOLD_NUGGET"}; break;
            case SKELETON: case STRAY: loot = new String[]{"BONE", "ARROW"}; break;
            case WITHER_SKELETON: loot = new String[]{"BONE", "COAL"}; break;
            case SPIDER: case CAVE_SPIDER: loot = new String[]{"STRING"}; break;
            case CREEPER: loot = new String[]{"GUNPOWDER"}; break;
            case BLAZE: loot = new String[]{"BLAZE_ROD"}; break;
            case MAGMA_CUBE: loot = new String[]{"MAGMA_CREAM"}; break;
            case SLIME: loot = new String[]{"SLIME_BALL"}; break;
            case PHANTOM: loot = new String[]{"PHANTOM_MEMBRANE"}; break;
            case WITCH: loot = new String[]{"GLASS_BOTTLE", "REDSTONE"}; break;
            case RAVAGER: loot = new String[]{"SADDLE"}; break;
            case PILLAGER: loot = new String[]{"ARROW"}; break;
            case VINDICATOR: loot = new String[]{"EMERALD"}; break;
            case IRON_GOLEM: loot = new String[]{"IRON_INGOT", "POPPY"}; break;
            case CHICKEN: loot = new String[]{"CHICKEN", "FEATHER"}; break;
            case COW: loot = new String[]{"BEEF", "LEATHER"}; break;
            case PIG: loot = new String[]{"PORKCHOP"}; break;
            case SHEEP: loot = new String[]{"MUTTON", "WHITE_WOOL"}; break;
            default: loot = new String[0];
        }
        for (String name : loot) {
            Material m = Material.getMaterial(name);
            if (m != null) drops.add(new ItemStack(m));
        }
        return drops;
    }

    protected int getDefaultExp() {
        // Always 0 here, so no experience is dropped; killed mobs drop experience in the game, for
        // example 5 for most hostile mobs.
        return 0;
    }

    /** Kills the entity: EntityDeathEvent (PlayerDeathEvent for players) with mutable drops, which are then dropped. */
    public void die() {
        if (dead) return;
        health = 0;
        dead = true;
        List<ItemStack> drops = getDefaultDrops();
        EntityDeathEvent event = createDeathEvent(drops, getDefaultExp());
        Bukkit.getPluginManager().callEvent(event);
        for (ItemStack drop : event.getDrops()) {
            if (drop == null || drop.getType() == Material.AIR || drop.getAmount() <= 0) continue;
            world.dropItemNaturally(getLocation(), drop);
        }
        afterDeath();
    }

    protected EntityDeathEvent createDeathEvent(List<ItemStack> drops, int exp) {
        return new EntityDeathEvent(this, drops, exp);
    }

    protected void afterDeath() {
        eject();
        leaveVehicle();
    }

    @Override
    public boolean isDead() {
        return dead || (health == 0);
    }

    /** Brings a dead entity back with full health and no effects (a player's respawn). */
    protected void revive() {
        dead = false;
        health = -1;
        deathTicks = 0;
        noDamageTicks = 0;
        lastDamage = 0;
        absorption = 0;
        effects.clear();
        setFireTicks(0);
    }

    /** Ticks since death (the world removes dead mobs after the death animation). */
    public int getDeathTicks() {
        return deathTicks;
    }

    @Override
    public void tick() {
        super.tick();
        if (isDead()) {
            deathTicks++;
            return;
        }
        if (noDamageTicks > 0) noDamageTicks--;
        tickEffects();
    }

    // ---- potion effects ----

    private void tickEffects() {
        for (PotionEffect effect : new ArrayList<>(effects.values())) {
            if (isDead()) return;
            PotionEffectType type = effect.getType();
            int amp = effect.getAmplifier();
            int duration = effect.getDuration();
            if (type.equals(PotionEffectType.REGENERATION)) {
                int interval = 50 >> amp;
                if (interval <= 0 || duration % interval == 0) heal(1);
            } else if (type.equals(PotionEffectType.POISON)) {
                int interval = 25 >> amp;
                if ((interval <= 0 || duration % interval == 0) && getHealth() > 1) hurt(1, null, DamageCause.POISON, true);
            } else if (type.equals(PotionEffectType.WITHER)) {
                int interval = 40 >> amp;
                if (interval <= 0 || duration % interval == 0) hurt(1, null, DamageCause.WITHER, true);
            }
            if (!effects.containsKey(type)) continue;
            if (duration <= 1) {
                EntityPotionEffectEvent event = new EntityPotionEffectEvent(this, effect, null, EntityPotionEffectEvent.Cause.EXPIRATION, EntityPotionEffectEvent.Action.REMOVED, false);
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    effects.remove(type);
                    continue;
                }
            }
            effects.put(type, new PotionEffect(type, Math.max(0, duration - 1), amp, effect.isAmbient(), effect.hasParticles()));
        }
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        return addPotionEffect(effect, false);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (effect == null || isDead()) return false;
        PotionEffectType type = effect.getType();
        if (isUndead() && (type.equals(PotionEffectType.REGENERATION) || type.equals(PotionEffectType.POISON))) return false;
        PotionEffect old = effects.get(type);
        EntityPotionEffectEvent event = new EntityPotionEffectEvent(this, old, effect, EntityPotionEffectEvent.Cause.PLUGIN,
                old == null ? EntityPotionEffectEvent.Action.ADDED : EntityPotionEffectEvent.Action.CHANGED, force);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        if (type.equals(PotionEffectType.HEAL) || type.equals(PotionEffectType.HARM)) {
            boolean heal = type.equals(PotionEffectType.HEAL) != isUndead();
            if (heal) heal(4 << effect.getAmplifier());
            else hurt(6 << effect.getAmplifier(), null, DamageCause.MAGIC, true);
            return true;
        }
        if (old == null || event.isOverride()) {
            effects.put(type, effect);
        } else if (effect.getAmplifier() > old.getAmplifier()
                || (effect.getAmplifier() == old.getAmplifier() && effect.getDuration() > old.getDuration())) {
            effects.put(type, new PotionEffect(type, effect.getDuration(), effect.getAmplifier(), effect.isAmbient(), effect.hasParticles()));
        }
        return true;
    }

    @Override
    public boolean addPotionEffects(Collection<PotionEffect> effects) {
        boolean success = true;
        for (PotionEffect effect : effects) success &= addPotionEffect(effect);
        return success;
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        PotionEffect old = effects.get(type);
        if (old == null) return;
        EntityPotionEffectEvent event = new EntityPotionEffectEvent(this, old, null, EntityPotionEffectEvent.Cause.PLUGIN, EntityPotionEffectEvent.Action.REMOVED, false);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) effects.remove(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    /** Speed factor of the SPEED and SLOW effects (20% more per speed level, 15% less per slowness level). */
    public double getEffectSpeedFactor() {
        double f = 1.0;
        PotionEffect speed = effects.get(PotionEffectType.SPEED);
        if (speed != null) f *= 1.0 + 0.2 * (speed.getAmplifier() + 1);
        PotionEffect slow = effects.get(PotionEffectType.SLOW);
        if (slow != null) f *= Math.max(0, 1.0 - 0.15 * (slow.getAmplifier() + 1));
        return f;
    }

    // ---- the rest of LivingEntity ----

    @Override public double getEyeHeight() { return getHeight() * 0.85; }

    @Override
    public Location getEyeLocation() {
        Location loc = getLocation();
        loc.setY(loc.getY() + getEyeHeight());
        return loc;
    }

    @Override public int getRemainingAir() { return remainingAir; }
    @Override public void setRemainingAir(int ticks) { remainingAir = ticks; }
    @Override public int getMaximumAir() { return 300; }
    @Override public int getMaximumNoDamageTicks() { return maxNoDamageTicks; }
    @Override public void setMaximumNoDamageTicks(int ticks) { maxNoDamageTicks = ticks; }
    @Override public double getLastDamage() { return lastDamage; }
    @Override public void setLastDamage(double damage) { lastDamage = damage; }
    @Override public int getNoDamageTicks() { return noDamageTicks; }
    @Override public void setNoDamageTicks(int ticks) { noDamageTicks = ticks; }
    @Override public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
    @Override public boolean getRemoveWhenFarAway() { return removeWhenFarAway; }
    @Override public void setRemoveWhenFarAway(boolean remove) { removeWhenFarAway = remove; }

    @Override
    public EntityEquipment getEquipment() {
        if (equipment == null) equipment = createEquipment();
        return equipment;
    }

    protected EntityEquipment createEquipment() {
        return new CraftEntityEquipment(this);
    }

    @Override public void setCanPickupItems(boolean pickup) { canPickupItems = pickup; }
    @Override public boolean getCanPickupItems() { return canPickupItems; }
    /**
     * Always false here; the server reports true while the entity is on a lead.
     */
    @Override public boolean isLeashed() { return false; }
    @Override public void setAI(boolean ai) { this.ai = ai; }
    @Override public boolean hasAI() { return ai; }
    @Override public void setCollidable(boolean collidable) { this.collidable = collidable; }
    @Override public boolean isCollidable() { return collidable; }

    protected static boolean isHuman(Entity e) {
        return e instanceof HumanEntity;
    }
}
