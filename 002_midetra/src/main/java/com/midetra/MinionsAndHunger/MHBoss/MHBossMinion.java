package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.triggersUtility.TUMaths;

/**
 * A boss-fight minion with stats set from its card name and from the opposing player's played
 * cards and spell effects. It walks toward the boss's region and attacks once it gets there.
 */
public class MHBossMinion {

	private MHCard card;
	private double maxHealth = 20;
	private double health = 20;
	private double damage = 3;
	private double armor = 2;
	private double speed = 0.5;
	// New attack speed modifier.
	//  Base is 0.5 (which gives a base cooldown of 6 updates)
	private double attackSpeed = 0.5;
	private MHBossRegion currentRegion, targetRegion;
	private int moveDelay = 0;
	private int threat = 10;
	private boolean traveling = false;
	private boolean siege = false;
	private MHPlayer summoner;
	
	/**
	 * The order matters. Flat per-card values come first, then tribe effects overwrite single
	 * stats, and Brutality and Strength scale whatever values result.
	 */
	public MHBossMinion (MHCard card, MHBossRegion region, MHPlayer summoner) {
		this.card = card;
		this.currentRegion = region;
		this.summoner = summoner;
		// Specific card updates.
		if (card.getName().equals("Zombie Juggernaut")){
			// CONFIG
			armor = 4;
			damage = 5;
		}
		
		if (card.getName().equals("Skeleton")){
			// CONFIG
			armor = 0;
			speed = 0.4;
			attackSpeed = 0.7;
		}
		if (card.getName().equals("Skeleton Knight")){
			// CONFIG
			armor = 4;
			damage = 5;
		}
		if (card.getName().equals("Skeleton Squire")){
			// CONFIG
			armor = 2;
			damage = 3;
		}
		if (card.getName().equals("Skeleton King")){
			// CONFIG
			armor = 5;
			damage = 7;
		}
		if (card.getName().equals("Grim Reaper")){
			// CONFIG
			armor = 2;
			damage = 6;
		}
		if (card.getName().equals("Wither Skeleton")){
			// CONFIG
			armor = 0;
			damage = 8;
		}
		
		if (card.getName().equals("Spider")){
			// CONFIG
			damage = 2;
			speed = 0.7;
			maxHealth = 16;
			health = 16;
		}if (card.getName().equals("Tarantula")){
			// CONFIG
			armor = 4;
			damage = 6;
			speed = 0.7;
		}if (card.getName().equals("Black Widow")){
			// CONFIG
			damage = 40;
		}if (card.getName().equals("Trap Door Spider")){
			// CONFIG
			damage = 8;
		}if (card.getName().equals("Hunstman")){
			// CONFIG
			damage = 6;
		}if (card.getName().equals("Brood Mother")){
			// CONFIG
		}
		
		if (card.getName().equals("Husk")){
			// CONFIG
			damage = 4.5;
		}
		
		if (card.getName().equals("Blaze")){
			// CONFIG
			armor = 0;
			damage = 6;
			attackSpeed = 0.8;
		}
		
		if (card.getName().equals("Witch")){
			// CONFIG
			armor = 0;
			damage = 6;
			speed = 0.4;
			attackSpeed = 0.6;
			maxHealth = 26;
			health = 26;
		}
		
		if (card.getName().equals("Abomination")){
			// CONFIG
			armor = 4;
			damage = 6;
			speed = 0.8;
			attackSpeed = 0.6;
			maxHealth = 36;
			health = 36;
		}
		
		if (card.getName().equals("Sapper")){
			// CONFIG
			damage = 2;
			maxHealth = 24;
			health = 24;
			siege = true;
		}
		if (card.getName().equals("Siege Engine")){
			// CONFIG
			damage = 4;
			maxHealth = 100;
			health = 100;
			speed = 0.3;
			siege = true;
		}
		if (card.getName().equals("Siege Master")){
			// CONFIG
			damage = 8;
			maxHealth = 24;
			health = 24;
		}if (card.getName().equals("Demolition")){
			// CONFIG
			damage = 0;
		}
		
		if (card.getName().equals("Pigmen")){
			// CONFIG
			damage = 7;
		}
		if (card.getName().equals("Demonic Swine")){
			// CONFIG
			damage = 8;
			speed = 0.7;
			maxHealth = 26;
			health = 26;
		}
		
		// Change the minion's stats depending on how many of its relations have been played,
		//  or if its relation is currently active. E.g Famine to zombies, they get a damage boost
		// Or if they say every minion, like strength/brutality.
		MHBoss boss = region.getMap().getBoss();
		// The opposing team must have at least one player. Only its first player's effects and
		// played cards are read.
		MHPlayer mPlayer = boss.getBossPlayer().getGame().getOtherTeam(boss.getBossPlayer().getTeam()).getTeam().get(0);
		
		if (card.getCardTribe() != null){
			String tribe = card.getCardTribe();
			// Zombies
			if (tribe.equals("Zombie")){
				if (mPlayer.turnHasSpellEffect("Famine", mPlayer.getGame().getRound())){
					// Husks are immune to famine.
					if (!card.getName().contains("Husk"))
						damage = 4.5;
				}
				// Its a spell card but come on.
				if (mPlayer.turnHasSpellEffect("Vivid Nightmare", mPlayer.getGame().getRound())){
					speed = 0.7;
				}
				if (mPlayer.hasPlayedCard("X172 Virus")){
					speed = 0.7;
				}
			}
			// Skeletons
			if (tribe.equals("Skeleton")){
				if (mPlayer.turnHasSpellEffect("Blizzard", mPlayer.getGame().getRound())){
					// Blizzard is a lighting self spell card but eh why not.
					attackSpeed = 0.6;
				}
			}
			if (tribe.equals("Spider")){
				if (mPlayer.turnHasSpellEffect("Venom Strike", mPlayer.getGame().getRound())){
					speed = 0.5;
				}
			}
		}
		
		// Strength/Brutality
		int brutality = mPlayer.playedCardAmount("Brutality");
		if (brutality > 0){
			// Each Brutality adds 50% of the current damage. Example: damage 5 with 2 Brutality
			// gives 5 + 5 * 1.0 = 10.
			damage += (damage * (brutality * 0.5));
		}
		int str = mPlayer.playedCardAmount("Strength");
		if (str > 0){
			armor += 1;
			// The flat +1 is added before the multiplier. Example: armor 2 with 1 Strength gives
			// 3, then 3 + 3 * 0.3 = 3.9.
			armor += armor * (str * 0.3);
		}
	}
	
