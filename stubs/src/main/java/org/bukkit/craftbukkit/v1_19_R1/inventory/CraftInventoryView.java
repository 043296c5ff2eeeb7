// Stand-in of CraftBukkit (no registry serves it): CraftInventoryView, a window: the top inventory over the player's own (raw slots top first).
package org.bukkit.craftbukkit.v1_19_R1.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class CraftInventoryView extends InventoryView {
    private final HumanEntity player;
    private final Inventory viewing;
    private final String title;

    public CraftInventoryView(HumanEntity player, Inventory viewing, String title) {
        this.player = player;
        this.viewing = viewing;
        this.title = title;
    }

    @Override
    public Inventory getTopInventory() {
        return viewing;
    }

    @Override
    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public InventoryType getType() {
        return viewing.getType();
    }

    @Override
    public String getTitle() {
        return title;
    }
}
