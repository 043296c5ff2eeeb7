// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.event.entity.EntityTransformEvent
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityTransformEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private boolean cancelled;
    private final Entity converted;
    private final List<Entity> convertedList;
    private final TransformReason reason;

    public EntityTransformEvent(Entity original, List<Entity> convertedList, TransformReason transformReason) {
        super(original);
        this.convertedList = java.util.Collections.unmodifiableList(convertedList);
        this.converted = convertedList.get(0);
        this.reason = transformReason;
    }

    public Entity getTransformedEntity() {
        return converted;
    }

    public List<Entity> getTransformedEntities() {
        return convertedList;
    }

    public TransformReason getTransformReason() {
        return reason;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public enum TransformReason {
        CURED,
        FROZEN,
        INFECTION,
        DROWNED,
        SHEARED,
        LIGHTNING,
        SPLIT,
        PIGLIN_ZOMBIFIED,
        METAMORPHOSIS,
        UNKNOWN
    }
}
