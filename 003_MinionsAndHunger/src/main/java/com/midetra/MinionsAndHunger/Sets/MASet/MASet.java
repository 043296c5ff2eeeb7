/*
 * Registers one card set and runs the shared rules its cards depend on: merchant trades, corrupted
 * players, paid allied units and the AI that drives those allies. createSet instantiates every
 * card class of the set and then completes registration through MHAPI; the public static helpers
 * (addMerch, addBlockHP, cleanupTrader, enableAllyAI, enableAllyRespawn, addTeamColor) are not
 * called inside this class. The event handlers react to Bukkit and MH game events by reading and
 * writing entity metadata tags such as Ally, Merc, Faith, Stationary, Follow, Ranged-Damage,
 * Treason and MissedPayment, which the helpers also set or check. The static corruptedPlayers map
 * is shared state: a player's key there makes them untargetable and holds up their heat and food
 * until they win or lose.
 */
package com.midetra.MinionsAndHunger.Sets.MASet;

import com.midetra.MinionsAndHunger.Events.MHGameSecondEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseGameEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHPlayCardEvent;
import com.midetra.MinionsAndHunger.Events.MHRoundStartEvent;
import com.midetra.MinionsAndHunger.Events.MHWinGameEvent;
import com.midetra.MinionsAndHunger.MHAPI;
import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHCollectionHandler;
import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHMap;
import com.midetra.MinionsAndHunger.MHMinion;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.MHTeam;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.AncientProtector;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.Dogmeat;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.FallenCrusader;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.FallenKing;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.GoldCompany;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.Mason;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.MercenaryRanger;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.Miner;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.NoviceMercenary;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.Peon;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.ResurrectedArcher;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.ResurrectedGuard;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.Securitron;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.Shepherd;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.VeterenMercenary;
import com.midetra.MinionsAndHunger.Sets.MASet.Allies.WitchDoctor;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Alchemist;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.ArmsDealer;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.DealerDanTrader;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.EnchantingElise;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Fletcher;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.HoodedFigure;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.MercenaryLeader;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.Missionary;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.RoamingMason;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.RoamingMerchant;
import com.midetra.MinionsAndHunger.Sets.MASet.Merchants.TradingGuildLeader;
import com.midetra.MinionsAndHunger.Sets.MASet.Minions.HolySkirmisher;
import com.midetra.MinionsAndHunger.Sets.MASet.Minions.Inquisitor;
import com.midetra.MinionsAndHunger.Sets.MASet.Spells.Atonement;
import com.midetra.MinionsAndHunger.Sets.MASet.Spells.BlackGold;
import com.midetra.MinionsAndHunger.Sets.MASet.Spells.Cleanse;
import com.midetra.MinionsAndHunger.Sets.MASet.Spells.Crumbs;
import com.midetra.MinionsAndHunger.Sets.MASet.Spells.MerchantSignal;
import com.midetra.MinionsAndHunger.Sets.MASet.Spells.RedstoneMarketplace;
import com.midetra.MinionsAndHunger.Sets.MASet.Spells.SharedPain;
import com.midetra.MinionsAndHunger.Sets.MASet.Spells.Sheep;
import com.midetra.MinionsAndHunger.Sets.MASet.Spells.TotalCorruption;
import com.midetra.MinionsAndHunger.Sets.MASet.Spells.Treason;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.AllyArmor;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.AllyWeapons;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.CorruptiveVial;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.EmeraldVeins;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.GoldVeins;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.StrangeRedBook;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.TheHolyBook;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.TradeRoute;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.TradeWagon;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.level.pathfinder.PathEntity;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_19_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Listens for both Bukkit events and the game's own MH events; the handlers are instance methods,
 * while the card helpers are static and need no instance.
 */
