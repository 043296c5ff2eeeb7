// Stand-in of the Bukkit server API (no registry serves it): an object that may hold permissions.
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
}
