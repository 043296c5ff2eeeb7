// Stand-in of CraftBukkit (no registry serves it): the running server: one world, the players, plug-ins and their
// commands, the event bus, the tick-driven scheduler and the console. Its package carries the version tag
// that the plug-in reads.
package org.bukkit.craftbukkit.v1_19_R1;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_19_R1.boss.CraftBossBar;
import org.bukkit.craftbukkit.v1_19_R1.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_19_R1.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {
    private static CraftServer instance;
    private static final List<String> builtInPlugins = new ArrayList<String>();

    private final String serverName = "CraftBukkit";
    /**
     * A fixed version string, unlike CraftBukkit, whose version names its build.
     */
    private final String serverVersion = "stand-in (MC: 1.19.2)";
    private final String bukkitVersion = "1.19.2-R0.1-SNAPSHOT";
    private final File serverDir;
    private final File pluginsFolder;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final List<Throwable> errors = new ArrayList<Throwable>();
    private final SimpleCommandMap commandMap = new SimpleCommandMap(this);
    private final SimplePluginManager pluginManager;
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender();
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<UUID, CraftPlayer>();
    private final Map<UUID, OfflinePlayer> offlinePlayers = new HashMap<UUID, OfflinePlayer>();
    private final Map<UUID, String> knownNames = new LinkedHashMap<UUID, String>();
    private final Set<UUID> operators = new LinkedHashSet<UUID>();
    private final Map<UUID, ItemStack[]> playerInventories = new HashMap<UUID, ItemStack[]>();
    private CraftWorld world;
    /** The thread that made the server, which runs its ticks, commands and chat. */
    private final Thread primaryThread = Thread.currentThread();

    /** Subclasses in other craftbukkit packages stand for servers of other versions (the package carries the tag). */
    protected CraftServer(File serverDir) {
        this.serverDir = serverDir.getAbsoluteFile();
        this.pluginsFolder = new File(this.serverDir, "plugins");
        this.pluginsFolder.mkdirs();
        setUpLogger();
        this.pluginManager = new SimplePluginManager(this, commandMap, pluginsFolder);
        Bukkit.setServer(this);
        this.world = new CraftWorld("world");
        loadPlayerFiles();
    }

    // ---- start and stop ------------------------------------------------------------------

    /** The running server, or null. */
    public static CraftServer get() {
        return instance;
    }

    /**
     * Starts the server in {@code serverDir} (plug-in data under serverDir/plugins/NAME) with the given plug-ins:
     * each a plug-in jar or a folder holding plugin.yml and the classes (classes already on the class path are
     * taken from there). With none given, every jar in serverDir/plugins is loaded.
     */
    public static synchronized CraftServer start(File serverDir, File... pluginFiles) {
        CraftServer server = begin(serverDir);
        server.loadBuiltInPlugins();
        List<File> files = new ArrayList<File>(Arrays.asList(pluginFiles));
        if (files.isEmpty()) {
            File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
            if (jars != null) {
                // Jars load one by one in file-name order, while CraftBukkit loads the folder
                // through loadPlugins, which orders plug-ins by their depend and softdepend
                // entries.
                Arrays.sort(jars);
                files.addAll(Arrays.asList(jars));
            }
        }
        for (File file : files) {
            try {
                server.pluginManager.loadPlugin(file);
            } catch (InvalidPluginException | InvalidDescriptionException ex) {
                server.logger.log(Level.SEVERE, "Could not load '" + file.getPath() + "' in folder '" + file.getParent() + "'", ex);
            }
        }
        server.enablePlugins();
        return server;
    }

    /**
     * Starts the server with the plug-in whose plugin.yml is at {@code pluginYml}; its classes are loaded through
     * the current class loader (as in tests, where the plug-in's classes are on the class path).
     */
    public static synchronized CraftServer start(File serverDir, URL pluginYml) {
        return start(begin(serverDir), pluginYml);
    }

    /** Starts a server that the caller made (see the protected constructor) with the plug-in at {@code pluginYml}. */
    public static synchronized CraftServer start(CraftServer server, URL pluginYml) {
        instance = server;
        server.loadBuiltInPlugins();
        try {
            String yml = pluginYml.toExternalForm();
            URL base = new URL(yml.substring(0, yml.length() - "plugin.yml".length()));
            ClassLoader parent = Thread.currentThread().getContextClassLoader();
            if (parent == null) {
                parent = CraftServer.class.getClassLoader();
            }
            server.pluginManager.loadPlugin(base, parent);
        } catch (MalformedURLException | InvalidPluginException | InvalidDescriptionException ex) {
            server.logger.log(Level.SEVERE, "Could not load the plugin at " + pluginYml, ex);
        }
        server.enablePlugins();
        return server;
    }

    /** Starts the server with the plug-in whose plugin.yml is on the class path. */
    public static CraftServer startFromClasspath(File serverDir) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = CraftServer.class.getClassLoader();
        }
        URL yml = loader.getResource("plugin.yml");
        if (yml == null) {
            throw new IllegalStateException("No plugin.yml on the class path");
        }
        return start(serverDir, yml);
    }

    /**
     * Names stand-ins of other plug-ins that the server carries built in ("mcMMO", "UltimateTimber": their plugin.yml
     * is builtin/NAME/plugin.yml in the stubs): the next start loads them before its other plug-ins, as their soft
     * dependents expect.
     */
    public static synchronized void addBuiltInPlugins(String... names) {
        builtInPlugins.addAll(Arrays.asList(names));
    }

    private void loadBuiltInPlugins() {
        for (String name : builtInPlugins) {
            URL yml = CraftServer.class.getClassLoader().getResource("builtin/" + name + "/plugin.yml");
            try {
                if (yml == null) {
                    throw new InvalidPluginException("No built-in plug-in named " + name);
                }
                String base = yml.toExternalForm();
                pluginManager.loadPlugin(new URL(base.substring(0, base.length() - "plugin.yml".length())), CraftServer.class.getClassLoader());
            } catch (MalformedURLException | InvalidPluginException | InvalidDescriptionException ex) {
                logger.log(Level.SEVERE, "Could not load the built-in plug-in " + name, ex);
            }
        }
        builtInPlugins.clear();
    }

    private static CraftServer begin(File serverDir) {
        if (instance != null) {
            throw new IllegalStateException("The server is already running; stop() it first");
        }
        instance = new CraftServer(serverDir);
        return instance;
    }

    /** Stops the running server, if any: disables the plug-ins (onDisable), cancels tasks, saves what it knows of players. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.shutdown();
        }
    }

    private void enablePlugins() {
        Plugin[] plugins = pluginManager.getPlugins();
        for (Plugin plugin : plugins) {
            try {
                plugin.getLogger().info("Loading " + plugin.getDescription().getFullName());
                plugin.onLoad();
            } catch (Throwable ex) {
                logger.log(Level.SEVERE, ex.getMessage() + " initializing " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
        }
        // Each plug-in not yet enabled is enabled in this one pass, after the world exists,
        // whatever its load entry says; CraftBukkit enables STARTUP plug-ins before the worlds
        // load and POSTWORLD ones after.
        for (Plugin plugin : plugins) {
            if (!plugin.isEnabled()) {
                pluginManager.enablePlugin(plugin);
            }
        }
        logger.info("Done! For help, type \"help\"");
    }

    public void shutdown() {
        logger.info("Stopping server");
        pluginManager.clearPlugins();
        scheduler.cancelAllTasks();
        commandMap.clearCommands();
        for (CraftPlayer player : players.values()) {
            setOperator(player.getUniqueId(), player.isOp());
        }
        savePlayerFiles();
        players.clear();
        try {
            // Bukkit.setServer in Bukkit refuses to replace a server once one is set, so the field
            // is cleared by reflection to let the next start set its own.
            Field field = Bukkit.class.getDeclaredField("server");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        if (instance == this) {
            instance = null;
        }
    }

    // ---- logging -------------------------------------------------------------------------

    private void setUpLogger() {
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Records below INFO are dropped before anything else, so an exception logged at
                // FINE or lower is neither printed nor added to getErrors.
                if (record.getLevel().intValue() < Level.INFO.intValue()) {
                    return;
                }
                StringBuilder line = new StringBuilder("[").append(record.getLevel().getName()).append("] ");
                if (record.getMessage() != null) {
                    line.append(record.getParameters() == null ? record.getMessage() : java.text.MessageFormat.format(record.getMessage(), record.getParameters()));
                }
                if (record.getThrown() != null) {
                    errors.add(record.getThrown());
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    line.append('\n').append(trace.toString().trim());
                }
                System.out.println(line);
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
    }

    /** Every exception logged so far (event handlers, commands, tasks, loading): a test can check it is empty. */
    public List<Throwable> getErrors() {
        return errors;
    }

    // ---- ticks, players, commands and chat -----------------------------------------------

    /** Advances the server by n ticks: each tick runs the due tasks, then the world. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.mainThreadHeartbeat();
            world.tick();
        }
    }

    /** A player joins: made at the world's spawn with the inventory it left with, PlayerJoinEvent fired, the join message broadcast. */
    public CraftPlayer join(String name) {
        if (getPlayerExact(name) != null) {
            throw new IllegalStateException(name + " is already online");
        }
        // Each name always maps to the same UUID, by the scheme offline-mode servers use; a real
        // server in online mode takes the account's UUID instead.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // A returning player starts at the spawn again, unlike the real server, which puts it back
        // where it logged out.
        Location spawn = world.getSpawnLocation();
        CraftPlayer player = new CraftPlayer(this, name, id, spawn);
        ItemStack[] contents = playerInventories.remove(id);
        if (contents != null) {
            player.getInventory().setContents(contents);
        }
        if (operators.contains(id)) {
            player.setOp(true);
        }
        players.put(id, player);
        offlinePlayers.remove(id);
        knownNames.put(id, name);
        savePlayerFiles();
        logger.info(name + " joined the game");
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        String joinMessage = event.getJoinMessage();
        if (joinMessage != null && !joinMessage.isEmpty()) {
            for (Player p : getOnlinePlayers()) {
                p.sendMessage(joinMessage);
            }
        }
        return player;
    }

    /** A player leaves: PlayerQuitEvent fired, the open window closed, the inventory kept for the next join, the player removed, the quit message broadcast. */
    public void quit(CraftPlayer player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
        pluginManager.callEvent(event);
        player.closeInventory();
        // Inventories are kept only in memory and lost when the server stops, unlike the real
        // server, which saves them with the player data in the world folder.
        playerInventories.put(player.getUniqueId(), player.getInventory().getContents());
        setOperator(player.getUniqueId(), player.isOp());
        players.remove(player.getUniqueId());
        player.remove();
        logger.info(player.getName() + " left the game");
        String quitMessage = event.getQuitMessage();
        if (quitMessage != null && !quitMessage.isEmpty()) {
            for (Player p : getOnlinePlayers()) {
                p.sendMessage(quitMessage);
            }
        }
    }

    /** A player types a chat line: a command if it starts with '/', otherwise chat. */
    public void chat(CraftPlayer player, String line) {
        if (line.startsWith("/")) {
            handleCommand(player, line);
            return;
        }
        // The event says it is async but runs on the calling thread; the real server fires it off
        // the main thread for chat from a client.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, line, new LinkedHashSet<Player>(getOnlinePlayers()));
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        String message = String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage());
        logger.info(message);
        for (Player recipient : event.getRecipients()) {
            recipient.sendMessage(message);
        }
    }

    private void handleCommand(CraftPlayer player, String line) {
        logger.info(player.getName() + " issued server command: " + line);
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        try {
            dispatchCommand(event.getPlayer(), event.getMessage().substring(1));
        } catch (CommandException ex) {
            player.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, null, ex);
        }
    }

    /** A command line typed at the console (a leading '/' is dropped). */
    public boolean consoleCommand(String line) {
        if (line.startsWith("/")) {
            line = line.substring(1);
        }
        try {
            return dispatchCommand(console, line);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Unexpected exception while parsing console command \"" + line + '"', ex);
            return false;
        }
    }

    /** Tab completion of a partly typed command line (a leading '/' is dropped); null if the command is unknown. */
    public List<String> tabComplete(CommandSender sender, String line) {
        if (line.startsWith("/")) {
            line = line.substring(1);
        }
        try {
            return commandMap.tabComplete(sender, line);
        } catch (CommandException ex) {
            logger.log(Level.SEVERE, null, ex);
            return null;
        }
    }

    // ---- Server --------------------------------------------------------------------------

    @Override
    public String getName() {
        return serverName;
    }

    @Override
    public String getVersion() {
        return serverVersion;
    }

    @Override
    public String getBukkitVersion() {
        return bukkitVersion;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot copy: players who join or quit later do not show in it, unlike CraftBukkit's
        // live read-only view.
        return Collections.unmodifiableList(new ArrayList<CraftPlayer>(players.values()));
    }

    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String lowerName = name.toLowerCase(Locale.ENGLISH);
        int delta = Integer.MAX_VALUE;
        for (Player player : getOnlinePlayers()) {
            if (player.getName().toLowerCase(Locale.ENGLISH).startsWith(lowerName)) {
                int curDelta = Math.abs(player.getName().length() - lowerName.length());
                if (curDelta < delta) {
                    found = player;
                    delta = curDelta;
                }
                if (curDelta == 0) {
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public Player getPlayerExact(String name) {
        for (CraftPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CraftScheduler getCraftScheduler() {
        return scheduler;
    }

    @Override
    public List<World> getWorlds() {
        // Only the one world exists, so the name of a nether or end gives null from getWorld;
        // CraftBukkit loads those as well by default.
        return Collections.singletonList(world);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equalsIgnoreCase(name) ? world : null;
    }

    @Override
    public World getWorld(UUID uid) {
        return world.getUID().equals(uid) ? world : null;
    }

    /** The one world. */
    public CraftWorld getWorld() {
        return world;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        Command command = commandMap.getCommand(name);
        if (command instanceof PluginCommand) {
            return (PluginCommand) command;
        }
        return null;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public int broadcastMessage(String message) {
        int count = 0;
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
            count++;
        }
        console.sendMessage(message);
        return count + 1;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        OfflinePlayer result = getPlayerExact(name);
        if (result == null) {
            // Always the offline-mode UUID of the name, as in join, with no lookup of an online
            // account.
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            result = offlinePlayers.get(id);
            if (result == null) {
                result = new CraftOfflinePlayer(this, id, name);
                offlinePlayers.put(id, result);
            }
        }
        return result;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        OfflinePlayer result = getPlayer(id);
        if (result == null) {
            result = offlinePlayers.get(id);
            if (result == null) {
                result = new CraftOfflinePlayer(this, id, null);
                offlinePlayers.put(id, result);
            }
        }
        return result;
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        List<OfflinePlayer> result = new ArrayList<OfflinePlayer>();
        for (UUID id : knownNames.keySet()) {
            result.add(getOfflinePlayer(id));
        }
        return result.toArray(new OfflinePlayer[0]);
    }

    @Override
    public CraftConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) {
        return new CraftInventory(owner, size, "Chest", InventoryType.CHEST);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(owner, size, title, InventoryType.CHEST);
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        return new CraftBossBar(title, color, style, flags);
    }

    @Override
    public BlockData createBlockData(Material material) {
        return CraftBlockData.newData(material);
    }

    // ---- what the server remembers of players (usercache.yml, ops.yml in the server folder) ----

    public File getServerDir() {
        return serverDir;
    }

    String getKnownName(UUID id) {
        return knownNames.get(id);
    }

    boolean isOperator(UUID id) {
        return operators.contains(id);
    }

    void setOperator(UUID id, boolean op) {
        if (op) {
            operators.add(id);
        } else {
            operators.remove(id);
        }
        savePlayerFiles();
    }

    /**
     * Names and operators live in usercache.yml and ops.yml here, where the real server keeps
     * usercache.json and ops.json.
     */
    private void loadPlayerFiles() {
        YamlConfiguration cache = YamlConfiguration.loadConfiguration(new File(serverDir, "usercache.yml"));
        for (String key : cache.getKeys(false)) {
            knownNames.put(UUID.fromString(key), cache.getString(key));
        }
        YamlConfiguration ops = YamlConfiguration.loadConfiguration(new File(serverDir, "ops.yml"));
        for (String id : ops.getStringList("ops")) {
            operators.add(UUID.fromString(id));
        }
    }

    private void savePlayerFiles() {
        YamlConfiguration cache = new YamlConfiguration();
        for (Map.Entry<UUID, String> entry : knownNames.entrySet()) {
            cache.set(entry.getKey().toString(), entry.getValue());
        }
        YamlConfiguration ops = new YamlConfiguration();
        List<String> ids = new ArrayList<String>();
        for (UUID id : operators) {
            ids.add(id.toString());
        }
        ops.set("ops", ids);
        try {
            cache.save(new File(serverDir, "usercache.yml"));
            ops.save(new File(serverDir, "ops.yml"));
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save the player files", ex);
        }
    }

    @Override
    public String toString() {
        return "CraftServer{serverName=" + serverName + ",serverVersion=" + serverVersion + ",minecraftVersion=1.19.2}";
    }
}
