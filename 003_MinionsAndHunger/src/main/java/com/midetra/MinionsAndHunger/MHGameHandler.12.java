/*
 * Turns player actions and minion behaviour into block-health combat between the teams of a match.
 * The place, break, craft, smelt and pickup listeners record which blocks each team built, tag
 * block items with their HP, and spawn enemy minions from corpse-marked blocks. Per-location HP
 * lives in each map's locationHealth. Minion logic reads and lowers it: a pathing pass picks a
 * target and schedules moves toward it in tick-spread batches, and a siege pass attacks nearby
 * enemy blocks once a minion's cooldown runs out. damageBlock is the only code here that lowers
 * health and clears destroyed blocks.
 */
package com.midetra.MinionsAndHunger;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;

// Handles game event listeners and the movement and attacks of minions against placed blocks during a match.
public class MHGameHandler implements Listener {
	
	/**
	 * Only acts for in-game players who have a team; anyone else places blocks with no tracking.
	 */
	@EventHandler
    public void onPlace(BlockPlaceEvent event) {
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
		if(mhPlayer != null) {
			if(mhPlayer.getTeam() != null) {//player has team
				if(mhPlayer.inGame()) {
					 // Inside the team's build area the block is recorded both as placed and as a
					 // reset entry holding the replaced state. Outside it, the placement is
					 // cancelled.
					 if(mhPlayer.getTeam().getTeamsBuildMap().inBuildArea(event.getBlock().getLocation())) {
						 mhPlayer.getTeam().getTeamsBuildMap().addPlacedBlock(event.getBlock().getLocation());
						 mhPlayer.getTeam().getTeamsBuildMap().addResetBlock(event.getBlock().getLocation(), event.getBlockReplacedState().getBlockData(), "Block Place", false);
						 // A door fills two blocks, so the upper half is tracked too. It reuses
						 // the lower block's replaced state.
						 if(event.getBlock().getType().toString().contains("DOOR")) {
							 mhPlayer.getTeam().getTeamsBuildMap().addPlacedBlock(event.getBlock().getRelative(BlockFace.UP).getLocation());
							 mhPlayer.getTeam().getTeamsBuildMap().addResetBlock(event.getBlock().getRelative(BlockFace.UP).getLocation(), event.getBlockReplacedState().getBlockData(), "Block Place", false);
						 }
					 }
					 else {
						 event.setCancelled(true);
					 }
				}
			}
		}
	}
    
    @EventHandler
    public void onCraft(PrepareItemCraftEvent event) {
    	// Only results already in the grid get lore. Block results get a "Block HP" line with the
    	// value from MHMap.getTypeHP for that material.
    	if(event.getInventory().getResult() != null) {
        	MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getView().getPlayer());
	    	if(mPlayer != null && mPlayer.inGame()) {
	    		if(event.getInventory().getResult().getType().isBlock()) {
	    			ItemStack stack = event.getInventory().getResult();
	    	 		TUItems.addLore(stack, ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
	    		}
	    	}
    	}
    }
    
    @EventHandler
    public void onSmelt(FurnaceSmeltEvent event) {
    	if(event.getResult() != null) {
    		boolean addHealth = false;
	    	// Iterates over a copy of the map list. The first map whose area holds the furnace is
	    	// enough to tag the result.
	    	for(MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)) {
	        	if(map.inMapArea(event.getBlock().getLocation())) {
	        		addHealth = true;
	        		break;
	        	}
	    	}
	    	if(addHealth) {
		 		if(event.getResult().getType().isBlock()) {
		 			ItemStack stack = event.getResult();
		 			TUItems.addLore(stack, ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
		    	}
	    	}
		}
    }
    
