/*
 * Supplies tab-completion suggestions for the first argument of the command this completer is
 * attached to. It offers "help", "quit", "returndeck", "lastgame" and "starterdeck" to everyone,
 * and adds the administrative subcommands for operators or holders of the mh.admin permission.
 */
package com.midetra.MinionsAndHunger;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CollectionTabCompletion implements TabCompleter {
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 1) {
			boolean isOP = sender.isOp();
			if (sender.hasPermission("mh.admin")) {
				isOP = true;
			}
			ArrayList<String> strings = new ArrayList<String>();
			strings.add("help");
			if (isOP) {
				strings.add("maps");
				strings.add("giveall");
				strings.add("givepack");
				strings.add("givedeck");
				strings.add("giverdeck");
				strings.add("givecard");
				strings.add("end");
				strings.add("resolve");
				strings.add("reload");
				strings.add("validate");
				strings.add("game");
				strings.add("show");
			}
			strings.add("quit");
			strings.add("returndeck");
			strings.add("lastgame");
			strings.add("starterdeck");
			return strings;
		}
		// Returning null past the first argument lets Bukkit fall back to its default completion,
		// which lists online player names.
		return null;
	}
}
