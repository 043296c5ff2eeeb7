/*
 * Scrolling inventory menu that lists config option items and edits the option behind a clicked
 * item. Each slot is filled by index from MHCollectionHandler.getConfigStacks(). A click takes the
 * option key from the item's display name and acts on the item's lore markers. A boolean option
 * flips in place and the editor reopens. An integer or double option closes the menu and hands off
 * to a chat prompt, which saves the typed value and reopens the editor.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUInterface.TUInterfaceScrolling;
import com.midetra.triggersUtility.TUItems;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

class MHCollectionHandler$1_1leaderScroller
extends TUInterfaceScrolling {
    private final FileConfiguration config;

    public MHCollectionHandler$1_1leaderScroller(String name, int rows, FileConfiguration config) {
        super(name, rows);
        this.config = config;
    }

    @Override
    public ItemStack defineScrolling(int skip) {
        // An index past the end of the list yields null; for example, with 3 stacks, skip 3
        // returns null.
        if (MHCollectionHandler.getConfigStacks().size() > skip) {
            return (ItemStack)MHCollectionHandler.getConfigStacks().get(skip);
        }
        return null;
    }

    @Override
    public void scrollingActionClick(Player player, ItemStack clickedItem, InventoryClickEvent event) {
        // The key is the display name with color codes removed, cut at the first ": ", so an item
        // named "maxHunger: 20" edits the key "maxHunger".
        String name = ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName()).split(": ")[0];
        if (TUItems.hasLoreLineNoColor(clickedItem, "Change Boolean")) {
            // Negates the value read from the config passed in at construction, writes it to the
            // plugin config and saves it at once.
            MHMain.getPlugin().getConfig().set(name, !this.config.getBoolean(name));
            MHMain.getPlugin().saveConfig();
            MHCollectionHandler.openConfigEditor(player);
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0F, 1.0F);
        }
        // These lore checks are separate ifs rather than else-if, so an item carrying more than
        // one marker line runs every matching branch.
        if (TUItems.hasLoreLineNoColor(clickedItem, "Change Integer")) {
            // The menu is closed before the prompt is created; the prompt receives this scroller,
            // the player and the option key, with numbersOnly true.
            player.closeInventory();
            new MHCollectionHandler$1_1leaderScroller$1_1chatInput(this, "Enter a number in chat now for this config option. It MUST contain ONLY numbers!", true, MHMain.getPlugin(), player, name);
        }
        if (TUItems.hasLoreLineNoColor(clickedItem, "Change Double")) {
            player.closeInventory();
            // numbersOnly is false here, because a decimal reply such as 0.23 needs the point.
            new MHCollectionHandler$1_1leaderScroller$1_2chatInput(this, "Enter a number in chat now for this config option. It MUST contain ONLY numbers in a double format like 1.0 or 0.23!", false, MHMain.getPlugin(), player, name);
        }
    }
}
