/*
 * Draws particle effects for golden cards, minions of certain tribes, siege cards and the map
 * portal. Effects are built from particleCloud, which scatters single particles around a point,
 * and from circle and ellipse point sets; a shared tick counter started by startTimer turns the
 * circle points as it changes. Each effect method other than the clouds and the circle does
 * nothing when the config flag is false.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class MHParticleHandler {

	/**
	 * Read once when the class is first loaded, so a later config change is not picked up by this
	 * field.
	 */
	public static boolean particlesEnabled = MHMain.getPlugin().getConfig().getBoolean("Allow Golden Effects");
	
	/**
	 * Goes up by one each server tick and wraps to 0 after passing 90, so it stays within 0 to 90;
	 * getCircle adds it to each angle in radians.
	 */
	public static int timer = 0;
	public static void startTimer() {
		if(particlesEnabled) {
			
			
			BukkitRunnable runnable = new BukkitRunnable() {
				 @Override
				 public void run() {
					 timer++;
					 if(timer > 90) {timer = 0;}
				 }
			 };
			 runnable.runTaskTimer(MHMain.getPlugin(), 1L, 1L);
		}
	}
	
	public static void particleCloud(Location center, Particle particle, int amount, boolean y, double offset) {
		for(int i=0; i<amount; i++) {
			// Works on a clone so the caller's location is unchanged; each particle is offset by
			// TUMaths.rollRange between minus and plus offset on x and z, and on y only when y is
			// true.
			Location loc = center.clone();
			loc.setX(loc.getX() + TUMaths.rollRange(-offset, offset));
			loc.setZ(loc.getZ() + TUMaths.rollRange(-offset, offset));
			if(y) {
				loc.setY(loc.getY() + TUMaths.rollRange(-offset, offset));
			}
			
			center.getWorld().spawnParticle(particle, loc, 1, 0, 0, 0, 0.003);
		}
	}
	
	public static void particleCloud2(Location center, Particle particle, int amount, boolean y, double offset) {
		for(int i=0; i<amount; i++) {
			Location loc = center.clone();
			loc.setX(loc.getX() + TUMaths.rollRange(-offset, offset));
			loc.setZ(loc.getZ() + TUMaths.rollRange(-offset, offset));
			if(y) {
				loc.setY(loc.getY() + TUMaths.rollRange(-offset, offset));
			}
			// Same as particleCloud but passes dirt block data, for particle types that take block
			// data.
			center.getWorld().spawnParticle(particle, loc, 1, 0, 0, 0, 0.003, Bukkit.createBlockData(Material.DIRT));
		}
	}
	
	public static void particleCircle(Particle particle, Location center, double radius) {
		// Only two points, opposite each other, since amount 2 gives a step of pi.
		for(Location point : getCircle(center, radius, 2)) {
			center.getWorld().spawnParticle(particle, point, 1, 0, 0, 0, 10.0);

		}
	}
	
	private static ArrayList<Location> getCircle(Location center, double radius, int amount) {
		World world = center.getWorld();
		double increment = (2 * Math.PI) / amount;
		ArrayList<Location> locations = new ArrayList<Location>();
		for(int i = 0; i < amount; i++) {
			// Example with radius 1 and timer 0: the points are (x+1, z) and (x-1, z); as timer
			// changes by one each tick, the pair turns by one radian.
			double angle = i * increment + timer;
			double x = center.getX() + (radius * Math.cos(angle));
			double z = center.getZ() + (radius * Math.sin(angle));
			locations.add(new Location(world, x, center.getY(), z));
		}
		return locations;
	}
	
	public static void addMinionParticles(MHMinion minion) {
		if(particlesEnabled && minion != null && minion.getCard().isGolden() && minion.getEntity() != null) {
			// Runs each tick for as long as the minion has an entity: ticks while the entity is
			// dead are skipped, and the task cancels itself once getEntity returns null.
			BukkitRunnable runnable = new BukkitRunnable() {
				 @Override
				 public void run() {
					 if(minion != null) {
						 if(minion.getEntity() != null) {
							 if(!minion.getEntity().isDead()) {
								 handleMinionParticles(minion);								 
							 }							 
						 }else {
							 this.cancel();
						 }
					 }
				 }
			};
			runnable.runTaskTimer(MHMain.getPlugin(), 1L, 1L);
		}		
	}
	
	public static void handleMinionParticles(MHMinion minion) {
		if(particlesEnabled) {
			// The height shifts below are applied to the same location and add up; a Witch or
			// Nether minion that is also a siege card gets +1 and then +1, so its flame cloud sits
			// 2 above the entity.
			Location loc = minion.getEntity().getLocation();
			if(minion.getCard().getCardTribe() != null) {
				if(minion.getCard().getCardTribe().equals("Zombie")) {
					loc.setY(loc.getY()+0.5);
					particleCloud(loc, Particle.SMOKE_NORMAL, 10, true, 0.75);
				}
				if(minion.getCard().getCardTribe().equals("Spider")) {
					particleCloud(loc, Particle.VILLAGER_HAPPY, 1, false, 0.75);
				}		
				if(minion.getCard().getCardTribe().equals("Skeleton")) {
					loc.setY(loc.getY()+1);
					particleCloud(loc, Particle.CRIT_MAGIC, 3, true, 0.5);
				}	
				if(minion.getCard().getCardTribe().equals("Witch") || minion.getCard().getCardTribe().equals("Nether")) {
					loc.setY(loc.getY()+1);
					particleCloud(loc, Particle.DRIP_LAVA, 1, true, 1.0);
				}		
			}
	
			if(MHCardIndex.isSiege(minion.getCard().getName())){
				loc.setY(loc.getY()+1);
				particleCloud(loc, Particle.FLAME, 1, true, 1.0);
			}		
		}
	}

	public static void handleCardParticles(Player player, MHCard card) {
		// Only golden cards of type Spell or Supply produce particles, placed 2 blocks above the
		// player.
		if(particlesEnabled && card.isGolden()) {
			Location loc = player.getLocation();
			if(card.getType().equals("Spell")) {
				loc.setY(loc.getY()+2);
				particleCloud(loc, Particle.FLASH, 1, false, 1.0);
				particleCloud(loc, Particle.FIREWORKS_SPARK, 30, true, 1.0);
			}
			if(card.getType().equals("Supply")) {
				loc.setY(loc.getY()+2);
				particleCloud(loc, Particle.FIREWORKS_SPARK, 30, false, 1.0);
				particleCloud(loc, Particle.CAMPFIRE_COSY_SMOKE, 30, true, 1.0);
			}		
		}
	}
	
	public static void particlePortal(Location riftLoc, Location mapSpawn, int yShift) {
		if(particlesEnabled) {
			double cylRadius = 2;
			double portalSize = 1;
			//angle step between portal points
			double inc = Math.PI/26;
			// 52 steps of pi/26 cover one full turn, tracing an ellipse 4 blocks tall (y radius 2)
			// and 2 wide (z radius 1) in the local y-z plane.
			for(int i=0; i<52; i++) {
				Location loc2 = riftLoc.clone();
				loc2.setY(loc2.getY() + yShift);
				double angle = i * inc;
								
				double y = cylRadius * Math.sin(angle);
				double z = portalSize * Math.cos(angle);
				
				Vector v = new Vector(0, y, z);				
				Location origin = loc2.clone();
				Location target = mapSpawn.toVector().toLocation(loc2.getWorld());
				
				// Pointing the shifted rift location at the map spawn, taken in the rift's world,
				// gives a yaw; that yaw less 90 degrees is the turn applied to every ellipse
				// point.
				origin.setDirection(target.subtract(origin).toVector());
				
				float yaw = origin.getYaw() - 90;
				
				rotateAroundAxisY(v, yaw);
				loc2.add(v);
				
				loc2.getWorld().spawnParticle(Particle.PORTAL, loc2, 3, 0, 0, 0, 0.0003);
			}
			// The ash and flame clouds are drawn once per call around the same shifted center.
			Location cloudloc = riftLoc.clone();
			cloudloc.setY(cloudloc.getY() + yShift);
			particleCloud(cloudloc, Particle.ASH, 20, true, 2);
			particleCloud(cloudloc, Particle.FLAME, 5, true, 1);
		}
	}
	
	private static Vector rotateAroundAxisY(Vector v, double angle) {
		// The angle is in degrees and is negated before the y-axis rotation; v is changed in
		// place, which is why particlePortal can ignore the return value. Example: v = (0, y, 1)
		// with angle 90 becomes (-1, y, 0).
		angle = -angle;
		angle = Math.toRadians(angle);
		double cos = Math.cos(angle), sin = Math.sin(angle);
        double x = v.getX() * cos + v.getZ() * sin;
        double z = v.getX() * -sin + v.getZ() * cos;
        return v.setX(x).setZ(z);
    }
}
