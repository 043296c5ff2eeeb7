package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

/**
 * Listener for block breaks, item pickups, player damage and plugin disable. It also holds the
 * static game, spider and corpse climb state that endGame clears.
 */
public class MHGameHandler implements Listener
{
	// List of current running MHGame's with a string.
	public static HashMap<String, MHGame> mhGames = new HashMap<>();
	
	// Buried spider locations per team.
	public static HashMap<MHTeam, ArrayList<Location>> buriedSpiders = new 
			HashMap<>();
		
	// For corpse climb.
	public static HashMap<MHGame, ArrayList<Location>> corpseClimbLocation = new 
			HashMap<>();
		
	@EventHandler
	public void onBreak(BlockBreakEvent event)
	{
		// Only players who have a team and are currently in a game are handled. Everyone else
		// breaks blocks normally.
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
		if (mhPlayer == null || mhPlayer.getTeam() == null || !mhPlayer.inGame())
			return;
		
		if (breakAllowed(event.getBlock().getType(), mhPlayer, event.getBlock().getLocation()))
		{
			mhPlayer.getCurrentRecord().addBlockBroken(event.getBlock().getType());
			mhPlayer.getTeam().getTeamsBuildMap().addResetBlock(event.getBlock().getLocation(), "Block Break");
			
			if (event.getBlock().hasMetadata("Corpse Climb"))
			{
				int corpseLevel = ((MetadataValue) event.getBlock().getMetadata("Corpse Climb").get(0)).asInt();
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
				MHPlayer ePlayer = (MHPlayer) mhPlayer.getGame().getOtherTeam(
						mhPlayer.getTeam()).getTeam().get(0);
				if (ePlayer != null)
				{
					if (corpseLevel >= 2)
					{
						// For example, level 2 gives a 16 chance for exactly 2 maggots. Level 3
						// gives 24 for 2 to 3, and level 5 gives 40 for 2 to 4.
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
							for (int i = 0; i < TUMaths.rollRange(maggotMin, 
									maggotMax); i++)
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
				
				// The metadata is cleared once handled, so a later block at this spot does not
				// spawn corpse drops again.
				event.getBlock().removeMetadata("Corpse Climb", MHMain.getPlugin());
			}
			
			// Node blocks that are not ores have a chance to drop flint.
			MHMap map = MHMapHandler.getMap(event.getBlock().getLocation());
			// The health entry is dropped so minions no longer count the broken block as a target.
			if (map.locationHealth.containsKey(event.getBlock().getLocation()))
				map.locationHealth.remove(event.getBlock().getLocation());
			// Non-ore node blocks drop 1 to 2 flint when a 0 to 99 roll comes up 33 or lower.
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
			// Disallowed breaks are cancelled and the player is told why.
			mhPlayer.sendMessage((String) MHMain.messages.getString("NoBreakMessage"));
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPickup(EntityPickupItemEvent event)
	{
		if (event.getEntity().getType().equals(EntityType.PLAYER))
		{
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
			if (mPlayer.inGame())
			{
				if (event.getItem().getItemStack().getType().isBlock())
				{
					// The lore check stops a second HP line being added each time the same stack
					// is picked up.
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
		// Netherrack is checked before everything else, so it can never be broken, even inside a
		// build area.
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
		// Exact matches here, unlike the contains checks above, so GRASS does not also allow
		// GRASS_BLOCK or similar names.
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
			
		// A block in either team's build area may be broken, so players can tear down enemy
		// buildings as well as their own.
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
		// At most 4 blocks are hit. The engine then takes 1 damage for each block hit, so a full
		// AOE costs it 4 health.
		int max = 4;
		int damage = 0;
		
		// The keys are copied because damageBlock removes entries from locationHealth while this
		// loop runs.
		for (Location loc : new ArrayList<>(map.locationHealth.keySet()))
		{
			// A squared distance of 30 is a radius of about 5.5 blocks.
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
		MHMap map = minion.getSummoner().getTeam().getTeamsMinionMap();
		ArrayList<Location> nearby = map.getNearbyBlocks(entity.getLocation(), 5.0d);
		// Shuffled so that blocks at equal distance are picked at random. The strict comparison
		// below keeps the first one found.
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
	
	private void minionAttackBuilding(Entity entity, Location loc,
			MHMinion minion, MHMap map)
	{
		MHTeam victim = minion.getGame().getOtherTeam(minion.getTeam());
		
		if (victim.getTeamsBuildMap().getPlacedBlocks().contains(loc))
		{
			if (map.locationHealth.containsKey(loc))
			{
				int damage = 1;
				
				// Later checks override earlier ones, so a name containing both "Siege Engine" and
				// "Sapper" deals 2. Siege Master deals 5, and plain minions deal 1.
				if (minion.getCard().getName().contains("Siege Engine"))
					damage = 4;
				if (minion.getCard().getName().contains("Siege Master"))
					damage = 5;
				if (minion.getCard().getName().contains("Sapper"))
					damage = 2;
				
				damageBlock(loc, damage, map);
				// Only the exact name "Siege Engine" gets the 8 tick cooldown. Every other card,
				// including names that merely contain it, gets 4.
				if (minion.getCard().getName().equals("Siege Engine"))
					minion.setAttackCooldown(8);
				else
					minion.setAttackCooldown(4);
			}
			else
				Bukkit.getLogger().info("Location is not attackable but is team location?");
		}
	}
	
	private static void damageBlock(Location loc, int damage, MHMap map)
	{
		if (map.locationHealth.containsKey(loc))
		{
			// A block whose health is at or below the damage becomes air and loses its health
			// entry. For example, health 3 with damage 4 removes it, while health 5 with damage 2
			// leaves 3.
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
		// The lists are copied at every level because removeMinion can change them during the
		// loop.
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
							// Pigmen are made angry so that they attack.
							if (ent.getType().equals(MHMain.hook.pigmenType()))
							{
								PigZombie pz = (PigZombie) ent;
								pz.setAngry(true);
							}
							
							// Check if something within -- if the minion is a siege engine.
							boolean canPath = true;
							// A minion counts as siege if its card is listed as siege or the
							// minion itself is flagged.
							boolean isSiege = MHCardIndex.isSiege(minion.getCard().getName().toString());
							if (!isSiege)
								isSiege = minion.isSiege();
							
							if (ent instanceof Monster)
							{
								Monster monster = (Monster) ent;
								// Non-siege minions that already have a target keep fighting
								// instead of pathing. Siege minions lose their target so they keep
								// heading for blocks.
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
							
							if (!minion.getTeam().getTeamsMinionMap().inBuildArea(ent.getLocation()))
							{
								// A squared distance of 16 means within 4 blocks of the team
								// minion map spawn.
								if (minion.getTeam().getTeamsMinionMap().getSpawn().distanceSquared(
										ent.getLocation()) <= 16.0d)
								{
									needsPathing = false;
									break;
								}
							}
							else
								needsPathing = false;
							
							if (needsPathing && !isSiege)
							{
								// Non-siege minion pathing.
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
										Bukkit.getServer().getPluginManager().getPlugin(
												MHMain.pluginName), new Runnable() {
									public void run() {
									// The expression is kept only for its side effect. minionMove
									// runs only if the entity still exists and is alive when the
									// task fires.
									if (ent != null ? (!ent.isDead() ? !MHGameHandler.this.minionMove(
											minion.getTeam().getTeamsMinionMap().getSpawn(), ent)
											: false ) : false);

								}}, (1L * TUMaths.rollRange(10, 30)));
							}
							else
							{
								// Random path pathing.
								MHMap map = minion.getTeam().getTeamsMinionMap();
								if (minion.getTargetBlock() == null)
								{
									Location target = getRandomPlacedBlock(minion, map);
									if (target != null)
										minion.setTargetBlock(target);
								}
								else
								{
									// A target is dropped and replaced once its block has no
									// health entry, meaning it was destroyed.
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
							// The cooldown counts down by one on each call and only allows an
							// attack once it reaches zero.
							if (minion.getAttackCooldown() <= 0)
							{
								boolean attacked = attemptBuildingAttack(ent, minion);
								// The AOE runs only when the single-block attack found a target.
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
	
	public Location getRandomPlacedBlock(MHMinion minion, MHMap map)
	{
		Location send = null;
		if (map.getPlacedBlocks().size() > 0)
		{
			Location loc = (Location) minion.getTeam().getTeamsMinionMap().getPlacedBlocks()
					.get(TUMaths.rollRange(0, minion.getTeam().getTeamsMinionMap().
							getPlacedBlocks().size() - 1));
			
			if (map.locationHealth.containsKey(loc))
				send = loc;
			else
			{
				// Up to 50 more random picks are tried. If none has a health entry, null is
				// returned.
				for (int i = 0; i < 50; i++)
				{
					loc = (Location) minion.getTeam().getTeamsMinionMap().getPlacedBlocks().get(TUMaths.rollRange(0, 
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
	
	public boolean minionMove(Location target, Entity entity)
	{
		MHMain.hook.minionMove(target, entity);
		// This always returns false, whatever the hook does.
		return false;
	}
	
	@EventHandler
	public void onPlayerDeath(EntityDamageEvent event)
	{
		if (event.getEntity().getType().equals(EntityType.PLAYER))
		{
			Player pl = (Player) event.getEntity();
			// Lethal damage to a player in a game is cancelled and handled as a loss instead of a
			// vanilla death.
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
						
						// In the End Phase the damage is cancelled and no loss is recorded.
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
							
							// A damager found here overrides the cause-based reason set above.
							if (event instanceof EntityDamageByEntityEvent)
							{
								EntityDamageByEntityEvent event2 = (EntityDamageByEntityEvent) event;
								if  (event2.getDamager() != null)
								{
									if (MHMinion.isMHMinion(event2.getDamager()))
									{
										// Minion killed the player.
										MHMinion minion = MHMinion.getMHMinion(event2.getDamager());
										MHCard card = minion.getCard();
										reason = " " + StringUtils.capitalize(card.getName());
										minionDeath = true;
										killerCard = card;
									}
									else
									{
										if (event2.getDamager() instanceof Projectile)
										{
											// Make sure it's a minion's arrow.
											Projectile proj = (Projectile)event2.getDamager();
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
										// This runs after the projectile check, so a player as
										// direct damager sets the reason last.
										if (event2.getDamager().getType().equals(EntityType.PLAYER))
										{
											// Could be done by projectile, so secondary check.
											Player player2 = (Player) event2.getDamager();
											reason = player2.getName() + " own two hands!";
											
											MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(player2);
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
									// Dark blue cards are shown in blue in the kill message.
									if (color.equals(ChatColor.DARK_BLUE))
										color = ChatColor.BLUE;
									player.getGame().sendGameMessageItemStack(player.getPlayer().getName() + 
											" was killed by " + color + killerCard.getName() + 
											ChatColor.WHITE + "!", killerCard);
								}
							}
							
							// The three blank lines push earlier chat up above the lose message.
							player.getPlayer().sendMessage("");
							player.getPlayer().sendMessage("");
							player.getPlayer().sendMessage("");
							player.sendMessage(ChatColor.RED + (String) MHMain.messages.getString("GameLoseMessage"));
							
							// On boss maps leaveGame is passed false. On all other maps it is
							// passed true.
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
	
	public static void endGame(MHGame game, String reason)
	{
		game.setGameOver(true);
		game.setPhase("Lobby");
		
		// Spectators of this game are stopped before the game leaves mhGames.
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
		
		// "Aborted" skips all player messages and leaveGame calls, and keeps buriedSpiders
		// entries.
		if (!reason.equals("Aborted"))
		{
			for (MHTeam team : game.getTeams())
			{
				for (MHPlayer mhPlayer : team.getTeam())
				{
					// A disabled game still shows the win message, but players leave with
					// "Disabled" instead of "Won".
					if (!reason.equals("Disabled"))
					{
						if (!mhPlayer.isBoss())
						{
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.sendMessage(ChatColor.GREEN + (String) MHMain.messages.getString("GameWinMessage"));
						}
						mhPlayer.leaveGame("Won", false);
					}
					else
					{
						if (!mhPlayer.isBoss())
						{
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.getPlayer().sendMessage("");
							mhPlayer.sendMessage(ChatColor.GREEN + (String) MHMain.messages.getString("GameWinMessage"));
						}
						mhPlayer.leaveGame("Disabled", false);
					}
				}
				
				// Remove all spiders buried on team.
				buriedSpiders.remove(team);
			}
		}
		
		// Both the map set and its linked map are reset and unlinked from this game.
		game.getMapSet().resetMap();
		game.getMapSet().getLinkedMap().resetMap();
		game.getMapSet().setGame(null);
		game.getMapSet().getLinkedMap().setGame(null);	
		
		MHMatchMaking.leaderboard.update();
		// Leftover corpse metadata is removed so a reused map does not trigger corpse drops.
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
		
	private HashMap<MHTeam, Integer> teamSpreading = new HashMap<>();
	private HashMap<MHTeam, HashSet<Location>> fullyCorruptedLocations = new HashMap<>();
	private HashMap<MHTeam, ArrayList<Location>> corruptBatch = new HashMap<>();
	private HashMap<Location, Integer> corruptSpreadTasks = new HashMap<>();
}
