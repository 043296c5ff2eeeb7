/*
 * Implements the version hook against server internals: movement and pathing take the entity's
 * server-side handle and act on it only when that handle is an EntityInsentient, using J().a(x, y,
 * z, 1) to get a PathEntity and then J().a(path, speed) to follow it. Item conversion turns a
 * Bukkit stack into a server stack and prints the compound that b fills. Follow range, action bar
 * text, trim pane and mob type use the plain Bukkit API.
 */
package com.midetra.MinionsAndHunger.Compatibility;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.level.pathfinder.PathEntity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftItemStack;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Version120 extends VersionHook{
	
	public Version120(String version) {
		super(version);
	}

	@Override
	public void minionMove(Location loc, Entity ent) {
		// Entities whose handle is not an EntityInsentient are ignored without any error.
		if (((CraftEntity) ent).getHandle() instanceof EntityInsentient){
			EntityInsentient nmsEntity = (EntityInsentient) ((CraftEntity) ent).getHandle();
			PathEntity path = nmsEntity.J().a(loc.getX(), loc.getY(), loc.getZ(), 1);
			// A null path means no route was found, so nothing is started and the entity keeps its
			// current course.
			if (path != null){
				nmsEntity.J().a(path, 1d);
			}
		}
	}

	@Override
	public void distanceFix(LivingEntity lent) {
		AttributeInstance attribute = lent.getAttribute(Attribute.GENERIC_FOLLOW_RANGE);
		// Raises the base follow range to a fixed 512, whatever it was before.
		attribute.setBaseValue(512);
	}

	@Override
	public void skeletonFix(LivingEntity lent){

		
	}

	@Override
	public void sendPlayerActionBar(Player player, String message) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
		
	}

	@Override
	public Material getTrimPane() {
		return Material.ORANGE_STAINED_GLASS_PANE;
	}

	@Override
	public String convertItemStackToJsonRegular(ItemStack itemStack) {
		// The conversion works on a server-side copy of the stack, so the caller's Bukkit stack is
		// left untouched.
		net.minecraft.world.item.ItemStack nmsItemStack = CraftItemStack.asNMSCopy(itemStack);
		NBTTagCompound compound = new NBTTagCompound();
		compound = nmsItemStack.b(compound);
		return compound.toString();
	}
	
	@Override
	public EntityType pigmenType() {
		// Resolved by name at runtime, so a server whose EntityType lacks this constant throws
		// IllegalArgumentException here.
		return EntityType.valueOf("ZOMBIFIED_PIGLIN");
	}
	
	@Override
	public void pathToTarget(LivingEntity lent, Location target, double speed) {
		if (((CraftEntity) lent).getHandle() instanceof EntityInsentient){
			EntityInsentient nmsEntity = (EntityInsentient) ((CraftEntity) lent).getHandle();
			// Same route request as minionMove, but the speed comes from the caller instead of the
			// fixed 1.
			PathEntity path = nmsEntity.J().a(target.getX(), target.getY(), target.getZ(), 1);
			if (path != null){
				nmsEntity.J().a(path, speed);
			}
		}
	}

	@Override
	public void stopPathing(LivingEntity lent) {
		if (((CraftEntity) lent).getHandle() instanceof EntityInsentient){
			EntityInsentient nmsEntity = (EntityInsentient) ((CraftEntity) lent).getHandle();
			PathEntity path = nmsEntity.J().j();
			// n() is called only when j() returned a non-null path; when j() returns null, nothing
			// is called.
			if (path != null){
				nmsEntity.J().n();
			}
		}
		
	}

}
