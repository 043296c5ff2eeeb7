/*
 * Defines a fixed set of achievements and unlocks them for players as game and world events
 * happen. Each achievement is keyed by its display name, and three parallel static maps hold its
 * icon, description and point worth; registerAchievements fills them and must run before any
 * lookup. The event handlers check the player's current game record, their hand or equipment, or
 * per-UUID counters kept in static maps here, and call unlockAchievement once a threshold is met.
 * Winning or losing a game routes through achCheck, which runs the end-of-game checks and then
 * resets every per-UUID counter, so those counters only span one game.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHLoseGameEvent;
import com.midetra.MinionsAndHunger.Events.MHPlayCardEvent;
import com.midetra.MinionsAndHunger.Events.MHReanimationEvent;
import com.midetra.MinionsAndHunger.Events.MHSummonMinionEvent;
import com.midetra.MinionsAndHunger.Events.MHWinGameEvent;
import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.triggersUtility.ServerTimeUpdate;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerFishEvent;

/**
 * Registered as a Bukkit Listener; all achievement data and progress live in static maps, so every
 * instance reads and writes the same state.
 */
public class MHAchievements implements Listener {
	
	/**
	 * The key set of achievementIcons is the master list used by getAllAchievements and
	 * getTotalAchievements; registerAchievement keeps the other two maps on the same keys.
	 */
	private static HashMap<String, Material> achievementIcons = new HashMap<String, Material>();
	private static HashMap<String, String> achievementDesc = new HashMap<String, String>();
	private static HashMap<String, Integer> achievementPoints = new HashMap<String, Integer>();

	/**
	 * Precondition: the name must be registered, because get returns null for an unknown key and
	 * unboxing that null to int throws NullPointerException.
	 */
	public static int getWorth(String achievement) {
		return achievementPoints.get(achievement);
	}
	
	public static Material getIcon(String achievement) {
		return achievementIcons.get(achievement);
	}
	
	public static String getDesc(String achievement) {
		return achievementDesc.get(achievement);
	}
	
	/**
	 * Returns a new list, so callers can change it without touching the registry; its order
	 * follows HashMap iteration and is not fixed.
	 */
	public static ArrayList<String> getAllAchievements(){
		return new ArrayList<String>(achievementIcons.keySet());
	}
	
	public static int getTotalAchievements() {
		return achievementIcons.keySet().size();
	}
	
	/**
	 * Adds the worth of each registered achievement the player holds, e.g. holding "Play a Game!"
	 * (1) and "Exodia" (7) gives 8; names the player holds that are not registered add nothing.
	 */
	public static int getTotalPointsEarned(MHPlayer mPlayer) {
		int points = 0;
		for(String ach : MHAchievements.getAllAchievements()) {
			if(mPlayer.hasAchievement(ach)) {
				points = points + MHAchievements.getWorth(ach);
			}
		}
		return points;
	}
	
	/**
	 * Counts only registered achievements, so the result never exceeds getTotalAchievements.
	 */
	public static int getTotalUnlocked(MHPlayer mPlayer) {
		int unlocked = 0;
		for(String ach : MHAchievements.getAllAchievements()) {
			if(mPlayer.hasAchievement(ach)) {
				unlocked++;
			}
		}
		return unlocked;
	}
	