public class MASet implements Listener
{
	/**
	 * Instantiates each card of the set in turn; MHAPI.registerCardEffects runs last, only after
	 * every constructor above has run.
	 */
	public static void createSet() 
	{	
		new RoamingMerchant();
		new ArmsDealer();
		new DealerDanTrader();
		new Fletcher();
		new Alchemist();
		new RoamingMason();
		new EnchantingElise();
		new HoodedFigure();
		new Missionary();
		new MercenaryLeader();
		new TradingGuildLeader();
		new FallenCrusader();
		new FallenKing();
		new WitchDoctor();
		
		new RedstoneMarketplace();
		new Atonement();
		new Cleanse();
		new Crumbs();
		new MerchantSignal();
		new BlackGold();
		new Treason();
		new Sheep();
		
		new GoldVeins();
		new EmeraldVeins();
		new StrangeRedBook();
		new CorruptiveVial();
		new TotalCorruption();
		new TheHolyBook();
		new AllyArmor();
		new AllyWeapons();
		new TradeRoute();
		new TradeWagon();
			
		new Inquisitor();
		new HolySkirmisher();
		new Peon();
		new ResurrectedGuard();
		new ResurrectedArcher();
		new AncientProtector();
		new Dogmeat();
		new Securitron();
		new Shepherd();
		new Miner();
		new Mason();
		new NoviceMercenary();
		new MercenaryRanger();
		new VeterenMercenary();
		new GoldCompany();
		
		//finish registering the set's cards
		MHAPI.registerCardEffects();
	}	
	
	/**
	 * Builds one trade: stack is the result, the maximum number of uses is TUMaths.rollRange(min,
	 * max), and the single ingredient is priceAmount items of priceType. The recipe is appended to
	 * the list the caller passes in.
	 */
	public static void addMerch(ItemStack stack, int min, int max, ArrayList<MerchantRecipe> recipes, Material priceType, int priceAmount)
	{
		MerchantRecipe merch = new MerchantRecipe(stack, TUMaths.rollRange(min, max));
		merch.addIngredient(new ItemStack(priceType, priceAmount));
		recipes.add(merch);
	}
	
