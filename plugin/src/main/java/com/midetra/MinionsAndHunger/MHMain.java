/*
 * Plugin entry point that restores saved data, picks a version hook from the running server, and
 * then wires up config, commands, listeners, card data and timers. onEnable stops early when no
 * hook matches, so nothing after the version check runs on other versions. The localization files
 * and shared flags sit in static fields that other classes read, and onDisable writes every saved
 * object back.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Compatibility.MCMMO;
import com.midetra.MinionsAndHunger.Compatibility.TimberCombat;
import com.midetra.MinionsAndHunger.Compatibility.Version119;
import com.midetra.MinionsAndHunger.Compatibility.Version120;
import com.midetra.MinionsAndHunger.Compatibility.VersionHook;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.Saveable;
import com.midetra.triggersUtility.ServerTimeUpdate;
import com.midetra.triggersUtility.TUInterface.TUInventory;
import com.midetra.triggersUtility.TUMaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MHMain extends JavaPlugin {
	public static String pluginName = "MinionsAndHunger";
	/**
	 * When true, MASet.createSet is skipped at enable; the MASet listener is registered either
	 * way.
	 */
	public static boolean isFree = true;
	
	public static FileConfiguration messages;
	public static FileConfiguration uiText;
	/**
	 * Set from the Middle Click config key after registerConfig has run.
	 */
	public static boolean useMiddleClick = true;
	
	
	
	public static VersionHook hook;
	@Override
	public void onEnable() {
		// Saved objects load first so that instances such as the metrics store exist before
		// commands and listeners can reach them.
		Saveable.enable(this);
		Saveable.loadAll();
		
		// On a package such as org.bukkit.craftbukkit.v1_20_R1 the fourth part is v1_20_R1, which
		// the checks below match; a package with fewer than four parts throws here.
		String version = getServer().getClass().getPackage().getName().replace('.',',').split(",")[3]; //gets minecraft version
		
		if(version.contains("1_19")) { //checks version
			hook = new Version119(version);
		}
		if(version.contains("1_20")) {
			hook = new Version120(version);
		}
		// hook stays null for any version but 1_19 and 1_20; returning after disabling keeps commands,
		// listeners and timers from being set up.
		if(hook == null) {
			TUMaths.dm(ChatColor.RED + "UNSUPPORTED VERSION: " + version);
			TUMaths.dm(ChatColor.RED + "Minions & Hunger Disabled");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}else {
			mhMessage("Using Version " + version);
		}
		
		
		
		// Config defaults are written before registerEvents reads Use Dan and before the Middle
		// Click flag is read; MHParticleHandler reads its own flag from config when that class
		// first loads, which comes later, at startTimer.
		registerConfig(); //registers config
		registerEvents(); //registers all events
		useMiddleClick = getConfig().getBoolean("Middle Click");
		this.getCommand("mh").setExecutor(new MHCollectionHandler());
		this.getCommand("mh").setTabCompleter(new CollectionTabCompletion());
		this.getCommand("mhs").setExecutor(new MHMatchMaking());
		
		MHCardIndex.createBaseSet(); //create card index
		MHCollectionHandler.createFilters();
		MHMapHandler.initalizeMaps();
		
		startSecondTimer();
		
		// These are loaded after commands are registered, so uiText and messages stay null until
		// this point in enable.
		messages = getLocalizationFile("Messages.yml"); //load in messages file
		uiText = getLocalizationFile("UIText.yml"); //loads in UIText file
		
		mhMessage(ChatColor.WHITE + "Enable complete!");
		MHAchievements.registerAchievements();
		MHParticleHandler.startTimer();
		
		
		if(!isFree) {
			MASet.createSet();			
		}
	}

	//find or copy over the localization files
	private FileConfiguration getLocalizationFile(String ymlName) {
		
		// Files live in the server data subfolder of the plugin's data folder; a missing one is
		// copied from the jar resource of the same name.
		File file = new File(getDataFolder() + File.separator + "server data", ymlName);
		if(!file.exists()) {
			mhMessage(ymlName + " not found, creating!");
			file.getParentFile().mkdirs();
			try (InputStream in = getResource(ymlName)) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		FileConfiguration ymlFile = YamlConfiguration.loadConfiguration(file);
		
		Reader defConfigStream;
		try {
			defConfigStream = new InputStreamReader(getResource(ymlName), "UTF8");
			if(defConfigStream != null) {
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				// Using the jar copy as defaults with copyDefaults and then saving writes any keys
				// the jar file has but the disk file lacks, without changing values already on
				// disk.
				ymlFile.setDefaults(defConfig);
				ymlFile.options().copyDefaults(true);
				ymlFile.save(file);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		return ymlFile;
	}
	
	@Override
	public void onDisable() {
		// Writes every Saveable back, including the metrics store.
		Saveable.saveAll();
	}
	
	public void registerEvents() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new PlayerData(), this);
		pm.registerEvents(new MHCollectionHandler(), this);
		pm.registerEvents(new MHMapHandler(), this);
		pm.registerEvents(new MHMatchMaking(), this);
		pm.registerEvents(new MHGameHandler(), this);
		pm.registerEvents(new TUInventory(), this);
		pm.registerEvents(new MHRecordListener(), this);
		pm.registerEvents(new MHAchievements(), this);
		// The dealer listener is registered only when the Use Dan config flag is true.
		if(getConfig().getBoolean("Use Dan")) {
			pm.registerEvents(new DealerDan(), this);
		}
		
		pm.registerEvents(new MASet(), this);

		// These checks must run before the enabled flags below are read.
		TimberCombat.check(); //check for TimberCombat and enable it
		MCMMO.check(); //check for MCMMO and enable it
		
		if(TimberCombat.enabled) {
			pm.registerEvents(new TimberCombat(), this);
		}
		if(MCMMO.enabled) {
			pm.registerEvents(new MCMMO(), this);
		}
	}
	
	// Creates the config with the defaults defined in the jar
	private void registerConfig() {
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		saveConfig();
	}
	
	public static Plugin getPlugin() {
		// Looks the plugin up by name through the plugin manager, so static code can reach it
		// without holding the instance; Bukkit returns null if no plugin with that name is loaded.
		return Bukkit.getServer().getPluginManager().getPlugin(pluginName);
	}
	
	
	public static void mhMessage(String message) {
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[Minons & Hunger] " + ChatColor.WHITE + message);
	}
	
	/**
	 * Seconds counted since startSecondTimer began.
	 */
	int serverUpTime = 0;
	public void startSecondTimer() {

		// Runs on the main thread after a 20-tick delay and every 20 ticks after that, about once
		// per second at normal tick rate, and broadcasts the new count as a ServerTimeUpdate
		// event.
		new BukkitRunnable() {
			@Override
			public void run() {
				serverUpTime++;
				Bukkit.getServer().getPluginManager().callEvent(new ServerTimeUpdate(serverUpTime));
			}
		}.runTaskTimer(this, 20L, 20L);

	}
}
