/*
 * Fallback hook that relies only on the Bukkit and Spigot API. Follow range, action bar messages,
 * the trim pane and the mob type work as in the server-specific hook. Movement, pathing and
 * stopping do nothing, and item conversion returns null, so any caller has to cope with a missing
 * result.
 */
package com.midetra.MinionsAndHunger.Compatibility;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class VersionBasic extends VersionHook{
	
	public VersionBasic(String version) {
		super(version);
	}

	/**
	 * Left empty, so allies get no routed movement through this hook.
	 */
	@Override
	public void minionMove(Location loc, Entity ent){
	}

	@Override
	public void distanceFix(LivingEntity lent) {
		AttributeInstance attribute = lent.getAttribute(Attribute.GENERIC_FOLLOW_RANGE);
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
		// Callers get null instead of text and must check for it before using the result.
		return null;		
	}

	@Override
	public EntityType pigmenType() {
		// Throws IllegalArgumentException if the running server has no constant with this name.
		return EntityType.valueOf("ZOMBIFIED_PIGLIN");
	}
	
	@Override
	public void pathToTarget(LivingEntity lent, Location target, double speed) {
	}

	@Override
	public void stopPathing(LivingEntity lent) {
	}

}
