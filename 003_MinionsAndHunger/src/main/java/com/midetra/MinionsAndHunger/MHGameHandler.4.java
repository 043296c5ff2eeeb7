/*
 * Runs each round of the game and keeps each player's pair of boss bars showing the first
 * opponent's health and hunger. On a round-start event it drains players' food, summons wave
 * minions, draws cards, resets mana, applies hunger spells and may turn older minions into siege
 * units. summonMinions combines queued and current wave cards and checks each against the
 * per-player minion cap from the plugin config. Cards under the cap get staggered delayed tasks
 * that spawn entities, with active spell effects swapping the entity types; cards over the cap go
 * back to the queue for a later call. buriedSpiders is static state keyed by team.
 */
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
	/**
	 * Static, so it is shared by every game and handler instance; each Trap Door Spider card
	 * appends one chosen location to its team's list, and nothing here removes entries.
	 */
	public static HashMap<MHTeam, ArrayList<Location>> buriedSpiders = new HashMap<MHTeam, ArrayList<Location>>();

	/**
	 * The first call creates both bars and attaches them to the player; later calls only retitle,
	 * refill and recolor them. Nothing happens if the player is offline or the other team is
	 * empty.
	 */
	public void updateBossBar(final MHPlayer player) {
		if (player.getPlayer() != null) {
			if (player.getHealthBar() == null) {
				// Create boss bar
				if (player.getGame().getOtherTeam(player.getTeam()).getTeam().size() > 0) {
					// Only the first member of the other team is ever tracked, so with several
					// opponents the bars follow index 0 alone.
					MHPlayer enemy = player.getGame().getOtherTeam(player.getTeam()).getTeam().get(0);
					String opponentName = "";
					// An opponent that is neither online nor a boss keeps these defaults, an empty
					// name and two full green bars.
					double currentHealth = 20.0;
					double currentHunger = 20.0;
					if (enemy.getPlayer() != null) {
						opponentName = enemy.getPlayer().getName();
						currentHealth = enemy.getPlayer().getHealth();
						currentHunger = enemy.getPlayer().getFoodLevel();
					} else if (enemy.isBoss()) {
						opponentName = enemy.getGame().getMapSet().getBoss().getName();
						currentHealth = enemy.getGame().getMapSet().getBoss().getHealth();
						currentHunger = enemy.getGame().getMapSet().getBoss().getHunger();
					}
					// The bar is built with CREATE_FOG and the flag is removed on the next line,
					// so it ends up with no flags.
					BossBar bar = Bukkit.createBossBar(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + opponentName + "'s Health", this.getBossBarColor(currentHealth),
							BarStyle.SEGMENTED_20, new BarFlag[] { BarFlag.CREATE_FOG });
					bar.removeFlag(BarFlag.CREATE_FOG);
					bar.setVisible(true);
					// Progress is the value over 20, clamped; health 14 gives 0.7, and a boss with
					// health 35 gives 1.0.
					bar.setProgress(this.constraint(currentHealth / 20.0));
					player.setHealthBar(bar);
					bar.addPlayer(player.getPlayer());

					BossBar hungerBar = Bukkit.createBossBar(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + opponentName + "'s Hunger", this.getBossBarColor(currentHunger),
							BarStyle.SEGMENTED_20, new BarFlag[] { BarFlag.CREATE_FOG });
					hungerBar.removeFlag(BarFlag.CREATE_FOG);
					hungerBar.setVisible(true);
					hungerBar.setProgress(this.constraint(currentHunger / 20.0));
					player.setHungerBar(hungerBar);
					hungerBar.addPlayer(player.getPlayer());
				}
			} else {
				// This branch assumes the hunger bar exists whenever the health bar does, which
				// holds because the create branch always sets both together.
				if (player.getGame().getOtherTeam(player.getTeam()).getTeam().size() > 0) {
					MHPlayer enemy = player.getGame().getOtherTeam(player.getTeam()).getTeam().get(0);
					String opponentName = "";
					double currentHealth = 20.0;
					double currentHunger = 20.0;
					if (enemy.getPlayer() != null) {
						// These chained lookups read the same index-0 member already held in
						// enemy.
						opponentName = player.getGame().getOtherTeam(player.getTeam()).getTeam().get(0).getPlayer().getName();
						currentHealth = player.getGame().getOtherTeam(player.getTeam()).getTeam().get(0).getPlayer().getHealth();
						currentHunger = player.getGame().getOtherTeam(player.getTeam()).getTeam().get(0).getPlayer().getFoodLevel();
					} else if (enemy.isBoss()) {
						opponentName = enemy.getGame().getMapSet().getBoss().getName();
						currentHealth = enemy.getGame().getMapSet().getBoss().getHealth();
						currentHunger = enemy.getGame().getMapSet().getBoss().getHunger();
					}
					BossBar bar = player.getHealthBar();
					bar.setTitle(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + opponentName + "'s Health");
					bar.setProgress(this.constraint(currentHealth / 20.0));
					player.setHealthBar(bar);

					BossBar hungerBar = player.getHungerBar();
					hungerBar.setTitle(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + opponentName + "'s Hunger");
					hungerBar.setProgress(this.constraint(currentHunger / 20.0));
					player.setHungerBar(hungerBar);
					bar.setColor(this.getBossBarColor(currentHealth));
					hungerBar.setColor(this.getBossBarColor(currentHunger));
				}
			}
		}
	}

	/**
	 * Clamps into [0, 1], the only range BossBar.setProgress accepts; values outside it throw, so
	 * boss values above 20 or negative health would fail without this.
	 */
	private double constraint(double value) {
		if (value < 0) {
			value = 0;
		}
		if (value > 1) {
			value = 1;
		}
		return value;
	}

	/**
	 * 
	 * Returns the {@link BarColor} for a given health or hunger value.
	 * 
	 * @return a {@link BarColor} matching the value
	 */
	private BarColor getBossBarColor(double value) {
		// Above 10 stays green, above 5 up to 10 is yellow, 5 or less is red; 10.5 gives green, 10
		// gives yellow and 5 gives red.
		BarColor color = BarColor.GREEN;
		if (value <= 10) {
			color = BarColor.YELLOW;
		}
		if (value <= 5) {
			color = BarColor.RED;
		}
		return color;
	}

	@EventHandler
	public void onRoundStart(final MHRoundStartEvent event) {
		// Once the game is over, none of the round-start effects run.
		if (!event.getGame().isGameOver()) {
			event.getGame().sendGameMessage("Round " + event.getGame().getRound() + " begins...", null);
			for (MHTeam team : event.getGame().getTeams()) {
				// True only for the first member of each team, so passives are called with natural
				// summons once per team per round.
				boolean summonNaturals = true;
				for (final MHPlayer mhPlayer : team.getTeam()) {
					if (mhPlayer.getPlayer() != null) {
						Player player = mhPlayer.getPlayer();
						// round / 3 is integer division, so Math.floor changes nothing; round 7
						// gives 2 + 2 = 4 food lost.
						int foodLoss = (int) (2 + Math.floor(event.getGame().getRound() / 3));
						player.setFoodLevel(player.getFoodLevel() - foodLoss);
						player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
					}
					// The boss always summons; a real player summons only when online and the map
					// is not a boss map.
					if (mhPlayer.isBoss()
							|| (mhPlayer.getPlayer() != null && !mhPlayer.getGame()
									.getMapSet().isBossMap())) {
						this.summonMinions(mhPlayer, false);
					}
					if (!mhPlayer.isBoss()
							&& mhPlayer.getGame().getBoss() != null) {
						for (final MHCard card : mhPlayer.getWaveCards()) {
							// The delay is computed before any of these tasks runs, so every card
							// of this player gets the same value; 12 minions on the boss map gives
							// 5 + 2 * 10 = 25, scheduled at 250 ticks.
							int delay = 5 + (mhPlayer.getGame().getBoss()
									.getBossMap().allMinions().size() / 5) * 10;
							Bukkit.getServer().getScheduler()
									.scheduleSyncDelayedTask(
											Bukkit.getServer().getPluginManager()
													.getPlugin(MHMain.pluginName),
											new Runnable() {
												@Override
												public void run() {
													mhPlayer.getGame()
															.getBoss()
															.getBossMap()
															.summonMinion(card, mhPlayer);

												}
											}, 10L * delay);
						}
					}

					// Card draw and passives run for every member, online or not.
					drawCard(mhPlayer);
					summonPassives(mhPlayer, summonNaturals);
					summonNaturals = false;
					// Mana becomes round + 1 capped at 10; round 3 gives 4, round 12 gives 10.
					if (mhPlayer.getGame().getRound() + 1 > 10) {
						mhPlayer.setMana(10);
					} else {
						mhPlayer.setMana(mhPlayer.getGame().getRound() + 1);
					}
					// Each active copy drains 3 food from every player in the game, the caster
					// included, floored at 0; two copies take 6, so food 4 drops to 0.
					if (mhPlayer.spellIsActive("A Game of Hunger")) {
						int food = 3 * mhPlayer
								.getActiveSpellCount("A Game of Hunger");
						for (Player playingPlayer : mhPlayer.getGame()
								.getPlayers()) {
							int newFood = playingPlayer.getFoodLevel() - food;
							if (newFood < 0) {
								newFood = 0;
							}
							playingPlayer.setFoodLevel(newFood);
						}
					}
					// The boss pays 2.0 hunger each round, then its difficulty gets its
					// round-start hook.
					if (mhPlayer.isBoss()) {
						mhPlayer.getGame().getBoss().useHunger(2.0);
						mhPlayer.getGame().getBoss().getDifficulty()
								.roundStart(mhPlayer.getGame().getBoss());
					}
					// Only minions summoned in an earlier round qualify, and they are re-rolled
					// every round while canBecomeSiege holds; a roll of at most 33 from 0 to 99
					// makes one siege.
					for (MHMinion minion : mhPlayer.getMinions()) {
						if (minion.getRoundSummoned() < mhPlayer.getGame()
								.getRound()) {
							if (minion.canBecomeSiege()) {
								if (TUMaths.rollRange(0, 99) <= 33) {
									minion.setSiege(true);
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * The summons loop runs once. totalMinions starts at the count at entry and grows by each
	 * scheduled card's spawn count, so each cap check includes the cards scheduled before it.
	 */
	public void summonMinions(MHPlayer mhPlayer, boolean onlyQueue) {
		int summons = 1;
		int totalMinions = mhPlayer.getMinioncount();
		int delay = 0;
		for (int i = 0; i < summons; i++) {
			// queue and wave both start as copies of the queued cards, so queued cards are retried
			// first and in order. wave then gets the current wave cards unless onlyQueue is set.
			ArrayList<MHCard> queue = new ArrayList<>(
					mhPlayer.getQueueWaveCards());
			ArrayList<MHCard> wave = new ArrayList<>(
					mhPlayer.getQueueWaveCards());

			if (!onlyQueue) {
				wave.addAll(mhPlayer.getWaveCards());
			}
			for (MHCard card : wave) {
				// queue.remove drops one occurrence, so a card both queued and in the wave is
				// dequeued once and its wave copy is handled as a fresh card.
				if (queue.contains(card)) {
					queue.remove(card);
					mhPlayer.removeQueueWaveCard(card);
				}

				// change is the card's spawn count, used for both the cap check and the stagger; a
				// matching MHCardEntry overrides the hard-coded counts below.
				int change = 1;
				if (card.getName().equals("Zombies!")) {
					change = 4;
				}
				if (card.getName().equals("Spiders!")) {
					change = 3;
				}
				if (card.getName().equals("Horde")) {
					change = 10;
				}
				if (card.getName().equals("Husks!")) {
					change = 4;
				}
				if (card.getName().equals("Pigmen Horde")) {
					change = 4;
				}
				if (MHCardEntry.isEntry(card.getName())) {
					change = MHCardEntry.getEntry(card.getName())
							.getSpawnAmount();
				}
				// With 18 minions and a cap of 20, Zombies! (4) gives 22 and is queued, while a
				// single-spawn card gives 19 and is scheduled.
				if (totalMinions
						+ change <= MHMain.getPlugin()
						.getConfig().getInt("Max Minions Per Player")) {
					// Stagger the spawns so larger waves get more time
					delay += 20 * change;
					totalMinions += change;
					// The delay is cumulative and counts even the first card; Zombies! then a
					// one-spawn card gives tasks at 80 and 100 ticks.
					Bukkit.getServer()
							.getScheduler()
							.scheduleSyncDelayedTask(
									Bukkit.getServer().getPluginManager()
											.getPlugin(MHMain.pluginName),
									new Runnable() {
										@Override
										public void run() {
											// By the time the task fires, the player may no longer
											// be in a game, and then nothing spawns.
											if (mhPlayer.getGame() != null) {
												boolean famineActive = false;
												// Spell effects are checked when the task runs,
												// against the round at that moment, not when the
												// card was scheduled.
												if (mhPlayer.turnHasSpellEffect(
														"Famine",
														mhPlayer.getGame()
																.getRound())) {
													famineActive = true;
												}
												boolean blizzardActive = false;
												if (mhPlayer
														.turnHasSpellEffect(
																"Blizzard",
																mhPlayer.getGame()
																		.getRound())) {
													blizzardActive = true;
												}
												boolean formSkin = false;
												if (mhPlayer
														.turnHasSpellEffect(
																"Form Skin",
																mhPlayer.getGame()
																		.getRound())) {
													formSkin = true;
												}

												boolean venomStrike = false;
												if (mhPlayer
														.turnHasSpellEffect(
																"Venom Strike",
																mhPlayer.getGame()
																		.getRound())) {
													venomStrike = true;
												}
												boolean vividNightmare = false;
												if (mhPlayer
														.turnHasSpellEffect(
																"Vivid Nightmare",
																mhPlayer.getGame()
																		.getRound())) {
													vividNightmare = true;
												}

												if (card.getName().equals(
														"Witching Hour")) {
													// Shuffles the display card list, keeps the first
													// five Minion-type cards (fewer if fewer exist) and
													// summons each under its own name and entity type.
													ArrayList<MHCard> allCards = MHCardIndex
															.getAllDisplayCards();
													ArrayList<MHCard> selected = new ArrayList<MHCard>();

													Collections
															.shuffle(allCards);
													cycle: {
														for (MHCard card : allCards) {
															if (!card
																	.getType()
																	.equals("Minion")) {
																continue;
															}
															selected.add(card);
															if (selected
																	.size() >= 5) {
																break cycle;
															}
														}
													}

													for (MHCard card : selected) {
														summonMinion(
																card.getName(),
																card.getEntityType(),
																card,
																mhPlayer,
																null, false);
													}
												}

												// Every summonMinion call below is made for every
												// card, each passing its fixed name together with
												// the card.
												EntityType zombieType = EntityType.ZOMBIE;
												if (famineActive) {
													// Famine turns zombies into husks; vividNightmare is
													// passed on only for the zombie and husk calls.
													zombieType = EntityType.HUSK;
												}
												summonMinion(
														"Zombie Juggernaut",
														zombieType, card,
														mhPlayer, null,
														vividNightmare);
												summonMinion("Zombie",
														zombieType, card,
														mhPlayer, null,
														vividNightmare);

												summonMinion("Husk",
														EntityType.HUSK, card,
														mhPlayer, null,
														vividNightmare);

												EntityType skeletonType = EntityType.SKELETON;
												if (blizzardActive) {
													skeletonType = EntityType.STRAY;
												}

												// Form Skin is checked after Blizzard, so a random
												// type replaces STRAY when both are active.
												if (formSkin) {
													skeletonType = randomEntityType();
												}

												summonMinion("Skeleton",
														skeletonType, card,
														mhPlayer, null, false);
												summonMinion("Skeleton Knight",
														skeletonType, card,
														mhPlayer, null, false);
												summonMinion("Skeleton Squire",
														skeletonType, card,
														mhPlayer, null, false);
												summonMinion("Skeleton King",
														skeletonType, card,
														mhPlayer, null, false);

												summonMinion("Grim Reaper",
														skeletonType, card,
														mhPlayer, null, false);
												summonMinion(
														"Wither Skeleton",
														EntityType.WITHER_SKELETON,
														card, mhPlayer, null,
														false);

												EntityType spiderType = EntityType.SPIDER;
												if (venomStrike) {
													spiderType = EntityType.CAVE_SPIDER;
												}
												summonMinion("Spider",
														spiderType, card,
														mhPlayer, null, false);
												summonMinion("Tarantula",
														spiderType, card,
														mhPlayer, null, false);
												summonMinion("Huntsman",
														spiderType, card,
														mhPlayer, null, false);
												summonMinion("Brood Mother",
														spiderType, card,
														mhPlayer, null, false);
												summonMinion("Black Widow",
														spiderType, card,
														mhPlayer, null, false);

												summonMinion("Blaze",
														EntityType.BLAZE, card,
														mhPlayer, null, false);
												summonMinion("Witch",
														EntityType.WITCH, card,
														mhPlayer, null, false);
												summonMinion("Siege Engine",
														EntityType.RAVAGER,
														card, mhPlayer, null,
														false);
												summonMinion("Sapper",
														EntityType.VINDICATOR,
														card, mhPlayer, null,
														false);
												summonMinion("Siege Master",
														EntityType.VINDICATOR,
														card, mhPlayer, null,
														false);
												summonMinion("Demolition",
														EntityType.CREEPER,
														card, mhPlayer, null,
														false);
												summonMinion("Abomination",
														EntityType.CHICKEN,
														card, mhPlayer, null,
														false);

												// The pigmen entity type comes from MHMain.hook
												// rather than a fixed EntityType.
												summonMinion("Pigmen",
														MHMain.hook
																.pigmenType(),
														card, mhPlayer, null,
														false);
												summonMinion("Demonic Swine",
														MHMain.hook
																.pigmenType(),
														card, mhPlayer, null,
														false);

												if (card.getName().equals(
														"Trap Door Spider")) {
													if (!buriedSpiders
															.containsKey(mhPlayer
																	.getTeam())) {
														buriedSpiders
																.put(mhPlayer
																		.getTeam(),
																		new ArrayList<Location>());
													}
													ArrayList<Location> locs = new ArrayList<Location>(
															buriedSpiders
																	.get(mhPlayer
																			.getTeam()));
													ArrayList<Location> possibleLocs = new ArrayList<Location>();
													// Samples 20 random build locations on the team's
													// minion map; the darkest is picked by block light,
													// and on ties the earlier sample wins.
													for (int i = 0; i < 20; i++) {
														possibleLocs.add(mhPlayer
																.getTeam()
																.getTeamsMinionMap()
																.getRandomBuildLocation());
													}
													// Bury the spider at the darkest of the sampled spots
													Location lowestLight = null;
													for (Location loc : new ArrayList<Location>(
															possibleLocs)) {
														if (lowestLight == null) {
															lowestLight = loc;
														} else {
															if (lowestLight
																	.getBlock()
																	.getLightFromBlocks() > loc
																	.getBlock()
																	.getLightFromBlocks()) {
																lowestLight = loc;
															}
														}
													}
													// The appended location goes into a fresh copy of
													// the team's list, which then replaces the stored
													// one.
													locs.add(lowestLight);
													buriedSpiders.put(
															mhPlayer.getTeam(),
															locs);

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
									}, delay);
				} else {
					// Cards over the cap are re-queued and retried on the next call, ahead of that
					// call's wave cards.
					mhPlayer.addQueueWaveCard(card);
				}
			}
		}

	}

}
