/*
 * Implements the VersionHook operations against the v1_19_R1 CraftBukkit internals, reaching
 * through CraftEntity and CraftItemStack to server classes where the Bukkit API falls short. Only
 * minionMove defers its work: it schedules a one-off main-thread task that asks the entity for a
 * PathEntity to the target and applies it. The other methods act at once.
 */
package com.midetra.MinionsAndHunger.Compatibility;

import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.triggersUtility.TUMaths;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.level.pathfinder.PathEntity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;

public class Version119 extends VersionHook
{
	public Version119(final String version)
	{
		super(version);
	}
	
	@Override
	public void minionMove( final Location target, final org.bukkit.entity.Entity entity )
	{
		// The delay is TUMaths.rollRange(0, 40) ticks, widened to long, so moves ordered together
		// start on differing ticks.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask( Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
		{
		    public void run()
		    {
		    	// Handles that are not EntityInsentient are skipped without any move.
		    	if(( ( CraftEntity ) entity ).getHandle() instanceof EntityInsentient )
		    	{
		    		EntityInsentient nmsEntity = ( ( EntityInsentient ) ( ( CraftEntity ) entity ).getHandle() );
		    			    		
		    		final PathEntity path = ( (EntityInsentient) nmsEntity ).D().a( target.getX(), target.getY(), target.getZ(), 1 );
		    		// If a() returns null, nothing is applied and the entity keeps its current
		    		// movement.
		    		if( path != null )
		    			( (EntityInsentient ) nmsEntity ).D().a( path, 1.0 );
		    	}
		    }
		}, 1l * TUMaths.rollRange( 0, 40 ) );
	}
	
	@Override
	public void distanceFix(final org.bukkit.entity.LivingEntity lent)
	{
		final AttributeInstance attribute = lent.getAttribute( org.bukkit.attribute.Attribute.GENERIC_FOLLOW_RANGE );
		// Sets the base value, so attribute modifiers still apply on top of 512.
		attribute.setBaseValue(512);
	}
	
	@Override
	public void skeletonFix(final org.bukkit.entity.LivingEntity lent)
	{
		
	}
	
	@Override
	public void sendPlayerActionBar( final Player player, final String string )
	{
		TextComponent text_component = new TextComponent( string );
		player.spigot().sendMessage( ChatMessageType.ACTION_BAR, text_component);
	}
	
	@Override
	public Material getTrimPane()
	{
		return Material.ORANGE_STAINED_GLASS_PANE;
	}
	
	@Override
	public String convertItemStackToJsonRegular(final  org.bukkit.inventory.ItemStack itemStack)
	{
		// asNMSCopy converts a copy, leaving the caller's stack unchanged.
		final net.minecraft.world.item.ItemStack nmsItemStack = CraftItemStack.asNMSCopy(itemStack);
		NBTTagCompound compound = new NBTTagCompound();
		// Saves the item's NBT data into the compound
		compound = nmsItemStack.b(compound);
		
		return( compound.toString() );
	}
	
	@Override
	public org.bukkit.entity.EntityType pigmenType()
	{
		// The constant is resolved by name at run time; valueOf throws IllegalArgumentException if
		// it is absent.
		return( org.bukkit.entity.EntityType.valueOf("ZOMBIFIED_PIGLIN") );
	}
}
