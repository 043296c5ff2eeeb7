/*
 * Loads, holds and saves each player's YAML profile, stored in the plugin's "player data" folder
 * under the player's UUID. On join, or on a plugin enable for online players not yet loaded, the
 * file is read, missing defaults are filled by updateStats, the profile and file are put in the
 * static maps, and an MHPlayer is built from the saved collection if none exists for that UUID.
 * Quitting saves the profile and drops the entries one tick later, and disabling this plugin saves
 * the profiles of everyone online. Other classes read profiles straight from playerProfiles, as
 * MHTeam does for Elo.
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

/** 
 * Player files and loaded profiles for the MinionsAndHunger plugin
 * @see Listener
 */
public class PlayerData implements Listener {
    /**
     * Both maps are keyed by the Player object, not the UUID, and hold an entry only while that
     * player's profile is loaded.
     */
    public static HashMap<Player, FileConfiguration> playerProfiles = new HashMap<Player, FileConfiguration>();
    public static HashMap<Player, File> playerFiles = new HashMap<Player, File>();

    /** On Join populates player profiles and save files */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        File playerFile = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder()
                + File.separator + "player data", uuid.toString() + ".yml");
        FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

        // Defaults are filled before the profile is cached, so later reads of keys such as "Elo"
        // find a value.
        updateStats(playerData, player);

        playerProfiles.put(player, playerData);
        playerFiles.put(player, playerFile);

        // An MHPlayer already registered for this UUID is kept, so the stored collection is read
        // only when none exists yet.
        if (!MHCollectionHandler.MHPlayers.containsKey(player.getUniqueId())) {
            MHCollectionHandler.MHPlayers.put(player.getUniqueId(), new MHPlayer(player,(ArrayList<String>)playerData.getStringList("Collection")));
        }
    }

    /** On Quit saves user file and removes the profile one tick later */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Saving happens at once, but removal is deferred by one tick so handlers that run later
        // in this tick can still find the profile.
        TUFiles.ezSave(playerProfiles.get(event.getPlayer()), playerFiles.get(event.getPlayer()));
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
                Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
                    @Override
                    public void run() {
                        playerProfiles.remove(event.getPlayer());
                        playerFiles.remove(event.getPlayer());
                    }
                }, 1L);
    }

    /** On disable of the plugin save all player files */
    @EventHandler
    public void onDisable(PluginDisableEvent event) {
        // PluginDisableEvent fires for every plugin, so only a name containing this plugin's name
        // goes on to save.
        if (!event.getPlugin().getName().contains(MHMain.pluginName))
            return;
        for (Player ePlayer : Bukkit.getOnlinePlayers()) {

            TUFiles.ezSave(playerProfiles.get(ePlayer), playerFiles.get(ePlayer));
        }
    }

    /** On enable of a plugin, populate profiles and files for all online players */
    @EventHandler
    public void onEnable(PluginEnableEvent event) {
        // This runs for any plugin's enable; players already in playerProfiles are skipped, and
        // unlike onJoin the filled-in defaults are written to disk at once.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!playerProfiles.containsKey(player)) {
                File playerFile = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder()
                        + File.separator + "player data", player.getUniqueId().toString() + ".yml");
                FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
                updateStats(playerData, player);
                TUFiles.ezSave(playerData, playerFile);
                playerProfiles.put(player, playerData);
                playerFiles.put(player, playerFile);

                if (!MHCollectionHandler.MHPlayers.containsKey(player.getUniqueId())) {
                    MHCollectionHandler.MHPlayers.put(player.getUniqueId(), new MHPlayer(player,(ArrayList<String>)playerData.getStringList("Collection")));
                }
            }
        }
    }

    /**
     * Both the profile and the file must already be loaded for the player.
     */
    public static void ezPlayerSave(Player player) {
        File playerFile = playerFiles.get(player);
        FileConfiguration playerData = playerProfiles.get(player);
        TUFiles.ezSave(playerData, playerFile);
    }

    /**
     * Reads the file for any UUID, whether or not that player is online.
     */
    public static YamlConfiguration getOfflinePlayerData(String uuid) {
        File playerFile = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder()
                + File.separator + "player data", uuid + ".yml");
        YamlConfiguration playerData= YamlConfiguration.loadConfiguration(playerFile);
        return playerData;
    }

    /**
     * The login name is overwritten every time, while every other key is set only when absent, so
     * existing values are never reset; the method returns false in all cases.
     */
    public static boolean updateStats(FileConfiguration playerData, Player player) 
    {
        playerData.set("Last Login Name", player.getName());

        if (!playerData.isSet("Elo"))
            playerData.set("Elo", 1000);
        if (!playerData.isSet("Wins"))
            playerData.set("Wins", 0);
        if (!playerData.isSet("Losses"))
            playerData.set("Losses", 0);
        if (!playerData.isSet("Casual Games"))
            playerData.set("Casual Games", 0);
        if (!playerData.isSet("Collection"))
            playerData.set("Collection", new ArrayList<String>());
        if (!playerData.isSet("Filters"))
            playerData.set("Filters", new ArrayList<String>());
        if (!playerData.isSet("Settings"))
            playerData.set("Settings", new ArrayList<String>());

        if (!playerData.isSet("Achievements"))
            playerData.set("Achievements", new ArrayList<String>());
        if (!playerData.isSet("Last Achievement"))
            playerData.set("Last Achievement", "None :(");
        if (!playerData.isSet("Starter Deck Given"))
            playerData.set("Starter Deck Given", false);

        return false;
    }
}
