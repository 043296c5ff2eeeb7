/*
 * Registers the Minions and Hunger set's cards and drives its allies, merchants and corruption
 * through Bukkit events. Each game-second event runs mercenary upkeep, periodic book and
 * corruption ticks, and staggered retargeting of minions toward allies. Targeting, damage, heat
 * and interaction handlers read entity metadata tags ("Ally", "Merc", "Faith", "Summoner",
 * "Upkeep", "Follow", "Stationary", "Ranged-Damage", "Treason", "MissedPayment") that the static
 * helpers and upkeep loop set. The static corruptedPlayers map is shared across all games and is
 * cleared per player when they win or lose. Card classes call the static helpers to build trades,
 * schedule merchant removal, start ally AI and respawn loops, and dye armor.
 */
package com.midetra.MinionsAndHunger.Sets.MASet;

import com.midetra.MinionsAndHunger.Events.MHGameSecondEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseGameEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHPlayCardEvent;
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
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.CallToArms;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.CorruptiveVial;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.EmeraldVeins;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.GoldVeins;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.StrangeRedBook;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.TheHolyBook;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.TradeEscorts;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.TradeRoute;
import com.midetra.MinionsAndHunger.Sets.MASet.Supply.TradeWagon;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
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

public class MASet implements Listener {
	/**
	 * Constructs one instance of every card class in the set, and only then calls
	 * MHAPI.registerCardEffects, so a new card belongs above that final call.
	 */
	public static void createSet(){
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
		new SharedPain();
		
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
		new TradeEscorts();
		new CallToArms();
		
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
		
		MHAPI.registerCardEffects();
	}
	
	/**
	 * Builds one trade whose use limit is drawn by TUMaths.rollRange between min and max, priced
	 * at priceAmount items of priceType, and appends it to the caller's list.
	 */
	public static void addMerch(ItemStack stack,int min, int max, ArrayList<MerchantRecipe>  recipes,Material priceType,int priceAmount){
		
		MerchantRecipe merch = new MerchantRecipe(stack,TUMaths.rollRange(min, max));
		merch.addIngredient(new ItemStack(priceType,priceAmount));
		recipes.add(merch);
		
	}
	
