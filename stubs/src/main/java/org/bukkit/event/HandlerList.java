// Stand-in of the Bukkit server API (no registry serves it): the registered event handlers.
// Flatter than Bukkit: every handler sits in one list; callEvent picks those whose event type shares
// the fired event's handler list (the class that declares getHandlerList), as Bukkit's per-event lists do.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final ArrayList<HandlerList> allLists = new ArrayList<HandlerList>();
    private static final ArrayList<RegisteredListener> registered = new ArrayList<RegisteredListener>();

    public HandlerList() {
        synchronized (allLists) {
            allLists.add(this);
        }
    }

    public static void register(RegisteredListener listener) {
        synchronized (registered) {
            registered.add(listener);
        }
    }

    public static void registerAll(List<RegisteredListener> listeners) {
        synchronized (registered) {
            registered.addAll(listeners);
        }
    }

    public static void unregisterAll() {
        synchronized (registered) {
            registered.clear();
        }
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (registered) {
            registered.removeIf(l -> l.getPlugin().equals(plugin));
        }
    }

    public static void unregisterAll(Listener listener) {
        synchronized (registered) {
            registered.removeIf(l -> l.getListener().equals(listener));
        }
    }

    public static ArrayList<RegisteredListener> getRegisteredListeners(Plugin plugin) {
        ArrayList<RegisteredListener> listeners = new ArrayList<RegisteredListener>();
        synchronized (registered) {
            for (RegisteredListener l : registered) {
                if (l.getPlugin().equals(plugin)) {
                    listeners.add(l);
                }
            }
        }
        return listeners;
    }

    /** Every registered handler, in registration order (a copy). */
    public static ArrayList<RegisteredListener> getAllRegisteredListeners() {
        synchronized (registered) {
            return new ArrayList<RegisteredListener>(registered);
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<HandlerList> getHandlerLists() {
        synchronized (allLists) {
            return (ArrayList<HandlerList>) allLists.clone();
        }
    }
}
