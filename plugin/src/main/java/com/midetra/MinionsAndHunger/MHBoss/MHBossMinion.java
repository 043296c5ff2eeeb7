package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.triggersUtility.TUMaths;

/**
 * A minion starts with the default stats below, and the constructor then overrides them by exact
 * card name. Names not listed keep 20 health, 3 damage, 2 armor, 0.5 speed and 0.5 attack speed.
 */
public class MHBossMinion {
	//Stores a minion that fights the boss
	private MHCard card;
	private double maxHealth = 20;
	private double health = 20;
	private double damage = 3;
	private double armor = 2;
	private double speed = 0.5;
	private double attackSpeed = 0.5;
	private MHBossRegion currentRegion, targetRegion;
	private int moveDelay = 0;
	private int threat = 10;
	private boolean traveling = false;
	private boolean siege = false;
	private MHPlayer summoner;
	
	public MHBossMinion(MHCard card, MHBossRegion region, MHPlayer summoner) {
		this.card = card;
		this.currentRegion = region;
		this.summoner = summoner;
		//Zombies
		if(card.getName().equals("Zombie Juggernaut")) {
			armor = 4;
			damage = 5;
		}
		//Skeletons
		if(card.getName().equals("Skeleton")) {
			armor = 0;
			speed = 0.4;
			attackSpeed = 0.7;
		}
		if(card.getName().equals("Skeleton Knight")) {
			armor = 4;
			damage = 5;
		}
		if(card.getName().equals("Skeleton Squire")) {
			armor = 2;
			damage = 3;
		}
		if(card.getName().equals("Skeleton King")) {
			armor = 5;
			damage = 7;
		}
		if(card.getName().equals("Grim Reaper")) {
			armor = 2;
			damage = 6;
		}
		if(card.getName().equals("Wither Skeleton")) {
			armor = 0;
			damage = 8;
		}

		//Spiders
		if(card.getName().equals("Spider")) {
			damage = 2;
			speed = 0.7;
			maxHealth = 16;
			health = 16;
		}
		if(card.getName().equals("Tarantula")) {
			armor = 4;
			damage = 6;
			speed = 0.7;
		}
		if(card.getName().equals("Black Widow")) {
			damage = 40;
		}
		if(card.getName().equals("Trap Door Spider")) {
			damage = 8;
		}
		if(card.getName().equals("Hunstman")) {
			damage = 6;
		}
		if(card.getName().equals("Brood Mother")) {
		}
		//Others
		if(card.getName().equals("Husk")) {
			damage = 4.5;
		}
		if(card.getName().equals("Blaze")) {
			armor = 0;
			damage = 6;
			attackSpeed = 0.8;
		}
		if(card.getName().equals("Witch")) {
			armor = 0;
			damage = 6;
			speed = 0.4;
			attackSpeed = 0.6;
			maxHealth = 26;
			health = 26;
		}
		if(card.getName().equals("Abomination")) {
			armor = 4;
			damage = 6;
			speed = 0.8;
			attackSpeed = 0.6;
			maxHealth = 36;
			health = 36;
		}
		//Siege
		if(card.getName().equals("Sapper")) {
			damage = 2;
			maxHealth = 24;
			health = 24;
			siege = true;
		}
		if(card.getName().equals("Siege Engine")) {
			damage = 4;
			maxHealth = 100;
			health = 100;
			speed = 0.3;
			siege = true;
		}
		if(card.getName().equals("Siege Master")) {
			damage = 8;
			maxHealth = 24;
			health = 24;
		}
		//Piglins
		if(card.getName().equals("Demolition")) {
			damage = 0;
		}
		if(card.getName().equals("Pigmen")) {
			damage = 7;
		}
		if(card.getName().equals("Demonic Swine")) {
			damage = 8;
			speed = 0.7;
			maxHealth = 26;
			health = 26;
		}
		
		MHBoss boss = region.getMap().getBoss();
		// Spell effects and buffs are read from the first player on the team opposing the boss
		// player, not from the summoner. That team must have at least one member.
		MHPlayer mPlayer = boss.getBossPlayer().getGame().getOtherTeam(boss.getBossPlayer().getTeam()).getTeam().get(0);
		
		if(card.getCardTribe() != null) {
			String tribe = card.getCardTribe();
			
			if(tribe.equals("Zombie")) {
				//Famine And Vivid Nightmare/X172 virus
				if(mPlayer.turnHasSpellEffect("Famine", mPlayer.getGame().getRound())) {
					// Famine sets non-Husk zombies to Husk's 4.5 damage, replacing any
					// card-specific value.
					if(!card.getName().contains("Husk")) damage = 4.5;
				}
				if(mPlayer.turnHasSpellEffect("Vivid Nightmare", mPlayer.getGame().getRound())) speed = 0.7;
				if(mPlayer.hasPlayedCard("X172 Virus")) speed = 0.7;
			} 
			
			if(tribe.equals("Skeleton")) {
				//Blizzard
				if(mPlayer.turnHasSpellEffect("Blizzard", mPlayer.getGame().getRound())) attackSpeed = 0.6;
			}
			
			if(tribe.equals("Spider")) {
				//Venom Strike
				if(mPlayer.turnHasSpellEffect("Venom Strike", mPlayer.getGame().getRound())) speed = 0.5;
			}
		}

		//Buffs every minion
		int brutality = mPlayer.playedCardAmount("Brutality");
		if(brutality > 0) {
			// Worked example: 6 damage with 2 Brutality becomes 6 + 6 * 1.0 = 12.
			damage += (damage * (brutality * 0.5));
		}
		int str = mPlayer.playedCardAmount("Strength");
		if(str > 0) {
			armor += 1;
			// The flat +1 applies once, before the multiplier. Worked example: armor 2 with 1
			// Strength becomes 3, then 3 + 0.9 = 3.9.
			armor += (armor * (str * 0.3));
		}
		
	}

