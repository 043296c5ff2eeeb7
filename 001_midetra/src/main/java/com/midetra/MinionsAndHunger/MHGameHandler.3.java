package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHRoundStartEvent;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class MHGameHandler implements Listener {

	// Locations of buried trap door spiders per team
	public static HashMap<MHTeam, ArrayList<Location>> buriedSpiders = new HashMap<>();

	//boss bar
	public void updateBossBar(MHPlayer player) 
	{
		if(player.getPlayer() != null)
		{
			// Set up boss bars
			if(player.getHealthBar() == null)
			{
				// The bars follow only the first member of the opposing team.
				if(player.getGame().getOtherTeam(player.getTeam()).getTeam().size() > 0)
				{
					MHPlayer enemy = player.getGame().getOtherTeam(player.getTeam()).getTeam().get(0);

					// If the enemy is neither online nor the boss, the bars show full values with
					// an empty name.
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
					// The bar is made with CREATE_FOG and the flag is dropped at once, so it ends
					// up without fog.
					bar.removeFlag(BarFlag.CREATE_FOG);
					bar.setVisible(true);
					// setProgress only accepts 0..1, and health or hunger can fall outside 0..20,
					// so the ratio is clamped.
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
	 * Clamps n into 0..1 for BossBar progress.
	 */
	private double constraint(double n)
	{
		if(n < 0) {n = 0;}
		if(n > 1) {n = 1;}
		return n;
	}

	/**
	 * Takes the raw 0..20 value, not the ratio. Above 10 is green, above 5 up to 10 is yellow, 5
	 * or less is red.
	 */
	private BarColor getBossBarColor(double n)
	{
		BarColor col = BarColor.GREEN;
		if(n <= 10) {col = BarColor.YELLOW;}
		if(n <= 5) {col = BarColor.RED;}
		return col;
	}


	/**
	 * Runs each player's round-start steps team by team: hunger, wave summons, card draw,
	 * passives, mana, spells and siege transforms.
	 */
	@EventHandler
	public void onRoundStart(MHRoundStartEvent event)
	{
		// No round effects once the game is over.
		if(!event.getGame().isGameOver()) {

			event.getGame().sendGameMessage("Round " + event.getGame().getRound() + " begins...", null);
			for(MHTeam team: event.getGame().getTeams())
			{
				// Only the first player of each team gets natural passives this round (see 180).
				boolean summonNaturals = true;
				for(MHPlayer mhPlayer: team.getTeam())
				{
					//hunger
					if(mhPlayer.getPlayer() != null)
					{
						// remove hunger
						Player player = mhPlayer.getPlayer();
						// Food loss grows by 1 every 3 rounds through integer division. Round 7
						// gives 2 + 2 = 4.
						int foodLoss = 2 + (int) (Math.floor(event.getGame().getRound()/3));
						player.setFoodLevel(player.getFoodLevel()-foodLoss);
						player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
					}


					// Summon wave minions
					if(mhPlayer.isBoss() ||
							(mhPlayer.getPlayer() != null && !mhPlayer.getGame().getMapSet().isBossMap()))
					{
						summonMinions(mhPlayer, false);
					}


					// Summon wave cards on the boss map
					if(!mhPlayer.isBoss())
					{
						if(mhPlayer.getGame().getBoss() != null)
						{
							for(MHCard card: mhPlayer.getWaveCards())
							{
								// The delay scales with the boss map's total minion count. With 12
								// minions, delay = 5 + 20 = 25, so 250 ticks.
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
					// Mana is reset, not added to: round 4 gives 5.
					mhPlayer.setMana(mhPlayer.getGame().getRound()+1);

					if(mhPlayer.spellIsActive("A Game of Hunger"))
					{
						// Stacks 3 food per active copy and hits every player in the game, the
						// caster included. It is floored at 0 at 189.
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
						// Only minions from earlier rounds can transform, so freshly summoned ones
						// skip their first round start.
						if(minion.getRoundSummoned() < mhPlayer.getGame().getRound())
						{
							if(minion.canBecomeSiege())
							{
								// Roughly a one-in-three chance per eligible minion each round.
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
		int summons = 1;
		int totalMinions = mhPlayer.getMinioncount();
		int delay = 0;

		// summons is fixed at 1, so the wave is processed once per call.
		for(int i = 0; i < summons; i++)
		{
			// Snapshot of the queue taken before any removal, so contains() at 241 only matches
			// cards that were queued when this call started.
			final ArrayList<MHCard> queue = new ArrayList<MHCard>(mhPlayer.getQueueWaveCards());

			// Queued cards go first in the wave, so cards held back last time are tried before
			// this round's wave cards.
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

				// Number of minions a card adds toward the cap. Any name not listed counts as 1.
				int change = 1;
				if(card.getName().equals("Zombies!")) {change = 4;}
				if(card.getName().equals("Spiders!")) {change = 3;}
				if(card.getName().equals("Horde")) {change = 10;}
				if(card.getName().equals("Husks!")) {change = 4;}
				if(card.getName().equals("Pigmen Horde")) {change = 4;}

				// Each card has to fit in the config cap as a whole. A card that would overflow it
				// is queued again at 436 rather than partly summoned.
				if((totalMinions + change) <= MHMain.getPlugin().getConfig().getInt("Max Minions Per Player"))
				{
					totalMinions += change;

					// Later minions wait longer: integer division steps the delay every 5 minions.
					// With totalMinions 12, delay = 5 + 2*10 = 25, scheduled at 250 ticks.
					delay = 5 + ((totalMinions / 5) * 10);
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						@Override
						public void run() {

							// The task runs later, and by then the player may no longer be in a
							// game.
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
									// Picks up to 5 random cards of type Minion. Fewer are
									// summoned if fewer exist.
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

									// Each name is passed the same card, whatever this card is.
									summonMinion("Zombie Juggernaut", type, card, mhPlayer, null, lampEffect);
									summonMinion("Zombie", type, card, mhPlayer, null, lampEffect);
								}

								//SKELES

								EntityType type = EntityType.SKELETON;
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

								summonMinion("Pigmen", MHMain.hook.pigmenType(), card, mhPlayer, null, false);
								summonMinion("Demonic Swine", MHMain.hook.pigmenType(), card, mhPlayer, null, false);


								//TRAP DOOR SPIDERS
								if(card.getName().equals("Trap Door Spider")) {
									if(!buriedSpiders.containsKey(mhPlayer.getTeam()))
									{
										buriedSpiders.put(mhPlayer.getTeam(), new ArrayList<Location>());
									}

									// Works on a copy and puts it back, so the stored list is
									// replaced rather than edited.
									ArrayList<Location> locs = new ArrayList<Location>(buriedSpiders.get(mhPlayer.getTeam()));
									ArrayList<Location> possibleLocs = new ArrayList<Location>();

									// 20 random build spots on the team's minion map are
									// candidates.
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

										// Only block light counts, not sky light. On a tie the
										// earlier candidate is kept.
										if(lowestLight.getBlock().getLightFromBlocks() > loc.getBlock().getLightFromBlocks())
										{
											lowestLight = loc;
										}
									}
									locs.add(lowestLight);
									buriedSpiders.put(mhPlayer.getTeam(), locs);
								}

							}

						}
					}, (10 * delay));
				}
				else
				{
					mhPlayer.addQueueWaveCard(card);
				}
			}
		}
	}


}
