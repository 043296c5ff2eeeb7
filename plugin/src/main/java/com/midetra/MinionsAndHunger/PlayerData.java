/*
 * Keeps each online player's YAML profile and its file in two static maps keyed by Player. The
 * profiles are loaded on join or plugin enable and saved on quit or plugin disable. Loading fills
 * in missing keys with defaults through updateStats, and creates the player's MHPlayer from the
 * stored Collection list when none exists for that UUID. Other classes, such as MHTeam, read
 * profiles straight from playerProfiles.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;

public class PlayerData implements Listener {

	/**
	 * Both maps are filled and cleared together, so a player has an entry in both or in neither.
	 */
	public static HashMap<Player,FileConfiguration> playerProfiles = new HashMap<>();
	public static HashMap<Player,File> playerFiles = new HashMap<>();

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		registerPlayer(event.getPlayer());
	}

	/**
	 * Loads the player's profile and makes the player's MHPlayer if there is none yet.
	 */
	public static void registerPlayer(Player player) {
		UUID uuid = player.getUniqueId();
		// Profiles live in the plugin data folder under "player data", one file named by UUID per
		// player; loadConfiguration gives an empty configuration when the file does not exist yet.
		File playerFile = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder() + File.separator + "player data", uuid.toString() + ".yml");
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

		// Defaults are applied in memory here and written to disk only at the next save.
		updateStats(playerData, player);

		PlayerData.playerProfiles.put(player, playerData);
		PlayerData.playerFiles.put(player, playerFile);
		
		// An existing MHPlayer is kept, so rejoining does not rebuild it from the file.
		if(!MHCollectionHandler.MHPlayers.containsKey(player.getUniqueId())) {
			MHCollectionHandler.MHPlayers.put(player.getUniqueId(), new MHPlayer(player, (ArrayList<String>) playerData.getStringList("Collection")));
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		// Saves first, then defers the removal by one tick so the entries stay readable for the
		// rest of the current tick.
		TUFiles.ezSave(playerProfiles.get(event.getPlayer()), playerFiles.get(event.getPlayer()));
		
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
		       public void run() {
		    	   playerProfiles.remove(event.getPlayer());
		   		   playerFiles.remove(event.getPlayer());
		       }
		}, 1);
	}

	@EventHandler
	public void onDisable(PluginDisableEvent event) {
		// Matching uses contains on the plugin name, so only the disabling of a plugin whose name
		// includes pluginName triggers the save.
		if(event.getPlugin().getName().contains(MHMain.pluginName)) {
			for(Player player : Bukkit.getOnlinePlayers()) {
				TUFiles.ezSave(playerProfiles.get(player), playerFiles.get(player));
			}
		}
	}

	@EventHandler
	public void onEnable(PluginEnableEvent event) {
		// Runs on every plugin enable event, but loads only the online players without a profile,
		// such as players who were online during a reload.
		for(Player player : Bukkit.getOnlinePlayers()) {
			if(!playerProfiles.containsKey(player)) {

				File playerFile = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder() + File.separator + "player data", player.getUniqueId().toString() + ".yml");
				FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

				updateStats(playerData, player);
				// Unlike registerPlayer, this writes the filled-in defaults to disk at once.
				TUFiles.ezSave(playerData, playerFile);
				
				playerProfiles.put(player, playerData);
				playerFiles.put(player, playerFile);
				
				if(!MHCollectionHandler.MHPlayers.containsKey(player.getUniqueId())) {
					MHCollectionHandler.MHPlayers.put(player.getUniqueId(), new MHPlayer(player, (ArrayList<String>) playerData.getStringList("Collection")));
				}
				

			}
		}
	}
	
	/**
	 * Saves whatever is cached for the player; nothing is reloaded from disk.
	 */
	public static void ezPlayerSave(Player player) {
		File playerFile = playerFiles.get(player);
		FileConfiguration playerData = playerProfiles.get(player);
		TUFiles.ezSave(playerData, playerFile);
	}
	
	/**
	 * Reads the file fresh on each call without caching it or applying defaults, so missing keys
	 * stay unset.
	 */
	public static YamlConfiguration getOfflinePlayerData(String uuid) {
		
		File playerFile = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder() + File.separator + "player data", uuid + ".yml");
		
		return YamlConfiguration.loadConfiguration(playerFile);
	}

	/*
	 * Currently we will be storing:
	 * Last login name
	 * Elo Rating
	 * Wins
	 * Losses
	 * Casual Game Count
	 * Collection
	 * Filters
	 * Settings
	 * Achievement IDs
	 * Last Achievement
	 * Starter Deck Given
	 */

	public static boolean updateStats(FileConfiguration playerData, Player player) {
		// The login name is overwritten on every call; each other key is set only when it is
		// absent, so existing values are kept.
		playerData.set("Last Login Name", player.getName());

		if(!playerData.isSet("Elo")) {
			playerData.set("Elo", 1000);
		}
		if(!playerData.isSet("Wins")) {
			playerData.set("Wins", 0);
		}
		if(!playerData.isSet("Losses")) {
			playerData.set("Losses", 0);
		}
		if(!playerData.isSet("Casual Games")) {
			playerData.set("Casual Games", 0);
		}
		if(!playerData.isSet("Collection")) {
			ArrayList<String> collections = new ArrayList<String>();
			
			playerData.set("Collection", collections);
		}
		if(!playerData.isSet("Filters")) {
			ArrayList<String> filters = new ArrayList<String>();
			
			playerData.set("Filters", filters);
		}
		if(!playerData.isSet("Settings")) {
			ArrayList<String> settings = new ArrayList<String>();
			
			playerData.set("Settings", settings);
		}

		if(!playerData.isSet("Achievements")) {
			ArrayList<String> achievements = new ArrayList<String>();
			
			playerData.set("Achievements", achievements);
		}

		if(!playerData.isSet("Last Achievement")) {
			playerData.set("Last Achievement", "None :(");
		}
		
		if(!playerData.isSet("Starter Deck Given")) {
			playerData.set("Starter Deck Given", false);
		}

		// Returns false on every path.
		return false;
	}
}
