/*
 * Field spell whose static sharePain hook splits damage that a minion deals to an in-game player.
 * closestAlly finds the nearest Ally-marked mob on that player's team build map, and that mob
 * receives the other half of the damage.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHCollectionHandler;
import com.midetra.MinionsAndHunger.MHMinion;
import com.midetra.MinionsAndHunger.MHPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class SharedPain extends MHCardEntry
{
	public SharedPain()
	{
		super("Merchants & Allies", "Shared Pain", "Spell", 1, "Legendary", "The damage you take is cut and half, the other half is sent to the nearest ally.", null, null, 1, null);
		setFieldSpell(true);
	}
	
	public static void sharePain(EntityDamageByEntityEvent event)
	{
		if(event.getEntity().getType().equals(EntityType.PLAYER)) {
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player)event.getEntity());
			MHMinion minion = MHMinion.getMHMinion(event.getDamager());
			// The event changes only if a known minion is the damager, the player is registered
			// and in a game, and an ally exists; otherwise it is left untouched.
			if(minion != null) {
				if(mPlayer!= null && mPlayer.inGame()) {
					Entity closestAlly = closestAlly(mPlayer);
					if(closestAlly != null) {
						LivingEntity lent = (LivingEntity)closestAlly;
						// For an 8-damage hit, the player takes 4 and the ally is dealt 4
						// directly.
						double half = event.getDamage() / 2.0;
						event.setDamage(half);
						lent.damage(half);
					}
				}
			}
		}
	}
	
	private static Entity closestAlly(MHPlayer mPlayer)
	{
		Entity entity = null;
		Location loc = mPlayer.getPlayer().getLocation();
		for(Entity ent : mPlayer.getTeam().getTeamsBuildMap().getMapMobs()) {
			if(ent.hasMetadata("Ally")) {
				if(entity == null) {
					entity = ent;
				}
				else if (ent.getLocation().distanceSquared(loc) < entity.getLocation().distanceSquared(loc)) {
					entity = ent;
				}
			}
		}
		return entity;
	}
}
