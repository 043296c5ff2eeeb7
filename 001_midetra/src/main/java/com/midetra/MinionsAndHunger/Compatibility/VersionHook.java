package com.midetra.MinionsAndHunger.Compatibility;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * Subclasses hold code tied to one server version's internals, such as Version119. This keeps
 * those imports out of the rest of the plugin, which only sees these abstract methods.
 */
public abstract class VersionHook
{
	/**
	 * Only stored and returned; nothing here compares it with the running server.
	 */
	private String version;
	
	/**
	 * Base for version specific compatibility hooks.
	 */
	public VersionHook( final String version )
	{
		this.version = version;
	}
	
	/**
	 * Moves the minion entity toward its target using the version's own pathfinding.
	 */
	public abstract void minionMove( final Location target, final org.bukkit.entity.Entity entity );
	
	/**
	 * Adjusts the entity's follow distance where the version needs it.
	 */
	public abstract void distanceFix(final org.bukkit.entity.LivingEntity lent);
	
	/**
	 * Version specific skeleton adjustments
	 */
	public abstract void skeletonFix(final org.bukkit.entity.LivingEntity lent);
	
	/**
	 * Sends an action bar message to the player
	 */
	public abstract void sendPlayerActionBar(final Player player, final String string);
	
	/**
	 * Converts the item stack's NBT data to a string
	 */
	public abstract String convertItemStackToJsonRegular( final org.bukkit.inventory.ItemStack itemStack );
	
	/**
	 * Get the material used as trim pane
	 */
	public abstract Material getTrimPane();
	
	/**
	 * @return the version string value
	 */
	public String getVersion() { return version; }
	
	/**
	 * Entity type used for the pigman
	 */
	public abstract EntityType pigmenType();
}