    @EventHandler
    public void onBreak(BlockBreakEvent event) {
		// The break is allowed or cancelled only for in-game players with a team. Everyone else
		// falls through to vanilla behaviour.
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
		if(mhPlayer != null) {
			if(mhPlayer.getTeam() != null) {//player has team
				if(mhPlayer.inGame()) {
					// breakAllowed decides whether this block may be broken. An allowed break is
					// counted in the player's record and logged as a reset entry.
					if(breakAllowed(event.getBlock().getType(), mhPlayer, event.getBlock().getLocation())) {
						mhPlayer.getCurrentRecord().addBlockBroken(event.getBlock().getType());
						mhPlayer.getTeam().getTeamsBuildMap().addResetBlock(event.getBlock().getLocation(), "Block Break");
						//Player Breaks Item, Spawn Minion Stuff
						if(event.getBlock().hasMetadata("Corpse Climb")) {
							// The "Corpse Climb" metadata holds a level. Level 1 or higher
							// suppresses normal drops, and a low roll instead drops one rotten
							// flesh or bone.
							int corpseLevel = event.getBlock().getMetadata("Corpse Climb").get(0).asInt();
							if(corpseLevel >= 1) {
								event.setDropItems(false);

								if(TUMaths.rollRange(0, 100) <= 10) {
									Material mat = Material.ROTTEN_FLESH;
									int rolled = TUMaths.rollRange(0, 1);
									if(rolled == 0) {
										mat = Material.BONE;
									}
									event.getBlock().getWorld().dropItem(TUMaths.centerLocation(event.getBlock().getLocation(), 0.5), new ItemStack(mat));
								}
								
							}
							// Spawned minions belong to the first player of the opposing team, so
							// they fight against the breaker.
							MHPlayer ePlayer = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam().get(0);
							if(ePlayer != null) {
								if(corpseLevel >= 2) {//maggots
									// Worked example: level 3 gives a chance of 24, a minimum
									// clamped to 2 and a maximum of 3. The silverfish count is
									// then rolled between those bounds.
									int maggotCount = corpseLevel;
									int maggotChance = maggotCount * 8;
									int maggotMin = maggotCount;
									int maggotMax = maggotCount;
									if(maggotMin > 2) {
										maggotMin = 2;
									}
									if(maggotMax > 4) {
										maggotMax = 4;
									}
									if(TUMaths.rollRange(0, 100) <= maggotChance) {
										for(int i = 0, maggotRolled = TUMaths.rollRange(maggotMin, maggotMax); i < maggotRolled; i++) {
											new MHMinion(MHCardIndex.getDisplayCard("Corpse Climb", false), ePlayer, EntityType.SILVERFISH, TUMaths.centerLocation(event.getBlock().getLocation(), 0.5), false);
										}
									}
								}
								// Level 4 or higher also rolls for a zombie at 25. This can happen
								// on top of any silverfish.
								if(corpseLevel >= 4) {//zombie
									if(TUMaths.rollRange(0, 100) <= 25) {
										new MHMinion(MHCardIndex.getDisplayCard("Corpse Climb", false), ePlayer, EntityType.ZOMBIE, TUMaths.centerLocation(event.getBlock().getLocation(), 0.5), true);
									}
								}
							}
							// The metadata is removed so the same block cannot trigger spawns
							// again.
							event.getBlock().removeMetadata("Corpse Climb", MHMain.getPlugin());
						}
						
						// The block's entry leaves locationHealth, so minions stop treating its
						// spot as a live target.
						MHMap map = MHMapHandler.getMap(event.getBlock().getLocation());
						if(map.locationHealth.containsKey(event.getBlock().getLocation())) {
							map.locationHealth.remove(event.getBlock().getLocation());
						}
						
						// Non-ore node blocks sometimes drop 1 to 2 flint.
						if(map.isNodeBlock(event.getBlock().getLocation())) {
							if(!event.getBlock().getType().toString().contains("ORE")) {
								if(TUMaths.rollRange(0, 99) <= 33) {
									ItemStack flint = new ItemStack(Material.FLINT, TUMaths.rollRange(1, 2));
									event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation(), flint);
								}
							}
						}
					}
					else {
						mhPlayer.sendMessage(MHMain.messages.getString("NoBreakMessage"));
						event.setCancelled(true);
					}
				}
			}
		}
	}
    
    @EventHandler
    public void onPickup(EntityPickupItemEvent event) {
       	// Only players are handled. The lore is added only when missing, so repeated pickups of
       	// the same stack don't stack duplicate HP lines.
       	if(event.getEntity().getType().equals(EntityType.PLAYER)) {
        	MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
    		if(mPlayer != null && mPlayer.inGame()) {
		 		if(event.getItem().getItemStack().getType().isBlock()) {
		 			if(!TUItems.hasLoreLineNoColor(event.getItem().getItemStack(), "Block HP: ")) {
		 				ItemStack stack = event.getItem().getItemStack();
		 				TUItems.addLore(stack, ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(event.getItem().getItemStack().getType()));
		 				// The edited stack is written back to the ground item entity.
		 				event.getItem().setItemStack(stack);
		 			}
		    	}
    		}
    	}
    }
    
    private boolean breakAllowed(Material material, MHPlayer player, Location loc) {
    	// Order matters: netherrack is refused before any later rule, even inside a build area.
    	// Logs, leaves, ores, cobblestone and the listed plants and other materials are always
    	// breakable.
    	if(material.equals(Material.NETHERRACK)) {
    		return false;
    	}
    	if(material.toString().contains("LOG")) {
    		return true;
    	}
    	if(material.toString().contains("LEAVES")) {
    		return true;
    	}
    	if(material.toString().contains("ORE")) {
    		return true;
    	}
    	if(material.toString().contains("COBBLESTONE")) {
    		return true;
    	}
    	if(material.toString().equals("GRASS")) {
    		return true;
    	}
    	if(material.toString().equals("TALL_GRASS")) {
    		return true;
    	}
    	if(material.toString().equals("SNOW")) {
    		return true;
    	}
    	if(material.toString().equals("DANDELION")) {
    		return true;
    	}
    	if(material.toString().equals("RED_TULIP")) {
    		return true;
    	}
    	if(material.toString().equals("FERN")) {
    		return true;
    	}
    	if(material.toString().equals("DEAD_BUSH")) {
    		return true;
    	}
    	if(material.toString().equals("COBWEB")) {
    		return true;
    	}
    	if(material.toString().equals("FIRE")) {
    		return true;
    	}
    	if(material.equals(Material.ANCIENT_DEBRIS)) {
    		return true;
    	}
    	// Any other block needs to be in either team's build area or on a node of the breaker's
    	// team map.
    	if(player.getTeam().getTeamsBuildMap().inBuildArea(loc)) {//players team built block
    		return true;
    	}
    	else if(player.getGame().getOtherTeam(player.getTeam()).getTeamsBuildMap().inBuildArea(loc)) {//enemy team built block
    		return true;
    	}
    	if(player.getTeam().getTeamsBuildMap().isNodeBlock(loc)) {//Check if built next to node
    		return true;
    	}
    	return false;
    }
    
    private void siegeEngineAOE(Entity entity, MHMinion minion, MHMap map) {
    	// Hits up to 4 locations with tracked health, each within a squared distance of 30 (about
    	// 5.5 blocks), for 2 damage each. The engine itself then takes 1 damage per block hit.
    	int max = 4;
        int damage = 0;
        for(Location loc : new ArrayList<Location>(map.locationHealth.keySet())) {
        	if(loc.distanceSquared(entity.getLocation()) <= 30) {
        		damageBlock(loc, 2, map);
        		max--;
        		damage++;
        		if(max <= 0) {
        			break;
        		}
        	}
        }
        if((damage > 0) && !(entity.isDead())) {            	
        	LivingEntity lent = (LivingEntity) entity;
        	lent.damage(damage);
        }
    }
    
    private boolean attemptBuildingAttack(Entity entity, MHMinion minion) {
    	// Nearby blocks and their health come from the summoner's team minion map. A block also
    	// has to be in the minion team's placed list to count.
    	MHMap map = minion.getSummoner().getTeam().getTeamsMinionMap();
    	ArrayList<Location> nearby = map.getNearbyBlocks(entity.getLocation(), 5);
    	// Shuffling first means ties in distance go to a random block rather than always the first
    	// one listed.
    	Collections.shuffle(nearby);
    	Location nearest = null;
    	//closest attackable location.
    	for(Location location:nearby) {
    		if(map.locationHealth.containsKey(location)) {
    			if(nearest == null) {
    				if(minion.getTeam().getTeamsMinionMap().getPlacedBlocks().contains(location)) {
    					nearest = location;
    				}
    			}//look for the closest attackable block
    			else if(minion.getTeam().getTeamsMinionMap().getPlacedBlocks().contains(location)) {
    				// Keeps the candidate with the smaller squared distance to the minion.
    				if(nearest.distanceSquared(entity.getLocation()) > (location.distanceSquared(entity.getLocation()))) {
    					nearest = location;
    				}
    			}
    		}
    	}
    	
    	//check is attackable
    	if(nearest != null) {
    		// A true return only means an attack was tried. minionAttackBuilding still checks that
    		// the block belongs to the opposing team.
    		minionAttackBuilding(entity, nearest, minion, map);
    		return true;
    	}
    	return false;
    }
    
    private void minionAttackBuilding(Entity entity, Location loc, MHMinion minion, MHMap map) {
    	MHTeam victim = minion.getGame().getOtherTeam(minion.getTeam());
    	// Only blocks in the victim team's build list are hit.
    	if(victim.getTeamsBuildMap().getPlacedBlocks().contains(loc)) {
    		if(map.locationHealth.containsKey(loc)) {
    			// Name checks run in order and later matches win. For example, a name holding both
    			// "Siege Engine" and "Sapper" deals 2.
    			int damage = 1;
    			if(minion.getCard().getName().contains("Siege Engine")) {
    				damage = 4;
    			}
    			if(minion.getCard().getName().contains("Siege Master")) {
    				damage = 5;
    			}
    			if(minion.getCard().getName().contains("Sapper")) {
    				damage = 2;
    			}
    			damageBlock(loc, damage, map);
    			// Only a name exactly equal to "Siege Engine" gets the cooldown of 8. Every other
    			// attacker gets 4.
    			if(minion.getCard().getName().equals("Siege Engine")) {
    				minion.setAttackCooldown(8);//slower than normal minions
    			}
    			else {
    				minion.setAttackCooldown(4);
    			}
    		}
    		else {
    			Bukkit.getLogger().info("Location is not attackable but is team location?");
    		}
    	}
    }
    
    static void damageBlock(Location loc, int damage, MHMap map) {
    	if(map.locationHealth.containsKey(loc)) {
    		// Worked example: with health 3 and damage 4, the result is -1, so the block is
    		// destroyed. With health 5 and damage 1, the stored health becomes 4 and the hit sound
    		// plays.
    		if((map.locationHealth.get(loc) - damage) <= 0) {
    			loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25f, 0.25f);
    			// Before the block becomes air, a furnace drops its input, fuel and output, and a
    			// chest drops every valid stack.
    			if(loc.getBlock().getType().toString().contains("FURNACE")) {
    				FurnaceInventory furnace = ((Furnace)(loc.getBlock().getState())).getInventory();
    				
    				if(furnace.getSmelting() != null) {
    					loc.getWorld().dropItemNaturally(furnace.getLocation(), furnace.getSmelting());
    				}
    				if(furnace.getFuel() != null) {
    					loc.getWorld().dropItemNaturally(furnace.getLocation(), furnace.getFuel());
    				}
    				if(furnace.getResult() != null) {
    					loc.getWorld().dropItemNaturally(furnace.getLocation(), furnace.getResult());
    				}
    				
    			}
    			if(loc.getBlock().getType().toString().contains("CHEST")) {
    				//Drop chest contents
    				for(ItemStack stack:((Chest)(loc.getBlock().getState())).getInventory()) {
    					if(TUItems.isValid(stack)) {
    						loc.getWorld().dropItemNaturally(loc, stack);
    					}
    				}
    			}
    			// Setting air and removing the health entry together make the location no longer
    			// attackable for every minion.
    			loc.getBlock().setType(Material.AIR);
    			map.locationHealth.remove(loc);
    		}
    		else {
    			map.locationHealth.put(loc, map.locationHealth.get(loc) - damage);
    			loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_ATTACK_WOODEN_DOOR, 0.25f, 0.25f);
    		}
    	}
    }
    
    private void minionTeamPathing(MHGame game, int frequency) {//For each player in game
    	for(MHTeam attacker:new ArrayList<MHTeam>(game.getTeams())) {
    		for(MHPlayer mhPlayer:new ArrayList<MHPlayer>(attacker.getTeam())) {
    			//spread the scheduled moves of a player's minions over ticks in batches
    			int totalMinions = mhPlayer.getMinions().size();
    			int count = 0;
    			long delay = 0;
    			// Spreads move scheduling over ticks. Worked example: 45 minions at frequency 1
    			// give a batchSize of ceil(45/20) = 3. The first three go at delay 0, then count
    			// passes 3, resets, and the delay rises to 1.
    			int batchSize = (int) Math.ceil(totalMinions / (20.0 * frequency));
    			
    			
    			//for each minion of a player
    			minionloop:
    			for(MHMinion minion:new ArrayList<MHMinion>(mhPlayer.getMinions())) {
					// A minion whose entity can no longer be found is removed from its summoner. A
					// dead one is only skipped.
					Entity ent = MHMinion.getMinionEntity(minion.getEntityID());
					if(ent == null) {
						//Couldn't find minion entity.
						minion.getSummoner().removeMinion(minion, 1);
						continue;
					}
					else if(ent.isDead()) {
						continue;
					}
					
					//Reset mobs stuff
					if(ent.getType().equals(MHMain.hook.pigmenType())) {
						//Pigmen
						PigZombie pz = (PigZombie) ent;
						// Pigmen are set angry again on every pass so they keep hostile behaviour.
						pz.setAngry(true);
					}
					
					boolean canPath = true;
					// A card counts as siege by name, or else by the minion's own siege flag.
					boolean isSiege = MHCardIndex.isSiege(minion.getCard().getName().toString());
					if(!isSiege) {//If siege but token siege may not be bool
						isSiege = minion.isSiege();
					}
					if(ent instanceof Monster) {
						Monster monster = (Monster) ent;
						// A melee monster with a target is left to fight and gets no move. A siege
						// monster's target is cleared so it keeps going for blocks.
						if(monster.getTarget() != null) {//Has target entity
							if(!isSiege) {//melee
								canPath = false;
							}
							else {
								monster.setTarget(null);//updates target
							}
							
						}
					}
					
					if(!canPath && !isSiege) {
						continue;
					}
					
					boolean needsPathing = true;
					Location targetLocation = null;
					if(isSiege) {
						targetLocation = minion.getTargetBlock();
					}
					// A minion already inside the team minion map's build area needs no pathing
					// and goes to the target-selection branch.
					if(minion.getTeam().getTeamsMinionMap().inBuildArea(ent.getLocation())) {
						needsPathing = false;
					}//Check if needs pathing.
					else if(minion.getTeam().getTeamsMinionMap().getSpawn().distanceSquared(ent.getLocation()) <= 16) {
						// Within 4 blocks of the spawn (squared distance 16), this minion is
						// skipped and the loop goes on to the player's next one.
						needsPathing = false;
						continue minionloop;
					}
					
					if(needsPathing && !isSiege) {
						//delay
			 			count++;
						// Each scheduled move increments count. Once count exceeds batchSize, the
						// later moves go one tick further out.
						if(count > batchSize) {
							count = 0;
							delay++;
						}
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
							
						    @Override
						    public void run() {
						    	// The entity is checked again at run time, since it may have died
						    	// before the delayed task fires.
						    	if((ent != null) && !ent.isDead()) {
					    			minionMove(minion.getTeam().getTeamsMinionMap().getSpawn(), ent);
					    		}
						    }
						}, delay);
		    		}
					else {
						MHMap map = minion.getTeam().getTeamsMinionMap();
						// With no target yet, one is only picked; movement starts on a later pass.
						if(minion.getTargetBlock() == null) {
							targetLocation = getRandomPlacedBlock(minion, map);
			    			if(targetLocation != null) {
			    				minion.setTargetBlock(targetLocation);
			    			}
						}
						else if(map.locationHealth.containsKey(minion.getTargetBlock())) {
							//delay
				 			count++;
							if(count > batchSize) {
								count = 0;
								delay++;
							}
							// The target is read when the task runs, not when it is scheduled.
							Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						    @Override
						    public void run() {
					    		if((ent != null) && !ent.isDead()) {
					    			minionMove(minion.getTargetBlock(), ent);
					    		}
						    }
						}, delay);
						}
						else {//No block, null target
							// The target block lost its health entry, so a new random target is
							// chosen.
							minion.setTargetBlock(null);
			    			targetLocation = getRandomPlacedBlock(minion, map);
			    			if(targetLocation != null) {
			    				minion.setTargetBlock(targetLocation);
			    			}
						}
					}
    			}
    		}
    	}
    }
    
    private void minionTeamSiege(MHGame game) {
    	for(MHTeam attacker:new ArrayList<MHTeam>(game.getTeams())) {
    		for(MHPlayer mhPlayer:new ArrayList<MHPlayer>(attacker.getTeam())) {
    			//for each minion of a player
    			for(MHMinion minion:new ArrayList<MHMinion>(mhPlayer.getMinions())) {
    				Entity ent = MHMinion.getMinionEntity(minion.getEntityID());
    				if(ent == null) {
    					continue;
    				}
    				else if(ent.isDead()) {
    					continue;
    				}
    				
    				// Cooldown counts down by one per call. An attack is only tried at zero or
    				// below, and a failed attempt leaves it there to retry next call.
    				if(minion.getAttackCooldown() <= 0) {//Siegers
                		// The Siege Engine area hit follows only an attempt that found a nearby
                		// block.
                		boolean attacked = attemptBuildingAttack(ent, minion);
                		if(minion.getCard().getName().contains("Siege Engine")) {
                    		if(attacked) {
                               	//AOE siege engine
                    			siegeEngineAOE(ent, minion, minion.getTeam().getTeamsMinionMap());
                    		}
                    	}
                	}
					else {
						minion.setAttackCooldown(minion.getAttackCooldown() - 1);
					}
    			}
    		}
    	}
    }
    
    public Location getRandomPlacedBlock(MHMinion minion, MHMap map) {
    	Location send = null;
    	// Picks randomly from the minion team's placed blocks. If the first pick has no health
    	// entry, up to 50 more picks are tried, and the result is null if none has one.
    	if(map.getPlacedBlocks().size() > 0) {
    		Location loc = minion.getTeam().getTeamsMinionMap().getPlacedBlocks().get(TUMaths.rollRange(0, minion.getTeam().getTeamsMinionMap().getPlacedBlocks().size() - 1));
			if(!map.locationHealth.containsKey(loc)) {//team placed block is no longer attackable
				for(int i = 0; i < 50; i++) {//Attempts to find another location.
					loc = minion.getTeam().getTeamsMinionMap().getPlacedBlocks().get(TUMaths.rollRange(0, minion.getTeam().getTeamsMinionMap().getPlacedBlocks().size() - 1));
					if(map.locationHealth.containsKey(loc)) {
						send = loc;
						break;
					}
				}
			}
			else {
				send = loc;
			}
    	}
    	return send;
    }
    
    public boolean minionMove(Location target, Entity entity) {
    	// The movement itself is done by the hook. This method always returns false.
    	MHMain.hook.minionMove(target, entity);
    	return false;
    }
}
