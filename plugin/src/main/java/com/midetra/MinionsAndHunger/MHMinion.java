/*
 * Ties a spawned Bukkit entity to the card, player, team and game that summoned it, and keeps
 * per-minion state such as buffs, attack cooldown, a target block and the siege flag. Both
 * constructors spawn the entity, enter it into two static maps keyed by entity UUID, raise its
 * follow range and fire MHSummonMinionEvent. The static lookups use those maps to go from an
 * entity back to its minion. From round 8 on, a newly made minion may be turned into a siege
 * minion at random.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHSummonMinionEvent;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

public class MHMinion {

	private MHCard card;
	private UUID uuid;
	private MHPlayer summoner;
	private EntityType type;
	private ArrayList<String> buffs = new ArrayList<String>();
	private int attackCooldown = 0;
	private Location targetBlock = null;
	private MHGame game;
	private MHTeam team;
	private boolean siege = false;
	private int roundSummoned;
	
	/**
	 * Spawns on a random corruption block: from the game's map set for the boss team, otherwise
	 * from the team's own minion map. With no location, the minion is removed from its summoner
	 * and uuid stays null, so getEntity returns null. The siege roll and the summon event still
	 * run in that case.
	 */
	public MHMinion(MHCard card, MHPlayer mhPlayer, EntityType type) {
		this.card = card;
		summoner = mhPlayer;
		this.type = type;
		game = summoner.getGame();
		team = summoner.getTeam();
		roundSummoned = game.getRound();
		Location spawnLocation = null;
		if (summoner.getTeam().isBossTeam())
			spawnLocation = summoner.getGame().getMapSet().getRandomCorruption();
		else 
			spawnLocation = summoner.getTeam().getTeamsMinionMap().getRandomCorruption();
		if (spawnLocation != null) {
			// The entity spawns one block above the chosen block, centered by
			// TUMaths.centerLocation.
			spawnLocation.setY(spawnLocation.getY()+1);
			spawnLocation = TUMaths.centerLocation(spawnLocation, 0);
			Entity ent = spawnLocation.getWorld().spawnEntity(spawnLocation, type);
			uuid = ent.getUniqueId();
			// The maps are filled before canBecomeSiege and setSiege run, since getEntity reads
			// mhMinionsEntity.
			mhMinions.put(ent.getUniqueId(), this);
			mhMinionsEntity.put(ent.getUniqueId(), ent);
			
			LivingEntity lent = ((LivingEntity) ent);

			lent.setRemoveWhenFarAway(false);
			// Adds 512 to follow range; the other constructor adds 128.
			AttributeModifier am = new AttributeModifier(lent.getUniqueId(), "Follow Bonus", 512, AttributeModifier.Operation.ADD_NUMBER);
			lent.getAttribute(Attribute.GENERIC_FOLLOW_RANGE).addModifier(am);

			MHMain.hook.distanceFix(lent);
			
			MHParticleHandler.addMinionParticles(this);
		} else {
			summoner.removeMinion(this, 1);//Minion was created somehow with no map to spawn on, delete it!
		}

		// From round 8, a roll from rollRange(0, 99) at or below 10 lets an eligible minion become
		// a siege minion.
		if (mhPlayer.getGame().getRound() >= 8) {
			if (TUMaths.rollRange(0, 99) <= 10) {
				if (canBecomeSiege()) {
					setSiege(true);
				}
			}
		}
		MHSummonMinionEvent summonEvent = new MHSummonMinionEvent(mhPlayer, this);
		Bukkit.getPluginManager().callEvent(summonEvent);
	}
	
	/**
	 * Spawns exactly at the given location, with no corruption lookup, distanceFix or particles. A
	 * monster targets the first enemy-team member whose getPlayer is not null, and a skeleton gets
	 * skeletonFix.
	 */
	public MHMinion(MHCard card, MHPlayer mhPlayer, EntityType type, Location spawnLocation) {
		this.card = card;
		summoner = mhPlayer;
		this.type = type;
		team = mhPlayer.getTeam();
		Entity ent = spawnLocation.getWorld().spawnEntity(spawnLocation, type);
		uuid = ent.getUniqueId();
		mhMinions.put(ent.getUniqueId(), this);
		mhMinionsEntity.put(ent.getUniqueId(), ent);
		game = mhPlayer.getGame();
		roundSummoned = game.getRound();
		
		LivingEntity lent = ((LivingEntity) ent);
		
		lent.setRemoveWhenFarAway(false);
		AttributeModifier am = new AttributeModifier(lent.getUniqueId(), "Follow Bonus", 128, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_FOLLOW_RANGE).addModifier(am);
		if (lent instanceof Monster) {
			Monster monster = ((Monster) lent);
			Player target = null;
			for (MHPlayer enemyMHPlayer : mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam()) {
				if (enemyMHPlayer.getPlayer() != null) {
					target = enemyMHPlayer.getPlayer();
					break;
				}
			}
			if (target != null)
				monster.setTarget(target);
		}

		if (type.equals(EntityType.SKELETON)) MHMain.hook.skeletonFix(lent);

		// Same siege roll as the first constructor.
		if (mhPlayer.getGame().getRound() >= 8) {
			if (TUMaths.rollRange(0, 99) <= 10) {
				if (canBecomeSiege()) {
					setSiege(true);
				}
			}
		}
		MHSummonMinionEvent summonEvent = new MHSummonMinionEvent(mhPlayer, this);
		Bukkit.getPluginManager().callEvent(summonEvent);
	}
	
	/**
	 * A minion whose entity shows a custom name is refused. Otherwise only the seven listed types
	 * qualify, including the pigmen type that the version hook reports. With no entity, the name
	 * check is skipped and the type alone decides.
	 */
	public boolean canBecomeSiege() {
		if (getEntity() != null) {
			LivingEntity lent = ((LivingEntity) getEntity());
			if (lent.isCustomNameVisible())
				return false;
		}

		if (getType().equals(EntityType.ZOMBIE))
			return true;
		if (getType().equals(EntityType.HUSK))
			return true;
		if (getType().equals(MHMain.hook.pigmenType()))
			return true;
		if (getType().equals(EntityType.SPIDER))
			return true;
		if (getType().equals(EntityType.CAVE_SPIDER))
			return true;
		if (getType().equals(EntityType.SKELETON))
			return true;
		if (getType().equals(EntityType.SILVERFISH))
			return true;
		
		return false;
	}
	
	/**
	 * Gives card.clone() on each call rather than the stored card.
	 */
	public MHCard getCard() {
		return card.clone();
	}
	
	public UUID getEntityID() {
		return uuid;
	}
	
	public MHPlayer getSummoner() {
		return summoner;
	}
	
	public MHGame getGame() {
		return game;
	}
	
	public MHTeam getTeam() {
		return team;
	}
	
	public EntityType getType() {
		return type;
	}
	
	public Entity getEntity() {
		return getMinionEntity(uuid);
	}
	
	/**
	 * Both maps are keyed by the spawned entity's UUID and filled together by the constructors.
	 */
	public static HashMap<UUID, MHMinion> mhMinions = new HashMap<UUID, MHMinion>();
	public static HashMap<UUID, Entity> mhMinionsEntity = new HashMap<UUID, Entity>();
	
	public static boolean isMHMinion(Entity ent) {
		if (ent == null) return false;
		if (mhMinions.containsKey(ent.getUniqueId())) 
			return true;
		return false;
	}
	
	/**
	 * Unlike isMHMinion, this reads ent.getUniqueId() without a null check.
	 */
	public static MHMinion getMHMinion(Entity ent) {
		if (mhMinions.containsKey(ent.getUniqueId())) return mhMinions.get(ent.getUniqueId());
		return null;
	}
	
	public static Entity getMinionEntity(UUID uuid) {
		if (mhMinionsEntity.containsKey(uuid)) return mhMinionsEntity.get(uuid);
		return null;
	}
	
	/**
	 * Null is ignored and a buff already present isn't added again, so one removeBuff call clears
	 * it.
	 */
	public void addBuff(String buff) {
		if (buff == null) return;
		if (!buffs.contains(buff)) buffs.add(buff);
	}
	
	public void removeBuff(String buff) {
		buffs.remove(buff);
	}
	
	public boolean hasBuff(String buff) {
		return buffs.contains(buff);
	}
	
	public int getAttackCooldown() {
		return attackCooldown;
	}
	
	public void setAttackCooldown(int attackCooldown) {
		this.attackCooldown = attackCooldown;
	}
	
	public Location getTargetBlock() {
		return targetBlock;
	}

	public void setTargetBlock(Location targetBlock) {
		this.targetBlock = targetBlock;
	}
	
	public boolean isSiege() {
		return siege;
	}
	
	/**
	 * Clears a monster's current target before the flag changes, whether it is set to true or
	 * false.
	 */
	public void setSiege(boolean siege) {
		if (getEntity() != null) {
			if (getEntity() instanceof Monster) {
				Monster monster = (Monster) getEntity();
				monster.setTarget(null);
			}
		}
		this.siege = siege;
	}

	public int getRoundSummoned() {
		return roundSummoned;
	}
}
