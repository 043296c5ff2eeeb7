// Stand-in of CraftBukkit (no registry serves it): an online player. Every message, title and action bar it gets is
// recorded (getReceivedMessages) and printed as "[<name>] <message>"; block changes sent to it are recorded too.
// Food works as on the server (natural regeneration at 18+, starvation at 0, FoodLevelChangeEvent when exhaustion
// costs food). A dead player drops the inventory (PlayerDeathEvent) and respawns at the world spawn on the next tick.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer extends CraftHumanEntity implements Player {
    private final CraftServer server;
    private final List<String> receivedMessages = Collections.synchronizedList(new ArrayList<>());
    private final Map<Location, BlockData> sentBlockChanges = new LinkedHashMap<>();
    private boolean op;
    private String displayName;
    private String playerListName;
    private boolean sneaking;
    private boolean sprinting;
    private boolean allowFlight;
    private boolean flying;
    private float exp;
    private int level;
    private int totalExperience;
    private int foodTickTimer;
    private final Player.Spigot spigot = new Player.Spigot() {
        @Override
        public void sendMessage(BaseComponent component) {
            sendMessage(new BaseComponent[]{component});
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            CraftPlayer.this.sendMessage(BaseComponent.toPlainText(components));
        }

        @Override
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            sendMessage(position, new BaseComponent[]{component});
        }

        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            if (position == ChatMessageType.ACTION_BAR) record("[ActionBar] " + BaseComponent.toPlainText(components));
            else CraftPlayer.this.sendMessage(BaseComponent.toPlainText(components));
        }
    };

    public CraftPlayer(CraftServer server, String name, UUID id, Location spawn) {
        super((CraftWorld) spawn.getWorld(), spawn, name, id);
        this.server = server;
        this.displayName = name;
        this.playerListName = name;
        world.addEntity(this);
    }

    // ---- recording ----

    private void record(String line) {
        receivedMessages.add(line);
        // Unlike CraftBukkit, every recorded line is also printed to standard output.
        System.out.println("[" + getName() + "] " + line);
    }

    /** Every message, title ("[Title] ...") and action bar ("[ActionBar] ...") sent to the player, in order. */
    public List<String> getReceivedMessages() {
        return receivedMessages;
    }

    /** Fake block changes sent to this player (last one per location). */
    public Map<Location, BlockData> getSentBlockChanges() {
        return sentBlockChanges;
    }

    @Override
    public void sendMessage(String message) {
        if (message == null) return;
        record(message);
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        sendTitle(title, subtitle, 10, 70, 20);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Fade-in, stay and fade-out times are ignored here; the server passes them to the client.
        String line = "[Title] " + (title == null ? "" : title);
        if (subtitle != null && !subtitle.isEmpty()) line += " | " + subtitle;
        record(line);
    }

    @Override public void resetTitle() { }
    @Override public Player.Spigot spigot() { return spigot; }

    // ---- identity ----

    @Override public CraftServer getServer() { return server; }
    @Override public boolean isOp() { return op; }
    @Override public void setOp(boolean value) { op = value; }
    @Override public boolean isOnline() { return server.getPlayer(getUniqueId()) == this; }
    @Override public Player getPlayer() { return isOnline() ? this : null; }
    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { displayName = name == null ? getName() : name; }
    @Override public String getPlayerListName() { return playerListName; }
    @Override public void setPlayerListName(String name) { playerListName = name == null ? getName() : name; }
    @Override public boolean isSneaking() { return sneaking; }
    @Override public void setSneaking(boolean sneak) { sneaking = sneak; }
    @Override public boolean isSprinting() { return sprinting; }
    @Override public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    // ---- effects nothing reads back ----

    @Override public void playSound(Location location, Sound sound, float volume, float pitch) { }
    @Override public void playSound(Location location, String sound, float volume, float pitch) { }
    @Override public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) { }
    @Override public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) { }
    @Override public void playSound(Entity entity, Sound sound, float volume, float pitch) { }
    @Override public void playSound(Entity entity, Sound sound, SoundCategory category, float volume, float pitch) { }

    @Override
    public void sendBlockChange(Location loc, BlockData block) {
        sentBlockChanges.put(new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()), block);
    }

    @Override public void updateInventory() { }

    // ---- experience ----

    @Override public float getExp() { return exp; }
    @Override public void setExp(float exp) { this.exp = exp; }
    @Override public int getLevel() { return level; }
    @Override public void setLevel(int level) { this.level = level; }
    @Override public int getTotalExperience() { return totalExperience; }
    @Override public void setTotalExperience(int exp) { totalExperience = exp; }

    @Override
    public void giveExp(int amount) {
        exp += (float) amount / (float) getExpToLevel();
        totalExperience = Math.max(0, totalExperience + amount);
        // Only levels up: a negative amount leaves exp below zero and no level is lost, whereas
        // the game takes levels back.
        while (exp >= 1.0f) {
            exp = (exp - 1.0f) * getExpToLevel();
            level++;
            exp /= getExpToLevel();
        }
    }

    @Override
    public int getExpToLevel() {
        if (level >= 30) return 112 + (level - 30) * 9;
        if (level >= 15) return 37 + (level - 15) * 5;
        return 7 + level * 2;
    }

    @Override public boolean getAllowFlight() { return allowFlight; }
    @Override public void setAllowFlight(boolean flight) { allowFlight = flight; if (!flight) flying = false; }
    @Override public boolean isFlying() { return flying; }
    @Override public void setFlying(boolean value) { flying = value; }

    // ---- movement ----

    @Override
    public boolean teleport(Location location, TeleportCause cause) {
        if (location == null || location.getWorld() == null) throw new IllegalArgumentException("location");
        if (isDead()) return false;
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), location.clone(), cause);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled() || event.getTo() == null) return false;
        leaveVehicle();
        moveTo(event.getTo());
        return true;
    }

    /** Takes the player out of the world (on quit); unlike other entities a player is not dead afterwards. */
    @Override
    public void remove() {
        eject();
        leaveVehicle();
        world.removeEntity(this);
    }

    // ---- food, death, respawn ----

    /** Adds exhaustion; every 4 points cost one saturation, or one food level (FoodLevelChangeEvent). */
    public void exhaust(float amount) {
        setExhaustion(Math.min(getExhaustion() + amount, 40.0f));
        // All whole 4-point steps are spent at once here; the game takes at most one step per
        // tick.
        while (getExhaustion() > 4.0f) {
            setExhaustion(getExhaustion() - 4.0f);
            if (getSaturation() > 0) {
                setSaturation(Math.max(getSaturation() - 1.0f, 0));
            } else {
                FoodLevelChangeEvent event = new FoodLevelChangeEvent(this, Math.max(getFoodLevel() - 1, 0));
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled()) setFoodLevel(event.getFoodLevel());
            }
        }
    }

    @Override
    public void tick() {
        if (isDead()) {
            // This stub respawns on the next tick by itself; on the server the player stays dead
            // until the client asks to respawn.
            respawn();
            return;
        }
        super.tick();
        if (isDead()) return;
        foodTickTimer++;
        // Only the slow 80-tick regeneration exists here; the game also heals every 10 ticks from
        // saturation when food is full.
        if (getFoodLevel() >= 18 && getHealth() < getMaxHealth()) {
            if (foodTickTimer >= 80) {
                heal(1);
                exhaust(6.0f);
                foodTickTimer = 0;
            }
        } else if (getFoodLevel() <= 0) {
            if (foodTickTimer >= 80) {
                // Starvation always stops at 1 health here; in the game easy stops at 10 and hard
                // can kill.
                if (getHealth() > 1) hurt(1, null, DamageCause.STARVATION, true);
                foodTickTimer = 0;
            }
        } else {
            foodTickTimer = 0;
        }
    }

    @Override
    protected List<ItemStack> getDefaultDrops() {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : getInventory().getContents()) {
            if (item != null && item.getType() != Material.AIR) drops.add(item);
        }
        return drops;
    }

    @Override
    protected int getDefaultExp() {
        return Math.min(level * 7, 100);
    }

    @Override
    protected EntityDeathEvent createDeathEvent(List<ItemStack> drops, int exp) {
        // The death message is always "<name> died" here, whatever the cause; the server words it
        // by cause.
        return new PlayerDeathEvent(this, drops, exp, getName() + " died");
    }

    @Override
    protected void afterDeath() {
        super.afterDeath();
        getInventory().clear();
        level = 0;
        exp = 0;
        totalExperience = 0;
    }

    /** Respawns a dead player at the world spawn with full health and food. */
    public void respawn() {
        if (!isDead()) return;
        // No PlayerRespawnEvent is fired here and a bed spawn is never used, unlike the server.
        revive();
        setFoodLevel(20);
        setSaturation(5.0f);
        setExhaustion(0);
        moveTo(world.getSpawnLocation());
    }
}
