/*
 * Handles the chat reply for a decimal config option: the reply is parsed as a Double and saved
 * under the option key, and the config editor is reopened for the player whether or not parsing
 * worked.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.ChatInput;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

class MHCollectionHandler$1_1leaderScroller$1_2chatInput
extends ChatInput {
    final  MHCollectionHandler$1_1leaderScroller scroller;
    private final Player player;
    private final String name;

    public MHCollectionHandler$1_1leaderScroller$1_2chatInput(MHCollectionHandler$1_1leaderScroller self, String startMessage, boolean numbersOnly, Plugin plugin, Player player, String name) {
        super(player, startMessage, numbersOnly, plugin);
        this.scroller = self;
        this.player = player;
        this.name = name;
    }

    @Override
    public void inputAction(String message) {
        // A reply such as "0.23" is stored as 0.23; "abc" throws NumberFormatException before set
        // runs, so the old value and the saved file stay unchanged.
        try {
            MHMain.getPlugin().getConfig().set(this.name, Double.valueOf(message));
            MHMain.getPlugin().saveConfig();
        } catch (NumberFormatException e) {
            // keep the existing value
        }
        MHCollectionHandler.openConfigEditor(this.player);
    }
}