	public void damage(double damage){
		// Lower the damage by its armor value
		//  Minions gain 5% damage reduction per level of armor, starting with 0 armor
		// 15 damage at 4 armor becomes 12 damage
		double finalDamage = damage - (damage * (armor * 5) / 100);
		health -= finalDamage;
		// Dead?
		if (health <= 0){
			// Death rising chance
			if (getCard().getCardTribe() != null){
				if (getCard().getCardTribe().equals("Zombie")){
					if (summoner.hasPlayedCard("Rising Dead")){
						// The roll passes on 15 or under. On success a Zombie is added to both the
						// summoner's played cards and wave cards.
						if (TUMaths.rollRange(0, 99) <= 15) {
							summoner.sendMessage(MHMain.messages.getString("DeadRising"));
							// Submit to played & current
							summoner.addPlayedCard(MHCardIndex.getDisplayCard("Zombie", false),1);
							summoner.addWaveCard(MHCardIndex.getDisplayCard("Zombie", false),1);
						}
					}
				}
			}
			// Removal is the only effect of death here. The region's minion list is the only place
			// this class takes the minion out of.
			currentRegion.removeMinion(this);
		}
	}
	
	// This is so we can actually have minions spawn in the rift, then travel to the phase line.
	public void update(){
		// Minions MUST have a target.
		//  that target is found by the boss's current region as minions will seek the boss.
		
		// Decrease a few counters
		attackCooldown--;
		// Both counters drop on every update, including while idle, so a minion that has waited
		// long enough attacks or arrives on its first eligible update.
		moveDelay--;
		
		if (targetRegion != null){
			// Start traveling towards the target region.
			if (!traveling){
				int dist = Math.abs(currentRegion.getDepth() - targetRegion.getDepth());
				// The trip time is fixed at departure from the depth difference. Example: 3 depths
				// at speed 0.5 gives ceil(6.0) = 6 updates, and at speed 0.7 gives ceil(4.29) = 5.
				moveDelay = (int) Math.ceil(dist / speed);
				traveling = true;
			} else {
				// or the travel cooldown is done and we arrive
				if (moveDelay <= 0) {
					traveling = false;
					// The minion leaves the old region's list before currentRegion is overwritten.
					// Otherwise the removal would hit the target region instead.
					currentRegion.removeMinion(this);
					targetRegion.addMinion(this);
					currentRegion = targetRegion;
					targetRegion = null;
				}
			}
		} else {
			// If we dont have a target region, figure out the best one
			// Our target is the boss's current region.
			if (!currentRegion.equals(currentRegion.getMap().getBoss().getCurrentRegion())){
				// Setting the target only takes effect on the next update, where the delay is
				// computed.
				targetRegion = currentRegion.getMap().getBoss().getCurrentRegion();
			} else {
				// If we're already in the target region we attack the player.
				attack();
			}
		}
	}
	
