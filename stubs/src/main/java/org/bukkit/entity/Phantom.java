// Stand-in of the Bukkit server API (no registry serves it): a phantom.
package org.bukkit.entity;

public interface Phantom extends Flying, Enemy {
    int getSize();
    void setSize(int sz);
}