	/**
	 * Schedules a single sync task that removes the merchant entity from the team's build map and
	 * the world once its stay expires.
	 */
	public static void cleanupTrader(MHPlayer mPlayer,LivingEntity lent){
		MHGame game = mPlayer.getGame();
		MHMap map = mPlayer.getTeam().getTeamsBuildMap();
		// Base stay of 120 seconds, extended by whatever TradeEscorts grants this player.
		int seconds = 120;
		seconds+=TradeEscorts.GetBonusTime(mPlayer);

		// The delay is in server ticks at 20 per second, so a 30 second escort bonus gives 150
		// seconds, or 3000 ticks; game and map are captured now, not when the task runs.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
			@Override
			public void run() {
				if(game!=null&&lent!=null)mPlayer.sendMessage("A merchant left the map.");
				if(map!=null){
					map.removeMapMob(lent);
					lent.remove();
				}
			}
		}, 20L*seconds);
	}
	/**
	 * Walks a copy of the recipe list and, for each result that is a placeable block, appends a
	 * lore line showing that material's HP from MHMap.getTypeHP.
	 */
	public static void addBlockHP(ArrayList<MerchantRecipe>  recipes){
		for(MerchantRecipe recipe: new ArrayList<MerchantRecipe>(recipes)){
			if(recipe.getResult().getType().isBlock()){
				TUItems.addLore(recipe.getResult(), ChatColor.DARK_AQUA+"Block HP: "+ChatColor.WHITE+MHMap.getTypeHP(recipe.getResult().getType()));
			
			}
		}
	}
	
	/**
	 * Presence as a key is what matters in this class: corrupted players are never kept as monster
	 * targets, have their lost heat reset to 100 and their food floored at 15.
	 */
	public static HashMap<MHPlayer,Integer> corruptedPlayers = new HashMap<MHPlayer,Integer>();

	
	/**
	 * Every card carrying the "Merchant" effect hands the player TradeRoute mana when played.
	 */
	@EventHandler
	public void onPlayCard(MHPlayCardEvent event){
		if(event.getCard().hasEffect("Merchant")){
			TradeRoute.GiveMana(event.getPlayer());

		}
	}
	
	/**
	 * Runs once per game second; periodic work is keyed on the round timer, so at timer 72 (a
	 * multiple of both 8 and 9) insanityTick runs twice, and at 360 every periodic tick fires.
	 */
	@EventHandler
	public void onSecond(MHGameSecondEvent event){
		this.upkeepAllies(event.getGame());
		if(TUMaths.isMultipleOf(event.getGame().getRoundTimer(), 20)){
			HoodedFigure.tickBooks(event.getGame());
		}
		if(TUMaths.isMultipleOf(event.getGame().getRoundTimer(), 45)){
			TotalCorruption.totalCorruptionTick(event.getGame());
		}
		if(TUMaths.isMultipleOf(event.getGame().getRoundTimer(), 8)){
			TotalCorruption.insanityTick(event.getGame());
			Missionary.tickBooks(event.getGame());
		}
		if(TUMaths.isMultipleOf(event.getGame().getRoundTimer(), 9)){
			TotalCorruption.insanityTick(event.getGame());

		}
		// Skipped entirely while nobody is corrupted; otherwise any minion monster locked onto a
		// corrupted player is made to drop its target.
		if(corruptedPlayers.keySet().size()>0){
			for(MHTeam team: event.getGame().getTeams()){
				for(MHPlayer mPlayer: team.getTeam()){
					for(MHMinion minion: mPlayer.getMinions()){
						if(minion.getEntity()!=null&&minion.getEntity() instanceof Monster){
							Monster monst=(Monster) minion.getEntity();
							if(monst.getTarget()!=null&&monst.getTarget().getType().equals(EntityType.PLAYER)){
								// A player who is not an MHPlayer maps to null, which the map does
								// not contain, so the target is kept.
								MHPlayer cPlayer = MHCollectionHandler.getMHPlayer((Player)monst.getTarget());
								if(corruptedPlayers.containsKey(cPlayer)){
									monst.setTarget(null);
								}	
							}
						}
					}
				}
			}
		}
		// Spread the minion retargeting over consecutive ticks
		int count=0;
		// Counts minions across every game, not only the event's, so the nth minion's check runs n
		// ticks later; three minions run at delays 1, 2 and 3.
		for(MHGame game:new ArrayList<MHGame>(MHAPI.getAllGames())){
			for(MHTeam team: game.getTeams()){
				for(MHPlayer mhPlayer: team.getTeam()){
					for(MHMinion minion: mhPlayer.getMinions()){
						count++;
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
							@Override
							public void run() {
								if(minion.getEntity()!=null){
									// Once an ally within 4 blocks becomes the target, later
									// allies in the same scan are skipped because the target is no
									// longer null or a player.
									for(Entity entity: minion.getEntity().getNearbyEntities(4, 4, 4)){
										if(entity.hasMetadata("Ally")){
											if(minion.getEntity() instanceof Monster){
												Monster monster=(Monster) minion.getEntity();
												boolean target=false;
												if(monster.getTarget()==null){
													target=true;
												}else	if(monster.getTarget().getType().equals(EntityType.PLAYER)&&monster.getTarget().getLocation().distanceSquared(monster.getLocation())>10){
													target=true;
												}
												if(target){
													monster.setTarget((LivingEntity) entity);
												}
											}
										}
									}
								}
							}
						}, 0L+count);
					}
				}
			}
		}
	}
	
	/**
	 * Cancels three kinds of targeting: anything targeting a corrupted player, an Ally-tagged
	 * entity targeting any game player, and an Ally targeting a Merchant or another Ally.
	 */
	@EventHandler
	public void onTarget(EntityTargetLivingEntityEvent event){
		if(event.getEntity() instanceof LivingEntity&&event.getTarget()!=null){
			if(event.getTarget().getType().equals(EntityType.PLAYER)){
				MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer((Player) event.getTarget());
				if(mhPlayer!=null){
					if(corruptedPlayers.containsKey(mhPlayer))event.setCancelled(true);
					LivingEntity lent=(LivingEntity) event.getEntity();
					if(lent.hasMetadata("Ally"))event.setCancelled(true);
				}

			}
			if(event.getEntity().hasMetadata("Ally")){
				if(event.getTarget().hasMetadata("Merchant")||event.getTarget().hasMetadata("Ally")){
					event.setCancelled(true);

				}
			}
		}
	}
	
	/**
	 * Clears corruption when the game ends for the player so it does not carry into their next
	 * game.
	 */
	@EventHandler
	public void onEnd(MHWinGameEvent event){
		corruptedPlayers.remove(event.getPlayer());
	}
	
	@EventHandler
	public void onEnd2(MHLoseGameEvent event){
		corruptedPlayers.remove(event.getPlayer());
	}
	
	/**
	 * A corrupted player's heat is forced back to 100 whenever heat would drop, and food below 15
	 * is raised to 15.
	 */
	@EventHandler
	public void onHeat(MHLoseHeatEvent event){
		if(corruptedPlayers.containsKey(event.getPlayer())){
			event.setNewHeat(100);
			if(event.getPlayer().getPlayer().getFoodLevel()<15)event.getPlayer().getPlayer().setFoodLevel(15);
		}
	}
	
	
	/**
	 * With "The Holy Book" in the off hand, the book's faith value acts as a percent chance to
	 * cancel any damage the in-game player takes.
	 */
	@EventHandler
	public void onDamage(EntityDamageEvent event){
		if(event.getEntityType().equals(EntityType.PLAYER)){
			Player player=(Player) event.getEntity();
			MHPlayer mPlayer = MHAPI.getMHPlayer(player);
			if(mPlayer.inGame()){
				if(TUItems.hasName(mPlayer.getPlayer().getInventory().getItemInOffHand(), "The Holy Book", false, false)){
					int faith = Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand());
					if(faith>0){
						// Each faithful ally raises the block chance cap
						int max = 33;
						int peons=0;
						for(Entity entity: mPlayer.getTeam().getTeamsBuildMap().getMapMobs()){
							if(entity.hasMetadata("Ally")&&entity.hasMetadata("Merc")){
								if(entity.hasMetadata("Faith"))peons++;
							}
						}
						max+=(peons*5);
						if(max>80)max=80;
						if(faith>max)faith=max;
						// A successful block costs one point of faith, so frequent hits drain the
						// chance over time.
						if(TUMaths.rollRange(0, 100)<=faith){
							event.setCancelled(true);
							player.playSound(player.getLocation(), Sound.ENCHANT_THORNS_HIT, 1, 1);
							Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -1);
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * Every entity-on-entity hit passes through armor reduction, weapon bonus and shared pain in
	 * this fixed order.
	 */
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event){
		AllyArmor.ReduceDamage(event);
		AllyWeapons.IncreaseDamage(event);
		SharedPain.sharePain(event);
	}
	
	
	/**
	 * Counts down each mercenary's paid time once per second and charges its owner when it runs
	 * out; mercenaries without a "Summoner" tag are counted down once per non-boss player on the
	 * team.
	 */
	public void upkeepAllies(MHGame game){
		for(MHTeam team: game.getTeams()){
			for(MHPlayer mPlayer: team.getTeam()){

				if(!mPlayer.isBoss()){
					for(Entity entity: mPlayer.getTeam().getTeamsBuildMap().getMapMobs()){
						if(entity.hasMetadata("Ally")&&entity.hasMetadata("Merc")&&(!entity.hasMetadata("Summoner")||entity.getMetadata("Summoner").get(0).value()==mPlayer)){
							// A mercenary first seen here starts with a full round length of paid
							// seconds.
							if(!entity.hasMetadata("Upkeep"))entity.setMetadata("Upkeep", new FixedMetadataValue(MHMain.getPlugin(),game.getRoundLength()));
							int secondsLeft=entity.getMetadata("Upkeep").get(0).asInt();
							// The value is replaced rather than edited: read, removed,
							// decremented, and set again only while still positive, so at zero the
							// tag is gone and the next call restarts from round length; with a 300
							// second round, payment falls due every 300 seconds.
							entity.removeMetadata("Upkeep", MHMain.getPlugin());
							
							secondsLeft--;
							boolean needsUpkeep=false;
							if(secondsLeft>0){
								entity.setMetadata("Upkeep", new FixedMetadataValue(MHMain.getPlugin(),secondsLeft));

							}else{
								needsUpkeep=true;
							}
							if(needsUpkeep){
								boolean leave=false;
								if(!entity.hasMetadata("Faith")){
									// Ordinary mercenaries cost one gold ingot and veterans three;
									// faithful ones instead cost five faith from the off-hand
									// book.
									int price=1;
									if(entity.hasMetadata("Veteran"))price=3;
									if(TUMaths.hasStackAmount(mPlayer.getPlayer().getInventory(), new ItemStack(Material.GOLD_INGOT), price)){
										TUMaths.removeStackAmount(mPlayer.getPlayer().getInventory(), new ItemStack(Material.GOLD_INGOT), price);
									}else{
										mPlayer.sendMessage("A mercanery has left since you didnt have any gold ingots in your inventory.");
										leave=true;
									}
								}else{
									if(Missionary.getFaith(mPlayer.getPlayer().getInventory().getItemInOffHand())>=5){
										Missionary.changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), -5);
									}else{
										mPlayer.sendMessage("A Peon has left since you didnt have enough faith.");
										leave=true;
									}
									
								}
								if(leave){
									entity.remove();
									// The "MissedPayment" tag ends enableAllyRespawn's loop for
									// this entity so an unpaid ally is not brought back as if
									// wounded.
									entity.setMetadata("MissedPayment", new FixedMetadataValue(MHMain.getPlugin(),"MissedPayment"));

									mPlayer.getTeam().getTeamsBuildMap().removeMapMob(entity);
								}
							}
						}
					}
				}
			}
	
		}
	}
	
	/**
	 * Only the main-hand interaction is handled, since the event fires once per hand;
	 * right-clicking a stationary ally toggles its "Follow" tag.
	 */
	@EventHandler
	public void onInteract(PlayerInteractAtEntityEvent event){
		if(event.getHand().equals(EquipmentSlot.HAND)){
			if(event.getRightClicked().hasMetadata("Ally")&&event.getRightClicked().hasMetadata("Stationary")){
				MHPlayer mPlayer=MHAPI.getMHPlayer(event.getPlayer());
				if(!event.getRightClicked().hasMetadata("Follow")){
					event.getRightClicked().setMetadata("Follow",new FixedMetadataValue(MHMain.getPlugin(),"Follow"));
					mPlayer.sendMessage("Ally is now following you, right click to have them stop.");
				}else{
					event.getRightClicked().removeMetadata("Follow",MHMain.getPlugin());
					mPlayer.sendMessage("Ally is no longer following you.");

				}
					
			}	
		}
	}
	
	/**
	 * Copies the shooter's ranged damage value onto the projectile so the value travels with the
	 * arrow after it leaves the bow.
	 */
	@EventHandler
	public void onShoot(EntityShootBowEvent event){
		if(event.getEntity().hasMetadata("Ally")&&event.getEntity().hasMetadata("Ranged-Damage")){
			event.getProjectile().setMetadata("Ranged-Damage", new FixedMetadataValue(MHMain.getPlugin(),event.getEntity().getMetadata("Ranged-Damage").get(0).value()));
		}
	}
	
	/**
	 * Starts a half-second AI loop for a summoned ally that ends once the ally dies or its
	 * summoner leaves the game; stationary allies also get their attack damage stored as
	 * "Ranged-Damage".
	 */
	public static void enableAllyAI(LivingEntity pather,MHPlayer summoner,boolean followSummoner,double attackDamage,boolean stationary,boolean ranged){
		pather.setMetadata("Summoner", new FixedMetadataValue(MHMain.getPlugin(),summoner));
		if(stationary){
			pather.setMetadata("Stationary", new FixedMetadataValue(MHMain.getPlugin(),"Stationary"));
			pather.setMetadata("Ranged-Damage", new FixedMetadataValue(MHMain.getPlugin(),attackDamage));
		}
		new BukkitRunnable(){
			LivingEntity attackTarget=null;
			int ticks=0;
			// Home point for stationary allies; it is reset to the current position while
			// following, so after following stops the ally holds where it was left.
			Location spawn=pather.getLocation();
			public void run() {
				ticks++;
				boolean stillValid=true;
				if(pather.isDead()||!summoner.inGame())stillValid=false;
				if(stillValid){
					// A "Treason" tag overrides any target and turns the ally on its own summoner
					// every run.
					if(pather.hasMetadata("Treason")&&summoner.getPlayer()!=null){
						attackTarget=summoner.getPlayer();	
					}
					if(attackTarget!=null&&attackDamage!=0){
						// The range check applies only to ranged allies: a target farther than 20
						// Manhattan distance is dropped, as is a dead one.
						if(attackTarget.isDead()||attackTarget.getHealth()<=0||ranged&&TUMaths.getManhattanDistance(attackTarget.getLocation(), pather.getLocation())>20){
							attackTarget=null;	
						}else{
							double targetDistance=attackTarget.getLocation().distanceSquared(pather.getLocation());
							// Melee allies walk toward targets until within a squared distance of
							// 3, about 1.7 blocks; ranged allies skip pathing and go straight to
							// attacking.
							if(!(targetDistance<3||ranged)){
								if(!ranged)MHMain.hook.pathToTarget(pather, attackTarget.getLocation(),1.3);
							}else{
								// Attacks happen on every second run, which at a 10 tick period is
								// once per second.
								if(TUMaths.isMultipleOf(ticks, 2)){
									if(!ranged)attackTarget.damage(attackDamage,pather);
									else{
										// Ranged allies are assumed to be Monsters so the vanilla
										// targeting does the shooting.
										Monster monst = (Monster) pather;
										if(monst.getTarget()!=attackTarget){
											monst.setTarget(attackTarget);
										}
										if(TUMaths.getManhattanDistance(attackTarget.getLocation(), pather.getLocation())>20){
											attackTarget=null;
											monst.setTarget(null);
										}
									}
									if(attackTarget!=null){
										// A monster being attacked is turned to fight this ally
										// back.
										if(attackTarget instanceof Monster){
											Monster monst = (Monster) attackTarget;
											if(monst.getTarget()!=pather){
												monst.setTarget(pather);
											}
										}
										List<Entity> entities = pather.getNearbyEntities(4, 4, 4);
										Collections.shuffle(entities);
										for(Entity entity: entities){
											//Taunt
											if(TUMaths.rollRange(0, 4)<4)break;
											if(entity instanceof Monster){
												Monster monst = (Monster) entity;
												if(monst.getTarget()!=pather){
													if(monst.getTarget()!=null){
														// Monsters with no target are always pulled; those
														// already targeting something are pulled only when
														// that target is farther than about 3.2 blocks, and
														// other allies are never pulled.
														if(!monst.hasMetadata("Ally")){
															if(monst.getTarget().getType().equals(EntityType.PLAYER)){
																if(monst.getTarget().getLocation().distanceSquared(monst.getLocation())>10){
																	monst.setTarget(pather);
																}
															}else	if(monst.getTarget().getLocation().distanceSquared(monst.getLocation())>10){
																monst.setTarget(pather);
															}
														}
													}else{
														if(!monst.hasMetadata("Ally"))monst.setTarget(pather);
													}
												}
											}
										}
									}
								}
							}
						}
					}
	
					// With no target, scans 10 blocks, or 20 for ranged allies, over the reversed
					// entity list and takes the first minion or "Corruption Beast".
					if(attackDamage!=0&&attackTarget==null){
						double scanRange=10;
						if(ranged)scanRange=20;
						List<Entity> entities = pather.getNearbyEntities(scanRange, scanRange, scanRange);
						Collections.reverse(entities);
						for(Entity entity: entities){
							if(MHMinion.isMHMinion(entity)){
								attackTarget=(LivingEntity) entity;
								break;
							}else if(entity instanceof LivingEntity){
								LivingEntity lent = (LivingEntity) entity;
								if(lent.hasMetadata("Corruption Beast")){
									attackTarget=(LivingEntity) entity;
									break;
								}
							}
						}
					}
	
					// Idle movement: followers stay within about 3.2 blocks of the summoner,
					// stationary allies return to their home point, and the rest walk back to a
					// random spot in the team's build area.
					if(attackTarget==null){
						if(followSummoner||pather.hasMetadata("Follow")){
							if(pather.hasMetadata("Follow"))spawn=pather.getLocation();
							if(summoner.getPlayer().getLocation().distanceSquared(pather.getLocation())>10){
								MHMain.hook.pathToTarget(pather, summoner.getPlayer().getLocation(),1.1);
							}else{
								MHMain.hook.stopPathing(pather);
							}
		
						}else{
							if(stationary){
								if(spawn.distanceSquared(pather.getLocation())>10){
									MHMain.hook.pathToTarget(pather, spawn,1.1);
		
								}
							}else{	
								if(!summoner.getTeam().getTeamsBuildMap().inBuildArea(pather.getLocation())){
									MHMain.hook.pathToTarget(pather, summoner.getTeam().getTeamsBuildMap().getRandomBuildLocation(),1.0);
								}
							}
						}
					}
					// A stationary ranged ally at its post gets strong slowness refreshed every
					// half second to pin it in place; the slowness is lifted while it follows or
					// while it walks home with no target.
					if(stationary&&ranged){
						if(pather.hasMetadata("Follow")){
							pather.removePotionEffect(PotionEffectType.SLOW);
						}else if(!followSummoner){
							if(spawn.distanceSquared(pather.getLocation())>10){
								if(attackTarget==null)pather.removePotionEffect(PotionEffectType.SLOW);
							}else{
								pather.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 10,false,false));
							}
						}else{
							pather.removePotionEffect(PotionEffectType.SLOW);
						}
					}
				}else{
					cancel();
				}
				
			}
			
		}.runTaskTimer(MHMain.getPlugin(), 10L,10L);
	}
	
	/**
	 * Checks once per second whether the ally has died and, after 180 seconds dead, re-runs the
	 * card's effects to summon it again and ends the loop.
	 */
	public static void enableAllyRespawn(LivingEntity lent,MHCardEntry entry,MHCard card,MHPlayer mPlayer){
		MHGame game = mPlayer.getGame();
		new BukkitRunnable(){
			int deathTicks=0;
			public void run() {
				if(mPlayer.inGame()&&game!=null&&!game.isGameOver()){
					// A player who has moved to another game ends the loop without removing the
					// old entity; leaving or ending the game removes it.
					if(!mPlayer.getGame().equals(game)){
						cancel();
						return;
					}
					if(lent.hasMetadata("Treason")||lent.hasMetadata("MissedPayment")){
						cancel();
					}else{
						if(lent.isDead()){
							String name = entry.getName();
							// Gold Company entries are renamed so the message reads as one member
							// being wounded.
							if(name.equals("Gold Company"))name="A gold company member ";
							if(deathTicks==0){
								mPlayer.sendMessage(name+" has become wounded, they will return soon!");
								mPlayer.getPlayer().playSound(mPlayer.getPlayer(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
		
							}
							deathTicks++;
						
							// At one run per 20 ticks, 180 runs are three minutes of being dead.
							if(deathTicks>=180){
								entry.cardEffects(mPlayer, card);
								mPlayer.sendMessage(name+" has returned to the battlefield!");
								cancel();	
							}
						}
					}
				}else{
					cancel();
					lent.remove();
				}
			}
		}.runTaskTimer(MHMain.getPlugin(), 20L,20L);
	}
	
	/**
	 * Dyes the given item in place and returns that same stack: blue for "Blue Team", red for any
	 * other team name; the item must carry leather armor meta or the cast fails.
	 */
	public static ItemStack addTeamColor(ItemStack stack,MHTeam team){
		ItemStack item=stack;
		ItemMeta meta = item.getItemMeta();
		LeatherArmorMeta leatherArmorMeta=(LeatherArmorMeta) meta;
		if(team.getTeamName().equals("Blue Team")){
			leatherArmorMeta.setColor(Color.BLUE);
		}else{
			leatherArmorMeta.setColor(Color.RED);
		}
		item.setItemMeta(leatherArmorMeta);
		return item;
	}

}