	/**
	 * The names registered here are the exact keys passed to hasAchievement and unlockAchievement
	 * in the handlers below, so renaming one means changing every use of it; calling this twice
	 * just rewrites the same entries.
	 */
	public static void registerAchievements() {
		registerAchievement("Play a Game!", "Play your first game!", Material.PAPER, 1);
		registerAchievement("A True Summoner", "Summon over 100 minions in one game.", Material.ZOMBIE_HEAD, 5);
		registerAchievement("Spell Slinger", "Player over 15 spell cards in one game.", Material.ENCHANTED_BOOK, 3);
		registerAchievement("Anti Summoner", "Win a ranked game without summoning a single minion.", Material.PLAYER_HEAD, 7);
		registerAchievement("Exodia", "Enchant literally anything.", Material.ENCHANTING_TABLE, 7);
		
		registerAchievement("Prepared for Battle", "Wear a full diamond armor set.", Material.DIAMOND_CHESTPLATE, 2);
		registerAchievement("All Hail the King", "Summon the skeleton army in a ranked game.", Material.SKELETON_SKULL, 5);
		registerAchievement("Maybe you should read...", "Fail the summoning of the skeleton army.", Material.BOOK, 1);
		
		registerAchievement("Minions & Mining", "Mine a stack of iron in a single game.", Material.IRON_ORE, 3);
		registerAchievement("Built in Stone", "Place 64 blocks that have more then 2 hp.", Material.OBSIDIAN, 5);
		registerAchievement("Little Lantern Light", "Win a game without placing a single torch.", Material.LANTERN, 3);
		registerAchievement("Defend the Furnace", "Win a ranked game by only placing ONE furnace, no more, no less.", Material.FURNACE, 5);
		registerAchievement("Slaughter", "Kill over 20 animals in one game.", Material.PORKCHOP, 2);
		registerAchievement("Summoner Champion", "Win over 10 ranked games.", Material.GOLDEN_HELMET, 2);
		registerAchievement("A True Fan <3", "Play over 20 games.", Material.CLOCK, 2);
		registerAchievement("Best Friends", "Win a team game!", Material.BLACK_BANNER, 3);
		registerAchievement("Armageddon", "Play lightning storm and Meteor shower in the same turn!", Material.FIRE_CHARGE, 5);
		registerAchievement("Death by Siege", "Play over 8 siege based cards in one game that you win!", Material.TNT, 10);
		registerAchievement("Invasive whaaat?", "Win a game by killing the opponent with your own hands.", Material.DIAMOND_SWORD, 10);
		registerAchievement("Necromancer", "Reanimate over 20 minions in one game!", Material.WITHER_SKELETON_SKULL, 3);
		registerAchievement("Leaf me Alone", "Place 128 leaf blocks!", Material.ACACIA_LEAVES, 1);
		registerAchievement("Break Bread", "Make some bread!", Material.BREAD, 1);
		registerAchievement("Big Catch", "Catch 3 fish!", Material.FISHING_ROD, 2);
		registerAchievement("Baking Cake", "Craft a cake!", Material.CAKE, 4);
		registerAchievement("Advanced Production", "Craft a smoker and a blast furnace.", Material.BLAST_FURNACE, 2);
		registerAchievement("Shield Thee", "Craft 3 shields", Material.SHIELD, 2);
		registerAchievement("Hoardings", "Have 32 cooked pork in your inventory.", Material.COOKED_PORKCHOP, 2);
		registerAchievement("Collector", "Have a collection of over 300 cards, duplicates included.", Material.PAPER, 4);
		registerAchievement("Golden Hand", "Have a hand of 7 golden cards.", Material.GOLD_INGOT, 5);
		registerAchievement("Tapped Out", "Play 30 cards in one game.", Material.ENDER_CHEST, 4);
		registerAchievement("Spider Nest", "Summon over 75 spiders in one game.", Material.SPIDER_EYE, 3);
		registerAchievement("Old Crypt", "Summon over 75 skeletons in one game.", Material.BONE, 3);
		registerAchievement("Graveyard", "Summon over 125 zombies in one game.", Material.ZOMBIE_HEAD, 3);
		registerAchievement("Netherworld", "Summon over 75 minions that came from the nether realm.", Material.BLAZE_ROD, 4);
		registerAchievement("Witched Out", "Have 8 witches in your spawn wave.", Material.POTION, 4);
		
		registerAchievement("Prepared Start", "Have all 4 start cards in your deck and win a game.", Material.CHEST, 3);
		registerAchievement("Brutal Winter", "Play 4 crippling colds, winter is here and win the game.", Material.ICE, 5);
		registerAchievement("Famine", "Play 4 games of hunger and win the game.", Material.BEEF, 5);
		

		
		registerAchievement("Combo Master", "Summon the abomination and the skeleton army in the same game.", Material.KNOWLEDGE_BOOK, 10);
		registerAchievement("Corruptive Design", "Open four rifts, play two rift plagues and win the game.", Material.NETHERRACK, 5);
		registerAchievement("The Brood", "Defeat the Brood Mother!", Material.SPIDER_EYE, 5);
		registerAchievement("The Army", "Defeat the Skeleton King!", Material.BONE, 5);
	}
	
