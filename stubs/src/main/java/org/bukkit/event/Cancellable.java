// Stand-in of the Bukkit server API (no registry serves it): an event whose default action can be cancelled.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
