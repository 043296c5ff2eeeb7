package com.midetra.MinionsAndHunger;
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
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class MHGameHandler implements Listener {
	/**
	 * Maps a team to the locations of its buried Trap Door Spiders that have not yet triggered.
	 */
	public static HashMap<MHTeam, ArrayList<Location>> buriedSpiders = new HashMap<MHTeam, ArrayList<Location>>();
	public static HashMap<String, MHGame> mhGames = new HashMap<String, MHGame>();
	public static int gameCount = 0;
	private static boolean heatSystemEnabled = MHMain.getPlugin().getConfig().getBoolean("Heat System Enabled");
	private static boolean heatSystemHunger = MHMain.getPlugin().getConfig().getBoolean("Hunger From Cold");
	private static int coldDamage = MHMain.getPlugin().getConfig().getInt("Heat System Cold Damage");
	/**
	 * Returns null when no free map set exists, so callers must check the result.
	 */
	public static MHGame createMHGame(boolean ranked, boolean teamGame) {
		MHMap mapSet = MHMapHandler.getFreeMapSet(ranked, teamGame);
		if (mapSet != null) {
			MHGame game = new MHGame(mapSet);
			game.setRanked(ranked);
			return game;
		} else {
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
		// The loop runs over a copy so games can be added or removed during the update without a
		// ConcurrentModificationException.
		for (MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())) {
			if (game.getPhase().equals("In Progress")) {
				// Pathing runs only on updates whose time is a multiple of 4; siege runs on every
				// update.
				if (TUMaths.isMultipleOf(event.getTime(), 4)) {
					minionTeamPathing(game);
				}
				minionTeamSiege(game);
				if (TUMaths.isMultipleOf(event.getTime(), 3)) {
					for (MHTeam team : game.getTeams()) {
						for (MHPlayer mhPlayer : team.getTeam()) {
							summonMinions(mhPlayer, true);
						}
					}
				}
				if (TUMaths.isMultipleOf(event.getTime(), 3)) {//Targeting
					for (MHTeam team : game.getTeams()) {
						for (MHPlayer mhPlayer : team.getTeam()) {
							for (MHMinion minion : mhPlayer.getMinions()) {
								if (minion.getEntity() != null && (minion.getEntity() instanceof Monster)) {
									Monster monster = (Monster)minion.getEntity();
									// A target is set only when the monster has none. It is the
									// first enemy whose player is online.
									if (monster.getTarget() == null) {
										Player target = null;
										for (MHPlayer enemyMHPlayer : game.getOtherTeam(minion.getSummoner().getTeam()).getTeam(true)) {
											if (enemyMHPlayer.getPlayer() != null) {
												target = enemyMHPlayer.getPlayer();
												break;
											}
										}
										if (target != null) {//Siege minions don't target players.
											// Siege minions are skipped whether the flag comes
											// from the card or from the minion itself.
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
								// A minion whose eyes are inside a piston head takes 2 damage per
								// update.
								if (lent.getEyeLocation().getBlock().getType().equals(Material.PISTON_HEAD)) {
									lent.damage(2);
								}
							}
						}
					}
				}
				if (TUMaths.isMultipleOf(event.getTime(), 3)) {//Trap Door Spider trapdoor logic.
					// Both loops run over copies because a triggered spider's location is removed
					// from the live list below.
					for (MHTeam team : new ArrayList<MHTeam>(MHGameHandler.buriedSpiders.keySet())) {
						for (Location loc : new ArrayList<Location>(MHGameHandler.buriedSpiders.get(team))) {
							for (Player player : team.getGame().getPlayers()) {
								if (player.getLocation().distance(loc) <= 4) {//Result of trapdoor spider popping up.
									// The location is removed before the spider spawns, so the
									// same buried spider does not pop again on a later update.
									MHGameHandler.buriedSpiders.get(team).remove(loc);//Remove the buried spider location since it has now been used.
									
									MHMinion minion = new MHMinion(MHCardIndex.getDisplayCard("Trap Door Spider", false), team.getTeam().get(0), EntityType.SPIDER, loc);
									LivingEntity lent = (LivingEntity)MHMinion.getMinionEntity(minion.getEntityID());
									lent.setCustomName(ChatColor.RED + "" + ChatColor.BOLD + "Trap Door Spider");
									lent.setCustomNameVisible(true);
									
									// All three modifiers reuse the entity's UUID. This works only
									// because each one goes on a different attribute.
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
									team.getGame().getOtherTeam(team).getTeam().get(0).addMinion(minion, 1);
								}
							}
						}
					}
				}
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
									// Two damage per teammate with Corrosive Web active; three
									// active players deal 6.
									double amount = corrosiveCount * 2;//+2 Damage per active player
									enemy.getPlayer().damage(amount);
								}
									
								//WEB DESTRUCT LOGIC
								final Block block = enemy.getPlayer().getLocation().getBlock();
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
	}
	//Spread the corruption every 10 seconds
	@EventHandler
	public void onSecond3(ServerTimeUpdate event) {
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
		for (MHPlayer mPlayer : new ArrayList<MHPlayer>(MHCollectionHandler.MHPlayers.values())) {
			if (mPlayer.inGame() && mPlayer.getPlayer() != null) {
				Player player = mPlayer.getPlayer();
				MHMap map = MHMapHandler.getMap(player.getLocation());
				if (map != null && map.nearBorder(player.getLocation())) {
					ArrayList<Location> locs = map.getNearbyBorderBlocks(player.getLocation(), 100);
					for (Location loc : new ArrayList<Location>(mPlayer.getVisibleBorder())) {
						// A squared distance over 100 means more than 10 blocks away. Fake glass
						// that far off is replaced with the real block before the new set is
						// stored, which keeps stale glass from staying on the client.
						if (loc.distanceSquared(player.getLocation()) > 100) {
							player.sendBlockChange(loc, loc.getBlock().getState().getBlockData());
						}
					}
					mPlayer.setVisibleBorder(locs);
					
					for (Location loc : new ArrayList<Location>(locs)) {
						// The glass is a client-side block change only; the world itself is not
						// altered.
						player.sendBlockChange(loc, Material.RED_STAINED_GLASS.createBlockData());
					}
				}
			}
		}
	}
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
						if (TUMaths.isMultipleOf(event.getTime(), 8)) {//Spawn a bunch of particle clouds on random corrupted blocks.
							ArrayList<Location> corrupted = team.getTeamsMinionMap().getCorruptedBlocks();
							// The number of clouds is 10% of the corrupted blocks, rounded down.
							// 57 blocks give 5 clouds, and fewer than 10 give none.
							for (int i = 0; i < (int)Math.floor(corrupted.size() * 0.10); i++) {//The amount of clouds is 10% of the currently corrupted blocks.
								// The clouds are staggered 10 ticks apart. The delay is capped at
								// 300 ticks from the 31st cloud on, and 0–40 ticks of jitter are
								// added.
								long delay = i * 10;
								if (delay > 300) {
									delay = 300;
								}
									
								// The location is cloned so that raising Y does not move the
								// stored corrupted block.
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
							// Matches any block type whose name contains NETHER.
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
		if (TUMaths.isMultipleOf(event.getTime(), 45)) {
			for (MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())) {
				if (game.getPhase().equals("In Progress")) {
					for (MHTeam team : game.getTeams()) {//The chance to spawn a corruption beast is the amount of corruption / 100, plus 5 per active Rift Plague spell.
						int size = team.getTeamsMinionMap().getCorruptedBlocks().size();
						// size / 100 is already integer division, so the floor changes nothing. At
						// 250 corrupted blocks with two active Rift Plagues the chance is 2 + 10 =
						// 12. With a roll from 0 to 99 that spawns a beast about 13% of the time.
						int chance = (int)Math.floor(size / 100);
						for (MHPlayer mPlayer : team.getTeam()) {
							chance += (mPlayer.getActiveSpellCount("Rift Plague") * 5);
						}
						// A chance of 0 or 1 never spawns a beast, so 199 corrupted blocks alone
						// are not enough.
						if (chance > 1 && chance >= TUMaths.rollRange(0, 99)) {
							team.getTeamsMinionMap().getRandomCorruption().clone();
							MHGameHandler.summonCorruptionBeast(team, null);
						}
					}
				}
			}
		}
		for (MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())) {
			if (game.getPhase().equals("In Progress")) {
				for (Player player : game.getPlayers()) {//Corruption starves the player if they stand on corruption.
					MHMap map = MHMapHandler.getMap(player.getLocation());
					// The block under the player is matched against corrupted block locations.
					if (map.getCorruptedBlocks().contains(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation())) {
						// A roll of 0–5 out of 0–99 is about a 6% chance per update. Food is only
						// taken above 2, so this drain never leaves the player below 1.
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
	 * Per-player record of the blocks recolored client-side by the shears view, so they can be
	 * restored when the shears are put away.
	 */
	private static HashMap<UUID, HashSet<Location>> buildingViewer = new HashMap<UUID, HashSet<Location>>();
	//BUILDING RELATED OPERATIONS - Building HP view and lantern heat.
	@EventHandler
	public void onSecond8(ServerTimeUpdate event) {
		for (MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())) {
			if (game.getPhase().equals("In Progress")) {
				for (Player player : game.getPlayers()) {
					if (!buildingViewer.containsKey(player.getUniqueId())) {
						buildingViewer.put(player.getUniqueId(), new HashSet<Location>());
					}
					if (player.getInventory().getItemInMainHand().getType().equals(Material.SHEARS)) {//Display a scrap view.
						HashMap<Location, Integer> hps = localHPBlocks(player.getLocation());
						for (Location loc : hps.keySet()) {
							boolean showHP = true;
							// A squared distance of 20 is about 4.5 blocks. Nearby see-through
							// blocks are restored rather than painted over.
							if (!loc.getBlock().getType().isOccluding() && loc.distanceSquared(player.getLocation()) <= 20) {//Don't render close non-occluding blocks
								showHP = false;
							}
							if (showHP) {
								// Adding 0.0 makes hp a double so the percentage is a real
								// fraction; with two ints, 6/10 would come out 0 and every damaged
								// block would show red.
								double hp = hps.get(loc) + 0.0;
								double maxHP = MHMap.getTypeHP(loc.getBlock().getType());
								double hpPercent = (hp / maxHP);
								Material mat = Material.GREEN_CONCRETE;
								// The checks run from high to low and each overwrites the last, so
								// the lowest matching band wins. At 6 of 10 HP (0.6) the block
								// shows yellow; at 3 of 10 (0.3) it shows red.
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
						if (buildingViewer.get(player.getUniqueId()).size() > 0) {
							for (Location loc : buildingViewer.get(player.getUniqueId())) {
								player.sendBlockChange(loc, loc.getBlock().getBlockData());
							}
							buildingViewer.get(player.getUniqueId()).clear();
						}
					}
					if (player.getInventory().getItemInOffHand().getType().toString().contains("LANTERN")) {
						MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(player);
						if (mhPlayer.getLanternHeat() > 0) {
							TUMaths.addGlow(player.getInventory().getItemInOffHand());
						} else {
							// With no heat, the Punch enchant and the HIDE_ENCHANTS flag are
							// stripped from the lantern.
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
						// Each fuel is checked against 100 minus its value, so heat never goes
						// past 100. Every fuel can fire in one pass: from 0 heat, redstone gives
						// 8, a redstone block brings it to 80, and coal and charcoal bring it to
						// 88. The coal block is then skipped because 88 is over 64.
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
		// getMainHandItem is the item that will be in the main hand after the swap. The lantern is
		// therefore still in the off hand here, so its glow is stripped before it moves.
		if (mhPlayer.inGame() && event.getMainHandItem().getType().toString().contains("LANTERN")) {
			ItemMeta itemMeta = event.getPlayer().getInventory().getItemInOffHand().getItemMeta();
			itemMeta.removeItemFlags(
				ItemFlag.HIDE_ENCHANTS
			);
			itemMeta.removeEnchant(Enchantment.ARROW_KNOCKBACK);
			event.getPlayer().getInventory().getItemInOffHand().setItemMeta(itemMeta);
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event) {//Use a plank to repair a building
		if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			MHPlayer MPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
			if (MPlayer.inGame()) {
				MHMap map = MHMapHandler.getMap(event.getClickedBlock().getLocation());
				// Only blocks with tracked health can be repaired.
				if (map.locationHealth.containsKey(event.getClickedBlock().getLocation())) {
					int maxHP = MHMap.getTypeHP(event.getClickedBlock().getType());
					int currentHP = map.locationHealth.get(event.getClickedBlock().getLocation());
					if (currentHP < maxHP) {
						if (event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.SHEARS)) {//Hold shears and left click the block to repair the building
							boolean hasPlank = false;
							ItemStack stack = null;
							// The first plank stack found is used. It is cloned to serve as the
							// template for removing one plank.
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
								// A repair restores 2 HP and is capped at max; 9 of 10 becomes 10.
								if (currentHP + 2 <= maxHP) {
									map.locationHealth.put(event.getClickedBlock().getLocation(), currentHP + 2);
								} else {
									map.locationHealth.put(event.getClickedBlock().getLocation(), maxHP);
								}
								// Each repair costs one point of shear durability. At max
								// durability the shears are replaced with air, which acts as
								// breaking them.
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
}
