/*
 * Takes one chat reply for an integer config option, writes it under the option key in the plugin
 * config, saves the file and reopens the config editor for the same player.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.ChatInput;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

class MHCollectionHandler$1_1leaderScroller$1_1chatInput
extends ChatInput {
    final  MHCollectionHandler$1_1leaderScroller scroller;
    private final Player player;
    private final String name;

    public MHCollectionHandler$1_1leaderScroller$1_1chatInput(MHCollectionHandler$1_1leaderScroller self, String startMessage, boolean numbersOnly, Plugin plugin, Player player, String name) {
        super(player, startMessage, numbersOnly, plugin);
        this.scroller = self;
        this.player = player;
        this.name = name;
    }

    @Override
    public void inputAction(String message) {
        // The reply is parsed with Integer.valueOf, so "12" is stored as the integer 12 under the
        // key that was cut from the clicked item's name.
        MHMain.getPlugin().getConfig().set(this.name, Integer.valueOf(message));
        MHMain.getPlugin().saveConfig();
        MHCollectionHandler.openConfigEditor(this.player);
    }
}