	/**
	 * Writes all three maps together so they keep one key set; registering a name again replaces
	 * its icon, description and points.
	 */
	private static void registerAchievement(String name, String desc, Material icon, int points) {
		achievementIcons.put(name, icon);
		achievementDesc.put(name, desc);
		achievementPoints.put(name, points);
	}
	
	// Built in Stone
	private static HashMap<UUID, Integer> placed = new HashMap<UUID, Integer>();
	// Leaves
	private static HashMap<UUID, Integer> leafplaced = new HashMap<UUID, Integer>();
	// Fishing
	private static HashMap<UUID, Integer> fishyCaught = new HashMap<UUID, Integer>();
	// Crafting
	private static HashMap<UUID, Boolean> smokerCraft = new HashMap<UUID, Boolean>();
	/**
	 * Together with smokerCraft, records which of the two furnace recipes the player has crafted
	 * this game, so Advanced Production unlocks whichever is crafted second.
	 */
	private static HashMap<UUID, Boolean> blastCraft = new HashMap<UUID, Boolean>();
	/**
	 * Running total of shields crafted this game, grown by the recipe's result amount.
	 */
	private static HashMap<UUID, Integer> shields = new HashMap<UUID, Integer>();
	@EventHandler
	public void onPlayCard(MHPlayCardEvent event) {
		// Returns early unless the card just played is Abomination or Skeleton Army and the
		// achievement is still locked.
		if(event.getPlayer().hasAchievement("Combo Master") || !(event.getCard().getName().equals("Abomination") || event.getCard().getName().equals("Skeleton Army"))) {
			return;
		}
		// Unlocks only if the other card of the pair is already in the played list; each test
		// needs two different names, so a card never matches itself.
		for(MHCard playedCard : new ArrayList<MHCard>(event.getPlayer().getPlayedCards())) {
			if(playedCard.getName().equals("Abomination") && event.getCard().getName().equals("Skeleton Army")) {
				event.getPlayer().unlockAchievement("Combo Master", true);
			}
			if(playedCard.getName().equals("Skeleton Army") && event.getCard().getName().equals("Abomination")) {
				event.getPlayer().unlockAchievement("Combo Master", true);
			}
		}
	}
	
	@EventHandler
	public void onCatch(PlayerFishEvent event) {
		// The counter entry is created on any fishing state, but only CAUGHT_FISH while in a game
		// adds to it.
		if(!fishyCaught.containsKey(event.getPlayer().getUniqueId())) {
			fishyCaught.put(event.getPlayer().getUniqueId(), 0);
		}
		if(event.getState().equals(PlayerFishEvent.State.CAUGHT_FISH)) {
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
			if(mPlayer != null && mPlayer.inGame() && !mPlayer.hasAchievement("Big Catch")) {
				fishyCaught.put(event.getPlayer().getUniqueId(), fishyCaught.get(event.getPlayer().getUniqueId()) + 1);
				// The third catch in one game unlocks; clearProgress sets the count back to zero
				// at game end.
				if(fishyCaught.get(event.getPlayer().getUniqueId()) >= 3) {
					mPlayer.unlockAchievement("Big Catch", true);
				}
			}
		}
	}
	
