/*
 * Turns lethal damage to players in a game into a loss with a death message, tears finished games
 * down, and spreads a team's corruption across its minion map in small scheduled batches. The
 * static maps are shared plugin-wide: endGame drops a game from mhGames and clears its per-team
 * and per-game entries. spreadCorruption is meant to be called repeatedly, because its instance
 * maps carry the pending queue and finished locations between calls. Each delayed task it
 * schedules checks that the game is still "In Progress" before touching blocks. The remaining
 * handlers block burning, bucket emptying and attack-applied potion effects around games.
 */
package com.midetra.MinionsAndHunger;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MHGameHandler implements Listener {
	
	/**
	 * Keyed by lobby name; endGame removes every key that maps to the ending game.
	 */
	public static HashMap<String, MHGame> mhGames = new HashMap<String, MHGame>();
	/**
	 * Only cleared here, per team, in endGame, and never when the reason is "Aborted".
	 */
	public static HashMap<MHTeam, ArrayList<Location>> buriedSpiders = new HashMap<MHTeam, ArrayList<Location>>();
	
	/**
	 * The instanceof test further down picks out the by-entity subclass of this event, so minion
	 * and player killers are found here as well.
	 */
	@EventHandler
	public void onPlayerDeath(EntityDamageEvent event) {
		if (event.getEntity().getType().equals(EntityType.PLAYER)) {
			Player pl = (Player) event.getEntity();
			// Only damage that would bring health to zero or below counts, e.g. health 4 and final
			// damage 4 leaves 0 and is a death.
			if (pl.getHealth()-event.getFinalDamage()<=0) {
				MHPlayer player = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
				MHGame game = player != null ? player.getGame() : null;
				if (game!=null) {
					// Cancelling keeps the player alive; the loss is handled through leaveGame
					// instead of a real death.
					event.setCancelled(true);
					if (player!=null && player.inGame()) {
						if (game.getPhase().equals("End Phase")) {
							event.setCancelled(true);
							return;
						}
						// Each matching cause overwrites reason, and causes not listed leave it
						// null, so the player still loses but nothing is broadcast.
						String reason = null;
						boolean minionDeath = false;
						MHCard killerCard = null;
						if (event.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
							reason = "falling damage.";
						}
						if (event.getCause().equals(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION)) {
							reason = "an explosion.";
						}
						if (event.getCause().equals(EntityDamageEvent.DamageCause.MAGIC)) {
							reason = "magic.";
						}
						if (event.getCause().equals(EntityDamageEvent.DamageCause.STARVATION)) {
							reason = "starvation.";
						}
						if (event.getCause().equals(EntityDamageEvent.DamageCause.SUFFOCATION)) {
							reason = "suffocation.";
						}
						if (event.getCause().equals(EntityDamageEvent.DamageCause.WITHER)) {
							reason = "wither.";
						}
						if (event.getCause().equals(EntityDamageEvent.DamageCause.PROJECTILE)) {
							reason = "a projectile.";
						}
						if (event.getCause().equals(EntityDamageEvent.DamageCause.POISON)) {
							reason = "poison.";
						}
						if (event.getCause().equals(EntityDamageEvent.DamageCause.FIRE)) {
							reason = "fire.";
						}
						if (event.getCause().equals(EntityDamageEvent.DamageCause.FIRE_TICK)) {
							reason = "fire.";
						}
						// A damager overrides the cause text: a minion hitting directly, or a
						// projectile shot by a minion, credits the minion's card, and a player
						// damager unlocks the achievement.
						if (event instanceof EntityDamageByEntityEvent) {
							EntityDamageByEntityEvent entityEvent = (EntityDamageByEntityEvent) event;
							if (entityEvent.getDamager()!=null) {
								if (MHMinion.isMHMinion(entityEvent.getDamager())) {
									MHMinion minion = MHMinion.getMHMinion(entityEvent.getDamager());
									MHCard card = minion.getCard();
									reason = " "+StringUtils.capitalize(card.getName());
									minionDeath = true;
									killerCard = card;
								} else {
									if (entityEvent.getDamager() instanceof Projectile) {
										Projectile proj = (Projectile) entityEvent.getDamager();
										if (proj.getShooter()!=null && proj.getShooter() instanceof LivingEntity) {
											LivingEntity lent = (LivingEntity) proj.getShooter();
											if (MHMinion.isMHMinion(lent)) {
												MHMinion minion = MHMinion.getMHMinion(lent);
												MHCard card = minion.getCard();
												reason = " "+StringUtils.capitalize(card.getName());
												minionDeath = true;
												killerCard = card;
											}
										}
									}
									if (entityEvent.getDamager().getType().equals(EntityType.PLAYER)) {
										Player player2 = (Player) entityEvent.getDamager();
										reason = player2.getName()+" own two hands!";
										MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(player2);
										if (mPlayer!=null && !mPlayer.hasAchievement("Invasive whaaat?")) {
											mPlayer.unlockAchievement("Invasive whaaat?", true);
										}
									}
								}
							}
						}
						if (reason!=null) {
							if (!minionDeath) {
								player.getGame().sendGameMessage(player.getPlayer().getName()+" was killed by "+reason, null);
							} else {
								// The card's colour is used, except DARK_BLUE, which is shown as
								// BLUE.
								ChatColor color = killerCard.getChatColor();
								if (color.equals(ChatColor.DARK_BLUE)) {
									color = ChatColor.BLUE;
								}
								player.getGame().sendGameMessageItemStack(player.getPlayer().getName()+" was killed by "+color+killerCard.getName()+ChatColor.WHITE+"!", killerCard);
							}
						}
						// Three blank lines set the loss message apart in chat.
						player.getPlayer().sendMessage("");
						player.getPlayer().sendMessage("");
						player.getPlayer().sendMessage("");
						player.sendMessage(ChatColor.RED+MHMain.messages.getString("GameLoseMessage"));
						
						// The second leaveGame argument is false on boss maps and true otherwise.
						if (game.getMapSet().isBossMap()) {
							player.leaveGame("Lost", false);
						} else {
							player.leaveGame("Lost", true);							
						}
					}
				}
			}
		}
	}
	
	/**
	 * Blocks given "Corpse Climb" metadata per game; endGame strips that metadata and empties the
	 * list but keeps the key.
	 */
	public static HashMap<MHGame, ArrayList<Location>> corpseClimbLocation = new HashMap<MHGame, ArrayList<Location>>();

	/**
	 * Marking the game over and moving it to "Lobby" first makes any corruption task still queued
	 * skip its work. Any reason other than "Aborted" or "Disabled" tells every remaining team
	 * member they won and removes them as "Won". Both the map and its linked map are then reset
	 * and unlinked.
	 */
	public static void endGame(MHGame game, String reason) {
		game.setGameOver(true);
		game.setPhase("Lobby");
		// Loops over a copy so the map can change during the loop without breaking iteration.
		for (UUID uuid : new ArrayList<UUID>(MHMatchMaking.playersSpectating.keySet())) {
			if (MHMatchMaking.playersSpectating.get(uuid).equals(game)) {
				MHMatchMaking.stopSpectatingGame(Bukkit.getPlayer(uuid));
			}
		}
		for (String lobbyName : new ArrayList<String>(mhGames.keySet())) {
			if (mhGames.get(lobbyName).equals(game)) {
				mhGames.remove(lobbyName);
			}
		}
		if (!reason.equals("Aborted")) {
			for (MHTeam team : game.getTeams()) {
				for (MHPlayer mhPlayer : team.getTeam()) {
					if (!reason.equals("Disabled")) {
						if (!mhPlayer.isBoss()) {
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.sendMessage(ChatColor.GREEN+MHMain.messages.getString("GameWinMessage"));
						}
						mhPlayer.leaveGame("Won", false);
					} else {
						mhPlayer.leaveGame("Disabled", false);
					}
				}
				buriedSpiders.remove(team);
			}
		}
		game.getMapSet().resetMap();
		game.getMapSet().getLinkedMap().resetMap();
		game.getMapSet().setGame(null);
		game.getMapSet().getLinkedMap().setGame(null);
		MHMatchMaking.leaderboard.update();
		if (corpseClimbLocation.containsKey(game)) {
			for (Location loc : new ArrayList<Location>(corpseClimbLocation.get(game))) {
				loc.getBlock().removeMetadata("Corpse Climb", MHMain.getPlugin());
			}
			corpseClimbLocation.get(game).clear();
		}
	}
	
	@EventHandler
	public void onDisable(PluginDisableEvent event) {
		if (event.getPlugin().getName().equals(MHMain.pluginName)) {
			// endGame removes games from mhGames, so iterate over a copy
			for (MHGame game : new ArrayList<MHGame>(mhGames.values())) {
				endGame(game, "Disabled");
			}
		}
	}
	
	/**
	 * Spreads done by this team's tasks; reset to zero on every spreadCorruption call and compared
	 * with that call's maxSpreads.
	 */
	private HashMap<MHTeam, Integer> teamSpreading = new HashMap<MHTeam, Integer>();
	/**
	 * Source locations that had no corruptible neighbour left; they are skipped when the queue
	 * refills and by getNearbyCorruptible.
	 */
	private HashMap<MHTeam, HashSet<Location>> fullyCorruptedLocations = new HashMap<MHTeam, HashSet<Location>>();
	/**
	 * Pending source locations for each team, consumed across calls and refilled only once empty.
	 */
	private HashMap<MHTeam, ArrayList<Location>> corruptBatch = new HashMap<MHTeam, ArrayList<Location>>();
	/**
	 * Location to scheduler task id; an entry exists only while that location's task is waiting to
	 * run.
	 */
	private HashMap<Location, Integer> corruptSpreadTasks = new HashMap<Location, Integer>();
	/**
	 * Corrupted blocks farther from spawn than the average open rift, which refills thin out.
	 */
	private HashMap<MHTeam, HashSet<Location>> unfavoredCorruption = new HashMap<MHTeam, HashSet<Location>>();
	
	public void spreadCorruption(final MHTeam team) {
		if (!fullyCorruptedLocations.containsKey(team)) {
			fullyCorruptedLocations.put(team, new HashSet<Location>());
			unfavoredCorruption.put(team, new HashSet<Location>());
		}
		final HashSet<Location> fullyCorruptedLocs = fullyCorruptedLocations.get(team);
		// Budget per call; it is decremented before the check, so a budget of 50 schedules at most
		// 49 locations.
		int batchBill = 50;
		if (!corruptBatch.containsKey(team)) {
			corruptBatch.put(team, team.getTeamsMinionMap().getCorruptedBlocks());
		} else if (corruptBatch.get(team).size()<=0) {
			ArrayList<Location> corruptedLocs = team.getTeamsMinionMap().getCorruptedBlocks();
			corruptBatch.put(team, corruptedLocs);
			corruptBatch.get(team).removeAll(new HashSet<Location>(fullyCorruptedLocs));
			corruptBatch.get(team).removeAll(new HashSet<Location>(corruptSpreadTasks.keySet()));
			HashSet<Location> unfavored = new HashSet<Location>(unfavoredCorruption.get(team));
			unfavored.removeAll(new HashSet<Location>(fullyCorruptedLocs));
			unfavored.removeAll(new HashSet<Location>(corruptSpreadTasks.keySet()));
			if (corruptBatch.get(team).size()>100) {
				for (Location corruptBlock : unfavored) {
					if (TUMaths.rollRange(0, 100)<=70) {
						corruptBatch.get(team).remove(corruptBlock);
					}
				}
			}
			
		}
		double bonus = 1;
		final int proccessMax = 5;
		// Each active "Rift Plague" adds 0.5 to bonus and 200 to the budget. For example, two
		// players with one each give bonus 2 and a budget of 450.
		for (MHPlayer player : team.getTeam()) {
			bonus += player.getActiveSpellCount("Rift Plague") * 0.5;
			batchBill += player.getActiveSpellCount("Rift Plague") * 200;
		}
		// For example, 3 open rifts and bonus 2 give (25 + 75) * 2 = 200 spreads.
		final int maxSpreads = (int) Math.floor((25 + (team.getTeamsMinionMap().getOpenRifts().size() * 25)) * bonus);
		teamSpreading.put(team, 0);
		// The "Corruption Speed" config value scales the budget, e.g. 450 * 0.5 = 225.
		batchBill = (int) Math.floor(batchBill * MHMain.getPlugin().getConfig().getDouble("Corruption Speed"));
		int delay = 0;
		int proccessCount = 0;
		double riftDistance = 0;
		// Average squared distance from the open rifts to spawn. With no open rifts, 0.0 / 0 is
		// NaN, so no neighbour is ever marked unfavoured.
		for (Location rift : team.getTeamsMinionMap().getOpenRifts()) {
			riftDistance += rift.distanceSquared(team.getTeamsMinionMap().getSpawn());
		}
		riftDistance/=team.getTeamsMinionMap().getOpenRifts().size();
		final double rDiff = riftDistance;
		for (final Location corruptBlock : new ArrayList<Location>(corruptBatch.get(team))) {
			corruptBatch.get(team).remove(corruptBlock);
			batchBill--;
			if (batchBill<=0) {
				break;
			}
			// Staggers tasks. The first four locations run after 1 tick and the next five after 2
			// ticks, since the count resets and the delay rises on every fifth one.
			proccessCount++;
			if (proccessCount>=proccessMax) {
				proccessCount = 0;
				delay++;
			}
			ArrayList<Integer> tasks = new ArrayList<Integer>();
			final int task = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager()
					.getPlugin(MHMain.pluginName), new Runnable() {
		
				@Override
				public void run() {
					// Removing the entry first lets this location be queued again on a later
					// refill.
					corruptSpreadTasks.remove(corruptBlock);
					if (team.getTeamsMinionMap().getGame()!=null && !team.getTeamsMinionMap().getGame().isGameOver() && team.getTeamsMinionMap().getGame().getPhase().equals("In Progress")) {
						if (teamSpreading.get(team)<=maxSpreads) {
							ArrayList<Block> nearby = getNearbyCorruptible(corruptBlock, team);
							boolean fullyCorrupted = true;
							// The loop breaks after the first neighbour, so each task corrupts at
							// most one shuffled, random neighbour. An empty list leaves
							// fullyCorrupted true.
							for (Block nBlock : nearby) {
								teamSpreading.put(team, teamSpreading.get(team)+1);
								team.getTeamsMinionMap().addCorruptionBlock(nBlock.getLocation());
								double distance = nBlock.getLocation().distanceSquared(team.getTeamsMinionMap().getSpawn());
								// Both sides are squared distances, so the comparison is
								// consistent without square roots.
								if (distance > rDiff) {
									unfavoredCorruption.get(team).add(nBlock.getLocation());
								}
								fullyCorrupted = false;
								break;
							}
							if (fullyCorrupted) {
								fullyCorruptedLocations.get(team).add(corruptBlock);
								// Fully corrupted sources usually change 20 ticks later, if the
								// game is still in progress, into one of three rolled materials.
								if (TUMaths.rollRange(0, 99)<=90) {					
									Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager()
											.getPlugin(MHMain.pluginName), new Runnable() {
										
										@Override
										public void run() {
											if (team.getTeamsMinionMap().getGame()!=null && 
													!team.getTeamsMinionMap().getGame().isGameOver() && team.getTeamsMinionMap().getGame().getPhase().equals("In Progress")) {
												Material mat = Material.MAGMA_BLOCK;
												int rolled = TUMaths.rollRange(0, 2);
												if (rolled==0) mat = Material.SOUL_SOIL;
												if (rolled==1) mat = Material.SOUL_SAND;
												if (rolled==2) mat = Material.MAGMA_BLOCK;
												corruptBlock.getBlock().setType(mat);
											}
										}
									}, 20L);
								}
							}
						}
					}
				}
			}, 1 + delay);
			tasks.add(task);
			corruptSpreadTasks.put(corruptBlock, task);
		}
	}
	
	/**
	 * Gathers radius-1 blocks around the source and around the blocks directly below and above it,
	 * so overlapping blocks can appear more than once. It keeps solid, uncorrupted, in-map blocks
	 * that are not finished for the team. A block whose two blocks above are both corrupted counts
	 * as buried and is skipped. The team must already have a fullyCorruptedLocations entry, which
	 * spreadCorruption creates.
	 */
	private ArrayList<Block> getNearbyCorruptible(Location source, MHTeam team) {
		ArrayList<Block> nearby = TUMaths.getNearbyBlocks(source.getBlock(), 1);
		ArrayList<Block> filtered = new ArrayList<Block>();
		nearby.addAll(TUMaths.getNearbyBlocks(source.getBlock().getRelative(BlockFace.DOWN), 1));
		nearby.addAll(TUMaths.getNearbyBlocks(source.getBlock().getRelative(BlockFace.UP), 1));
		MHMap map = MHMapHandler.getMap(source);
		Set<Location> corrupted = map.getCorruptedBlocksREADONLY();
		for (Block block : new ArrayList<Block>(nearby)) {
			if (!corrupted.contains(block.getLocation())) {
				if (!block.getType().equals(Material.AIR)) {
					if (map.inMapArea(block.getLocation())) {
						if (!fullyCorruptedLocations.get(team).contains(block.getLocation())) {
							boolean isBuried = false;
							if (corrupted.contains(block.getRelative(BlockFace.UP).getLocation())) {
								if (corrupted.contains(block.getRelative(BlockFace.UP).getRelative(BlockFace.UP).getLocation())) {
									isBuried = true;
								}
							}
							if (!isBuried) {
								filtered.add(block);
							}
						}
					}
				}
			}
		}
		// The shuffle makes the single neighbour picked by the caller random.
		Collections.shuffle(filtered);
		return filtered;
	}

	/**
	 * For in-game players, effects from attacks are swapped for 80 ticks of poison at amplifier 0.
	 * The added effect has a plugin cause, so this handler does not cancel it again.
	 */
	@EventHandler
	public void onPotion(EntityPotionEffectEvent event) {
		if (event.getEntityType().equals(EntityType.PLAYER)) {
			if (event.getCause().equals(EntityPotionEffectEvent.Cause.ATTACK)) {
				MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
				if (mPlayer != null && mPlayer.inGame()) {
					event.setCancelled(true);
					mPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.POISON, 80, 0));
				}
			}
		}
	}
	
	/**
	 * Minions, and mobs listed by any map, never catch fire.
	 */
	@EventHandler
	public void onCombust(EntityCombustEvent event) {
		if (MHMinion.isMHMinion(event.getEntity())) {
			event.setCancelled(true);
		}
		for (MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)) {
			if (map.getMapMobs().contains((event.getEntity()))) {
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * Registered players cannot empty buckets inside any map area; the loop stops at the first map
	 * that contains the block.
	 */
	@EventHandler
	public void onEmpty(PlayerBucketEmptyEvent event) {
		if (MHCollectionHandler.getMHPlayer(event.getPlayer()) != null) {
			for (MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)) {
				if (map.inMapArea(event.getBlock().getLocation())) {
					event.setCancelled(true);
					break;
				}
			}
		}
	}
	
}
