/*
 * Runs the per-second game logic for Minions and Hunger matches. Two factory methods build an
 * MHGame from a free or given map set. Several ServerTimeUpdate handlers each walk a copy of the
 * shared mhGames registry, act only on games whose phase is "In Progress", and use event.getTime()
 * with isMultipleOf to run their tasks at different rates. Follow-up effects are queued as Bukkit
 * delayed tasks on the main thread. The static buriedSpiders map holds hidden spider locations per
 * team until a player walks close enough to reveal one.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHGameSecondEvent;
import com.midetra.triggersUtility.ServerTimeUpdate;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.util.Vector;

public class MHGameHandler implements Listener {
	
	/**
	 * Hidden trap spider spots per team; a location is removed when it is revealed, so each spot
	 * spawns at most one spider.
	 */
	public static HashMap<MHTeam, ArrayList<Location>> buriedSpiders = new HashMap<>();
	/**
	 * Every handler loops over a copy of values(), so a game added or removed during a loop does
	 * not break the iteration.
	 */
	public static HashMap<String,MHGame> mhGames = new HashMap<>();
	public static int gameCount = 0;
	/**
	 * These config values are read once when the class is initialised, so later config reloads do
	 * not change them.
	 */
	private static boolean heatSystemEnabled = MHMain.getPlugin().getConfig().getBoolean("Heat System Enabled");
	private static boolean heatSystemHunger = MHMain.getPlugin().getConfig().getBoolean("Hunger From Cold");
	private static int coldDamage = MHMain.getPlugin().getConfig().getInt("Heat System Cold Damage");
	
	/**
	 * Returns null and logs a Ranked or Casual message when MHMapHandler finds no free map set, so
	 * callers must check for null; teamGame only affects which map set is chosen and is not stored
	 * on the game.
	 */
	public static MHGame createMHGame(boolean ranked, boolean teamGame){
		MHMap mapSet = MHMapHandler.getFreeMapSet(ranked, teamGame);
		if (mapSet!=null){
			MHGame game = new MHGame(mapSet);
			game.setRanked(ranked);			
			return game;
		}else{
			String rankedd = "Ranked";
			if (ranked==false) rankedd = "Casual";
			TUMaths.dm("Cannot start a "+rankedd+" game, as there is no open mapset!");
			return null;
		}		
	}
	
	/**
	 * Same as the other factory but takes a chosen map set; the trailing "2" in the log tells the
	 * two null cases apart.
	 */
	public static MHGame createMHGame(boolean ranked, MHMap mapSet){
		if (mapSet!=null){
			MHGame game = new MHGame(mapSet);
			game.setRanked(ranked);			
			return game;
		}else{
			String rankedd = "Ranked";
			if (ranked==false) rankedd = "Casual";
			TUMaths.dm("Cannot start a "+rankedd+" game, as there is no open mapset! 2");
			return null;
		}		
	}
	
	/**
	 * Uses the event time for different rates: pathing every 4th call, siege every call, summoning
	 * and retargeting every 3rd, buried spiders every 3rd and cobweb checks every 2nd.
	 * MHGameSecondEvent fires last.
	 */
	@EventHandler
	public void onSecond2(ServerTimeUpdate event){
		for (MHGame game : new ArrayList<MHGame>(mhGames.values())){
			if (game.getPhase().equals("In Progress")){
				// For example, at time 8 pathing runs and is passed the interval 4.
				if (TUMaths.isMultipleOf(event.getTime(), 4)){
					
					///Minion pathing
					minionTeamPathing(game,4);
				}
				
				minionTeamSiege(game);
				
				if (TUMaths.isMultipleOf(event.getTime(), 3)){
					for (MHTeam team : game.getTeams()){
						for (MHPlayer mhPlayer : team.getTeam()){
							summonMinions(mhPlayer, true);
						}
					}
				}
				
				//force minions to attack hunger players
				if (TUMaths.isMultipleOf(event.getTime(), 3)){
					for (MHTeam team : game.getTeams()){
						for (MHPlayer mhPlayer : team.getTeam()){
							for (MHMinion minion : mhPlayer.getMinions()){
								if (minion.getEntity()!=null && minion.getEntity() instanceof Monster){
									Monster monster = (Monster) minion.getEntity();
									if (monster.getTarget()==null){
										Player target = null;
										// Every idle monster on the team targets the same player:
										// the first enemy in getTeam(true) with a non-null Player.
										for (MHPlayer enemyMHPlayer : game.getOtherTeam(minion.getSummoner().getTeam()).getTeam(true)){
											if (enemyMHPlayer.getPlayer()!=null){
												target = enemyMHPlayer.getPlayer();
												break;
											}
										}
										if (target!=null){											
											// Siege minions, whether marked by card name or by
											// flag, are never given a player target here.
											if (!MHCardIndex.isSiege(minion.getCard().getName().toString()) && minion.isSiege()==false) monster.setTarget(target);
										}
									}
								}
							}
						}
					}
				}
				
				for (MHTeam team : game.getTeams()){
					for (MHPlayer mhPlayer : team.getTeam()){
						for (MHMinion minion : mhPlayer.getMinions()){
							// Rising minions get one full pass with effects now, then three light
							// checks at 5, 10 and 15 ticks. A minion that reaches air between
							// calls gets its gravity back within a quarter second instead of
							// waiting for the next call.
							if (minion.getEntity()!=null && minion.isRising()){
								risingPass(minion, true);								
								for (int i=0;i<3;i++){
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									@Override
									public void run(){
										risingPass(minion, false);
									}
								}, 5L+i*5L);
								}
								
							}
						}
					}
				}
				
				for (MHTeam team : game.getTeams()){
					for (MHPlayer mhPlayer : team.getTeam()){
						for (MHMinion minion : mhPlayer.getMinions()){
							if (minion.getEntity() instanceof LivingEntity){
								LivingEntity lent = (LivingEntity) minion.getEntity();
								// A minion whose eye block is a piston head takes 6 damage on
								// every call of this handler.
								if (lent.getEyeLocation().getBlock().getType().equals(Material.PISTON_HEAD)){
									lent.damage(6);
								}
							}
						}
					}
				}
				
				if (TUMaths.isMultipleOf(event.getTime(), 3)){
					//for each entry in buriedSpiders
					for (MHTeam team : new ArrayList<MHTeam>(buriedSpiders.keySet())){
						//for each location
						for (Location loc : new ArrayList<Location>(buriedSpiders.get(team))){
							//see if a valid target is nearby
							for (Player player : team.getGame().getPlayers()){
								// A player within 4 blocks reveals the spider. The break below
								// stops a second nearby player from spawning another spider at the
								// same spot.
								if (player.getLocation().distance(loc)<=4){									
									buriedSpiders.get(team).remove(loc);
									//if so, reveal the spider at that location and aggro
									MHMinion minion = new MHMinion(MHCardIndex.getDisplayCard("Trap Door Spider", false), team.getTeam().get(0), EntityType.SPIDER, loc, false);
									// The cast assumes the spawned spider entity is a
									// LivingEntity.
									LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
									lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Trap Door Spider");
									lent.setCustomNameVisible(true);
									
									// The spider gets additive boosts of +8 armor, +3 attack
									// damage and +0.11 movement speed.
									AttributeModifier armorModifier = new AttributeModifier(lent.getUniqueId(), "Trap Door Spider", 8.0, AttributeModifier.Operation.ADD_NUMBER);				 
					        		lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(armorModifier);	
									
					        		AttributeModifier attackModifier = new AttributeModifier(lent.getUniqueId(), "Trap Door Spider 2", 3.0, AttributeModifier.Operation.ADD_NUMBER);				 
					        		lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(attackModifier);	
									
					        		AttributeModifier speedModifier = new AttributeModifier(lent.getUniqueId(), "Trap Door Spider 3", 0.11, AttributeModifier.Operation.ADD_NUMBER);				 
					        		lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedModifier);	
									
									player.sendMessage(ChatColor.RED+MHMain.messages.getString("SpiderTrapMessage"));
									player.playSound(player.getLocation(), Sound.ENTITY_ENDER_EYE_DEATH, 1, 1);
									// The revealed spider is registered under the first player of
									// the team opposite the key team.
									team.getGame().getOtherTeam(team).getTeam().get(0).addMinion(minion, 1);
									//each buried spider is revealed only once
									break;
								}
							}						
						}
					}
				}
				
				if (TUMaths.isMultipleOf(event.getTime(), 2)){
					for (MHTeam team : game.getTeams()){
						int corrosiveCount = 0;
						for (MHPlayer mhPlayer : team.getTeam()){
							if (mhPlayer.spellIsActive("Corrosive Web")){
								corrosiveCount++;								
							}
						}						
						for (MHPlayer enemy : team.getGame().getOtherTeam(team).getTeam()){
							if (enemy.getPlayer()!=null && enemy.getPlayer().getLocation().getBlock().getType().equals(Material.COBWEB)){
								if (corrosiveCount>0){
									// Each teammate with Corrosive Web active adds 2 damage. With
									// two active, an enemy standing in cobweb takes 4 damage on
									// every even second.
									double amount = corrosiveCount*2;
									enemy.getPlayer().damage(amount);
								}								
								//wipe out to web in a few seconds
								Block block = enemy.getPlayer().getLocation().getBlock();
								// The web is cleared even when no Corrosive Web is active. The
								// delay is ten ticks times a rollRange(0, 3) roll. The block is
								// checked again at run time because it may have changed in the
								// meantime.
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									@Override
									public void run(){
										if (block.getType().equals(Material.COBWEB)){
											block.setType(Material.AIR);
											block.getWorld().playSound(block.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 0.5f, 0.5f);
										}
									}
									}, 10L*TUMaths.rollRange(0, 3));
							}
						}
					}
				}
				
			}
		}
		
		
		// This runs as a second pass after all of this handler's work, so the phase is checked
		// again and games that left "In Progress" in the first pass get no event.
		for (MHGame game : new ArrayList<MHGame>(mhGames.values())){
			if (game.getPhase().equals("In Progress")){
				Bukkit.getPluginManager().callEvent(new MHGameSecondEvent(game));
			}
		}
	}

	/**
	 * The caller must give a minion with a non-null living entity. Reaching an air block ends the
	 * rise at once. Otherwise only passes with effects count toward a forced finish. Sound and
	 * dirt particles play on every pass with effects, including the one that finishes the rise.
	 */
	private void risingPass(MHMinion minion, boolean includeEffects){
		LivingEntity lent = (LivingEntity) minion.getEntity();
		if (lent.getLocation().getBlock().getType().equals(Material.AIR)){
			lent.setGravity(true);
			minion.setRising(false);
			lent.setVelocity(new Vector());
		}else if (includeEffects){
			minion.setRisingTicks(minion.getRisingTicks()+1);
			// risingTicks goes 1, 2, and so on. On the sixth pass with effects, 6 > 5 teleports
			// the minion to its rising target and ends the rise.
			if (minion.getRisingTicks()>5){
				lent.teleport(minion.getRisingTarget());
				lent.setGravity(true);
				minion.setRising(false);
				lent.setVelocity(new Vector());
			}
			
			Location riseTarget = minion.getRisingTarget().clone();
			riseTarget.setY(riseTarget.getY()+0.1d);
			
			minion.getRisingTarget().getWorld().playSound(minion.getRisingTarget(), Sound.BLOCK_ROOTED_DIRT_BREAK, 1.0f, 0.6f);
			MHParticleHandler.particleCloud2(riseTarget, Particle.BLOCK_CRACK, TUMaths.rollRange(8, 15), false, 0.4D);
			// Two extra sound and particle bursts play at random delays of 1 to 19 ticks, which
			// spreads the effect over about a second.
			for (int i=0;i<2;i++){
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
					@Override
					public void run(){						
						minion.getRisingTarget().getWorld().playSound(riseTarget, Sound.BLOCK_ROOTED_DIRT_BREAK, 1.0f, 0.6f);
						MHParticleHandler.particleCloud2(riseTarget, Particle.BLOCK_CRACK, TUMaths.rollRange(8, 15), false, 0.4D);						
					}
				}, TUMaths.rollRange(1, 19));
			
			}
		}
	}
	
	/**
	 * Every 10th call, for games that are not over, corruption spreads for every team. When a boss
	 * exists, it spreads only for the boss team.
	 */
	@EventHandler
	public void onSecond3(ServerTimeUpdate event){
		for (MHGame game : new ArrayList<MHGame>(mhGames.values())){
			if (game.getPhase().equals("In Progress")){
				if (TUMaths.isMultipleOf(event.getTime(), 10)){
					if (game.isGameOver()==false){
						for (MHTeam team : game.getTeams()){
							if (game.getBoss()==null){
								spreadCorruption(team);
							}else{
								if (team.isBossTeam()){
									spreadCorruption(team);
								}				
							}							
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shows map borders to online in-game players near one, using client-only block changes, so
	 * the world itself is never altered. Blocks sent earlier that are now out of range get their
	 * real block data back before the new red glass set is sent.
	 */
	@EventHandler
	public void onSecond4(ServerTimeUpdate event){
		for (MHPlayer mPlayer : new ArrayList<MHPlayer>(MHCollectionHandler.MHPlayers.values())){
			if (mPlayer.inGame() && mPlayer.getPlayer()!=null){
				Player player = mPlayer.getPlayer();
				MHMap map = MHMapHandler.getMap(player.getLocation());
				if (map!=null && map.nearBorder(player.getLocation())){
					ArrayList<Location> locs = map.getNearbyBorderBlocks(player.getLocation(), 100D);
					
					///clear out old stuff
					for (Location loc : new ArrayList<Location>(mPlayer.getVisibleBorder())){
						// distanceSquared > 100 means more than 10 blocks away. A block 12 blocks
						// away gives 144 and is restored to its real state.
						if (loc.distanceSquared(player.getLocation())>100D){
							player.sendBlockChange(loc, loc.getBlock().getState().getBlockData());
						}
					}
					///set to new stuff
					mPlayer.setVisibleBorder(locs);
					for (Location loc : new ArrayList<Location>(locs)){
						player.sendBlockChange(loc, Material.RED_STAINED_GLASS.createBlockData());
					}
				}else if (!mPlayer.getVisibleBorder().isEmpty()){
					for (Location loc : new ArrayList<Location>(mPlayer.getVisibleBorder())){
						player.sendBlockChange(loc, loc.getBlock().getState().getBlockData());
					}
					mPlayer.setVisibleBorder(new ArrayList<Location>());
				}
			}
		}
	}
	
	/**
	 * Boss games run their boss update, then hand processing, then boss map minion updates on
	 * every call, in that order.
	 */
	@EventHandler
	public void onSecond5(ServerTimeUpdate event){
		for (MHGame game : new ArrayList<MHGame>(mhGames.values())){
			if (game.getPhase().equals("In Progress") && game.getBoss()!=null){
				game.getBoss().updateBoss();
				game.getBoss().bossProccessHand();
				game.getBoss().getBossMap().updateMinions();
			}
		}
	}
	
	/**
	 * Visual and sound effects only, and skipped entirely when particles are disabled in
	 * MHParticleHandler.
	 */
	@EventHandler
	public void onSecond6(ServerTimeUpdate event){
		
		if (MHParticleHandler.particlesEnabled==true){
		
			for (MHGame game : new ArrayList<MHGame>(mhGames.values())){
				if (game.getPhase().equals("In Progress")){
					for (MHTeam team : game.getTeams()){
						for (Location rift : team.getTeamsMinionMap().getOpenRifts()){
							MHParticleHandler.particlePortal(rift, team.getTeamsMinionMap().getSpawn(), 3);
							if (TUMaths.isMultipleOf(event.getTime(), 5)){
								rift.getWorld().playSound(rift, Sound.AMBIENT_NETHER_WASTES_ADDITIONS, SoundCategory.BLOCKS, 0.5f, 1.0f);
							}
						}
						if (TUMaths.isMultipleOf(event.getTime(), 8)){
							ArrayList<Location> corrupted = team.getTeamsMinionMap().getCorruptedBlocks();
							// Puffs equal 10% of the corrupted blocks, rounded down, so fewer than
							// 10 blocks give none. Picks are random and can repeat. With 250
							// blocks, 25 puffs start at 0 to 240 ticks plus 0 to 40 ticks of
							// jitter. From the 31st puff on, the base delay is capped at 300.
							for (int i=0;i<(int) Math.floor(corrupted.size()*0.1D);i++){
								long delay = i*10;
								if (delay>300l){
									delay = 300l;
								}
								Location corr = corrupted.get(TUMaths.rollRange(0, corrupted.size()-1)).clone();
								corr.setY(corr.getY()+2);
								
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									@Override
									public void run(){
										MHParticleHandler.particleCloud(corr, Particle.SMOKE_NORMAL, 3, true, 2D);
									}
									}, delay+TUMaths.rollRange(0, 40));																	
							}
						}
					}
					if (TUMaths.isMultipleOf(event.getTime(), 8)){
						for (Player player : game.getPlayers()){
							// Plays for players whose block below has a material name containing
							// "NETHER", such as netherrack.
							if (player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().toString().contains("NETHER")){
								player.playSound(player.getLocation(), Sound.AMBIENT_BASALT_DELTAS_ADDITIONS, SoundCategory.BLOCKS, 1, 1);
							}
						}
					}
				}
			}
		}
		
	}
	
	@EventHandler
	public void onSecond7(ServerTimeUpdate event){
		//every 0.75 min, check if a corruption beast should appear for each team
		if (TUMaths.isMultipleOf(event.getTime(), 45)){
			for (MHGame game : new ArrayList<MHGame>(mhGames.values())){
				if (game.getPhase().equals("In Progress")){
					for (MHTeam team : game.getTeams()){
						int size = team.getTeamsMinionMap().getCorruptedBlocks().size();
						// size/100 is integer division, so 350 blocks give 3. Each active Rift
						// Plague adds 5, so one plague makes the chance 8. A beast appears only
						// when the chance is above 1 and at least the roll.
						int chance = (int) Math.floor(size/100);
						for (MHPlayer mPlayer : team.getTeam()){
							chance += mPlayer.getActiveSpellCount("Rift Plague")*5;
						}
						if (chance>1 && chance>=TUMaths.rollRange(0, 99)){
							team.getTeamsMinionMap().getRandomCorruption().clone();
							
							summonCorruptionBeast(team, null);
							
						}
					}
				}
			}
		}
		
		//check for corrupted blocks eating food
		for (MHGame game : new ArrayList<MHGame>(mhGames.values())){
			if (game.getPhase().equals("In Progress")){
				for (Player player : game.getPlayers()){
					MHMap map = MHMapHandler.getMap(player.getLocation());
					if (map!=null && map.getCorruptedBlocks().contains(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation()) 
							&& TUMaths.rollRange(0, 99)<=5){
						int food = player.getFoodLevel();
						if (food>2){
							player.setFoodLevel(player.getFoodLevel()-2);
							MHCollectionHandler.getMHPlayer(player).sendMessage("The corruption is spreading to your body, you feel yourself beggining to starve!");
						}
					}
				}
			}
		}
		
	}
	
	private static HashMap<UUID, HashSet<Location>> buildingViewer = new HashMap<>();
	
}
