/*
 * Declares the server-version-specific operations that each VersionNNN class implements against
 * its own server internals, and keeps the version string given to the constructor for getVersion.
 */
package com.midetra.MinionsAndHunger.Compbatability;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public abstract class VersionHook {
    /**
     * Set only in the constructor and read through getVersion.
     */
    private String version;

    public VersionHook(String version){
        this.version = version;
    }

    public abstract void minionMove(Location target, Entity entity);

    public abstract void distanceFix(LivingEntity lent);

    public abstract void skeletonFix(LivingEntity lent);

    public abstract void sendPlayerActionBar(Player player, String string);

    public String getVersion(){
        return version;
    }

}
