// Stand-in of the Bukkit server API (no registry serves it): a creature that can breed.
package org.bukkit.entity;

public interface Breedable extends Ageable {
    void setAgeLock(boolean lock);
    boolean getAgeLock();
    boolean canBreed();
    void setBreed(boolean breed);
}
