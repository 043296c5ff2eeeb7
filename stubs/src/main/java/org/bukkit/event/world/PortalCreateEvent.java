// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.event.world.PortalCreateEvent
package org.bukkit.event.world;

import java.util.Collections;
import java.util.List;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PortalCreateEvent extends WorldEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private boolean cancel = false;
    private final List<BlockState> blocks;
    private final Entity entity;
    private final CreateReason reason;

    @Deprecated
    public PortalCreateEvent(final List<BlockState> blocks, final World world, CreateReason reason) {
        this(blocks, world, null, reason);
    }

    public PortalCreateEvent(final List<BlockState> blocks, final World world, Entity entity, CreateReason reason) {
        super(world);
        this.blocks = blocks;
        this.entity = entity;
        this.reason = reason;
    }

    public List<BlockState> getBlocks() {
        return Collections.unmodifiableList(this.blocks);
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    public CreateReason getReason() {
        return reason;
    }

    public enum CreateReason {
        FIRE,
        NETHER_PAIR,
        END_PLATFORM
    }
}
