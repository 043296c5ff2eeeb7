/*
 * Abstract contract for server-dependent operations. It stores the version string passed at
 * construction and returns it through getVersion. Subclasses supply movement, pathing, attribute
 * tweaks, messaging, item-to-text conversion and a few version-specific constants.
 */
package com.midetra.MinionsAndHunger.Compatibility;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class VersionHook {
	/**
	 * Assigned only in the constructor and never changed afterwards, since there is no setter.
	 */
	private String version;

	public VersionHook(String version) {
		super();
		this.version = version;
	}

	public abstract void minionMove(Location loc, Entity ent);
	public abstract void distanceFix(LivingEntity lent);
	public abstract void skeletonFix(LivingEntity lent);
	public abstract void sendPlayerActionBar(Player player, String message);
	public abstract String convertItemStackToJsonRegular(ItemStack itemStack);
	public abstract Material getTrimPane();
	public String getVersion() {
		return version;
	}

	public abstract EntityType pigmenType();

	/**
	 * speed is passed on as the second argument of the path call. minionMove uses a fixed 1 in its
	 * place.
	 */
	public abstract void pathToTarget(LivingEntity lent, Location target, double speed);

	/**
	 * Subclasses define what stopping means; the fallback hook does nothing here.
	 */
	public abstract void stopPathing(LivingEntity lent);
}
