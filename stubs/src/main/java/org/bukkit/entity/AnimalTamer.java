// Stand-in of the Bukkit server API (no registry serves it): something that can tame animals.
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {
    String getName();
    UUID getUniqueId();
}
