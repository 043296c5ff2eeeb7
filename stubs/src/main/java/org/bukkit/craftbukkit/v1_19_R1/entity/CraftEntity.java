// Stand-in of CraftBukkit (no registry serves it): the base of every entity of the stand-in world.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.metadata.EntityMetadataStore;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public abstract class CraftEntity implements Entity {
    /** Entity metadata of the whole server, kept by unique id. */
    public static final EntityMetadataStore METADATA = new EntityMetadataStore();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    protected CraftWorld world;
    protected Location location;
    private final UUID uuid;
    private final int id;
    private final EntityType type;
    protected final net.minecraft.world.entity.Entity handle;
    private Vector velocity = new Vector();
    protected boolean dead;
    private String customName;
    private boolean customNameVisible;
    private boolean glowing;
    private boolean invulnerable;
    private final PermissibleBase perm = new PermissibleBase(this);
    private boolean silent;
    private boolean gravity = true;
    private int fireTicks;
    private int ticksLived;
    private float fallDistance;
    private final List<Entity> passengers = new ArrayList<>();
    private CraftEntity vehicle;
    private EntityDamageEvent lastDamageCause;

    protected CraftEntity(CraftWorld world, Location location, EntityType type, UUID uuid, net.minecraft.world.entity.Entity handle) {
        this.world = world;
        this.location = location.clone();
        this.location.setWorld(world);
        this.type = type;
        this.uuid = uuid == null ? UUID.randomUUID() : uuid;
        this.id = NEXT_ID.getAndIncrement();
        this.handle = handle;
        handle.setBukkitEntity(this);
    }

    public net.minecraft.world.entity.Entity getHandle() {
        return handle;
    }

    // ---- stand-in helpers ----

    /** Called once per world tick while the entity is in the world: fire, gravity (fall damage on landing), velocity. */
    public void tick() {
        ticksLived++;
        if (fireTicks > 0) fireTicks--;
        if (vehicle != null) return;
        boolean floats = this instanceof org.bukkit.entity.Flying || this instanceof org.bukkit.entity.LightningStrike;
        if (gravity && !floats && (location.getY() > world.getGroundYBelow(location) + 1e-3 || velocity.getY() > 0)) {
            velocity.setY((velocity.getY() - 0.08) * 0.98);
        }
        if (!velocity.isZero()) {
            Location to = location.clone().add(velocity.getX(), velocity.getY(), velocity.getZ());
            int ground = world.getGroundYBelow(to);
            boolean landed = false;
            if (velocity.getY() < 0) fallDistance += (float) Math.min(-velocity.getY(), Math.max(0, location.getY() - ground));
            if (to.getY() <= ground) {
                to.setY(ground);
                if (velocity.getY() < 0) landed = true;
                velocity.setY(0);
            }
            moveTo(to);
            double friction = landed || velocity.getY() == 0 ? 0.6 : 0.91;
            velocity.setX(velocity.getX() * friction).setZ(velocity.getZ() * friction);
            if (Math.abs(velocity.getX()) < 0.003) velocity.setX(0);
            if (Math.abs(velocity.getZ()) < 0.003) velocity.setZ(0);
            if (landed) {
                float fell = fallDistance;
                fallDistance = 0;
                onLand(fell);
            }
        }
    }

    /** Called when the entity lands after falling {@code distance} blocks. */
    protected void onLand(float distance) {
    }

    /** Moves the entity (and its passengers) without any event. */
    public void moveTo(Location to) {
        if (to.getWorld() instanceof CraftWorld && to.getWorld() != world) {
            world.removeEntity(this);
            world = (CraftWorld) to.getWorld();
            world.addEntity(this);
        }
        location = to.clone();
        location.setWorld(world);
        for (Entity passenger : passengers) {
            if (passenger instanceof CraftEntity) ((CraftEntity) passenger).moveTo(location.clone().add(0, getHeight(), 0));
        }
    }

    /** The name the entity has when no custom name is set, e.g. "Wither Skeleton". */
    public String getDefaultName() {
        // Falls back to the enum name when the type has no key, and only the first letter of each
        // part is raised, so UNKNOWN stays UNKNOWN; CraftBukkit names entities by the game's
        // translated name instead.
        String key = type.getName() == null ? type.name() : type.getName();
        StringBuilder b = new StringBuilder();
        for (String part : key.split("_")) {
            if (part.isEmpty()) continue;
            if (b.length() > 0) b.append(' ');
            b.append(part.substring(0, 1).toUpperCase(Locale.ROOT)).append(part.substring(1));
        }
        return b.toString();
    }

    // ---- Entity ----

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public Location getLocation(Location loc) {
        if (loc != null) {
            loc.setWorld(world);
            loc.setX(location.getX());
            loc.setY(location.getY());
            loc.setZ(location.getZ());
            loc.setYaw(location.getYaw());
            loc.setPitch(location.getPitch());
        }
        return loc;
    }

    /**
     * Copies the vector without checking it, unlike CraftBukkit, which rejects vectors with
     * non-finite components.
     */
    @Override public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    @Override public Vector getVelocity() { return velocity.clone(); }
    /**
     * Fixed defaults here, which subclasses override; CraftBukkit reads the height and width from
     * the entity's actual bounding box instead.
     */
    @Override public double getHeight() { return 1.8; }
    @Override public double getWidth() { return 0.6; }

    @Override
    public boolean isOnGround() {
        // Derived here from the ground height below, with 0.001 of slack, rather than read from
        // the server's on-ground flag as in CraftBukkit.
        return location.getY() <= world.getGroundYBelow(location) + 0.001;
    }

    @Override public World getWorld() { return world; }

    @Override
    public void setRotation(float yaw, float pitch) {
        location.setYaw(yaw);
        location.setPitch(pitch);
    }

    @Override
    public boolean teleport(Location location) {
        return teleport(location, TeleportCause.PLUGIN);
    }

    @Override
    public boolean teleport(Location location, TeleportCause cause) {
        if (location == null || location.getWorld() == null) throw new IllegalArgumentException("location");
        if (!passengers.isEmpty() || dead) return false;
        leaveVehicle();
        moveTo(location);
        return true;
    }

    @Override public boolean teleport(Entity destination) { return teleport(destination.getLocation()); }
    @Override public boolean teleport(Entity destination, TeleportCause cause) { return teleport(destination.getLocation(), cause); }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : world.getNearbyEntities(location, x + getWidth() / 2, y + getHeight() / 2, z + getWidth() / 2)) {
            if (e != this) list.add(e);
        }
        return list;
    }

    @Override public int getEntityId() { return id; }
    @Override public int getFireTicks() { return fireTicks; }
    @Override public int getMaxFireTicks() { return 1; }
    @Override public void setFireTicks(int ticks) { fireTicks = ticks; }

    @Override
    public void remove() {
        dead = true;
        eject();
        leaveVehicle();
        world.removeEntity(this);
    }

    @Override public boolean isDead() { return dead; }
    @Override public boolean isValid() { return !dead && world.getEntity(uuid) == this; }
    @Override public Server getServer() { return Bukkit.getServer(); }
    @Override public List<Entity> getPassengers() { return new ArrayList<>(passengers); }

    @Override
    public boolean addPassenger(Entity passenger) {
        if (passenger == null || passenger == this || passengers.contains(passenger)) return false;
        CraftEntity p = (CraftEntity) passenger;
        p.leaveVehicle();
        p.vehicle = this;
        passengers.add(p);
        p.moveTo(location.clone().add(0, getHeight(), 0));
        return true;
    }

    @Override
    public boolean removePassenger(Entity passenger) {
        if (!passengers.remove(passenger)) return false;
        ((CraftEntity) passenger).vehicle = null;
        return true;
    }

    @Override public boolean isEmpty() { return passengers.isEmpty(); }

    @Override
    public boolean eject() {
        if (passengers.isEmpty()) return false;
        for (Entity p : new ArrayList<>(passengers)) removePassenger(p);
        return true;
    }

    @Override public float getFallDistance() { return fallDistance; }
    @Override public void setFallDistance(float distance) { fallDistance = distance; }
    @Override public void setLastDamageCause(EntityDamageEvent event) { lastDamageCause = event; }
    @Override public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public int getTicksLived() { return ticksLived; }
    @Override public void setTicksLived(int value) { ticksLived = value; }
    @Override public EntityType getType() { return type; }
    @Override public boolean isInsideVehicle() { return vehicle != null; }

    @Override
    public boolean leaveVehicle() {
        if (vehicle == null) return false;
        return vehicle.removePassenger(this);
    }

    @Override public Entity getVehicle() { return vehicle; }
    @Override public void setCustomNameVisible(boolean flag) { customNameVisible = flag; }
    @Override public boolean isCustomNameVisible() { return customNameVisible; }
    @Override public void setGlowing(boolean flag) { glowing = flag; }
    @Override public boolean isGlowing() { return glowing; }
    @Override public void setInvulnerable(boolean flag) { invulnerable = flag; }
    @Override public boolean isInvulnerable() { return invulnerable; }
    @Override public boolean isSilent() { return silent; }
    @Override public void setSilent(boolean flag) { silent = flag; }
    @Override public boolean hasGravity() { return gravity; }
    @Override public void setGravity(boolean gravity) { this.gravity = gravity; }

    // ---- Nameable ----

    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(String name) { customName = name; }

    // ---- CommandSender / Permissible ----

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        return customName != null ? customName : getDefaultName();
    }

    @Override public boolean isOp() { return false; }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change op value of an entity");
    }

    @Override
    public boolean hasPermission(String name) {
        return perm.hasPermission(name);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        return perm.addAttachment(plugin, name, value);
    }

    // ---- Metadatable ----

    @Override public void setMetadata(String key, MetadataValue value) { METADATA.setMetadata(this, key, value); }
    /**
     * Metadata lives in the static METADATA store here, shared by every server in the JVM, whereas
     * CraftBukkit keeps entity metadata on the server instance.
     */
    @Override public List<MetadataValue> getMetadata(String key) { return METADATA.getMetadata(this, key); }
    @Override public boolean hasMetadata(String key) { return METADATA.hasMetadata(this, key); }
    @Override public void removeMetadata(String key, Plugin plugin) { METADATA.removeMetadata(this, key, plugin); }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CraftEntity)) return false;
        return ((CraftEntity) obj).getEntityId() == id;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 29 * hash + id;
        return hash;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", uuid=" + uuid + ", name=" + getName() + "}";
    }
}