	public void damage(double amount) {
		// Each point of armor removes 5% of incoming damage. Worked example: armor 2 turns 10
		// damage into 9. At armor 20 the hit does nothing, and above 20 the result is negative and
		// raises health.
		double finalDamage = amount - ((amount * (armor * 5))/100);
		health -= finalDamage;
		if(health <= 0) {
			//Check for rising dead upon minion death
			if(getCard().getCardTribe() != null) {
				if(getCard().getCardTribe().equals("Zombie")) {
					if(summoner.hasPlayedCard("Rising Dead")) {
						if(TUMaths.rollRange(0, 99) <= 15) {
							summoner.sendMessage(MHMain.messages.getString("DeadRising"));
							summoner.addPlayedCard(MHCardIndex.getDisplayCard("Zombie", false), 1);
							summoner.addWaveCard(MHCardIndex.getDisplayCard("Zombie", false), 1);
						}
					}
				}
			}
			
			
			// Being removed from its region is the only thing that stops a dead minion from being
			// updated or attacking.
			currentRegion.removeMinion(this);
		}
	}

	public void update() {
		// Both counters tick down on every update, even while the minion is idle.
		attackCooldown--;
		moveDelay--;
		if(targetRegion != null) {
			//If minion is not already travelling
			if(!traveling) {
				//Sets the amount of moveDelay accordingly to the speed
				int diff = Math.abs(currentRegion.getDepth() - targetRegion.getDepth());
				// Worked example: 3 regions away at speed 0.5 is 6 updates, and at speed 0.7 it is
				// ceil(4.29) = 5. This update only sets the delay; the move happens on a later
				// one.
				moveDelay = (int) Math.ceil(diff/speed);
				traveling = true;
			}else {
				if(moveDelay <= 0) {
					traveling = false;
					currentRegion.removeMinion(this);
					// The minion must leave the old region's list before currentRegion is
					// overwritten.
					targetRegion.addMinion(this);
					currentRegion = targetRegion;
					targetRegion = null;
				}
			}
		}else {
			if(!currentRegion.equals(currentRegion.getMap().getBoss().getCurrentRegion())) {
				// The target is the boss's region at this moment. If the boss moves, the minion
				// still arrives at the old region and retargets on a later update.
				targetRegion = currentRegion.getMap().getBoss().getCurrentRegion();
			}else {
				attack();
			}
		}
	}
	
