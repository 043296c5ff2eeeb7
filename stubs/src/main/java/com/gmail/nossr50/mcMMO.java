// Stand-in of mcMMO (no registry serves it): the plug-in's main class; it drops items for players' skills, each drop announced by McMMOItemSpawnEvent.
package com.gmail.nossr50;

import com.gmail.nossr50.events.items.McMMOItemSpawnEvent;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class mcMMO extends JavaPlugin {

    /** Drops the item at the location for the player's skill unless a listener cancels McMMOItemSpawnEvent; null if cancelled. */
    public Item spawnItem(Player player, Location location, ItemStack itemStack) {
        McMMOItemSpawnEvent event = new McMMOItemSpawnEvent(location, itemStack, player);
        getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        return event.getLocation().getWorld().dropItem(event.getLocation(), event.getItemStack());
    }
}
