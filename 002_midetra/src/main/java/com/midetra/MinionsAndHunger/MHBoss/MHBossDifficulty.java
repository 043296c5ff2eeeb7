/*
 * Turns a difficulty name into a fixed set of boss parameters and applies per-boss behaviour. That
 * behaviour is a deck mana discount, a random summon at round start, and taunt lines plus a sound
 * for Boss-difficulty bosses. The constructor fills the fields from a string switch and the
 * getters only read them back. The remaining methods choose their behaviour by comparing the
 * boss's name or profile string with literal names.
 */
package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHGameHandler;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.Sound;

public class MHBossDifficulty {
	
	private String difficulty;
	private int critChance;
	private int heatMax;
	private boolean multipleFurnaces;
	private boolean usesBetterSwords;
	private int baseStrength;
	private int travelTime;
	
	public MHBossDifficulty(String difficulty) {
		this.difficulty = difficulty;
		// Names are case-sensitive; an unmatched string leaves every numeric field at 0 and both
		// flags false, and a null name throws NullPointerException from the switch.
		switch(difficulty) {
		case "Easy":
			critChance = 10;
			heatMax = 85;
			multipleFurnaces = false;
			usesBetterSwords = false;
			baseStrength = 0;
			// Travel time shrinks as difficulty rises: 8 for Easy, 5 for Medium, 4 for Hard, then
			// 3 for Boss.
			travelTime = 8;
			return;
		case "Medium":
			critChance = 15;
			heatMax = 90;
			multipleFurnaces = false;
			usesBetterSwords = false;
			baseStrength = 100;
			travelTime = 5;
			return;
		case "Hard":
			critChance = 20;
			heatMax = 100;
			multipleFurnaces = true;
			usesBetterSwords = true;
			baseStrength = 200;
			travelTime = 4;
			return;
		case "Boss":
			// Boss has the highest crit chance and base strength of the four settings.
			critChance = 25;
			multipleFurnaces = true;
			usesBetterSwords = true;
			baseStrength = 250;
			travelTime = 3;
			return;
		}
	}
	
	public String getDifficulty() {
		return difficulty;
	}
	public int getCritChance() {
		return critChance;
	}
	public int getHeatMax() {
		return heatMax;
	}
	public boolean usesMultipleFurnaces() {
		return multipleFurnaces;
	}
	public boolean usesBetterSwords() {
		return usesBetterSwords;
	}
	public int getMaxBaseStrength() {
		// Returns the value set by the constructor's table, for example 200 for Hard or 0 for
		// Easy.
		return baseStrength;
	}
	public int getTravelTime() {
		return travelTime;
	}
	
	public void applyBossChanges(MHBoss boss) {
		// Only the Brood Mother is adjusted; every other boss passes through unchanged.
		if(boss.getName().equals("Brood Mother")) {
			ArrayList<String> changed = new ArrayList<String>();
			for(MHCard card : boss.getBossPlayer().getDeck()) {
				// The list of handled names makes the discount apply once per card name: with
				// three Black Widow entries in the deck, only the first one found loses 1 mana.
				if(!changed.contains(card.getName())){
					card.setMana(card.getMana() - 1);
					changed.add(card.getName());
				}
			}
			return;
		}
	}
	
	public void roundStart(MHBoss boss) {
		// Matches on getName, while getTaunt and tauntSound match on getProfile.
		if(boss.getName().equals("Skeleton King")) {
			MHCard card = null;
			// Each roll from 0 to 4 maps to one summon; the chosen display card is resolved for
			// the boss player against the boss inventory, then recorded as played once.
			switch(TUMaths.rollRange(0, 4)) {
			case 0:
				card = MHCardIndex.getDisplayCard("Skeleton Knight", true);
				break;
			case 1:
				card = MHCardIndex.getDisplayCard("Skeleton Squire", true);
				break;
			case 2:
				card = MHCardIndex.getDisplayCard("Skeleton", true);
				break;
			case 3:
				card = MHCardIndex.getDisplayCard("Wither Skeleton", true);
				break;
			case 4:
				card = MHCardIndex.getDisplayCard("Grim Reaper", true);
				break;
			}
			MHGameHandler.resolveCard(card, boss.getBossPlayer(), boss.getInventory());
			boss.getBossPlayer().addPlayedCard(card, 1);
		}
	}
	
