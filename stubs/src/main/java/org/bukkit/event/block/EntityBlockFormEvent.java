// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.event.block.EntityBlockFormEvent
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;

// As in Bukkit: no own HandlerList, listeners register through BlockFormEvent.getHandlerList().
public class EntityBlockFormEvent extends BlockFormEvent {
    private final Entity entity;

    public EntityBlockFormEvent(Entity entity, Block block, BlockState blockstate) {
        super(block, blockstate);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
