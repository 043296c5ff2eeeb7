// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.event.inventory.FurnaceSmeltEvent
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.block.BlockCookEvent;
import org.bukkit.inventory.ItemStack;

// As in Bukkit: no own HandlerList, listeners register through BlockCookEvent.getHandlerList().
public class FurnaceSmeltEvent extends BlockCookEvent {
    public FurnaceSmeltEvent(Block furnace, ItemStack source, ItemStack result) {
        super(furnace, source, result);
    }
}
