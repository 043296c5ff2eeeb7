/*
 * Card entry whose cardEffects summons a slowed farmer villager ally and starts a task that turns
 * sheep from the team's build area into chest loot. The task runs once a second. When its counter
 * passes the TUMaths multiple-of-60 check, it takes the first placed team chest with more than 2
 * free slots and replaces one sheep from the passive mob list with white wool and 1 to 2 mutton.
 * It stops when the game ends, and then also removes the ally. It also stops when the player
 * leaves that game or when the ally dies.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Allies;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Shepherd extends MHCardEntry {

	public Shepherd() {
		super("Merchants & Allies", "Shepherd", "Supply", 3, "Epic",
				" The Sheperd will automatically kill sheeps in your build area and place them inside a placed chest of yours.",
				null, null, 2, null);

		addEffect("Ally");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {

		Location spawnLocation = mPlayer.getPlayer().getLocation();
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity ally = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.VILLAGER);
		ally.setCustomName(ChatColor.AQUA + "" + ChatColor.BOLD + "Shepherd");
		ally.setCustomNameVisible(true);

		mPlayer.getTeam().getTeamsBuildMap().addMapMob(ally);

		ally.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(), "Ally"));
		
		Villager villager = (Villager)ally;
		
		villager.setProfession(Villager.Profession.FARMER);
		
		// 60*60*20 = 72000 ticks, which is one hour at 20 ticks per second; amplifier 2 is
		// Slowness III, with ambient and particles both off.
		villager.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 60*60*20, 2, false, false));

		MASet.enableAllyAI(ally, mPlayer, false, 0, true, false);

		// Captured now so that the task can later tell whether the player has since moved to a
		// different game.
		MHGame game = mPlayer.getGame();

		MASet.enableAllyRespawn(ally, this, card, mPlayer);
		
		new BukkitRunnable() {
			
			int ticks = 0;
			@Override
			public void run() {
				
				if(game.isGameOver()) {
					this.cancel();
					ally.remove();
					return;
					
				}
				
				// Keeps running while the player is still in this game; leaving it cancels it.
				if(mPlayer.inGame() && mPlayer.getGame().equals(game)) {
					
					
					// The counter only advances while the ally is alive, so it counts seconds of
					// life, and a dead ally ends the task without removing anything.
					if(!ally.isDead())
					  ticks+=1;
					else {
						this.cancel();
						return;
					}
					
					if(TUMaths.isMultipleOf(ticks, 60)) {
						
						ArrayList<Entity>list = mPlayer.getTeam().getTeamsBuildMap().getPassiveMobs();
						
						if(list.size()>0) {
							
							ArrayList<Location>cList = mPlayer.getTeam().getTeamsBuildMap().getPlacedBlocks();
							Chest chest = null;
							for(Location cc : cList) {
								if(cc.getBlock().getState() instanceof Chest) {
									Chest c = (Chest)cc.getBlock().getState();
									// Needing more than 2 free slots leaves room for both the wool
									// and the mutton stack.
									if(TUMaths.getfreeSlotCount(c.getInventory())>2) {
										chest = c;
										break;
									}
									
								}
									
							}
							if(chest!=null) {
								
								for(Entity e : list) {
									if(e.getType().equals(EntityType.SHEEP)) {
										
										chest.getInventory().addItem(new ItemStack(Material.WHITE_WOOL));
										chest.getInventory().addItem(new ItemStack(Material.MUTTON, TUMaths.rollRange(1, 2)));
										e.remove();
										// Only one sheep is taken per harvest, and when no
										// suitable chest is found no sheep is touched.
										break;
										
										
									}
									
								}
								
								
								
								
							}
							
							
						}
						
					}
					
						
					
					
					
					
					
				}
				else
					this.cancel();
				
			}
			
		}.runTaskTimer(MHMain.getPlugin(), 20, 20);

	}

}
