/*
 * Wraps Bukkit YAML configuration files with one-call helpers to load, save, copy bundled defaults
 * and edit string lists. Each list edit is saved to disk at once.
 */
package com.midetra.triggersUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TUFiles {
	public static void ezSave(FileConfiguration generationData, File generationFile){
		try {

			generationData.save(generationFile);

		} catch (IOException e) {
			// Errors are logged and printed, not thrown, so callers carry on with unsaved data.
			Bukkit.getServer().getLogger().severe("Could not save Generation data file!");
			e.printStackTrace();
		}
	}

	public static FileConfiguration ezData(String directory, String targetFile){
		File file = new File(directory, targetFile);
		return YamlConfiguration.loadConfiguration(file);
	}

	/**
	 * The directory is joined straight onto the data folder path with no separator added, and a
	 * missing file loads as an empty configuration.
	 */
	public static FileConfiguration ezPlayerData(String pluginName, String directory, String playerName){
		// Grab player data file
		File playerFile = new File(Bukkit.getServer().getPluginManager().getPlugin(pluginName).getDataFolder() + directory, playerName + ".yml");
		return YamlConfiguration.loadConfiguration(playerFile);
	}

	/**
	 * The check looks under directory, but the copy lands at pluginDirectory under the data
	 * folder, so both must name the same place for the check to stop repeat copies.
	 */
	public static void ezResourceFile(String pluginName, String directory, String pluginDirectory, String ymlName) {
		// Checks if file exists
		if(!new File(Bukkit.getServer().getPluginManager().getPlugin(pluginName).getDataFolder() + directory, ymlName + ".yml").exists()){

			// Copies the bundled resource file if it is missing
			Bukkit.getServer().getPluginManager().getPlugin(pluginName).saveResource(pluginDirectory + ymlName + ".yml", false);

		}
	}

	public static void ezArrayStringListAdd(File modsFile, FileConfiguration data, String dataLocation, String stringToAdd){
		ArrayList<String> list = new ArrayList<String>(data.getStringList(dataLocation));
		list.add(stringToAdd);
		data.set(dataLocation, list);
		ezSave(data, modsFile);
	}

	public static void ezArrayStringListRemove(File modsFile, FileConfiguration data, String dataLocation, String stringToRemove){
		ArrayList<String> list = new ArrayList<String>(data.getStringList(dataLocation));
		// Removes only the first match; a missing string still rewrites and saves the list.
		list.remove(stringToRemove);
		data.set(dataLocation, list);
		ezSave(data, modsFile);
	}
}
