/*
 * Runs the per-update game loop, card play and most in-world rules for every running match,
 * reacting to Bukkit events and to ServerTimeUpdate, whose getTime value decides which timed steps
 * fire on a given update. Running games live in the static mhGames map, and every timed handler
 * iterates a copy of its values because endGame removes entries while a loop may still be walking
 * it. A round start draws a card, schedules the wave through delayed scheduler tasks and awards
 * passive animals. A click in the hand GUI spends mana, fires MHPlayCardEvent and passes the card
 * to resolveCard, which branches into minion, supply and spell effects keyed by card name. Block
 * health is kept per map in locationHealth and is read or changed by repairs, the shears view,
 * damageBlock and minion sieges, while the corruption fields near the end carry spread state from
 * one spreadCorruption call to the next.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHGainHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHGameSecondEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseGameEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHPlayCardEvent;
import com.midetra.MinionsAndHunger.Events.MHReanimationEvent;
import com.midetra.MinionsAndHunger.Events.MHRoundStartEvent;
import com.midetra.MinionsAndHunger.Events.MHWinGameEvent;
import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.MinionsAndHunger.MHBoss.MHBossMap;
import com.midetra.MinionsAndHunger.MHBoss.MHBossRegion;
import com.midetra.MinionsAndHunger.MHBoss.MHBossResourceNode;
import com.midetra.triggersUtility.ServerTimeUpdate;
import com.midetra.triggersUtility.TUInterface.TUIComponent;
import com.midetra.triggersUtility.TUInterface.TUInterface;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Husk;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Ravager;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.bukkit.util.Vector;

public class MHGameHandler implements Listener {
	/**
	 * Buried Trap Door Spider locations per team. A "Trap Door Spider" wave task in summonMinions
	 * adds a spot, onSecond2 removes a spot and spawns the spider there once a player of the game
	 * comes within 4 blocks, and endGame drops the team's entry.
	 */
	public static HashMap<MHTeam, ArrayList<Location>> buriedSpiders = new HashMap<MHTeam, ArrayList<Location>>();
	// List of current running MHGame's with a string.
	public static HashMap<String, MHGame> mhGames = new HashMap<String, MHGame>();
	public static int gameCount = 0;
	/**
	 * These three settings are read from the plugin config once, when the class is initialised, so
	 * later changes to the loaded config do not alter heat behaviour while the server runs.
	 */
	private static boolean heatSystemEnabled = MHMain.getPlugin().getConfig().getBoolean("Heat System Enabled");
	private static boolean heatSystemHunger = MHMain.getPlugin().getConfig().getBoolean("Hunger From Cold");
	private static int coldDamage = MHMain.getPlugin().getConfig().getInt("Heat System Cold Damage");
	/**
	 * Reserves a free map set that matches the ranked and team flags and wraps it in a new MHGame
	 * marked ranked or casual. The game is not put into mhGames here, and only games in that map
	 * are ticked by the handlers below; with no free map set the method logs and returns null.
	 */
	public static MHGame createMHGame(boolean ranked, boolean teamGame) {
		MHMap mapSet = MHMapHandler.getFreeMapSet(ranked, teamGame);
		if (mapSet != null) {
			MHGame game = new MHGame(mapSet);
			game.setRanked(ranked);
			return game;
		} else {
			// The label only feeds the log line: ranked true reads "Cannot start a Ranked
			// game...", false reads "Casual".
			String rankedd = "Ranked";
			if (!ranked) {
				rankedd = "Casual";
			}
			TUMaths.dm("Cannot start a " + rankedd + " game, as there is no open mapset!");
			return null;
		}
	}
	//CUSTOM GAME - This creates a game based on a specificed map.
	public static MHGame createMHGame(boolean ranked, MHMap mapSet) {
		// Same as the overload above but for a map the caller picked; a null map gives null, and
		// the trailing " 2" in the log tells the two failure paths apart.
		if (mapSet != null) {
			MHGame game = new MHGame(mapSet);
			game.setRanked(ranked);
			return game;
		} else {
			String rankedd = "Ranked";
			if (!ranked) {
				rankedd = "Casual";
			}
			TUMaths.dm("Cannot start a " + rankedd + " game, as there is no open mapset! 2");
			return null;
		}
	}
	
	
	//MINION PATHING
	@EventHandler
	public void onSecond2(ServerTimeUpdate event) {
		// Runs on every ServerTimeUpdate, and the steps below are spaced out by testing
		// event.getTime() with isMultipleOf. At time 12 pathing (every 4th), queued summons,
		// targeting and spider checks (every 3rd) and web logic (every 2nd) all run, while siege
		// attacks and piston damage run on every update.
		for (MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())) {
			if (game.getPhase().equals("In Progress")) {
				if (TUMaths.isMultipleOf(event.getTime(), 4)) {
					// Pathing runs only on every 4th time value, but minionTeamSiege runs on each
					// update because it also counts each minion's attack cooldown down by one.
					minionTeamPathing(game);
				}
				minionTeamSiege(game);
				if (TUMaths.isMultipleOf(event.getTime(), 3)) {
					for (MHTeam team : game.getTeams()) {
						for (MHPlayer mhPlayer : team.getTeam()) {
							// With onlyQueue true, only cards parked in the queue by an earlier
							// full minion cap are retried, so a freed slot is refilled within
							// three time values instead of at the next round.
							summonMinions(mhPlayer, true);
						}
					}
				}
				if (TUMaths.isMultipleOf(event.getTime(), 3)) {//Targeting
					for (MHTeam team : game.getTeams()) {
						for (MHPlayer mhPlayer : team.getTeam()) {
							for (MHMinion minion : mhPlayer.getMinions()) {
								// A monster with no target is pointed at the first player from the
								// opposing getTeam(true) list who has an online Player. Siege
								// minions are left without a target so they keep walking to
								// buildings.
								if (minion.getEntity() != null && (minion.getEntity() instanceof Monster)) {
									Monster monster = (Monster)minion.getEntity();
									if (monster.getTarget() == null) {
										Player target = null;
										for (MHPlayer enemyMHPlayer : game.getOtherTeam(minion.getSummoner().getTeam()).getTeam(true)) {
											if (enemyMHPlayer.getPlayer() != null) {
												target = enemyMHPlayer.getPlayer();
												break;
											}
										}
										if (target != null) {//Siege minions don't target players.
											if (!MHCardIndex.isSiege(minion.getCard().getName().toString()) && !minion.isSiege()) {
												monster.setTarget(target);
											}
										}
									}
								}
							}
						}
					}
				}
				for (MHTeam team : game.getTeams()) {//Cause blocks to damage entities if in them.
					for (MHPlayer mhPlayer : team.getTeam()) {
						for (MHMinion minion : mhPlayer.getMinions()) {
							if (minion.getEntity() instanceof LivingEntity) {
								LivingEntity lent = (LivingEntity) minion.getEntity();
								// A minion whose eye block is a piston head takes 2 damage on
								// every update for as long as it stays there.
								if (lent.getEyeLocation().getBlock().getType().equals(Material.PISTON_HEAD)) {
									lent.damage(2);
								}
							}
						}
					}
				}
				if (TUMaths.isMultipleOf(event.getTime(), 3)) {//Trap Door Spider trapdoor logic.
					// The key set and each location list are copied because a triggered location
					// is removed from the live list inside the loop. Every player of the game is
					// checked, and Location.distance is full 3D distance, so a player 3 blocks
					// straight above the spot also sets it off.
					for (MHTeam team : new ArrayList<MHTeam>(MHGameHandler.buriedSpiders.keySet())) {
						for (Location loc : new ArrayList<Location>(MHGameHandler.buriedSpiders.get(team))) {
							for (Player player : team.getGame().getPlayers()) {
								if (player.getLocation().distance(loc) <= 4) {//Result of trapdoor spider popping up.
									MHGameHandler.buriedSpiders.get(team).remove(loc);//Remove the buried spider location since it has now been used.
									
									// The spider is built at the buried spot with the burying
									// team's first player as summoner, then gets +8 armour, +3
									// attack damage and +0.11 movement speed as flat ADD_NUMBER
									// modifiers tied to its own UUID.
									MHMinion minion = new MHMinion(MHCardIndex.getDisplayCard("Trap Door Spider", false), team.getTeam().get(0), EntityType.SPIDER, loc);
									LivingEntity lent = (LivingEntity)MHMinion.getMinionEntity(minion.getEntityID());
									lent.setCustomName(ChatColor.RED + "" + ChatColor.BOLD + "Trap Door Spider");
									lent.setCustomNameVisible(true);
									
									AttributeModifier armorModifier = new AttributeModifier(lent.getUniqueId(), "Trap Door Spider", 8,
		                            AttributeModifier.Operation.ADD_NUMBER);
									lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(armorModifier);//Armor
									AttributeModifier attackModifier = new AttributeModifier(lent.getUniqueId(), "Trap Door Spider 2", 3,
		                            AttributeModifier.Operation.ADD_NUMBER);
									lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(attackModifier);//Attack damage
									AttributeModifier speedModifier = new AttributeModifier(lent.getUniqueId(), "Trap Door Spider 3", 0.11,
		                            AttributeModifier.Operation.ADD_NUMBER);
									lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedModifier);//Speed
									
									player.sendMessage(ChatColor.RED + MHMain.messages.getString("SpiderTrapMessage"));
									player.playSound(player.getLocation(), Sound.ENTITY_ENDER_EYE_DEATH, 1, 1);
									// The new spider is registered through addMinion on the first
									// player of the other team.
									team.getGame().getOtherTeam(team).getTeam().get(0).addMinion(minion, 1);
								}
							}
						}
					}
				}
				// Runs every 2nd time value. corrosiveCount counts players on this team with
				// Corrosive Web active, and each enemy standing in a cobweb takes 2 damage per
				// such player, so two casters deal 4.
				if (TUMaths.isMultipleOf(event.getTime(), 2)) {//Corrosive web logic.
					for (MHTeam team : game.getTeams()) {
						int corrosiveCount = 0;
						for (MHPlayer mhPlayer : team.getTeam()) {
							if (mhPlayer.spellIsActive("Corrosive Web")) {
								corrosiveCount++;
							}
						}
						for (MHPlayer enemy : team.getGame().getOtherTeam(team).getTeam()) {
							if (enemy.getPlayer() != null && enemy.getPlayer().getLocation().getBlock().getType().equals(Material.COBWEB)) {
								if (corrosiveCount > 0) {
									double amount = corrosiveCount * 2;//+2 Damage per active player
									enemy.getPlayer().damage(amount);
								}
									
								//WEB DESTRUCT LOGIC
								final Block block = enemy.getPlayer().getLocation().getBlock();
								// The web under the enemy is cleared even when corrosiveCount is
								// 0. Removal waits 10 times a roll of 0 to 3, so 0, 10, 20 or 30
								// ticks, and the task checks the type again so a block that has
								// already changed is left alone.
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									public void run() {
										if (block.getType().equals(Material.COBWEB)) {
											block.setType(Material.AIR);
											block.getWorld().playSound(block.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 0.5f, 0.5f);
										}
									}
								}, 10 * TUMaths.rollRange(0, 3));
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
	//Spread the corruption every 10 seconds
	@EventHandler
	public void onSecond3(ServerTimeUpdate event) {
		// On every 10th time value, while the game is running and not over, corruption spreads.
		// Without a boss each team spreads on its own minion map; in a boss game only the team
		// flagged as the boss team spreads.
		for (MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())) {
			if (game.getPhase().equals("In Progress")) {
				if (TUMaths.isMultipleOf(event.getTime(), 10) && !game.isGameOver()) {
					for (MHTeam team : game.getTeams()) {
						if (game.getBoss() == null) {
							spreadCorruption(team);
						} else if (team.isBossTeam()) {//With a boss, only the boss team spreads corruption.
							spreadCorruption(team);
						}
					}
				}
			}
		}
	}
	//MAP SYSTEMS
	@EventHandler
	public void onSecond4(ServerTimeUpdate event) {
		// Shows the map border to each in-game player as client-side red stained glass.
		// sendBlockChange only changes what that one player sees, so real blocks are shown again
		// by resending their current block data when a location drops out of view.
		for (MHPlayer mPlayer : new ArrayList<MHPlayer>(MHCollectionHandler.MHPlayers.values())) {
			if (mPlayer.inGame() && mPlayer.getPlayer() != null) {
				Player player = mPlayer.getPlayer();
				MHMap map = MHMapHandler.getMap(player.getLocation());
				// Locations shown on the last update that are now more than 10 blocks away
				// (distance squared over 100) are restored before the list is replaced by the
				// fresh border set, so the glass follows the player along the border.
				if (map != null && map.nearBorder(player.getLocation())) {
					ArrayList<Location> locs = map.getNearbyBorderBlocks(player.getLocation(), 100);
					for (Location loc : new ArrayList<Location>(mPlayer.getVisibleBorder())) {
						if (loc.distanceSquared(player.getLocation()) > 100) {
							player.sendBlockChange(loc, loc.getBlock().getState().getBlockData());
						}
					}
					mPlayer.setVisibleBorder(locs);
					
					for (Location loc : new ArrayList<Location>(locs)) {
						player.sendBlockChange(loc, Material.RED_STAINED_GLASS.createBlockData());
					}
				} else if (!mPlayer.getVisibleBorder().isEmpty()) {
					// Away from every border, each still-shown location is restored once and the
					// list is emptied, so the restore is not repeated on later updates.
					for (Location loc : new ArrayList<Location>(mPlayer.getVisibleBorder())) {
						player.sendBlockChange(loc, loc.getBlock().getState().getBlockData());
					}
					mPlayer.setVisibleBorder(new ArrayList<Location>());
				}
			}
		}
	}
	/**
	 * In boss games the boss advances on every update in a fixed order: its own state first, then
	 * its hand, then the minions on its boss map.
	 */
	@EventHandler
	public void onSecond5(ServerTimeUpdate event) {
		for (MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())) {
			if (game.getPhase().equals("In Progress") && (game.getBoss() != null)) {
				game.getBoss().updateBoss();
				game.getBoss().bossProccessHand();
				game.getBoss().getBossMap().updateMinions();
			}
		}
	}
	//PARTICLES AND AMBIENT SOUNDS
	@EventHandler
	public void onSecond6(ServerTimeUpdate event) {
		// Particles and ambient sound for running games, skipped entirely when
		// MHParticleHandler.particlesEnabled is false. Rift portal particles fire on every update,
		// with a nether sound every 5th time value.
		if (MHParticleHandler.particlesEnabled) {
			for (MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())) {
				if (game.getPhase().equals("In Progress")) {
					for (MHTeam team : game.getTeams()) {
						for (Location rift : team.getTeamsMinionMap().getOpenRifts()) {//Rift particles and sounds.
							MHParticleHandler.particlePortal(rift, team.getTeamsMinionMap().getSpawn(), 3);
							if (TUMaths.isMultipleOf(event.getTime(), 5)) {
								rift.getWorld().playSound(rift, Sound.AMBIENT_NETHER_WASTES_ADDITIONS, SoundCategory.BLOCKS, 0.5f, 1);
							}
						}
						// Every 8th time value, one smoke cloud is spawned per 10% of the team's
						// corrupted blocks, floored, so 45 blocks give 4 clouds and fewer than 10
						// give none.
						if (TUMaths.isMultipleOf(event.getTime(), 8)) {//Spawn a bunch of particle clouds on random corrupted blocks.
							ArrayList<Location> corrupted = team.getTeamsMinionMap().getCorruptedBlocks();
							for (int i = 0; i < (int)Math.floor(corrupted.size() * 0.10); i++) {//The amount of clouds is 10% of the currently corrupted blocks.
								// Cloud i waits i*10 ticks, capped at 300, plus a random 0 to 40
								// ticks, which spreads the clouds out in time; cloud 40 still
								// starts somewhere between 300 and 340 ticks.
								long delay = i * 10;
								if (delay > 300) {
									delay = 300;
								}
									
								// The chosen location is cloned before it is raised 2 blocks, so
								// the Location object held in the corrupted list is not shifted.
								final Location corr = corrupted.get(TUMaths.rollRange(0, corrupted.size() - 1)).clone();
								corr.setY(corr.getY() + 2);
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									public void run() {
										MHParticleHandler.particleCloud(corr, Particle.SMOKE_NORMAL, 3, true, 2);
									}
								}, delay + TUMaths.rollRange(0, 40));
							}
						}
					}
					if (TUMaths.isMultipleOf(event.getTime(), 8)) {
						for (Player player : game.getPlayers()) {
							// A block under the player whose material name contains NETHER, such
							// as NETHERRACK, plays the basalt deltas ambient sound to that player
							// alone.
							if (player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().toString().contains("NETHER")) {
								player.playSound(player.getLocation(), Sound.AMBIENT_BASALT_DELTAS_ADDITIONS, SoundCategory.BLOCKS, 1, 1);
							}
						}
					}
				}
			}
		}
	}
	@EventHandler
	public void onSecond7(ServerTimeUpdate event) {
		// Corruption beast rolls happen only on every 45th time value.
		if (TUMaths.isMultipleOf(event.getTime(), 45)) {
			for (MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())) {
				if (game.getPhase().equals("In Progress")) {
					for (MHTeam team : game.getTeams()) {//The chance to spawn a corruption beast is the amount of corruption / 100, plus 5 per active Rift Plague spell.
						int size = team.getTeamsMinionMap().getCorruptedBlocks().size();
						// size / 100 is integer division. At 250 corrupted blocks with two active
						// Rift Plagues the chance is 2 + 10 = 12. With a roll from 0 to 99 that
						// spawns a beast about 13% of the time.
						int chance = size / 100;
						for (MHPlayer mPlayer : team.getTeam()) {
							chance += (mPlayer.getActiveSpellCount("Rift Plague") * 5);
						}
						// A chance of 1 or less never spawns. With no Rift Plague active a team
						// needs at least 200 corrupted blocks (chance 2), while a single Rift
						// Plague lifts the chance to at least 5 by itself.
						if (chance > 1 && chance >= TUMaths.rollRange(0, 99)) {
							team.getTeamsMinionMap().getRandomCorruption().clone();
							MHGameHandler.summonCorruptionBeast(team, null);
						}
					}
				}
			}
		}
		// Corruption starvation is checked on every update. A player whose block underneath is in
		// the map's corrupted list has a 6% roll (0 to 5 out of 0 to 99) to lose 2 food, and only
		// when food is above 2, so this source never takes food below 1.
		for (MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())) {
			if (game.getPhase().equals("In Progress")) {
				for (Player player : game.getPlayers()) {//Corruption starves the player if they stand on corruption.
					MHMap map = MHMapHandler.getMap(player.getLocation());
					if (map.getCorruptedBlocks().contains(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation())) {
						if (TUMaths.rollRange(0, 99) <= 5) {
							int food = player.getFoodLevel();
							if (food > 2) {
								player.setFoodLevel(player.getFoodLevel() - 2);
								MHCollectionHandler.getMHPlayer(player).sendMessage("The corruption is spreading to your body, you feel yourself beggining to starve!");
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Per player UUID, the locations currently faked as coloured concrete by the shears view, kept
	 * so they can be restored when the shears leave the main hand.
	 */
	private static HashMap<UUID, HashSet<Location>> buildingViewer = new HashMap<UUID, HashSet<Location>>();
	//BUILDING RELATED OPERATIONS - Building HP view and lantern heat.
	@EventHandler
	public void onSecond8(ServerTimeUpdate event) {
		// Drives the shears health view and the lantern for each player of a running game,
		// creating that player's view set the first time they are seen.
		for (MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())) {
			if (game.getPhase().equals("In Progress")) {
				for (Player player : game.getPlayers()) {
					if (!buildingViewer.containsKey(player.getUniqueId())) {
						buildingViewer.put(player.getUniqueId(), new HashSet<Location>());
					}
					if (player.getInventory().getItemInMainHand().getType().equals(Material.SHEARS)) {//Display a scrap view.
						// localHPBlocks returns tracked blocks within about 7 blocks.
						// Non-occluding blocks such as torches within about 4.5 blocks (distance
						// squared 20) are shown as they really are instead of as concrete.
						HashMap<Location, Integer> hps = localHPBlocks(player.getLocation());
						for (Location loc : hps.keySet()) {
							boolean showHP = true;
							if (!loc.getBlock().getType().isOccluding() && loc.distanceSquared(player.getLocation()) <= 20) {//Don't render close non-occluding blocks
								showHP = false;
							}
							if (showHP) {
								double hp = hps.get(loc) + 0.0;
								double maxHP = MHMap.getTypeHP(loc.getBlock().getType());
								// The colour comes from the health fraction, each later check
								// overriding the earlier one: 8 of 10 stays green, 6 of 10 (0.6)
								// is yellow, 4 of 10 (0.4) orange and 3 of 10 (0.3) red.
								double hpPercent = (hp / maxHP);
								Material mat = Material.GREEN_CONCRETE;
								if (hpPercent <= 0.75) {//If the block is at 3/4 of its hp
									mat = Material.YELLOW_CONCRETE;
								}
								if (hpPercent <= 0.50) {//If the block is at 2/4 its hp
									mat = Material.ORANGE_CONCRETE;
								}
								if (hpPercent <= 0.33) {//If the block is at 1/3 its hp
									mat = Material.RED_CONCRETE;
								}
								player.sendBlockChange(loc, mat.createBlockData());
								buildingViewer.get(player.getUniqueId()).add(loc);
							} else {
								player.sendBlockChange(loc, loc.getBlock().getBlockData());
								buildingViewer.get(player.getUniqueId()).remove(loc);
							}
						}
					} else {
						// Without shears in hand every faked location is restored from the real
						// block and the set is cleared, so no concrete lingers after switching
						// items.
						if (buildingViewer.get(player.getUniqueId()).size() > 0) {
							for (Location loc : buildingViewer.get(player.getUniqueId())) {
								player.sendBlockChange(loc, loc.getBlock().getBlockData());
							}
							buildingViewer.get(player.getUniqueId()).clear();
						}
					}
					// The off-hand lantern glows while it has heat; at zero heat the knockback
					// enchantment and the HIDE_ENCHANTS flag are taken off it again.
					if (player.getInventory().getItemInOffHand().getType().toString().contains("LANTERN")) {
						MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(player);
						if (mhPlayer.getLanternHeat() > 0) {
							TUMaths.addGlow(player.getInventory().getItemInOffHand());
						} else {
							ItemMeta itemMeta = player.getInventory().getItemInOffHand().getItemMeta();
							itemMeta.removeItemFlags(
								ItemFlag.HIDE_ENCHANTS
							);
							itemMeta.removeEnchant(Enchantment.ARROW_KNOCKBACK);
							player.getInventory().getItemInOffHand().setItemMeta(itemMeta);
						}
						//Fuel the lantern
						int redstoneHeatValue = 8;
						int coalHeatValue = 4;
						if (mhPlayer.getLanternHeat() <= 100 - redstoneHeatValue) {
							if (TUMaths.hasItemAmount(player, Material.REDSTONE, 1)) {
								mhPlayer.setLanternHeat(mhPlayer.getLanternHeat() + redstoneHeatValue);
								TUMaths.removeItemAmount(player, Material.REDSTONE, 1);
								player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_FILL, 1, 1);
							}
						}
						if (mhPlayer.getLanternHeat() <= 100 - (redstoneHeatValue * 9)) {
							if (TUMaths.hasItemAmount(player, Material.REDSTONE_BLOCK, 1)) {
								mhPlayer.setLanternHeat(mhPlayer.getLanternHeat() + (redstoneHeatValue * 9));
								TUMaths.removeItemAmount(player, Material.REDSTONE_BLOCK, 1);
								player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_FILL, 1, 1);
							}
						}
						if (mhPlayer.getLanternHeat() <= 100 - coalHeatValue) {
							if (TUMaths.hasItemAmount(player, Material.COAL, 1)) {
								mhPlayer.setLanternHeat(mhPlayer.getLanternHeat() + coalHeatValue);
								TUMaths.removeItemAmount(player, Material.COAL, 1);
								player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_FILL, 1, 1);
							}
						}
						if (mhPlayer.getLanternHeat() <= 100 - coalHeatValue) {
							if (TUMaths.hasItemAmount(player, Material.CHARCOAL, 1)) {
								mhPlayer.setLanternHeat(mhPlayer.getLanternHeat() + coalHeatValue);
								TUMaths.removeItemAmount(player, Material.CHARCOAL, 1);
								player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_FILL, 1, 1);
							}
						}
						if (mhPlayer.getLanternHeat() <= 100 - (coalHeatValue * 9)) {
							if (TUMaths.hasItemAmount(player, Material.COAL_BLOCK, 1)) {
								mhPlayer.setLanternHeat(mhPlayer.getLanternHeat() + (coalHeatValue * 9));
								TUMaths.removeItemAmount(player, Material.COAL_BLOCK, 1);
								player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_FILL, 1, 1);
							}
						}
					}
				}
			}
		}
	}
	@EventHandler
	public void onSwap2(PlayerSwapHandItemsEvent event) {
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
		// getMainHandItem is the item that will be in the main hand after the swap. Its glow is
		// stripped from the stack the swap will place in the main hand.
		if (mhPlayer.inGame() && event.getMainHandItem().getType().toString().contains("LANTERN")) {
			ItemStack lantern = event.getMainHandItem();
			ItemMeta itemMeta = lantern.getItemMeta();
			itemMeta.removeItemFlags(
				ItemFlag.HIDE_ENCHANTS
			);
			itemMeta.removeEnchant(Enchantment.ARROW_KNOCKBACK);
			lantern.setItemMeta(itemMeta);
			event.setMainHandItem(lantern);
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event) {//Use a plank to repair a building
		// Left-clicking a damaged, health-tracked block while holding shears repairs it by 2,
		// capped at the type's maximum, so 9 of 10 becomes 10 rather than 11.
		if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			MHPlayer MPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
			if (MPlayer.inGame()) {
				MHMap map = MHMapHandler.getMap(event.getClickedBlock().getLocation());
				if (map.locationHealth.containsKey(event.getClickedBlock().getLocation())) {
					int maxHP = MHMap.getTypeHP(event.getClickedBlock().getType());
					int currentHP = map.locationHealth.get(event.getClickedBlock().getLocation());
					if (currentHP < maxHP) {
						if (event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.SHEARS)) {//Hold shears and left click the block to repair the building
							boolean hasPlank = false;
							ItemStack stack = null;
							// The first stack whose material name contains PLANK pays for the
							// repair; a clone of it is passed to removeStackAmount to take one
							// item of that stack.
							for (ItemStack item : event.getPlayer().getInventory()) {
								if (item != null && item.getType().toString().contains("PLANK")) {
									hasPlank = true;
									stack = item.clone();
									break;
								}
							}
							if (hasPlank) {
								TUMaths.removeStackAmount(event.getPlayer().getInventory(), stack, 1);
								event.getPlayer().getWorld().playSound(event.getClickedBlock().getLocation(), Sound.BLOCK_ANVIL_HIT, 0.8f, 1f);
								if (currentHP + 2 <= maxHP) {
									map.locationHealth.put(event.getClickedBlock().getLocation(), currentHP + 2);
								} else {
									map.locationHealth.put(event.getClickedBlock().getLocation(), maxHP);
								}
								// Each repair wears the shears by one point. Once the damage
								// reaches the material's maximum durability the main hand is
								// cleared instead of the meta being written back.
								Damageable dmg = (Damageable) event.getPlayer().getInventory().getItemInMainHand().getItemMeta();
								dmg.setDamage(dmg.getDamage() + 1);
								if (dmg.getDamage() >= event.getPlayer().getInventory().getItemInMainHand().getType().getMaxDurability()) {
									event.getPlayer().getInventory().setItemInMainHand(new ItemStack(Material.AIR));
								} else {
									event.getPlayer().getInventory().getItemInMainHand().setItemMeta(dmg);
								}
							}
						}
					}
				}
			}
		}
	}

	/*Collects the health-tracked blocks of the map near the given location
	 * together with their health
	 */
	private HashMap<Location,Integer> localHPBlocks(Location loc){
		// The radius is distance squared 50, about 7.07 blocks. A location outside every map gives
		// an empty result.
		MHMap map = MHMapHandler.getMap(loc);
		HashMap<Location,Integer> blocks = new HashMap<Location,Integer>();
		if(map!=null){
			for(Location hpBlock: map.locationHealth.keySet()){
				if(hpBlock.distanceSquared(loc)<=50){
					blocks.put(hpBlock, map.locationHealth.get(hpBlock));
				}
			}
		}
		return blocks;
	}
	
	/**
	 * Spawns a mob named Corruption Beast two blocks above a random corrupted block of the team's
	 * minion map, or above the given spot, and registers it as a map mob. strength is
	 * corrupted/100 in integer division, then /10.0 and floored, so 2,500 blocks give 25/10.0 =
	 * 2.5 and strength 2.
	 */
	public static void summonCorruptionBeast(MHTeam team, Location spawn){
		int strength = (int)Math.floor(team.getTeamsMinionMap().getCorruptedBlocks().size()/100/10.0);
		if(spawn==null){
			spawn = team.getTeamsMinionMap().getRandomCorruption().clone();
		}
		Location spawnLocation = spawn.clone();
		spawnLocation.setY(spawnLocation.getY()+2);
		spawnLocation = TUMaths.centerLocation(spawnLocation, 0);
		EntityType type = null;
		// Below strength 3 the type roll covers zombie, drowned, magma cube and husk; from
		// strength 3 (3,000 corrupted blocks) stray, wither skeleton and blaze join the pool.
		int rolled = TUMaths.rollRange(0, 3);
		if(strength>=3){
			rolled = TUMaths.rollRange(0, 6);
		}
		if(rolled==0){
			type = EntityType.ZOMBIE;
		}
		if(rolled==1){
			type = EntityType.DROWNED;
		}
		if(rolled==2){
			type = EntityType.MAGMA_CUBE;
		}
		if(rolled==3){
			type = EntityType.HUSK;
		}
		if(rolled==4){
			type = EntityType.STRAY;
		}
		if(rolled==5){
			type = EntityType.WITHER_SKELETON;
		}
		if(rolled==6){
			type = EntityType.BLAZE;
		}
		LivingEntity lent = (LivingEntity)spawnLocation.getWorld().spawnEntity(spawnLocation,type);
		lent.setCustomName(ChatColor.LIGHT_PURPLE+""+ChatColor.BOLD+"Corruption Beast");
		lent.setCustomNameVisible(true);
		team.getTeamsMinionMap().addMapMob(lent);
		spawnLocation.getWorld().playSound(spawnLocation, Sound.AMBIENT_CRIMSON_FOREST_MOOD, SoundCategory.BLOCKS, 0.5f, 1f);
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		for(Attribute attr:Attribute.values()){
			attributes.add(attr);
		}
		// The attribute pool is every attribute except those removed here, shuffled so each beast
		// gets a different mix.
		attributes.remove(Attribute.HORSE_JUMP_STRENGTH);
		attributes.remove(Attribute.ZOMBIE_SPAWN_REINFORCEMENTS);
		attributes.remove(Attribute.GENERIC_FLYING_SPEED);
		attributes.remove(Attribute.GENERIC_FOLLOW_RANGE);
		attributes.remove(Attribute.GENERIC_LUCK);
		attributes.remove(null);
		Collections.shuffle(attributes);
		// The loop bound rollRange(0, strength) is rolled again before every pass, so the loop
		// ends the first time i is not below a fresh roll. At strength 0 it never runs, and each
		// pass uses up one attribute from the pool.
		for(int i=0;i<TUMaths.rollRange(0, strength) && attributes.size()>0;i++){
			Attribute selected = attributes.get(0);
			attributes.remove(0);
			if(selected!=null){
				// Each bonus is a flat 1 to strength. Speed is divided by 20 and capped at 0.15,
				// so 4 gives 0.15 instead of 0.2, and max health is multiplied by 4, so 3 gives
				// 12. Attributes the entity lacks are skipped, and health is refilled to the new
				// maximum after each pass.
				double amount = TUMaths.rollRange(1, strength);
				if(selected.equals(Attribute.GENERIC_MOVEMENT_SPEED) && amount!=0){
					amount=amount/20.0;
					if(amount>0.15){
						amount=0.15;
					}
				}
				if(selected.equals(Attribute.GENERIC_MAX_HEALTH) && amount!=0){
					amount=amount*4;
				}
				AttributeModifier bh = new AttributeModifier(lent.getUniqueId(),"CB"+i,amount,AttributeModifier.Operation.ADD_NUMBER);
				if(lent.getAttribute(selected)!=null){
					lent.getAttribute(selected).addModifier(bh);
				}
				lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
			}
		}
	}
	
	/**
	 * Main once-per-update loop: collection saving, phase changes from Lobby through Countdown, In
	 * Progress and End Phase, the round timer, tips, the action bar, the heat system, boss bars
	 * and the water push.
	 */
	@EventHandler
	public void onSecond(ServerTimeUpdate event){
		//Runs once per second and advances every game
		if(MHMain.getPlugin().getConfig().getInt("Collection Saving Interval")!=-1){
			// Save checks for every loaded MHPlayer run unless the config's saving interval is -1.
			for(MHPlayer player:new ArrayList<MHPlayer>(MHCollectionHandler.MHPlayers.values())){
				player.saveCheck();
			}
		}
		for(MHGame game:new ArrayList<MHGame>(mhGames.values())){
			// A lobby turns into a countdown as soon as Red Team and Blue Team each hold at least
			// one player. The countdown check below runs in the same update, so the first second
			// comes off the timer at once.
			if(game.getPhase().equals("Lobby")){
				int redTeam = game.getTeam("Red Team").getTeam().size();
				int blueTeam = game.getTeam("Blue Team").getTeam().size();
				if(redTeam>=1 && blueTeam >=1){
					//BEGIN THE GAME COUNTDOWN SINCE ENOUGH PLAYERS HAVE JOINED
					game.setPhase("Countdown");
				}
			}
			if(game.getPhase().equals("Countdown")){
				int redTeam = game.getTeam("Red Team").getTeam().size();
				int blueTeam = game.getTeam("Blue Team").getTeam().size();
				// If either team empties during the countdown, the game is flagged over, set back
				// to Lobby and every player leaves with "Failed Start"; continue skips the rest of
				// this game's update.
				if(redTeam==0 || blueTeam ==0){
					game.sendGameMessage("Game could not be created as the other team no longer has players!", Sound.BLOCK_DISPENSER_LAUNCH);
					game.setPhase("Lobby");
					game.setGameOver(true);
					for(MHTeam team:game.getTeams()){
						for(MHPlayer mPlayer:team.getTeam()){
							mPlayer.leaveGame("Failed Start", false);
						}
					}
					continue;
				}
				// The start timer drops by one per update, with messages at 15, at 10 and on every
				// update from 5 down.
				game.setStartTimer(game.getStartTimer()-1);
				if(game.getStartTimer()==15){
					game.sendGameMessage("Game starting in 15 seconds....", Sound.BLOCK_DISPENSER_FAIL);
				}
				if(game.getStartTimer()==10){
					game.sendGameMessage("Game starting in 10 seconds....", Sound.BLOCK_DISPENSER_FAIL);
				}
				if(game.getStartTimer()<=5){
					game.sendGameMessage("Game starting in "+game.getStartTimer()+"....", Sound.BLOCK_DISPENSER_FAIL);
				}
				// At 0 the game starts and moves to In Progress. A timer at -1 or lower is logged
				// as an error and its players are removed first, and startGame is still called
				// afterwards.
				if(game.getStartTimer()<=0){
					if(game.getStartTimer()<=-1){
						//throw t6 log
						TUMaths.dm("Critical Error, game timer is negative. Throwing T6 Log");
						TUMaths.dm("------------");
						for(Player player: game.getPlayers()){
							MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(player);
							mPlayer.leaveGame("Error", false);
							mPlayer.sendMessage("There was a critical error, your lobby has been aborted please inform an admin.");
						}
						if(game.getMapSet()!=null){
							TUMaths.dm("Map: "+game.getMapSet().getName());
							TUMaths.dm("Phase: "+game.getPhase());
						}else{
							TUMaths.dm("Map: none");
						}
					}
					game.startGame();
					game.setPhase("In Progress");
				}
			}
			if(game.getPhase().equals("End Phase")){
				// A game with no players left jumps to an end timer of 0, so it closes in this
				// same update.
				if(game.getPlayers().size()<=0){
					game.setEndTimer(0);
				}
				if(game.getEndTimer()==20){
					// At end timer 20 the players still in the game are announced as winners,
					// joined as "A", "A & B" or "A, B & C". On a boss map with no players left,
					// the boss profile is used as the winner text.
					String winnerText = null;
					if(game.getPlayers().size()==1){
						winnerText = game.getPlayers().get(0).getName();
					}
					if(game.getPlayers().size()==2){
						winnerText = game.getPlayers().get(0).getName()+" & "+game.getPlayers().get(1).getName();
					}
					if(game.getPlayers().size()>=3){
						int left = game.getPlayers().size();
						winnerText = "";
						for(Player player:game.getPlayers()){
							if(left>1){
								if(left!=2){
									winnerText = winnerText + player.getName()+", ";
								}else{
									winnerText = winnerText + player.getName()+" & ";
								}
							}else{
								winnerText = winnerText + player.getName();
							}
							left--;
						}
					}
					if(game.getMapSet().isBossMap() && winnerText==null){
						winnerText = game.getBoss().getProfile();
					}
					game.sendGameMessage(winnerText+" won the game! This game will close in 20 seconds!", Sound.UI_TOAST_CHALLENGE_COMPLETE);
				}
				if(game.getEndTimer()<=0){
					endGame(game, "End Phase Complete");
					// This moves on to the next game in the copy, so only the ended game skips the
					// rest of this second, including its minion water push.
					continue;
				}
				// On each end-timer value divisible by 4, one statistic from a random remaining
				// player's current record is shown as a title. rollRange(1, 12) always lands on
				// one of the twelve cases, so the default is never reached.
				if(TUMaths.isMultipleOf(game.getEndTimer(), 4) && game.getPlayers().size()>0){
					Player player = game.getPlayers().get(TUMaths.rollRange(0, game.getPlayers().size()-1));
					MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(player);
					MHGameRecord record = mPlayer.getCurrentRecord();
					String focus = "";
					String value = "";
					switch(TUMaths.rollRange(1, 12)) {
					case 1:
						focus = "Minions Killed";
						value = record.getMinionsKilled()+"";
						break;
					case 2:
						focus = "Damage Dealt";
						value = TUMaths.roundDouble(record.getDamageDealt(),2)+"";
						break;
					case 3:
						focus = "Mana Spent";
						value = record.getSpentMana()+"";
						break;
					case 4:
						focus = "Animals Killed";
						value = record.getAnimalsKilled()+"";
						break;
					case 5:
						focus = "Hunger Gained";
						value = record.getHungerGained()+"";
						break;
					case 6:
						focus = "Cards Played";
						value = record.cardsPlayed()+"";
						break;
					case 7:
						focus = "Average Rarity";
						value = record.getAverageRarity()+"";
						break;
					case 8:
						focus = "Damage Taken";
						value = record.getDamageTaken()+"";
						break;
					case 9:
						focus = "Minion Damage Dealt";
						value = record.getMinionDamageDelt()+"";
						break;
					case 10:
						focus = "Minions Summoned";
						value = record.getMinionsSummoned()+"";
						break;
					case 11:
						focus = "Damage Taken";
						value = record.getDamageTaken()+"";
						break;
					case 12:
						focus = "Resources Gathered";
						value = (record.getResource("ORE")+record.getLogsCollected())+"";
						break;
					default:
					}
					if(!focus.equals("")) {
						game.sendTitleMessage(ChatColor.DARK_AQUA+""+ChatColor.BOLD+focus+": "+ChatColor.WHITE+""+ChatColor.BOLD+""+value, ChatColor.GOLD+player.getName(), null);
					}
				}
				// The end timer counts down one per update after the checks above, so from 20 the
				// game closes twenty updates later.
				game.setEndTimer(game.getEndTimer()-1);
			}
			// The round timer drops by one per update only while the game is running and not over;
			// nothing here changes the round number.
			if(game.getPhase().equals("In Progress") && !game.isGameOver()){
				game.setRoundTimer(game.getRoundTimer()-1);
			}
			if(game.getPhase().equals("In Progress") && !game.isGameOver()){
				// With 20 seconds left in the round, players who have the reminder setting on and
				// still hold a playable card get a chat nudge and a sound.
				if(game.getRoundTimer()==20){
					for(MHTeam team: game.getTeams()){
						for(MHPlayer player:team.getTeam()){
							if(player.getSetting("Card Reminder Setting") && player.hasPlayableCard()){
								player.sendMessage("You have a enough mana to play cards still!");
								player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_ANVIL_PLACE,1,1);
							}
						}
					}
				}
				// Round 0 tips fire once each, at round timer 115, 75, 30 and 5, for players with
				// the tips setting on.
				if(game.getRound()==0){
					for(MHTeam team:game.getTeams()){
						for(MHPlayer player:team.getTeam()){
							if(player.getSetting("Tips Setting")){
								if(game.getRoundTimer()==115){
									player.sendMessage("You should focus on getting a torch down before you get to cold!");
									player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT,1,1);
								}
								if(game.getRoundTimer()==75){
									player.sendMessage("Don't forget to place a furnace & a crafting table!");
									player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT,1,1);
								}
								if(game.getRoundTimer()==30){
									player.sendMessage("You may want spot some animals to kill now or later.");
									player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT,1,1);
								}
								if(game.getRoundTimer()==5){
									player.sendMessage("Consider making a sword at the start of the next round even if it is made of wood!");
									player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT,1,1);
								}
							}
						}
					}
				}
				// Every 10th time value, players with tips on and heat at or below 50 get a
				// warning.
				if(TUMaths.isMultipleOf(event.getTime(), 10)){
					for(MHTeam team: game.getTeams()){
						for(MHPlayer player: team.getTeam()){
							if(player.getSetting("Tips Setting")){
								if(player.getHeat()<=50){
									player.sendMessage("Your heat is getting low! Don't let it go below 25! Warm up in your build area!");
									player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT,1,1);
								} 
							}
						}
					}
				}
			} 
			// Each online player's action bar shows heat, round, round timer and mana, refreshed
			// on every update.
			if(game.getPhase().equals("In Progress")){
				for(MHTeam team:game.getTeams()){
					for(MHPlayer player:team.getTeam()){
						if(player.getPlayer()!=null && player.getPlayer().isOnline()){
							updateMHDisplay(player.getPlayer());
						}
					}
				}
				if(heatSystemEnabled && TUMaths.isMultipleOf(event.getTime(), 3)) {
					// Heat runs on every 3rd time value when enabled. allHeatDecay is shared by
					// everyone: +2 per player with any Crippling Cold (not per copy), +5 per
					// player with Winter Is Here, plus round/5. Each active Blizzard adds 5 to the
					// opposing team's extra cold instead. At round 12 with one Crippling Cold the
					// shared decay is 2 + 2 = 4.
					int allHeatDecay = 0;//What the world deals to everyone
					HashMap<MHTeam,Integer> additionalCold = new HashMap<MHTeam,Integer>();
					for(MHTeam team: game.getTeams()) {
						additionalCold.put(team, 0);
					}
					for(MHTeam team: game.getTeams()) {
						for(MHPlayer mhPlayer: team.getTeam()) {
							int count = mhPlayer.getActiveSpellCount("Crippling Cold");
							if(count>0){
								allHeatDecay+=2;
							}
							if(mhPlayer.getActiveSpell("Winter Is Here")!=null){
								allHeatDecay+=5;
							}
							if(mhPlayer.turnHasSpellEffect("Blizzard", mhPlayer.getGame().getRound())){
								MHTeam opponent = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam());
								additionalCold.put(opponent,additionalCold.get(opponent)+5);
							}
						}
					}
					allHeatDecay+=Math.floor(game.getRound()/5);
					for(MHTeam team:game.getTeams()){
						for(MHPlayer mhPlayer:team.getTeam()){
							int heatDecay = allHeatDecay;
							Player player = mhPlayer.getPlayer();
							// decayExpo is a ramp built from how long the player has been getting
							// cold, ticks/6, halved in round 0: 30 ticks give 5, or 2 in round 0.
							int decayExpo = mhPlayer.getTicksGettingCold()/6;
							if(game.getRound()==0){
								decayExpo/=2;//For the first round heat I am gonna halve it to allow players to setup heat
							}
							if(player!=null){
								int lightLevel = player.getLocation().getBlock().getLightFromBlocks();
								// inBaseArea is true when the player is outside their own build
								// area, so the cold branch runs in darkness (block light 5 or
								// less) or anywhere outside the build area.
								boolean inBaseArea = !mhPlayer.getTeam().getTeamsBuildMap().inBuildArea(player.getLocation());
								if(lightLevel<=5 || inBaseArea){
									// A lantern with heat left in the off hand takes the cold
									// instead of the player: it loses 3 heat outside the build
									// area and 5 in a dark spot inside it, and the player's heat
									// and cold ticks stay as they are.
									if(mhPlayer.getLanternHeat()>0 && player.getInventory().getItemInOffHand().toString().contains("LANTERN")){
										if(inBaseArea) {
											mhPlayer.setLanternHeat(mhPlayer.getLanternHeat()-3);
										}else {
											mhPlayer.setLanternHeat(mhPlayer.getLanternHeat()-5);
										}
									}else {
										// A ramp of 11 or more becomes 10, while 8 to 10 pass
										// through unchanged.
										if(decayExpo>10){
											decayExpo = 10;
										}
										// The loss is the shared decay plus the capped ramp plus
										// the team's Blizzard cold, floored at 0: shared 4, ramp 5
										// and one enemy Blizzard cost 14. MHLoseHeatEvent
										// listeners may change the new value before it is stored,
										// and the cold counter rises by one, which feeds the ramp.
										heatDecay+=decayExpo+additionalCold.get(mhPlayer.getTeam());
										int newHeat = mhPlayer.getHeat() - heatDecay;
										if(newHeat<=0){
											newHeat=0;
										}
										MHLoseHeatEvent lossHeatEvent = new MHLoseHeatEvent(mhPlayer,mhPlayer.getHeat(),newHeat);
										Bukkit.getPluginManager().callEvent(lossHeatEvent);
										mhPlayer.setHeat(lossHeatEvent.getNewHeat());
										mhPlayer.setWarmingUp(false);
										mhPlayer.setTicksGettingCold(mhPlayer.getTicksGettingCold()+1);
									}
								}else if (lightLevel>=8){//Block light 8 or higher
									if(mhPlayer.getTeam().getTeamsBuildMap().inBuildArea(player.getLocation())){ //Base Light and Inside the wall
											// Warming inside the build area at light 8 or more
											// resets the cold ramp and gives 5 heat, or 8 within 4
											// blocks of the closest lantern, capped at 100 and
											// passed through MHGainHeatEvent so listeners can
											// change it.
											mhPlayer.setWarmingUp(true);
											mhPlayer.setTicksGettingCold(0);
											int heatGain = 5;
											Location lantern = mhPlayer.getTeam().getTeamsBuildMap().getClosestLantern(player);
											if(lantern!=null && lantern.distance(player.getLocation())<=4) {
												heatGain=8;
											}
											int newHeat = mhPlayer.getHeat() + heatGain;
											if (newHeat >= 100) {
												newHeat = 100;
											}
											MHGainHeatEvent gainHeatEvent = new MHGainHeatEvent(mhPlayer,mhPlayer.getHeat(),newHeat);
											Bukkit.getPluginManager().callEvent(gainHeatEvent);
											mhPlayer.setHeat(gainHeatEvent.getNewHeat());
									}else{ //Light Level is high but player is outside the wall
										int newHeat = mhPlayer.getHeat() - heatDecay;
										if (newHeat <= 0) {
											newHeat = 0;
										}
										MHLoseHeatEvent lossHeatEvent = new MHLoseHeatEvent(mhPlayer,mhPlayer.getHeat(),newHeat);
										Bukkit.getPluginManager().callEvent(lossHeatEvent);
										mhPlayer.setHeat(lossHeatEvent.getNewHeat());
										mhPlayer.setWarmingUp(false);
										mhPlayer.setTicksGettingCold(mhPlayer.getTicksGettingCold() + 1);
									}
								}
								// At 25 heat or less, a player who is not warming up rolls for a
								// cold penalty on each heat update. chance = 100 - 3*heat, so 25
								// heat gives 25 and 10 heat gives 70, against a roll of 0 to 100.
								// With "Hunger From Cold" on, a coin flip picks coldDamage or 4
								// seconds of Hunger I; otherwise the penalty is damage.
								if(mhPlayer.getHeat()<=25 && !mhPlayer.isWarmingUp()){
									double chance = 100-(mhPlayer.getHeat()*3); //Starts at 25 at heat 25 and rises by 3 for each point of heat lost
									if(TUMaths.rollRange(0, 100)<=chance) { //Roll Passed!
										if(heatSystemHunger){
											if(TUMaths.rollRange(0, 1)==0) {
												player.damage(coldDamage);
												player.sendMessage(ChatColor.RED+MHMain.messages.getString("ColdDamageMessage"));
											}else {
												player.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 80, 0));
												player.sendMessage(ChatColor.RED+MHMain.messages.getString("ColdHungerMessage"));
											}
										}else {
											player.damage(coldDamage);
											player.sendMessage(ChatColor.RED+MHMain.messages.getString("ColdDamageMessage"));
										}
									}
								}
							}else{
								// A team member without an online Player is only handled when it
								// is the boss, whose own heat ticks instead.
								if(mhPlayer.isBoss()){
									mhPlayer.getGame().getBoss().tickHeat();
								}
							}
						}
					}
				}
				for(MHTeam team:game.getTeams()){
					for(MHPlayer mhPlayer:team.getTeam()){
						// Boss bars refresh for each team member on every update while the game is
						// running.
						updateBossBar(mhPlayer);
					}
				}
			}
			// The water push runs for every game whatever its phase. A minion inside a block whose
			// name contains WATER has 0.5 upward plus its facing direction scaled to 0.5 added to
			// its current velocity.
			for(MHTeam team:game.getTeams()){
				for(MHPlayer mhPlayer:team.getTeam()){
					//Minions standing in water get pushed up and forward
					for(MHMinion minion :mhPlayer.getMinions()){
						if(minion.getEntity()!=null && minion.getEntity().getLocation().getBlock().getType().toString().contains("WATER")){
							LivingEntity lent = (LivingEntity)minion.getEntity();
							Vector eyeDir = lent.getEyeLocation().getDirection().normalize().multiply(0.5); 	
							Vector vect = minion.getEntity().getVelocity().add(new Vector(0,0.5,0)).add(eyeDir);
							minion.getEntity().setVelocity(vect);
						}
					}
				}
			}
		}
	}

	//boss bar
	public void updateBossBar(MHPlayer player) 
	{
		// Shows the first player of the opposing team as two boss bars, health and hunger, each
		// read as a fraction of 20. Both bars are created together on the first call and later
		// only retitled, refilled and recoloured, so the hunger bar is taken to exist whenever the
		// health bar does.
		if(player.getPlayer() != null)
		{
			// Set up boss bars
			if(player.getHealthBar() == null)
			{
				if(player.getGame().getOtherTeam(player.getTeam()).getTeam().size() > 0)
				{
					MHPlayer enemy = player.getGame().getOtherTeam(player.getTeam()).getTeam().get(0);

					// An offline non-boss opponent leaves the name empty and both values at a full
					// 20; a boss opponent's name and values come from the map set's boss.
					String opponentName = "";
					double currentHealth = 20;
					double currentHunger = 20;

					if(enemy.getPlayer() != null)
					{
						opponentName = enemy.getPlayer().getName();
						currentHealth = enemy.getPlayer().getHealth();
						currentHunger = enemy.getPlayer().getFoodLevel();
					}
					else if(enemy.isBoss())
					{
						opponentName = enemy.getGame().getMapSet().getBoss().getName();
						currentHealth = enemy.getGame().getMapSet().getBoss().getHealth();
						currentHunger = enemy.getGame().getMapSet().getBoss().getHunger();
					}

					BossBar bar = Bukkit.createBossBar(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + opponentName + "'s Health", getBossBarColor(currentHealth), BarStyle.SEGMENTED_20, BarFlag.CREATE_FOG);
					bar.removeFlag(BarFlag.CREATE_FOG);
					bar.setVisible(true);
					bar.setProgress(constraint(currentHealth/20d));
					player.setHealthBar(bar);
					bar.addPlayer(player.getPlayer());

					BossBar hungerBar = Bukkit.createBossBar(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + opponentName + "'s Hunger", getBossBarColor(currentHunger), BarStyle.SEGMENTED_20, BarFlag.CREATE_FOG);
					hungerBar.removeFlag(BarFlag.CREATE_FOG);
					hungerBar.setVisible(true);
					hungerBar.setProgress(constraint(currentHunger/20d));
					player.setHungerBar(hungerBar);
					hungerBar.addPlayer(player.getPlayer());
				}
			}
			else
			{
				if(player.getGame().getOtherTeam(player.getTeam()).getTeam().size() > 0)
				{
					MHPlayer enemy = player.getGame().getOtherTeam(player.getTeam()).getTeam().get(0);

					String opponentName = "";
					double currentHealth = 20;
					double currentHunger = 20;

					if(enemy.getPlayer() != null)
					{
						opponentName = enemy.getPlayer().getName();
						currentHealth = enemy.getPlayer().getHealth();
						currentHunger = enemy.getPlayer().getFoodLevel();
					}
					else if(enemy.isBoss())
					{
						opponentName = enemy.getGame().getMapSet().getBoss().getName();
						currentHealth = enemy.getGame().getMapSet().getBoss().getHealth();
						currentHunger = enemy.getGame().getMapSet().getBoss().getHunger();
					}

					BossBar bar = player.getHealthBar();
					bar.setTitle(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + opponentName + "'s Health");
					bar.setProgress(constraint((currentHealth/20)));
					player.setHealthBar(bar);

					BossBar hungerBar = player.getHungerBar();
					hungerBar.setTitle(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + opponentName + "'s Hunger");
					hungerBar.setProgress(constraint(currentHunger/20d));
					player.setHungerBar(hungerBar);

					bar.setColor(getBossBarColor(currentHealth));
					hungerBar.setColor(getBossBarColor(currentHunger));
				}
			}
		}
	}

	/**
	 * Clamps to the 0 to 1 range that BossBar.setProgress accepts, so 1.3 becomes 1 and -0.2
	 * becomes 0.
	 */
	private double constraint(double n)
	{
		if(n < 0) {n = 0;}
		if(n > 1) {n = 1;}
		return n;
	}

	/**
	 * Above 10 is green, 10 or less yellow, 5 or less red: 12 health shows green, 8 yellow, 4 red.
	 */
	private BarColor getBossBarColor(double n)
	{
		BarColor col = BarColor.GREEN;
		if(n <= 10) {col = BarColor.YELLOW;}
		if(n <= 5) {col = BarColor.RED;}
		return col;
	}


	@EventHandler
	public void onRoundStart(MHRoundStartEvent event)
	{
		// At each round start of a game that is not over, team by team and player by player:
		// hunger loss, wave summons, boss-map wave cards, one card draw, passive animals, mana
		// reset, A Game of Hunger, boss upkeep and siege transforms.
		if(!event.getGame().isGameOver()) {

			event.getGame().sendGameMessage("Round " + event.getGame().getRound() + " begins...", null);
			for(MHTeam team: event.getGame().getTeams())
			{
				// Natural passive spawns happen once per team, for whichever player is handled
				// first; summonNaturals is cleared right after that player.
				boolean summonNaturals = true;
				for(MHPlayer mhPlayer: team.getTeam())
				{
					//hunger
					if(mhPlayer.getPlayer() != null)
					{
						// remove hunger
						Player player = mhPlayer.getPlayer();
						// Food loss is 2 plus round/3 in integer division, so round 7 costs 4
						// food.
						int foodLoss = 2 + event.getGame().getRound()/3;
						player.setFoodLevel(player.getFoodLevel()-foodLoss);
						player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
					}


					// Summon wave minions
					if(mhPlayer.isBoss() ||
							(mhPlayer.getPlayer() != null && !mhPlayer.getGame().getMapSet().isBossMap()))
					{
						// Wave minions are summoned for the boss, and for online players on maps
						// that are not boss maps; non-boss players on a boss map send their wave
						// through the boss map below.
						summonMinions(mhPlayer, false);
					}


					// Summon wave cards on the boss map
					if(!mhPlayer.isBoss())
					{
						if(mhPlayer.getGame().getBoss() != null)
						{
							for(MHCard card: mhPlayer.getWaveCards())
							{
								// Every wave card goes to the boss map after 10 × (5 +
								// (bossMinions/5)*10) ticks. The delay is computed per card but
								// from the same minion count, so 12 boss-map minions give each
								// card 10 × 25 = 250 ticks.
								int delay = 5 + (((mhPlayer.getGame().getBoss().getBossMap().allMinions().size() / 5) * 10));
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									@Override
									public void run() {

										mhPlayer.getGame().getBoss().getBossMap().summonMinion(card, mhPlayer);

									}
								}, (10 * delay));
							}
						}
					}

					drawCard(mhPlayer);
					summonPassives(mhPlayer, summonNaturals);
					summonNaturals = false;
					// Mana is set, not added, to round + 1, so round 4 starts with 5 mana whatever
					// was left over.
					mhPlayer.setMana(mhPlayer.getGame().getRound()+1);

					// Each active copy of A Game of Hunger costs every player in the game 3 food,
					// floored at 0, so two copies take 6.
					if(mhPlayer.spellIsActive("A Game of Hunger"))
					{
						int food = 3*mhPlayer.getActiveSpellCount("A Game of Hunger");
						for(Player playingPlayer: mhPlayer.getGame().getPlayers())
						{
							int newFood = (playingPlayer.getFoodLevel() - food);
							if(newFood < 0) {newFood = 0;}
							playingPlayer.setFoodLevel(newFood);
						}
					}

					if(mhPlayer.isBoss())
					{
						mhPlayer.getGame().getBoss().useHunger(2);
						mhPlayer.getGame().getBoss().getDifficulty().roundStart(mhPlayer.getGame().getBoss());
					}


					//SIEGE MINION TRANSFORMS
					for(MHMinion minion: mhPlayer.getMinions())
					{
						// Only minions summoned in an earlier round can turn into siege minions,
						// each with a 34% roll (0 to 33 of 0 to 99) per round start.
						if(minion.getRoundSummoned() < mhPlayer.getGame().getRound())
						{
							if(minion.canBecomeSiege())
							{
								if(TUMaths.rollRange(0,99)<=33)
								{
									TUMaths.dm("TRANSOFRM SIEGE");
									minion.setSiege(true);
								}
							}
						}
					}

				}
			}
		}
	}

	//minions
	public void summonMinions(MHPlayer mhPlayer, boolean onlyQueue)
	{
		// Schedules the player's wave. Queued cards, those held back by the minion cap before,
		// come first, and the ordinary wave cards follow unless onlyQueue is set.
		int summons = 1;
		int totalMinions = mhPlayer.getMinioncount();
		int delay = 0;

		for(int i = 0; i < summons; i++)
		{
			// queue is a snapshot used to tell which wave entries came from the queue; each such
			// card is taken out of the snapshot and out of the player's real queue before it is
			// weighed against the cap again.
			final ArrayList<MHCard> queue = new ArrayList<MHCard>(mhPlayer.getQueueWaveCards());

			ArrayList<MHCard> wave = new ArrayList<MHCard>(mhPlayer.getQueueWaveCards());
			if(!onlyQueue)
			{
				wave.addAll(mhPlayer.getWaveCards());
			}

			for(MHCard card: wave)
			{
				if(queue.contains(card)) // remove from queue cards
				{
					queue.remove(card);
					mhPlayer.removeQueueWaveCard(card);
				}

				// change is how many mobs a card adds toward the cap: 1 by default, 4 for
				// Zombies!, Husks! and Pigmen Horde, 3 for Spiders!, 10 for Horde, and a
				// registered entry's spawn amount overrides all of these.
				int change = 1;
				if(card.getName().equals("Zombies!")) {change = 4;}
				if(card.getName().equals("Spiders!")) {change = 3;}
				if(card.getName().equals("Horde")) {change = 10;}
				if(card.getName().equals("Husks!")) {change = 4;}
				if(card.getName().equals("Pigmen Horde")) {change = 4;}
				if (MHCardEntry.isEntry(card.getName())) {
					change = MHCardEntry.getEntry(card.getName())
							.getSpawnAmount();
				}

				// A card that would push the total past "Max Minions Per Player" is queued
				// instead. With a cap of 30 and 25 minions, Horde (10) waits in the queue while a
				// single Zombie (1) still goes out.
				if((totalMinions + change) <= MHMain.getPlugin().getConfig().getInt("Max Minions Per Player"))
				{
					totalMinions += change;

					// The wait grows with the running total: 5 + (total/5)*10 units of 10 ticks,
					// so the card that brings the count to 12 waits 250 ticks, and later cards in
					// the same wave wait longer.
					delay = 5 + ((totalMinions / 5) * 10);
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						@Override
						public void run() {

							// The task runs later, so the player may have left the game by then;
							// the turn spell flags are read at that moment for the current round.
							if(mhPlayer.getGame() != null)
							{
								boolean famineActive = false;
								if(mhPlayer.turnHasSpellEffect("Famine", mhPlayer.getGame().getRound()))
								{
									famineActive = true;
								}

								// SUMMON NEW MINIONS

								boolean blizzardActive = false;
								if(mhPlayer.turnHasSpellEffect("Blizzard", mhPlayer.getGame().getRound()))
								{
									blizzardActive = true;
								}

								boolean formSkin = false;
								if(mhPlayer.turnHasSpellEffect("Form Skin", mhPlayer.getGame().getRound()))
								{
									formSkin = true;
								}

								boolean venomStrike = false;
								if(mhPlayer.turnHasSpellEffect("Venom Strike", mhPlayer.getGame().getRound()))
								{
									venomStrike = true;
								}

								boolean lampEffect = false;
								if(mhPlayer.turnHasSpellEffect("Vivid Nightmare", mhPlayer.getGame().getRound()))
								{
									lampEffect = true;
								}

								// WITCHING HOUR

								if(card.getName().equals("Witching Hour"))
								{
									// Witching Hour summons five random Minion-type display cards
									// from the shuffled full card list, each through summonMinion
									// under its own name so the name check there matches.
									ArrayList<MHCard> allCards = MHCardIndex.getAllDisplayCards();
									ArrayList<MHCard> selected = new ArrayList<MHCard>();

									Collections.shuffle(allCards);
									for(MHCard card: allCards)
									{
										if(!card.getType().equals("Minion"))
										{
											continue;
										}
										selected.add(card);

										if(selected.size() >= 5)
										{
											break;
										}
									}

									for(MHCard card: selected)
									{
										summonMinion(card.getName(), card.getEntityType(), card, mhPlayer, null, false);
									}
								}

								//ZOMBIES
								{
									EntityType type = EntityType.ZOMBIE;
									if(famineActive)
									{
										type = EntityType.HUSK;
									}

									// summonMinion does nothing unless the card's name equals the
									// name passed, so this run of calls acts as a name switch and
									// only the matching call spawns anything. Famine turns the
									// zombie lines into husks, and Vivid Nightmare forces those
									// zombies to be babies.
									summonMinion("Zombie Juggernaut", type, card, mhPlayer, null, lampEffect);
									summonMinion("Zombie", type, card, mhPlayer, null, lampEffect);
								}

								//SKELES

								EntityType type = EntityType.SKELETON;
								// Blizzard turns the skeleton lines into strays, and Form Skin
								// then replaces that with a random type from randomEntityType.
								if(blizzardActive)
								{
									type = EntityType.STRAY;
								}

								if(formSkin)
								{
									type = randomEntityType();
								}

								summonMinion("Skeleton", type, card, mhPlayer, null, false);
								summonMinion("Skeleton Knight", type, card, mhPlayer, null, false);
								summonMinion("Skeleton Squire", type, card, mhPlayer, null, false);
								summonMinion("Skeleton King", type, card, mhPlayer, null, false);
								summonMinion("Grim Reaper", type, card, mhPlayer, null, false);

								type = EntityType.WITHER_SKELETON;
								summonMinion("Wither Skeleton", type, card, mhPlayer, null, false);


								//SPIDERS
								type = EntityType.SPIDER;
								// Venom Strike turns every spider line into cave spiders.
								if(venomStrike)
								{
									type = EntityType.CAVE_SPIDER;
								}

								summonMinion("Spider", type, card, mhPlayer, null, false);
								summonMinion("Tarantula", type, card, mhPlayer, null, false);
								summonMinion("Huntsman", type, card, mhPlayer, null, false);
								summonMinion("Brood Mother", type, card, mhPlayer, null, false);
								summonMinion("Black Widow", type, card, mhPlayer, null, false);

								//BLAZES
								summonMinion("Blaze", EntityType.BLAZE, card, mhPlayer, null, false);

								//WITCH
								summonMinion("Witch", EntityType.WITCH, card, mhPlayer, null, false);


								//SIEGE
								summonMinion("Siege Engine", EntityType.RAVAGER, card, mhPlayer, null, false);
								type = EntityType.VINDICATOR;
								summonMinion("Sapper", type, card, mhPlayer, null, false);
								summonMinion("Siege Master", type, card, mhPlayer, null, false);
								summonMinion("Demolition", EntityType.CREEPER, card, mhPlayer, null, false);


								//OTHER MOBS
								summonMinion("Abomination", EntityType.CHICKEN, card, mhPlayer, null, false);

								// Pigmen and Demonic Swine use whichever entity type the hook
								// reports for pigmen.
								summonMinion("Pigmen", MHMain.hook.pigmenType(), card, mhPlayer, null, false);
								summonMinion("Demonic Swine", MHMain.hook.pigmenType(), card, mhPlayer, null, false);


								//TRAP DOOR SPIDERS
								if(card.getName().equals("Trap Door Spider")) {
									// Trap Door Spider buries a spider instead of spawning one. Of
									// 20 random build locations from the team's minion map, the
									// one with the lowest block light wins, ties keeping the
									// earlier spot, and it is stored in buriedSpiders for
									// onSecond2.
									if(!buriedSpiders.containsKey(mhPlayer.getTeam()))
									{
										buriedSpiders.put(mhPlayer.getTeam(), new ArrayList<Location>());
									}

									ArrayList<Location> locs = new ArrayList<Location>(buriedSpiders.get(mhPlayer.getTeam()));
									ArrayList<Location> possibleLocs = new ArrayList<Location>();

									for(int i = 0; i < 20; i++)
									{
										possibleLocs.add(mhPlayer.getTeam().getTeamsMinionMap().getRandomBuildLocation());
									}

									// Bury the spider at the darkest of the candidate locations
									Location lowestLight = null;
									for(Location loc: new ArrayList<Location>(possibleLocs))
									{
										if(lowestLight == null)
										{
											lowestLight = loc;
											continue;
										}

										if(lowestLight.getBlock().getLightFromBlocks() > loc.getBlock().getLightFromBlocks())
										{
											lowestLight = loc;
										}
									}
									locs.add(lowestLight);
									buriedSpiders.put(mhPlayer.getTeam(), locs);
								}

								if (MHCardEntry.isEntry(card
										.getName())) {
									MHCardEntry entry = MHCardEntry
											.getEntry(card
													.getName());
									// Only single-spawn Minion entries are summoned
									// here; entries with larger spawn amounts are not
									// summoned in this block.
									if (entry.getType()
											.equals("Minion")
											&& entry.getSpawnAmount() == 1) {
										summonMinion(
												entry.getName(),
												entry.getSpawnEntity(),
												card, mhPlayer,
												null, false);
									}
								}

							}

						}
					}, (10 * delay));
				}
				else
				{
					// Over the cap, the card waits in the queue, and onSecond2 retries it on every
					// 3rd time value.
					mhPlayer.addQueueWaveCard(card);
				}
			}
		}
	}

	//******* GENERAL GAME STUFF
	
	public static void summonPassives(MHPlayer mhPlayer, boolean naturalSpawns) {
		// Awards passive animals at round start. ext is set when any opposing player has played
		// Extinction, and it halves the counts below.
		boolean ext=false;
		for(MHPlayer mPlayer:mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam()) {
			for(MHCard card:mPlayer.getPlayedCards()) {
				if(card.getName().equals("Extinction")) {//If the enemy team has Extinction
					ext=true;
					break;
				}
			}
		}
		// Natural spawns give 0 or 1 each of pigs, cows and chickens, but only when naturalSpawns
		// is true. Card bonuses are added for every player: Swine +2 pigs, Cow +1 cow, Chickens?
		// +1 to 3 chickens, and each registered sheep entry its spawn amount.
		int pigs = TUMaths.rollRange(0, 1);
		int cows = TUMaths.rollRange(0, 1);
		int chickens = TUMaths.rollRange(0,1);
		int sheep = 0;
		if(naturalSpawns==false) {
			pigs=0;
			cows=0;
			chickens=0;
		}
		for(MHCard card:mhPlayer.getPassiveCards()) {
			if(card.getName().equals("Swine")) {
				pigs+=2;
			}
			if(card.getName().equals("Cow")) {
				cows+=1;
			}
			if(card.getName().equals("Chickens?")) {
				chickens+=TUMaths.rollRange(1, 3);
			}
			if(MHCardEntry.isEntry(card.getName())){
				MHCardEntry entry = MHCardEntry.getEntry(card.getName());
				if(entry.getSpawnEntity().equals(EntityType.SHEEP)) sheep = sheep + entry.getSpawnAmount();
			}
		}
		if(ext==true) {
			// Integer division rounds down: 5 pigs become 2 and a single cow becomes 0. Chickens
			// use 2.0 and ceil, so 5 become 3 and 1 stays 1.
			pigs=pigs/2;
			cows=cows/2;
			sheep = sheep / 2;
			chickens=(int) Math.ceil(chickens/2.0);
		}
		// Normal players' animals spawn on their team's build map; the boss's are spread over
		// random boss map regions.
		if(!mhPlayer.isBoss()) {
			attemptPassiveSpawn(mhPlayer,pigs,EntityType.PIG);
			attemptPassiveSpawn(mhPlayer,cows,EntityType.COW);
			attemptPassiveSpawn(mhPlayer,chickens,EntityType.CHICKEN);
			attemptPassiveSpawn(mhPlayer, sheep, EntityType.SHEEP);
		}
		else {
			MHBossMap map = mhPlayer.getGame().getBoss().getBossMap();
			attemptPassiveBossSpawn(map,pigs,EntityType.PIG);
			attemptPassiveBossSpawn(map,cows,EntityType.COW);
			attemptPassiveBossSpawn(map,chickens,EntityType.CHICKEN);
			attemptPassiveBossSpawn(map, sheep, EntityType.SHEEP);
		}
	}
	

	//******* CARD LOGIC HELPER METHODS
	
	static void summonMinion(String cardName, EntityType type, MHCard card, MHPlayer mhPlayer, Location location, boolean forceBaby) {
		
		// Spawns and decorates one minion, but only when the card's name equals cardName, which
		// lets callers try many names in a row. With a location the minion spawns there, otherwise
		// the MHMinion constructor picks the spot. It is registered through addMinion before the
		// name-specific changes below are applied.
		if(card.getName().equals(cardName)) {
			
			MHMinion minion;
			
			if(location!=null) {
				minion = new MHMinion(card,mhPlayer,type,location);
			}
			else {
				minion = new MHMinion(card,mhPlayer,type);
			}
			
			if(type.equals(EntityType.ZOMBIE)) {
				Ageable zombie = (Ageable)MHMinion.getMinionEntity(minion.getEntityID());
				// The roll applies only to an entity that is not already an adult, and makes it
				// an adult on a roll of 80 or less.
				if(zombie.isAdult()==false) {
					if(TUMaths.rollRange(0, 99)<=80) {
						zombie.setAdult();
					}
				}
			}
			
			if(type.equals(EntityType.HUSK)) {
				Ageable husk = (Ageable)MHMinion.getMinionEntity(minion.getEntityID());
				if(husk.isAdult()==false) {
					if(TUMaths.rollRange(0, 99)<=80) {
						husk.setAdult();
					}
				}
			}
			
			// forceBaby turns zombie, husk or pigmen minions into babies after the adult roll
			// above, so it wins over that roll.
			if(forceBaby==true) {
				if(type.equals(EntityType.ZOMBIE)) {
					Zombie zombie = (Zombie) MHMinion.getMinionEntity(minion.getEntityID());
					zombie.setBaby();
				}
				if(type.equals(EntityType.HUSK)) {
					Husk zombie = (Husk) MHMinion.getMinionEntity(minion.getEntityID());
					zombie.setBaby();
				}
				if(type.equals(MHMain.hook.pigmenType())) {
					PigZombie zombie = (PigZombie) MHMinion.getMinionEntity(minion.getEntityID());
					zombie.setBaby();
				}
			}
			
			mhPlayer.addMinion(minion, 1);
			
			// Zombie Juggernaut gets +4 armour, +0.1 speed, +2 knockback resistance and +10 max
			// health, and its health is set to the new maximum afterwards so it does not start
			// damaged.
			if(cardName.equals("Zombie Juggernaut")) {
				LivingEntity zombie = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				zombie.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Zombie Juggernaut");
				zombie.setCustomNameVisible(true);
				AttributeModifier armorMod = new AttributeModifier(zombie.getUniqueId(),"Zombie Juggernaut",4d,AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_ARMOR).addModifier(armorMod);
				AttributeModifier speedMod = new AttributeModifier(zombie.getUniqueId(), "Zombie Juggernaut 3", 0.1, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				AttributeModifier knockbackMod = new AttributeModifier(zombie.getUniqueId(), "Zombie Juggernaut 4", 2, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(knockbackMod);
				AttributeModifier healthMod = new AttributeModifier(zombie.getUniqueId(), "Zombie Juggernaut 5", 10, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(healthMod);
				zombie.setHealth(zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
			}
			
			// This branch tests the card's name, not cardName, so every plain skeleton summoned
			// for Skeleton Army gets a 50/50 Knight or Pikeman loadout, while wither skeletons
			// from the army keep their default gear.
			if(card.getName().equals("Skeleton Army")) {
				if(type.equals(EntityType.SKELETON)) {
					if(TUMaths.rollRange(0, 1)==0) {
						Skeleton skeleton = (Skeleton) MHMinion.getMinionEntity(minion.getEntityID());
						skeleton.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Skeleton Knight");
						skeleton.setCustomNameVisible(true);
						AttributeModifier speedMod = new AttributeModifier(skeleton.getUniqueId(),"Skeleton Knight",0.1,AttributeModifier.Operation.ADD_NUMBER);
						skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
						skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
						skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
						skeleton.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
						skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.GOLDEN_SWORD));
					}
					else {
						Skeleton skeleton = (Skeleton) MHMinion.getMinionEntity(minion.getEntityID());
						skeleton.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Skeleton Pikeman");
						skeleton.setCustomNameVisible(true);
						AttributeModifier speedMod = new AttributeModifier(skeleton.getUniqueId(),"Skeleton Pikeman",0.1,AttributeModifier.Operation.ADD_NUMBER);
						skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
						skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
						skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
						skeleton.getEquipment().setChestplate(new ItemStack(Material.GOLDEN_CHESTPLATE));
						skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_SHOVEL));
					}
				}
			}
			
			if(cardName.equals("Skeleton Squire")) {
				LivingEntity skeleton = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				skeleton.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Skeleton Squire");
				skeleton.setCustomNameVisible(true);
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.WOODEN_SWORD));
				skeleton.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 36000, 0));
			}
			
			if(cardName.equals("Skeleton Knight")) {
				LivingEntity skeleton = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				skeleton.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Skeleton Knight");
				skeleton.setCustomNameVisible(true);
				AttributeModifier speedMod = new AttributeModifier(skeleton.getUniqueId(),"Skeleton Knight",0.08,AttributeModifier.Operation.ADD_NUMBER);
				skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
				skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
				skeleton.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.GOLDEN_SWORD));
			}
			
			if(cardName.equals("Skeleton King")) {
				LivingEntity skeleton = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				skeleton.setCustomName(ChatColor.GOLD+""+ChatColor.BOLD+"Skeleton King");
				skeleton.setCustomNameVisible(true);
				AttributeModifier speedMod = new AttributeModifier(skeleton.getUniqueId(),"Skeleton King",0.05,AttributeModifier.Operation.ADD_NUMBER);
				skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
				skeleton.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
				skeleton.getEquipment().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
				skeleton.getEquipment().setHelmet(new ItemStack(Material.GOLDEN_HELMET));
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
			}
			
			if(cardName.equals("Grim Reaper")) {
				LivingEntity skeleton = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				skeleton.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Grim Reaper");
				skeleton.setCustomNameVisible(true);
				AttributeModifier speedMod = new AttributeModifier(skeleton.getUniqueId(),"Grim Reaper",0.06,AttributeModifier.Operation.ADD_NUMBER);
				skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
				skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
				skeleton.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
				skeleton.getEquipment().setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS));
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_HOE));
			}
			
			if(cardName.equals("Skeleton")) {
				LivingEntity skeleton = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
			}
			
			if(cardName.equals("Tarantula")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Tarantula");
				lent.setCustomNameVisible(true);
				AttributeModifier armorMod = new AttributeModifier(lent.getUniqueId(), "Tarantula", 4d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(armorMod);
				AttributeModifier attackMod = new AttributeModifier(lent.getUniqueId(), "Tarantula 2", 4d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(attackMod);
				AttributeModifier speedMod = new AttributeModifier(lent.getUniqueId(), "Tarantula 3", 0.11, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
			}
			
			if(cardName.equals("Huntsman")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Huntsman");
				lent.setCustomNameVisible(true);
				// Invisibility lasts 24000 ticks, 20 minutes, on top of +6 attack damage.
				lent.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 24000, 0));
				AttributeModifier attackMod = new AttributeModifier(lent.getUniqueId(), "Huntsman", 6d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(attackMod);
			}
			
			if(cardName.equals("Black Widow")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Black Widow");
				lent.setCustomNameVisible(true);
			}
			
			if(cardName.equals("Brood Mother")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Brood Mother");
				lent.setCustomNameVisible(true);
			}
			
			if(cardName.equals("Abomination")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				// Abomination is a chicken ridden by a baby zombie that is a second minion of the
				// same card. The chicken gets +10 armour, +0.175 speed and +10 max health; the
				// rider gets +10 armour, +10 attack, +20 max health and +0.175 speed.
				MHMinion extra = new MHMinion(card,mhPlayer,EntityType.ZOMBIE,lent.getLocation());
				Zombie zombie = (Zombie) extra.getEntity();
				zombie.setBaby();
				zombie.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"ABOMINATION");
				zombie.setCustomNameVisible(true);
				AttributeModifier armorMod = new AttributeModifier(lent.getUniqueId(), "Abom", 10D, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(armorMod);
				AttributeModifier speedMod = new AttributeModifier(lent.getUniqueId(), "Abom 2", 0.175D, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				AttributeModifier healthMod = new AttributeModifier(lent.getUniqueId(), "Abom 3", 10D, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(healthMod);
				lent.addPassenger(zombie);
				AttributeModifier extraArmorMod = new AttributeModifier(zombie.getUniqueId(), "Extra", 10D, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_ARMOR).addModifier(extraArmorMod);
				AttributeModifier extraAttackMod = new AttributeModifier(zombie.getUniqueId(), "Extra 2", 10D, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(extraAttackMod);
				AttributeModifier extraHealthMod = new AttributeModifier(zombie.getUniqueId(), "Extra 3", 20D, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(extraHealthMod);
				AttributeModifier extraSpeedMod = new AttributeModifier(zombie.getUniqueId(), "Extra 4", 0.175D, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(extraSpeedMod);
			}
			
			if(cardName.equals("Siege Engine")) {
				Ravager ravager = (Ravager) MHMinion.getMinionEntity(minion.getEntityID());
				ravager.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Siege Engine");
				ravager.setCustomNameVisible(true);
				AttributeModifier knockbackMod = new AttributeModifier(ravager.getUniqueId(),"Engine 2",2.0,AttributeModifier.Operation.ADD_NUMBER);
				ravager.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(knockbackMod);
			}
			
			if(cardName.equals("Sapper")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Sapper");
				lent.setCustomNameVisible(true);
			}
			
			if(cardName.equals("Demonic Swine")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Demonic Swine");
				lent.setCustomNameVisible(true);
				AttributeModifier healthMod = new AttributeModifier(lent.getUniqueId(),"Pig Juggernaut hp",18,AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(healthMod);
				AttributeModifier armorMod = new AttributeModifier(lent.getUniqueId(),"Pig Juggernaut",6,AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(armorMod);
				AttributeModifier attackMod = new AttributeModifier(lent.getUniqueId(),"Pig Juggernaut 2",6,AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(attackMod);
				AttributeModifier speedMod = new AttributeModifier(lent.getUniqueId(),"Pig Juggernaut 3",0.22,AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				AttributeModifier knockbackMod = new AttributeModifier(lent.getUniqueId(),"Pig Juggernaut 4",2,AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(knockbackMod);
			}
			
			if(cardName.equals("Siege Master")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Siege Master");
				lent.setCustomNameVisible(true);
			}
			
			// Pigmen-type minions are disarmed, and each plain skeleton minion wears a leather
			// helmet.
			if(minion.getType().toString().contains(MHMain.hook.pigmenType().toString())) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.getEquipment().setItemInMainHand(new ItemStack(Material.AIR));
			}
			
			if(minion.getType().equals(EntityType.SKELETON)) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
			}
			
			//Buffs
			int feralCount = mhPlayer.getActiveSpellCount("Feral Undead");
			// Feral Undead speeds up each non-spider monster by 0.059 per active copy, 0.118 for
			// two. All existing speed modifiers are removed first, so card bonuses such as the
			// Skeleton Knight's 0.08 are replaced rather than stacked.
			if(feralCount>0) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				if(lent instanceof Monster) {
					if(!lent.getType().toString().contains("SPIDER")) {//We don't want spiders
						double buff = (feralCount*0.059);
						AttributeModifier feral = new AttributeModifier(lent.getUniqueId(),"Feral Buff",buff,AttributeModifier.Operation.ADD_NUMBER);
						for(AttributeModifier attr:lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getModifiers()) {
							lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).removeModifier(attr);
						}
						lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(feral);
					}
				}
			}
			boolean x172 = mhPlayer.spellIsActive("X172 Virus");
			if(x172==true) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				// X172 Virus gives +2 knockback resistance to zombie, husk and pigmen minions
				// other than the Zombie Juggernaut, which already has that bonus.
				if(lent.getType().equals(EntityType.ZOMBIE)||lent.getType().equals(EntityType.HUSK)||lent.getType().equals(MHMain.hook.pigmenType())) {
					if(!cardName.equals("Zombie Juggernaut")) {
						AttributeModifier knockbackMod = new AttributeModifier(lent.getUniqueId(),"X172 Virus",2.0,AttributeModifier.Operation.ADD_NUMBER);
						lent.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(knockbackMod);
					}
				}
			}
			
			boolean venom = mhPlayer.spellIsActive("Venom Strike");
			if(venom==true) {
				// The Venom and Blizzard buffs are markers that onDamage reads. Blizzard marks
				// entity types whose name contains SKELETON, which covers SKELETON and
				// WITHER_SKELETON.
				if(type.equals(EntityType.CAVE_SPIDER)) {
					minion.addBuff("Venom");
				}
			}
			
			boolean blizzard = mhPlayer.spellIsActive("Blizzard");
			if(blizzard==true) {
				if(type.toString().contains("SKELETON")) {
					minion.addBuff("Blizzard");
				}
			}
			
			// A registered entry's postSummon runs last, after every built-in change, so it sees
			// the finished minion.
			if(MHCardEntry.isEntry(cardName)) {
				MHCardEntry entry = MHCardEntry.getEntry(cardName);
				entry.postSummon(minion);
			}
			
		}
		
	}

	/**
	 * Try to do a passive boss spawn. Each spawn is skipped if the region's burn chance roll hits.
	 * @param map - The boss' map.
	 * @param amount - The amount of mobs to spawn.
	 * @param type - The type of passive to spawn.
	 */
	private static void attemptPassiveBossSpawn(MHBossMap map, int amount, EntityType type)
	{
		// One region is picked per animal, and the animal is lost when a roll of 0 to 99 is at or
		// below that region's burn chance, so a burn chance of 30 discards about 31%. A lost
		// animal is not retried.
		while(amount > 0)
		{
			MHBossRegion mapRegion = map.getRandomRegion(true);
			if(TUMaths.rollRange(0, 99) <= mapRegion.passiveBurnChance())
			{
				amount--;
				continue;
			}
			else
			{
				amount --;
				mapRegion.addPassive(type);
			}
		}
	}
	
	/**
	 * Try to do a passive mob spawn on the team's build map.
	 * If the ground is netherrack, a corruption beast is summoned for the other team instead.
	 * @param mhPlayer - The MHPlayer the spawn is for.
	 * @param spawns - The amount of mobs to spawn.
	 * @param type - The type of mob to spawn.
	 */
	private static void attemptPassiveSpawn(MHPlayer mhPlayer, int spawns, EntityType type)
	{
		// Each animal gets up to 50 location attempts; a null candidate just uses up an attempt.
		for(int a =0; a < spawns; a++)
		{
			for(int f = 0; f < 50; f++)
			{
				Location spawnLocation = mhPlayer.getTeam().getTeamsBuildMap().getRandomMapLocation(true, 30);
				if(spawnLocation == null)
				{
					continue;
				}
				else
				{
					// Netherrack under the candidate spot means corruption has reached it: a
					// Corruption Beast spawns there for the opposing team, and this animal is
					// given up.
					if(spawnLocation.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK))
					{
						mhPlayer.sendMessage("A passive mob could not spawn because of how corrupted your map has become and something horrible took its place.");
						MHGameHandler.summonCorruptionBeast(mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()), spawnLocation);
						break;
					}
					spawnLocation = spawnLocation.getWorld().getHighestBlockAt(spawnLocation).getLocation();
					spawnLocation = TUMaths.centerLocation(spawnLocation, 0);
					// A candidate outside the map area after snapping to the highest block is
					// searched downward for up to 100 blocks. protect counts consecutive air
					// blocks, and the first solid block from the fourth step down with at least
					// two air blocks above it becomes the floor.
					boolean valid = mhPlayer.getTeam().getTeamsBuildMap().inMapArea(spawnLocation);
					if(mhPlayer.getTeam().getTeamsBuildMap().inMapArea(spawnLocation))
					{
						valid = true;
					}
					else
					{
						int protect = 0;
						for(int d = 0; d < 100; d++)
						{
							spawnLocation = spawnLocation.getBlock().getRelative(BlockFace.DOWN).getLocation();
							if(!spawnLocation.getBlock().getType().equals(Material.AIR))
							{
								if(d > 2 && protect >= 2)
								{
									valid = true;
									break;
								}
								else
								{
									protect = 0;
								}
							}
							else
							{
								protect++;
							}
						}
					}
					if(valid)
					{
						// The spawn goes one block above the floor. The floor's material name is
						// compared for exact equality with the banned names, and on a pass the
						// animal spawns centred and is registered as a mob of the build map.
						spawnLocation = spawnLocation.getBlock().getRelative(BlockFace.UP).getLocation();
						String floor = spawnLocation.getBlock().getRelative(BlockFace.DOWN).getType().toString();
						ArrayList<String> doNotSpawnOn = new ArrayList<String>();
						doNotSpawnOn.add("LEAVES");
						doNotSpawnOn.add("WATER");
						doNotSpawnOn.add("LAVA");
						doNotSpawnOn.add("LOG");
						doNotSpawnOn.add("BARRIER");
						doNotSpawnOn.add("GLASS");
						doNotSpawnOn.add("BEDROCK");
						doNotSpawnOn.add("NETHERRACK");
						if(!doNotSpawnOn.contains(floor))
						{
							mhPlayer.getTeam().getTeamsBuildMap().addMapMob(spawnLocation.getWorld().spawnEntity(TUMaths.centerLocation(spawnLocation, 0), type));
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Draws the top card of the MHPlayer.
	 * @param player - The MHPlayer drawing the card.
	 * @return MHCard
	 */
	public static MHCard drawCard(MHPlayer player)
	{
		// Takes index 0 of a copy of the deck. The card leaves the deck either way: with fewer
		// than 7 cards in hand it joins the hand and is returned, otherwise it goes to the discard
		// pile and null comes back. An empty deck applies fatigue instead, and unlike the filtered
		// draw a successful draw here leaves the fatigue counter as it is.
		ArrayList<MHCard> deck = new ArrayList<MHCard>(player.getDeck());
		if(deck.size() > 0)
		{
			MHCard drawnCard = deck.get(0);
			player.removeDeckCard(drawnCard, 1);
			if(player.getHand().size() < 7)
			{
				player.addHandCard(drawnCard, 1);
				if(player.getPlayer() != null)
				{
					player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1, 0.5f);
				}
				return drawnCard;
			}
			else
			{
				if(player.getPlayer() != null)
				{
					player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_LAVA_EXTINGUISH, 1, 0.5f);
					player.sendMessage(ChatColor.YELLOW + "You did not have space in your hand and had to discard " + drawnCard.getName() + ".");
				}
				player.addDiscardedCard(drawnCard);
				return null;
			}
		}
		else
		{
			MHGameHandler.fatigue(player);
		}
		return null;
	}
	
	/**
	 * Draws a card with a given type or tribe.
	 * @param player - The MHPlayer drawing a card.
	 * @param type - The type of the card to draw.
	 * @param tribe - The tribe of the card to draw.
	 * @return MHCard
	 */
	public static MHCard drawCard(MHPlayer player, String type, String tribe)
	{
		ArrayList<MHCard> deck = new ArrayList<MHCard>(player.getDeck());
		if(deck.size() > 0)
		{
			// Any non-empty deck resets fatigue to 0, even when no card matches; in that case null
			// comes back and no fatigue is applied.
			player.setFatigue(0);
			for(MHCard card : deck)
			{
				MHCard drawnCard = card;
				boolean typePass = false;
				boolean supplyPass = false;
				boolean spellPass = false;
				// "Tribe" matches getCardTribe against tribe, while "Supply" and "Spell" match on
				// card type and ignore tribe. The first match in deck order is drawn under the
				// same 7-card hand rule.
				if(type.equals("Tribe"))
				{
					if(drawnCard.getCardTribe() != null && drawnCard.getCardTribe().equals(tribe))
					{
						typePass = true;
					}
				}
				if(type.equals("Supply"))
				{
					if(drawnCard.getType().equals("Supply"))
					{
						supplyPass = true;
					}
				}
				if(type.equals("Spell"))
				{
					if(drawnCard.getType().equals("Spell"))
					{
						spellPass = true;
					}
				}
				if(typePass || supplyPass || spellPass)
				{
					player.removeDeckCard(drawnCard, 1);
					if(player.getHand().size() < 7)
					{
						player.addHandCard(drawnCard, 1);
						if(player.getPlayer() != null)
						{
							player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1, 0.5f);
						}
						return drawnCard;
					}
					else
					{
						if(player.getPlayer() != null)
						{
							player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_LAVA_EXTINGUISH, 1, 0.5f);
							player.sendMessage(ChatColor.YELLOW + "You did not have space in your hand and had to discard " + drawnCard.getName() + ".");
						}
						player.addDiscardedCard(card);
						return null;
					}
				}
			}
		}
		else
		{
			MHGameHandler.fatigue(player);
		}
		return null;
	}
	
    /**
     * Moves the given card with the same hand-or-discard rule; it does not check that the card is
     * in the deck and returns nothing.
     */
    public static void drawCard(MHPlayer player, MHCard drawnCard){
		player.removeDeckCard(drawnCard, 1);
		if(player.getHand().size() < 7){
			player.addHandCard(drawnCard, 1);
			if(player.getPlayer() != null) player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1, 0.5F);
		}else{
			if(player.getPlayer() != null){
				player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_LAVA_EXTINGUISH, 1, 0.5F);
				player.sendMessage(ChatColor.YELLOW + "You did not have space in your hand and had to discard " + drawnCard.getName() + ".");
			}
			player.addDiscardedCard(drawnCard);
		}
	}
		
	/**
	 * Fatigue a player and use up their hunger, damage them, and steal their heat.
	 * @param player - The MHPlayer to fatigue.
	 */
	private static void fatigue(MHPlayer player)
	{
		// The counter rises first, so the first fatigue costs 6 food, 2 damage sourced from the
		// player and 10 heat, the second 12, 4 and 20. Heat is not floored here, and the boss
		// branch scales by the boss's own getFatigue value.
		player.setFatigue(player.getFatigue() + 1);
		if(player.getPlayer() != null)
		{
			player.getPlayer().setFoodLevel(player.getPlayer().getFoodLevel() - (6 * player.getFatigue()));
			player.getPlayer().damage(2 * player.getFatigue(), player.getPlayer());
			player.setHeat(player.getHeat() - (10 * player.getFatigue()));
			player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_LAVA_POP, 1, 1f);
		}
		else if(player.isBoss())
		{
			MHBoss boss = player.getGame().getBoss();
			boss.useHunger(6 * boss.getFatigue());
			boss.damage(2 * boss.getFatigue());
			boss.setHeat(boss.getHeat() - (10 * boss.getFatigue()));
		}
	}
	
	/**
	 * Open the MHPlayer hand GUI for them.
	 * @param mhPlayer - The MHPlayer to open the GUI for.
	 */
	public static void openHand(MHPlayer mhPlayer)
	{
		// Builds the 27-slot hand GUI: slot 4 lists own wave card counts such as "Zombie: 3"; slot
		// 9 shows played cards, white if successful and red if failed, plus discards; slots 10 to
		// 16 hold the hand; slot 17 the deck size out of 30 and its cards; slot 22 the wave counts
		// of all opposing players. onClick recognises the GUI by the "Your Hand" title.
		if(mhPlayer.getPlayer() != null && mhPlayer.getPlayer().isOnline())
		{
			Inventory inv = Bukkit.createInventory(null, 27, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Hand");
			ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
			for(int a = 0; a < 27; a++)
			{
				inv.setItem(a, pane);
			}
			ItemStack yourWave = TUItems.createItem(Material.SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Minion Wave", TUItems.basicLore(ChatColor.WHITE + "These are minons that you summon each wave."));
			// Counts are keyed by MHCard, so each distinct key gets one lore line with its count.
			HashMap<MHCard,Integer> wave = new HashMap<MHCard,Integer>();
			for(MHCard card : mhPlayer.getWaveCards())
			{
				if(!wave.containsKey(card))
				{
					wave.put(card, 1);
				}
				else
				{
					wave.put(card, wave.get(card) + 1);
				}
			}
			for(MHCard card : wave.keySet())
			{
				TUItems.addLore(yourWave, ChatColor.DARK_AQUA + "" + card.getName() + ": " + ChatColor.WHITE + wave.get(card));
			}
			inv.setItem(4, yourWave);
			ItemStack yourHistory = TUItems.createItem(Material.WRITABLE_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Played Cards", new ArrayList<String>());
			for(MHCard card : mhPlayer.getPlayedCards())
			{
				if(card.isSuccess())
				{
					TUItems.addLore(yourHistory, ChatColor.WHITE + "" + card.getName());
				}
				else
				{
					TUItems.addLore(yourHistory, ChatColor.RED + "" + card.getName());
				}
			}
			TUItems.addLore(yourHistory, "");
			TUItems.addLore(yourHistory, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Discarded Cards");
			TUItems.addLore(yourHistory, "");
			for(MHCard card : mhPlayer.getDiscardedCards())
			{
				TUItems.addLore(yourHistory, ChatColor.RED + "" + card.getName());
			}
			inv.setItem(9, yourHistory);
			MHGameHandler.updateHand(mhPlayer, inv);
			ItemStack yourDeck = TUItems.createItem(Material.ENCHANTED_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Deck", TUItems.basicLore(ChatColor.WHITE + "" + mhPlayer.getDeck().size() + "/30"));
			TUItems.addLore(yourDeck, " ");
			TUItems.addLore(yourDeck, ChatColor.DARK_AQUA + "Cards Left In Deck");
			ArrayList<MHCard> shuffledDeck = mhPlayer.getDeck();
			Collections.shuffle(shuffledDeck);
			for(MHCard card : shuffledDeck)
			{
				TUItems.addLore(yourDeck, ChatColor.WHITE + "" + card.getName());
			}
			inv.setItem(17, yourDeck);
			ItemStack enemyWave = TUItems.createItem(Material.WITHER_SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Enemy Minion Wave", TUItems.basicLore(ChatColor.WHITE + "This is the minions your enemies are summoning."));
			HashMap<MHCard,Integer> eWave = new HashMap<MHCard,Integer>();
			for(MHPlayer enemy : mhPlayer.getTeam().getGame().getOtherTeam(mhPlayer.getTeam()).getTeam())
			{
				for(MHCard card : enemy.getWaveCards())
				{
					if(!eWave.containsKey(card))
					{
						eWave.put(card, 1);
					}
					else
					{
						eWave.put(card, eWave.get(card) + 1);
					}
				}
			}
			for(MHCard card : eWave.keySet())
			{
				TUItems.addLore(enemyWave, ChatColor.DARK_AQUA + "" + card.getName() + ": " + ChatColor.WHITE + eWave.get(card));
			}
			inv.setItem(22, enemyWave);
			mhPlayer.getPlayer().openInventory(inv);
		}
	}
	
	/**
	 * Updates the hand GUI for the MHPlayer.
	 * @param mhPlayer - The MHPlayer to update the GUI for.
	 * @param inv - The Inventory of the hand GUI.
	 */
	private static void updateHand(MHPlayer mhPlayer, Inventory inv)
	{
		// Clears slots 10 to 16, then lays out hand cards in order from slot 10, stopping after
		// seven. A card whose requirement consideredPlayed finds met gets a glow, and a null
		// inventory does nothing.
		if(inv != null)
		{
			int slot = 10;
			for(int a = 10; a < 17; a++)
			{
				inv.setItem(a, new ItemStack(Material.AIR));
			}
			for(MHCard card : mhPlayer.getHand())
			{
				if(slot < 17)
				{
					ItemStack stack = MHCardIndex.getItemCard(card, false);
					if(MHGameHandler.consideredPlayed(mhPlayer, card))
					{
						TUMaths.addGlow(stack);
					}
					inv.setItem(slot, stack);
					slot ++;
				}
			}
		}
	}
	
	/**
	 * Check if a card has play requirements.
	 * @param card - The MHCard to check.
	 * @return boolean
	 */
	public static boolean hasRequirements(MHCard card)
	{
		// Names listed here have an extra play condition, which consideredPlayed checks to decide
		// the hand glow. Any other name returns false.
		if(card.getName().equals("Top Deck"))
		{
			return true;
		}
		if(card.getName().equals("Skeleton Army"))
		{
			return true;
		}
		if(card.getName().equals("Skeleton Key"))
		{
			return true;
		}
		if(card.getName().equals("King's Loot"))
		{
			return true;
		}
		if(card.getName().equals("Ritual"))
		{
			return true;
		}
		if(card.getName().equals("Sacrifice"))
		{
			return true;
		}
		if(card.getName().equals("Bewitch"))
		{
			return true;
		}
		if(card.getName().equals("Witch Terror"))
		{
			return true;
		}
		if(card.getName().equals("Witch Pocket"))
		{
			return true;
		}
		if(card.getName().equals("Invasive Portal"))
		{
			return true;
		}
		if(card.getName().equals("Twisting Paths"))
		{
			return true;
		}
		if(card.getName().equals("Witching Hour"))
		{
			return true;
		}
		if(card.getName().equals("Abomination"))
		{
			return true;
		}
		if(card.getName().equals("Demonic Swine"))
		{
			return true;
		}
		if(card.getName().equals("Pigmen"))
		{
			return true;
		}
		if(card.getName().equals("Pigmen Horde"))
		{
			return true;
		}
		if(card.getName().equals("Dark Conversion"))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Check if a MHCard is considered played when it is in your hand. This is for the hand GUI only.
	 * @param mhPlayer - The MHPlayer to check for.
	 * @param card - The MHCard to check.
	 * @return boolean
	 */
	public static boolean consideredPlayed(MHPlayer mhPlayer, MHCard card)
	{
		// Returns true when the named card's extra condition is met right now; it only drives the
		// glow in the hand GUI. Names without a condition here return false.
		if(card.getName().equals("Top Deck"))
		{
			// Top Deck counts as met only when it is the only card in hand.
			if(mhPlayer.getHand().size() == 1)
			{
				return true;
			}
		}
		if(card.getName().equals("Skeleton Army"))
		{
			if(mhPlayer.getPlayer() != null)
			{
				ItemStack helmet = mhPlayer.getPlayer().getEquipment().getHelmet();
				if(TUItems.hasName(helmet, "The King's Crown", false, false))
				{
					return true;
				}
			}
		}
		if(card.getName().equals("Skeleton Key"))
		{
			if(mhPlayer.hasWaveCard("Skeleton King"))
			{
				return true;
			}
		}
		if(card.getName().equals("King's Loot"))
		{
			if(mhPlayer.spellIsActive("Skeleton Key"))
			{
				return true;
			}
		}
		if(card.getName().equals("Ritual"))
		{
			if(mhPlayer.hasWaveCard("Witch"))
			{
				return true;
			}
		}
		if(card.getName().equals("Sacrifice"))
		{
			// Sacrifice and Bewitch need a wave card that is either an untribed Minion or of a
			// tribe other than Witch; without one they return false at once and skip the checks
			// below.
			for(MHCard waveCard : mhPlayer.getWaveCards())
			{
				if(waveCard.getCardTribe() != null)
				{
					if(!waveCard.getCardTribe().equals("Witch"))
					{
						return true;
					}
				}
				else
				{
					if(waveCard.getType().equals("Minion"))
					{
						return true;
					}
				}
			}
			return false;
		}
		if(card.getName().equals("Bewitch"))
		{
			for(MHCard waveCard : mhPlayer.getWaveCards())
			{
				if(waveCard.getCardTribe() != null)
				{
					if(!waveCard.getCardTribe().equals("Witch"))
					{
						return true;
					}
				}
				else
				{
					if(waveCard.getType().equals("Minion"))
					{
						return true;
					}
				}
			}
			return false;
		}
		// Thresholds use the active Ritual and Sacrifice counts: Witch Terror 2 rituals, Witch
		// Pocket 2 sacrifices, Invasive Portal 3 sacrifices and 5 rituals, Twisting Paths 4
		// rituals, Witching Hour 3 sacrifices, Abomination 4 of each, Demonic Swine 1 of each.
		int rituals = mhPlayer.getActiveSpellCount("Ritual");
		int sacs = mhPlayer.getActiveSpellCount("Sacrifice");
		if(card.getName().equals("Witch Terror"))
		{
			if(rituals >= 2)
			{
				return true;
			}
		}
		if(card.getName().equals("Witch Pocket"))
		{
			if(sacs >= 2)
			{
				return true;
			}
		}
		if(card.getName().equals("Invasive Portal"))
		{
			if(sacs >= 3 && rituals >= 5)
			{
				return true;
			}
		}
		if(card.getName().equals("Twisting Paths"))
		{
			if(rituals >= 4)
			{
				return true;
			}
		}
		if(card.getName().equals("Witching Hour"))
		{
			if(sacs >= 3)
			{
				return true;
			}
		}
		if(card.getName().equals("Abomination"))
		{
			if(sacs >= 4 && rituals >= 4)
			{
				return true;
			}
		}
		if(card.getName().equals("Demonic Swine"))
		{
			if(sacs >= 1 && rituals >= 1)
			{
				return true;
			}
		}
		if(card.getName().equals("Pigmen"))
		{
			// Pigmen, Pigmen Horde and Dark Conversion need 1, 2 and 6 porkchops in the player's
			// inventory.
			if(TUMaths.hasStackAmount(mhPlayer.getPlayer().getInventory(), new ItemStack(Material.PORKCHOP), 1))
			{
				return true;
			}
		}
		if(card.getName().equals("Pigmen Horde"))
		{
			if(TUMaths.hasStackAmount(mhPlayer.getPlayer().getInventory(), new ItemStack(Material.PORKCHOP), 2))
			{
				return true;
			}
		}
		if(card.getName().equals("Dark Conversion"))
		{
			if(TUMaths.hasStackAmount(mhPlayer.getPlayer().getInventory(), new ItemStack(Material.PORKCHOP), 6))
			{
				return true;
			}
		}
		return false;
	}
	
	//---------------------------------------------------------
	// Event Listeners for Hand GUI
	//---------------------------------------------------------
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent event)
	{
		// Right-clicking with the main hand while holding the hand item opens the hand GUI; a
		// player outside a game loses the item instead.
		if(event.getAction().toString().contains("RIGHT") && event.getHand().equals(EquipmentSlot.HAND))
		{
			MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
			if(TUItems.hasName(event.getPlayer().getInventory().getItemInMainHand(), "Your Hand " + ChatColor.WHITE + "" + ChatColor.BOLD + "(Right Click to Open)", false, false))
			{
				if(mhPlayer.inGame())
				{
					MHGameHandler.openHand(mhPlayer);
					event.getPlayer().getWorld().playSound(event.getPlayer().getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1, 1f);
				}
				else
				{
					event.getPlayer().getInventory().setItemInMainHand(new ItemStack(Material.AIR));
				}
			}
		}
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent event)
	{
		// Clicks in any view whose title contains Hand Viewer or Your Hand are cancelled, so no
		// item can be taken out of these views.
		if(event.getView().getTitle().contains("Hand Viewer"))
		{
			event.setCancelled(true);
		}
		if(event.getView().getTitle().contains("Your Hand"))
		{
			event.setCancelled(true);
			if(event.getCurrentItem() != null && !event.getCurrentItem().getType().equals(Material.AIR))
			{
				// Hand slots 10 to 16 map to hand index slot - 10, so slot 12 plays the third
				// card. The click is ignored when the hand is too short for that index.
				if(event.getSlot() > 9 && event.getSlot() < 17)
				{
					MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer((Player) event.getWhoClicked());
					MHCard displayCard = null;
					int handSlot = event.getSlot() - 10;
					if(mhPlayer != null && mhPlayer.getHand().size() - 1 >= handSlot)
					{
						displayCard = mhPlayer.getHand().get(handSlot);
					}
					if(displayCard != null && mhPlayer != null)
					{
						// Playing spends the mana and moves the card from hand to played before
						// MHPlayCardEvent fires and before resolveCard runs, then the hand slots
						// are redrawn; with too little mana only a sound plays.
						if(displayCard.getMana() <= mhPlayer.getMana())
						{
							mhPlayer.setMana(mhPlayer.getMana() - displayCard.getMana());
							mhPlayer.removeHandCard(displayCard, 1, false);
							mhPlayer.addPlayedCard(displayCard, 1);
							MHPlayCardEvent playCardEvent = new MHPlayCardEvent(mhPlayer, displayCard, mhPlayer.getGame().getRound());
							Bukkit.getPluginManager().callEvent(playCardEvent);
							resolveCard(displayCard, mhPlayer, event.getInventory());
							MHGameHandler.updateHand(mhPlayer, event.getInventory());
						}
						else
						{
							event.getWhoClicked().getWorld().playSound(event.getWhoClicked().getLocation(), Sound.BLOCK_REDSTONE_TORCH_BURNOUT, 1, 1f);
						}
					}
				}
			}
		}
		// The hand item can't be clicked in any inventory, and for in-game players a number-key
		// swap with hotbar button 0 is cancelled.
		if(TUItems.hasName(event.getCurrentItem(), "Your Hand (Right Click to Open)", false, false))
		{
			event.setCancelled(true);
		}
		if(event.getClick().equals(ClickType.NUMBER_KEY) && event.getHotbarButton() == 0)
		{
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getWhoClicked());
			if(mPlayer != null)
			{
				if(mPlayer.inGame())
				{
					event.setCancelled(true);
				}
			}
		}
		
		MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player)event.getWhoClicked());
		if (mPlayer != null && mPlayer.inGame())
		{
			if (event.getClickedInventory() != null)
			{
				if (event.getClickedInventory().getType().equals(InventoryType.MERCHANT))
				{
					// Slot 2 of a merchant inventory is the trade result.
					if (event.getSlot() == 2)
					{
						if (MHCardIndex.isItemCard(event.getCurrentItem()))
						{
							if (mPlayer.getHand().size() < 7)
							{
								// The card is looked up by the item's display name with colours
								// stripped, and cloned so the hand holds its own copy. The cursor
								// is cleared on the next tick, once the server has moved the result
								// onto it, so the bought item becomes a hand card instead of an
								// inventory item.
								MHCard card = MHCardIndex.getDisplayCard(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()), false).clone();
								final Player buyer = (Player) event.getWhoClicked();
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									@Override
									public void run() {
										buyer.setItemOnCursor(new ItemStack(Material.AIR));
									}
								}, 1);
								mPlayer.getPlayer().playSound(mPlayer.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
								mPlayer.addHandCard(card, 1);
								mPlayer.sendMessage(card.getName() + " was drawn to your hand.");
							}
							else
							{
								// With seven or more cards in hand the trade is cancelled and the
								// menu closed.
								mPlayer.sendMessage("Come back when your have space in your hand for this.");
								mPlayer.getPlayer().playSound(mPlayer.getPlayer().getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
								event.setCancelled(true);
								mPlayer.getPlayer().closeInventory();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resolves a played card for a player or the boss. Minion cards check their own conditions and
	 * then join the wave; resolveSupply and resolveSpells are called for every card and each acts
	 * only on its own card type; Recycle and the chat announcement follow.
	 */
	public static void resolveCard(MHCard card, MHPlayer mhPlayer, Inventory inv) {
		if (mhPlayer.getPlayer() != null)
			mhPlayer.getPlayer().getWorld().playSound(mhPlayer.getPlayer().getLocation(), Sound.ENTITY_ENDER_EYE_DEATH, 1.0f, 1.0f);
		
		if (card.getType().equals("Minion")) {
			boolean addCard = true;
			
			int ritualCount = mhPlayer.getActiveSpellCount("Ritual");
			int sacrificeCount = mhPlayer.getActiveSpellCount("Sacrifice");
			
			// Abomination needs 4 rituals and 4 sacrifices, Witching Hour 3 sacrifices and Demonic
			// Swine one of each, while Pigmen and Pigmen Horde take 1 or 2 porkchops from the
			// player's or boss's inventory. A failed condition keeps the card out of the wave; its
			// mana is already spent.
			if (card.getName().equals("Abomination")) {
				if (ritualCount >= 4 && sacrificeCount >= 4)
					mhPlayer.sendMessage("Your abomination will be summoned....");
				else {
					mhPlayer.sendMessage("Your abomination could not be summoned..");
					addCard = false;
				}
			}
			
			if (card.getName().equals("Witching Hour")) {
				if (sacrificeCount >= 3)
					mhPlayer.sendMessage("The witching hour is here...");
				else {
					mhPlayer.sendMessage("The witching hour failed..");
					addCard = false;
				}
			}
			
			//check for pork
			Inventory targetInv = null;
			if (mhPlayer.getPlayer() != null)
				targetInv = mhPlayer.getPlayer().getInventory();
			else if (mhPlayer.isBoss())
				targetInv = mhPlayer.getGame().getBoss().getInventory();
			if (card.getName().equals("Pigmen")) {
				if (TUMaths.hasStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 1)) {
					mhPlayer.sendMessage("You paid 1 pork to play this card as well..");
					TUMaths.removeStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 1);
				}
				else {
					mhPlayer.sendMessage("You failed to summon the pigmen as you do not have enough pork.");
					addCard = false;
				}
			}
			if (card.getName().equals("Pigmen Horde")) {
				if (TUMaths.hasStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 2)) {
					mhPlayer.sendMessage("You paid 2 pork to play this card as well..");
					TUMaths.removeStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 2);
				}
				else {
					mhPlayer.sendMessage("You failed to summon the pigmen horde as you do not have enough pork.");
					addCard = false;
				}
			}
			if (card.getName().equals("Demonic Swine")) {
				if (ritualCount >= 1 && sacrificeCount >= 1)
					mhPlayer.sendMessage("Your demonic swine will be summoned....");
				else {
					mhPlayer.sendMessage("Your demonic swine could not be summoned..");
					addCard = false;
				}
			}
			
			// For a registered entry, the answer from successCheck replaces whatever the named
			// checks above decided.
			if (MHCardEntry.isEntry(card.getName())) {
				MHCardEntry entry = MHCardEntry.getEntry(card.getName());
				addCard = entry.successCheck(mhPlayer);
			}
			
			if (addCard) {
				//Multi spawn cards add their base card to the wave instead of themselves
				if (MHCardEntry.isEntry(card.getName())) {
					MHCardEntry entry = MHCardEntry.getEntry(card.getName());
					if (entry.isMultiSpawn()) {
						addCard = false;
						mhPlayer.addWaveCard(entry.getMultiBase(), entry.getSpawnAmount());
					}
				}
				else if (MHCardIndex.isMultiSpawn(card.getName())) {
					addCard = false; //the base cards have already been added to the wave
					mhPlayer.addWaveCard(MHCardIndex.getMultiCardBase(card.getName()), MHCardIndex.multiSpawnAmount(card.getName()));
				}
			}
			
			if (addCard)
				mhPlayer.addWaveCard(card, 1);
		}
		
		resolveSupply(card, mhPlayer, inv);
		resolveSpells(card, mhPlayer, inv);
		
		// Recycle puts a copy costing twice the mana back into the deck, so a 3-mana card comes
		// back at 6.
		if (card.hasEffect("Recycle")) {
			MHCard clone = card.clone();
			clone.setMana(clone.getMana() * 2);
			mhPlayer.insertDeckCard(clone, 1);
		}
		
		// Dark blue card colours are shown as blue in the announcement.
		ChatColor color = card.getChatColor();
		if (color.equals(ChatColor.DARK_BLUE))
			color = ChatColor.BLUE;
		if (mhPlayer.getPlayer() != null)
			mhPlayer.getGame().sendGameMessageItemStack(mhPlayer.getPlayer().getName() + " played " + color + card.getName() + ChatColor.WHITE + "!", card);
		else if (mhPlayer.isBoss())
			mhPlayer.getGame().sendGameMessageItemStack(mhPlayer.getGame().getBoss().getName() + " played " + color + card.getName() + ChatColor.WHITE + "!", card);
		for (Player player : mhPlayer.getGame().getPlayers())
			player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);		
		
		if (mhPlayer.getPlayer() != null) {
			mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1.0F, 1.0F);
			MHParticleHandler.handleCardParticles(mhPlayer.getPlayer(), card);
		}
	}

	// Applies the effect of a played spell card to the casting player and the opposing team.
	private static void resolveSpells(MHCard card, MHPlayer mhPlayer, Inventory inv) {
		// isBoss and isTargetTeamBoss choose the boss versions of effects below; boss is only read
		// in the branches that handle a boss.
		boolean isBoss = mhPlayer.isBoss();
		MHBoss boss = mhPlayer.getGame().getBoss();
		boolean isTargetTeamBoss = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).isBossTeam();

		// Field spells stay in the spell zone, where spellIsActive and getActiveSpellCount find
		// them; Rift Plague, for example, raises the corruption beast chance and the corruption
		// spread budget in this class.
		if (card.getType().equals("Spell")) {

			// === CARDS THAT PUT THEMSELVES INTO THE FIELD SPELL ZONE

			if (card.getName().equals("Rift Plague"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Corpse Climb"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Deathweb"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Orb Weavers"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Corrosive Web"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Maggots"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Reanimation"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Rising Dead"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("A Game of Hunger"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Supply Signal"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Supply Documents"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Feral Undead"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("X172 Virus"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Crippling Cold"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Winter Is Here"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Brutality"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Strength"))
				mhPlayer.addSpellCard(card, 1);

			// === CARDS THAT PUT THEMSELVES INTO TURN SPELLS

			if (card.getName().equals("Famine"))
				mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);

			// Turn spells are stored for round + 1, the round whose wave checks them through
			// turnHasSpellEffect, so a Famine cast in round 3 changes the wave summoned in round
			// 4.
			if (card.getName().equals("Vivid Nightmare"))
				mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);

			if (card.getName().equals("Form Skin"))
				mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);

			if (card.getName().equals("Blizzard"))
				mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);

			if (card.getName().equals("Venom Strike"))
				mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);

			// Zerg Rush
			if (card.getName().equals("Zerg Rush")) {
				// Zerg Rush adds one more copy of every current wave card.
				for (MHCard wave : mhPlayer.getWaveCards()) {
					mhPlayer.addWaveCard(wave, 1);
				}
			}

			// Erosion
			if (card.getName().equals("Erosion")) {
				// Erosion clears up to 12 ore node blocks on the team's minion map, counting down
				// and stopping once 12 are gone.
				int decays = 12;
				for (Location loc : new ArrayList<Location>(mhPlayer.getTeam().getTeamsMinionMap().nodeBlocks.keySet())) {
					if (loc.getBlock().getType().toString().contains("ORE")) {
						decays--;
						loc.getBlock().setType(Material.AIR);
						loc.getWorld().playSound(loc, Sound.BLOCK_GRAVEL_BREAK, 1, 1);
						if (decays == 0)
							break;
					}
				}
			}

			// Blood Pact
			if (card.getName().equals("Blood Pact")) {
				// Blood Pact trades 8 damage for 5 mana; Hunger Pact trades 5 food, floored at 0
				// for players, for 5 mana.
				if (!isBoss)
					mhPlayer.getPlayer().damage(8);
				else
					boss.damage(8);
				mhPlayer.setMana(mhPlayer.getMana() + 5);
			}

			// Hunger Pact
			if (card.getName().equals("Hunger Pact")) {
				if (!isBoss) {
					int food = mhPlayer.getPlayer().getFoodLevel();
					food -= 5;
					if (food < 0)
						food = 0;
					mhPlayer.getPlayer().setFoodLevel(food);
				}
				else
					boss.useHunger(5);
				mhPlayer.setMana(mhPlayer.getMana() + 5);
			}

			// Sabotage
			if (card.getName().equals("Sabotage")) {
				// Sabotage breaks one random worn armour piece of the first opposing player who
				// has any: the shuffled pick is matched against helmet, chestplate, leggings and
				// boots in that order, and break ends the whole enemy loop. Against the boss, the
				// first piece present from helmet down to boots is removed.
				for (MHPlayer otherMHP : mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam(true)) {
					Player player = otherMHP.getPlayer();
					if (player != null) {
						ArrayList<ItemStack> worn = new ArrayList<ItemStack>();
						for (ItemStack armor : player.getEquipment().getArmorContents())
							if (TUItems.isValid(armor))
								worn.add(armor);
						if (worn.size() > 0) {
							Collections.shuffle(worn);
							ItemStack remove = worn.get(0);
							if (TUItems.isValid(player.getEquipment().getHelmet()) && remove.equals(player.getEquipment().getHelmet())) {
								player.getEquipment().setHelmet(new ItemStack(Material.AIR));
								player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
								otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
								break;
							}
							if (TUItems.isValid(player.getEquipment().getChestplate()) && remove.equals(player.getEquipment().getChestplate())) {
								player.getEquipment().setChestplate(new ItemStack(Material.AIR));
								player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
								otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
								break;
							}
							if (TUItems.isValid(player.getEquipment().getLeggings()) && remove.equals(player.getEquipment().getLeggings())) {
								player.getEquipment().setLeggings(new ItemStack(Material.AIR));
								player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
								otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
								break;
							}
							if (TUItems.isValid(player.getEquipment().getBoots()) && remove.equals(player.getEquipment().getBoots())) {
								player.getEquipment().setBoots(new ItemStack(Material.AIR));
								player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
								otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
								break;
							}
						}
					}
					else {
						if(otherMHP.isBoss()) {
							if(TUItems.isValid(boss.getHelmet())) {
								boss.setHelmet(new ItemStack(Material.AIR));
								break;
							}
							if(TUItems.isValid(boss.getChestplate())) {
								boss.setChestplate(new ItemStack(Material.AIR));
								break;
							}
							if(TUItems.isValid(boss.getLeggings())) {
								boss.setLeggings(new ItemStack(Material.AIR));
								break;
							}
							if(TUItems.isValid(boss.getBoots())) {
								boss.setBoots(new ItemStack(Material.AIR));
								break;
							}
						}
					}
				}
			}

			// Collapse
			if (card.getName().equals("Collapse")) {
				// Collapse deals 1 or 2 damage to each placed block of the opposing build map. On
				// a boss map the boss as caster deals 1 per block, while a player hits the boss
				// base for 20% of its strength rounded up, 8 at strength 37.
				mhPlayer.sendMessage("Your opponents defenses crumble.");
				MHMap map = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeamsBuildMap();
				if(!map.isBossMap()) {
					for (Location loc : map.getPlacedBlocks()) {
						damageBlock(loc, TUMaths.rollRange(1, 2), map);
					}
				}
				else {
					if(isBoss) {
						for (Location loc : map.getPlacedBlocks())
							damageBlock(loc, 1, map);
					}
					else {
						boss.getBase().damageBase((int)Math.ceil(boss.getBase().getBaseStrength() * 0.20));
					}
				}
			}

			// Darkest Night
			if (card.getName().equals("Darkest Night")) {
				// Darkest Night removes torches, furnaces, campfires, redstone torches and
				// lanterns among the opposing placed blocks and drops their health entries;
				// against the boss it zeroes light coverage, furnace count and furnace fuel.
				MHMap map = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeamsBuildMap();
				if(!isTargetTeamBoss) {
					for (Location loc : map.getPlacedBlocks()) {
						if (loc.getBlock().getType().equals(Material.TORCH)) {
							loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25F, 0.25F);
							loc.getBlock().setType(Material.AIR);
							map.locationHealth.remove(loc);
						}
						if (loc.getBlock().getType().equals(Material.FURNACE)) {
							loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25F, 0.25F);
							loc.getBlock().setType(Material.AIR);
							map.locationHealth.remove(loc);
						}
						if (loc.getBlock().getType().equals(Material.CAMPFIRE)) {
							loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25F, 0.25F);
							loc.getBlock().setType(Material.AIR);
							map.locationHealth.remove(loc);
						}
						if (loc.getBlock().getType().equals(Material.REDSTONE_TORCH)) {
							loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25F, 0.25F);
							loc.getBlock().setType(Material.AIR);
							map.locationHealth.remove(loc);
						}
						if (loc.getBlock().getType().equals(Material.LANTERN)) {
							loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25F, 0.25F);
							loc.getBlock().setType(Material.AIR);
							map.locationHealth.remove(loc);
						}
					}
				}
				else {
					boss.getBase().setLightCoverage(0);
					boss.getBase().setFurnaceCount(0);
					boss.getBase().setFurnaceFuel(0);
				}
			}

			// Invasive Portal
			if (card.getName().equals("Invasive Portal")) {
				if(isBoss)
					return;
				boolean success = false;
				int sacAmount = mhPlayer.getActiveSpellCount("Sacrifice");
				int ritAmount = mhPlayer.getActiveSpellCount("Ritual");
				if (ritAmount >= 5 && sacAmount >= 3) {
					success = true;
					Location loc = mhPlayer.getTeam().getTeamsMinionMap().getRandomMapLocation(true,  25);
					final Location lastLoc = mhPlayer.getPlayer().getLocation();
					if(loc != null) {
						mhPlayer.getPlayer().teleport(loc);
						final MHGame game = mhPlayer.getGame();
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
							@Override
							public void run() {
								if(mhPlayer.inGame() && mhPlayer.getGame().equals(game)) {
									mhPlayer.getPlayer().teleport(lastLoc);
									if(!mhPlayer.getPlayer().hasPotionEffect(PotionEffectType.SPEED))
										mhPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1200, 0));
								}
							}
						}, 1200);
					}

				}
				if (!success) {
					mhPlayer.sendMessage("Your portal failed to open....");
					card.setSuccess(success);
				}
			}

			// Witch Pocket
			if (card.getName().equals("Witch Pocket")) {
				// Witch Pocket needs 2 sacrifices and opens the inventory of the first living
				// opposing player, or the boss inventory, for 3 seconds.
				boolean success = false;
				int amount = mhPlayer.getActiveSpellCount("Sacrifice");
				if (amount >= 2) {
					MHTeam enemyTeam = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam());
					for (MHPlayer enemy : enemyTeam.getTeam(true)) {
						if (enemy.getPlayer() != null) {
							if (!enemy.getPlayer().isDead()) {
								mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), Sound.ENTITY_SHULKER_TELEPORT, 1, 1);
								enemy.getPlayer().playSound(enemy.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
								enemy.getPlayer().sendMessage(mhPlayer.getPlayer().getName() + " is in your inventory!!!");
								mhPlayer.getPlayer().openInventory(enemy.getPlayer().getInventory());
								success = true;
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									@Override
									public void run() {
										mhPlayer.getPlayer().closeInventory();
									}
								}, 3 * 20);
								break;
							}
						}
						else{
							if(enemy.isBoss()){
								mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), Sound.ENTITY_SHULKER_TELEPORT, 1, 1);
								mhPlayer.getPlayer().openInventory(boss.getInventory());
								success = true;
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									@Override
									public void run() {
										mhPlayer.getPlayer().closeInventory();
									}
								}, 3 * 20);
								break;
							}
						}
					}
				}
				if (!success) {
					mhPlayer.sendMessage("Witch Pocket failed...");
					card.setSuccess(success);
				}
			}

			// Bewitch
			if (card.getName().equals("Bewitch")) {
				// Bewitch turns the first non-Witch wave card, of any kind, into a Witch.
				boolean success = false;
				String removed = null;
				for (MHCard waveCard : mhPlayer.getWaveCards()) {
					if (waveCard.getName().equals("Witch"))
						continue;
					mhPlayer.removeWaveCard(waveCard);
					mhPlayer.addWaveCard(MHCardIndex.getDisplayCard("Witch", false), 1);
					success = true;
					removed = waveCard.getName();
					break;
				}
				if (success)
					mhPlayer.sendMessage(removed + " was transformed into the a Witch.");
				else
					mhPlayer.sendMessage("Bewitch failed...");
				card.setSuccess(success);
			}

			// Witch Dance
			if (card.getName().equals("Witch Dance")) {
				// Witch Dance gives 2 Ritual cards per Witch in the wave, capped at the current
				// hand size: 3 Witches give 6, cut to 4 with four cards in hand.
				int count = 0;
				for (MHCard waveCard : mhPlayer.getWaveCards()) {
					if (waveCard.getName().equals("Witch"))
						count += 2;
				}
				if (count > 0) {
					int handSize = mhPlayer.getHand().size();
					if (count > handSize)
						count = handSize;
					mhPlayer.addHandCard(MHCardIndex.getDisplayCard("Ritual", false), count);
					mhPlayer.sendMessage(count + " rituals drawn!");
				}
				else {
					mhPlayer.sendMessage("Witch dance failed...");
					card.setSuccess(false);
				}
			}

			// Witch Terror
			if (card.getName().equals("Witch Terror")) {
				// Witch Terror, with 2 rituals, moves the highest-mana wave card among all
				// opposing players into the caster's wave; on a tie the first card found stays the
				// pick.
				boolean success = false;
				String removed = null;
				int amount = mhPlayer.getActiveSpellCount("Ritual");
				if (amount >= 2) {
					MHTeam enemyTeam = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam());
					MHCard highest = null;
					MHPlayer highestPlayer = null;
					for (MHPlayer player : enemyTeam.getTeam()) {
						for (MHCard waveCard : player.getWaveCards()) {
							if (highest == null) {
								highest = waveCard;
								highestPlayer = player;
							}
							else if (highest.getMana() < waveCard.getMana()) {
								highest = waveCard;
								highestPlayer = player;
							}
						}
					}
					if (highest != null) {
						success = true;
						highestPlayer.removeWaveCard(highest);
						mhPlayer.addWaveCard(highest, 1);
						removed = highest.getName();
						highestPlayer.sendMessage(removed + " was stolen from your deck!");
					}
				}
				if (success)
					mhPlayer.sendMessage(removed + " was stolen from your opponent!");
				else
					mhPlayer.sendMessage("Witch terror failed...");
				card.setSuccess(success);
			}

			// Twisting Paths
			if (card.getName().equals("Twisting Paths")) {
				// Twisting Paths, with 4 rituals, copies every wave card of the first opposing
				// player into the caster's wave; the opponent keeps theirs.
				boolean success = false;
				int count = 0;
				int amount = mhPlayer.getActiveSpellCount("Ritual");
				if (amount >= 4) {
					MHTeam enemyTeam = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam());
					if (enemyTeam.getTeam().size() > 0) {
						for (MHCard waveCard : enemyTeam.getTeam().get(0).getWaveCards()) {
							count++;
							mhPlayer.addWaveCard(waveCard, 1);
							success = true;
						}
					}
				}
				if (success)
					mhPlayer.sendMessage("Twisiting paths added " + count + " minion cards to your wave.");
				else
					mhPlayer.sendMessage("Twisiting paths failed...");
				card.setSuccess(success);
			}

			// Ritual
			if (card.getName().equals("Ritual")) {
				// Ritual enters the spell zone, and so counts toward the thresholds, only when the
				// wave holds a Witch.
				boolean success = false;
				for (MHCard waveCard : mhPlayer.getWaveCards()) {
					if (waveCard.getName().equals("Witch")) {
						mhPlayer.addSpellCard(card, 1);
						success = true;
						break;
					}
				}
				if (success)
					mhPlayer.sendMessage("Your ritual was a success...");
				else
					mhPlayer.sendMessage("Your ritual was a failure...");
				card.setSuccess(success);
			}

			// Sacrifice
			if (card.getName().equals("Sacrifice")) {
				// Sacrifice removes the first untribed Minion or non-Witch tribe card from the
				// wave and only then enters the spell zone.
				boolean success = false;
				String removed = null;
				for (MHCard waveCard : mhPlayer.getWaveCards()) {
					if (waveCard.getCardTribe() == null) {
						if (waveCard.getType().equals("Minion")) {
							mhPlayer.addSpellCard(card, 1);
							mhPlayer.removeWaveCard(waveCard);
							success = true;
							removed = waveCard.getName();
							break;
						}
					}
					else if (!waveCard.getCardTribe().equals("Witch")) {
						mhPlayer.addSpellCard(card, 1);
						mhPlayer.removeWaveCard(waveCard);
						success = true;
						removed = waveCard.getName();
						break;
					}
				}
				if (success)
					mhPlayer.sendMessage("You sacrificed " + removed + "...");
				else
					mhPlayer.sendMessage("Your sacrifice was a failure...");
				card.setSuccess(success);
			}

			// Starve
			if (card.getName().equals("Starve")) {
				// Starve sets saturation to 0, applies Hunger II for 18 seconds and takes 6 food
				// from each opposing player, floored at 0; the boss loses 6 hunger instead.
				for (MHPlayer otherMHP : mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam()) {
					Player player = otherMHP.getPlayer();
					if (player != null) {
						player.setSaturation(0);
						player.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 18 * 20, 1));
						int food = player.getFoodLevel();
						food -= 6;
						if (food < 0)
							food = 0;
						player.setFoodLevel(food);
					}
					else{
						if(otherMHP.isBoss())
							boss.useHunger(6);
					}
				}
			}

			// Feast!
			if (card.getName().equals("Feast!")) {
				// Feast! gives 12 food to every member of the caster's team, or 12 hunger to a
				// boss member.
				for (MHPlayer mhTeam : mhPlayer.getTeam().getTeam()) {
					Player player = mhTeam.getPlayer();
					if (player != null) {
						player.setFoodLevel(player.getFoodLevel() + 12);
					}
					else{
						if(mhTeam.isBoss())
							boss.gainHunger(12);
					}
				}
			}

			// Rift Portal
			if (card.getName().equals("Rift Portal")) {
				// The rift cards depend on whether the opposing team is the boss team: against
				// players a closed rift of the team's minion map opens (two for Rift Surge),
				// against the boss the boss map opens them.
				if(!isTargetTeamBoss)
					mhPlayer.getTeam().getTeamsMinionMap().openRift(mhPlayer.getTeam().getTeamsMinionMap().getClosedRift(), true);
				else
					boss.getBossMap().openRift();
			}

			// Rift Surge
			if (card.getName().equals("Rift Surge")) {
				if(!isTargetTeamBoss) {
					mhPlayer.getTeam().getTeamsMinionMap().openRift(mhPlayer.getTeam().getTeamsMinionMap().getClosedRift(), true);
					mhPlayer.getTeam().getTeamsMinionMap().openRift(mhPlayer.getTeam().getTeamsMinionMap().getClosedRift(), true);
				}
				else{
					boss.getBossMap().openRift();
					boss.getBossMap().openRift();
				}
			}

			// Extinction
			if (card.getName().equals("Extinction")) {
				// Extinction removes animals from the team's minion map mobs, and because the card
				// now sits in the caster's played list, summonPassives halves the opponent's
				// animals from then on.
				if(!isTargetTeamBoss) {
					for (Entity ent : mhPlayer.getTeam().getTeamsMinionMap().getMapMobs()) {
						if (ent instanceof Animals) {
							ent.remove();
							mhPlayer.getTeam().getTeamsMinionMap().removeMapMob(ent);
						}
					}
				}else{
					boss.getBossMap().clearAllPassive();
				}
			}

			// Lightning Storm
			if (card.getName().equals("Lightning Storm")) {
				if(!isTargetTeamBoss)
					lightningStorm(mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()));
				else{
					// Against the boss, each of 15 hits damages the base by rollRange(1, 6) ×
					// rollRange(0, 8) while its strength is above 0, for example 4 × 5 = 20, and
					// in a depth-1 region has a 6% chance to hurt the boss for 1 to 4.
					for(int i = 0; i < 15; i++){
						if(boss.getBase().getBaseStrength() > 0)
							boss.getBase().damageBase(TUMaths.rollRange(1, 6) * TUMaths.rollRange(0, 8));
						if(boss.getCurrentRegion().getDepth() == 1 && TUMaths.rollRange(0, 99) <= 5)
							boss.damage(TUMaths.rollRange(1, 4));
					}
				}
			}

			// Meteor Storm
			if (card.getName().equals("Meteor Storm")) {
				if(!isTargetTeamBoss)
					meteorStorm(mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()), mhPlayer);
				else{
					// Against the boss, ten Blazes are summoned on the boss map for the first
					// opposing member, with the same 6% depth-1 damage roll each time.
					for(int i = 0; i < 10; i++) {
						boss.getBossMap().summonMinion(MHCardIndex.getDisplayCard("Blaze", false), mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam().get(0));
						if(boss.getCurrentRegion().getDepth() == 1 && TUMaths.rollRange(0, 99) <= 5)
							boss.damage(TUMaths.rollRange(1, 4));
					}
				}
			}

			// Skeleton Army
			if (card.getName().equals("Skeleton Army")) {
				if(!isTargetTeamBoss) {
					ItemStack helmet = null;
					if (mhPlayer.getPlayer() != null)
						helmet = mhPlayer.getPlayer().getEquipment().getHelmet();
					else if (isBoss)
						helmet = boss.getHelmet();
					// Skeleton Army needs The King's Crown on the caster's head. Five seconds
					// later it schedules 50 summons, one per second (20, 40, ... 1000 ticks), each
					// a skeleton on 76 of 101 rolls and otherwise a wither skeleton, for as long
					// as the caster is in a game.
					if (TUItems.hasName(helmet, "The King's Crown", false, false)) {
						for (MHPlayer opponent : mhPlayer.getTeam().getGame().getOtherTeam(mhPlayer.getTeam()).getTeam()) {
							opponent.sendMessage(MHMain.messages.getString("SkeletonArmy"));
						}
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
							@Override
							public void run() {
								int delay = 0;
								for (int i = 0; i < 50; i++) {
									delay += 20;
									Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
										@Override
										public void run() {
											if (mhPlayer.inGame()) {
												Location spawn = mhPlayer.getTeam().getTeamsMinionMap().getRandomMapLocation(false, 30);
												if (spawn != null) {
													if (TUMaths.rollRange(0, 100) <= 75)
														summonMinion(card.getName(), EntityType.SKELETON, card, mhPlayer, spawn, false);
													else
														summonMinion(card.getName(), EntityType.WITHER_SKELETON, card, mhPlayer, spawn, false);
												}
											}
										}
									}, 0 + delay);
								}
							}
						}, 5 * 20);
					}
					else {
						mhPlayer.sendMessage(MHMain.messages.getString("KingsCrownRequired"));
					}
				}else{
					// Against the boss the same 50 summons go to the boss map as Skeleton Squire
					// or Wither Skeleton cards; the rolled location is only used to check that one
					// exists.
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						@Override
						public void run() {
							int delay = 0;
							for (int i = 0; i < 50; i++) {
								delay += 20;
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									@Override
									public void run() {
										if (mhPlayer.inGame()) {
											Location spawn = mhPlayer.getTeam().getTeamsMinionMap().getRandomMapLocation(false, 30);
											if(spawn != null) {
												if (TUMaths.rollRange(0, 100) <= 75)
													boss.getBossMap().summonMinion(MHCardIndex.getDisplayCard("Skeleton Squire", false), mhPlayer);
												else
													boss.getBossMap().summonMinion(MHCardIndex.getDisplayCard("Wither Skeleton", false), mhPlayer);
											}
										}
									}
								}, 0 + delay);

							}
						}
					}, 5 * 20);

				}
			}

			// Dark Conversion
			if (card.getName().equals("Dark Conversion")) {
				Inventory sackInv = null;
				if (mhPlayer.getPlayer() != null)
					sackInv = mhPlayer.getPlayer().getInventory();
				else if (isBoss)
					sackInv = boss.getInventory();
				boolean success = true;
				// Dark Conversion costs 6 porkchops, removes every pig from both teams' build maps
				// and adds that many Pigmen to the wave; with no pigs it still succeeds and adds
				// none.
				if(TUMaths.hasStackAmount(sackInv, new ItemStack(Material.PORKCHOP), 6)){
					TUMaths.removeStackAmount(sackInv, new ItemStack(Material.PORKCHOP), 6);
					int removed = 0;
					for (MHTeam team : mhPlayer.getGame().getTeams()) {
						for (Entity ent : team.getTeamsBuildMap().getMapMobs()) {
							if (ent instanceof Animals && (ent.getType().equals(EntityType.PIG))) {
								ent.remove();
								team.getTeamsBuildMap().removeMapMob(ent);
								removed++;
							}
						}
					}
					mhPlayer.sendMessage(removed + " pigs were sacrificed and have become pigmen in your wave.");
					mhPlayer.addWaveCard(MHCardIndex.getDisplayCard("Pigmen", false), removed);
				}
				else{
					success = false;
					mhPlayer.sendMessage("Your dark conversion failed..");
				}
				card.setSuccess(success);
			}

			// Registered spells either enter the spell zone as field spells or run their effects
			// once.
			if(MHCardEntry.isEntry(card.getName())){
				MHCardEntry entry = MHCardEntry.getEntry(card.getName());
				if(entry.isFieldSpell()) {
					mhPlayer.addSpellCard(card, 1);
				}
				else
					entry.cardEffects(mhPlayer, card);
			}

		}
	}

	/**
	 * Applies supply card effects; isBoss routes items and resource nodes to the boss instead of a
	 * Player.
	 */
	private static void resolveSupply(MHCard card, MHPlayer mhPlayer, Inventory inv) {
		boolean isBoss = mhPlayer.isBoss();
		MHBoss boss = mhPlayer.getGame().getBoss();

		if (card.getType().equals("Supply")) {
			if (card.getName().equals("Monster Hunt") && isBoss == false) {
				// Monster Hunt spawns a wither skeleton named MONSTER on the team's build map;
				// onDeath draws three cards for the player who kills an entity with that name.
				Location spawnLocation = mhPlayer.getTeam().getTeamsBuildMap().getRandomMapLocation(true, 30);
				if (spawnLocation != null) {
					LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation,
							EntityType.WITHER_SKELETON);
					lent.setCustomName(ChatColor.RED + "" + ChatColor.BOLD + "MONSTER");
					lent.setCustomNameVisible(true);
					mhPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

					if (mhPlayer.inDebug()) {
						mhPlayer.sendMessage("Spawned at: " + spawnLocation);
						TUMaths.spawnFireWork(spawnLocation, 3, Color.GREEN, FireworkEffect.Type.BALL);
					}
				}
			}
			if (card.getName().equals("Swine")) {
				mhPlayer.addPassiveCard(card, 1);
			}
			if (card.getName().equals("Monster Slayer")) {
				mhPlayer.addSpellCard(card, 1);
			}
			if (card.getName().equals("Chickens?")) {
				mhPlayer.addPassiveCard(card, 1);
			}
			if (card.getName().equals("Cow")) {
				mhPlayer.addPassiveCard(card, 1);
			}
			if (card.getName().equals("Sharpen Blades") && isBoss == false) {
				if (mhPlayer.getPlayer().hasPotionEffect(PotionEffectType.INCREASE_DAMAGE) == false) {
					mhPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 20 * 60 * 500, 0));
				} else {
					mhPlayer.getPlayer().removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
					mhPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 20 * 60 * 500, 1));
				}
			}
			// Vein cards add 3 nodes (2 for diamond and lapis) to the build map, or for the boss
			// add resource nodes to random boss regions.
			if (card.getName().equals("Iron Veins")) {
				for (int i = 0; i < 3; i++) {
					if (isBoss == true) {
						MHBossRegion region = boss.getBossMap().getRandomRegion(false);
						region.addResource(new MHBossResourceNode("node-IRON_ORE", region));
					} else {
						mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.IRON_ORE, true, mhPlayer);
					}
				}
			}
			if (card.getName().equals("Coal Veins")) {
				for (int i = 0; i < 3; i++) {
					if (isBoss == true) {
						MHBossRegion region = boss.getBossMap().getRandomRegion(false);
						region.addResource(new MHBossResourceNode("node-COAL", region));
					} else {
						mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.COAL_ORE, true, mhPlayer);
					}
				}
			}
			if (card.getName().equals("Redstone Veins")) {
				for (int i = 0; i < 3; i++) {
					if (isBoss == true) {
						MHBossRegion region = boss.getBossMap().getRandomRegion(false);
						region.addResource(new MHBossResourceNode("node-REDSTONE", region));
					} else {
						mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.REDSTONE_ORE, true, mhPlayer);
					}
				}
			}
			if (card.getName().equals("Diamond Veins")) {
				for (int i = 0; i < 2; i++) {
					if (isBoss == true) {
						MHBossRegion region = boss.getBossMap().getRandomRegion(false);
						region.addResource(new MHBossResourceNode("node-DIAMOND", region));
					} else {
						mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.DIAMOND_ORE, true, mhPlayer);
					}
				}
			}
			if (card.getName().equals("Lapis Veins")) {
				for (int i = 0; i < 2; i++) {
					if (isBoss == true) {
						MHBossRegion region = boss.getBossMap().getRandomRegion(false);
						region.addResource(new MHBossResourceNode("node-LAPIS_LAZULI", region));
					} else {
						mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.LAPIS_ORE, true, mhPlayer);
					}
				}
			}
			if (card.getName().equals("Loot Crate")) {
				// Loot Crate drops one crate and Air Drop three; King's Loot drops the Skeleton
				// King table only while Skeleton Key is active.
				spawnLootCrate(mhPlayer.getTeam(), null);
			}
			if (card.getName().equals("Air Drop")) {
				spawnLootCrate(mhPlayer.getTeam(), null);
				spawnLootCrate(mhPlayer.getTeam(), null);
				spawnLootCrate(mhPlayer.getTeam(), null);
			}
			if (card.getName().equals("King's Loot") && mhPlayer.spellIsActive("Skeleton Key")) {
				spawnLootCrate(mhPlayer.getTeam(), "Skeleton King Loot");
			}
			if (card.getName().equals("Power Draw")) {
				// Power Draw discards a random hand card, then draws two.
				if (mhPlayer.getHand().size() > 0) {
					ArrayList<MHCard> copyHand = new ArrayList<MHCard>(mhPlayer.getHand());
					Collections.shuffle(copyHand);
					MHCard discard = copyHand.get(0);
					mhPlayer.removeHandCard(discard, 1, true);
					mhPlayer.addDiscardedCard(discard);
				}
				drawCard(mhPlayer);
				drawCard(mhPlayer);
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Top Deck")) {
				// The played Top Deck has already left the hand, so with an empty hand it draws
				// two cards, otherwise one.
				if (mhPlayer.getHand().size() <= 0) {
					drawCard(mhPlayer);// If no hand cards, draw another.
				}
				drawCard(mhPlayer);
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Minion Rush")) {
				// Minion Rush draws again only if the first draw was a Minion; a discard or
				// fatigue draw returns null and stops it.
				MHCard drawn = drawCard(mhPlayer);
				if (drawn != null && drawn.getType().equals("Minion")) {
					drawCard(mhPlayer);
					updateHand(mhPlayer, inv);
				}
			}
			if (card.getName().equals("Loot Corpse")) {
				// Tribe and type draws each take the first matching card in deck order, so Spider
				// Eggs pulls up to three Spider-tribe cards.
				drawCard(mhPlayer, "Tribe", "Zombie");
				drawCard(mhPlayer, "Tribe", "Zombie");
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Summoners Book")) {
				drawCard(mhPlayer, "Spell", null);
				drawCard(mhPlayer, "Spell", null);
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Spider Eggs")) {
				drawCard(mhPlayer, "Tribe", "Spider");
				drawCard(mhPlayer, "Tribe", "Spider");
				drawCard(mhPlayer, "Tribe", "Spider");
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Skelemancy")) {
				drawCard(mhPlayer, "Tribe", "Skeleton");
				drawCard(mhPlayer, "Tribe", "Skeleton");
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Tool Cache")) {
				// Tool Cache gives a random golden axe, pickaxe or sword, to the boss inventory or
				// to the player through addItemOrDrop.
				Material mat = null;
				int chosen = TUMaths.rollRange(0, 2);
				if (chosen == 0) {
					mat = Material.GOLDEN_AXE;
				}
				if (chosen == 1) {
					mat = Material.GOLDEN_PICKAXE;
				}
				if (chosen == 2) {
					mat = Material.GOLDEN_SWORD;
				}
				if (isBoss) {
					boss.addInvItem(new ItemStack(mat));
				} else {
					TUMaths.addItemOrDrop(mhPlayer.getPlayer(), new ItemStack(mat));
				}
			}
			if (card.getName().equals("Building Cache")) {
				// Building Cache gives 9 to 17 stone, 12 to 20 stone bricks or 8 to 16 bricks,
				// tagged with the block's HP lore.
				Material mat = null;
				int chosen = TUMaths.rollRange(0, 2);
				int amount = 0;
				if (chosen == 0) {
					mat = Material.STONE;
					amount = TUMaths.rollRange(9, 17);
				}
				if (chosen == 1) {
					mat = Material.STONE_BRICKS;
					amount = TUMaths.rollRange(12, 20);
				}
				if (chosen == 2) {
					mat = Material.BRICKS;
					amount = TUMaths.rollRange(8, 16);
				}

				ItemStack stack = new ItemStack(mat, amount);
				if (stack.getType().isBlock()) {
					TUItems.addLore(stack, ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
				}

				if (isBoss) {
					boss.addInvItem(stack);
				} else {
					TUMaths.addItemOrDrop(mhPlayer.getPlayer(), stack);
				}
			}
			if (card.getName().equals("Supply Lines")) {
				drawCard(mhPlayer, "Supply", null);
				drawCard(mhPlayer, "Supply", null);
				drawCard(mhPlayer, "Supply", null);
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Shuffle Fate")) {
				drawCard(mhPlayer);
				mhPlayer.shuffleDeck();
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Written Prophecy")) {
				ArrayList<String> lore = new ArrayList<String>();
				for (int i = 0; i < mhPlayer.getDeck().size(); i++) {
					if (i == 10 || i == 20 || i == 30) {
						lore.add((i + 1) + ". " + mhPlayer.getDeck().get(i).getName() + " |P|");
					} else {
						lore.add((i + 1) + ". " + mhPlayer.getDeck().get(i).getName());
					}
				}
				ItemStack book = null;
				if (!isBoss)
					book = MHGameHandler.createBook(mhPlayer.getPlayer().getName(),
							ChatColor.GOLD + "" + ChatColor.BOLD + "Written Prophecy", "Your fate before your eyes..", lore);

				if (!isBoss)
					TUMaths.addItemOrDrop(mhPlayer.getPlayer(), book);
			}
			// Divine Divination builds the same book from the first opposing player's deck.
			if (card.getName().equals("Divine Divination")) {
				ArrayList<String> lore = new ArrayList<String>();
				MHPlayer enemy = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam().get(0);
				for (int i = 0; i < enemy.getDeck().size(); i++) {
					if (i == 10 || i == 20 || i == 30) {
						lore.add((i + 1) + ". " + enemy.getDeck().get(i).getName() + " |P|");
					} else {
						lore.add((i + 1) + ". " + enemy.getDeck().get(i).getName());
					}
				}
				ItemStack book = null;
				if (!isBoss)
					book = MHGameHandler.createBook(mhPlayer.getPlayer().getName(),
							ChatColor.GOLD + "" + ChatColor.BOLD + "Divine Divination",
							"Your opponents fate before your eyes..", lore);
				if (!isBoss)
					TUMaths.addItemOrDrop(mhPlayer.getPlayer(), book);
			}
			if (card.getName().equals("Skeleton Key")) {
				// Skeleton Key works only after a card whose name contains Skeleton King has been
				// played; it then sits in the spell zone, which King's Loot needs.
				boolean playedKing = false;
				for (MHCard cardPlayed : mhPlayer.getPlayedCards()) {
					if (cardPlayed.getName().contains("Skeleton King")) {
						playedKing = true;
						break;
					}
				}
				if (playedKing) {
					mhPlayer.addSpellCard(card, 1);
					mhPlayer.sendMessage(MHMain.messages.getString("KingsLootMessage"));
				} else {
					mhPlayer.sendMessage(MHMain.messages.getString("KingsLootDenied"));
				}
			}
			if (card.getName().equals("Stacked Deck")) {
				// Stacked Deck lets a player pick any deck card through openStacked; the boss
				// simply draws.
				if (isBoss == false) {
					openStacked(mhPlayer.getPlayer());
				} else {
					drawCard(mhPlayer);
				}
			}

			// Registered entries run after the named effects above, so one card name can trigger
			// both. An entry whose successCheck fails, such as the Fallen King without its two
			// crusaders, has no effect.
			if (MHCardEntry.isEntry(card.getName())) {
				MHCardEntry entry = MHCardEntry.getEntry(card.getName());
				if (entry.successCheck(mhPlayer))
					entry.cardEffects(mhPlayer, card);
			}
		}
	}

	/**
	 * Picker inventories opened by openStacked, removed again when the viewer closes them.
	 */
	private static ArrayList<Inventory> stackedInvs = new ArrayList<Inventory>();

	/**
	 * Opens a 54-slot picker with the player's deck cards in shuffled order and registers it so
	 * onClick2 handles its clicks.
	 */
	public static void openStacked(Player player) {
		Inventory inv = Bukkit.createInventory(null, 9 * 6,
				ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Pick a card..");
		MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(player);

		ArrayList<MHCard> cards = new ArrayList<MHCard>(mPlayer.getDeck());
		Collections.shuffle(cards);
		for (MHCard card : cards) {
			inv.addItem(MHCardIndex.getItemCard(card, false));
		}

		stackedInvs.add(inv);

		player.openInventory(inv);
	}

	@EventHandler
	public void onClick2(InventoryClickEvent event) {
		// Every click inside a picker opened by openStacked is cancelled, so no item moves into or
		// out of it. Only clicks on a real item are handled.
		if (stackedInvs.contains(event.getClickedInventory())) {
			event.setCancelled(true);
		}
		if (stackedInvs.contains(event.getClickedInventory()) && TUItems.isValid(event.getCurrentItem())) {
			// The picked card leaves the deck by name and joins the hand with no 7-card check, and
			// the deck is reshuffled; closing the view fires the close event that drops the picker
			// from stackedInvs.
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getWhoClicked());

			event.getWhoClicked().closeInventory();
			MHCard card = MHCardIndex.getDisplayCard(event.getCurrentItem());

			mPlayer.removeDeckCard(card.getName(), 1);
			mPlayer.addHandCard(card, 1);
			mPlayer.sendMessage("Consider the card drawn...");
			mPlayer.shuffleDeck();
		}
	}

	@EventHandler
	public void onStackedClose(InventoryCloseEvent event) {
		stackedInvs.remove(event.getInventory());
	}

	/**
	 * Strikes 15 lightning bolts at random points of the victim's build area, one every 60 ticks
	 * with the first at once; each bolt is skipped if the game is no longer running.
	 */
	public static void lightningStorm(final MHTeam victimTeam) {
		final int shrinkValue = 3;
		Location corner1 = victimTeam.getTeamsBuildMap().getBuildCorner1();
		Location corner2 = victimTeam.getTeamsBuildMap().getBuildCorner2();

		double xLow = Math.min(corner1.getBlockX(), corner2.getBlockX());
		double xHigh = Math.max(corner1.getBlockX(), corner2.getBlockX());
		double zLow = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
		double zHigh = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
		double yLow = Math.min(corner1.getBlockY(), corner2.getBlockY());
		double yHigh = Math.max(corner1.getBlockY(), corner2.getBlockY());

		// The area shrinks by 3 on x and z only, so x 100 to 140 becomes 103 to 137 while the
		// height range stays as it is.
		xLow = xLow + shrinkValue;
		zLow = zLow + shrinkValue;
		xHigh = xHigh - shrinkValue;
		zHigh = zHigh - shrinkValue;

		final Location lowCorner = new Location(corner1.getWorld(), xLow, yLow, zLow);
		final Location highCorner = new Location(corner2.getWorld(), xHigh, yHigh, zHigh);

		for (int i = 0; i < 15; i++) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
					Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						public void run() {
							if (victimTeam.getGame().getPhase().equals("In Progress") == false) {
								return;
							}
							final Location spawnLocation = TUMaths.getRandomLocationFromArea(lowCorner, highCorner);
							spawnLocation.getWorld().spigot().strikeLightning(spawnLocation, true);
							spawnLocation.getWorld().playSound(spawnLocation, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 10, 1);

							// Each bolt damages up to 8 tracked blocks within 3 blocks by 1 to 6,
							// and an explosion of power 1 follows one tick later.
							int amountLeft = 8;// damage at most 8 blocks for each bolt
							for (final Location loc : new ArrayList<Location>(
									victimTeam.getTeamsBuildMap().locationHealth.keySet())) {
								double dist = loc.distance(spawnLocation);
								if (dist <= 3) {
									damageBlock(loc, TUMaths.rollRange(1, 6), victimTeam.getTeamsBuildMap());
									amountLeft -= 1;

									if (amountLeft == 0)
										break;
								}
							}

							Bukkit.getServer().getScheduler()
									.scheduleSyncDelayedTask(
											Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName),
											new Runnable() {
												public void run() {
													spawnLocation.getWorld().createExplosion(spawnLocation, 1.0f);
												}
											}, 1);

						}
					}, 60 * i);

		}
	}

	/**
	 * Drops 10 meteors, one per second, at random points of the full victim build area.
	 */
	public static void meteorStorm(final MHTeam victimTeam, final MHPlayer caster) {
		Location corner1 = victimTeam.getTeamsBuildMap().getBuildCorner1();
		Location corner2 = victimTeam.getTeamsBuildMap().getBuildCorner2();

		for (int i = 0; i < 10; i++) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
					Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						public void run() {
							if (victimTeam.getGame().getPhase().equals("In Progress") == false) {
								return;
							}
							Location spawnLocation = TUMaths.getRandomLocationFromArea(corner1, corner2);
							castMeteor(spawnLocation.getBlock(), caster);
						}
					}, 20 * i);

		}
	}

	/**
	 * Fireball UUID to caster, so onExplode can recognise meteors and credit their caster.
	 */
	private static HashMap<UUID, MHPlayer> meteorsEnt = new HashMap<UUID, MHPlayer>();

	/**
	 * The fireball starts 75 blocks above the highest block at the target, pitched straight down
	 * and moving at (0, -1, 0).
	 */
	public static void castMeteor(Block targetBlock, MHPlayer mhPlayer) {
		Location pointAboveHead = targetBlock.getLocation();
		pointAboveHead.setY(pointAboveHead.getWorld().getHighestBlockYAt(pointAboveHead) + 75);
		pointAboveHead.setPitch(90f);

		Entity fireBall = targetBlock.getWorld().spawnEntity(pointAboveHead, EntityType.FIREBALL);
		meteorsEnt.put(fireBall.getUniqueId(), mhPlayer);
		fireBall.setVelocity(new Vector(0, -1, 0));
	}

	@EventHandler
	public void onExplode(EntityExplodeEvent event) {
		// A meteor explosion records each destroyed block as a reset block on the caster's minion
		// map so the map reset restores it, and on 41 of 101 rolls leaves a Blaze minion above the
		// impact.
		if (meteorsEnt.containsKey(event.getEntity().getUniqueId())) {
			MHPlayer caster = meteorsEnt.get(event.getEntity().getUniqueId());
			meteorsEnt.remove(event.getEntity().getUniqueId());

			for (Block block : event.blockList()) {
				caster.getTeam().getTeamsMinionMap().addResetBlock(block.getLocation(), "Explode Event");
			}

			Location spawnLocation = event.getEntity().getLocation().getBlock().getRelative(BlockFace.UP).getLocation();

			if (TUMaths.rollRange(0, 100) <= 40)
				caster.addMinion(new MHMinion(MHCardIndex.getDisplayCard("Meteor Storm", false), caster,
						EntityType.BLAZE, spawnLocation), 1);
		}

		// Creeper minion explosions are cancelled and turned into 4 damage on each tracked block
		// in the blast list.
		if (MHMinion.isMHMinion(event.getEntity()) && event.getEntity().getType().equals(EntityType.CREEPER)) {
			MHMinion minion = MHMinion.getMHMinion(event.getEntity());

			event.setCancelled(true);
			event.getEntity().getWorld().playSound(event.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
			for (Block block : event.blockList()) {
				if (block != null) {
					damageBlock(block.getLocation(), 4, minion.getTeam().getTeamsMinionMap());
				}
			}
		}
		// Explosions from a lightning entity inside any map are cancelled.
		if (event.getEntity().getType().equals(EntityType.LIGHTNING)) {
			for (MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)) {
				if (map.inMapArea(event.getEntity().getLocation())) {
					event.setCancelled(true);
					return;
				}
			}
		}
	}

	@EventHandler
	public void onExplode2(BlockExplodeEvent event) {
		for (MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)) {
			if (map.inMapArea(event.getBlock().getLocation())) {
				event.setCancelled(true);
				event.blockList().clear();
			}
		}
	}

	@EventHandler
	public void onExplodeDamage(EntityDamageEvent event) {
		if (MHMinion.isMHMinion(event.getEntity())
				&& event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)) {
			event.setCancelled(true);
		}
	}

    // Used for spell "Corpse Climb"
	public static HashMap<MHGame, ArrayList<Location>> corpseClimbLocation = new HashMap<MHGame, ArrayList<Location>>();

	/**
	 * Places a loot chest one block above the highest block at a random spot of the team's build
	 * map; boss teams and a missing spot get nothing. The spot is registered as a reset block
	 * before the chest is placed.
	 */
	private static void spawnLootCrate(final MHTeam team, String table) {
		if (team.isBossTeam()) {
			return;
		}
		boolean firework = false;
		boolean docs = false;
		Location spawnLocation = team.getTeamsBuildMap().getRandomMapLocation(true, 30);
		if (spawnLocation == null) {
			return;
		}
		spawnLocation.setY(spawnLocation.getWorld().getHighestBlockYAt(spawnLocation) + 1);
		team.getTeamsBuildMap().addResetBlock(spawnLocation, "Loot Crate");
		spawnLocation.getBlock().setType(Material.CHEST);
		Chest chest = (Chest) spawnLocation.getBlock().getState();
		// A null table or Skeleton King Loot gets three rolls of 0 to 12, one item each, then a
		// 34% chance of string, and the king table also adds The King's Crown. Any other table
		// name leaves the chest empty.
		if (table == null || table.equals("Skeleton King Loot")) {
			for (int i = 0; i < 3; i++) {
				ItemStack lootItem = new ItemStack(Material.COAL, TUMaths.rollRange(4, 8));
				int rolled = TUMaths.rollRange(0, 12);
				if (rolled == 0) {
					lootItem = new ItemStack(Material.IRON_INGOT, TUMaths.rollRange(4, 8));
				}
				if (rolled == 1) {
					lootItem = new ItemStack(Material.DIAMOND, TUMaths.rollRange(2, 6));
				}
				if (rolled == 2) {
					lootItem = new ItemStack(Material.OBSIDIAN, TUMaths.rollRange(1, 5));
				}
				if (rolled == 3) {
					lootItem = new ItemStack(Material.GOLDEN_APPLE, TUMaths.rollRange(1, 3));
				}
				if (rolled == 4) {
					lootItem = new ItemStack(Material.BOOK, TUMaths.rollRange(32, 64));
				}
				if (rolled == 5) {
					lootItem = new ItemStack(Material.IRON_AXE);
				}
				if (rolled == 6) {
					lootItem = new ItemStack(Material.IRON_HELMET);
				}
				if (rolled == 7) {
					lootItem = new ItemStack(Material.IRON_CHESTPLATE);
				}
				if (rolled == 8) {
					lootItem = new ItemStack(Material.IRON_LEGGINGS);
				}
				if (rolled == 9) {
					lootItem = new ItemStack(Material.IRON_BOOTS);
				}
				if (rolled == 10) {
					lootItem = new ItemStack(Material.BRICKS, TUMaths.rollRange(8, 15));
				}
				if (rolled == 11) {
					lootItem = new ItemStack(Material.STONE_BRICKS, TUMaths.rollRange(16, 30));
				}
				if (rolled == 12) {
					lootItem = new ItemStack(Material.SUGAR, TUMaths.rollRange(4, 16));
				}
				chest.getInventory().addItem(lootItem);
			}
			if (TUMaths.rollRange(0, 99) <= 33) {
				chest.getInventory().addItem(new ItemStack(Material.STRING, TUMaths.rollRange(1, 8)));
			}
			if (table != null && table.equals("Skeleton King Loot")) {
				chest.getInventory()
						.addItem(TUItems.createItem(Material.GOLDEN_HELMET, ChatColor.GOLD + "" + ChatColor.BOLD + "The King's Crown",
								TUItems.basicLore(ChatColor.DARK_AQUA + "Worn: " + ChatColor.WHITE + "Can Summon the Skeleton Army.")));
			}
		}
		// Block items in the chest get their Block HP lore.
		for (ItemStack stack : chest.getInventory()) {
			if (stack != null && stack.getType().isBlock()) {
				TUItems.addLore(stack, ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
			}
		}

		// Supply Signal and Supply Documents are read from the team's first player only: Documents
		// sends the chest coordinates to the team, Signal launches a firework one second later.
		if (team.getTeam().get(0).getActiveSpell("Supply Signal") != null) {
			firework = true;
		}
		if (team.getTeam().get(0).getActiveSpell("Supply Documents") != null) {
			docs = true;
		}

		if (docs) {
			for (MHPlayer p : team.getTeam()) {
				p.sendMessage("Drop located at: " + TUMaths.locationString(chest.getLocation()).replace("world/", ""));
			}
		}
		if (firework) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						@Override
						public void run() {
							Location loc = chest.getLocation();
							double origY = loc.getY();
							loc.setY(loc.getWorld().getHighestBlockYAt(loc) + 1);
							double difference = loc.getY() - origY;
							if (difference < 0) {
								difference = 0;
							}
							// Firework power is 1 + floor(height gap / 10), capped at 3, where the
							// gap runs from the chest up to one above the highest block there; a
							// gap of 1 gives power 1.
							int power = (int) (1 + Math.floor(difference / 10.0));
							if (power > 3) {
								power = 3;
							}
							TUMaths.spawnRandomFireWork(loc, power, FireworkEffect.Type.BALL_LARGE);

						}
					}, 20L);
		}
	}

	@EventHandler
	public void onDamage3(EntityDamageEvent e) {
		// Players in a game that is not running take no damage.
		if (e.getEntityType().equals(EntityType.PLAYER)) {
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) e.getEntity());
			if (mPlayer.getGame() != null && !mPlayer.getGame().getPhase().equals("In Progress")) {
				e.setCancelled(true);
				return;
			}
		}
	}

	@EventHandler
	public void onDamage2(EntityDamageEvent e) {
		// Minions don't take suffocation damage unless they stand on a corrupted block.
		if (e.getCause().equals(EntityDamageEvent.DamageCause.SUFFOCATION) && MHMinion.isMHMinion(e.getEntity())) {
			MHMinion minion = MHMinion.getMHMinion(e.getEntity());
			if (minion != null) {

				if (!MHMapHandler.getMap(e.getEntity().getLocation()).getCorruptedBlocksREADONLY()
						.contains(e.getEntity().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation())) {
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		// Adjusts damage to and from minions. Each step multiplies the current damage, so order
		// matters: a minion hit for 10 while on netherrack, with one Strength and a Skeleton King
		// nearby, takes 7.5, then 5.25, then 3.15.
		if (MHMinion.isMHMinion(e.getEntity())) {
			MHMinion minion = MHMinion.getMHMinion(e.getEntity());
			if (minion != null) {
				if (!minion.getGame().getPhase().equals("In Progress")) {
					e.setCancelled(true);
					return;
				}

				if (e.getEntity().getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK)) {
					e.setDamage(e.getDamage() - (e.getDamage() * 0.25));
				}
				int strengthCount = minion.getSummoner().getActiveSpellCount("Strength");
				if (strengthCount > 0) {
					e.setDamage(e.getDamage() - (e.getDamage() * (strengthCount * 0.3)));
				}
				if ((e.getEntity().getType().equals(EntityType.SKELETON) || e.getEntity().getType().equals(EntityType.STRAY)) && minion.getEntity() != null) {
					for (Entity entity : minion.getEntity().getNearbyEntities(20, 20, 20)) {
						if (entity.getType().equals(EntityType.SKELETON) || entity.getType().equals(EntityType.STRAY)) {
							MHMinion nearbyMH = MHMinion.getMHMinion(entity);
							if (nearbyMH != null && nearbyMH.getCard().getName().contains("Skeleton King")) {
								e.setDamage(e.getDamage() - (e.getDamage() * 0.4));
								break;
							}
						}
					}
				}

				// Arrows shot by minions do not hurt other minions
				if (e.getDamager().getType().equals(EntityType.ARROW)) {
					Projectile proj = (Projectile) e.getDamager();
					if (proj.getShooter() instanceof LivingEntity) {
						Entity entity = (Entity) proj.getShooter();
						if (MHMinion.isMHMinion(entity)) {
							e.setCancelled(true);
						}
					}
				}
			}
		}
		// A cancelled hit skips the attacker bonuses below.
		if (e.isCancelled()) {
			return;
		}
		if (MHMinion.isMHMinion(e.getDamager())) {
			MHMinion minion = MHMinion.getMHMinion(e.getDamager());
			if (minion != null) {

				// An attacking minion deals 50% more on netherrack and 50% more per active
				// Brutality, applied one after the other: 10 becomes 15, then 22.5 with one
				// Brutality.
				if (e.getDamager().getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK)) {
					e.setDamage(e.getDamage() + (e.getDamage() * 0.5));
				}
				int brutalityCount = minion.getSummoner().getActiveSpellCount("Brutality");
				if (brutalityCount > 0) {
					e.setDamage(e.getDamage() + (e.getDamage() * (brutalityCount * 0.5)));
				}
				// Spider attackers: Orb Weavers has 8% per copy to put a cobweb, registered as a
				// reset block, on the victim; Tarantula and Venom add 4 s of Poison; Blizzard has
				// 31 in 101 for Slowness; Black Widow sets the damage to twice the victim's
				// current health.
				if (e.getDamager().getType().toString().contains("SPIDER")) {
					if (minion.getSummoner().getActiveSpell("Orb Weavers") != null) {
						int chance = minion.getSummoner().getActiveSpellCount("Orb Weavers") * 8;
						if (TUMaths.rollRange(0, 99) < chance) {
							minion.getSummoner().getTeam().getTeamsMinionMap().addResetBlock(e.getEntity().getLocation().getBlock().getLocation(), "Web");
							e.getEntity().getLocation().getBlock().setType(Material.COBWEB);
						}
					}
					if (minion.getCard().getName().equals("Tarantula")) {
						LivingEntity lent = (LivingEntity) e.getEntity();
						lent.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 80, 0));
					}
					if (minion.hasBuff("Venom")) {
						LivingEntity lent = (LivingEntity) e.getEntity();
						lent.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 80, 0));
					}
					if (minion.hasBuff("Blizzard")) {
						if (TUMaths.rollRange(0, 100) <= 30) {
							LivingEntity lent = (LivingEntity) e.getEntity();
							lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 80, 0));
						}
					}
					if (minion.getCard().getName().equals("Black Widow")) {
						LivingEntity lent = (LivingEntity) e.getEntity();
						e.setDamage(lent.getHealth() * 2);
					}
				}
			}
		}
		// A skeleton or stray hit by a minion that has a Skeleton King within 20 blocks takes 50%
		// more.
		if (e.getEntity().getType().equals(EntityType.SKELETON) || e.getEntity().getType().equals(EntityType.STRAY)) {
			MHMinion minion = MHMinion.getMHMinion(e.getDamager());
			if (minion != null && minion.getEntity() != null) {
				for (Entity entity : minion.getEntity().getNearbyEntities(20, 20, 20)) {
					if (entity.getType().equals(EntityType.SKELETON) || entity.getType().equals(EntityType.STRAY)) {
						MHMinion nearbyMH = MHMinion.getMHMinion(entity);
						if (nearbyMH != null && nearbyMH.getCard().getName().contains("Skeleton King")) {
							e.setDamage(e.getDamage() + (e.getDamage() * 0.5));
							return;
						}
					}
				}

			}
		}
	}

    /**
     * Death handling for animals, players and minions; the steps run in order and several can
     * apply to one death.
     */
    @EventHandler
    public void onDeath(EntityDeathEvent e){
        // Handles animal death that is inside a map
        if (e.getEntity() instanceof Animals){
            MHMap map = MHMapHandler.getMap(e.getEntity().getLocation());
            if (map != null){
                // Multiplies leather and feather drops of cows and chickens
                if (e.getEntity().getType().equals(EntityType.COW) || e.getEntity().getType().equals(EntityType.CHICKEN)){
                    // Cow leather is multiplied by 4 and chicken feathers by 6, for the first such
                    // drop only; return ends the whole handler there.
                    for (ItemStack drop: e.getDrops()){
                        if (drop.getType().equals(Material.LEATHER)){
                            drop.setAmount(drop.getAmount()*4);
                            return;
                        }
                        if (drop.getType().equals(Material.FEATHER)){
                            drop.setAmount(drop.getAmount()*6);
                            return;
                        }
                    }
                }
            }

        }
        // Fallback: a player fully killed during a game leaves it as lost
        if (e.getEntity().getType().equals(EntityType.PLAYER)){
            // onPlayerDeath cancels lethal damage to players in a game, so a real death here is
            // logged as an error and counted as a loss.
            MHPlayer deadPlayer = MHCollectionHandler.getMHPlayer((Player) e.getEntity());
            if (deadPlayer.getGame() != null){
                deadPlayer.leaveGame("Lost", true);
                TUMaths.dm(ChatColor.RED +"T6: "+ChatColor.WHITE+"Player was full killed, not handled correctly.");
            }
        }
        // Removes some minion loot
        if (MHMinion.isMHMinion(e.getEntity())) {
            // Minion drops are thinned: rotten flesh, bones and iron ingots each survive a 21%
            // roll, and armour and swords are removed.
            for (final ItemStack drop : new ArrayList<ItemStack>(e.getDrops())) {
                if (drop.getType().equals(Material.ROTTEN_FLESH)) {
                    if (TUMaths.rollRange(0, 99) > 20) {
                        e.getDrops().remove(drop);
                        continue;
                    }
                }
                if (drop.getType().equals(Material.BONE)) {
                    if (TUMaths.rollRange(0, 99) > 20) {
                        e.getDrops().remove(drop);
                        continue;
                    }
                }
                if (drop.getType().equals(Material.IRON_INGOT)) {
                    if (TUMaths.rollRange(0, 99) > 20) {
                        e.getDrops().remove(drop);
                        continue;
                    }
                }
                if (TUItems.isArmor(drop))
                    e.getDrops().remove(drop);
                if (drop.getType().toString().contains("SWORD"))
                    e.getDrops().remove(drop);
            }
        }
        // Reanimation & Grim Reaper
        if ((e.getEntityType().equals(EntityType.SKELETON) || e.getEntityType().equals(EntityType.STRAY) || e.getEntityType().equals(MHMain.hook.pigmenType())) && MHMinion.isMHMinion(e.getEntity())){
            // Grim Reaper Effect
            final MHMinion minion = MHMinion.getMHMinion(e.getEntity());
            // When a skeleton, stray or pigmen minion that is not a Grim Reaper dies within about
            // 15.8 blocks (distance squared 250) of a Grim Reaper of the same summoner, its card
            // is summoned again at the death spot after 100 ticks, once per such Reaper.
            if (!minion.getCard().getName().contains("Grim Reaper")) {
                for (final MHMinion summonedMinion : minion.getSummoner().getMinions()) {
                    if (!minion.equals(summonedMinion) && summonedMinion.getCard().getName().contains("Grim Reaper") && (summonedMinion.getEntity() != null) && summonedMinion.getEntity().getLocation().distanceSquared(e.getEntity().getLocation()) <= 250) {
                        final MHPlayer player = summonedMinion.getSummoner();
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
                            public void run() {
                                if (minion != null && minion.getEntity() != null && player.getGame() != null) {
                                    MHReanimationEvent reanim = new MHReanimationEvent(player, minion.getCard(), player.getGame().getRound());
                                    Bukkit.getPluginManager().callEvent(reanim);
                                    summonMinion(minion.getCard().getName(), e.getEntity().getType(), minion.getCard(), player, e.getEntity().getLocation(), false);
                                    player.sendMessage(MHMain.messages.getString("GrimReaperSummoned") + minion.getCard().getName() + "!");
                                }
                            }
                        }, 100l);
                    }
                }
            }
            // Reanimation Effect
            if (minion.getSummoner().getActiveSpell("Reanimation") != null) {
                // Reanimation has 8% per active copy, capped at 50%, to summon the card again
                // after 100 ticks.
                int chance = minion.getSummoner().getActiveSpellCount("Reanimation") * 8;
                if (chance > 50) chance = 50;
                if (TUMaths.rollRange(0, 99) < chance) {
                    final MHPlayer player = minion.getSummoner();
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
                        public void run() {
                            if (player.getGame() != null) {
                                MHReanimationEvent reanim = new MHReanimationEvent(player, minion.getCard(), player.getGame().getRound());
                                Bukkit.getPluginManager().callEvent(reanim);
                                summonMinion(minion.getCard().getName(), e.getEntity().getType(), minion.getCard(), player, e.getEntity().getLocation(), false);
                                player.sendMessage(minion.getCard().getName() + MHMain.messages.getString("ReanimationMessage"));
                            }
                        }
                    }, 100l);
                }
            }
        }
        // Corpse Climb, Maggots and Rising Dead
        if (e.getEntityType().equals(EntityType.ZOMBIE) && MHMinion.isMHMinion(e.getEntity())){
            final MHMinion minion = MHMinion.getMHMinion(e.getEntity());
            // Corpse Climb
            if (minion.getSummoner().getActiveSpell("Corpse Climb") != null){
                // Corpse Climb turns the death block to gravel and tags it with the active Corpse
                // Climb count as its level, only on the first death there; onBreak reads the level
                // and endGame clears the tags.
                int corpseClimb = minion.getSummoner().getActiveSpellCount("Corpse Climb");
                minion.getTeam().getTeamsMinionMap().addResetBlock(e.getEntity().getLocation().getBlock().getLocation().clone(), "Corpse Climb");
                e.getEntity().getLocation().getBlock().setType(Material.GRAVEL);
                if (!e.getEntity().getLocation().getBlock().hasMetadata("Corpse Climb")) {
                    e.getEntity().getLocation().getBlock().setMetadata("Corpse Climb", new FixedMetadataValue(MHMain.getPlugin(), corpseClimb));
                    if (!corpseClimbLocation.containsKey(minion.getGame()))
                        corpseClimbLocation.put(minion.getGame(), new ArrayList<Location>());
                    corpseClimbLocation.get(minion.getGame()).add(e.getEntity().getLocation().getBlock().getLocation());
                }
            }
            // Maggots
            if (minion.getSummoner().getActiveSpell("Maggots") != null){
                int maggotCount = minion.getSummoner().getActiveSpellCount("Maggots");
                // Maggots: about 20% per copy (roll 0 to 100) to spawn silverfish minions; the
                // count bound is rolled again on each pass, so the result is 2 or 3.
                int maxq = maggotCount * 20;
                if (TUMaths.rollRange(0, 100) <= maxq){
                    for (int i = 0; i < TUMaths.rollRange(2, 3); i++) {
                        new MHMinion(minion.getCard(), minion.getSummoner(), EntityType.SILVERFISH, e.getEntity().getLocation());
                    }
                }
            }
            // 20% chance of giving player another zombie when killed
            if (minion.getSummoner().getActiveSpell("Rising Dead") != null){
                // Rising Dead: 21 in 101 to add a Zombie to both the played cards and the wave.
                if (TUMaths.rollRange(0,100) <= 20){
                    minion.getSummoner().sendMessage(MHMain.messages.getString("DeadRising"));
                    minion.getSummoner().addPlayedCard(MHCardIndex.getDisplayCard("Zombie", false), 1);
                    minion.getSummoner().addWaveCard(MHCardIndex.getDisplayCard("Zombie", false), 1);
                }               
            }
        }
        // Deathweb spell
        if (e.getEntityType().toString().contains("SPIDER") && MHMinion.isMHMinion(e.getEntity())){
            final MHMinion minion = MHMinion.getMHMinion(e.getEntity());
            // Deathweb gives each block within 1 of the dead spider an 18% per copy chance to
            // become a cobweb, skipping placed blocks.
            if (minion.getSummoner().getActiveSpell("Deathweb") != null){
                int count = minion.getSummoner().getActiveSpellCount("Deathweb");
                int chance = count*18;
                ArrayList<Block> blocks = TUMaths.getNearbyBlocks(e.getEntity().getLocation().getBlock(), 1);
                for (Block block: blocks){
                    if (TUMaths.rollRange(0, 99) <= chance){
                        if (!minion.getTeam().getTeamsMinionMap().isPlacedBlock(block.getLocation())) {
                            minion.getTeam().getTeamsMinionMap().addResetBlock(block.getLocation(), "Deathweb");
                            block.setType(Material.COBWEB);
                        }
                    }
                }
            }

            // A Brood Mother spider, or a Brood Mother cave spider that is not a broodling,
            // releases 3 or 4 broodling cave spiders; broodlings release nothing, which ends the
            // chain.
            if (minion.getCard().getName().contains("Brood Mother") && minion.getEntity().getType().equals(EntityType.SPIDER)) {
                for (int i = 0; i < TUMaths.rollRange(3, 4); i++) {
                    MHMinion caveSpider = new MHMinion(minion.getCard(), minion.getSummoner(), EntityType.CAVE_SPIDER, e.getEntity().getLocation());
                    caveSpider.addBuff("Broodling");
                }
            }

            if (minion.getCard().getName().contains("Brood Mother") && (minion.getEntity().getType().equals(EntityType.CAVE_SPIDER) && !minion.hasBuff("Broodling"))) {
                for (int i = 0; i < TUMaths.rollRange(3, 4); i++) {
                    MHMinion caveSpider = new MHMinion(minion.getCard(), minion.getSummoner(), EntityType.CAVE_SPIDER, e.getEntity().getLocation());
                    caveSpider.addBuff("Broodling");
                }
            }
        }
        // A dying creeper has a 26% chance to damage up to seven nearby tracked blocks by 1 to 4
        // each.
        if (e.getEntityType().equals(EntityType.CREEPER)){
            MHMap map = MHMapHandler.getMap(e.getEntity().getLocation());
            if (TUMaths.rollRange(0,99) <= 25) {
                e.getEntity().getWorld().playSound(e.getEntity().getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
                HashMap<Location, Integer> hps = localHPBlocks(e.getEntity().getLocation());
                int damaged = 0;
                // Damages at most seven nearby blocks
                for (Location loc : new HashSet<Location>(hps.keySet())) {
                    damaged++;
                    damageBlock(loc, TUMaths.rollRange(1, 4), map);
                    if (damaged > 6) break;
                }
            }
        }
        // For Slayer Skills
        if (e.getEntity().getKiller() != null){
            MHPlayer player = MHCollectionHandler.getMHPlayer(e.getEntity().getKiller());
            if (player != null){
                // Monster Slayer counts minion kills per player; at 15 the spell is removed, the
                // count cleared and two cards drawn. Killing an entity named MONSTER draws three
                // cards.
                if (MHMinion.isMHMinion(e.getEntity()) && player.getActiveSpellCount("Monster Slayer") > 0){
                    if (monsterSlayers.containsKey(player.getUUID())){
                        monsterSlayers.put(player.getUUID(), monsterSlayers.get(player.getUUID())+1);
                        if (monsterSlayers.get(player.getUUID()) >= 15){
                            monsterSlayers.remove(player.getUUID());
                            player.removeSpellCard(player.getActiveSpell("Monster Slayer"), 1);
                            if (player.getPlayer() != null) player.getPlayer().sendMessage(ChatColor.GREEN+MHMain.messages.getString("SlayerReward"));
                            // Reward Code
                            drawCard(player);
                            drawCard(player);
                        }
                    } else {
                        monsterSlayers.put(player.getUUID(), 1);
                    }
                }
                if (e.getEntity().isCustomNameVisible() && e.getEntity().getCustomName().contains("MONSTER")){
                    drawCard(player);
                    drawCard(player);
                    drawCard(player);
                    player.getPlayer().sendMessage(ChatColor.GREEN+MHMain.messages.getString("MonsterSlayerReward"));

                }
            }
        }

        // Registered entries get their minionDeath hook, and the minion is removed from its
        // summoner last, after every step above has looked it up.
        if (MHMinion.isMHMinion(e.getEntity())){
            MHMinion minion = MHMinion.getMHMinion(e.getEntity());
            if (MHCardEntry.isEntry(minion.getCard().getName())){
                MHCardEntry entry = MHCardEntry.getEntry(minion.getCard().getName());
                entry.minionDeath(minion);
            }
        }

        if (MHMinion.isMHMinion(e.getEntity())) {
            MHMinion minion = MHMinion.getMHMinion(e.getEntity());
            minion.getSummoner().removeMinion(minion, 1);
        }
    }

    /**
     * Minion kills per player UUID toward the 15 that Monster Slayer needs.
     */
    private HashMap<UUID, Integer> monsterSlayers = new HashMap<UUID, Integer>();

    @EventHandler
    public void onDrop(PlayerDropItemEvent e){
        // The hand item can't be dropped, moved to the off hand with the swap key, or swapped with
        // the off-hand key inside an inventory.
        if (TUItems.hasName(e.getItemDrop().getItemStack(), "Your Hand (Right Click to Open)", false, false)){
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onSwap(PlayerSwapHandItemsEvent e){
        if (TUItems.hasName(e.getOffHandItem(), "Your Hand", false, false)){
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onClick3(InventoryClickEvent e){
        if (TUItems.hasName(e.getCurrentItem(), "Your Hand", false, false) && e.getClick().equals(ClickType.SWAP_OFFHAND)){
            e.setCancelled(true);
        }
    }

    /**
     * Writes heat, round, round timer and mana to the action bar; onSecond calls it only for
     * online players of running games.
     */
    public void updateMHDisplay(Player p){
        MHPlayer player = MHCollectionHandler.getMHPlayer(p);
        if (player != null) {
            int wave = player.getGame().getRound();
            int heat = player.getHeat();
            int timeLeft = player.getGame().getRoundTimer();
            int mana = player.getMana();
            String leftBracket = ChatColor.BOLD + "" + ChatColor.GOLD + "---{ ";
            String rightBracket = ChatColor.BOLD + "" + ChatColor.GOLD + " }---";
            String heatDisplay = ChatColor.BOLD + "" + ChatColor.RED + "☄ " + heat;
            String waveDisplay = ChatColor.BOLD + "" + ChatColor.YELLOW + "  ☢ " + wave;
            String timeDisplay = ChatColor.BOLD + "" + ChatColor.WHITE + "  ⌛ " + timeLeft;
            String manaDisplay = ChatColor.BOLD + "" + ChatColor.AQUA + " ☼ " + mana;
            String display = leftBracket + heatDisplay + waveDisplay + timeDisplay + manaDisplay + rightBracket;
            TUMaths.sendActionBarMessage(p, display);
        }
    }

    /**
     * Shows a spectator the watched player's numbers in the action bar and that player's health
     * and hunger as boss bars. If the watched player has no MHPlayer, the numbers come from the
     * first resolvable player of the game, while the bars still use the watched Player.
     */
    public static void updateMHDisplaySpectator(Player player, final Player spectator, MHGame game){
        MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(player);
        if (mhPlayer == null){
            for (Player inGamePlayer: game.getPlayers()){
                if (inGamePlayer != null) {
                    mhPlayer = MHCollectionHandler.getMHPlayer(inGamePlayer);
                    if (mhPlayer != null) break;
                }
            }
        }
        if (mhPlayer != null && mhPlayer.getGame() != null) {
            int wave = mhPlayer.getGame().getRound();
            int heat = mhPlayer.getHeat();
            int timeLeft = mhPlayer.getGame().getRoundTimer();
            int mana = mhPlayer.getMana();
            String leftBracket = ChatColor.BOLD + "" + ChatColor.GOLD + "---{ ";
            String rightBracket = ChatColor.BOLD + "" + ChatColor.GOLD + " }---";
            String heatDisplay = ChatColor.BOLD + "" + ChatColor.RED + "☄ " + heat;
            String waveDisplay = ChatColor.BOLD + "" + ChatColor.YELLOW + "  ☢ " + wave;
            String timeDisplay = ChatColor.BOLD + "" + ChatColor.WHITE + "  ⌛ " + timeLeft;
            String manaDisplay = ChatColor.BOLD + "" + ChatColor.AQUA + " ☼ " + mana;
            String display = leftBracket + heatDisplay + waveDisplay + timeDisplay + manaDisplay + rightBracket;
            TUMaths.sendActionBarMessage(spectator, display);
            BarColor healthColor = BarColor.GREEN;
            if (player.getHealth() <= 10) healthColor = BarColor.YELLOW;
            if (player.getHealth() <= 5) healthColor = BarColor.RED;
            BarColor hungerColor = BarColor.GREEN;
            if (player.getFoodLevel() <= 10) hungerColor = BarColor.YELLOW;
            if (player.getFoodLevel() <= 5) hungerColor = BarColor.RED;
            final BossBar bar = Bukkit.createBossBar(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + player.getName() + "'s Health", healthColor, BarStyle.SEGMENTED_20, BarFlag.CREATE_FOG);
            bar.removeFlag(BarFlag.CREATE_FOG);
            bar.setVisible(true);
            double ratio = player.getHealth() / 20;
            if (ratio < 0) ratio = 0;
            if (ratio > 1) ratio = 1;
            bar.setProgress(ratio);
            final BossBar hungerBar = Bukkit.createBossBar(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + player.getName() + "'s Hunger", hungerColor, BarStyle.SEGMENTED_20, BarFlag.CREATE_FOG);
            hungerBar.removeFlag(BarFlag.CREATE_FOG);
            hungerBar.setVisible(true);
            double hungerRatio = player.getFoodLevel() / 20.0;
            if (hungerRatio < 0) hungerRatio = 0;
            if (hungerRatio > 1) hungerRatio = 1;
            hungerBar.setProgress(hungerRatio);
            // Fresh bars are made on each call and removed after 20 ticks, so repeated calls once
            // per second keep them showing.
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
                @Override
                public void run() {
                    hungerBar.removePlayer(spectator);
                    bar.removePlayer(spectator);
                }
            }, 20l);
            bar.addPlayer(spectator);
            hungerBar.addPlayer(spectator);
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e){
        // In-game players may only build inside their own build area. Each placed block is tracked
        // and its replaced state saved for the reset, and doors also register the block above.
        MHPlayer player = MHCollectionHandler.getMHPlayer(e.getPlayer());
        if (player != null){
            if (player.getTeam() != null && player.inGame()) {
                if (player.getTeam().getTeamsBuildMap().inBuildArea(e.getBlock().getLocation())){
                    player.getTeam().getTeamsBuildMap().addPlacedBlock(e.getBlock().getLocation());
                    player.getTeam().getTeamsBuildMap().addResetBlock(e.getBlock().getLocation(), e.getBlockReplacedState().getBlockData(), "Block Place", false);
                    if (e.getBlock().getType().toString().contains("DOOR")){
                        player.getTeam().getTeamsBuildMap().addPlacedBlock(e.getBlock().getRelative(BlockFace.UP).getLocation());
                        player.getTeam().getTeamsBuildMap().addResetBlock(e.getBlock().getRelative(BlockFace.UP).getLocation(), e.getBlockReplacedState().getBlockData(), "Block Place", false);
                    }
                } else {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onCraft(PrepareItemCraftEvent e){
        // Crafted block results get their Block HP lore for in-game players; smelted ones only
        // when the furnace is inside a map.
        if (e.getInventory().getResult() != null){
            MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player)e.getView().getPlayer());
            if (mPlayer.inGame()){
                if (e.getInventory().getResult().getType().isBlock()) {
                    ItemStack stack = e.getInventory().getResult();
                    TUItems.addLore(stack, "" + ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
                }
            }
        }
    }

    @EventHandler
    public void onSmelt(FurnaceSmeltEvent e){
        if (e.getResult() == null) return;
        boolean go = false;
        for (MHMap mhmap: new ArrayList<MHMap>(MHMapHandler.mhMaps)){
            if (mhmap.inMapArea(e.getBlock().getLocation())){
                go = true;
                break;
            }
        }
        if (go && e.getResult().getType().isBlock()) {
            ItemStack stack = e.getResult();
            TUItems.addLore(stack, "" + ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
        }
    }

	@EventHandler
	public void onBreak(BlockBreakEvent event)
	{
		// Allowed breaks are recorded, registered for reset and lose their health entry; any other
		// break is cancelled with a message.
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
		if (mhPlayer == null || mhPlayer.getTeam() == null || !mhPlayer.inGame())
			return;
		
		if (breakAllowed(event.getBlock().getType(), mhPlayer, event.getBlock().getLocation()))
		{
			mhPlayer.getCurrentRecord().addBlockBroken(event.getBlock().getType());
			mhPlayer.getTeam().getTeamsBuildMap().addResetBlock(event.getBlock().getLocation(), "Block Break");
			
			// Corpse Climb blocks drop nothing, and 11 in 101 drop a bone or rotten flesh instead.
			// From level 2 there is a chance of 8 × level (roll 0 to 100) to spawn between
			// min(level, 2) and min(level, 4) silverfish for the first opposing player, so level 3
			// gives about 24% for 2 or 3; from level 4 there is also a 26% zombie.
			if (event.getBlock().hasMetadata("Corpse Climb"))
			{
				int corpseLevel = event.getBlock().getMetadata("Corpse Climb").get(0).asInt();
				if (corpseLevel >= 1)
				{
					event.setDropItems(false);
					
					if (TUMaths.rollRange(0, 100) <= 10)
					{
						Material mat = Material.ROTTEN_FLESH;
						int rolled = TUMaths.rollRange(0, 1);
						if (rolled == 0)
							mat = Material.BONE;
						
						event.getBlock().getWorld().dropItem(TUMaths.centerLocation(
								event.getBlock().getLocation(), 0.5), new ItemStack(mat));
					}
				}
				
				// Corpse level 2 and above has a chance to spawn 2-4 Maggots.
				MHPlayer ePlayer = mhPlayer.getGame().getOtherTeam(
						mhPlayer.getTeam()).getTeam().get(0);
				if (ePlayer != null)
				{
					if (corpseLevel >= 2)
					{
						int maggotCount = corpseLevel;
						int maggotChance = maggotCount * 8;
						int maggotMin = maggotCount;
						int maggotMax = maggotCount;
						if (maggotMin > 2)
							maggotMin = 2;
						if (maggotMax > 4)
							maggotMax = 4;
						
						if (TUMaths.rollRange(0, 100) <= maggotChance)
						{
							for (int i = 0, maggotRolled = TUMaths.rollRange(maggotMin, 
									maggotMax); i < maggotRolled; i++)
							{
								new MHMinion(MHCardIndex.getDisplayCard("Corpse Climb", 
										false), ePlayer, EntityType.SILVERFISH, 
										TUMaths.centerLocation(event.getBlock().getLocation(),
												0.5));
							}
						}	
					}
					
					// Corpse level 4 and above spawn 25% chance for zombie.
					if (corpseLevel >= 4)
					{
						if (TUMaths.rollRange(0, 100) <= 25)
						{
							new MHMinion(MHCardIndex.getDisplayCard("Corpse Climb", 
									false), ePlayer, EntityType.ZOMBIE, 
									TUMaths.centerLocation(event.getBlock().getLocation(),
											0.5));
						}
						
					}
				}
				
				event.getBlock().removeMetadata("Corpse Climb", MHMain.getPlugin());
			}
			
			// Node blocks that are not ores have a chance to drop flint.
			MHMap map = MHMapHandler.getMap(event.getBlock().getLocation());
			if (map.locationHealth.containsKey(event.getBlock().getLocation()))
				map.locationHealth.remove(event.getBlock().getLocation());
			// Node blocks that are not ores have a 34% chance to drop 1 or 2 flint.
			if (map.isNodeBlock(event.getBlock().getLocation()) && 
					!event.getBlock().getType().toString().contains("ORE") && 
					TUMaths.rollRange(0, 99) <= 33)
			{
				ItemStack flint = new ItemStack(Material.FLINT, TUMaths.rollRange(1, 2));
				event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation(), flint);
			}
		}
		else
		{
			mhPlayer.sendMessage(MHMain.messages.getString("NoBreakMessage"));
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPickup(EntityPickupItemEvent event)
	{
		// Block items picked up without Block HP lore get it added.
		if (event.getEntity().getType().equals(EntityType.PLAYER))
		{
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
			if (mPlayer.inGame())
			{
				if (event.getItem().getItemStack().getType().isBlock())
				{
					if (!TUItems.hasLoreLineNoColor(event.getItem().getItemStack(), "Block HP: "))
					{
						ItemStack stack = event.getItem().getItemStack();
						TUItems.addLore(stack, ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + 
								MHMap.getTypeHP(event.getItem().getItemStack().getType()));
						event.getItem().setItemStack(stack);
					}
				}
			}
		}
	}
	
	/**
	 * Checks whether a designated material type is allowed to be broken by players.
	 * @param material Material to be checked.
	 * @param player MHPlayer breaking the block.
	 * @param loc Location of the broken block.
	 * @return Returns true if break is allowed, returns false if not.
	 */
	private boolean breakAllowed(Material material, MHPlayer player, Location loc)
	{
		// Netherrack can't be broken. Natural materials listed by name can be broken anywhere, and
		// anything else only inside either team's build area or on the player's own node blocks.
		if (material.equals(Material.NETHERRACK))
			return false;
		
		// Return true if a block is a node block or related that player can smack.
		if (material.toString().contains("LOG"))
			return true;
		if (material.toString().contains("LEAVES"))
			return true;
		if (material.toString().contains("ORE"))
			return true;
		if (material.toString().contains("COBBLESTONE"))
			return true;
		if (material.toString().equals("GRASS"))
			return true;
		if (material.toString().equals("TALL_GRASS"))
			return true;
		
		if (material.toString().equals("SNOW"))
			return true;
		if (material.toString().equals("DANDELION"))
			return true;
		if (material.toString().equals("RED_TULIP"))
			return true;
		if (material.toString().equals("FERN"))
			return true;
		if (material.toString().equals("DEAD_BUSH"))
			return true;
		if (material.toString().equals("COBWEB"))
			return true;
		if (material.toString().equals("FIRE"))
			return true;
		if (material.equals(Material.ANCIENT_DEBRIS))
			return true;
			
		if (player.getTeam().getTeamsBuildMap().inBuildArea(loc) || 
				player.getGame().getOtherTeam(player.getTeam()).getTeamsBuildMap().inBuildArea(loc))
			return true;
		
		if (player.getTeam().getTeamsBuildMap().isNodeBlock(loc))
			return true;
		return false;
	}
	
	/**
	 * Manages AOE effects from siege engines attacking.
	 * @param entity Entity that attacked.
	 * @param minion MHMinion attacking.
	 * @param map MHMap with valid attack locations.
	 */
	private void siegeEngineAOE(Entity entity, MHMinion minion, MHMap map)
	{
		// Hits up to 4 tracked blocks within about 5.5 blocks (distance squared 30) for 2 each,
		// and the engine takes 1 damage per block hit.
		int max = 4;
		int damage = 0;
		
		for (Location loc : new ArrayList<>(map.locationHealth.keySet()))
		{
			if (loc.distanceSquared(entity.getLocation()) <= 30.0d)
			{
				damageBlock(loc, 2, map);
				max--;
				damage++;
				if (max <= 0)
					break;
			}
		}
		
		if (damage > 0)
		{
			if (!entity.isDead())
			{
				LivingEntity lent = (LivingEntity) entity;
				lent.damage(damage);
			}
		}
	}
	
	/**
	 * Attempts to attack a nearby building on enemy /w the goal of destroying it.
	 * @param entity Entity doing the attack.
	 * @param minion MHMinion doing the attack.
	 * @return Returns true if the attack found a target.
	 */
	private boolean attemptBuildingAttack(Entity entity, MHMinion minion)
	{
		// From a shuffled list of blocks within 5, picks the nearest tracked block that is also in
		// the minion's team's placed-block list and attacks it; returns true whenever a target was
		// found.
		MHMap map = minion.getSummoner().getTeam().getTeamsMinionMap();
		ArrayList<Location> nearby = map.getNearbyBlocks(entity.getLocation(), 5.0d);
		Collections.shuffle(nearby);
		
		Location nearest = null;
		for (Location location : nearby)
		{
			if (map.locationHealth.containsKey(location))
			{
				if (nearest == null)
				{
					if (minion.getTeam().getTeamsMinionMap().getPlacedBlocks().contains(location))
						nearest = location;
				}
				else
				{
					if (minion.getTeam().getTeamsMinionMap().getPlacedBlocks().contains(location))
					{
						if (nearest.distanceSquared(entity.getLocation()) > 
								location.distanceSquared(entity.getLocation()))
						{
							nearest = location;
						}
					}
				}
			}
		}
		
		if (nearest != null)
		{
			minionAttackBuilding(entity, nearest, minion, map);
			return true;
		}
	
		return false;
	}
	
	/**
	 * Damage is 1, or by name Siege Engine 4, Siege Master 5 or Sapper 2, the last matching check
	 * winning. The cooldown set afterwards is 8 for Siege Engine and 4 otherwise, counted down one
	 * per update by minionTeamSiege, so a Sapper strikes every fifth update.
	 */
	private void minionAttackBuilding(Entity entity, Location loc,
			MHMinion minion, MHMap map)
	{
		MHTeam victim = minion.getGame().getOtherTeam(minion.getTeam());
		
		if (victim.getTeamsBuildMap().getPlacedBlocks().contains(loc))
		{
			if (map.locationHealth.containsKey(loc))
			{
				int damage = 1;
				
				if (minion.getCard().getName().contains("Siege Engine"))
					damage = 4;
				if (minion.getCard().getName().contains("Siege Master"))
					damage = 5;
				if (minion.getCard().getName().contains("Sapper"))
					damage = 2;
				
				damageBlock(loc, damage, map);
				if (minion.getCard().getName().equals("Siege Engine"))
					minion.setAttackCooldown(8);
				else
					minion.setAttackCooldown(4);
			}
			else
				Bukkit.getLogger().info("Location is not attackable but is team location?");
		}
	}
	
	/**
	 * Subtracts damage from a tracked block; at 0 or below the block becomes air and loses its
	 * entry, so 3 HP hit for 4 is destroyed while 5 HP hit for 2 keeps 3. Untracked locations are
	 * ignored.
	 */
	private static void damageBlock(Location loc, int damage, MHMap map)
	{
		if (map.locationHealth.containsKey(loc))
		{
			if ((map.locationHealth.get(loc) - damage) <= 0)
			{
				loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25f, 0.25f);
				loc.getBlock().setType(Material.AIR);
				map.locationHealth.remove(loc);
			}
			else
			{
				map.locationHealth
						.put(loc,
								(map.locationHealth.get(loc)
										- damage));
				loc.getWorld().playSound(loc,
						Sound.ENTITY_ZOMBIE_ATTACK_WOODEN_DOOR, 0.25f,
						0.25f);
			}
		}
	}
	
	private void minionTeamPathing(MHGame game)
	{
		// Every 4th time value each living minion is steered, and a minion whose entity can't be
		// found is removed from its summoner. Pigmen are kept angry.
		for (MHTeam attacker : new ArrayList<>(game.getTeams()))
		{
			for (MHPlayer mhPlayer : new ArrayList<>(attacker.getTeam()))
			{
				for (MHMinion minion : new ArrayList<>(mhPlayer.getMinions()))
				{
					Entity ent = MHMinion.getMinionEntity(minion.getEntityID());
					if (ent != null)
					{
						if (!ent.isDead())
						{
							if (ent.getType().equals(MHMain.hook.pigmenType()))
							{
								PigZombie pz = (PigZombie) ent;
								pz.setAngry(true);
							}
							
							// Check if something within -- if the minion is a siege engine.
							boolean canPath = true;
							boolean isSiege = MHCardIndex.isSiege(minion.getCard().getName().toString());
							if (!isSiege)
								isSiege = minion.isSiege();
							
							// A non-siege monster with a target keeps fighting and is skipped; a
							// siege minion drops its target and keeps heading for buildings.
							if (ent instanceof Monster)
							{
								Monster monster = (Monster) ent;
								if (monster.getTarget() != null)
								{
									if (!isSiege)
										canPath = false;
									else
									{
										// Reset the entity's target.
										monster.setTarget(null);
									}
								}
							}
							
							if (!canPath && !isSiege)
								continue;
							
							boolean needsPathing = true;
							if (isSiege)
							{
								if (minion.getTargetBlock() != null)
								{
									
								}
							}
							
							// Minions outside the build area within 4 blocks (distance squared 16)
							// of the minion map spawn are left alone; inside the build area the
							// walk toward the spawn stops.
							if (!minion.getTeam().getTeamsMinionMap().inBuildArea(ent.getLocation()))
							{
								if (minion.getTeam().getTeamsMinionMap().getSpawn().distanceSquared(
										ent.getLocation()) <= 16.0d)
								{
									needsPathing = false;
									continue;
								}
							}
							else
								needsPathing = false;
							
							// Non-siege minions outside the build area walk toward the minion map
							// spawn after 10 to 30 ticks.
							if (needsPathing && !isSiege)
							{
								// Non-siege minion pathing.
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
										Bukkit.getServer().getPluginManager().getPlugin(
												MHMain.pluginName), new Runnable() {
									public void run() {
									if (ent != null ? (!ent.isDead() ? !MHGameHandler.this.minionMove(
											minion.getTeam().getTeamsMinionMap().getSpawn(), ent)
											: false ) : false);

								}}, (1L * TUMaths.rollRange(10, 30)));
							}
							else
							{
								// Random path pathing.
								MHMap map = minion.getTeam().getTeamsMinionMap();
								// Siege minions, and any minion already inside the build area,
								// head for a random tracked placed block and pick a new one once
								// the current target has lost its health entry.
								if (minion.getTargetBlock() == null)
								{
									Location target = getRandomPlacedBlock(minion, map);
									if (target != null)
										minion.setTargetBlock(target);
								}
								else
								{
									if (map.locationHealth.containsKey(minion.getTargetBlock()))
										minionMove(minion.getTargetBlock(), ent);
									else
									{
										minion.setTargetBlock(null);
										Location target = getRandomPlacedBlock(minion, map);
										if (target != null)
											minion.setTargetBlock(target);
									}
								}
							}
						}
					}
					else
						minion.getSummoner().removeMinion(minion, 1);
				}		
			}
		}
	}
	
	private void minionTeamSiege(MHGame game)
	{
		// On every update, minions off cooldown try a building attack, with Siege Engines adding
		// splash damage on a hit; the rest count their cooldown down by 1.
		for (MHTeam attacker : new ArrayList<>(game.getTeams()))
		{
			for (MHPlayer mhPlayer : new ArrayList<>(attacker.getTeam()))
			{
				for (MHMinion minion : new ArrayList<>(mhPlayer.getMinions()))
				{
					Entity ent = MHMinion.getMinionEntity(minion.getEntityID());
					if (ent != null)
					{
						if (!ent.isDead())
						{
							if (minion.getAttackCooldown() <= 0)
							{
								boolean attacked = attemptBuildingAttack(ent, minion);
								if (minion.getCard().getName().contains("Siege Engine"))
								{
									if (attacked)
										siegeEngineAOE(ent, minion, minion.getTeam().getTeamsMinionMap());
								}
							}
							else
								minion.setAttackCooldown(minion.getAttackCooldown() - 1);
						}
					}
				}		
			}
		}	
	}
	
	/**
	 * Picks a random placed block that still has a health entry, with up to 51 tries; returns null
	 * when the list is empty or every try misses.
	 */
	public Location getRandomPlacedBlock(MHMinion minion, MHMap map)
	{
		Location send = null;
		if (map.getPlacedBlocks().size() > 0)
		{
			Location loc = minion.getTeam().getTeamsMinionMap().getPlacedBlocks()
					.get(TUMaths.rollRange(0, minion.getTeam().getTeamsMinionMap().
							getPlacedBlocks().size() - 1));
			
			if (map.locationHealth.containsKey(loc))
				send = loc;
			else
			{
				for (int i = 0; i < 50; i++)
				{
					loc = minion.getTeam().getTeamsMinionMap().getPlacedBlocks().get(TUMaths.rollRange(0, 
							minion.getTeam().getTeamsMinionMap().getPlacedBlocks().size() - 1));
					if (map.locationHealth.containsKey(loc))
					{
						send = loc;
						break;
					}
				}
			}
		}
		
		return send;
	}
	
	/**
	 * Hands movement to the version hook and returns false.
	 */
	public boolean minionMove(Location target, Entity entity)
	{
		MHMain.hook.minionMove(target, entity);
		return false;
	}
	
	@EventHandler
	public void onPlayerDeath(EntityDamageEvent event)
	{
		// Lethal damage to a player with a game is cancelled, so the player never actually dies;
		// instead a cause message goes out and the player leaves the game as lost, with the second
		// leaveGame flag false on boss maps.
		if (event.getEntity().getType().equals(EntityType.PLAYER))
		{
			Player pl = (Player) event.getEntity();
			if (pl.getHealth() - event.getFinalDamage() <= 0)
			{
				MHPlayer player = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
				MHGame game = player == null ? null : player.getGame();
				if (game != null)
				{
					event.setCancelled(true);
					if (player != null)
					{
						if (!player.inGame())
							return;
						
						if (game.getPhase().equals("End Phase"))
						{
							// If phase is end, game over, or very confused.
							event.setCancelled(true);
							return;
						}
						else
						{
							String reason = null;
							boolean minionDeath = false;
							MHCard killerCard = null;
							
							// Check damage source.
							if (event.getCause().equals(EntityDamageEvent.DamageCause.FALL))
								reason = "falling damage.";
							// The reason comes from the damage cause. A minion attacker or a
							// minion's projectile replaces it with the minion's card name, and a
							// player attacker with that player's name, also unlocking an
							// achievement for the killer.
							if (event.getCause().equals(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION))
								reason = "an explosion.";
							if (event.getCause().equals(EntityDamageEvent.DamageCause.MAGIC))
								reason = "magic.";
							if (event.getCause().equals(EntityDamageEvent.DamageCause.STARVATION))
								reason = "starvation.";
							if (event.getCause().equals(EntityDamageEvent.DamageCause.SUFFOCATION))
								reason = "suffocation.";
							if (event.getCause().equals(EntityDamageEvent.DamageCause.WITHER))
								reason = "wither.";
							if (event.getCause().equals(EntityDamageEvent.DamageCause.PROJECTILE))
								reason = "a projectile.";
							if (event.getCause().equals(EntityDamageEvent.DamageCause.POISON))
								reason = "poison.";
							if (event.getCause().equals(EntityDamageEvent.DamageCause.FIRE))
								reason = "fire.";
							if (event.getCause().equals(EntityDamageEvent.DamageCause.FIRE_TICK))
								reason = "fire.";
							
							if (event instanceof EntityDamageByEntityEvent)
							{
								EntityDamageByEntityEvent damageByEntity = (EntityDamageByEntityEvent) event;
								if  (damageByEntity.getDamager() != null)
								{
									if (MHMinion.isMHMinion(damageByEntity.getDamager()))
									{
										// Minion killed the player.
										MHMinion minion = MHMinion.getMHMinion(damageByEntity.getDamager());
										MHCard card = minion.getCard();
										reason = " " + StringUtils.capitalize(card.getName());
										minionDeath = true;
										killerCard = card;
									}
									else
									{
										if (damageByEntity.getDamager() instanceof Projectile)
										{
											// Make sure it's a minion's arrow.
											Projectile proj = (Projectile)damageByEntity.getDamager();
											if (proj.getShooter() != null)
											{
												if (proj.getShooter() instanceof LivingEntity)
												{
													LivingEntity lent = (LivingEntity) proj.getShooter();
													if (MHMinion.isMHMinion(lent))
													{
														MHMinion minion = MHMinion.getMHMinion(lent);
														MHCard card = minion.getCard();
														reason = " " + StringUtils.capitalize(card.getName());
														minionDeath = true;
														killerCard = card;
													}
												}
											}
										}
										if (damageByEntity.getDamager().getType().equals(EntityType.PLAYER))
										{
											// Could be done by projectile, so secondary check.
											Player killer = (Player) damageByEntity.getDamager();
											reason = killer.getName() + " own two hands!";
											
											MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(killer);
											if (!mPlayer.hasAchievement("Invasive whaaat?"))
												mPlayer.unlockAchievement("Invasive whaaat?", true);
										}
									}
								}
							}
							
							if (reason != null)
							{
								if (!minionDeath)
									player.getGame().sendGameMessage(player.getPlayer().getName() + 
											" was killed by " + reason, null);
								else
								{
									ChatColor color = killerCard.getChatColor();
									if (color.equals(ChatColor.DARK_BLUE))
										color = ChatColor.BLUE;
									player.getGame().sendGameMessageItemStack(player.getPlayer().getName() + 
											" was killed by " + color + killerCard.getName() + 
											ChatColor.WHITE + "!", killerCard);
								}
							}
							
							player.getPlayer().sendMessage("");
							player.getPlayer().sendMessage("");
							player.getPlayer().sendMessage("");
							player.sendMessage(ChatColor.RED + MHMain.messages.getString("GameLoseMessage"));
							
							if (game.getMapSet().isBossMap())
								player.leaveGame("Lost", false);
							else
								player.leaveGame("Lost", true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Closes a game in order: flags it over and back to Lobby, stops its spectators, removes it
	 * from mhGames, makes players leave, resets and unlinks both linked maps, updates the
	 * leaderboard and clears its Corpse Climb tags.
	 */
	public static void endGame(MHGame game, String reason)
	{
		game.setGameOver(true);
		game.setPhase("Lobby");
		
		for (UUID uuid : new ArrayList<>(MHMatchMaking.playersSpectating.keySet()))
		{
			if (MHMatchMaking.playersSpectating.get(uuid).equals(game))
				MHMatchMaking.stopSpectatingGame(Bukkit.getPlayer(uuid));
		}
				
		// Remove from running games.
		for (String lobbyName : new ArrayList<>(mhGames.keySet()))
		{
			if (mhGames.get(lobbyName).equals(game))
				mhGames.remove(lobbyName);
		}
		
		// With "Aborted", players are not made to leave and the teams' buried spiders are kept.
		if (!reason.equals("Aborted"))
		{
			for (MHTeam team : game.getTeams())
			{
				for (MHPlayer mhPlayer : team.getTeam())
				{
					// A disabled game is no win: players leave with "Disabled" instead of "Won",
					// without the win message.
					if (!reason.equals("Disabled"))
					{
						if (!mhPlayer.isBoss())
						{
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.sendMessage(ChatColor.GREEN + MHMain.messages.getString("GameWinMessage"));
						}
						mhPlayer.leaveGame("Won", false);
					}
					else
					{
						mhPlayer.leaveGame("Disabled", false);
					}
				}
				
				// Remove all spiders buried on team.
				buriedSpiders.remove(team);
			}
		}
		
		game.getMapSet().resetMap();
		game.getMapSet().getLinkedMap().resetMap();
		game.getMapSet().setGame(null);
		game.getMapSet().getLinkedMap().setGame(null);	
		
		MHMatchMaking.leaderboard.update();
		if (corpseClimbLocation.containsKey(game))
		{
			for (Location loc : new ArrayList<>(corpseClimbLocation.get(game)))
				loc.getBlock().removeMetadata("Corpse Climb", MHMain.getPlugin());
			corpseClimbLocation.get(game).clear();
		}
	}
	
	@EventHandler
	public void onDisable(PluginDisableEvent event)
	{
		if (event.getPlugin().getName().equals(MHMain.pluginName))
		{
			// Copy first, endGame removes games from mhGames.
			for (MHGame game : new ArrayList<>(mhGames.values()))
				endGame(game, "Disabled");
		}
	}
		
	/**
	 * Blocks corrupted since this team's last spreadCorruption call, checked against maxSpreads by
	 * the pending tasks.
	 */
	private HashMap<MHTeam, Integer> teamSpreading = new HashMap<>();
	/**
	 * Corrupted blocks with no corruptible neighbour left, skipped when the batch is refilled.
	 */
	private HashMap<MHTeam, HashSet<Location>> fullyCorruptedLocations = new HashMap<>();
	/**
	 * Corrupted blocks still to spread from, consumed across calls and refilled once empty.
	 */
	private HashMap<MHTeam, ArrayList<Location>> corruptBatch = new HashMap<>();
	/**
	 * Blocks with a spread task pending, mapped to the task id, so a refill does not schedule them
	 * twice.
	 */
	private HashMap<Location, Integer> corruptSpreadTasks = new HashMap<>();

    // Vars
    private HashMap<MHTeam, HashSet<Location>> unfavoredCorruption = new HashMap<MHTeam, HashSet<Location>>();
	/**
	 * Schedules one spread task per corrupted block taken from the team's batch, within a budget,
	 * and each task corrupts at most one nearby block. Called on every 10th time value.
	 */
	public void spreadCorruption(final MHTeam team){
		// Ensure that we have the hash map storage for locations that are fully corrupted done and ready
		if (!fullyCorruptedLocations.containsKey(team)){
			fullyCorruptedLocations.put(team, new HashSet<Location>());
			unfavoredCorruption.put(team, new HashSet<Location>());
		}
		final HashSet<Location> fullyCorruptedLocs = fullyCorruptedLocations.get(team);
		int batchBill = 50; // A limit of corrupt blocks to spread to
		
		// Before we may do anything, we need a copy of all the blocks the map says are corrupted so that we may spread from them
		if (!corruptBatch.containsKey(team))corruptBatch.put(team, team.getTeamsMinionMap().getCorruptedBlocks()); // Pull the data for the initial corrupted blocks 
		else if (corruptBatch.get(team).size() <= 0) { // Check if we have ran out of blocks to hit, and refill again
			
			// Fully corrupted blocks and blocks with a pending spread task are edited out from the detected blocks
			ArrayList<Location> corruptedLocs = team.getTeamsMinionMap().getCorruptedBlocks();
			// A refill happens only once the batch is empty: fully corrupted and pending blocks
			// are removed, and when more than 100 remain each unfavored block is dropped on 71 of
			// 101 rolls, leaving more room for spread near the spawn.
			corruptBatch.put(team, corruptedLocs);
			corruptBatch.get(team).removeAll(new HashSet<Location>(fullyCorruptedLocs));
			corruptBatch.get(team).removeAll(new HashSet<Location>(corruptSpreadTasks.keySet()));
			// Build a clone of the unfavored location so that it may be edited
			HashSet<Location> unfavored = new HashSet<Location>(unfavoredCorruption.get(team));
			unfavored.removeAll(new HashSet<Location>(fullyCorruptedLocs)); // They're all corrupted in this set
			unfavored.removeAll(new HashSet<Location>(corruptSpreadTasks.keySet())); // These are the blocks that are getting corrupted
			if (corruptBatch.get(team).size() > 100){ // Only remove the unfavored ones if we got some competition of speed to pick at
				for (Location corruptBlock:unfavored){
					if (TUMaths.rollRange(0, 100) <= 70){
						corruptBatch.get(team).remove(corruptBlock);
					}
				}
			}
		}
		
		// Also, we have a max number of corrupted blocks to hit
		double bonus = 1;
		// The budget is 50 blocks plus 200 per active Rift Plague, scaled by "Corruption Speed":
		// one plague at speed 1.5 gives 375. maxSpreads is (25 + 25 per open rift) × (1 + 0.5 per
		// plague), floored, so two rifts and one plague give 112.
		int proccessMax = 5;
		for (MHPlayer player:team.getTeam()){
			bonus += (player.getActiveSpellCount("Rift Plague") * 0.5);
			batchBill += player.getActiveSpellCount("Rift Plague") * 200;
		}
		final int maxSpreads = (int) Math.floor((25 + (team.getTeamsMinionMap().getOpenRifts().size() * 25)) * bonus);
		// The spread count restarts at 0 on each call, so maxSpreads caps this call's spreading, a
		// count also shared with tasks still pending from earlier calls.
		teamSpreading.put(team, 0);
		batchBill = (int) Math.floor(batchBill * MHMain.getPlugin().getConfig().getDouble("Corruption Speed"));
		
		/*
		 * Average squared distance from the open rifts to the spawn,
		 * spreads farther away than this are marked as unfavored
		 */
		int delay = 0;
		int proccessCount = 0;
		double riftDistance = 0;
		for (Location rift:team.getTeamsMinionMap().getOpenRifts()){
			riftDistance += rift.distanceSquared(team.getTeamsMinionMap().getSpawn());
		}
		// riftDistance is the average squared distance from the open rifts to the spawn; with no
		// open rifts it is NaN and no block gets marked unfavored.
		riftDistance = riftDistance / team.getTeamsMinionMap().getOpenRifts().size();
		final double rDiff = riftDistance;
		for (final Location corruptBlock:new ArrayList<Location>(corruptBatch.get(team))){
			corruptBatch.get(team).remove(corruptBlock);
			// The budget drops before the check, so a budget of 375 schedules 374 tasks.
			batchBill--;
			
			if (batchBill <= 0) break; // We have our max number, we're done for now
			
			proccessCount++;
			// Tasks are staggered five per tick: the first four run after 1 tick, the next five
			// after 2 ticks, and so on.
			if (proccessCount >= proccessMax){
				proccessCount = 0;
				delay++;
			}
			
			final ArrayList<Integer> tasks = new ArrayList<Integer>();
			// Each task, when it runs, drops its pending entry, stops if the game has ended or the
			// spread cap is passed, then corrupts the first entry of the shuffled corruptible
			// neighbours.
			int task = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable(){
		  		@Override
				public void run() {
		  			// First, delete ourself from the task list
		  			corruptSpreadTasks.remove(corruptBlock);
		  			
		  			// After each spread, we need to verify that we're not over the top, and game not over
		  			if (team.getTeamsMinionMap().getGame() == null)return;
		  			if (team.getTeamsMinionMap().getGame().isGameOver())return;
		  			if (!team.getTeamsMinionMap().getGame().getPhase().equals("In Progress"))return;
		  			if (teamSpreading.get(team) > maxSpreads)return;

		  			/*
					 * The corruption spreads to a random block near the current corruption
					 * that is not already corrupted, not air, inside the map and not buried
					 */
		  			ArrayList<Block> nearby = getNearbyCorruptible(corruptBlock, team);
		  			// Now, we use this to pick our next corruption spread
		  			boolean fullyCorrupted = true; // Stays true if no nearby block can be corrupted
		  			for (Block nBlock:nearby){
		  				teamSpreading.put(team, teamSpreading.get(team) + 1);
		  				team.getTeamsMinionMap().addCorruptionBlock(nBlock.getLocation());
		  				// Calculate that distance away from the spawn, and if it is greater than the average, add it to the unfavored
		  				double distance = nBlock.getLocation().distanceSquared(team.getTeamsMinionMap().getSpawn());
		  				// A newly corrupted block farther from the spawn than the average rift
		  				// distance (both squared) is marked unfavored.
		  				if (distance > rDiff)unfavoredCorruption.get(team).add(nBlock.getLocation());
		  				fullyCorrupted = false;
		  				break;
		  			}
		  			// Log if we're fully corrupted
		  			if (fullyCorrupted){
		  				// A block with no corruptible neighbour is recorded as fully corrupted
		  				// and, on 91% of rolls, turned into soul soil, soul sand or magma 20 ticks
		  				// later if the game is still running.
		  				fullyCorruptedLocations.get(team).add(corruptBlock);
		  				// Now, just a quick shot to make the corrupted blocks fully corrupted in look, attempt to change their material on a timer
		  				if (TUMaths.rollRange(0, 99) <= 90){
			  				// Because its fine to delay between corruption spreads, go ahead and put together a task that does this when the server is ready, and chooses a random material
			  				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable(){
						  		@Override
								public void run() {
						  			// Only do this if the game running
						  			if (team.getTeamsMinionMap().getGame() != null){
							  			if (!team.getTeamsMinionMap().getGame().isGameOver()){
								  			if (team.getTeamsMinionMap().getGame().getPhase().equals("In Progress")){
									  			Material mat = Material.MAGMA_BLOCK;
									  			int rolled = TUMaths.rollRange(0, 2);
									  			if (rolled == 0)mat = Material.SOUL_SOIL;if (rolled == 1)mat = Material.SOUL_SAND;
									  			if (rolled == 2)mat = Material.MAGMA_BLOCK;
									  			corruptBlock.getBlock().setType(mat);
								  			}
							  			}
						  			}
								}
					  		}, 20l);
		  				}
		  			}
				}
	  		}, 1L + delay);
			tasks.add(task);
			corruptSpreadTasks.put(corruptBlock, task);
		}
	}
	/**
	 * Gathers blocks within 1 of the source and of the blocks below and above it, then keeps those
	 * that are not corrupted, not air, inside the map, not fully corrupted and not buried under
	 * two corrupted blocks; the result is shuffled.
	 */
	private ArrayList<Block> getNearbyCorruptible(Location source, MHTeam team) {
		// First, grab all the blocks neer where he block we just spread too
		ArrayList<Block> nearby = TUMaths.getNearbyBlocks(source.getBlock(), 1);
		ArrayList<Block> filtered = new ArrayList<Block>();
		nearby.addAll(TUMaths.getNearbyBlocks(source.getBlock().getRelative(BlockFace.DOWN), 1));
		nearby.addAll(TUMaths.getNearbyBlocks(source.getBlock().getRelative(BlockFace.UP), 1));
		
		// This method also allows each section of the code to grab the map, so just go ahead and grab that now
		MHMap map = MHMapHandler.getMap(source);
		Set<Location> corrupted = map.getCorruptedBlocksREADONLY();
		// Before anything else, filter out all the blocks that we're already corrupted, as those should never be touched again
		for (Block block:new ArrayList<Block>(nearby)){
			if (corrupted.contains(block.getLocation()))continue;
			if (block.getType().equals(Material.AIR))continue;
			if (!map.inMapArea(block.getLocation()))continue;
			if (fullyCorruptedLocations.get(team).contains(block.getLocation()))continue;
			boolean isBuried = false;
			if (corrupted.contains(block.getRelative(BlockFace.UP).getLocation()) && corrupted.contains(block.getRelative(BlockFace.UP).getRelative(BlockFace.UP).getLocation())){
				isBuried = true;
			}
			if (isBuried)continue;
			filtered.add(block);
		}
		
		// Now shuffle what is left
		Collections.shuffle(filtered); // Shuffle the list
		// And return
		return filtered;
	}
	// Potion effects from attacks on in-game players are replaced by a short poison
	@EventHandler
	public void onPotion(EntityPotionEffectEvent event){
		if (event.getEntityType().equals(EntityType.PLAYER)){
			if (event.getCause().equals(EntityPotionEffectEvent.Cause.ATTACK)){
				MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
				if (mPlayer.inGame()){
					// The cancelled attack effect is replaced by 4 seconds of Poison I.
					event.setCancelled(true);
					mPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.POISON, 80, 0));
				}
			}
		}
	}
	
	@EventHandler
	public void onDrink(EntityPotionEffectEvent event)
	{
		// Only entities standing in a map are considered.
		MHMap map = MHMapHandler.getMap(event.getEntity().getLocation());
		if(map != null)
		{
			if(event.getEntityType().equals(EntityType.WANDERING_TRADER))
			{
				// Only wandering traders that the map spawned and tracks in its mob list are
				// affected; other traders keep normal effect rules.
				if(map.getMapMobs().contains(event.getEntity()))
				{
					// Override lets the incoming effect replace any matching effect the trader
					// already has.
					event.setOverride(true);
					// Map traders must stay visible: strip invisibility a second later
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
					{
						// The delay of 20 ticks gives the trader time to apply its own
						// invisibility effect before it is removed.
						@Override
						public void run() {	
							LivingEntity lent = event.getEntity();
							lent.removePotionEffect(PotionEffectType.INVISIBILITY);								

						}

					}, 20L);
				}
			}
		}

	}
	
	// Minions and map mobs do not catch fire
	@EventHandler
	public void onCombust(EntityCombustEvent event){
		if (MHMinion.isMHMinion(event.getEntity()))event.setCancelled(true);
		for (MHMap map:new ArrayList<MHMap>(MHMapHandler.mhMaps)){
			if (map.getMapMobs().contains(event.getEntity()))event.setCancelled(true); 
		}
	}
	
	// No emptying buckets inside any map area
	@EventHandler
	public void onEmpty(PlayerBucketEmptyEvent event){
		// Players without an MHPlayer are not restricted.
		if (MHCollectionHandler.getMHPlayer(event.getPlayer()) == null)return;
		for (MHMap map:new ArrayList<MHMap>(MHMapHandler.mhMaps)){
			if (map.inMapArea(event.getBlock().getLocation())){
				event.setCancelled(true);
				return;
			}
		}
	}
	// To assist in creating a book item
	/**
	 * A simple method to quickly create a new book
	 * @param author
	 * @param name
	 * @param desc
	 * @param bookStrings
	 * @return
	 */
	public static ItemStack createBook(String author, String name, String desc, ArrayList<String> bookStrings){
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.WHITE + desc); // Include description in lore
		ItemStack stack = TUItems.createItem(Material.WRITTEN_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + name, lore);
		BookMeta meta = (BookMeta) stack.getItemMeta();
		if (author != null)meta.setAuthor(ChatColor.AQUA + author);
		
		// Next, convert the string into book pages
		boolean isTitle = true; // Make the title
		String pageString = "";
		for (String piece:bookStrings){ // Run through each line
			if (piece.contains("|P|")){
				pageString = pageString + ChatColor.BLACK + piece.replace("|P|", "") + "\n";
				meta.addPage(pageString);
				isTitle = true;
				pageString = "";
				continue;
			}
			if (!isTitle) pageString = pageString + ChatColor.BLACK + piece + "\n";
			else {
				pageString = pageString + ChatColor.DARK_AQUA + ""
				+ ChatColor.BOLD + piece + "\n";
				isTitle = false;
			}
		}
		meta.setTitle(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + name);
		stack.setItemMeta(meta);
		return stack;
	}
	
	// Poison splash potions thrown by minions are weakened
	@EventHandler
	public void onSplash(PotionSplashEvent event){
		// Poison splashes thrown by minions reach each entity at 12% to 18% of their normal
		// strength, with a fresh random factor per entity.
		if (event.getEntity().getShooter() == null)return;
		if (!(event.getEntity().getShooter() instanceof LivingEntity))return;
		if (!MHMinion.isMHMinion((Entity) event.getEntity().getShooter()))return;
		PotionMeta meta = (PotionMeta) event.getPotion().getItem().getItemMeta();
		PotionData data = meta.getBasePotionData();
		if (data.getType().equals(PotionType.POISON)){
			// Now reduce it
			for (LivingEntity lent:event.getAffectedEntities()){
				event.setIntensity(lent, event.getIntensity(lent) * TUMaths.rollRange(0.12, 0.18));
			}
		}
	}
	
	// Shields always take a fixed damage of 50
	@EventHandler
	public void onStackDamage(PlayerItemDamageEvent event){
		if (event.getItem().getType().equals(Material.SHIELD))event.setDamage(50);
	}
	
	// To cancel all targeting of a siege anywhere, except for when it forgets its target
	@EventHandler
	public void onTarget(EntityTargetEvent event){
		// Siege minions may not take any target unless the reason is FORGOT_TARGET, and a
		// monster's current target is cleared as well.
		if (MHMinion.isMHMinion(event.getEntity())){
			MHMinion attacker = MHMinion.getMHMinion(event.getEntity());
			if (attacker != null)
				if (MHCardIndex.isSiege(attacker.getCard().getName().toString()) || attacker.isSiege())
					if (!event.getReason().equals(EntityTargetEvent.TargetReason.FORGOT_TARGET)){
						event.setCancelled(true);
						if (event.getEntity() instanceof Monster){
							Monster monster = (Monster) event.getEntity();
							monster.setTarget(null);
						}
					}
		}
	}


	@EventHandler 
	public void onTarget(EntityTargetLivingEntityEvent event){
		// Minions can't target minions of their own team, players of their own team, or registered
		// players who are not in a game.
		if (MHMinion.isMHMinion(event.getEntity()))if (event.getTarget() != null){
			MHMinion attacker = MHMinion.getMHMinion(event.getEntity());
			if (MHMinion.isMHMinion(event.getTarget())){
				MHMinion target = MHMinion.getMHMinion(event.getTarget());
				if (attacker.getTeam().equals(target.getTeam()))event.setCancelled(true);
			}
			if (event.getTarget().getType().equals(EntityType.PLAYER)){
				MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer((Player) event.getTarget());
				if (mhPlayer != null){
					if (mhPlayer.inGame()){
						if (attacker.getTeam().equals(mhPlayer.getTeam()))event.setCancelled(true);
					} else event.setCancelled(true);
				}
			}
		}
	}
	
	// To prevent from crossing from homebase to the other base
	@EventHandler
	@SuppressWarnings("deprecation")
	public void onMove(PlayerMoveEvent event){
		// Only moves that start inside the player's build map area and end outside it during a
		// running game are checked. A move that starts inside the team's minion map and stays
		// there is allowed; any other such move snaps the player back to the centre of their
		// current block.
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
		if (mhPlayer != null)
		if (mhPlayer.getGame() != null)
		if (mhPlayer.getGame().getPhase().equals("In Progress"))
		if (mhPlayer.getTeam().getTeamsBuildMap().inMapArea(event.getFrom()))
		if (!mhPlayer.getTeam().getTeamsBuildMap().inMapArea(event.getTo())){
			boolean inEnemyMap = false;
			
			// Moves that stay inside the team's minion map are allowed
			if (mhPlayer.getTeam().getTeamsMinionMap().inMapArea(event.getFrom()))
				if (!mhPlayer.getTeam().getTeamsMinionMap().inMapArea(event.getTo()))
					{
					event.setTo(TUMaths.centerLocation(event.getPlayer().getLocation(), 0)); // Simply move them back
					event.getPlayer().sendMessage(ChatColor.YELLOW + MHMain.messages.getString("MapBoundryReached"));
					inEnemyMap = true;
					} else inEnemyMap = true;
			
			if (!inEnemyMap){
				event.setTo(TUMaths.centerLocation(event.getPlayer().getLocation(), 0)); // Simply move them back
				event.getPlayer().sendMessage(ChatColor.YELLOW + MHMain.messages.getString("MapBoundryReached"));
			}
		}
	}
	/**
	 * this will get the direction from the source face, that we came from, so that its reverse is assured
	 * @param to The original block
	 * @param from The block to attempt to find around the original
	 * @return
	 */
	public static BlockFace getBackwardsFace(Block to, Block from){
		// Returns which horizontal face of `to` leads to `from`, or null when `from` is not one of
		// its four horizontal neighbours.
		if (to.getRelative(BlockFace.NORTH).equals(from))return BlockFace.NORTH;
		if (to.getRelative(BlockFace.SOUTH).equals(from))return BlockFace.SOUTH;
		if (to.getRelative(BlockFace.EAST).equals(from))return BlockFace.EAST;
		if (to.getRelative(BlockFace.WEST).equals(from))return BlockFace.WEST;
		return null;
	}

	/**
	 * We currently have a small few number of potential minions to spawn, chose a random one to spawn
	 * @return
	 */
	private static EntityType randomEntityType() {
		// Ten outcomes of 10% each from the 0 to 9 roll.
		int rolled = TUMaths.rollRange(0, 9); // this must match the number of cases below
		if (rolled == 0)return EntityType.ZOMBIE;
		if (rolled == 1)return EntityType.SPIDER;
		if (rolled == 2)return EntityType.CAVE_SPIDER;
		if (rolled == 3)return EntityType.ZOMBIE_VILLAGER;
		if (rolled == 4)return EntityType.HUSK;
		if (rolled == 5)return EntityType.WITCH;
		if (rolled == 6)return EntityType.WITHER_SKELETON;
		if (rolled == 7) {
			return MHMain.hook.pigmenType(); // The hook picks the pigmen type
		}
		if (rolled == 8)return EntityType.STRAY;
		if (rolled == 9)return EntityType.BLAZE;
		return EntityType.SKELETON;
	}

	/**
	 * Debug menu for the map at the player's location: slot 0 lists team members, slot 1 node
	 * counts per ore, slot 2 passive mob counts. Teams are looked up as Red and Blue, and outside
	 * a map with a game the items carry no lines.
	 */
	public static void openGameDebug(Player who) {
		
		TUInterface inf = new TUInterface(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Debug Menu", 3);
		
		ArrayList<String> lore = new ArrayList<String>();
		ArrayList<String> ore = new ArrayList<String>();
		ArrayList<String> passives = new ArrayList<String>();
		
		
		MHMap game;
		
		if((game = MHMapHandler.getMap(who.getLocation())) != null && game.getGame() != null) {
		
			MHTeam red = game.getGame().getTeam("Red");
			MHTeam blue = game.getGame().getTeam("Blue");
			
			lore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "RED TEAM");
			for(MHPlayer p : red.getTeam()) {
				
				if(!p.isBoss()) {
				
					lore.add(ChatColor.WHITE + p.getPlayer().getName());
				
				}
				
			}
			
			lore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "BLUE TEAM");
			for(MHPlayer p : blue.getTeam()) {
				
				if(!p.isBoss()) {
				
					lore.add(ChatColor.WHITE + p.getPlayer().getName());
				
				}
				
			}
			
			
			if(red.getTeamsBuildMap() != null) {
				
				ore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "RED TEAM");
				ore.add(ChatColor.WHITE + "Coal Nodes Spawned: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodesSpawned(Material.COAL_ORE)); 
				ore.add(ChatColor.WHITE + "Iron Nodes Spawned: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodesSpawned(Material.IRON_ORE));
				ore.add(ChatColor.WHITE + "Diamond Nodes Spawned: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodesSpawned(Material.DIAMOND_ORE));
				
				ore.add(ChatColor.WHITE + "Total Coal Available: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodeAvailable(Material.COAL_ORE));
				ore.add(ChatColor.WHITE + "Total Iron Available: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodeAvailable(Material.IRON_ORE));
				ore.add(ChatColor.WHITE + "Total Diamond Available: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodeAvailable(Material.DIAMOND_ORE));
				ore.add(ChatColor.WHITE + "Total Cobblestone Available: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodeAvailable(Material.COBBLESTONE));
				ore.add(ChatColor.WHITE + "" + ChatColor.BOLD + "");
				
			}
			
			if(blue.getTeamsBuildMap() != null) {
				
				ore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "BLUE TEAM");
				ore.add(ChatColor.WHITE + "Coal Nodes Spawned: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodesSpawned(Material.COAL_ORE));
				ore.add(ChatColor.WHITE + "Iron Nodes Spawned: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodesSpawned(Material.IRON_ORE));
				ore.add(ChatColor.WHITE + "Diamond Nodes Spawned: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodesSpawned(Material.DIAMOND_ORE));
				
				ore.add(ChatColor.WHITE + "Total Coal Available: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodeAvailable(Material.COAL_ORE));
				ore.add(ChatColor.WHITE + "Total Iron Available: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodeAvailable(Material.IRON_ORE));
				ore.add(ChatColor.WHITE + "Total Diamond Available: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodeAvailable(Material.DIAMOND_ORE));
				ore.add(ChatColor.WHITE + "Total Cobblestone Available: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodeAvailable(Material.COBBLESTONE));
				ore.add(ChatColor.WHITE + "" + ChatColor.BOLD + "");
				
				passives.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "RED TEAM");
				passives.add(ChatColor.WHITE + "Passives: " + ChatColor.BOLD + red.getTeamsBuildMap().getPassiveMobs());
				passives.add(ChatColor.WHITE + "" + ChatColor.BOLD + "");
				
				passives.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "BLUE TEAM");
				passives.add(ChatColor.WHITE + "Passives: " + ChatColor.BOLD + blue.getTeamsBuildMap().getPassiveMobs());
				
			}
			
			ore.add(ChatColor.WHITE + "" + ChatColor.BOLD + "");
			
		}
		
		ItemStack teamInfo = TUItems.createItem(Material.WITHER_SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.WHITE + "Team Info", lore);
		inf.addComponent(new TUIComponent(0, teamInfo));
		
		ItemStack oreInfo = TUItems.createItem(Material.COAL_ORE, ChatColor.DARK_AQUA + "" + ChatColor.WHITE + "Ore Info", ore);
		inf.addComponent(new TUIComponent(1, oreInfo));
		
		ItemStack passiveInfo = TUItems.createItem(Material.PORKCHOP, ChatColor.DARK_AQUA + "" + ChatColor.WHITE + "Passives Info", passives);
		inf.addComponent(new TUIComponent(2, passiveInfo));
		
		inf.openInterface(who);
		
	}
	
	/**
	 * Gets run when a game is won
	 */
	@EventHandler
	public void onWin(MHWinGameEvent e) {
		
		// Unless MHMain.isFree, each configured Win Command runs from the console for a non-boss
		// winner, with %PLAYER% replaced by the player's name.
		if(!MHMain.isFree) {
		
			for(String s : MHMain.getPlugin().getConfig().getStringList("Win Commands")) {
				
				if(!e.getPlayer().isBoss()) {
					
					// The console is the command sender. For example, "give %PLAYER% diamond 1"
					// becomes "give <name> diamond 1".
					Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), s.replace("%PLAYER%", e.getPlayer().getPlayer().getName()));
					
				}
				
			}
		
		}
		
	}
	
	/**
	 * Gets run when a game is lost
	 */
	@EventHandler
	public void onWin(MHLoseGameEvent e) {
		
		// Same for losers with "Lose Commands"; this overload shares the onWin name but handles
		// MHLoseGameEvent.
		if(!MHMain.isFree) {
		
			for(String s : MHMain.getPlugin().getConfig().getStringList("Lose Commands")) {
				
				if(!e.getPlayer().isBoss()) {
				
					Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), s.replace("%PLAYER%", e.getPlayer().getPlayer().getName()));
				
				}
				
			}
		
		}
		
	}
}