	public static String getTaunt(MHBoss boss,MHCard played) {
		// Taunts exist only at Boss difficulty; any other difficulty, or a profile other than the
		// two handled below, ends at the final return of null.
		if(boss.getDifficulty().getDifficulty().equals("Boss")) {
			if(boss.getProfile().equals("Skeleton King")) {
				// Card-specific lines are checked first; a played card that matches none of them
				// falls through to the generic pool of ten lines.
				if(played.getName().equals("Skeleton King")) {
					switch(TUMaths.rollRange(0, 2)) {
					case 0:
						return "I will crush you myself.";
					case 1:
						return "My presence alone makes my army stronger!";
					case 2:
						return "I am the only King.";
					}
				}
				if(played.getName().equals("Grim Reaper")) {
					switch(TUMaths.rollRange(0, 2)) {
					case 0:
						return "Your end is near.";
					case 1:
						return "Riseeee brother.";
					case 2:
						return "Consume them!";
					}
				}
				// Three of the five roundStart summons share one set of lines; the Skeleton Squire
				// is not listed here, so it gets a generic line.
				if(played.getName().equals("Skeleton Knight")||played.getName().equals("Skeleton")||played.getName().equals("Wither Skeleton")) {
					switch(TUMaths.rollRange(0, 2)) {
					case 0:
						return "Riiiseeee";
					case 1:
						return "From the wars past, fear them again!";
					case 2:
						return "Fallen heros, destroy my foes!";
					}
				}
				if(played.getName().equals("Skelemancy")) {
					switch(TUMaths.rollRange(0, 1)) {
					case 0:
						return "POWER will consume you!";
					case 1:
						return "MOREEEE";
					}
				}
				if(played.getName().equals("Skeleton Key")) {
					switch(TUMaths.rollRange(0, 1)) {
					case 0:
						return "The beggining of the end.";
					case 1:
						return "The end draws near mortal...";
					}
				}
				if(played.getName().equals("King's Loot")) {
					switch(TUMaths.rollRange(0, 1)) {
					case 0:
						return "A relic lost to time.";
					case 1:
						return "The crown belongs to me mortal.";
					}
				}
				if(played.getName().equals("Skeleton Army")) {
					switch(TUMaths.rollRange(0, 1)) {
					case 0:
						return "TIME TO PARISH! RISE ARMY OF THE DEAD";
					case 1:
						return "RISSEEE, SQUIRES, KNIGHTS AND THE FALLEN!";
					}
				}
				//generic
				switch(TUMaths.rollRange(0, 9)) {
				case 0:
					return "The more you kill, the larger my army becomes!";
				case 1:
					return "Im pretty sure one of my minions is a past life of yours.";
				case 2:
					return "Your meat will be picked clean to the earth, and I will use your bones!";
				case 3:
					return "There is an after life, as a corpse in my army.";
				case 4:
					return "Your bones are brittle mortal.";
				case 5:
					return "Fleshy creatures are so weak let me help you.";
				case 6:
					return "Perfection comes at the price of death.";
				case 7:
					return "Only your bones will remain when im done with you.";
				case 8:
					return "Don't worry, your bones wont become fossil fuel.";
				case 9:
					return "There's a graveyard right around the corner for you.";
				}
			}
			// Same layout as the Skeleton King block: four card names with three lines each, then
			// ten generic lines.
			if(boss.getProfile().equals("Brood Mother")) {
				if(played.getName().equals("Black Widow")) {
					switch(TUMaths.rollRange(0, 2)) {
					case 0:
						return "Pathetic, imagine dieing in one bite. Disgusting human.";
					case 1:
						return "I know your weakness. Feeble.";
					case 2:
						return "You'll feel pain. And then nothing.";
					}
				}
				if(played.getName().equals("Tarantula")) {
					switch(TUMaths.rollRange(0, 2)) {
					case 0:
						return "We aren't always just powerful in numbers. Tremble.";
					case 1:
						return "Heard you dont like hair spiders. Enjoy.";
					case 2:
						return "It'll be hard to miss it.";
					}
				}
				if(played.getName().equals("Trap Door Spider")) {
					switch(TUMaths.rollRange(0, 2)) {
					case 0:
						return "How can you kill what you cant find?";
					case 1:
						return "Not enough eyes to see my brewd?";
					case 2:
						return "Let us show you a real trap.";
					}
				}
				if(played.getName().equals("Venom Strike")) {
					switch(TUMaths.rollRange(0, 2)) {
					case 0:
						return "Prepare to die.";
					case 1:
						return "The end is here!";
					case 2:
						return "I've been working on this just for you..";
					}
				}
				//generic
				switch(TUMaths.rollRange(0, 9)) {
				case 0:
					return "My brewd cannot be stopped!";
				case 1:
					return "Our webs draw closer!";
				case 2:
					return "Your body will prepare the brewd for the next summoner!";
				case 3:
					return "Two legs? No wonder your species is pitiful.";
				case 4:
					return "Bipedal creatures are too inferior.";
				case 5:
					return "YOUR the insect!";
				case 6:
					return "My brewd swells quickly. Can you say the same?";
				case 7:
					return "Your like a fly on a web, the end is near..";
				case 8:
					return "The swarm cannot be stopped!";
				case 9:
					return "Your pesticides only made us stronger.";
				}
			}
		}
		return null;
	}
	
	public static Sound tauntSound(MHBoss boss) {
		// At Boss difficulty, each boss profile gets its own step sound; every other case falls
		// back to the experience-orb pickup.
		if(boss.getDifficulty().getDifficulty().equals("Boss")) {
			if(boss.getProfile().equals("Brood Mother")) return Sound.ENTITY_SPIDER_STEP;
			if(boss.getProfile().equals("Skeleton King")) return Sound.ENTITY_SKELETON_STEP;
		}
		return Sound.ENTITY_EXPERIENCE_ORB_PICKUP;
	}
	
}
