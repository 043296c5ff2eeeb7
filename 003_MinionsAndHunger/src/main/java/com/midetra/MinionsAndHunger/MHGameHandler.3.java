/*
 * Drives every running game once per second from a ServerTimeUpdate event, as a Bukkit Listener.
 * Each game in the shared mhGames map is moved through the phases Lobby, Countdown, In Progress
 * and End Phase by timers stored on the game. While a game is in progress, the handler updates
 * each player's display, applies the periodic heat decay or warming, and refreshes boss bars.
 * Phase checks are separate ifs, not else-ifs, so a phase set earlier in the method is acted on
 * later in the same second.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHGainHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseHeatEvent;
import com.midetra.triggersUtility.ServerTimeUpdate;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Holds the games and the heat settings read from config that the per-second tick uses, with the
 * tick as its only event handler.
 */
public class MHGameHandler implements Listener {
	
// Vars
		//Active games
		public static HashMap<String, MHGame> mhGames = new HashMap<String, MHGame>();

		/**
		 * These three static settings are read once, when the class loads, so config edits after
		 * that are not seen until reload, unlike the interval read on every tick below.
		 */
		private static boolean heatSystemEnabled = MHMain.getPlugin().getConfig().getBoolean("Heat System Enabled");
		private static boolean heatSystemHunger = MHMain.getPlugin().getConfig().getBoolean("Hunger From Cold");
		private static int coldDamage = MHMain.getPlugin().getConfig().getInt("Heat System Cold Damage");
		
// Events	
		@EventHandler
		public void onSecond(ServerTimeUpdate event) {
			
			// An interval of -1 turns off the per-player save check; any other value lets each
			// player's saveCheck run every second.
			if(MHMain.getPlugin().getConfig().getInt("Collection Saving Interval") != -1) {
				// Iterates over a copy of the values so the backing map can change during the loop
				// without disturbing iteration.
				for(MHPlayer player : new ArrayList<MHPlayer>(MHCollectionHandler.MHPlayers.values())) {
					player.saveCheck();
				}
			}
			
			// Same snapshot approach for games, since ending a game or players leaving may alter
			// the shared collections while this loop runs.
			for(MHGame game : new ArrayList<MHGame>(mhGames.values())) {
				
					if(game.getPhase().equals("Lobby")) {
						Integer team1 = game.getTeam("Red Team").getTeam().size();
						Integer team2 = game.getOtherTeam(game.getTeam("Red Team")).getTeam().size();
						if(team1 >= 1 && team2 >= 1) {
							// Because the Countdown block follows as a separate if, the start
							// timer is already decremented in the same second the phase switches.
							game.setPhase("Countdown");
						}
					}
					
					if(game.getPhase().equals("Countdown")) {
						Integer team1 = game.getTeam("Red Team").getTeam().size();
						Integer team2 = game.getOtherTeam(game.getTeam("Red Team")).getTeam().size();
						
						// If either count is zero, the lobby is reset and marked over, and every
						// team member is sent out with the "Failed Start" reason.
						if(team1 == 0 || team2 == 0) {
							game.sendGameMessage("Game could not be created as the other team no longer has players!", Sound.BLOCK_DISPENSER_LAUNCH);
							game.setPhase("Lobby");
							game.setGameOver(true);
							for(MHTeam team : game.getTeams()) {
								for(MHPlayer mPlayer : team.getTeam()) {
									mPlayer.leaveGame("Failed Start", false);
								}
							}	
							continue;
						}
						
						// Counts down one per second; the announcements below compare against the
						// value after this decrement.
						game.setStartTimer(game.getStartTimer() -1);
						
						if(game.getStartTimer() == 15) {
							game.sendGameMessage("Game starting in 15 seconds....", Sound.BLOCK_DISPENSER_FAIL);
							for(MHTeam team : game.getTeams()) {
								for(MHPlayer mPlayer : team.getTeam()) {
									// An op player in debug mode cuts the wait from 15 to 3; the
									// break only leaves the inner loop, so other teams are still
									// scanned, which sets the same value.
									if(mPlayer.inDebug() && mPlayer.getPlayer().isOp()) {
										game.setStartTimer(3);
										break;
									}
								}
							}
						}
						
						if(game.getStartTimer() == 10) {
							game.sendGameMessage("Game starting in 10 seconds....", Sound.BLOCK_DISPENSER_FAIL);
						}
						
						// Also fires on the second the debug shortcut sets 3, so "Game starting in
						// 3...." is sent straight after the 15-second notice.
						if(game.getStartTimer() <= 5) {
							game.sendGameMessage("Game starting in " + game.getStartTimer() + "....", Sound.BLOCK_DISPENSER_FAIL);
						}
						
						if(game.getStartTimer() <= 0) {
							// Reached only when the timer has gone below zero; players are sent
							// out with an error message and the map and phase are logged before
							// the start still goes ahead.
							if(game.getStartTimer() <= -1) {
								//Throw t6 error, game start is neg;
								TUMaths.dm("Critical Error, game timer is negative. Throwing T6 Log");
								TUMaths.dm("------------");
								for(Player player : game.getPlayers()) {	
									MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(player);
									mPlayer.leaveGame("Error", false);
									mPlayer.sendMessage("There was a critical error, your lobby has been aborted please inform an admin.");
								}
								
								if(game.getMapSet() != null) {
									TUMaths.dm("Map: " + game.getMapSet().getName());
									TUMaths.dm("Phase: " + game.getPhase());
								}else {
									TUMaths.dm("Map: none");
								}
							}
							game.startGame();
							// Set after startGame, so the In Progress blocks below run in this
							// same second and take the first second off the round timer at once.
							game.setPhase("In Progress");
						}
						
					}
				
					if(game.getPhase().equals("End Phase")) {
						if(game.getPlayers().size() <= 0) {
							// With nobody left, the end timer is forced to zero so the game closes
							// this second instead of waiting.
							game.setEndTimer(0);
						}
						
						// Announced once, at 20 seconds left, which matches the "close in 20
						// seconds" text.
						if(game.getEndTimer() == 20) {
							String winnerText = null;
							if(game.getPlayers().size() == 1) {
								winnerText = game.getPlayers().get(0).getName();
							}
							if(game.getPlayers().size() == 2) {
								winnerText = game.getPlayers().get(0).getName() +  " & " + game.getPlayers().get(1).getName();
							}
							// For three or more names, the counter left picks the separator: with
							// A, B, C it yields "A, " then "B & " then "C", giving "A, B & C".
							if(game.getPlayers().size() >= 3) {
								int left = game.getPlayers().size();
								winnerText = "";
								for(Player player : game.getPlayers()) {
									if(left > 1) {
										if(left != 2) {
											winnerText = winnerText + player.getName() + ", ";
										}else {
											winnerText = winnerText + player.getName() + " & ";
										}
									}else {
										winnerText = winnerText + player.getName();
									}
									left--;
								}
							}
							
							// A boss map with no remaining players names the boss profile as
							// winner; otherwise winnerText stays null and "null won the game!" is
							// sent.
							if(game.getMapSet().isBossMap() && winnerText == null) {
								winnerText = game.getBoss().getProfile();
							}
							
							game.sendGameMessage(winnerText + " won the game! This game will close in 20 seconds!",Sound.UI_TOAST_CHALLENGE_COMPLETE);
						}
						
						if(game.getEndTimer() <= 0) {
							// endGame receives the reason "End Phase Complete", and the loop
							// moves to the next game at once, so the later end-phase steps are skipped.
							endGame(game, "End Phase Complete");
							continue;
						}
						
						// Every fourth second, a random remaining player and a random one of
						// twelve stats from their current game record are shown to the game as a
						// title.
						if(TUMaths.isMultipleOf(game.getEndTimer(), 4) && game.getPlayers().size() > 0) {
							Player player = game.getPlayers().get(TUMaths.rollRange(0, game.getPlayers().size() -1));
							MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(player);
							MHGameRecord record = mPlayer.getCurrentRecord();
							
							String focus = "";
							String value = "";
							
							switch(TUMaths.rollRange(1, 12)) {
							case 1:
								focus = "Minions Killed";
								value = record.getMinionsKilled() + "";
								break;
							case 2:
								focus = "Damage Dealt";
								value = TUMaths.roundDouble(record.getDamageDealt(),2) + "";
								break;
							case 3:
								focus = "Mana Spent";
								value = record.getSpentMana() + "";
								break;
							case 4:
								focus = "Animals Killed";
								value = record.getAnimalsKilled() + "";
								break;
							case 5:
								focus = "Hunger Gained";
								value = record.getHungerGained() + "";
								break;
							case 6:
								focus = "Cards Played";
								value = record.cardsPlayed() + "";
								break;
							case 7:
								focus = "Average Rarity";
								value = record.getAverageRarity() + "";
								break;
							case 8:
								focus = "Damage Taken";
								value = record.getDamageTaken() + "";
								break;
							case 9:
								focus = "Minion Damage Dealt";
								value = record.getMinionDamageDelt() + "";
								break;
							case 10:
								focus = "Minions Summoned";
								value = record.getMinionsSummoned() + "";
								break;
							case 11:
								focus = "Damage Taken";
								value = record.getDamageTaken() + "";
								break;
							case 12:
								focus = "Ores Gathered";
								value = record.getResource("ORE") + "";
								break;
							}
							
							// Every case sets focus, so the title is sent whenever a case matched.
							if(!focus.equals("")) {
								
								game.sendTitleMessage("" + ChatColor.DARK_AQUA + ChatColor.BOLD + focus + ": " + ChatColor.WHITE + ChatColor.BOLD + value, ChatColor.GOLD +  player.getName(), null);
							}
						}
						
						game.setEndTimer(game.getEndTimer()-1);
					}
				
				
				
					// The round timer drops one per second only while the game is in progress and
					// not flagged over.
					if(game.getPhase().equals("In Progress") && !game.isGameOver()) {
						
						game.setRoundTimer(game.getRoundTimer()-1);
					}
					
					if(game.getPhase().equals("In Progress") && !game.isGameOver())  {
						
						// With 20 seconds left in a round, players who keep the card reminder
						// setting on and still have a playable card get a message and an anvil
						// sound.
						if(game.getRoundTimer() == 20) {
							for(MHTeam team : game.getTeams()) {
								for(MHPlayer player : team.getTeam()) {
									if(player.getSetting("Card Reminder Setting")) {
										if(player.hasPlayableCard()) {
											player.sendMessage("You have a enough mana to play cards still!");
											player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_ANVIL_PLACE, 1, 1);
										}
									}
								}
							}
						}
						
						if(game.getRound() == 0) {
							for(MHTeam team : game.getTeams()) {
								for(MHPlayer player : team.getTeam()) {
									if(player.getSetting("Tips Setting")) {
										
										boolean hasExperience = false;
										
										// Experience is the total of casual games, wins and
										// losses; with three or more, the first-round tips below
										// are not sent.
										int games = player.getCasualGames() + player.getWins() + player.getLosses();
										
										if(games > 2) {
											hasExperience = true;
										}
										
										if(!hasExperience) {
											// Tips are keyed to exact round-timer values, so each
											// one fires once per first round, at 115, 75, 30 and 5
											// seconds left.
											if(game.getRoundTimer() == 115) {
												player.sendMessage("You should focus on getting a torch down before you get to cold!");
												player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
											}
											
											
											if(game.getRoundTimer() == 75) {
												player.sendMessage("Don't forget to place a furnace & a crafting table!");
												player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
											}
											
											
											if(game.getRoundTimer() == 30) {
												player.sendMessage("You may want spot some animals to kill now or later.");
												player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
											}
											
											
											if(game.getRoundTimer() == 5) {
												player.sendMessage("Consider making a sword at the start of the next round even if it is made of wood!");
												player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
											}
										}
									}
								}
							}
						}
						
						// Every tenth server second, players with tips on and heat of 50 or less
						// are warned.
						if(TUMaths.isMultipleOf(event.getTime(), 10)) {
							for(MHTeam team : game.getTeams()) {
								for(MHPlayer player : team.getTeam()) {
									if(player.getSetting("Tips Setting")) {
										if(player.getHeat() <= 50) {
											player.sendMessage("Your heat is getting low! Don't let it go below 25! Warm up in your build area!");
											player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
										}
									}
								}
							}
						}
					}
					
					if(game.getPhase().equals("In Progress")) {
						
						//Update display for each player
						for(MHTeam team : game.getTeams()) {
							for(MHPlayer player : team.getTeam()) {
								// A missing or offline player is skipped so updateMHDisplay is
								// only given an online Player.
								if(player.getPlayer() != null && player.getPlayer().isOnline()) {
									updateMHDisplay(player.getPlayer());
								}
							}
						}	
						
						if(heatSystemEnabled) {
							//HEAT SYSTEM
							if(TUMaths.isMultipleOf(event.getTime(), 3)) {
								// Heat is only recalculated every third server second, so each
								// loss or gain below applies per three seconds.
								int allHeatDecay = 0;
								
								// Extra cold per team comes from opponents' Blizzard effects;
								// every team starts at zero so the later get never returns null
								// for a game team.
								HashMap<MHTeam,Integer> additionalCold = new HashMap<MHTeam,Integer>();
								
								for(MHTeam team : game.getTeams()) {
									additionalCold.put(team, 0);
								}
								
								for(MHTeam team : game.getTeams()) {
									for(MHPlayer mhPlayer : team.getTeam()) {
										int count = mhPlayer.getActiveSpellCount("Crippling Cold");
										if(count > 0) {
											// Each player with at least one Crippling Cold adds 2
											// and each with Winter Is Here adds 5 to a decay
											// shared by everyone in the game, both teams included.
											allHeatDecay = allHeatDecay + 2;
										}
										if(mhPlayer.getActiveSpell("Winter Is Here") != null) {
											allHeatDecay = allHeatDecay + 5;
										}
										int turns = mhPlayer.getGame().getRound();
										if(mhPlayer.turnHasSpellEffect("Blizzard", turns)) {
											MHTeam opponent = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam());
											// A Blizzard active this round adds 5 cold to the
											// opposing team only.
											additionalCold.put(opponent, additionalCold.get(opponent) + 5);
										}
									}
								}
								
								// Integer division adds one point per five rounds: round 12 adds
								// 12/5 = 2, and Math.floor has nothing left to remove.
								allHeatDecay = (int) (allHeatDecay + Math.floor(game.getRound()/5));
								
								for(MHTeam team : game.getTeams()) {
									for(MHPlayer mhPlayer : team.getTeam()) {
										int heatDecay = allHeatDecay;
										Player player = mhPlayer.getPlayer();
										// Decay grows with the run of consecutive cold steps: 18
										// cold steps give 3 extra, halved to 1 during round 0.
										int decayExpo = mhPlayer.getTicksGettingCold() / 6;
										if(game.getRound() == 0) {
											decayExpo = decayExpo / 2;
										}
										if(player != null) {
											
											int lightLevel = player.getLocation().getBlock().getLightFromBlocks();
											// Despite its name, inBaseArea is true when the player
											// is outside the team's build map area.
											boolean inBaseArea = !mhPlayer.getTeam().getTeamsBuildMap().inBuildArea(player.getLocation());
											// Only a light level above 5 inside the build area
											// reaches the warming branch; outside the build area,
											// or at light 5 or less, the player goes to the
											// lantern or decay branch.
											if(lightLevel > 5 && !inBaseArea) {
												if(lightLevel >= 8) {
													if(mhPlayer.getTeam().getTeamsBuildMap().inBuildArea(player.getLocation())) {
														mhPlayer.setWarmingUp(true);
														mhPlayer.setTicksGettingCold(0);
														int heatGain = 5;
														Location lantern = mhPlayer.getTeam().getTeamsBuildMap().getClosestLantern(player);
														if(lantern != null) {
															// Standing within 4 blocks of the team's closest
															// lantern raises the gain from 5 to 8; heat 95 plus
															// 8 is capped at 100.
															if(lantern.distance(player.getLocation()) <= 4) {
																heatGain = 8;
															}
														}
														int newHeat = mhPlayer.getHeat() + heatGain;
														if(newHeat >= 100) {newHeat = 100;}
														MHGainHeatEvent gainHeatEvent = new MHGainHeatEvent(mhPlayer, mhPlayer.getHeat(), newHeat);
														// The heat applied is whatever the event's
														// getNewHeat returns after dispatch, not newHeat
														// directly.
														Bukkit.getPluginManager().callEvent(gainHeatEvent);
														mhPlayer.setHeat(gainHeatEvent.getNewHeat());
													}else {
														// Inside the build area at light 6 or 7 nothing
														// happens, since this branch needs light of at least
														// 8 and, as this path is only reached inside the
														// area, the else here is not taken.
														int newHeat = mhPlayer.getHeat() - heatDecay;
														if(newHeat <= 0) {newHeat = 0;}
														MHLoseHeatEvent lossHeatEvent = new MHLoseHeatEvent(mhPlayer, mhPlayer.getHeat(), newHeat);
														Bukkit.getPluginManager().callEvent(lossHeatEvent);
														mhPlayer.setHeat(lossHeatEvent.getNewHeat());
														mhPlayer.setWarmingUp(false);
														mhPlayer.setTicksGettingCold(mhPlayer.getTicksGettingCold() + 1);
													}	
												}
											}else {
												//Check lantern in the off hand
												if(mhPlayer.getLanternHeat() > 0 && player.getInventory().getItemInOffHand().toString().contains("LANTERN")) {
													//Lantern heat is spent instead of the player's heat
													if(inBaseArea) {
														// Holding a lantern in the off hand with lantern
														// heat left spends lantern heat instead: 3 while
														// inBaseArea is true, otherwise 5, and the player's
														// heat and cold counter stay as they are.
														mhPlayer.setLanternHeat(mhPlayer.getLanternHeat() - 3);
													}else {
														mhPlayer.setLanternHeat(mhPlayer.getLanternHeat() - 5);
													}
													
												}else {
													//Decay
													if(decayExpo > 10) {decayExpo = 10;}
													// The cold-step bonus is first capped so anything
													// above 10 becomes 10: 66 steps give 11, reduced to
													// 10, while exactly 10 is kept.
													heatDecay = heatDecay + decayExpo + additionalCold.get(mhPlayer.getTeam());
													int newHeat = mhPlayer.getHeat() - heatDecay;
													if(newHeat <= 0) {newHeat = 0;}
													MHLoseHeatEvent lossHeatEvent = new MHLoseHeatEvent(mhPlayer, mhPlayer.getHeat(), newHeat);
													Bukkit.getPluginManager().callEvent(lossHeatEvent);
													mhPlayer.setHeat(lossHeatEvent.getNewHeat());
													mhPlayer.setWarmingUp(false);
													mhPlayer.setTicksGettingCold(mhPlayer.getTicksGettingCold() + 1);
												}
											}
											
											//Cold punishment chance grows as heat drops
											if(mhPlayer.getHeat() <= 25 && !mhPlayer.isWarmingUp()) {
												// Below 26 heat while not warming, punishment chance
												// is 100 minus three times heat: 25 heat gives 25,
												// 10 heat gives 70, 0 heat gives 100 against a roll
												// of 0 to 100.
												double chance = 100 - (mhPlayer.getHeat() * 3);
												
												if(TUMaths.rollRange(0, 100) <= chance) {
													//AT 0 heat, should be 100% 
													if(heatSystemHunger) {
														if(TUMaths.rollRange(0, 1) == 0) {
															player.damage(coldDamage);
															player.sendMessage(ChatColor.RED + MHMain.messages.getString("ColdDamageMessage"));
														}else {
															player.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 80, 0));
															player.sendMessage(ChatColor.RED + MHMain.messages.getString("ColdHungerMessage"));
														}
													}else {
														player.damage(coldDamage);
														player.sendMessage(ChatColor.RED + MHMain.messages.getString("ColdDamageMessage"));
													}
												}
											}
											
											
											
										}else {
											//Offline / dead
											if(mhPlayer.isBoss()) {
												//BOSS TICK COLD
												mhPlayer.getGame().getBoss().tickHeat();
											}
										}
									}
								}
							}
						}
						
						//Update bossbar
						for(MHTeam team : game.getTeams()) {
							for(MHPlayer mhPlayer : team.getTeam()) {
								// Boss bars are refreshed every second for all members, whether or
								// not the heat step ran.
								updateBossBar(mhPlayer);
							}
						}
					}
					
					//Water for minions
					for(MHTeam team : game.getTeams()) {
						// The minion water push runs in every phase, not only In Progress.
						for(MHPlayer mhPlayer : team.getTeam()) {
							for(MHMinion minion : mhPlayer.getMinions()) {
								if(minion.getEntity() != null) {
									// A minion whose block type name contains WATER gets 0.5
									// upward plus half a block along its eye direction added to
									// its current velocity, so it keeps moving while in water.
									if(minion.getEntity().getLocation().getBlock().getType().toString().contains("WATER")) {
										// The cast assumes every minion entity is a LivingEntity
										// so its eye location can be read.
										LivingEntity lent = (LivingEntity) minion.getEntity();
										Vector eyeDir = lent.getEyeLocation().getDirection().normalize().multiply(0.5);
										Vector vect = minion.getEntity().getVelocity().add(new Vector(0,0.5,0)).add(eyeDir);
										minion.getEntity().setVelocity(vect);
									}
								}
							}
						}
					}
			}
		}
		
	// Spider
		public static HashMap<MHTeam,ArrayList<Location>> buriedSpiders = new HashMap<MHTeam,ArrayList<Location>>();
		
}
