/*
 * Registers the MA card set and serves as its shared Bukkit listener and helper toolbox. createSet
 * instantiates the set's card classes and then calls MHAPI.registerCardEffects, so those
 * constructors run before effects are registered. The static corruptedPlayers map is shared state:
 * the targeting, heat and per-second handlers read it, and win or loss events remove a player from
 * it. Merchant helpers build trade lists and schedule a trader's removal. enableAllyAI and
 * enableAllyRespawn start repeating tasks that drive ally mobs until their summoner leaves the
 * game or they die, with movement done through the mob's server-side handle.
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
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class MASet implements Listener
{
	/**
	 * Each constructor is called only for its side effects, since the created objects are
	 * discarded; registerCardEffects comes last so it runs after all of them.
	 */
	public static void createSet()
	{
		//MERCHANTS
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
		
		
		MHAPI.registerCardEffects();
	}
	
	/**
	 * Builds one trade whose maximum uses come from TUMaths.rollRange(min, max) and whose single
	 * ingredient is priceAmount of priceType, then appends it to recipes; e.g. min 2, max 5,
	 * GOLD_INGOT, 3 gives a trade costing three gold with a rolled use count in the 2 to 5 range.
	 */
	public static void addMerch(ItemStack stack, int min, int max, ArrayList<MerchantRecipe> recipes, Material priceType, int priceAmount)
	{
		MerchantRecipe merch = new MerchantRecipe(stack, TUMaths.rollRange(min, max));
		merch.addIngredient(new ItemStack(priceType, priceAmount));
		recipes.add(merch);
	}
	/**
	 * The game and build map are captured when this is called, not when the task fires, so removal
	 * uses the team's map as it was at scheduling time. The task runs once, 2400 ticks later (two
	 * minutes at 20 ticks per second).
	 */
	public static void cleanupTrader(MHPlayer mPlayer, LivingEntity lent) 
	{
		MHGame game = mPlayer.getGame();
		MHMap map = mPlayer.getTeam().getTeamsBuildMap();
		
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
		{
			@Override
			public void run() 
			{
				
				// The message depends only on the captured game and entity being non-null; when
				// the team had no build map the entity is neither unregistered nor removed.
				if(game != null && lent != null) mPlayer.sendMessage("A merchant left the map.");
				if(map != null)
				{
					map.removeMapMob(lent);
					lent.remove();
				}
				
			}
		}, 2400);
	}
	/**
	 * Iterates over a copy of the list and adds a lore line with MHMap.getTypeHP only to results
	 * whose material is a block; the lore goes onto the ItemStack that getResult returns.
	 */
	public static void addBlockHP(ArrayList<MerchantRecipe> recipes)
	{
		for(MerchantRecipe recipe : new ArrayList<MerchantRecipe>(recipes))
		{
			if(recipe.getResult().getType().isBlock())
			{
				TUItems.addLore(recipe.getResult(), ChatColor.DARK_AQUA+"Block HP: "+ChatColor.WHITE+MHMap.getTypeHP(recipe.getResult().getType()));
			}
		}
	}
	
	/**
	 * Shared across all games; only membership is checked in this class, the Integer values are
	 * never read here. Entries leave through onEnd and onEnd2.
	 */
	public static HashMap<MHPlayer, Integer> corruptedPlayers = new HashMap<MHPlayer, Integer>();
	
	//MERCHANT EVENT
	@EventHandler
	public void onPlayCard(MHPlayCardEvent event)
	{
		// Every played card carrying the Merchant effect triggers TradeRoute.GiveMana for the
		// player who played it.
		if(event.getCard().hasEffect("Merchant"))
		{
			TradeRoute.GiveMana(event.getPlayer());
		}
	}
	
	@EventHandler
	public void onSecond(MHGameSecondEvent event)
	{
		// The round timer drives periodic ticks: multiples of 20 tick books, 45 corruption, 8
		// insanity plus missionary books, and 9 insanity again. A value divisible by both 8 and 9,
		// such as 72, runs insanityTick twice in the same second.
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
		// While anyone is corrupted, every Monster minion whose current target is a corrupted
		// player loses that target. This complements onTarget, which only cancels new targeting.
		if(corruptedPlayers.keySet().size() > 0)
		{
			for(MHTeam team : event.getGame().getTeams())
			{
				for(MHPlayer mPlayer : team.getTeam())
				{
					for(MHMinion minion : mPlayer.getMinions())
					{
						if(minion.getEntity() != null && minion.getEntity() instanceof Monster)
						{
							Monster monst = (Monster) minion.getEntity();
							if(monst.getTarget() != null && monst.getTarget().getType().equals(EntityType.PLAYER))
							{
								MHPlayer cPlayer = MHCollectionHandler.getMHPlayer((Player) monst.getTarget());
								if(corruptedPlayers.containsKey(cPlayer)) monst.setTarget(null);
							}
						}
					}
				}
			}
		}
	}
	@EventHandler
	public void onTarget(EntityTargetLivingEntityEvent event)
	{
		// Two independent cancel rules apply: a player target is refused when corrupted or when
		// the attacker carries Ally metadata, and Ally mobs never target Merchant or Ally mobs.
		if(event.getEntity() instanceof LivingEntity)
		{
			if(event.getTarget() != null)
			{
				
				if(event.getTarget().getType().equals(EntityType.PLAYER))
				{
					MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer((Player) event.getTarget());
					if(mhPlayer != null) 
					{
						if(corruptedPlayers.containsKey(mhPlayer))
						{
							event.setCancelled(true);
						}
						// The Ally check sits inside the mhPlayer null check, so it only covers
						// players that MHCollectionHandler knows.
						LivingEntity lent = (LivingEntity) event.getEntity();
						if(lent.hasMetadata("Ally"))
						{
							event.setCancelled(true);
						}
					}
				}
				
				if(event.getEntity().hasMetadata("Ally") && (event.getTarget().hasMetadata("Merchant") || event.getTarget().hasMetadata("Ally")))
				{
				
					event.setCancelled(true);
					
				}
				
			}
		}
	}
	@EventHandler
	public void onEnd(MHWinGameEvent event)
	{
		// Corruption ends with the game for that player whether it was won (here) or lost
		// (onEnd2).
		corruptedPlayers.remove(event.getPlayer());
	}
	@EventHandler
	public void onEnd2(MHLoseGameEvent event)
	{
		corruptedPlayers.remove(event.getPlayer());
	}
	@EventHandler
	public void onHeat(MHLoseHeatEvent event)
	{
		// Corrupted players get heat forced to 100 and food raised to at least 15; food 9 becomes
		// 15, food 18 stays 18.
		if(corruptedPlayers.containsKey(event.getPlayer()))
		{
			event.setNewHeat(100);
			if(event.getPlayer().getPlayer().getFoodLevel() < 15)
			{
				event.getPlayer().getPlayer().setFoodLevel(15);
			}
		}
	}
	
	//DAMAGE EVENT
	@EventHandler
	public void onDamage(EntityDamageEvent event)
	{
		// A player holding The Holy Book in the off hand may dodge any damage. Faith is capped at
		// 33, so the dodge chance stays near a third even with more faith.
		if(event.getEntityType().equals(EntityType.PLAYER))
		{
			Player player = (Player) event.getEntity();
			MHPlayer mPlayer = MHAPI.getMHPlayer(player);
			if(mPlayer.inGame() && TUItems.hasName(mPlayer.getPlayer().getInventory().getItemInOffHand(), "The Holy Book", false, false))
			{
				int faith = Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand());
				
				if(faith > 0)
				{
					if(faith > 33) faith = 33;
					
					// A roll at or below faith cancels the hit; with faith 10 only rolls up to 10
					// succeed, and each dodge spends one faith point from the book.
					if(TUMaths.rollRange(0, 100) <= faith)
					{
						event.setCancelled(true);
						player.playSound(player.getLocation(), Sound.ENCHANT_THORNS_HIT,1F, 1F);
						Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -1);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event)
	{
		// All three handlers receive the same event in this order, so whatever one changes on it
		// is visible to the next.
		AllyArmor.ReduceDamage(event);
		AllyWeapons.IncreaseDamage(event);
		SharedPain.sharePain(event);
	}
	
	//ROUND SWITCH
	@EventHandler
	public void onRound(MHRoundStartEvent event)
	{
		// At each round start every non-boss player pays upkeep for mercenaries on their team's
		// build map that are Ally and Merc and either have no Summoner or were summoned by that
		// player. An ally without Summoner metadata is charged to each non-boss teammate in turn.
		for(MHTeam team : event.getGame().getTeams())
		{
			for(MHPlayer mPlayer : team.getTeam())
			{
				if(!mPlayer.isBoss())
				{
					for(Entity entity : mPlayer.getTeam().getTeamsBuildMap().getMapMobs())
					{
						if(entity.hasMetadata("Ally") && entity.hasMetadata("Merc") && (!entity.hasMetadata("Summoner") || entity.getMetadata("Summoner").get(0).value() == mPlayer))
						{
							// The outer condition already requires Merc, so the price here is
							// always 3 gold ingots; a player holding 2 loses the mercenary.
							int price = 1;
							if(entity.hasMetadata("Merc"))
							{
								price = 3;
							}
							if(TUMaths.hasStackAmount(mPlayer.getPlayer().getInventory(), new ItemStack(Material.GOLD_INGOT), price))
							{
								TUMaths.removeStackAmount(mPlayer.getPlayer().getInventory(), new ItemStack(Material.GOLD_INGOT), price);
							}else
							{
								mPlayer.sendMessage("A mercanery has left since you didnt have any gold ingots in your inventory.");
								// Removing from both the world and the map's mob list keeps later
								// scans of getMapMobs from seeing it.
								entity.remove();
								mPlayer.getTeam().getTeamsBuildMap().removeMapMob(entity);
							}
						}
					}
				}
			}
		}
	}
	
	//MOB FOLLOW
	@EventHandler
	public void onInteract(PlayerInteractAtEntityEvent event)
	{
		// Only main-hand interactions count, because the event fires once per hand. Right-clicking
		// a stationary ally toggles the Follow flag that enableAllyAI reads.
		if(event.getHand().equals(EquipmentSlot.HAND))
		{
			if(event.getRightClicked().hasMetadata("Ally") && event.getRightClicked().hasMetadata("Stationary"))
			{
				MHPlayer mPlayer = MHAPI.getMHPlayer(event.getPlayer());
				if(!event.getRightClicked().hasMetadata("Follow"))
				{
					event.getRightClicked().setMetadata("Follow", new FixedMetadataValue(MHMain.getPlugin(), "Follow"));
					mPlayer.sendMessage("Ally is now following you, right click to have them stop.");
				}else
				{
					event.getRightClicked().removeMetadata("Follow", MHMain.getPlugin());
					mPlayer.sendMessage("Ally is no longer following you.");
				}
			}
		}
		
	}
	
	/**
	 * Tags the mob with its summoner, and with Stationary when asked, then runs a task every 10
	 * ticks until the mob dies or the summoner leaves the game. Each run may retarget on Treason,
	 * attack or approach the current target, scan for a new target, and, with none, return to
	 * spawn, the build area or the player.
	 */
	public static void enableAllyAI(LivingEntity pather, MHPlayer summoner, boolean followSummoner, double attackDamage, boolean stationary, boolean ranged)
	{
		pather.setMetadata("Summoner", new FixedMetadataValue(MHMain.getPlugin(), summoner));
		if(stationary)
		{
			pather.setMetadata("Stationary", new FixedMetadataValue(MHMain.getPlugin(), "Stationary"));
		}
		
		new BukkitRunnable()
		{
			// This state persists between runs: the current target, a run counter, and the anchor
			// a stationary ally returns to, taken when the task is created.
			LivingEntity attackTarget = null;
			int ticks = 0;
			Location spawn = pather.getLocation();
			public void run()
			{
				ticks += 1;
				boolean stillValid = true;
				
				if(pather.isDead() || !summoner.inGame())
				{
					stillValid = false;
				}
				
				if(stillValid)
				{
					// A Treason-tagged ally retargets its own summoner on every run.
					if(pather.hasMetadata("Treason") && summoner.getPlayer() != null)
					{
						attackTarget = summoner.getPlayer();
					}
					
					if(attackTarget != null && attackDamage != 0)
					{
						if(!attackTarget.isDead() && !(attackTarget.getHealth() <= 0))
						{
							// For melee a squared distance under 3 means within about 1.7 blocks;
							// ranged allies skip this range check.
							double targetDistance = attackTarget.getLocation().distanceSquared(pather.getLocation());
							if(targetDistance < 3 || ranged)
							{
								// Acting on every second run means one action per 20 ticks, i.e.
								// once a second.
								if(TUMaths.isMultipleOf(ticks, 2))
								{
									if(!ranged)
									{
										attackTarget.damage(attackDamage, pather);
									}else
									{
										// Ranged allies must be Monsters; they attack through
										// setTarget, and a squared distance over 20 (about 4.5
										// blocks) clears the target until the scan below picks one
										// again.
										Monster monst = (Monster) pather;
										if(monst.getTarget() != attackTarget)
										{
											monst.setTarget(attackTarget);
										}
										
										if(targetDistance > 20)
										{
											attackTarget = null;
										}
									}
									
									if(attackTarget != null)
									{
										// A Monster target is made to fight back against the ally.
										if(attackTarget instanceof Monster)
										{
											Monster monst = (Monster) attackTarget;
											if(monst.getTarget() != pather)
											{
												monst.setTarget(pather);
											}
										}
										
										// Monsters within 4 blocks are shuffled and taunted one by
										// one, but the loop stops at the first roll under 4, so
										// usually few or none are pulled.
										List<Entity> entities = pather.getNearbyEntities(4, 4, 4);
										Collections.shuffle(entities);
										for(Entity entity : entities)
										{
											if(TUMaths.rollRange(0, 4) < 4) break;
											if(entity instanceof Monster)
											{
												Monster monst = (Monster) entity;
												if(monst.getTarget() != pather)
												{
													// A monster already chasing a player is pulled away
													// only when that player is farther than about 3.2
													// blocks (squared 10); monsters targeting something
													// else or nothing switch at once.
													if(monst.getTarget() != null)
													{
														if(monst.getTarget().getType().equals(EntityType.PLAYER))
														{
															if(monst.getTarget().getLocation().distanceSquared(monst.getLocation()) > 10)
															{
																monst.setTarget(pather);
															}
														}else
														{
															monst.setTarget(pather);
														}
														
													}else
													{
														monst.setTarget(pather);
													}
												}
												
												
												
											}
										}
									}
									
									
								}
							}else
							{
								// A melee ally out of reach walks toward its target instead of
								// hitting.
								if(!ranged)
								{
									pathToTarget(pather, attackTarget.getLocation());
								}
							}
						}else
						{
							// A dead or zero-health target is dropped so the scan below can choose
							// a new one.
							attackTarget = null;
						}
					}
					
					// Ranged allies rescan every run. The search box is 10 blocks each way, or 20
					// when ranged; the list is reversed, and the first MH minion or Corruption
					// Beast-tagged living entity becomes the target.
					if(attackDamage != 0 && (attackTarget == null || ranged))
					{
						double scanRange = 10;
						if(ranged) scanRange = 20;
						List<Entity> entities = pather.getNearbyEntities(scanRange, scanRange, scanRange);
						Collections.reverse(entities);
						for(Entity entity : entities)
						{
							if(MHMinion.isMHMinion(entity))
							{
								attackTarget = (LivingEntity) entity;
								break;
							}else
							{
								if(entity instanceof LivingEntity)
								{
									LivingEntity livingTarget = (LivingEntity)entity;
									if(livingTarget.hasMetadata("Corruption Beast"))
									{
										attackTarget = (LivingEntity)entity;
										break;
									}
								}
							}
						}
					}
					
					// With no target, behaviour depends on mode: allies that neither follow the
					// summoner nor carry Follow stay near their anchor or inside the build area.
					if(attackTarget == null)
					{
						if(!followSummoner && !pather.hasMetadata("Follow"))
						{
							if(stationary)
							{
								// A stationary ally farther than about 3.2 blocks from its anchor
								// walks back.
								if(spawn.distanceSquared(pather.getLocation()) > 10)
								{
									pathToTarget(pather, spawn);
								}
								
							}else
							{
								// A roaming ally outside the team's build area heads to a random
								// build location.
								if(!summoner.getTeam().getTeamsBuildMap().inBuildArea(pather.getLocation()))
								{
									pathToTarget(pather, summoner.getTeam().getTeamsBuildMap().getRandomBuildLocation());
								}
							}
							
						}else
						{
							// While following, the anchor moves with the mob, so after unfollowing
							// a stationary ally stays where it stopped.
							if(pather.hasMetadata("Follow"))
							{
								spawn = pather.getLocation();
							}
							// Following allies walk toward the player when farther than about 3.2
							// blocks and stop pathing once closer.
							if(summoner.getPlayer().getLocation().distanceSquared(pather.getLocation()) > 10)
							{
								pathToTarget(pather, summoner.getPlayer().getLocation());
							}else
							{
								stopPathing(pather);
							}
						}
					}
				}else
				{
					cancel();
				}
			}
		}.runTaskTimer(MHMain.getPlugin(),10,10);
	}
	
	/**
	 * Acts only when the entity's handle is an EntityInsentient. A PathEntity is requested for the
	 * target coordinates and applied with 1.2 only when one comes back; otherwise nothing changes.
	 */
	private static void pathToTarget(LivingEntity lent, Location target)
	{
		if(((CraftEntity)lent).getHandle() instanceof EntityInsentient)
		{
			
			EntityInsentient nmsEntity =((EntityInsentient)((CraftEntity)lent).getHandle());
			PathEntity path = nmsEntity.D().a(target.getX(), target.getY(), target.getZ(), 1);
			if(path != null)
			{
				nmsEntity.D().a(path, 1.2);
			}
			
		}
	}
	/**
	 * Only when j() yields a non-null PathEntity is n() called; non-EntityInsentient handles are
	 * left alone.
	 */
	private static void stopPathing(LivingEntity lent)
	{
		if(((CraftEntity)lent).getHandle() instanceof EntityInsentient)
		{
			
			EntityInsentient nmsEntity =((EntityInsentient)((CraftEntity)lent).getHandle());
			PathEntity path = nmsEntity.D().j();
			if(path != null)
			{
				nmsEntity.D().n();
			}
			
		}
	}
	
	/**
	 * Checks every 20 ticks. The task ends and removes the mob when the player is out of the game
	 * or the game is null or over. It ends without removal when the player moved to another game
	 * or the mob turned Treason.
	 */
	public static void enableAllyRespawn(LivingEntity lent, MHCardEntry entry, MHCard card, MHPlayer mPlayer)
	{
		MHGame game = mPlayer.getGame();
		
		new BukkitRunnable()
		{
			int deathTicks = 0;
			public void run()
			{
				if(!mPlayer.inGame() || game == null || game.isGameOver())
				{
					cancel();
					lent.remove();
				}else if(!mPlayer.getGame().equals(game))
				{
					cancel();
				}else if(lent.hasMetadata("Treason"))
				{
					cancel();
				}else
				{
					if(lent.isDead())
					{
						
						String name = entry.getName();
						// Gold Company entries get a generic member name in the messages.
						if(name.equals("Gold Company"))
						{
							name = "A gold company member ";
						}
						
						// The wounded message and sound play only on the first check that finds
						// the mob dead.
						if(deathTicks == 0)
						{
							mPlayer.sendMessage(name+" has become wounded, they will return soon!");
							mPlayer.getPlayer().playSound(mPlayer.getPlayer(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1F,1F);
						}
						deathTicks += 1;
						// 180 runs at 20 ticks each is 180 seconds, three minutes; then
						// entry.cardEffects replays the card for the player and this task ends.
						if(deathTicks >= 180)
						{
							entry.cardEffects(mPlayer, card);
							mPlayer.sendMessage(name+" has returned to the battlefield!");
							cancel();
						}
						
					}
				}
			}
		}.runTaskTimer(MHMain.getPlugin(), 20,20);
	}
	
	/**
	 * Changes and returns the same stack, not a copy. The stack must carry LeatherArmorMeta or the
	 * cast fails; only "Blue Team" gets blue, every other team name gets red.
	 */
	public static ItemStack addTeamColor(ItemStack stack, MHTeam team)
	{
		ItemStack item = stack;
		ItemMeta meta = item.getItemMeta();
		LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) meta;
		if(team.getTeamName().equals("Blue Team"))
		{
			leatherArmorMeta.setColor(Color.BLUE);
		}else
		{
			leatherArmorMeta.setColor(Color.RED);
		}
		item.setItemMeta(leatherArmorMeta);
		return item;
	}
}
