package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHGainHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseHeatEvent;
import com.midetra.triggersUtility.ServerTimeUpdate;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class MHGameHandler implements Listener {

	public static HashMap<String,MHGame> mhGames = new HashMap<String,MHGame>();
	
	/**
	 * These settings are read once when the class loads, so config changes are not seen until it
	 * loads again.
	 */
	private static boolean heatSystemEnabled = MHMain.getPlugin().getConfig().getBoolean("Heat System Enabled");
	private static boolean heatSystemHunger = MHMain.getPlugin().getConfig().getBoolean("Hunger From Cold");
	private static int coldDamage = MHMain.getPlugin().getConfig().getInt("Heat System Cold Damage");
	
	/*Collects the health-tracked blocks of the map near the given location
	 * together with their health
	 */
	private HashMap<Location,Integer> localHPBlocks(Location loc){
		MHMap map = MHMapHandler.getMap(loc);
		HashMap<Location,Integer> blocks = new HashMap<Location,Integer>();
		if(map!=null){
			for(Location hpBlock: map.locationHealth.keySet()){
				// A squared distance of 50 is a radius of about 7.07 blocks, and it avoids a
				// square root.
				if(hpBlock.distanceSquared(loc)<=50){
					blocks.put(hpBlock, map.locationHealth.get(hpBlock));
				}
			}
		}
		return blocks;
	}
	
	public static void summonCorruptionBeast(MHTeam team, Location spawn){
		// size()/100 is integer division before dividing by 10.0, so strength rises by one per
		// 1000 corrupted blocks. For example, 2500 blocks gives 25/10.0 = 2.5, which floors to 2.
		// Below 1000 blocks strength is 0.
		int strength = (int)Math.floor(team.getTeamsMinionMap().getCorruptedBlocks().size()/100/10.0);
		if(spawn==null){
			spawn = team.getTeamsMinionMap().getRandomCorruption().clone();
		}
		Location spawnLocation = spawn.clone();
		// The beast spawns two blocks above the corrupted block, centred on it.
		spawnLocation.setY(spawnLocation.getY()+2);
		spawnLocation = TUMaths.centerLocation(spawnLocation, 0);
		EntityType type = null;
		int rolled = TUMaths.rollRange(0, 3);
		// With strength 3 or more the roll widens to include stray, wither skeleton and blaze.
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
		attributes.remove(Attribute.HORSE_JUMP_STRENGTH);
		attributes.remove(Attribute.ZOMBIE_SPAWN_REINFORCEMENTS);
		attributes.remove(Attribute.GENERIC_FLYING_SPEED);
		attributes.remove(Attribute.GENERIC_FOLLOW_RANGE);
		attributes.remove(Attribute.GENERIC_LUCK);
		attributes.remove(null);
		Collections.shuffle(attributes);
		// The bound is rolled again on every pass, so the number of modifiers is not a single
		// roll. The loop also stops once the attribute list is empty.
		for(int i=0;i<TUMaths.rollRange(0, strength) && attributes.size()>0;i++){
			Attribute selected = attributes.get(0);
			attributes.remove(0);
			if(selected!=null){
				double amount = TUMaths.rollRange(1, strength);
				if(selected.equals(Attribute.GENERIC_MOVEMENT_SPEED) && amount!=0){
					// Speed is scaled down and capped. An amount of 2 becomes 0.1, and an amount
					// of 4 becomes 0.2, which is capped to 0.15.
					amount=amount/20.0;
					if(amount>0.15){
						amount=0.15;
					}
				}
				if(selected.equals(Attribute.GENERIC_MAX_HEALTH) && amount!=0){
					// An amount of 3 adds 12 max health.
					amount=amount*4;
				}
				// Each attribute is removed from the list when picked, so a beast gets at most one
				// modifier per attribute. The index keeps the modifier names distinct.
				AttributeModifier bh = new AttributeModifier(lent.getUniqueId(),"CB"+i,amount,AttributeModifier.Operation.ADD_NUMBER);
				// Not every mob type has every attribute, so attributes it lacks are skipped.
				if(lent.getAttribute(selected)!=null){
					lent.getAttribute(selected).addModifier(bh);
				}
				// Health is refilled after each modifier so a raised max health starts full.
				lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
			}
		}
	}
	
	@EventHandler
	public void onSecond(ServerTimeUpdate event){
		//Runs once per second and advances every game
		if(MHMain.getPlugin().getConfig().getInt("Collection Saving Interval")!=-1){
			// This loops over a copy so entries can be removed during the pass without a
			// ConcurrentModificationException.
			for(MHPlayer player:new ArrayList<MHPlayer>(MHCollectionHandler.MHPlayers.values())){
				player.saveCheck();
			}
		}
		// This is a copy for the same reason, since games can end and leave the map during the
		// loop.
		for(MHGame game:new ArrayList<MHGame>(mhGames.values())){
			if(game.getPhase().equals("Lobby")){
				int redTeam = game.getTeam("Red Team").getTeam().size();
				int blueTeam = game.getTeam("Red Team").getTeam().size();
				if(redTeam>=1 && blueTeam >=1){
					//BEGIN THE GAME COUNTDOWN SINCE ENOUGH PLAYERS HAVE JOINED
					game.setPhase("Countdown");
				}
			}
			if(game.getPhase().equals("Countdown")){
				int redTeam = game.getTeam("Red Team").getTeam().size();
				int blueTeam = game.getTeam("Red Team").getTeam().size();
				if(redTeam==0 || blueTeam ==0){
					game.sendGameMessage("Game could not be created as the other team no longer has players!", Sound.BLOCK_DISPENSER_LAUNCH);
					game.setPhase("Lobby");
					game.setGameOver(true);
					for(MHTeam team:game.getTeams()){
						for(MHPlayer mPlayer:team.getTeam()){
							mPlayer.leaveGame("Failed Start", false);
						}
					}
				}
				game.setStartTimer(game.getStartTimer()-1);
				if(game.getStartTimer()==15){
					game.sendGameMessage("Game starting in 15 seconds....", Sound.BLOCK_DISPENSER_FAIL);
				}
				if(game.getStartTimer()==10){
					game.sendGameMessage("Game starting in 10 seconds....", Sound.BLOCK_DISPENSER_FAIL);
				}
				// From 5 down this posts every second, including a final "0....".
				if(game.getStartTimer()<=5){
					game.sendGameMessage("Game starting in "+game.getStartTimer()+"....", Sound.BLOCK_DISPENSER_FAIL);
				}
				if(game.getStartTimer()<=0){
					// A negative timer means the countdown passed zero without starting. Players
					// are removed and the state is logged, then startGame still runs.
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
				// A game with no players left skips straight to closing.
				if(game.getPlayers().size()<=0){
					game.setEndTimer(0);
				}
				// Winners are announced at 20, which matches the "close in 20 seconds" text.
				if(game.getEndTimer()==20){
					String winnerText = null;
					if(game.getPlayers().size()==1){
						winnerText = game.getPlayers().get(0).getName();
					}
					if(game.getPlayers().size()==2){
						winnerText = game.getPlayers().get(0).getName()+" & "+game.getPlayers().get(1).getName();
					}
					// Three or more names are joined as "A, B & C".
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
					// When no players remain on a boss map, the boss profile is named as the
					// winner.
					if(game.getMapSet().isBossMap() && winnerText==null){
						winnerText = game.getBoss().getProfile();
					}
					game.sendGameMessage(winnerText+" won the game! This game will close in 20 seconds!", Sound.UI_TOAST_CHALLENGE_COMPLETE);
				}
				if(game.getEndTimer()<=0){
					endGame(game, "End Phase Complete");
					// This return leaves the whole handler, so later games in the copy, and the
					// minion water push, skip this second.
					return;
				}
				// Every 4 seconds a random player's stat is shown to the game as a title.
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
						value = (record.getResource("ORE")+record.getResource("LOG"))+"";
						break;
					default:
					}
					if(!focus.equals("")) {
						game.sendTitleMessage(ChatColor.DARK_AQUA+""+ChatColor.BOLD+focus+": "+ChatColor.WHITE+""+ChatColor.BOLD+""+value, ChatColor.GOLD+player.getName(), null);
					}
				}
				game.setEndTimer(game.getEndTimer()-1);
			}
			if(game.getPhase().equals("In Progress") && !game.isGameOver()){
				game.setRoundTimer(game.getRoundTimer()-1);
			}
			if(game.getPhase().equals("In Progress") && !game.isGameOver()){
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
				// Tips are sent only in round 0, at fixed seconds remaining.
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
				// Every 10 server seconds, players with tips on are warned at heat 50 or below.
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
			if(game.getPhase().equals("In Progress")){
				for(MHTeam team:game.getTeams()){
					for(MHPlayer player:team.getTeam()){
						if(player.getPlayer()!=null && player.getPlayer().isOnline()){
							updateMHDisplay(player.getPlayer());
						}
					}
				}
				// Heat is processed every 3 seconds.
				if(heatSystemEnabled && TUMaths.isMultipleOf(event.getTime(), 3)) {
					// World decay is shared by all players. It adds 2 per player with Crippling
					// Cold and 5 per Winter Is Here.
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
								// Each Blizzard caster adds 5 cold to the opposing team only.
								additionalCold.put(opponent,additionalCold.get(opponent)+5);
							}
						}
					}
					// Round/5 is integer division, so round 12 adds 2.
					allHeatDecay+=Math.floor(game.getRound()/5);
					for(MHTeam team:game.getTeams()){
						for(MHPlayer mhPlayer:team.getTeam()){
							int heatDecay = allHeatDecay;
							Player player = mhPlayer.getPlayer();
							// The cold ramp grows by one per 6 cold ticks, which is 18 seconds at
							// one tick every 3 seconds.
							int decayExpo = (int) (mhPlayer.getTicksGettingCold()/6);
							if(game.getRound()==0){
								decayExpo/=2;//For the first round heat I am gonna halve it to allow players to setup heat
							}
							if(player!=null){
								int lightLevel = player.getLocation().getBlock().getLightFromBlocks();
								// This flag is true when the player is outside their build area.
								boolean inBaseArea = !mhPlayer.getTeam().getTeamsBuildMap().inBuildArea(player.getLocation());
								// Light 6 or 7 inside the build area hits neither branch. Heat and
								// the cold tick count stay unchanged.
								if(lightLevel<=5 || inBaseArea){
									// A lit lantern in the off hand takes the cold instead of the
									// player's heat. It loses 3 outside the build area and 5 in
									// darkness inside it.
									if(mhPlayer.getLanternHeat()>0 && player.getInventory().getItemInOffHand().toString().contains("LANTERN")){
										if(inBaseArea) {
											mhPlayer.setLanternHeat(mhPlayer.getLanternHeat()-3);
										}else {
											mhPlayer.setLanternHeat(mhPlayer.getLanternHeat()-5);
										}
									}else {
										// A ramp of 11 or more becomes 7, while 8 to 10 pass
										// through unchanged.
										if(decayExpo>10){
											decayExpo = 7;
										}
										heatDecay+=decayExpo+additionalCold.get(mhPlayer.getTeam());
										int newHeat = mhPlayer.getHeat() - heatDecay;
										if(newHeat<=0){
											newHeat=0;
										}
										// Listeners may change the new heat, so the value set is
										// the one read back from the event.
										MHLoseHeatEvent lossHeatEvent = new MHLoseHeatEvent(mhPlayer,mhPlayer.getHeat(),newHeat);
										Bukkit.getPluginManager().callEvent(lossHeatEvent);
										mhPlayer.setHeat(lossHeatEvent.getNewHeat());
										mhPlayer.setWarmingUp(false);
										mhPlayer.setTicksGettingCold(mhPlayer.getTicksGettingCold()+1);
									}
								}else if (lightLevel>=8){//Block light 8 or higher
									// Warming resets the cold ramp. Heat rises by 5, or by 8
									// within 4 blocks of the closest lantern, capped at 100.
									if(mhPlayer.getTeam().getTeamsBuildMap().inBuildArea(player.getLocation())){ //Base Light and Inside the wall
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
										// Outside the wall in bright light, only the world decay
										// applies, without the ramp or Blizzard cold.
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
								// This applies only at heat 25 or less while not warming up. Heat
								// 10 gives a chance of 70, and heat 0 gives 100.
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
								// A member without a Player is ticked through the game's boss
								// instead.
								if(mhPlayer.isBoss()){
									mhPlayer.getGame().getBoss().tickHeat();
								}
							}
						}
					}
				}
				for(MHTeam team:game.getTeams()){
					for(MHPlayer mhPlayer:team.getTeam()){
						updateBossBar(mhPlayer);
					}
				}
			}
			// The water push runs in every phase, not only while the game is in progress.
			for(MHTeam team:game.getTeams()){
				for(MHPlayer mhPlayer:team.getTeam()){
					//Minions standing in water get pushed up and forward
					for(MHMinion minion :mhPlayer.getMinions()){
						if(minion.getEntity()!=null && minion.getEntity().getLocation().getBlock().getType().toString().contains("WATER")){
							LivingEntity lent = (LivingEntity)minion.getEntity();
							// Each second, 0.5 up plus 0.5 along the facing direction is added to
							// the minion's current velocity.
							Vector eyeDir = lent.getEyeLocation().getDirection().normalize().multiply(0.5); 	
							Vector vect = minion.getEntity().getVelocity().add(new Vector(0,0.5,0)).add(eyeDir);
							minion.getEntity().setVelocity(vect);
						}
					}
				}
			}
		}
	}
	
	public static HashMap<MHTeam, ArrayList<Location>> buriedSpiders = new HashMap<MHTeam, ArrayList<Location>>();
}
