// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.event.entity.ItemSpawnEvent
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Item;

// As in Bukkit: no own HandlerList, listeners register through EntitySpawnEvent.getHandlerList().
public class ItemSpawnEvent extends EntitySpawnEvent {
    @Deprecated
    public ItemSpawnEvent(Item spawnee, Location loc) {
        this(spawnee);
    }

    public ItemSpawnEvent(Item spawnee) {
        super(spawnee);
    }

    @Override
    public Item getEntity() {
        return (Item) entity;
    }
}
