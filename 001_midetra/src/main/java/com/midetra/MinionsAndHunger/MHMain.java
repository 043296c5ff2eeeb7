/*
 * Starts the plugin. It loads all Saveable data first, then picks a version hook from the server's
 * package name. If no hook matches, it disables itself and stops. With a hook set, it writes the
 * default config, registers listeners and the mh and mhs commands, and builds card, filter and map
 * data. It then starts a one-second tick that broadcasts ServerTimeUpdate, loads the two
 * localization files, and sets up achievements, particles and the MASet set. On disable every
 * Saveable is written back, and other classes read the static hook, messages, uiText and
 * useMiddleClick that onEnable fills.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Compatibility.MCMMO;
import com.midetra.MinionsAndHunger.Compatibility.TimberCombat;
import com.midetra.MinionsAndHunger.Compatibility.Version119;
import com.midetra.MinionsAndHunger.Compatibility.VersionHook;
import com.midetra.MinionsAndHunger.Sets.MASet;
import com.midetra.triggersUtility.Saveable;
import com.midetra.triggersUtility.ServerTimeUpdate;
import com.midetra.triggersUtility.TUInterface.TUInventory;
import com.midetra.triggersUtility.TUMaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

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
	public static boolean isFree = true;
	public static FileConfiguration messages, uiText;
	public static boolean useMiddleClick = true;
    public static VersionHook hook;

	public void onEnable() {
		Saveable.enable(this);
		Saveable.loadAll();

		// Takes the fourth dot-separated segment of the server class's package; for
		// org.bukkit.craftbukkit.v1_19_R1 that gives v1_19_R1, which contains 1_19 and selects
		// Version119.
		String version = Bukkit.getServer().getClass().getPackage().getName().replace('.', ',').split(",")[3];
        if (version.contains("1_19")) hook = new Version119(version);

        // Only 1_19 versions set a hook, so on any other version enabling ends here, before
        // config, listeners or commands exist.
        if (hook == null) {
			TUMaths.dm(ChatColor.RED+"UNSUPPORTED VERSION: "+version);
			TUMaths.dm(ChatColor.RED+"Minions & Hunger Disabled");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
		mhMessage("Using Version "+version);

		// The config is registered before Middle Click is read here and before registerEvents
		// reads Use Dan.
		this.registerConfig();
		this.registerEvents();
		useMiddleClick = this.getConfig().getBoolean("Middle Click");
		getCommand("mh").setExecutor(new MHCollectionHandler());
		getCommand("mh").setTabCompleter(new CollectionTabCompletion());
		getCommand("mhs").setExecutor(new MHMatchMaking());

		MHCardIndex.createBaseSet();
		MHCollectionHandler.createFilters();
		MHMapHandler.initalizeMaps();
		startSecondTimer();

		messages = getLocalizationFile("Messages.yml");
		uiText = getLocalizationFile("UIText.yml");

		mhMessage(ChatColor.WHITE+"Enable complete!");

		MHAchievements.registerAchievements();
		MHParticleHandler.startTimer();
		MASet.createSet();
	}

	/**
	 * When no copy exists yet, copies the bundled resource of the same name into the "server data"
	 * subfolder. It then loads the disk copy, sets the bundled file as its defaults with
	 * copyDefaults on, and saves. Keys present in the bundle but missing on disk are written into
	 * the file, while values already on disk are kept.
	 */
	private FileConfiguration getLocalizationFile(String ymlName){
		File file = new File(getDataFolder() + File.separator + "server data", ymlName);
		if (!file.exists()) {
			mhMessage(ymlName+" not found, creating!");
			file.getParentFile().mkdirs();
			try (InputStream in = getResource(ymlName)) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileConfiguration ymlFile = YamlConfiguration.loadConfiguration(file);
		try {
			Reader defConfigStream = new InputStreamReader(this.getResource(ymlName), "UTF8");
			if (defConfigStream != null) {
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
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

	public static void mhMessage(String message) {
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[Minons & Hunger] "+ChatColor.WHITE+message);
	}
	
	public void onDisable() {
		Saveable.saveAll();
	}

	public void registerEvents() {
		PluginManager pm = this.getServer().getPluginManager();

		pm.registerEvents(new PlayerData(), this);
		pm.registerEvents(new MHCollectionHandler(), this);
		pm.registerEvents(new MHMapHandler(), this);
		pm.registerEvents(new MHMatchMaking(), this);
		pm.registerEvents(new MHGameHandler(), this);
		pm.registerEvents(new TUInventory(), this);
		pm.registerEvents(new MHRecordListener(), this);
		pm.registerEvents(new MHAchievements(), this);

		if (getConfig().getBoolean("Use Dan")) pm.registerEvents(new DealerDan(), this);
		
		// check() sets each enabled flag, so it runs before the flags are read below.
		TimberCombat.check();
		MCMMO.check();
		if (TimberCombat.enabled) pm.registerEvents(new TimberCombat(), this);
		if (MCMMO.enabled) pm.registerEvents(new MCMMO(), this);
	}

	private void registerConfig() {
		this.getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		saveConfig();
	}
	
	public static Plugin getPlugin() {
		return Bukkit.getServer().getPluginManager().getPlugin(pluginName);
	}
	
	/**
	 * Seconds counted since startSecondTimer began; only the timer task changes it.
	 */
	int serverUpTime = 0;
	/**
	 * Runs after a 20-tick delay and then every 20 ticks, about once a second at 20 ticks per
	 * second, so the third run sends a ServerTimeUpdate carrying 3.
	 */
	public void startSecondTimer() {
		new BukkitRunnable() {
			@Override
			public void run() {
				serverUpTime++;
				Bukkit.getServer().getPluginManager().callEvent(new ServerTimeUpdate(serverUpTime));
			}
		}.runTaskTimer(this, 20, 20);
	}
}
