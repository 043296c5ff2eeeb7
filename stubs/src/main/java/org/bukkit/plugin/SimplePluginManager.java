// Stand-in of the Bukkit server API (no registry serves it): loads, enables and disables plug-ins; registers
// @EventHandler methods by reflection and calls them by priority, LOWEST first and MONITOR last.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class SimplePluginManager implements PluginManager {
    private final Server server;
    private final SimpleCommandMap commandMap;
    private final File pluginsFolder;
    private final JavaPluginLoader loader;
    private final List<Plugin> plugins = new ArrayList<Plugin>();
    private final Map<String, Plugin> lookupNames = new HashMap<String, Plugin>();
    private final Map<String, Permission> permissions = new HashMap<String, Permission>();

    public SimplePluginManager(Server instance, SimpleCommandMap commandMap, File pluginsFolder) {
        this.server = instance;
        this.commandMap = commandMap;
        this.pluginsFolder = pluginsFolder;
        this.loader = new JavaPluginLoader(instance);
    }

    /** Loads a plug-in jar, or a directory of classes with its plugin.yml. */
    @Override
    public synchronized Plugin loadPlugin(File file) throws InvalidPluginException, InvalidDescriptionException {
        try {
            // Hard dependencies are not checked here; Bukkit throws UnknownDependencyException
            // when one is not loaded.
            return addPlugin(loader.loadPlugin(file.toURI().toURL(), JavaPluginLoader.class.getClassLoader(), file, pluginsFolder));
        } catch (java.net.MalformedURLException ex) {
            throw new InvalidPluginException(ex);
        }
    }

    /** Loads the plug-in whose plugin.yml sits at the root of {@code base}; classes come through {@code parent} first. */
    public synchronized Plugin loadPlugin(URL base, ClassLoader parent) throws InvalidPluginException, InvalidDescriptionException {
        return addPlugin(loader.loadPlugin(base, parent, null, pluginsFolder));
    }

    private Plugin addPlugin(Plugin result) {
        plugins.add(result);
        lookupNames.put(result.getDescription().getName(), result);
        return result;
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return lookupNames.get(name.replace(' ', '_'));
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return isPluginEnabled(plugin);
    }

    @Override
    public boolean isPluginEnabled(Plugin plugin) {
        if ((plugin != null) && (plugins.contains(plugin))) {
            return plugin.isEnabled();
        }
        return false;
    }

    @Override
    public void enablePlugin(final Plugin plugin) {
        if (!plugin.isEnabled()) {
            List<Command> pluginCommands = PluginCommandYamlParser.parse(plugin);
            if (!pluginCommands.isEmpty()) {
                commandMap.registerAll(plugin.getDescription().getName(), pluginCommands);
            }
            for (Permission perm : plugin.getDescription().getPermissions()) {
                if (getPermission(perm.getName()) == null) {
                    addPermission(perm);
                }
            }
            // Exceptions from the loader propagate from here; Bukkit logs them as SEVERE and
            // carries on.
            loader.enablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugins() {
        Plugin[] plugins = getPlugins();
        for (int i = plugins.length - 1; i >= 0; i--) {
            disablePlugin(plugins[i]);
        }
    }

    @Override
    public void disablePlugin(final Plugin plugin) {
        // Services and plugin messaging channels stay registered here; Bukkit unregisters them as
        // well.
        if (plugin.isEnabled()) {
            try {
                loader.disablePlugin(plugin);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
            try {
                server.getScheduler().cancelTasks(plugin);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while cancelling tasks for " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
            try {
                HandlerList.unregisterAll(plugin);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error occurred (in the plugin loader) while unregistering events for " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
        }
    }

    @Override
    public void clearPlugins() {
        synchronized (this) {
            disablePlugins();
            plugins.clear();
            lookupNames.clear();
            HandlerList.unregisterAll();
            permissions.clear();
        }
    }

    @Override
    public void callEvent(Event event) {
        // Gathers every registered listener and leaves the event-type match to each executor, with
        // no thread check; Bukkit reads only the event's own handler list and throws
        // IllegalStateException for an asynchronous event called from the main thread or a
        // synchronous one called off it.
        List<RegisteredListener> listeners = HandlerList.getAllRegisteredListeners();
        listeners.sort(Comparator.comparingInt(l -> l.getPriority().getSlot()));
        for (RegisteredListener registration : listeners) {
            if (!registration.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (EventException ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getDescription().getFullName(), ex.getCause() != null ? ex.getCause() : ex);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getDescription().getFullName(), ex);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // A disabled plugin may register here, and an event class without getHandlerList is
        // accepted; Bukkit throws IllegalPluginAccessException in both cases.
        Set<Method> methods = new LinkedHashSet<Method>();
        for (Method method : listener.getClass().getDeclaredMethods()) {
            methods.add(method);
        }
        for (Method method : listener.getClass().getMethods()) {
            methods.add(method);
        }
        List<RegisteredListener> found = new ArrayList<RegisteredListener>();
        for (final Method method : methods) {
            final EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null) {
                continue;
            }
            if (method.isBridge() || method.isSynthetic()) {
                continue;
            }
            final Class<?> checkClass;
            if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(checkClass = method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            final Class<? extends Event> eventClass = checkClass.asSubclass(Event.class);
            method.setAccessible(true);
            found.add(new RegisteredListener(listener, new MethodExecutor(eventClass, method), eh.priority(), plugin, eh.ignoreCancelled()));
        }
        HandlerList.registerAll(found);
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
        registerEvent(event, listener, priority, executor, plugin, false);
    }

    @Override
    public void registerEvent(final Class<? extends Event> event, Listener listener, EventPriority priority, final EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        // Any event assignable to the class reaches this executor here, even one with its own
        // handler list; Bukkit calls it only for events whose handler list is the registered
        // class's.
        HandlerList.register(new RegisteredListener(listener, (l, e) -> {
            if (event.isAssignableFrom(e.getClass())) {
                executor.execute(l, e);
            }
        }, priority, plugin, ignoreCancelled));
    }

    @Override
    public Permission getPermission(String name) {
        return permissions.get(name.toLowerCase(Locale.ENGLISH));
    }

    @Override
    public void addPermission(Permission perm) {
        String name = perm.getName().toLowerCase(Locale.ENGLISH);
        if (permissions.containsKey(name)) {
            throw new IllegalArgumentException("The permission " + name + " is already defined!");
        }
        permissions.put(name, perm);
    }

    /** The class whose static getHandlerList() holds the handlers of this event type. */
    private static Class<?> listOwner(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("getHandlerList");
                return c;
            } catch (NoSuchMethodException ex) {
                // look higher
            }
        }
        return null;
    }

    private static final class MethodExecutor implements EventExecutor {
        private final Class<? extends Event> eventClass;
        private final Method method;

        MethodExecutor(Class<? extends Event> eventClass, Method method) {
            this.eventClass = eventClass;
            this.method = method;
        }

        @Override
        public void execute(Listener listener, Event event) throws EventException {
            try {
                // As in Bukkit, a handler hears the events that share its event type's handler list.
                if (!eventClass.isAssignableFrom(event.getClass()) || listOwner(eventClass) != listOwner(event.getClass())) {
                    return;
                }
                method.invoke(listener, event);
            } catch (InvocationTargetException ex) {
                throw new EventException(ex.getCause());
            } catch (Throwable t) {
                throw new EventException(t);
            }
        }
    }
}