	@EventHandler 
	public void onCraft(CraftItemEvent event) {
		MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getWhoClicked());
		// Counters are created and updated only while the player is in a game.
		if(mPlayer != null && mPlayer.inGame()) {
			if(!shields.containsKey(event.getWhoClicked().getUniqueId())) {
				shields.put(event.getWhoClicked().getUniqueId(), 0);
			}
			if(!smokerCraft.containsKey(event.getWhoClicked().getUniqueId())) {
				smokerCraft.put(event.getWhoClicked().getUniqueId(), false);
			}
			if(!blastCraft.containsKey(event.getWhoClicked().getUniqueId())) {
				blastCraft.put(event.getWhoClicked().getUniqueId(), false);
			}
			if(event.getRecipe().getResult().getType().equals(Material.SHIELD)) {
				if(!mPlayer.hasAchievement("Shield Thee")) {
					// Adds the recipe's result amount, so a recipe yielding one shield needs three
					// crafts to reach 3.
					shields.put(event.getWhoClicked().getUniqueId(), shields.get(event.getWhoClicked().getUniqueId()) + event.getRecipe().getResult().getAmount());
					if(shields.get(event.getWhoClicked().getUniqueId()) >= 3) {
						mPlayer.unlockAchievement("Shield Thee", true);
					}
				}
			}
			if(event.getRecipe().getResult().getType().equals(Material.BREAD)) {
				if(!mPlayer.hasAchievement("Break Bread")) {
					mPlayer.unlockAchievement("Break Bread", true);
				}
			}
			if(event.getRecipe().getResult().getType().equals(Material.CAKE)) {
				if(!mPlayer.hasAchievement("Baking Cake")) {
					mPlayer.unlockAchievement("Baking Cake", true);
				}
			}
			// Each branch sets its own flag and then reads the other: crafting a smoker first sets
			// smokerCraft, and a later blast furnace sees it true and unlocks.
			if(!mPlayer.hasAchievement("Advanced Production")) {
				if(event.getRecipe().getResult().getType().equals(Material.BLAST_FURNACE)) {
					blastCraft.put(event.getWhoClicked().getUniqueId(), true);
					if(smokerCraft.get(event.getWhoClicked().getUniqueId())) {
						mPlayer.unlockAchievement("Advanced Production", true);
					}
				}
				if(event.getRecipe().getResult().getType().equals(Material.SMOKER)) {
					smokerCraft.put(event.getWhoClicked().getUniqueId(), true);
					if(blastCraft.get(event.getWhoClicked().getUniqueId())) {
						mPlayer.unlockAchievement("Advanced Production", true);
					}
				}
			}
		}
	}
	
	/**
	 * MONITOR priority runs after handlers at lower priorities, so the reanimation count is read
	 * after they have acted on this event.
	 */
	@EventHandler(priority=EventPriority.MONITOR)
	public void onReanim(MHReanimationEvent event) {
		// The count comes from the current game record, so 20 reanimations in one game unlock.
		if(event.getPlayer().getCurrentRecord().getMinionsReanimated() >= 20) {
			if(!event.getPlayer().hasAchievement("Necromancer")) {
				event.getPlayer().unlockAchievement("Necromancer", true);
			}
		}
	}

	@EventHandler
	public void onKill(EntityDeathEvent event) {
		if(event.getEntity().getKiller() != null) {
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(event.getEntity().getKiller());
			// Only deaths of Animals killed by a player in a game trigger the check; the kill
			// count itself comes from the game record.
			if(mPlayer != null && mPlayer.inGame() && !mPlayer.hasAchievement("Slaughter") && event.getEntity() instanceof Animals) {
				if(mPlayer.getCurrentRecord().getAnimalsKilled() >= 20) {
					mPlayer.unlockAchievement("Slaughter", true);
				}
			}
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
		// Counter entries are created for every placement, even outside a game, but only in-game
		// placements add to them.
		if(!placed.containsKey(event.getPlayer().getUniqueId())) {
			placed.put(event.getPlayer().getUniqueId(), 0);
		}
		if(!leafplaced.containsKey(event.getPlayer().getUniqueId())) {
			leafplaced.put(event.getPlayer().getUniqueId(), 0);
		}
		if(mPlayer != null && mPlayer.inGame()) {
			if(!mPlayer.hasAchievement("Built in Stone")) {
				// Only blocks whose map HP is above 2 count; the 64th such block placed in one
				// game unlocks.
				if(MHMap.getTypeHP(event.getBlockPlaced().getType()) > 2) {
					placed.put(event.getPlayer().getUniqueId(), placed.get(event.getPlayer().getUniqueId()) + 1);
					if(placed.get(event.getPlayer().getUniqueId()) >= 64) {
						mPlayer.unlockAchievement("Built in Stone", true);
					}
				}
			}
			if(!mPlayer.hasAchievement("Leaf me Alone")) {
				// Matches any material whose enum name contains LEAVES, such as OAK_LEAVES or
				// ACACIA_LEAVES; the 128th unlocks.
				if(event.getBlock().getType().toString().contains("LEAVES")) {
					leafplaced.put(event.getPlayer().getUniqueId(), leafplaced.get(event.getPlayer().getUniqueId()) + 1);
					if(leafplaced.get(event.getPlayer().getUniqueId()) >= 128) {
						mPlayer.unlockAchievement("Leaf me Alone", true);
					}
				}
			}
		}
	}
	
	/**
	 * Per-UUID count of iron ore broken this game, reset by clearProgress.
	 */
	private static HashMap<UUID, Integer> mined = new HashMap<UUID, Integer>();
	
	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
		if(mPlayer != null && mPlayer.inGame()) {
			if(!mined.containsKey(event.getPlayer().getUniqueId())) {
				mined.put(event.getPlayer().getUniqueId(), 0);
			}
			if(!mPlayer.hasAchievement("Minions & Mining")) {
				if(event.getBlock().getType().equals(Material.IRON_ORE)) {
					// Ore broken inside the team's own build area is skipped; the 50th counted ore
					// unlocks.
					if(!mPlayer.getTeam().getTeamsBuildMap().inBuildArea(event.getBlock().getLocation())) {
						mined.put(event.getPlayer().getUniqueId(), mined.get(event.getPlayer().getUniqueId()) + 1);
						if(mined.get(event.getPlayer().getUniqueId()) >= 50) {
							mPlayer.unlockAchievement("Minions & Mining", true);
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onSecond(ServerTimeUpdate event) {
		for(Player player : Bukkit.getOnlinePlayers()) {
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(player);
			if(mPlayer != null) {
				if(TUMaths.isMultipleOf(event.getTime(), 10)) {
					// Collector is checked even when the player is not in a game.
					if(!mPlayer.hasAchievement("Collector")) {
						int amount = 0;
						// Sums the player's copies of every display card, duplicates included,
						// e.g. three copies each of 100 cards gives 300 and unlocks.
						for(MHCard card : new ArrayList<MHCard>(MHCardIndex.MHDisplayCards.values())) {
							amount = amount + mPlayer.cardCountInCollection(card);
						}
						if(amount >= 300) {
							mPlayer.unlockAchievement("Collector", true);
						}
					}
					if(mPlayer.inGame()) {
						if(!mPlayer.hasAchievement("Witched Out")) {
							// Counts cards named Witch in the hand and unlocks on the eighth,
							// stopping the scan there.
							int witchCount = 0;
							for(MHCard card : new ArrayList<MHCard>(mPlayer.getHand())) {
								if(card.getName().equals("Witch")) {
									witchCount++;
									if(witchCount >= 8) {
										mPlayer.unlockAchievement("Witched Out", true);
										break;
									}
								}
							}
						}
						if(!mPlayer.hasAchievement("Golden Hand")) {
							// The hand needs at least seven cards and every card must be golden;
							// one non-golden card in a hand of eight blocks it.
							if(mPlayer.getHand().size() >= 7) {
								boolean allGolden = true;
								for(MHCard card : new ArrayList<MHCard>(mPlayer.getHand())) {
									if(!card.isGolden()) {
										allGolden = false;
										break;
									}
								}
								if(allGolden) {
									mPlayer.unlockAchievement("Golden Hand", true);
								}
							}
						}
						if(!mPlayer.hasAchievement("Tapped Out")) {
							// The played-cards list is read as the count of cards played this
							// game.
							if(mPlayer.getPlayedCards().size() >= 30) {
								mPlayer.unlockAchievement("Tapped Out", true);
							}
						}
					}
				}
				if(mPlayer.inGame()) {
					if(!mPlayer.hasAchievement("Hoardings")) {
						if(TUMaths.hasItemAmount(player, Material.COOKED_PORKCHOP, 32)) {
							mPlayer.unlockAchievement("Hoardings", true);
						}
					}
					if(!mPlayer.hasAchievement("Prepared for Battle")) {
						// Each slot is null-checked before reading its type; all four pieces must
						// be diamond.
						if(player.getEquipment().getHelmet() != null && player.getEquipment().getHelmet().getType().equals(Material.DIAMOND_HELMET)) {
							if(player.getEquipment().getChestplate() != null && player.getEquipment().getChestplate().getType().equals(Material.DIAMOND_CHESTPLATE)) {
								if(player.getEquipment().getLeggings() != null && player.getEquipment().getLeggings().getType().equals(Material.DIAMOND_LEGGINGS)) {
									if(player.getEquipment().getBoots() != null && player.getEquipment().getBoots().getType().equals(Material.DIAMOND_BOOTS)) {
										mPlayer.unlockAchievement("Prepared for Battle", true);
									}
								}
							}
						}
					}
				}
			}
			
		}
	}
	
	@EventHandler
	public void onEnchant(EnchantItemEvent event) {
		if(event.getEnchanter() != null) {
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(event.getEnchanter());
			// Any enchantment done while in a game unlocks.
			if(mPlayer.inGame()) {
				if(!mPlayer.hasAchievement("Exodia")) {
					mPlayer.unlockAchievement("Exodia", true);
				}
			}
		}
	}
	
	@EventHandler
	public void onCard(MHPlayCardEvent event) {
		if(!event.getPlayer().hasAchievement("Armageddon")) {
			// Both storms must be recorded for the event's turn, so whichever is played second in
			// that turn unlocks.
			if(event.getPlayer().getCurrentRecord().checkCardPlayed("Meteor Storm", event.getTurn()) && event.getPlayer().getCurrentRecord().checkCardPlayed("Lightning Storm", event.getTurn())) {
				event.getPlayer().unlockAchievement("Armageddon", true);
			}
		}
		if(!event.getPlayer().hasAchievement("Spell Slinger")) {
			// Uses the record's count of cards of type "Spell" played this game.
			if(event.getPlayer().getCurrentRecord().getTypePlayed("Spell") >= 15) {
				event.getPlayer().unlockAchievement("Spell Slinger", true);
			}
		}
		if(event.getGame().isRanked()) {
			// Any card whose name contains Skeleton Army in a ranked game leads to exactly one of
			// two outcomes: wearing a helmet named The King's Crown unlocks All Hail the King, and
			// any other helmet unlocks Maybe you should read....
			if(event.getCard().getName().contains("Skeleton Army")) {
				boolean success = false;
				if(TUItems.hasName(event.getPlayer().getPlayer().getEquipment().getHelmet(), "The King's Crown", false, false)) {
					success = true;
				}
				if(success) {
					if(!event.getPlayer().hasAchievement("All Hail the King")) {
						event.getPlayer().unlockAchievement("All Hail the King", true);
					}
				} else {
					if(!event.getPlayer().hasAchievement("Maybe you should read...")) {
						event.getPlayer().unlockAchievement("Maybe you should read...", true);
					}
				}
			}
		}
	}
	
	/**
	 * Per-UUID tribe summon counts for the current game, reset by clearProgress.
	 */
	private static HashMap<UUID, Integer> spiderSummons = new HashMap<UUID, Integer>();
	private static HashMap<UUID, Integer> skeletonSummons = new HashMap<UUID, Integer>();
	private static HashMap<UUID, Integer> netherSummons = new HashMap<UUID, Integer>();
	private static HashMap<UUID, Integer> zombieSummons = new HashMap<UUID, Integer>();
	
	@EventHandler
	public void onSummon(MHSummonMinionEvent event) {
		// Only spiderSummons is tested, which relies on all four maps getting entries together
		// here and in clearProgress.
		if(!spiderSummons.containsKey(event.getPlayer().getUUID())) {
			spiderSummons.put(event.getPlayer().getUUID(), 0);
			skeletonSummons.put(event.getPlayer().getUUID(), 0);
			netherSummons.put(event.getPlayer().getUUID(), 0);
			zombieSummons.put(event.getPlayer().getUUID(), 0);
		}
		
		if(!event.getPlayer().hasAchievement("A True Summoner")) {
			// Uses the record's total of minions summoned this game.
			if(event.getPlayer().getCurrentRecord().getMinionsSummoned() >= 100) {
				event.getPlayer().unlockAchievement("A True Summoner", true);
			}
		}
		
		// A minion whose card has no tribe skips all four tribe counters, including the isNether
		// test below.
		if(MHCardIndex.getTribe(event.getMinion().getCard().getName()) != null) {
			if(!event.getPlayer().hasAchievement("Spider Nest")) {
				if(MHCardIndex.getTribe(event.getMinion().getCard().getName()).equals("Spider")) {
					spiderSummons.put(event.getPlayer().getUUID(), spiderSummons.get(event.getPlayer().getUUID()) + 1);
					if(spiderSummons.get(event.getPlayer().getUUID()) >= 75) {
						event.getPlayer().unlockAchievement("Spider Nest", true);
					}
				}
			}
			if(!event.getPlayer().hasAchievement("Old Crypt")) {
				if(MHCardIndex.getTribe(event.getMinion().getCard().getName()).equals("Skeleton")) {
					skeletonSummons.put(event.getPlayer().getUUID(), skeletonSummons.get(event.getPlayer().getUUID()) + 1);
					if(skeletonSummons.get(event.getPlayer().getUUID()) >= 75) {
						event.getPlayer().unlockAchievement("Old Crypt", true);
					}
				}
			}
			if(!event.getPlayer().hasAchievement("Graveyard")) {
				if(MHCardIndex.getTribe(event.getMinion().getCard().getName()).equals("Zombie")) {
					zombieSummons.put(event.getPlayer().getUUID(), zombieSummons.get(event.getPlayer().getUUID()) + 1);
					if(zombieSummons.get(event.getPlayer().getUUID()) >= 125) {
						event.getPlayer().unlockAchievement("Graveyard", true);
					}
				}
			}
			if(!event.getPlayer().hasAchievement("Netherworld")) {
				// Counts minions of the Nether tribe or whose card is marked nether; the 75th
				// unlocks.
				if(MHCardIndex.getTribe(event.getMinion().getCard().getName()).equals("Nether") || MHCardIndex.isNether(event.getMinion().getCard().getName())) {
					netherSummons.put(event.getPlayer().getUUID(), netherSummons.get(event.getPlayer().getUUID()) + 1);
					if(netherSummons.get(event.getPlayer().getUUID()) >= 75) {
						event.getPlayer().unlockAchievement("Netherworld", true);
					}
				}
			}
		}
	}
	
	/**
	 * Both win and loss events go through achCheck; only the flag differs.
	 */
	@EventHandler
	public void onWin(MHWinGameEvent event) {
		achCheck(event.getPlayer(), event.getGame(), true);
	}
	
	@EventHandler
	public void onLosein(MHLoseGameEvent event) {
		achCheck(event.getPlayer(), event.getGame(), false);
	}
	
	/**
	 * Checks that need a finished game. The win-only block runs first, the game-count and
	 * first-game checks run on both outcomes, and the per-game counters are reset last.
	 */
	public void achCheck(MHPlayer mPlayer, MHGame game, boolean win) {
		if(win) {
			// Boss achievements need a boss map, a non-null boss and the matching boss name.
			if(!mPlayer.hasAchievement("The Army") && game.getMapSet().isBossMap()) {
				MHBoss boss = game.getBoss();
				if(boss != null) {
					if(boss.getName().equals("Skeleton King")) {
						mPlayer.unlockAchievement("The Army", true);
					}
				}
			}
			if(!mPlayer.hasAchievement("The Brood") && game.getMapSet().isBossMap()) {
				MHBoss boss = game.getBoss();
				if(boss != null) {
					if(boss.getName().equals("Brood Mother")) {
						mPlayer.unlockAchievement("The Brood", true);
					}
				}
			}
			if(!mPlayer.hasAchievement("Famine")) {
				// Needs A Game of Hunger played at least four times this game.
				if(mPlayer.hasPlayedCardAmount("A Game of Hunger", 4)) {
					mPlayer.unlockAchievement("Famine", true);
				}
			}
			if(!mPlayer.hasAchievement("Corruptive Design")) {
				if(mPlayer.hasPlayedCardAmount("Rift Plague", 2)) {
					int riftCount = 0;
					// Rift Portal counts one rift and Rift Surge two, e.g. two portals and one
					// surge give 4 and unlock, but only once two Rift Plagues have been played.
					riftCount = riftCount + mPlayer.playedCardAmount("Rift Portal");
					riftCount = riftCount + (mPlayer.playedCardAmount("Rift Surge") * 2);
					if(riftCount >= 4) {
						mPlayer.unlockAchievement("Corruptive Design", true);
					}
				}
			}
			if(!mPlayer.hasAchievement("Brutal Winter")) {
				// Needs Winter Is Here played and Crippling Cold played four times.
				if(mPlayer.hasPlayedCard("Winter Is Here")) {
					if(mPlayer.hasPlayedCardAmount("Crippling Cold", 4)) {
						mPlayer.unlockAchievement("Brutal Winter", true);
					}
				}
			}
			if(!mPlayer.hasAchievement("Prepared Start")) {
				// All four start cards must appear in the played cards.
				if(mPlayer.hasPlayedCard("Torched Start") && mPlayer.hasPlayedCard("Laborer Start") &&
						mPlayer.hasPlayedCard("Chained Start") && mPlayer.hasPlayedCard("Supplied Start")) {
					mPlayer.unlockAchievement("Prepared Start", true);
				}
			}
			if(!mPlayer.hasAchievement("Death by Siege")) {
				int count = 0;
				// Counts siege cards in the played list; eight or more on a win unlocks.
				for(MHCard card : mPlayer.getPlayedCards()) {
					if(MHCardIndex.isSiege(card.getName())) {
						count++;
					}
				}
				if(count >= 8) {
					mPlayer.unlockAchievement("Death by Siege", true);
				}
			}
			if(!mPlayer.hasAchievement("Best Friends")) {
				// Any win on a team map unlocks.
				if(game.getMapSet().isTeamMap()) {
					mPlayer.unlockAchievement("Best Friends", true);
				}
			}
			if(!mPlayer.hasAchievement("Summoner Champion")) {
				// Needs at least 10 wins in total and the current game to be ranked.
				if(mPlayer.getWins() >= 10 && game.isRanked()) {
					mPlayer.unlockAchievement("Summoner Champion", true);
				}
			}
			if(!mPlayer.hasAchievement("Defend the Furnace")) {
				if(game.isRanked()) {
					int furnaces = 0;
					for(String placed : mPlayer.getCurrentRecord().getBlocksPlaced()) {
						// Matches any placed block name containing FURNACE, so FURNACE plus
						// BLAST_FURNACE counts 2; the loop stops at two, and only exactly one
						// unlocks.
						if(placed.contains("FURNACE")) {
							furnaces++;
							if(furnaces >= 2) {
								break;
							}
						}
					}
					if(furnaces == 1) {
						mPlayer.unlockAchievement("Defend the Furnace", true);
					}
				}
			}
			if(!mPlayer.hasAchievement("Little Lantern Light")) {
				boolean torches = false;
				for(String placed : mPlayer.getCurrentRecord().getBlocksPlaced()) {
					// Any placed name containing TORCH, such as WALL_TORCH, disqualifies.
					if(placed.contains("TORCH")) {
						torches = true;
						break;
					}
				}
				if(!torches) {
					mPlayer.unlockAchievement("Little Lantern Light", true);
				}
			}
			if(!mPlayer.hasAchievement("Anti Summoner")) {
				if(game.isRanked()) {
					// A ranked win with zero minions summoned in the record unlocks.
					if(mPlayer.getCurrentRecord().getMinionsSummoned() == 0) {
						mPlayer.unlockAchievement("Anti Summoner", true);
					}
				}
			}
		}
		if(!mPlayer.hasAchievement("A True Fan <3")) {
			// Wins, losses and casual games together must reach 20.
			if(mPlayer.getLosses() + mPlayer.getWins() + mPlayer.getCasualGames() >= 20) {
				mPlayer.unlockAchievement("A True Fan <3", true);
			}
		}
		if(!mPlayer.hasAchievement("Play a Game!")) {
			mPlayer.unlockAchievement("Play a Game!", true);
		}
		// Runs after every check above so that they still see this game's counters.
		clearProgress(mPlayer.getUUID());
	}
	
	/**
	 * Writes zeros and false rather than removing entries, so all per-UUID maps keep an entry and
	 * the four tribe maps stay aligned for onSummon.
	 */
	public void clearProgress(UUID uuid) {
		mined.put(uuid, 0);
		placed.put(uuid, 0);
		leafplaced.put(uuid, 0);
		fishyCaught.put(uuid, 0);
		shields.put(uuid, 0);
		spiderSummons.put(uuid, 0);
		skeletonSummons.put(uuid, 0);
		netherSummons.put(uuid, 0);
		zombieSummons.put(uuid, 0);
		smokerCraft.put(uuid, false);
		blastCraft.put(uuid, false);
	}
	
}
