/*
 * Bukkit event listener that applies the game's combat and explosion rules. It records meteor
 * blast damage for later reset and may spawn a blaze minion, turns creeper minion blasts into
 * block damage, and blocks lightning and block explosions inside game maps. Damage handlers scale
 * minion damage through terrain, spell counts, buffs and a nearby Skeleton King, and block damage
 * outside the "In Progress" phase. A static helper fills a chest on a team's build map from a loot
 * table, with optional location messages and a delayed firework. Handlers share only the static
 * maps and the game's minion, map and player lookups.
 */
package com.midetra.MinionsAndHunger;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MHGameHandler implements Listener{


	
	/**
	 * Maps an exploding entity's UUID to the player it is charged to; each entry is removed on its
	 * first explosion, so a UUID triggers the meteor effects at most once.
	 */
	private static HashMap<UUID, MHPlayer> meteorsEnt = new HashMap<UUID, MHPlayer>();

	@EventHandler
	public void onExplode(EntityExplodeEvent event){
		// Meteor explosions are not cancelled, so every block in the blast list is first recorded
		// as a reset block on the caster's team minion map before it is destroyed.
		if(meteorsEnt.containsKey(event.getEntity().getUniqueId())){
			MHPlayer caster = meteorsEnt.get(event.getEntity().getUniqueId());
			meteorsEnt.remove(event.getEntity().getUniqueId());
			for(Block block : event.blockList()){
				caster.getTeam().getTeamsMinionMap().addResetBlock(block.getLocation(), "Explode Event");
			}

			// The possible blaze spawns one block above the block the explosion came from.
			Location spawnLocation = event.getEntity().getLocation().getBlock().getRelative(BlockFace.UP).getLocation();

			if(TUMaths.rollRange(0, 100) <= 40){
				caster.addMinion(new MHMinion(MHCardIndex.getDisplayCard("Meteor Storm", false), caster, EntityType.BLAZE, spawnLocation, false), 1);
			}
		}
		// A creeper minion's explosion is cancelled and only its sound is kept; each listed block
		// instead goes to damageBlock with 4 and the minion team's minion map, so terrain loses HP
		// rather than disappearing.
		if(MHMinion.isMHMinion(event.getEntity()) && event.getEntity().getType().equals(EntityType.CREEPER)){
			MHMinion minion = MHMinion.getMHMinion(event.getEntity());
			
			event.setCancelled(true);
			event.getEntity().getWorld().playSound(event.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
			for(Block block : event.blockList()){
				if(block != null){
					damageBlock(block.getLocation(), 4, minion.getTeam().getTeamsMinionMap());
				}
			}
		}
		if(event.getEntity().getType().equals(EntityType.LIGHTNING)){
			// Iterates a copy of the map list, so the loop is unaffected if the list changes
			// during it; one matching map is enough to cancel.
			for(MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)){
				if(map.inMapArea(event.getEntity().getLocation())){
					event.setCancelled(true);
					break;
				}
			}
		}
	}
	
	@EventHandler
	public void onExplode2(BlockExplodeEvent event){
		// Cancels and empties the block list for any block explosion inside a map area; an
		// explosion outside every map is left alone.
		for(MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)){
			if(map.inMapArea(event.getBlock().getLocation())){
				event.setCancelled(true);
				event.blockList().clear();
			}
		}
	}
	
	@EventHandler
	public void onExplodeDamage(EntityDamageEvent event){
		// Minions take no entity explosion damage, whatever caused the blast.
		if(MHMinion.isMHMinion(event.getEntity()) && event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)){
			event.setCancelled(true);
		}
	}
	
	private static void spawnLootCrate(MHTeam team, String table){
		// Boss teams never receive crates.
		if(team.isBossTeam())return;
		
		boolean firework = false;
		boolean docs = false;
		// Retries up to 50 more times while the chosen block is a barrier; if every try hits a
		// barrier, the last location is still used.
		Location spawnLocation = team.getTeamsBuildMap().getRandomMapLocation(true, 30);
		if(spawnLocation.getBlock().getType().toString().contains("BARRIER")){
			for(int i = 0; i < 50; i++){
				spawnLocation = team.getTeamsBuildMap().getRandomMapLocation(true, 30);
				if(!spawnLocation.getBlock().getType().toString().contains("BARRIER")){
					break;
				}
			}
		}
		
		// The chest goes one block above the highest block at that column, and that block is
		// recorded for reset before it is changed.
		spawnLocation.setY(spawnLocation.getWorld().getHighestBlockYAt(spawnLocation) + 1);
		team.getTeamsBuildMap().addResetBlock(spawnLocation, "Loot Crate");
		spawnLocation.getBlock().setType(Material.CHEST);
		
		Chest chest = (Chest)spawnLocation.getBlock().getState();
		// Only a null table or "Skeleton King Loot" fills the chest; any other name leaves it
		// empty.
		if(table == null || table.equals("Skeleton King Loot")){
			// Three draws, each rolled from 0 to 12: for example a roll of 1 gives 2 to 6
			// diamonds, and a roll matching no case keeps the coal.
			for(int loot = 0; loot < 3; loot++){
				ItemStack lootItem = new ItemStack(Material.COAL, TUMaths.rollRange(4, 8));
				int rolled = TUMaths.rollRange(0, 12);
				if(rolled == 0)lootItem = new ItemStack(Material.IRON_INGOT, TUMaths.rollRange(4, 8));
				if(rolled == 1)lootItem = new ItemStack(Material.DIAMOND, TUMaths.rollRange(2, 6));
				if(rolled == 2)lootItem = new ItemStack(Material.OBSIDIAN, TUMaths.rollRange(1, 5));
				if(rolled == 3)lootItem = new ItemStack(Material.GOLDEN_APPLE, TUMaths.rollRange(1, 3));
				if(rolled == 4)lootItem = new ItemStack(Material.BOOK, TUMaths.rollRange(32, 64));
				if(rolled == 5)lootItem = new ItemStack(Material.IRON_AXE);
				if(rolled == 6)lootItem = new ItemStack(Material.IRON_HELMET);
				if(rolled == 7)lootItem = new ItemStack(Material.IRON_CHESTPLATE);
				if(rolled == 8)lootItem = new ItemStack(Material.IRON_LEGGINGS);
				if(rolled == 9)lootItem = new ItemStack(Material.IRON_BOOTS);
				if(rolled == 10)lootItem = new ItemStack(Material.BRICKS, TUMaths.rollRange(8, 15));
				if(rolled == 11)lootItem = new ItemStack(Material.STONE_BRICKS, TUMaths.rollRange(16, 30));
				if(rolled == 12)lootItem = new ItemStack(Material.SUGAR, TUMaths.rollRange(4, 16));
				chest.getInventory().addItem(lootItem);
			}
			// A roll from 0 to 99 at or below 33 adds string.
			if(TUMaths.rollRange(0, 99) <= 33)chest.getInventory().addItem(new ItemStack(Material.STRING, TUMaths.rollRange(1, 8)));
			
			if(table != null && table.equals("Skeleton King Loot")){
				chest.getInventory().addItem(TUItems.createItem(Material.GOLDEN_HELMET, ChatColor.GOLD + "" + ChatColor.BOLD + "The King's Crown", TUItems.basicLore(ChatColor.DARK_AQUA + "Worn: " + ChatColor.WHITE + "Can Summon the Skeleton Army.")));
			}
		}

		// Every placeable item gets a lore line with its block HP from MHMap, so the crown and
		// tools are skipped.
		for(ItemStack stack : chest.getInventory()){
			if(stack == null)
				continue;
			if(stack.getType().isBlock())
				TUItems.addLore(stack, ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
		}
		
		// Both flags are read from the first member's active spells only, so the team must have at
		// least one member.
		if(team.getTeam().get(0).getActiveSpell("Supply Signal") != null){
			firework = true;
		}
		
		if(team.getTeam().get(0).getActiveSpell("Supply Documents") != null){
			docs = true;
		}
		
		if(docs){
			for(MHPlayer player : team.getTeam()){
				// Every team member gets the chest coordinates, with "world/" stripped from the
				// text.
				player.sendMessage("Drop located at: " + TUMaths.locationString(chest.getLocation()).replace("world/", ""));
			}
		}
		
		if(firework){
			// Runs once 20 ticks later on the main thread, through the plugin found by
			// MHMain.pluginName.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable(){

				@Override
				public void run() {
					Location loc = chest.getLocation();
					double origY = loc.getY();
					// Moves the launch point to one above the current highest block in the chest's
					// column; difference is that rise, clamped to 0.
					loc.setY(loc.getWorld().getHighestBlockYAt(loc) + 1);
					double difference = loc.getY() - origY;
					if(difference < 0){
						difference = 0;
					}

					// Example: a rise of 25 gives 1 + floor(2.5) = 3, and anything higher is
					// capped at 3.
					int power = (int) (1 + Math.floor(difference / 10));
					if(power > 3)
						power = 3;

					TUMaths.spawnRandomFireWork(loc, power, FireworkEffect.Type.BALL_LARGE);
				}
				
			}, 20);

		}
	}

	@EventHandler
	public void onDamage3(EntityDamageEvent event){
		if(event.getEntityType().equals(EntityType.PLAYER)){
			// Only players known to the game are affected; unknown players and players with no
			// game take damage as usual.
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
			if(mPlayer == null)
				return;
			if(mPlayer.getGame() != null && !mPlayer.getGame().getPhase().equals("In Progress")){
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onDamage2(EntityDamageEvent event){
		// Suffocation and hot-floor damage to a minion is blocked while it is rising, and
		// otherwise only goes through when the block beneath it is one of the map's corrupted
		// blocks.
		if((event.getCause().equals(EntityDamageEvent.DamageCause.SUFFOCATION) || event.getCause().equals(EntityDamageEvent.DamageCause.HOT_FLOOR)) && MHMinion.isMHMinion(event.getEntity())){
			MHMinion minion = MHMinion.getMHMinion(event.getEntity());
			if(minion != null){
				if(minion.isRising()){
					event.setCancelled(true);
				}else{
					if(!MHMapHandler.getMap(event.getEntity().getLocation()).getCorruptedBlocksREADONLY().contains(event.getEntity().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation())){
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event){
		if(MHMinion.isMHMinion(event.getEntity())){
			MHMinion minion = MHMinion.getMHMinion(event.getEntity());
			if(minion != null){
				// Minions cannot be hurt before or after the "In Progress" phase.
				if(!minion.getGame().getPhase().equals("In Progress")){
					event.setCancelled(true);
					return;
				}
				// Defensive reductions compound, each one working on the damage already reduced:
				// for example 10 damage on netherrack becomes 7.5, then one Strength stack takes
				// 30% more off to give 5.25.
				if(event.getEntity().getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK)){
					event.setDamage(event.getDamage() - event.getDamage() * (0.25));
				}
				int strengthCount = minion.getSummoner().getActiveSpellCount("Strength");
				if(strengthCount > 0){
					event.setDamage( event.getDamage() - event.getDamage() * (strengthCount * 0.3) );
				}
				
				// A skeleton or stray minion takes 40% less while any skeleton or stray minion
				// whose card name contains "Skeleton King" is within 20 blocks; the first match
				// ends the search.
				if((event.getEntity().getType().equals(EntityType.SKELETON) || event.getEntity().getType().equals(EntityType.STRAY)) && minion.getEntity() != null){
					for(Entity entity : minion.getEntity().getNearbyEntities(20, 20, 20)){
						if(!entity.getType().equals(EntityType.SKELETON) && !entity.getType().equals(EntityType.STRAY))continue;
						MHMinion nearbyMH = MHMinion.getMHMinion(entity);
						if(nearbyMH != null && nearbyMH.getCard().getName().contains("Skeleton King")){
							event.setDamage(event.getDamage() - event.getDamage() * 0.4);
							break;
						}
					}
				}
				
				// Arrows shot by another minion are cancelled, so minions do not hurt each other
				// at range; a shooter and arrow both holding Ranged-Damage metadata replace the
				// damage outright with the arrow's value.
				if(event.getDamager().getType().equals(EntityType.ARROW)){
					Projectile proj = (Projectile) event.getDamager();
					if(proj.getShooter() instanceof LivingEntity){
						Entity entity = (Entity) proj.getShooter();
						if(MHMinion.isMHMinion(entity))event.setCancelled(true);	
						
						if(entity.hasMetadata("Ranged-Damage") && proj.hasMetadata("Ranged-Damage")){
							double damage = proj.getMetadata("Ranged-Damage").get(0).asDouble();
							event.setDamage(damage);
						}
					}
				}
			}
		}
		// Attacker bonuses are skipped once the hit is cancelled; with Brutality count 2, 10
		// damage becomes 10 + 10 = 20, applied after any netherrack 50% boost.
		if(!event.isCancelled()){
			if(MHMinion.isMHMinion(event.getDamager())){
				MHMinion minion = MHMinion.getMHMinion(event.getDamager());
				if(minion != null){
					
					if(event.getDamager().getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK)){
						event.setDamage(event.getDamage() + event.getDamage() * (0.5));
					}
					int brutalityCount = minion.getSummoner().getActiveSpellCount("Brutality");
					if(brutalityCount > 0){
						event.setDamage( event.getDamage() + event.getDamage() * (brutalityCount * 0.5) );
					}

					if(event.getDamager().getType().toString().contains("SPIDER")){
						if(minion.getSummoner().getActiveSpell("Orb Weavers") != null){
							// Each active Orb Weavers spell adds 8 to the chance, so two spells
							// give a roll from 0 to 99 below 16; the victim's block turns to
							// cobweb and is recorded for reset first.
							int chance = minion.getSummoner().getActiveSpellCount("Orb Weavers") * 8; //8%
							if(TUMaths.rollRange(0, 99) < chance){
								minion.getSummoner().getTeam().getTeamsMinionMap().addResetBlock(event.getEntity().getLocation().getBlock().getLocation(), "Web");
								event.getEntity().getLocation().getBlock().setType(Material.COBWEB);
							}
						}
						if(minion.getCard().getName().equals("Tarantula")){
							LivingEntity lent = (LivingEntity) event.getEntity();
							lent.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 4 * 20, 0));
						}
						if(minion.hasBuff("Venom")){
							LivingEntity lent = (LivingEntity) event.getEntity();
							lent.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 4 * 20, 0));	
						}	
						
						if(minion.hasBuff("Blizzard") && TUMaths.rollRange(0, 100) <= 30){
							LivingEntity lent = (LivingEntity) event.getEntity();
							lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 4 * 20, 0));	
						}
						
						// Black Widow ignores every earlier change and deals twice the target's
						// current health.
						if(minion.getCard().getName().equals("Black Widow")){
							LivingEntity lent = (LivingEntity) event.getEntity();
							event.setDamage(lent.getHealth() * 2);
						}
					}
				}
			}
			
			// A skeleton or stray victim takes 50% more when the attacking minion has a skeleton
			// or stray "Skeleton King" minion within 20 blocks of the attacker, not of the victim.
			if(event.getEntity().getType().equals(EntityType.SKELETON) || event.getEntity().getType().equals(EntityType.STRAY)){
				MHMinion minion = MHMinion.getMHMinion(event.getDamager());
				if(minion != null){
					if(minion.getEntity() != null){
						for(Entity entity : minion.getEntity().getNearbyEntities(20, 20, 20)){
							if(!entity.getType().equals(EntityType.SKELETON) && !entity.getType().equals(EntityType.STRAY))continue;
							MHMinion nearbyMH = MHMinion.getMHMinion(entity);
							if(nearbyMH != null && nearbyMH.getCard().getName().contains("Skeleton King")){
								event.setDamage(event.getDamage() + event.getDamage() * 0.5);
								break;
							}
						}
					}
				}
			}	
		}
	}
	
	/**
	 * Public and static, so entries are shared by every caller and last until some code removes
	 * them.
	 */
	public static HashMap<MHGame, ArrayList<Location>> corpseClimbLocation = new HashMap<MHGame, ArrayList<Location>>();



}
