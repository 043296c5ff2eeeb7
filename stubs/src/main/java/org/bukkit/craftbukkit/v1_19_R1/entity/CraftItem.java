// Stand-in of CraftBukkit (no registry serves it): a dropped item. The world lets players pick it up once the pickup
// delay is over (EntityPickupItemEvent) and removes it after five minutes.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    private ItemStack item;
    private int pickupDelay;
    private UUID owner;
    private UUID thrower;

    public CraftItem(CraftWorld world, Location location, ItemStack item) {
        super(world, location, EntityType.DROPPED_ITEM, null, new net.minecraft.world.entity.Entity());
        this.item = item.clone();
    }

    @Override public ItemStack getItemStack() { return item.clone(); }
    @Override public void setItemStack(ItemStack stack) { item = stack == null ? null : stack.clone(); }
    @Override public int getPickupDelay() { return pickupDelay; }
    @Override public void setPickupDelay(int delay) { pickupDelay = Math.min(delay, Short.MAX_VALUE); }
    @Override public void setOwner(UUID owner) { this.owner = owner; }
    @Override public UUID getOwner() { return owner; }
    @Override public void setThrower(UUID uuid) { thrower = uuid; }
    @Override public UUID getThrower() { return thrower; }
    @Override public double getHeight() { return 0.25; }
    @Override public double getWidth() { return 0.25; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) pickupDelay--;
        // Removes the item at 6000 ticks without firing the cancellable ItemDespawnEvent that the
        // server fires first.
        if (getTicksLived() >= 6000) remove();
    }

    @Override
    public String getDefaultName() {
        return item == null ? "Item" : item.getType().name();
    }
}
