// Stand-in of the Bukkit server API (no registry serves it): something with a custom name.
package org.bukkit;

public interface Nameable {
    String getCustomName();
    void setCustomName(String name);
}
