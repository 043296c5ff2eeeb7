// Stand-in of the Bukkit server API (no registry serves it): an object that may be a server operator.
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();

    void setOp(boolean value);
}