	/**
	 * Removes a merchant entity after 120*20 ticks, which is 120 seconds at the server's 20 ticks
	 * per second. game and map are read when this method is called, not when the delayed task
	 * runs.
	 */
	public static void cleanupTrader(MHPlayer mPlayer, LivingEntity lent)
	{
		MHGame game = mPlayer.getGame();
		MHMap map = mPlayer.getTeam().getTeamsBuildMap();
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), 
				new Runnable()
				{
					@Override
					public void run() 
					{
						// The notice only needs game and lent to be present; the removal below
						// depends only on the build map.
						if(game != null && lent != null)
						{
							mPlayer.sendMessage("A merchant left the map.");
						}
						if(map != null)
						{
							// Drops the mob from the map's tracked mob list before removing the
							// entity from the world.
							map.removeMapMob(lent);
							lent.remove();
						}
					}	
				}, 120*20);
	}
	
	/**
	 * Appends a Block HP lore line, taken from MHMap.getTypeHP, to every recipe whose result is a
	 * block; recipes with non-block results are left untouched. The loop walks a copy of the list.
	 */
	public static void addBlockHP(ArrayList<MerchantRecipe> recipes)
	{
		for(MerchantRecipe recipe : new ArrayList<MerchantRecipe>(recipes))
		{
			if(recipe.getResult().getType().isBlock())
			{
				TUItems.addLore(recipe.getResult(), ChatColor.DARK_AQUA + "Block HP: "  + ChatColor.WHITE + MHMap.getTypeHP(recipe.getResult().getType()));
			}
		}
	}
	
	/**
	 * Players whose key is present count as corrupted: minions drop them as targets, targeting
	 * events on them are cancelled and their heat and food are held up. The Integer values are
	 * never read in this class, and entries are removed when the player wins or loses.
	 */
	public static HashMap<MHPlayer, Integer> corruptedPlayers = new HashMap<MHPlayer, Integer>();
	
	@EventHandler
	public void onPlayCard(MHPlayCardEvent event)
	{
		//if the card has the merchant effect
		if(event.getCard().hasEffect("Merchant"))
		{
			// Every card carrying the Merchant effect triggers TradeRoute.GiveMana for the player
			// who played it.
			TradeRoute.GiveMana(event.getPlayer());
		}
	}
	
	@EventHandler
	public void onSecond(MHGameSecondEvent event)
	{
		// Periodic tasks keyed on the round timer. A timer of 72 is a multiple of both 8 and 9, so
		// insanityTick runs twice in that second. A timer of 360 is a multiple of 8, 9, 20 and 45,
		// so all four blocks run.
		if(TUMaths.isMultipleOf(event.getGame().getRoundTimer(), 20))
		{
			HoodedFigure.tickBooks(event.getGame());
		}
		
		if(TUMaths.isMultipleOf(event.getGame().getRoundTimer(), 45))
		{
			TotalCorruption.totalCorruptionTick(event.getGame());
		}
		
		if(TUMaths.isMultipleOf(event.getGame().getRoundTimer(), 8))
		{
			TotalCorruption.insanityTick(event.getGame());
			Missionary.tickBooks(event.getGame());
		}
		
		if(TUMaths.isMultipleOf(event.getGame().getRoundTimer(), 9))
		{
			TotalCorruption.insanityTick(event.getGame());
		}
		
		//make sure targets are valid
		//minions drop corrupted players as targets
		if(corruptedPlayers.keySet().size() > 0)
		{
			// Only minions in this event's game are checked here; any monster currently targeting
			// a player found in corruptedPlayers has its target cleared.
			for(MHTeam team : event.getGame().getTeams())
			{
				for(MHPlayer mPlayer : team.getTeam())
				{
					for(MHMinion minion : mPlayer.getMinions())
					{
						if(minion.getEntity() != null)
						{
							if(minion.getEntity() instanceof Monster)
							{
								Monster monst = (Monster) minion.getEntity();
								
								if(monst.getTarget() != null && monst.getTarget().getType().equals(EntityType.PLAYER))
								{
									Player player = (Player) monst.getTarget();
									// Maps the Bukkit player to its MHPlayer so the
									// corruptedPlayers key lookup can match.
									MHPlayer cPlayer = MHCollectionHandler.getMHPlayer(player);
								
									//if the corrupted player is not a valid target, remove target
									if(corruptedPlayers.containsKey(cPlayer))
									{
										monst.setTarget(null);
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Gives each minion its own delay. With three minions in total, the tasks run 1, 2 and 3
		// ticks later. The count starts again from zero on every second event.
		int count = 0;
		
		//run for all minions in all games, staggered by one tick each
		for(MHGame game : new ArrayList<MHGame>(MHAPI.getAllGames()))
		{
			for(MHTeam team : game.getTeams())
			{
				
				for(MHPlayer mHPlayer : team.getTeam())
				{
					for(MHMinion minion : mHPlayer.getMinions())
					{
						count++;
		
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), 
								new Runnable()
								{
									@Override
									public void run()
									{
										//take nearby target
										if(minion.getEntity() != null)
										{
											// Looks at entities within 4 blocks of the minion on
											// each axis and turns the minion toward those tagged
											// Ally.
											for(Entity entity : minion.getEntity().getNearbyEntities(4, 4, 4))
											{
												if(entity.hasMetadata("Ally"))
												{
													if(minion.getEntity() instanceof Monster)
													{
														Monster monster = (Monster) minion.getEntity();
														
														// The monster switches only when it has no target,
														// or when its target is a player whose squared
														// distance is above 10 (about 3.16 blocks). Once it
														// targets a non-player ally, later allies in the
														// same scan don't replace that target.
														boolean target = false;
														
														if(monster.getTarget() == null)
														{
															target = true;
														}
														else if(monster.getTarget().getType().equals(EntityType.PLAYER) && monster.getTarget().getLocation().distanceSquared(monster.getLocation()) > 10)
														{
															target = true;
														}
														
														if(target)
														{
															monster.setTarget((LivingEntity)entity);
														}
													}
												}
											}
										}
									}
								}, 0+count);
					}
				}
			}
		} 
	}
	
	@EventHandler
	public void onTarget(EntityTargetLivingEntityEvent event)
	{
		// Three cases are cancelled: any entity targeting a corrupted player; an Ally targeting a
		// player who maps to an MHPlayer; and an Ally targeting a Merchant or another Ally.
		// Players with no MHPlayer skip the first two checks.
		if(event.getEntity() instanceof LivingEntity)
		{
			if(event.getTarget() != null)
			{
				if(event.getTarget().getType().equals(EntityType.PLAYER))
				{
					Player player = (Player) event.getTarget();
					MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(player);
					
					if(mhPlayer != null)
					{
						//cancel targeting if target is corrupted player
						if(corruptedPlayers.containsKey(mhPlayer))
						{
							event.setCancelled(true);
						}
						
						LivingEntity lent = (LivingEntity) event.getEntity();
						
						if(lent.hasMetadata("Ally"))
						{
							event.setCancelled(true);
						}
					}
				}
				
				//allies never target merchants or other allies
				if(event.getEntity().hasMetadata("Ally"))
				{
					if(event.getTarget().hasMetadata("Merchant") || event.getTarget().hasMetadata("Ally"))
					{
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onEnd(MHWinGameEvent event)
	{
		// Winning and losing both clear the player's entry, so the static map does not keep it
		// after the game.
		corruptedPlayers.remove(event.getPlayer());
	}
	
	@EventHandler
	public void onEnd2(MHLoseGameEvent event)
	{
		corruptedPlayers.remove(event.getPlayer());
	}
	
	//corrupted players keep their heat and hunger
	@EventHandler
	public void onHeat(MHLoseHeatEvent event)
	{
		// setNewHeat(100) replaces the event's computed heat. Food is raised to 15 only when it is
		// below that, so a food level of 18 is left as it is.
		if(corruptedPlayers.containsKey(event.getPlayer()))
		{
			//no heat loss
			event.setNewHeat(100);
			
			//never let hunger bar deplete if corrupted
			if(event.getPlayer().getPlayer().getFoodLevel() < 15)
			{
				event.getPlayer().getPlayer().setFoodLevel(15);
			}
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent event)
	{
		// Only players in a game who hold an item named The Holy Book in the off hand can block
		// damage.
		if(event.getEntityType().equals(EntityType.PLAYER))
		{
			Player player = (Player) event.getEntity();
			
			MHPlayer mPlayer = MHAPI.getMHPlayer(player);
			
			if(mPlayer.inGame())
			{
				//cancel damage (if holy book is in the offhand)
				if(TUItems.hasName(mPlayer.getPlayer().getInventory().getItemInOffHand(), "The Holy Book", false, false))
				{
					// Faith is read from the off-hand book itself through Missionary.getFaith; a
					// book with faith 0 never blocks.
					int faith = Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand());
					
					if(faith > 0)
					{
						// The block chance equals the book's faith, capped at 33: faith 12 gives
						// 12, and faith 50 gives 33. The roll from TUMaths.rollRange(0, 100)
						// blocks the damage when it is at or below the chance.
						int blockChance = faith;
						
						if(blockChance > 33)
						{
							blockChance = 33;
						}
						
						//chance to block the damage, costs one faith
						if(TUMaths.rollRange(0, 100) <= blockChance)
						{
							event.setCancelled(true);
							player.playSound(player.getLocation(), Sound.ENCHANT_THORNS_HIT, 1, 1);
							// Each block spends one faith from the same off-hand book. A book at
							// faith 1 can therefore block once more before the faith > 0 check
							// stops it.
							Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -1);
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event)
	{
		// Delegates in a fixed order, each call receiving the same event: ally armor first, then
		// ally weapons, then shared pain.
		AllyArmor.ReduceDamage(event);
		AllyWeapons.IncreaseDamage(event);
		SharedPain.sharePain(event);
	}
	
	//Mercenary payday
	@EventHandler
	public void onRound(MHRoundStartEvent event)
	{
		// Every round start charges each mercenary ally on the build map to its summoner. A unit
		// that can't be paid is removed.
		for(MHTeam team : event.getGame().getTeams())
		{
			// Each non-boss player pays for Merc allies whose Summoner metadata is that same
			// player, compared by reference. An untagged Merc ally is checked against every
			// non-boss team member in turn.
			for(MHPlayer mPlayer : team.getTeam())
			{
				//bosses don't pay
				if(!mPlayer.isBoss())
				{
					// Walks the mobs on the team's build map, so each player's loop sees the
					// allies of the whole team.
					for(Entity entity : mPlayer.getTeam().getTeamsBuildMap().getMapMobs())
					{
						if(entity.hasMetadata("Ally"))
						{
							if(entity.hasMetadata("Merc") && (!entity.hasMetadata("Summoner") || entity.getMetadata("Summoner").get(0).value() == mPlayer))
							{
								boolean leave = false;
								
								//paid in gold
								if(!entity.hasMetadata("Faith"))
								{
									// A Merc unit paid in gold costs three gold ingots, taken from
									// the summoner's inventory.
									int price = 1;
									
									if(entity.hasMetadata("Merc"))
									{
										price = 3;
									}
									
									//if player can afford to pay
									if(TUMaths.hasStackAmount(mPlayer.getPlayer().getInventory(), new ItemStack(Material.GOLD_INGOT), price))
									{
										TUMaths.removeStackAmount(mPlayer.getPlayer().getInventory(), new ItemStack(Material.GOLD_INGOT), price);
									}
									else
									{
										mPlayer.sendMessage("A mercanery has left since you didnt have any gold ingots in your inventory.");
										//Mercenary Leaves
										leave = true;
									}
								}
								else //Religous unit
								{
									// Units tagged Faith cost five faith from the book in the
									// summoner's off hand. With faith 7 the payment leaves 2; with
									// faith 4 the unit leaves.
									int faith = Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand());
									
									if(faith >= 5)
									{
										Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -5);
									}
									else
									{
										mPlayer.sendMessage("A Peon has left since you didnt have enough faith.");
										//Religous unit leaves
										leave = true;
									}
								}
								
								//if leaving
								if(leave)
								{
									// MissedPayment is set on the removed entity so that the
									// enableAllyRespawn timer cancels instead of bringing the unit
									// back. The entity is also dropped from the build map's mob
									// list.
									entity.remove();
									entity.setMetadata("MissedPayment", new FixedMetadataValue(MHMain.getPlugin(), "MissedPayment"));
									mPlayer.getTeam().getTeamsBuildMap().removeMapMob(entity);
								}
							}
						}
					}	
				}
			}	
		}	
	}
	
	@EventHandler
	public void onInteract(PlayerInteractAtEntityEvent event)
	{
		// PlayerInteractAtEntityEvent can fire once for each hand, so filtering to the main hand
		// makes one click toggle Follow only once.
		if(event.getHand().equals(EquipmentSlot.HAND))
		{
			if(event.getRightClicked().hasMetadata("Ally"))
			{
				// Only allies tagged Stationary can be told to follow; enableAllyAI reads the
				// Follow tag on every run.
				if(event.getRightClicked().hasMetadata("Stationary"))
				{
					MHPlayer mPlayer = MHAPI.getMHPlayer(event.getPlayer());
								
					//start following the player
					if(!event.getRightClicked().hasMetadata("Follow"))
					{
						event.getRightClicked().setMetadata("Follow", new FixedMetadataValue(MHMain.getPlugin(), "Follow"));
						mPlayer.sendMessage("Ally is now following you, right click to have them stop.");
					}
					//stop following
					else
					{
						event.getRightClicked().removeMetadata("Follow", MHMain.getPlugin());
						mPlayer.sendMessage("Ally is no longer following you.");
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onShoot(EntityShootBowEvent event)
	{
		// Copies the shooter's Ranged-Damage value, which enableAllyAI sets for stationary allies,
		// onto the projectile so the value travels with the shot.
		if(event.getEntity().hasMetadata("Ally"))
		{
			//only stationary units get this metadata
			if(event.getEntity().hasMetadata("Ranged-Damage"))
			{
				//pass the shooter's damage on to the projectile
				event.getProjectile().setMetadata("Ranged-Damage", new FixedMetadataValue(MHMain.getPlugin(), event.getEntity().getMetadata("Ranged-Damage").get(0).value()));
			}
		}
	}
	
	//followSummoner constantly approaches summoner
	public static void enableAllyAI(LivingEntity pather, MHPlayer summoner, boolean followSummoner, double attackDamage, boolean stationary, boolean ranged)
	{
		// Tags the ally with its summoner; the payday check reads this tag and compares it by
		// reference. Stationary allies also get a Ranged-Damage tag holding attackDamage, which
		// onShoot passes on to their projectiles.
		pather.setMetadata("Summoner", new FixedMetadataValue(MHMain.getPlugin(), summoner));
		if(stationary)
		{
			pather.setMetadata("Stationary", new FixedMetadataValue(MHMain.getPlugin(), "Stationary"));
			pather.setMetadata("Ranged-Damage", new FixedMetadataValue(MHMain.getPlugin(), attackDamage));
		}
		
		// The task runs every 10 ticks after an initial 10-tick delay. Each run picks or keeps an
		// attack target, then attacks or paths toward it. With no target, the ally follows,
		// returns to spawn or walks back to the build area. Last, it manages slowness for
		// stationary ranged units.
		new BukkitRunnable()
		{
			// attackTarget persists between runs, so a target is kept until it dies, goes out of
			// range or is replaced through Treason.
			LivingEntity attackTarget = null;
			int ticks = 0;
			// spawn is captured by the instance initializer when enableAllyAI is called; it is the
			// point stationary allies walk back to.
			Location spawn;					
							
			{spawn = pather.getLocation();}
			
			public void run()
			{
				ticks++;
				
				boolean stillValid = true;
				
				// Validity is checked first, so a dead ally, or one whose summoner is no longer in
				// a game, takes no action and the task cancels.
				if(pather.isDead())
				{
					stillValid = false;
				}
				else if(!summoner.inGame())
				{
					stillValid = false;
				}
				
				if(stillValid)
				{									
					// A Treason tag makes the summoner's own player the target on every run,
					// overriding whatever was chosen before.
					if(pather.hasMetadata("Treason") && summoner.getPlayer() != null)
					{
						attackTarget = summoner.getPlayer();
					}
					
					// An attackDamage of 0 marks a non-combat ally, which skips both attacking and
					// the target scan below.
					if(attackTarget != null && attackDamage != 0)
					{
						//drop dead targets and targets out of ranged reach
						if(attackTarget.isDead() || attackTarget.getHealth() <= 0 || (ranged && TUMaths.getManhattanDistance(attackTarget.getLocation(), pather.getLocation()) > 20))
						{
							attackTarget = null;
						}
						else
						{
							// Melee attacks need a squared distance under 3, about 1.73 blocks.
							// Ranged units attack at any distance inside the Manhattan limit of
							// 20.
							double targetDistance = attackTarget.getLocation().distanceSquared(pather.getLocation());
							
							if(targetDistance < 3 || ranged)
							{
								//0.5 second delay on attacks
								if(TUMaths.isMultipleOf(ticks, 2))
								{
									//if melee unit
									if(!ranged)
									{
										// Melee damage is dealt directly here, with the ally
										// passed as the damager.
										attackTarget.damage(attackDamage, pather);	
									}
									
									else
									{
										//turrets/Ranged units
										Monster monst = (Monster) pather;
										
										//make sure it keeps targeting
										if(monst.getTarget() != attackTarget)
										{
											monst.setTarget(attackTarget);
										}
										
										//lose target if too far
										if(TUMaths.getManhattanDistance(attackTarget.getLocation(), pather.getLocation()) > 20)
										{
											attackTarget = null;
											monst.setTarget(null);
										}
									}
									
									// attackTarget can only be null at this point when the ranged
									// distance check just above has dropped it.
									if(attackTarget != null)
									{
										//make hostile mobs target them
										if(attackTarget instanceof Monster)
										{
											Monster monst = (Monster) attackTarget;
											
											//make sure it keeps targeting
											if(monst.getTarget() != pather)
											{
												monst.setTarget(pather);
											}
										}
									
										//pull nearby mobs
										List<Entity> entities = pather.getNearbyEntities(4, 4, 4);
										// Shuffling randomises the order. The loop stops at the
										// first roll of rollRange(0, 4) that is below 4, so each
										// pull needs a roll of 4.
										Collections.shuffle(entities);
										
										for(Entity entity : entities)
										{
											if(TUMaths.rollRange(0, 4) < 4)
											{
												break;
											}
											
											if(entity instanceof Monster)
											{
												Monster monst = (Monster) entity;
												
												//if mob does not already target the allied ai mob
												if(monst.getTarget() != pather)
												{
													// Mobs tagged Ally are never pulled. Other mobs with
													// no target are pulled. Mobs that already have a
													// target switch only when that target's squared
													// distance is above 10; the player and non-player
													// branches apply the same test.
													if(monst.getTarget() != null)
													{
														//only non-allies switch to a far-away current target's replacement
														if(!monst.hasMetadata("Ally"))
														{
															if(monst.getTarget().getType().equals(EntityType.PLAYER))
															{
																//not a valid target
																if(monst.getTarget().getLocation().distanceSquared(monst.getLocation()) > 10)
																{
																	monst.setTarget(pather);
																}
															}
															else if(monst.getTarget().getLocation().distanceSquared(monst.getLocation()) > 10)
															{
																monst.setTarget(pather);
															}
														}
													}
													else
													{
														if(!monst.hasMetadata("Ally"))
														{
															monst.setTarget(pather);
														}
													}
												}
											}
										}
									}
								}
							}
							else //pathing
							{
								//make melee units path to enemies
								pathToTarget(pather, attackTarget.getLocation(), 1.3);
							}
						}
					}
					
					//target logic
					if(attackDamage != 0)
					{
						//non combat units dont fight
						if(attackTarget == null)
						{
							// The scan box spans 10 blocks on each axis, or 20 for ranged units.
							double scanRange = 10;
							
							if(ranged)
							{
								scanRange = 20;
							}
							
							//new target!
							List<Entity> entities = pather.getNearbyEntities(scanRange, scanRange, scanRange);
							
							//check harder to find enemies
							Collections.reverse(entities);
							
							// The first entity in the reversed list that is an MHMinion, or a
							// living entity tagged Corruption Beast, becomes the target; all other
							// entities are ignored.
							for(Entity entity : entities)
							{
								//constant target
								if(MHMinion.isMHMinion(entity))
								{
									attackTarget = (LivingEntity) entity;
									
									break;
								}
								else if(entity instanceof LivingEntity)
								{
									LivingEntity lent = (LivingEntity) entity;
									
									if(lent.hasMetadata("Corruption Beast"))
									{
										attackTarget = (LivingEntity) entity;
										
										break;
									}
								}
							}
						}
					}
					
					// Idle movement runs only when there is no target. Followers path to the
					// summoner when their squared distance is above 10 and stop otherwise.
					// Stationary units return to spawn. All others walk to a random build location
					// whenever they are outside the team's build area.
					if(attackTarget == null)
					{
						//pathtarget follow summoner
						if(followSummoner || pather.hasMetadata("Follow"))
						{
							//update spawn
							if(pather.hasMetadata("Follow"))
							{
								// While following, spawn moves with the ally, so after Follow is
								// removed a stationary ally holds its new position instead of
								// walking back.
								spawn = pather.getLocation();
							}
							
							if(summoner.getPlayer().getLocation().distanceSquared(pather.getLocation()) > 10)
							{
								pathToTarget(pather, summoner.getPlayer().getLocation(), 1.1);
							}
							else
							{
								stopPathing(pather);
							}
						}
						else if(stationary) //stationary target spawn if too far
						{
							if (spawn.distanceSquared(pather.getLocation()) > 10)
							{
								pathToTarget(pather, spawn, 1.1);
							}
						}
						//normal pathtarget
						else
						{
							if(!summoner.getTeam().getTeamsBuildMap().inBuildArea(pather.getLocation()))
							{
								pathToTarget(pather, summoner.getTeam().getTeamsBuildMap().getRandomBuildLocation(), 1);
							}
						}
					}
					
					// Stationary ranged allies near spawn get Slowness with amplifier 10 for 100
					// ticks, renewed on every 10-tick run. Far from spawn with no target, the
					// slowness is removed so they can walk back; with a target it is left
					// unchanged. Following allies and followSummoner allies have slowness removed
					// instead.
					if(stationary && ranged)
					{
						//slow the unit in place unless it is following
						if(!pather.hasMetadata("Follow"))
						{
							//if stationary and following
							if(followSummoner)
							{
								pather.removePotionEffect(PotionEffectType.SLOW);
							}
							else if(spawn.distanceSquared(pather.getLocation()) > 10)
							{
								if(attackTarget == null)
								{
									pather.removePotionEffect(PotionEffectType.SLOW);
								}
							}
							else
							{
								pather.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 10, false, false));
							}
						}
						else
						{
							pather.removePotionEffect(PotionEffectType.SLOW);
						}
					}	
				}
				else
				{
					// Cancelling ends this ally's AI for good; any later behaviour needs a new
					// enableAllyAI call.
					cancel();
				}
			}		
		}.runTaskTimer(MHMain.getPlugin(), 10, 10);
	}
	
	/**
	 * Acts only on entities whose handle is an EntityInsentient; all others are left alone. The
	 * first a call yields a PathEntity for the target's coordinates, and only a non-null path is
	 * passed to the second a call with the given speed.
	 */
	private static void pathToTarget(LivingEntity lent, Location target, double speed)
	{
		if(((CraftEntity) lent).getHandle() instanceof EntityInsentient)
		{
			EntityInsentient nmsEntity = (EntityInsentient) ((CraftEntity) lent).getHandle();
			
			PathEntity path = nmsEntity.G().a(target.getX(), target.getY(), target.getZ(), 1);
			
			if(path != null)
			{
				nmsEntity.G().a(path, speed);
			}
		}
	}
	
	/**
	 * Calls n() only when j() returns a non-null path; entities that are not EntityInsentient are
	 * skipped.
	 */
	private static void stopPathing(LivingEntity lent)
	{
		if(((CraftEntity) lent).getHandle() instanceof EntityInsentient)
		{
			EntityInsentient nmsEntity = (EntityInsentient) ((CraftEntity) lent).getHandle();
			
			PathEntity path = nmsEntity.G().j();
			
			if(path != null)
			{
				nmsEntity.G().n();
			}
		}
	}
	
	/**
	 * Polls every 20 ticks while the summoner stays in the same unfinished game. The first dead
	 * run sends the wounded message. After 3*60 = 180 dead runs, about three minutes,
	 * entry.cardEffects is called again and this timer ends. Treason or MissedPayment end it with
	 * no respawn.
	 */
	public static void enableAllyRespawn(LivingEntity lent, MHCardEntry entry, MHCard card, MHPlayer mPlayer)
	{
		// game is fixed at this point; later runs compare it with the player's current game to
		// notice a move to another game.
		MHGame game = mPlayer.getGame();
		new BukkitRunnable()
		{
			int deathTicks = 0;
			
			@Override
			public void run() 
			{
				//stop when player is back in lobby (or spectator), or if game ends
				if(mPlayer.inGame() && game != null && !game.isGameOver())
				{
					//player moved on to another game
					if(!mPlayer.getGame().equals(game))
					{
						cancel();
						return;
					}
					
					//if converted or left unpaid
					if(lent.hasMetadata("Treason") || lent.hasMetadata("MissedPayment"))
					{
						cancel();
						return;
					}
					
					//if dead, this timer is for respawn
					if(lent.isDead())
					{
						String name = entry.getName();
						
						// Gold Company members are announced with a generic name instead of the
						// card's name.
						if(name.equals("Gold Company"))
						{
							name = "A gold company member ";
						}
						// deathTicks counts only the runs spent dead and is never reset, so the
						// wounded message is sent once per timer.
						if(deathTicks == 0)
						{
							mPlayer.sendMessage(name + " has become wounded, they will return soon!");
							mPlayer.getPlayer().playSound(mPlayer.getPlayer(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
						}
						
						deathTicks++;
						
						if(deathTicks >= 3*60)
						{
							entry.cardEffects(mPlayer, card);
							
							mPlayer.sendMessage(name + " has returned to the battlefield!");
							
							cancel();
						}
					}
				}
				else
				{
					// Removes the ally when its summoner is no longer in a game or the game is
					// over.
					cancel();
					
					lent.remove();
				}
			}			
		}.runTaskTimer(MHMain.getPlugin(), 20, 20);
	}
	
	/**
	 * Works on the stack passed in and returns that same object. The meta is cast to
	 * LeatherArmorMeta, so the stack must be leather armor. A team named exactly Blue Team gets
	 * blue; every other team gets red.
	 */
	public static ItemStack addTeamColor(ItemStack stack, MHTeam team)
	{
		ItemStack item = stack;
		
		ItemMeta meta = item.getItemMeta();

		//add team color to leather armor
		LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) meta;
		if(team.getTeamName().equals("Blue Team"))
		{
			leatherArmorMeta.setColor(Color.BLUE);
		}
		else
		{
			leatherArmorMeta.setColor(Color.RED);
		}
		
		// setItemMeta writes the changed color back onto the stack.
		item.setItemMeta(leatherArmorMeta);
		
		//return the team colored item
		return item;
	}
}
