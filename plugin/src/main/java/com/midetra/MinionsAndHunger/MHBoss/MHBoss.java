/*
 * Simulates a computer-controlled opponent that plays cards and also runs its own survival game on
 * a simulated map. bossProccessHand plays at most one affordable card per call, while updateBoss
 * is the per-tick driver: it updates counters, healing, stance and equipment, attacks minions, and
 * then, when no action is running, picks a main goal and advances it. Goals are advanced by
 * setting a step goal such as gathering a material or walking to the build area; gatherStep and
 * travelToRegion then charge ticks to actionTime or travelTime. tickHeat is a separate public tick
 * for warmth. The constructor leaves currentRegion unset, so setCurrentRegion must be called
 * before updateBoss.
 */
package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHGameHandler;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHMap;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.MHTeam;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MHBoss
{
	//profiles
	private String profile = "Random";
	/**
	 * Overwritten by the constructor from getDeckTypes; the default only matters until then.
	 */
	private String deckType = "Random";
	
	//properties
	private MHMap map;
	/**
	 * Its hand, mana, played cards, team and game are read through this player; the constructor
	 * builds it with no backing entity.
	 */
	private MHPlayer bossPlayer;
	/**
	 * Health and hunger are capped at 20 by heal and gainHunger; useHunger floors hunger at 0, but
	 * damage can push health below 0.
	 */
	private double health = 20;
	private double hunger = 20;
	/**
	 * Kept within 0..100 by setHeat; raised and lowered only by tickHeat.
	 */
	private int heat = 100;
	/**
	 * Holds every resource, tool and food the boss owns. The equipment fields below are re-chosen
	 * from this inventory on every updateBoss.
	 */
	private Inventory inventory = Bukkit.createInventory(null, 54, ChatColor.DARK_AQUA.toString() + ChatColor.BOLD + "Boss Inventory");
	/**
	 * The equipment fields start as AIR and are reassigned each update from the inventory, so an
	 * item that leaves the inventory stops being worn on the next update.
	 */
	private ItemStack helmet = new ItemStack(Material.AIR);
	private ItemStack chestplate = new ItemStack(Material.AIR);
	private ItemStack leggings = new ItemStack(Material.AIR);
	private ItemStack boots = new ItemStack(Material.AIR);
	private ItemStack currentWeapon = new ItemStack(Material.AIR);
	private ItemStack currentAxe = new ItemStack(Material.AIR);
	private ItemStack currentPickaxe = new ItemStack(Material.AIR);
	
	//playing properties
	private MHBossMap bossMap;
	/**
	 * Null until setCurrentRegion is called; attacking, atBuildArea, travel and gathering all
	 * dereference it.
	 */
	private MHBossRegion currentRegion;
	private MHBossBase base;
	/**
	 * Resource node currently being mined by gatherStep; it is cleared once the node has none of
	 * the requested material left.
	 */
	private MHBossResourceNode targetNode;
	
	//goals
	private String mainGoal;
	/**
	 * Sub-task of the main goal, such as a gather step or "Go to Base"; while it is set,
	 * progressGoal runs the step instead of the goal logic.
	 */
	private String stepGoal;
	/**
	 * Target count of the step material in the inventory for gather steps; for "Kill Animals" it
	 * counts the kills still to make.
	 */
	private int stepAmount = 0;
	
	//action properties
	private int coldTicks = 0;
	private int fatigue = 0;
	/**
	 * Ticks left on the current action; updateBoss makes no new decision until it reaches 0.
	 */
	private int actionTime = 0;
	/**
	 * Ticks left on a journey; goals are still chosen during travel but are not progressed until
	 * it reaches 0.
	 */
	private int travelTime = 0;
	/**
	 * Counts updates while the furnace holds output; "Collect Furnace" is only chosen once it
	 * passes 60.
	 */
	private int lastFurnaceEmpty = 0;
	//bosses can ban certain goals if they are to hard or bad
	private ArrayList<String> bannedGoals = new ArrayList<String>();
	//goals that are banned for a number of ticks
	private HashMap<String, Integer> tempBanned = new HashMap<String, Integer>();
	
	//stance
	private String stance = "Defensive";
	
	//mechanic level
	private MHBossDifficulty difficulty;
	
	/**
	 * Each int is an index into the matching static list, so deckType and profile must be 0..2 and
	 * difficulty 0..3, or get throws IndexOutOfBoundsException. For example, difficulty 3 selects
	 * "Boss".
	 */
	public MHBoss(MHMap map, int deckType, int difficulty, int profile)
	{
		this.map = map;
		this.bossPlayer  = new MHPlayer(null, new ArrayList<>());
		bossMap = new MHBossMap(map, this);
		base = new MHBossBase();
		this.deckType = getDeckTypes().get(deckType);
		this.difficulty = new MHBossDifficulty(getDifficulties().get(difficulty));
		this.profile = getProfiles().get(profile);
	}
	
	/**
	 * Round of the most recent taunt; starting at -1 lets the first played card of any round
	 * taunt.
	 */
	private int lastTaunt = -1;
	
	/**
	 * Only the first card returned by getPlayableCards is played, so hand order decides priority.
	 * Mana is spent, the card moves from hand to played, and then it is resolved. On the "Boss"
	 * difficulty a taunt message is scheduled at most once per round, delayed by 10 times a roll
	 * between 1 and 5 server ticks.
	 */
	public void bossProccessHand()
	{
		if(bossPlayer.getHand().size() > 0)
		{
			//get a card to play and check to play it
			MHCard card = null;
			ArrayList<MHCard> playableCards = getPlayableCards();
			if(playableCards.size() > 0)
				card = playableCards.get(0);
			if(card != null)
			{
				bossPlayer.setMana(bossPlayer.getMana() - card.getMana());
				bossPlayer.removeHandCard(card, 1, false);
				bossPlayer.addPlayedCard(card, 1);
				MHGameHandler.resolveCard(card, bossPlayer, null);
				
				if(getDifficulty().getDifficulty().equals("Boss"))
				{
					if(lastTaunt != bossPlayer.getGame().getRound())
					{
						lastTaunt = bossPlayer.getGame().getRound();
						// Final copies are needed so the anonymous Runnable can use them when the
						// scheduler runs it later.
						final MHBoss boss = this;
						final MHCard plCard = card;
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
						{
							public void run()
							{
								bossPlayer.getGame().sendGameMessage(ChatColor.RED + getProfile() + ": " + ChatColor.WHITE + MHBossDifficulty.getTaunt(boss, plCard), MHBossDifficulty.tauntSound(boss));
							}
						} , 10*TUMaths.rollRange(1, 5));
					}
				}
			}
		}
	}
	
	/**
	 * Keeps hand order and filters by three rules: the card costs no more than the current mana,
	 * it is not from the "Merchants & Allies" set, and it follows the skeleton chain. Skeleton Key
	 * needs Skeleton King played, King's Loot needs Skeleton Key played, and Skeleton Army needs
	 * King's Loot played or a helmet named "The King's Crown".
	 */
	private ArrayList<MHCard> getPlayableCards()
	{
		ArrayList<MHCard> playableCards = new ArrayList<MHCard>();
		for(MHCard handCard : bossPlayer.getHand())
		{
			//check mana amount
			if(handCard.getMana() <= bossPlayer.getMana())
			{
				//check merchants set
				if(!handCard.getSet().equals("Merchants & Allies"))
				{
					//check skeleton specifics
					boolean playable = true;
					if(handCard.getName().equals("Skeleton Key"))
				    {
						if(!bossPlayer.hasPlayedCard("Skeleton King"))
							playable = false;
				    }
					if(handCard.getName().equals("King's Loot"))
					{
						if(!bossPlayer.hasPlayedCard("Skeleton Key"))
							playable = false;
					}
					if(handCard.getName().equals("Skeleton Army"))
				    {
						if(!bossPlayer.hasPlayedCard("King's Loot") && !TUItems.hasName(getHelmet(), "The King's Crown", false, false))
							playable = false;
				    }
					//add playable
					if(playable)
						playableCards.add(handCard);
				}
			}
		}
		return playableCards;
	}
	
	//fully tick the boss
	public void updateBoss()
	{
		//calculate minion aggressiveness
		determinePressure();
		
		//general items
		checkBans();
		// The furnace advances every update, even while the boss is busy or travelling.
		base.furnaceTick();
		
		//low level timers/counters (cant miss these)
		if(actionTime > 0)
			actionTime--;
		if(travelTime > 0)
			travelTime--;
		// Only counts while output is waiting, so the 60-update threshold in determineMainGoal
		// measures how long output has been sitting there.
		if(getBase().getFurnaceOutput().size() > 0)
			lastFurnaceEmpty++;
		if(attackCooldown > 0)
			attackCooldown--;
		
		//low level health/hunger/armor
		passiveHealing();
		// Starvation costs 1 damage per update, which armor reduces in damage().
		if(getHunger() <= 0)
			damage(1);
		// Stance is set after healing, so this update's attack and decisions use the healed
		// health.
		updateStance();
		setBestAxe();
		setBestPickaxe();
		setCurrentWeapon();
		setHelmet(getBestArmor("HELMET"));
		setChestplate(getBestArmor("CHESTPLATE"));
		setLeggings(getBestArmor("LEGGINGS"));
		setBoots(getBestArmor("BOOTS"));
		// Attacking is independent of actionTime and travelTime and is throttled only by
		// attackCooldown.
		attackMinions();
		
		//dont make an action unless there are nothing more important to do
		if(actionTime <= 0)
		{
			//first aid
			foodHealing();
			//items in order of actionTime
			if(actionTime <= 0)
			{
				//determine goals and do them in order
				determineMainGoal();
				//age goals
				if(travelTime <= 0)
					progressGoal();
			}
		}
	}
	
	private int pressure = 0;
	
	/**
	 * Integer formula built from the boss map's minions and the cards played by the first player
	 * of the other team. Example: 6 minions of which 5 are zombies, 2 "Corpse Climb" and 1
	 * "Maggots" played gives 6/2=3, plus 2*5/5=2, plus 1*5/4=1, for a pressure of 6. A local
	 * variable collects the sum and is written to the field only at the end.
	 */
	private void determinePressure()
	{
		//pressure grows with the minion count and with zombie cards played by the other team
		int pressure = 0;
		MHTeam team = bossPlayer.getTeam().getGame().getOtherTeam(bossPlayer.getTeam());
		MHPlayer mPlayer = team.getTeam().get(0);
		if(bossMap.allMinions().size() > 0)
		{
			//minion size pressure
			pressure += bossMap.allMinions().size() / 2;
			
			//find zombies for tribe
			int zombies = 0;
			for(MHBossMinion minion : bossMap.allMinions())
			{
				if(minion.getCard().getCardTribe() != null)
				{
					String tribe = minion.getCard().getCardTribe();
					if(tribe.equals("Zombie"))
						zombies++;
				}
			}
			if(zombies > 0)
			{
				pressure += mPlayer.playedCardAmount("Corpse Climb") * zombies / 5;
				pressure += mPlayer.playedCardAmount("Maggots") * zombies / 4;
			}
		}
		
		//set pressure
		this.pressure = pressure;
	}
	
	/**
	 * Runs once per update. A permanent "Kill Animals" ban is lifted as soon as the map has
	 * passives again. Temporary bans count down by one per update and vanish when they reach 0,
	 * for example "Gather Iron" set to 60 expires 60 updates later.
	 */
	private void checkBans()
	{
		//unban passives
		if(bannedGoals.contains("Kill Animals"))
		{
			if(getBossMap().passiveCount() > 0)
				bannedGoals.remove("Kill Animals");
		}
		//unban temp
		for(String ban : new ArrayList<String>(tempBanned.keySet()))
		{
			int timer = tempBanned.get(ban);
			timer = timer - 1;
			if(timer <= 0)
				tempBanned.remove(ban);
			else
				tempBanned.put(ban, timer);
		}
	}
	
	private int attackCooldown = 0;
	
	/**
	 * The cooldown is set to 2 and decremented in updateBoss before this runs, so the boss attacks
	 * on every second update. Evasive stance never attacks.
	 */
	private void attackMinions()
	{
		if(attackCooldown <= 0)
		{
			if(!getStance().equals("Evasive"))
			{
				if(currentRegion.getMinions().size() > 0)
				{
					//determine crit
					boolean isCritical = false;
					// Pressure lowers the crit chance by a third of its value. With crit chance 20
					// and pressure 9, a crit needs a roll of 0..99 at or below 17.
					int pressureReducer = getPressure() / 3;
					if(pressureReducer <= 0)
						pressureReducer = 0;
					if(TUMaths.rollRange(0, 99) <= getDifficulty().getCritChance() - pressureReducer)
						isCritical = true;
					
					//get minion to attack
					MHBossMinion minion = currentRegion.getHighestThreatMinion();
					attackCooldown = 2;
					minion.damage(getDamage(isCritical));
					
					//aggressive get sweeping edge attacks
					if(getStance().equals("Aggressive"))
					{
						ArrayList<MHBossMinion> minions = currentRegion.getMinions();
						minions.remove(minion);
						// The sweep needs at least two other minions. It hits between 0 and half
						// of them, taken from the front of the list, for a quarter of normal
						// damage each; with 5 others, up to 2 are swept.
						if(minions.size() > 1)
						{
							int sweepingEdge = (int) TUMaths.rollRange(0, Math.floor(minions.size() / 2));
							if(sweepingEdge > 0)
							{
								for(int i = 0; i < sweepingEdge; i++)
								{
									MHBossMinion sweptMinion = minions.get(0);
									minions.remove(sweptMinion);
									sweptMinion.damage(getDamage(false) / 4);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Later checks override earlier ones. Above 15 health the stance is Aggressive; from 11 to 15
	 * it is Aggressive only with protection of 10 or more, otherwise Defensive; at 10 or below it
	 * is Defensive; at 6 or below it is Evasive.
	 */
	private void updateStance()
	{
		//pick stance from health and armor
		if(getHealth() > 10)
		{
			if(getProtection() >= 10 || getHealth() > 15)
				setStance("Aggressive");
			else
				setStance("Defensive");
		}
		if(getHealth() <= 10)
		   setStance("Defensive");
		if(getHealth() <= 6)
			 setStance("Evasive");
	}
	
	/**
	 * While hunger is above 15, each update trades 1 hunger for 2 health, and heal caps the result
	 * at 20.
	 */
	private void passiveHealing()
	{
		if(getHunger() > 15 && getHealth() <= 20)
		{
			useHunger(1);
			heal(2);
		}
	}
	
	/**
	 * At hunger 12 or below the boss eats cooked food only, or anything once hunger is 4 or below.
	 * Low health of 8 or less triggers a second, independent meal, so two items can be eaten in
	 * one update.
	 */
	private void foodHealing()
	{
		if(getHunger() <= 12)
		{
			//very hungry eats anything, otherwise only cooked food
			if(getHunger() <= 4)
				consumeFood(false);
			else
				consumeFood(true);
		}
		if(getHealth() <= 8 && getHunger() < 20)
			consumeFood(false);
	}
	
	/**
	 * When no goal is set, the checks form a priority list and the first one that calls return
	 * wins. "Heat Up" does not return, so any later match replaces it, and it survives only if
	 * nothing below matches. When a goal is already set, only heat and hunger emergencies can
	 * change it.
	 */
	private void determineMainGoal()
	{
		String goal = getMainGoal();
		if(goal == null)
		{
			//heat  up
			if(getHeat() <= 40 && base.getLightCoverage() > 0)
				setMainGoal("Heat Up");
			
			//kill animals
			if(!bannedGoals.contains("Kill Animals"))
			{
				// Emergency hunting ranks above base defence and crafting, but only when no edible
				// food is held; stepAmount becomes the map's passive count, the number of kills to
				// make.
				if(getHealth() < 10 || getHunger() <= 4)
				{
					if(getEdibleFoods().size() <= 0)
					{
						setMainGoal("Kill Animals");
						setStepAmount(bossMap.passiveCount());
						return;
					}
				}
			}
			
			//defend base from rush
			if(bossMap.allMinions().size() > 0 && base.getLightCoverage() > 0 && bossPlayer.getGame().getRound() > 3)
			{
				if(base.getBaseStrength() > 0)
				{
					setMainGoal("Defending Base");
					return;
				}
			}
			
			//early crafting table
			if(!base.hasCraftingTable())
			{
				if(!bannedGoals.contains("Craft Crafting Table"))
				{
					setMainGoal("Craft Crafting Table");
					return;
				}
			}
			
			//early wood pickaxe
			if(currentPickaxe.getType().equals(Material.AIR))
			{
				if(base.hasCraftingTable())
				{
					if(!bannedGoals.contains("Craft Wooden Pickaxe"))
					{
						setMainGoal("Craft Wooden Pickaxe");
						return;
					}
				}
			}
			
			//early furnace
			if(!base.hasFurnace())
			{
				if(!bannedGoals.contains("Place Furnace"))
				{
					setMainGoal("Place Furnace");
					return;
				}
			}
			
			//torches
			if(base.getLightCoverage() <= 0)
			{
				if(!bannedGoals.contains("Place Torch"))
				{
					setMainGoal("Place Torch");
					return;
				}
			}
			
			//get food
			if(getEdibleFoods().size() <= 0)
			{
				if(!bannedGoals.contains("Kill Animals"))
				{
					setMainGoal("Kill Animals");
					setStepAmount(bossMap.passiveCount());
					return;
				}
			}
			
			//torches
			if(base.getLightCoverage() < 70)
			{
				if(!bannedGoals.contains("Place Torch"))
				{
					setMainGoal("Place Torch");
					return;
				}
			}
			
			//grab output first
			if(getBase().getFurnaceOutput().size() > 0 && lastFurnaceEmpty > 60)
			{
				setMainGoal("Collect Furnace");
				return;
			}
			
			//add food second
			if(getRawFoods().size() > 0)
			{
				setMainGoal("Add Furnace Food");
				return;
			}
			
			//fuel furnace
			if(getBase().getFurnaceFuel() <= 0)
			{
				if(!bannedGoals.contains("Add Furnace Fuel"))
				{
					// Fuel is only fetched when the furnace has something queued to smelt.
					if(getBase().getFurnaceQue().size() > 0)
					{
						setMainGoal("Add Furnace Fuel");
						return;
					}
				}
			}
			
			//stone pickaxe
			if(currentPickaxe.getType().equals(Material.WOODEN_PICKAXE))
			{
				if(base.hasCraftingTable())
				{
					if(!bannedGoals.contains("Craft Stone Pickaxe"))
					{
						setMainGoal("Craft Stone Pickaxe");
						return;
					}
				}
			}
			
			//stone sword
			if(currentWeapon.getType().equals(Material.AIR))
			{
				if(base.hasCraftingTable())
				{
					if(!bannedGoals.contains("Craft Stone Sword"))
					{
						setMainGoal("Craft Stone Sword");
						return;
					}
				}
			}else
			{
				if(getDifficulty().usesBetterSwords())
				{
					//iron sword
					if(currentWeapon.getType().equals(Material.STONE_SWORD))
					{
						if(base.hasCraftingTable())
						{
							if(!bannedGoals.contains("Craft Iron Sword") && TUMaths.inventoryGetStackAmount(getInventory(), new ItemStack(Material.IRON_INGOT)) >= 2)
							{
								setMainGoal("Craft Iron Sword");
								return;
							}
						}
					}else
					{
						//diamond sword
						if(currentWeapon.getType().equals(Material.IRON_SWORD))
						{
							if(base.hasCraftingTable())
							{
								if(!bannedGoals.contains("Craft Diamond Sword") && TUMaths.inventoryGetStackAmount(getInventory(), new ItemStack(Material.DIAMOND)) >= 2)
								{
									setMainGoal("Craft Diamond Sword");
									return;
								}
							}
						}
					}
				}
			}
			
			//multiple furnaces
			if(base.hasFurnace())
			{
				if(!bannedGoals.contains("Place Furnace") && base.getFurnaceCount() <= 1)
				{
					if(getDifficulty().usesMultipleFurnaces())
					{
						setMainGoal("Place Furnace");
						return;
					}
				}
			}
			
			//gather and smelt iron
			if(base.hasFurnace())
			{
				if(!tempBanned.containsKey("Gather Iron"))
				{
					setMainGoal("Gather Iron");
					return;
				}
			}
			if(base.hasFurnace())
			{
				if(!tempBanned.containsKey("Smelt Iron") && TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.RAW_IRON), 1))
				{
					setMainGoal("Smelt Iron");
					return;
				}
			}
			
			//personal armor
			//iron

			boolean armorCraft = false;
			armorCraft = armorCrafting(Material.AIR, "Craft Iron Helmet");
			if(!armorCraft) armorCraft = armorCrafting(Material.IRON_HELMET, "Craft Diamond Helmet");
			
			if(!armorCraft) armorCraft = armorCrafting(Material.AIR, "Craft Iron Chestplate");
			if(!armorCraft) armorCraft = armorCrafting(Material.IRON_CHESTPLATE, "Craft Diamond Chestplate");

			if(!armorCraft) armorCraft = armorCrafting(Material.AIR, "Craft Iron Leggings");
			if(!armorCraft) armorCraft = armorCrafting(Material.IRON_LEGGINGS, "Craft Diamond Leggings");

			if(!armorCraft) armorCraft = armorCrafting(Material.AIR, "Craft Iron Boots");
			if(!armorCraft) armorCraft = armorCrafting(Material.IRON_BOOTS, "Craft Diamond Boots");
			
			if(armorCraft)
				return;
			
			//iron helmet
			if(helmet.getType().equals(Material.AIR))
			{
				if(base.hasCraftingTable())
				{
					if(!bannedGoals.contains("Craft Iron Helmet"))
					{
						setMainGoal("Craft Iron Helmet");
						return;
					}
				}
			}else
			{
				//diamond
				if(helmet.getType().equals(Material.IRON_HELMET))
				{
					if(base.hasCraftingTable())
					{
						if(!bannedGoals.contains("Craft Diamond Helmet"))
						{
							setMainGoal("Craft Diamond Helmet");
							return;
						}
					}
				}
			}
			
			//upgrade base defense
			if(getDifficulty().getMaxBaseStrength() != 0)
			{
				if(base.getBaseStrength() < getDifficulty().getMaxBaseStrength())
				{
					if(!bannedGoals.contains("Upgrade Base"))
					{
						setMainGoal("Upgrade Base");
						return;
					}
				}
			}
			
			//reset timers
			tempBanned.clear();
			lastFurnaceEmpty = 60;
		}else
		{
			//goals that can override progress
			if(getHeat() <= 30 && base.getLightCoverage() > 0)
				setMainGoal("Heat Up");
			// Dropping the goal lets the next update run the priority list again, where hunting or
			// eating can take over.
			if(getHunger() <= 5 && !getMainGoal().equals("Kill Animals"))
				setMainGoal(null);
		}
	}
	
	/**
	 * The slot is picked from the goal text and defaults to the helmet. The goal is set only when
	 * that slot's type equals the given material (AIR for an empty slot), a crafting table exists
	 * and the goal is not banned.
	 */
	private boolean armorCrafting(Material equipped, String goalType)
	{
		ItemStack slot = helmet;
		if(goalType.contains("Chestplate"))
			slot = chestplate;
		if(goalType.contains("Leggings"))
			slot = leggings;
		if(goalType.contains("Boots"))
			slot = boots;
		if(slot.getType().equals(equipped))
		{
			if(base.hasCraftingTable())
			{
				if(!bannedGoals.contains(goalType))
				{
					setMainGoal(goalType);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * With no step goal set, each goal block checks whether its materials are held and whether the
	 * boss is at the build area, and either finishes the goal or sets a step. Several blocks match
	 * on contains("Craft"), so one goal can pass through more than one of them. With a step set,
	 * only the step runs, and it clears itself when done.
	 */
	private void progressGoal()
	{
		//trigger steps
		String mainGoal = getMainGoal();
		if(mainGoal != null)
		{
			if(getStepGoal() == null)
			{
				//once at the base, the goal ends when the minions are gone
				if(mainGoal.contains("Defending Base"))
				{
					if(atBuildArea())
					{
						if(bossMap.allMinions().size() <= 0)
							setMainGoal(null);
					}else
					   setStepGoal("Go to Base");
				}
				
				//upgrade base defense
				//needs the right log amounts
				if(mainGoal.equals("Upgrade Base"))
				{
					// Each log adds 8 strength toward 100. Example: strength 60 needs 40, so
					// ceil(40/8.0)=5 logs and an action of 10 ticks plus the in-base roll.
					int strNeeded = 100 - base.getBaseStrength();
					int logs = (int) Math.ceil(strNeeded / 8.0);
					if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), logs))
					{
						if(atBuildArea())
						{
							TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), logs);
							base.upgradeBaseStrength(Material.OAK_LOG, logs);
							performAction(2 * logs, true);
							setMainGoal(null);
						}else
						   setStepGoal("Go to Base");
					}else
					{
						setStepGoal("Gather Wood");
						setStepAmount(logs);
					}
				}
				
				//weapons armor
				//dont need anything but materials
				if(mainGoal.contains("Craft"))
				{
					Material resourceNeed = null;
					Material craft = null;
					int amount = 0;
					String gatherStep = null;
					
					if(mainGoal.contains("Helmet"))
					   amount = 5;
					if(mainGoal.contains("Chestplate"))
					   amount = 8;
					if(mainGoal.contains("Leggings"))
					   amount = 7;
					if(mainGoal.contains("Boots"))
					   amount = 4;
					
					if(mainGoal.contains("Iron"))
					{
						resourceNeed = Material.IRON_INGOT;
						gatherStep = "Gather Iron";
						// The crafted Material is built from the goal text: "Craft Iron
						// Chestplate" becomes IRON_CHESTPLATE.
						String type = StringUtils.upperCase(mainGoal.replace("Craft Iron ", ""));
						craft = Material.valueOf("IRON_" + type);
					}
					if(mainGoal.contains("Diamond"))
					{
						resourceNeed = Material.DIAMOND;
						gatherStep = "Gather Diamond";
						String type = StringUtils.upperCase(mainGoal.replace("Craft Diamond ", ""));
						craft = Material.valueOf("DIAMOND_" + type);
					}
					
					//craft
					if(resourceNeed != null && amount > 0)
					{
						if(TUMaths.hasStackAmount(getInventory(), new ItemStack(resourceNeed), amount))
						{
							if(atBuildArea())
							{
								TUMaths.removeStackAmount(getInventory(), new ItemStack(resourceNeed), amount);
								getInventory().addItem(new ItemStack(craft));
								performAction(1, true);
								setMainGoal(null);
							}else
							    setStepGoal("Go to Base");
						}else
						{
							// "Gather Iron" counts RAW_IRON in gatherStep, while this block checks
							// for IRON_INGOT, so ingots still have to come from smelting.
							setStepGoal(gatherStep);
							setStepAmount(amount);
						}
					}
				}
				
				//smelt iron
				if(mainGoal.equals("Smelt Iron"))
				{
					if(atBuildArea())
					{
						performAction(2, true);
						setMainGoal(null);
						// Raw iron is queued one item at a time, removing one from the inventory
						// per item queued.
						int rawIron = TUMaths.inventoryGetStackAmount(inventory, new ItemStack(Material.RAW_IRON));
						for(int i = 0; i < rawIron; i++)
						{
							base.addFurnaceQue(new ItemStack(Material.RAW_IRON));
							TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.RAW_IRON), 1);
						}
						tempBanned.put("Gather Iron", 60);
					}else
					   setStepGoal("Go to Base");
				}
				
				//iron
				if(mainGoal.equals("Gather Iron"))
				{
					if(!TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.RAW_IRON), 8))
					{
						setStepGoal("Gather Iron");
						setStepAmount(8);
					}else
					{
						setMainGoal(null);
						tempBanned.put("Gather Iron", 120);
					}
				}
				
				//furnace add food
				if(mainGoal.equals("Add Furnace Food"))
				{
					if(atBuildArea())
					{
						performAction(2, true);
						setMainGoal(null);
						for(ItemStack stack : getRawFoods())
						{
							base.addFurnaceQue(stack);
							TUMaths.removeStackAmount(getInventory(), stack, 1);
						}
					}else
					    setStepGoal("Go to Base");
				}
				
				//furnace collect
				if(mainGoal.equals("Collect Furnace"))
				{
					if(atBuildArea())
					{
						lastFurnaceEmpty = 0;
						performAction(3, true);
						setMainGoal(null);
						// The output list is copied because removeFurnaceOutput changes it during
						// the loop.
						for(ItemStack stack : new ArrayList<ItemStack>(base.getFurnaceOutput()))
						{
							getInventory().addItem(stack);
							base.removeFurnaceOutput(stack);
						}
					}else
					    setStepGoal("Go to Base");
				}
				
				//furnace add fuel
				if(mainGoal.equals("Add Furnace Fuel"))
				{
					//add coal
					if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.COAL), 1))
					{
						base.setFurnaceFuel(80);
						setMainGoal(null);
					}else
					{
						setStepGoal("Gather Coal");
						setStepAmount(1);
					}
				}
				
				//heat up
				if(mainGoal.equals("Heat Up"))
				{
					if(atBuildArea())
					{
						if(base.getLightCoverage() > 0)
						{
							if(getHeat() >= getDifficulty().getHeatMax())
								setMainGoal(null);
						}else
						   setMainGoal(null);
					}else
					   setStepGoal("Go to Base");
				}
				
				//crafting table
				if(mainGoal.equals("Craft Crafting Table"))
				{
					//needs a log
					if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1))
					{
						if(atBuildArea())
						{
							performAction(3, true);
							TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1);
							setMainGoal(null);
							base.setCraftingTable(true);
						}else
						    setStepGoal("Go to Base");
					}else
					{
						setStepGoal("Gather Wood");
						setStepAmount(1);
					}
				}
				
				//sword
				if(mainGoal.contains("Craft"))
				{
					if(mainGoal.contains("Sword"))
					{
						if(base.hasCraftingTable())
						{
							// For iron and diamond swords gatherStep stays null, so missing ingots
							// or diamonds drop the goal instead of starting a gather step.
							ItemStack bladeType = null;
							String gatherStep = null;
							Material craftType = null;
							
							if(mainGoal.contains("Wood"))
							{
								bladeType = new ItemStack(Material.OAK_PLANKS, 2);
								gatherStep = "Gather Wood";
								craftType = Material.STONE_SWORD;
							}
							if(mainGoal.contains("Stone"))
							{
								bladeType = new ItemStack(Material.COBBLESTONE, 2);
								gatherStep = "Gather Cobblestone";
								craftType = Material.STONE_SWORD;
							}
							if(mainGoal.contains("Iron"))
							{
								bladeType = new ItemStack(Material.IRON_INGOT, 2);
								gatherStep = null;
								craftType = Material.IRON_SWORD;
							}
							if(mainGoal.contains("Diamond"))
							{
								bladeType = new ItemStack(Material.DIAMOND, 2);
								gatherStep = null;
								craftType = Material.DIAMOND_SWORD;
							}

							//get step
							if(bladeType != null)
							{
								boolean woodenTool = false;
								// Only the plank blade tries to convert a log into 4 planks first;
								// that update then ends so the craft is rechecked next time.
								if(bladeType.getType().equals(Material.OAK_PLANKS) && !TUMaths.hasStackAmount(getInventory(), bladeType, bladeType.getAmount()))
								{
									if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1))
									{
										performAction(1, true);
										TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1);
										getInventory().addItem(new ItemStack(Material.OAK_PLANKS, 4));
										woodenTool = true;
									}else
									{
										setStepGoal("Gather Wood");
										setStepAmount(1);
										woodenTool = true;
									}
								}
								if(woodenTool)
									return;
								
								//blades and handle
								if(TUMaths.hasStackAmount(getInventory(), bladeType, bladeType.getAmount()) && TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.STICK), 1))
								{
									if(atBuildArea())
									{
										performAction(3, true);
										getInventory().addItem(new ItemStack(craftType));
										TUMaths.removeStackAmount(getInventory(), bladeType, bladeType.getAmount());
										TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.STICK), 1);
										setMainGoal(null);
									}else
									    setStepGoal("Go to Base");
								}else if(!TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.STICK), 1))
								{
									//make sticks
									if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 2))
									{
										performAction(1, true);
										getInventory().addItem(new ItemStack(Material.STICK, 4));
										TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 2);
									}else
									{
										if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1))
										{
											performAction(2, true);
											TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1);
											getInventory().addItem(new ItemStack(Material.STICK, 4));
											getInventory().addItem(new ItemStack(Material.OAK_PLANKS, 2));
										}else
										{
											setStepGoal("Gather Wood");
											setStepAmount(1);
										}
									}
								}else
								{
									//get blades
									setStepGoal(gatherStep);
									if(gatherStep == null)
									   setMainGoal(null);
									if(gatherStep != null)
									   setStepAmount(bladeType.getAmount());
								}
							}
						}else
						{
							setMainGoal(null);
							setStepGoal(null);
							setStepAmount(0);
						}
					}
				}
				
				//stone pickaxe
				if(mainGoal.equals("Craft Stone Pickaxe"))
				{
					if(base.hasCraftingTable())
					{						
						// Needs 3 cobblestone and 2 sticks; sticks are made before cobblestone is
						// gathered.
						if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.COBBLESTONE), 3))
						{
							if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.STICK), 2))
							{
								if(atBuildArea())
								{
									performAction(3, true);
									getInventory().addItem(new ItemStack(Material.STONE_PICKAXE));
									TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.COBBLESTONE), 3);
									TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.STICK), 2);
									setMainGoal(null);
								}else
								    setStepGoal("Go to Base");
							}else
							{
								//make sticks
								if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 2))
								{
									performAction(1, true);
									getInventory().addItem(new ItemStack(Material.STICK, 4));
									TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 2);
								}else
								{
									if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1))
									{
										performAction(2, true);
										TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1);
										getInventory().addItem(new ItemStack(Material.STICK, 4));
										getInventory().addItem(new ItemStack(Material.OAK_PLANKS, 2));
									}else
									{
										setStepGoal("Gather Wood");
										setStepAmount(1);
									}
								}
							}
						}else
						{
							//get cobblestone
							if(!TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.STICK), 2))
							{
								if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 2))
								{
									performAction(1, true);
									getInventory().addItem(new ItemStack(Material.STICK, 4));
									TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 2);
								}else
								{
									if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1))
									{
										performAction(2, true);
										TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1);
										getInventory().addItem(new ItemStack(Material.STICK, 4));
										getInventory().addItem(new ItemStack(Material.OAK_PLANKS, 2));
									}else
									{
										setStepGoal("Gather Wood");
										setStepAmount(1);
									}
								}
							}else
							{
								setStepGoal("Gather Cobblestone");
								setStepAmount(3);
							}
						}
					}
				}
				
				//wood pickaxe
				if(mainGoal.equals("Craft Wooden Pickaxe"))
				{
					if(base.hasCraftingTable())
					{						
						if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 3) && TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.STICK), 2))
						{
							if(atBuildArea())
							{
								performAction(3, true);
								getInventory().addItem(new ItemStack(Material.WOODEN_PICKAXE));
								TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 3);
								TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.STICK), 2);
								setMainGoal(null);
							}else
							    setStepGoal("Go to Base");
						}else
						{
							// Each missing component adds one log to gather. If one intermediate
							// can be crafted, it is made and the method returns, so each update
							// makes at most one piece.
							int logsNeeded = 0;
							//make sticks
							if(!TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.STICK), 2))
							{
								if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 2))
								{
									performAction(1, false);
									TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 2);
									getInventory().addItem(new ItemStack(Material.STICK, 4));
									return;
								}
								logsNeeded++;
							}
							//make planks
							if(!TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 3))
							{
								if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1))
								{
									performAction(1, false);
									TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1);
									getInventory().addItem(new ItemStack(Material.OAK_PLANKS, 4));
									return;
								}
								logsNeeded++;
							}
							
							if(logsNeeded > 0)
							{
								setStepGoal("Gather Wood");
								setStepAmount(logsNeeded);
							}
						}
					}else
					{
						setMainGoal(null);
						setStepGoal(null);
					}
				}

				//furnace
				if(mainGoal.equals("Place Furnace"))
				{
					if(base.hasCraftingTable())
					{						
						if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.FURNACE), 1))
						{
							if(atBuildArea())
							{
								performAction(2, true);
								TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.FURNACE), 1);
								base.addFurnace();
								setMainGoal(null);
							}else
							    setStepGoal("Go to Base");
						}else
						{
							// Cobblestone can only be gathered with a pickaxe, so without one the
							// goal is dropped and chosen again later. Eight cobblestone make one
							// furnace.
							if(!currentPickaxe.getType().equals(Material.AIR))
							{
								//get cobblestone
								if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.COBBLESTONE), 8))
								{
									TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.COBBLESTONE), 8);
									getInventory().addItem(new ItemStack(Material.FURNACE));
									performAction(1, true);
								}else
								{
									setStepGoal("Gather Cobblestone");
									setStepAmount(8);
								}
							}else
							{
								setMainGoal(null);
								setStepGoal(null);
							}
						}
					}
				}
				
				//torch
				if(mainGoal.equals("Place Torch"))
				{									
					// One stick and one coal make 4 torches with no action time charged. Each
					// torch placed adds base light.
					if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.TORCH), 1))
					{
						if(atBuildArea())
						{
							performAction(2, true);
							TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.TORCH), 1);
							setMainGoal(null);
							base.addBaseLight(Material.TORCH);
						}else
						    setStepGoal("Go to Base");
					}else if(!TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.STICK), 1))
				    {
						//make sticks
						if(!TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 2))
						{
							if(TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1))
							{
								TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_LOG), 1);
								getInventory().addItem(new ItemStack(Material.OAK_PLANKS, 2));
								getInventory().addItem(new ItemStack(Material.STICK, 4));
							}else
							{
								setStepGoal("Gather Wood");
								setStepAmount(1);
							}
						}else
						{
							TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.OAK_PLANKS), 2);
							getInventory().addItem(new ItemStack(Material.STICK, 4));
						}
				    }else if(!TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.COAL), 1))
				    {
				    	//coal
				    	setStepGoal("Gather Coal");
						setStepAmount(1);
				    }else
				    {
				    	TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.STICK), 1);
				    	TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.COAL), 1);
				    	getInventory().addItem(new ItemStack(Material.TORCH, 4));
				    }
				}
				
				//requires interaction
				if(mainGoal.equals("Kill Animals"))
				{
					//passives here
					if(currentRegion.getPassives().size() > 0)
					{
						//get drops
						ArrayList<ItemStack> drops = currentRegion.killPassive(currentRegion.getPassives().get(0));
						for(ItemStack drop : drops)
						{
							addInvItem(drop);
						}
						
						//reduce tracker
						performAction((int) (11 - getWeaponStrength()), false);
						setStepAmount(getStepAmount() - 1);
						if(getStepAmount() <= 0)
							setMainGoal(null);
						
					}else
					{
						//find closest
						MHBossRegion region = bossMap.getClosestFoodRegion();
						if(region != null)
						{
							//travel to get food first
							travelToRegion(region);
						}else
						{
							// With no food region left the goal is banned until checkBans sees
							// passives on the map again.
							bannedGoals.add(getMainGoal());
							setMainGoal(null);
						}
					}
				}
			}else
			{
				String step = getStepGoal();
				
				//inventory based steps
				if(step.equals("Gather Wood"))
					gatherStep(Material.OAK_LOG);
				if(step.equals("Gather Cobblestone"))
					gatherStep(Material.COBBLESTONE);
				if(step.equals("Gather Coal"))
					gatherStep(Material.COAL);
				if(step.equals("Gather Iron"))
					gatherStep(Material.RAW_IRON);
				if(step.equals("Gather Diamond"))
					gatherStep(Material.DIAMOND);
				
				//go to base
				if(step.equals("Go to Base"))
				{
					// Travels to the first region tagged "Build Area" and clears the step at once;
					// travelTime then delays further progress.
					travelToRegion(bossMap.getByPoi("Build Area").get(0));
					setStepGoal(null);
				}
			}
		}
	}
	
	/**
	 * The step ends once the inventory holds stepAmount of the material. Otherwise it mines the
	 * target node, or picks the region's biggest node, or travels to a region that has one, or
	 * scouts the closest scout region. If none of these exist, the main goal is banned.
	 */
	private void gatherStep(Material mat)
	{
		int invAmount = TUMaths.inventoryGetStackAmount(getInventory(), new ItemStack(mat));
		if(invAmount >= getStepAmount())
		{
			setStepGoal(null);
			return;
		}
		
		//gather step
		if(getTargetNode() != null)
		{
			// Only the shortfall is extracted, and extraction stops early when the node returns
			// null. The action time is the tool speed times the amount gathered: 3 cobblestone
			// with a stone pickaxe gives toolSpeed 1, so 3 ticks.
			int resourceNeeded = getStepAmount() - invAmount;
			int nodeAmount = getTargetNode().getResourcesLeft(mat);
			if(nodeAmount <= 0)
			{
				setTargetNode(null);
				return;
			}else if(nodeAmount > 0)
			{
				int amountGathered = 0;
				for(int i = 0; i < resourceNeeded; i++)
				{
					ItemStack stack = getTargetNode().extractResource(mat);
					if(stack == null)
						break;
					getInventory().addItem(stack);
					amountGathered++;
				}
				performAction(toolSpeed((mat.equals(Material.OAK_LOG) ? getCurrentAxe() : getCurrentPickaxe()).getType(), 3) * amountGathered, false);
			}else
			{
				//no resources
				setTargetNode(null);
			}
		}
		
		//find a nearer node
		else
		{
			MHBossResourceNode node = currentRegion.getBiggestNode(mat);
			if(node != null)
			{
				setTargetNode(node);
				// Picking a node within the region costs traverse time and hunger but no depth
				// travel.
				travelTime = regionTraverseTime();
			}else
			{
				//go to another region
			    MHBossRegion targetRegion = bossMap.getRegionWithNode(mat);
			    if(targetRegion != null)
			    {
			    	travelToRegion(targetRegion);
			    }else
				{
			    	MHBossRegion scoutRegion = bossMap.closestScoutRegion();
			    	if(scoutRegion != null)
			    	{
			    		if(scoutRegion.equals(currentRegion))
			    		{
			    			//when in searched region, search for the node
							performAction(TUMaths.rollRange(1, 3), false);
							currentRegion.discoverNodes(TUMaths.rollRange(1, 3));
			    		}else
			    		{
			    			travelToRegion(scoutRegion);
			    		}
			    	}else
			    	{
			    		//unreachable goal
			    		bannedGoals.add(getMainGoal());
			    		setMainGoal(null);
			    	}
				}
			}
		}
	}
	
	//the time it takes to perform the action
	private void performAction(int actionTime, boolean moveInBase)
	{
		//move around in base
		if(moveInBase)
			actionTime += TUMaths.rollRange(1, 4);
		//set time
		this.actionTime = actionTime;
	}
	
	//checks if at build area
	private boolean atBuildArea()
	{
		return currentRegion.getPois().contains("Build Area");
	}
	
	//travels to the target region, using hunger on the way.
	//travel time is based on the difficulty travel time
	//and the difference in depth.
	private void travelToRegion(MHBossRegion target)
	{
		// Cost scales with the depth difference only. Example: depth 1 to 4 with a difficulty
		// travel time of 5 gives 15 ticks and (15/3)*0.15 = 0.75 hunger. Regions at the same depth
		// cost nothing.
		int time = Math.abs(target.getDepth() - currentRegion.getDepth()) * getDifficulty().getTravelTime();
		useHunger((time / 3) * 0.15);
		travelTime = Math.abs(target.getDepth() - currentRegion.getDepth()) * getDifficulty().getTravelTime();
		currentRegion = target;
	}
	
	//used to simulate traversing nodes from inside a region.
	//increases with depth.
	private int regionTraverseTime()
	{
		// Example at depth 2: 3 + 4 = 7 ticks, and integer 7/3 = 2 gives 0.3 hunger.
		int time = 3 + (currentRegion.getDepth() * 2);
		useHunger((time / 3) * 0.15);
		return time;
	}
	
	/**
	 * Wooden, stone, iron and diamond tools take 1, 2, 3 and 4 ticks off the base time, with a
	 * floor of 1. With base 3, stone or better gives 1 tick, and no tool (AIR) keeps 3.
	 */
	private int toolSpeed(Material type, int baseTime)
	{
		int time = baseTime;
		if(type.equals(Material.WOODEN_PICKAXE) || type.equals(Material.WOODEN_AXE))
			time -= 1;
		if(type.equals(Material.STONE_PICKAXE) || type.equals(Material.STONE_AXE))
			time -= 2;
		if(type.equals(Material.IRON_PICKAXE) || type.equals(Material.IRON_AXE))
			time -= 3;
		if(type.equals(Material.DIAMOND_PICKAXE) || type.equals(Material.DIAMOND_AXE))
			time -= 4;
		if(time <= 0)
			time = 1;
		return time;
	}
	
	/**
	 * Only the weapon part is multiplied on a crit; each played "Sharpen Blades" adds a flat 3.
	 * Example: iron sword 5, crit 7.5, two Sharpen Blades gives 13.5.
	 */
	public double getDamage(boolean isCritical)
	{
		//item use damage
		double damage = getWeaponStrength();
		if(isCritical)
			damage = damage * 1.5;
		
		//enchantments
		int blades = bossPlayer.playedCardAmount("Sharpen Blades");
		return damage + (blades * 3);
	}
	
	private double getWeaponStrength()
	{
		// Bare hands count as 2. This value also sets the hunting time in progressGoal.
		double str = 2;
		if(currentWeapon.getType().equals(Material.WOODEN_SWORD))
			str = 3;
		if(currentWeapon.getType().equals(Material.GOLDEN_SWORD))
			str = 3;
		if(currentWeapon.getType().equals(Material.STONE_SWORD))
			str = 4;
		if(currentWeapon.getType().equals(Material.IRON_SWORD))
			str = 5;
		if(currentWeapon.getType().equals(Material.DIAMOND_SWORD))
			str = 6;
		return str;
	}
	
	/**
	 * Matches any material whose name contains the slot word. The first match is kept, and it is
	 * only replaced when the current best is iron and a diamond piece turns up, which also ends
	 * the search. So [IRON, DIAMOND] yields diamond and [DIAMOND, IRON] keeps diamond.
	 */
	private ItemStack getBestArmor(String type)
	{
		ItemStack best = new ItemStack(Material.AIR);
		for(ItemStack stack : getInventory())
		{
			if(TUItems.isValid(stack))
			{
				if(stack.getType().toString().contains(type))
				{
					if(best.getType().equals(Material.AIR))
						best = stack;
					else
					{
						// valueOf needs type to be exactly HELMET, CHESTPLATE, LEGGINGS or BOOTS,
						// or it throws.
						if(best.getType().equals(Material.valueOf("IRON_" + type)) && stack.getType().equals(Material.valueOf("DIAMOND_" + type)))
						{
							best = stack;
							break;
						}
					}
				}
			}
		}
		return best;
	}
	
	private void setBestAxe()
	{
		ItemStack best = new ItemStack(Material.AIR);
		for(ItemStack stack : getInventory())
		{
			if(TUItems.isValid(stack))
			{
				// PICKAXE is excluded because its name also contains "AXE".
				if(stack.getType().toString().contains("AXE") && !stack.getType().toString().contains("PICKAXE"))
				{
					//axes
					if(best.getType().equals(Material.AIR))
						best = stack;
					else
					{
						// Upgrades go only one tier above the current best (wooden to stone, stone
						// to iron, iron to diamond), and the first upgrade found ends the loop.
						if(best.getType().equals(Material.IRON_AXE) && stack.getType().equals(Material.DIAMOND_AXE))
						{
							best = stack;
							break;
						}else
						{
							if(best.getType().equals(Material.STONE_AXE) && stack.getType().equals(Material.IRON_AXE))
							{
								best = stack;
								break;
							}else
							{
								if(best.getType().equals(Material.WOODEN_AXE) && stack.getType().equals(Material.STONE_AXE))
								{
									best = stack;
									break;
								}
							}
						}
					}
				}
			}
		}
		currentAxe = best;
	}
	
	/**
	 * Uses the same first-match, one-tier upgrade rule as setBestAxe; "Craft Stone Pickaxe" and
	 * "Place Furnace" check the result against WOODEN_PICKAXE and AIR.
	 */
	private void setBestPickaxe()
	{
		ItemStack best = new ItemStack(Material.AIR);
		for(ItemStack stack : getInventory())
		{
			if(TUItems.isValid(stack))
			{
				if(stack.getType().toString().contains("PICKAXE"))
				{
					//pickaxes
					if(best.getType().equals(Material.AIR))
						best = stack;
					else
					{
						if(best.getType().equals(Material.IRON_PICKAXE) && stack.getType().equals(Material.DIAMOND_PICKAXE))
						{
							best = stack;
							break;
						}else
						{
							if(best.getType().equals(Material.STONE_PICKAXE) && stack.getType().equals(Material.IRON_PICKAXE))
							{
								best = stack;
								break;
							}else
							{
								if(best.getType().equals(Material.WOODEN_PICKAXE) && stack.getType().equals(Material.STONE_PICKAXE))
								{
									best = stack;
									break;
								}
							}
						}
					}
				}
			}
		}
		currentPickaxe = best;
	}
	
	/**
	 * Uses the same first-match, one-tier upgrade rule for swords; the result feeds
	 * getWeaponStrength and the sword goals.
	 */
	private void setCurrentWeapon()
	{
		//swords
		ItemStack best = new ItemStack(Material.AIR);
		for(ItemStack stack : getInventory())
		{
			if(TUItems.isValid(stack))
			{
				if(stack.getType().toString().contains("SWORD"))
				{
					//swords
					if(best.getType().equals(Material.AIR))
						best = stack;
					else
					{
						if(best.getType().equals(Material.IRON_SWORD) && stack.getType().equals(Material.DIAMOND_SWORD))
						{
							best = stack;
							break;
						}else
						{
							if(best.getType().equals(Material.STONE_SWORD) && stack.getType().equals(Material.IRON_SWORD))
							{
								best = stack;
								break;
							}else
							{
								if(best.getType().equals(Material.WOODEN_SWORD) && stack.getType().equals(Material.STONE_SWORD))
								{
									best = stack;
									break;
								}
							}
						}
					}
				}
			}
		}
		currentWeapon = best;
	}
	
	/**
	 * Prefers the first food whose type name contains "COOKED"; otherwise it falls back to the
	 * last edible item seen, unless onlyCooked is set. One item is eaten, restoring its feed
	 * amount (4 if none is known) and 2 health. actionTime is set directly to 2, with no in-base
	 * roll.
	 */
	public void consumeFood(boolean onlyCooked)
	{
		//find best food
		ArrayList<ItemStack> cookedFood = new ArrayList<ItemStack>();
		ItemStack food = null;
		for(ItemStack stack : getInventory())
		{
			if(TUItems.isValid(stack))
			{
				if(stack.getType().isEdible())
				{
					food = stack;
					if(stack.getType().toString().contains("COOKED"))
					    cookedFood.add(stack);
				}
			}
		}
		if(cookedFood.size() > 0)
		{
			food = cookedFood.get(0);
		}else
		{
			if(onlyCooked)
				return;
		}
		
		//eat food
		if(food != null)
		{
			TUMaths.removeStackAmount(getInventory(), food, 1);
			double hungerGain = TUItems.getFeedAmount(food.getType());
			if(hungerGain <= 0)
				hungerGain = 4;
			gainHunger(hungerGain);
			heal(2);
			actionTime = 2;
		}
	}
	
	private ArrayList<ItemStack> getEdibleFoods()
	{
		ArrayList<ItemStack> foods = new ArrayList<ItemStack>();
		for(ItemStack stack : getInventory())
		{
			if(TUItems.isValid(stack))
			{
				if(stack.getType().isEdible())
				{
					foods.add(stack);
				}
			}
		}
		return foods;
	}
	
	/**
	 * A food counts as raw only if it is both edible and marked raw by TUItems; these feed the
	 * "Add Furnace Food" goal.
	 */
	private ArrayList<ItemStack> getRawFoods()
	{
		ArrayList<ItemStack> foods = new ArrayList<ItemStack>();
		for(ItemStack stack : getInventory())
		{
			if(TUItems.isValid(stack))
			{
				if(stack.getType().isEdible() && TUItems.isRaw(stack.getType()))
				    foods.add(stack);
			}
		}
		return foods;
	}
	
	/**
	 * Not called from updateBoss, so it needs its own caller. Warmth requires a lit base and being
	 * at the build area: it is certain during "Heat Up", otherwise it succeeds when a 0..99 roll
	 * is below the light coverage percent.
	 */
	public void tickHeat()
	{
		//check for heat
		boolean gainHeat = false;
		if(atBuildArea() && base.getLightCoverage() > 0)
		{
			if(getMainGoal() != null)
			{
				if(getMainGoal().equals("Heat Up"))
				    gainHeat = true;
			}
			if(!gainHeat)
			{
				int chance = TUMaths.rollRange(0, 99);
				if(chance < base.getLightCoverage())
					gainHeat = true;
			}
		}
		
		if(!gainHeat)
		{
			//cold loss
			coldTicks++;
			int heatLoss = 0;
			// Heat loss grows with the length of the cold streak: after 25 cold updates, 2 heat is
			// lost per update.
			if(coldTicks > 10)
				heatLoss += (coldTicks / 10);
			if(heatLoss > 0)
			    setHeat(getHeat() - heatLoss);
			//effect
			if(getHeat() <= 25)
			{
				// At heat 10 the chance is 70 out of a 0..100 roll, then an even split between 2
				// damage and 2 hunger.
				double chance = 100 - (getHeat() * 3);
				if(TUMaths.rollRange(0, 100) <= chance)
				{
					if(TUMaths.rollRange(0, 1) == 0)
						damage(2);
					else
						useHunger(2);
				}
			}
		}else
		{
			//reset cold
			coldTicks = 0;
			//heat generate
			int heatGain = 5;
			setHeat(getHeat() + heatGain);
		}
	}
	
	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getDeckType() {
		return deckType;
	}

	public void setDeckType(String deckType) {
		this.deckType = deckType;
	}

	public MHMap getMap() {
		return map;
	}
	public MHPlayer getBossPlayer() {
		return bossPlayer;
	}
	
	/**
	 * The order is fixed because the constructor looks entries up by index.
	 */
	public static ArrayList<String> getDeckTypes()
	{
		ArrayList<String> types = new ArrayList<String>();
		//types
		types.add("Random");
		types.add("Mirror");
		types.add("Noob");
		return types;
	}
	
	public static ArrayList<String> getProfiles()
	{
		ArrayList<String> types = new ArrayList<String>();
		//types
		types.add("Random");
		types.add("Brood Mother");
		types.add("Skeleton King");
		return types;
	}
	
	public static ArrayList<String> getDifficulties()
	{
		ArrayList<String> types = new ArrayList<String>();
		types.add("Easy");
		types.add("Medium");
		types.add("Hard");
		types.add("Boss");
		return types;
	}
	
	//damage reduced by armor protection
	public void damage(double damage)
	{
		// Protection is used as a percent reduction. A full iron set gives 3+5+4+2 = 14, so 1
		// damage becomes 0.86. Reaching 0 health makes the boss player leave the game as "Lost".
		double finalDamage = damage -= damage * (getProtection() / 100);
		setHealth(getHealth() - finalDamage);
		if(getHealth() <= 0)
			getBossPlayer().leaveGame("Lost", false);
	}
	
	public void heal(double heal)
	{
		setHealth(getHealth() + heal);
		if(getHealth() > 20)
			setHealth(20);
	}
	
	/**
	 * Each piece adds points for its material plus a slot bonus (helmet 1, leggings 2, chestplate
	 * 3; boots 0). Full diamond totals 18, and updateStance treats 10 or more as well armored.
	 */
	public double getProtection()
	{
		double prot = 0;
		ArrayList<ItemStack> armor = new ArrayList<ItemStack>();
		armor.add(getHelmet());
		armor.add(getChestplate());
		armor.add(getLeggings());
		armor.add(getBoots());
		for(ItemStack stack : armor)
		{
			if(stack.getType().toString().contains("LEATHER"))
				prot += 1;
			if(stack.getType().toString().contains("CHAIN"))
				prot += 1;
			if(stack.getType().toString().contains("IRON"))
				prot += 2;
			if(stack.getType().toString().contains("DIAMOND"))
				prot += 3;
			if(stack.getType().toString().contains("HELMET"))
				prot += 1;
			if(stack.getType().toString().contains("LEGGINGS"))
				prot += 2;
			if(stack.getType().toString().contains("CHESTPLATE"))
				prot += 3;
		}
		return prot;
	}
	
	public void useHunger(double hunger)
	{
		setHunger(getHunger() - hunger);
		if(getHunger() < 0)
			setHunger(0);
	}
	
	public void gainHunger(double hunger)
	{
		setHunger(getHunger() + hunger);
		if(getHunger() > 20)
			setHunger(20);
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public double getHunger() {
		return hunger;
	}

	public void setHunger(double hunger) {
		this.hunger = hunger;
	}

	public ItemStack getHelmet() {
		return helmet;
	}

	public void setHelmet(ItemStack helmet) {
		this.helmet = helmet;
	}

	public ItemStack getChestplate() {
		return chestplate;
	}

	public void setChestplate(ItemStack chestplate) {
		this.chestplate = chestplate;
	}

	public ItemStack getLeggings() {
		return leggings;
	}

	public void setLeggings(ItemStack leggings) {
		this.leggings = leggings;
	}

	public ItemStack getBoots() {
		return boots;
	}

	public void setBoots(ItemStack boots) {
		this.boots = boots;
	}
	
	public ItemStack getCurrentWeapon() {
		return currentWeapon;
	}

	public void setCurrentWeapon(ItemStack currentWeapon) {
		this.currentWeapon = currentWeapon;
	}

	public Inventory getInventory() {
		return inventory;
	}
	
	/**
	 * Adds nothing and returns false when TUMaths reports no space, so callers that ignore the
	 * result lose the item.
	 */
	public boolean addInvItem(ItemStack stack)
	{
		if(TUMaths.hasSpace(inventory, stack))
		{
			inventory.addItem(stack);
			return true;
		}
		return false;
	}
	
	/**
	 * Removes only when the full stack amount is present, so nothing is removed on a shortfall.
	 */
	public boolean removeInvItem(ItemStack stack)
	{
		if(TUMaths.hasStackAmount(inventory, stack, stack.getAmount()))
		{
			TUMaths.removeStackAmount(inventory, stack, stack.getAmount());
			return true;
		}
		return false;
	}

	public String getName() {
		// Non-"Boss" difficulties are named after the difficulty, for example "Hard Boss"; the
		// "Boss" difficulty uses the profile name.
		if(!difficulty.getDifficulty().equals("Boss"))
			return difficulty.getDifficulty() + " Boss";
		else
		   return profile;
	}

	public MHBossDifficulty getDifficulty() {
		return difficulty;
	}

	public MHBossMap getBossMap() {
		return bossMap;
	}

	public int getHeat() {
		return heat;
	}

	public void setHeat(int heat) {
		if(heat < 0)
			heat = 0;
		if(heat > 100)
			heat = 100;
		this.heat = heat;
	}

	public MHBossRegion getCurrentRegion() {
		return currentRegion;
	}

	public void setCurrentRegion(MHBossRegion currentRegion) {
		this.currentRegion = currentRegion;
	}

	public MHBossBase getBase() {
		return base;
	}

	public void setBase(MHBossBase base) {
		this.base = base;
	}

	public String getMainGoal() {
		return mainGoal;
	}

	/**
	 * Clearing the goal also clears the step and its amount, which is how finished or abandoned
	 * goals reset their sub-tasks.
	 */
	public void setMainGoal(String mainGoal) {
		this.mainGoal = mainGoal;
		if(mainGoal == null)
		{
			stepGoal = null;
			stepAmount = 0;
		}
	}

	public String getStepGoal() {
		return stepGoal;
	}

	public void setStepGoal(String stepGoal) {
		this.stepGoal = stepGoal;
	}

	public int getFatigue() {
		return fatigue;
	}

	public void setFatigue(int fatigue) {
		this.fatigue = fatigue;
	}

	public int getActionTime() {
		return actionTime;
	}

	public void setActionTime(int actionTime) {
		this.actionTime = actionTime;
	}

	public int getTravelTime() {
		return travelTime;
	}

	public void setTravelTime(int travelTime) {
		this.travelTime = travelTime;
	}

	public ItemStack getCurrentAxe() {
		return currentAxe;
	}

	public ItemStack getCurrentPickaxe() {
		return currentPickaxe;
	}

	public int getStepAmount() {
		return stepAmount;
	}

	public void setStepAmount(int stepAmount) {
		this.stepAmount = stepAmount;
	}

	public MHBossResourceNode getTargetNode() {
		return targetNode;
	}

	public void setTargetNode(MHBossResourceNode targetNode) {
		this.targetNode = targetNode;
	}

	public String getStance() {
		return stance;
	}

	public void setStance(String stance) {
		this.stance = stance;
	}

	public int getPressure() {
		return pressure;
	}
}