	/**
	 * Starts at 0 so the first call to attack() can fire straight away.
	 */
	private int attackCooldown = 0;
	
	public void attack(){
		if (attackCooldown <= 0){
			// Example: attackSpeed 0.7 gives ceil(4.29) = 5 updates between attacks, and 0.8 gives
			// ceil(3.75) = 4.
			attackCooldown = (int) Math.ceil(3 / attackSpeed);
			
			// CONFIG
			double attackChance = 10*speed;
			// The bigger the pressure, the more likely the attack.
			MHBoss boss = currentRegion.getMap().getBoss();
			// Example: speed 0.5 with pressure 50 gives 5 + 5 = 10. Evasive halves that to 5,
			// Defensive makes it 8, and Aggressive raises it to about 11.1.
			attackChance += boss.getPressure() / 10;
			// The boss's stance modifies the chance to hit.
			String stance = boss.getStance();
			if (stance.equals("Evasive"))
				attackChance /= 2;
			if (stance.equals("Defensive"))
				attackChance /= 1.25;
			if (stance.equals("Aggressive"))
				attackChance /= 0.9;
			boolean attackBoss = true;
			// Siege minions never attack the boss and damage the base at any depth.
			if (isSiege()){
				attackBoss = false;
			} else {
				// If we're on the base tile we will have to determine if we attack the wall.
				if (currentRegion.getDepth() == 0){
					// Only a base with strength left can take the hit.
					// CONFIG
					if (boss.getBase().getBaseStrength() > 0){
						// The base takes the hit when the protection roll comes up 0.
						if (TUMaths.rollRange(0, boss.getBase().getBaseProtection()) <= 0)
							attackBoss = false;
					}
				}
			}
			if (attackBoss){
				// IF we fail the to-hit we do nothing.
				if (TUMaths.rollRange(0, 99) <= attackChance){
					// Against a Defensive boss, a hit always draws the boss's damage back onto
					// this minion, while a miss draws it only on a roll of 25 or under.
					currentRegion.getMap().getBoss().damage(damage);
					// Defensive = the boss hits back at the attacking minion.
					if (stance.equals("Defensive"))
						damage(currentRegion.getMap().getBoss().getDamage(false));
				} else {
					// If Defensive we get a chance to reflect the attack event though
					if (stance.equals("Defensive")){
						// Defensive has a roughly 25% chance to counter.
						if (TUMaths.rollRange(0, 99) <= 25)
							damage(currentRegion.getMap().getBoss().getDamage(false));
					}
				}
			} else {
				// Attack base.
				boss.getBase().damageBase((int) Math.ceil(damage));
			}
		}
	}
	
	public void setTargetRegion(MHBossRegion region){
		targetRegion = region;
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
	
	public boolean isSiege(){
		return siege;
	}
}