	private int attackCooldown = 0;
	public void attack() {
		if(attackCooldown > 0) return;
		// The cooldown is set before the hit is rolled, so a miss still uses it up. Worked
		// example: 0.5 gives 6 updates, 0.7 gives 5 and 0.8 gives 4.
		attackCooldown = (int) Math.ceil(3/attackSpeed); //Adds the attack cooldown bassed on attack speed
		double finalDamage = damage;
		
		double attackChance = 10 * speed; //The speed directly changes the success chance of an attack
		
		MHBoss boss = currentRegion.getMap().getBoss();
		
		// Worked example: speed 0.5 gives 5, a pressure adding 3 makes 8, and the Evasive stance
		// then halves it to 4.
		attackChance += (boss.getPressure()/10);
		
		//Looks at the boss's stance, and adds/substracts a percentage based on what stance it is in
		String stance = boss.getStance();
		if(stance.equals("Evasive")) {
			attackChance = (attackChance/2);
		}
		if(stance.equals("Defensive")) {
			attackChance = (attackChance/1.25);
		}
		if(stance.equals("Aggressive")) {
			attackChance = (attackChance/0.9);
		}
		
		boolean attackPlayer = true;

		//If minion is a siege unit, do not attack player
		if(isSiege()) {
			// Siege units always hit the base, at any depth and whatever the base strength.
			attackPlayer = false;
		} else //If the minion is in the build area and the boss has a base,
			if(currentRegion.getDepth() == 0 && boss.getBase().getBaseStrength() > 0) {
				//Rolls between 0 and the base protection, on 0 the minion attacks the base
				if(TUMaths.rollRange(0, boss.getBase().getBaseProtection()) <= 0) {
					attackPlayer = false;
				}
			}
		
		if(attackPlayer) {
			//If rolls between 0 and 99 is less than or equal to the attack chance,
			if(TUMaths.rollRange(0, 99) <= attackChance) {
				// A reflected hit goes through damage(), so armor applies to it and it can kill
				// this minion.
				currentRegion.getMap().getBoss().damage(finalDamage);
				
				//If the player is in a defensive stance, they reflect damage depending on the base damage value
				if(stance.equals("Defensive")) this.damage(currentRegion.getMap().getBoss().getDamage(false));
			}else {
				//If the player has a defensive stance, it has the chance to reflect damage
				if(stance.equals("Defensive")) {
					if(TUMaths.rollRange(0, 99) <= 25) this.damage(currentRegion.getMap().getBoss().getDamage(false));
				}
			}
		}else {
			// The base takes damage rounded up.
			boss.getBase().damageBase((int) Math.ceil(damage));
		}
	}

	public void setTargetRegion(MHBossRegion region) {
		this.targetRegion = region;
	}

	public MHCard getCard() {
		return card;
	}


	public double getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(double maxHealth) {
		this.maxHealth = maxHealth;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public double getDamage() {
		return damage;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}

	public double getArmor() {
		return armor;
	}

	public void setArmor(double armor) {
		this.armor = armor;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public MHBossRegion getCurrentRegion() {
		return currentRegion;
	}

	public void setCurrentRegion(MHBossRegion currentRegion) {
		this.currentRegion = currentRegion;
	}

	public int getThreat() {
		return threat;
	}

	public void setThreat(int threat) {
		this.threat = threat;
	}

	public boolean isSiege() {
		return siege;
	}

}
