// Stand-in of the Bukkit server API (no registry serves it): reads plugin.yml, loads and instantiates the main
// class, gives the plug-in its server, description and data folder; enables and disables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private static final ThreadLocal<Object[]> pendingInit = new ThreadLocal<Object[]>();
    final Server server;
    private final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<PluginClassLoader>();

    public JavaPluginLoader(Server instance) {
        this.server = instance;
    }

    /**
     * Loads the plug-in found at {@code base} (a jar or a folder holding plugin.yml and the classes).
     * {@code file} is the plug-in's file if it has one, {@code pluginsFolder} holds the data folders.
     */
    public Plugin loadPlugin(URL base, ClassLoader parent, File file, File pluginsFolder) throws InvalidPluginException, InvalidDescriptionException {
        PluginClassLoader loader = new PluginClassLoader(base, parent, loaders);
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new InvalidPluginException(new java.io.FileNotFoundException("Jar does not contain plugin.yml: " + base));
        }
        PluginDescriptionFile description;
        try (InputStream in = openNoCache(yml)) {
            description = new PluginDescriptionFile(in);
        } catch (IOException ex) {
            throw new InvalidPluginException(ex);
        }
        File dataFolder = new File(pluginsFolder, description.getName());
        if (dataFolder.exists() && !dataFolder.isDirectory()) {
            throw new InvalidPluginException(String.format("Projected datafolder: `%s' for %s (%s) exists and is not a directory", dataFolder, description.getFullName(), base));
        }
        Class<?> jarClass;
        try {
            jarClass = Class.forName(description.getMain(), true, loader);
        } catch (ClassNotFoundException ex) {
            throw new InvalidPluginException("Cannot find main class `" + description.getMain() + "'", ex);
        }
        Class<? extends JavaPlugin> pluginClass;
        try {
            pluginClass = jarClass.asSubclass(JavaPlugin.class);
        } catch (ClassCastException ex) {
            throw new InvalidPluginException("main class `" + description.getMain() + "' does not extend JavaPlugin", ex);
        }
        pendingInit.set(new Object[] {this, server, description, dataFolder, file, loader});
        try {
            Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
            loaders.add(loader);
            return plugin;
        } catch (ReflectiveOperationException ex) {
            throw new InvalidPluginException("Abnormal plugin type", ex);
        } finally {
            pendingInit.remove();
        }
    }

    static void initialize(JavaPlugin plugin) {
        Object[] init = pendingInit.get();
        if (init == null) {
            throw new IllegalStateException("JavaPlugin requires " + PluginClassLoader.class.getName());
        }
        pendingInit.remove();
        plugin.init((JavaPluginLoader) init[0], (Server) init[1], (PluginDescriptionFile) init[2], (File) init[3], (File) init[4], (ClassLoader) init[5]);
    }

    static InputStream openNoCache(URL url) throws IOException {
        java.net.URLConnection connection = url.openConnection();
        connection.setUseCaches(false);
        return connection.getInputStream();
    }

    public void enablePlugin(final Plugin plugin) {
        if (!plugin.isEnabled()) {
            plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
            // Bukkit's loader first checks that the plug-in is a JavaPlugin and throws
            // IllegalArgumentException if it is not; this stub only casts, so any other Plugin
            // fails here with ClassCastException.
            JavaPlugin jPlugin = (JavaPlugin) plugin;
            try {
                jPlugin.setEnabled(true);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
            server.getPluginManager().callEvent(new PluginEnableEvent(plugin));
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
            server.getPluginManager().callEvent(new PluginDisableEvent(plugin));
            // As in enablePlugin, the stub casts where Bukkit throws IllegalArgumentException for
            // a non-JavaPlugin. Unlike Bukkit, it also keeps the plug-in's class loader in the
            // shared list and open after disabling, so other plug-ins still load classes through
            // it.
            JavaPlugin jPlugin = (JavaPlugin) plugin;
            try {
                jPlugin.setEnabled(false);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
        }
    }
}
