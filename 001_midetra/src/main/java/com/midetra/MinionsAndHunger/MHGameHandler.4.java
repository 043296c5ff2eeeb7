package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.MHBoss.MHBossMap;
import com.midetra.triggersUtility.TUMaths;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Husk;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Ravager;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Static helpers for spawning passive animals and for fitting out a summoned minion by card name;
 * all minion changes go through the entity looked up by the minion's ID.
 */
public class MHGameHandler implements Listener {
	
	//******* GENERAL GAME STUFF
	
	public static void summonPassives(MHPlayer mhPlayer, boolean naturalSpawns) {
		boolean ext=false;
		// Extinction counts if any player on the other team has played it. The break only leaves
		// the current player's card list, which is enough because the flag never resets.
		for(MHPlayer mPlayer:mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam()) {
			for(MHCard card:mPlayer.getPlayedCards()) {
				if(card.getName().equals("Extinction")) {//If the enemy team has Extinction
					ext=true;
					break;
				}
			}
		}
		int pigs = TUMaths.rollRange(0, 1);
		int cows = TUMaths.rollRange(0, 1);
		int chickens = TUMaths.rollRange(0,1);
		// Without natural spawns only the random base roll is dropped; passive card bonuses below
		// are still added.
		if(naturalSpawns==false) {
			pigs=0;
			cows=0;
			chickens=0;
		}
		for(MHCard card:mhPlayer.getPassiveCards()) {
			if(card.getName().equals("Swine")) {
				pigs+=2;
			}
			if(card.getName().equals("Cow")) {
				cows+=1;
			}
			if(card.getName().equals("Chickens?")) {
				chickens+=TUMaths.rollRange(1, 3);
			}
		}
		if(ext==true) {
			// Integer division already rounds down, so floor changes nothing: 5 pigs become 2 and
			// a single cow becomes 0. Chickens use 2.0 and ceil, so 5 become 3 and 1 stays 1.
			pigs=(int) Math.floor(pigs/2);
			cows=(int) Math.floor(cows/2);
			chickens=(int) Math.ceil(chickens/2.0);
		}
		// A boss player's animals go to the boss map instead of the player's own area.
		if(!mhPlayer.isBoss()) {
			attemptPassiveSpawn(mhPlayer,pigs,EntityType.PIG);
			attemptPassiveSpawn(mhPlayer,cows,EntityType.COW);
			attemptPassiveSpawn(mhPlayer,chickens,EntityType.CHICKEN);
		}
		else {
			MHBossMap map = mhPlayer.getGame().getBoss().getBossMap();
			attemptPassiveBossSpawn(map,pigs,EntityType.PIG);
			attemptPassiveBossSpawn(map,cows,EntityType.COW);
			attemptPassiveBossSpawn(map,chickens,EntityType.CHICKEN);
		}
	}
	

	//******* CARD LOGIC HELPER METHODS
	
	private static void summonMinion(String cardName, EntityType type, MHCard card, MHPlayer mhPlayer, Location location, boolean forceBaby) {
		
		// Does nothing unless the card's name matches cardName, so callers can try several names
		// against one card.
		if(card.getName().equals(cardName)) {
			
			MHMinion minion;
			
			if(location!=null) {
				minion = new MHMinion(card,mhPlayer,type,location);
			}
			else {
				minion = new MHMinion(card,mhPlayer,type);
			}
			
			if(type.equals(EntityType.ZOMBIE)) {
				Ageable zombie = (Ageable)MHMinion.getMinionEntity(minion.getEntityID());
				// The baby roll applies only to an entity that is not already an adult, and
				// succeeds on a roll of 80 or less.
				if(zombie.isAdult()==false) {
					if(TUMaths.rollRange(0, 99)<=80) {
						zombie.setBaby();
					}
				}
			}
			
			if(type.equals(EntityType.HUSK)) {
				Ageable husk = (Ageable)MHMinion.getMinionEntity(minion.getEntityID());
				if(husk.isAdult()==false) {
					if(TUMaths.rollRange(0, 99)<=80) {
						husk.setBaby();
					}
				}
			}
			
			// Each cast assumes the spawned entity has the class of the requested type; the pigmen
			// type comes from the hook.
			if(forceBaby==true) {
				if(type.equals(EntityType.ZOMBIE)) {
					Zombie zombie = (Zombie) MHMinion.getMinionEntity(minion.getEntityID());
					zombie.setBaby();
				}
				if(type.equals(EntityType.HUSK)) {
					Husk zombie = (Husk) MHMinion.getMinionEntity(minion.getEntityID());
					zombie.setBaby();
				}
				if(type.equals(MHMain.hook.pigmenType())) {
					PigZombie zombie = (PigZombie) MHMinion.getMinionEntity(minion.getEntityID());
					zombie.setBaby();
				}
			}
			
			// The minion is registered before the name-specific changes below, and those changes
			// act on the live entity.
			mhPlayer.addMinion(minion, 1);
			
			if(cardName.equals("Zombie Juggernaut")) {
				LivingEntity zombie = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				zombie.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Zombie Juggernaut");
				zombie.setCustomNameVisible(true);
				// Every modifier reuses the entity's own UUID as its modifier ID. At most one
				// modifier per attribute can carry that UUID before the Feral step below clears
				// speed.
				AttributeModifier armorMod = new AttributeModifier(zombie.getUniqueId(),"Zombie Juggernaut",4d,AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_ARMOR).addModifier(armorMod);
				AttributeModifier speedMod = new AttributeModifier(zombie.getUniqueId(), "Zombie Juggernaut 3", 0.1, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				AttributeModifier knockbackMod = new AttributeModifier(zombie.getUniqueId(), "Zombie Juggernaut 4", 2, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(knockbackMod);
				AttributeModifier healthMod = new AttributeModifier(zombie.getUniqueId(), "Zombie Juggernaut 5", 10, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(healthMod);
				// Raising max health does not heal, so health is set to the new maximum to spawn
				// at full, including the extra 10.
				zombie.setHealth(zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
			}
			
			if(card.getName().equals("Skeleton Army")) {
				if(type.equals(EntityType.SKELETON)) {
					// An even split between Knight and Pikeman gear; both get the same speed
					// bonus.
					if(TUMaths.rollRange(0, 1)==0) {
						Skeleton skeleton = (Skeleton) MHMinion.getMinionEntity(minion.getEntityID());
						skeleton.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Skeleton Knight");
						skeleton.setCustomNameVisible(true);
						AttributeModifier speedMod = new AttributeModifier(skeleton.getUniqueId(),"Skeleton Knight",0.1,AttributeModifier.Operation.ADD_NUMBER);
						skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
						skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
						skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
						skeleton.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
						skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.GOLDEN_SWORD));
					}
					else {
						Skeleton skeleton = (Skeleton) MHMinion.getMinionEntity(minion.getEntityID());
						skeleton.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Skeleton Pikeman");
						skeleton.setCustomNameVisible(true);
						AttributeModifier speedMod = new AttributeModifier(skeleton.getUniqueId(),"Skeleton Pikeman",0.1,AttributeModifier.Operation.ADD_NUMBER);
						skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
						skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
						skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
						skeleton.getEquipment().setChestplate(new ItemStack(Material.GOLDEN_CHESTPLATE));
						skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_SHOVEL));
					}
				}
			}
			
			if(cardName.equals("Skeleton Squire")) {
				LivingEntity skeleton = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				skeleton.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Skeleton Squire");
				skeleton.setCustomNameVisible(true);
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.WOODEN_SWORD));
				// 36000 ticks is 30 minutes at 20 ticks per second.
				skeleton.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 36000, 0));
			}
			
			if(cardName.equals("Skeleton Knight")) {
				LivingEntity skeleton = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				skeleton.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Skeleton Knight");
				skeleton.setCustomNameVisible(true);
				AttributeModifier speedMod = new AttributeModifier(skeleton.getUniqueId(),"Skeleton Knight",0.08,AttributeModifier.Operation.ADD_NUMBER);
				skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
				skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
				skeleton.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.GOLDEN_SWORD));
			}
			
			if(cardName.equals("Skeleton King")) {
				LivingEntity skeleton = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				skeleton.setCustomName(ChatColor.GOLD+""+ChatColor.BOLD+"Skeleton King");
				skeleton.setCustomNameVisible(true);
				AttributeModifier speedMod = new AttributeModifier(skeleton.getUniqueId(),"Skeleton King",0.05,AttributeModifier.Operation.ADD_NUMBER);
				skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
				skeleton.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
				skeleton.getEquipment().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
				skeleton.getEquipment().setHelmet(new ItemStack(Material.GOLDEN_HELMET));
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
			}
			
			if(cardName.equals("Grim Reaper")) {
				LivingEntity skeleton = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				skeleton.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Grim Reaper");
				skeleton.setCustomNameVisible(true);
				AttributeModifier speedMod = new AttributeModifier(skeleton.getUniqueId(),"Grim Reaper",0.06,AttributeModifier.Operation.ADD_NUMBER);
				skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
				skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
				skeleton.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
				skeleton.getEquipment().setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS));
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_HOE));
			}
			
			if(cardName.equals("Skeleton")) {
				LivingEntity skeleton = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
			}
			
			if(cardName.equals("Tarantula")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Tarantula");
				lent.setCustomNameVisible(true);
				AttributeModifier armorMod = new AttributeModifier(lent.getUniqueId(), "Tarantula", 4d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(armorMod);
				AttributeModifier attackMod = new AttributeModifier(lent.getUniqueId(), "Tarantula 2", 4d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(attackMod);
				AttributeModifier speedMod = new AttributeModifier(lent.getUniqueId(), "Tarantula 3", 0.11, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
			}
			
			if(cardName.equals("Huntsman")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Huntsman");
				lent.setCustomNameVisible(true);
				// 24000 ticks is 20 minutes at 20 ticks per second.
				lent.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 24000, 0));
				AttributeModifier attackMod = new AttributeModifier(lent.getUniqueId(), "Huntsman", 6d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(attackMod);
			}
			
			if(cardName.equals("Black Widow")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Black Widow");
				lent.setCustomNameVisible(true);
			}
			
			if(cardName.equals("Brood Mother")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Brood Mother");
				lent.setCustomNameVisible(true);
			}
			
			if(cardName.equals("Abomination")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				// The rider is a second MHMinion from the same card, spawned at the mount's
				// location. This method does not pass it to addMinion.
				MHMinion extra = new MHMinion(card,mhPlayer,EntityType.ZOMBIE,lent.getLocation());
				Zombie zombie = (Zombie) extra.getEntity();
				zombie.setBaby();
				zombie.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"ABOMINATION");
				zombie.setCustomNameVisible(true);
				AttributeModifier armorMod = new AttributeModifier(lent.getUniqueId(), "Abom", 10D, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(armorMod);
				AttributeModifier speedMod = new AttributeModifier(lent.getUniqueId(), "Abom 2", 0.175D, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				AttributeModifier healthMod = new AttributeModifier(lent.getUniqueId(), "Abom 3", 10D, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(healthMod);
				// The rider's own bonuses are keyed to the rider's UUID, separate from the
				// mount's.
				lent.addPassenger(zombie);
				AttributeModifier extraArmorMod = new AttributeModifier(zombie.getUniqueId(), "Extra", 10D, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_ARMOR).addModifier(extraArmorMod);
				AttributeModifier extraAttackMod = new AttributeModifier(zombie.getUniqueId(), "Extra 2", 10D, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(extraAttackMod);
				AttributeModifier extraHealthMod = new AttributeModifier(zombie.getUniqueId(), "Extra 3", 20D, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(extraHealthMod);
				AttributeModifier extraSpeedMod = new AttributeModifier(zombie.getUniqueId(), "Extra 4", 0.175D, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(extraSpeedMod);
			}
			
			if(cardName.equals("Siege Engine")) {
				Ravager ravager = (Ravager) MHMinion.getMinionEntity(minion.getEntityID());
				ravager.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Siege Engine");
				ravager.setCustomNameVisible(true);
				AttributeModifier knockbackMod = new AttributeModifier(ravager.getUniqueId(),"Engine 2",2.0,AttributeModifier.Operation.ADD_NUMBER);
				ravager.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(knockbackMod);
			}
			
			if(cardName.equals("Sapper")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Sapper");
				lent.setCustomNameVisible(true);
			}
			
			if(cardName.equals("Demonic Swine")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Demonic Swine");
				lent.setCustomNameVisible(true);
				AttributeModifier healthMod = new AttributeModifier(lent.getUniqueId(),"Pig Juggernaut hp",18,AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(healthMod);
				AttributeModifier armorMod = new AttributeModifier(lent.getUniqueId(),"Pig Juggernaut",6,AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(armorMod);
				AttributeModifier attackMod = new AttributeModifier(lent.getUniqueId(),"Pig Juggernaut 2",6,AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(attackMod);
				AttributeModifier speedMod = new AttributeModifier(lent.getUniqueId(),"Pig Juggernaut 3",0.22,AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(speedMod);
				AttributeModifier knockbackMod = new AttributeModifier(lent.getUniqueId(),"Pig Juggernaut 4",2,AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(knockbackMod);
			}
			
			if(cardName.equals("Siege Master")) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.setCustomName(ChatColor.RED+""+ChatColor.BOLD+"Siege Master");
				lent.setCustomNameVisible(true);
			}
			
			// Matches on the type name text, so any type whose name contains the pigmen type's
			// name loses its held item too.
			if(minion.getType().toString().contains(MHMain.hook.pigmenType().toString())) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.getEquipment().setItemInMainHand(new ItemStack(Material.AIR));
			}
			
			// This runs after the card blocks, so any SKELETON-type minion ends with a leather
			// helmet even if a helmet was set above.
			if(minion.getType().equals(EntityType.SKELETON)) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				lent.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
			}
			
			//Buffs
			int feralCount = mhPlayer.getActiveSpellCount("Feral Undead");
			// Feral strength scales with the number of active Feral Undead spells: 3 stacks give 3
			// × 0.059 = 0.177 movement speed.
			if(feralCount>0) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				if(lent instanceof Monster) {
					// The name check drops every type whose name contains SPIDER, cave spiders
					// included.
					if(!lent.getType().toString().contains("SPIDER")) {//We don't want spiders
						double buff = (feralCount*0.059);
						AttributeModifier feral = new AttributeModifier(lent.getUniqueId(),"Feral Buff",buff,AttributeModifier.Operation.ADD_NUMBER);
						// Every existing speed modifier is removed first, including card bonuses
						// such as the Tarantula's 0.11. The Feral bonus then replaces them rather
						// than adding to them, and it can reuse the entity UUID without a clash.
						for(AttributeModifier attr:lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getModifiers()) {
							lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).removeModifier(attr);
						}
						lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(feral);
					}
				}
			}
			boolean x172 = mhPlayer.spellIsActive("X172 Virus");
			if(x172==true) {
				LivingEntity lent = (LivingEntity) MHMinion.getMinionEntity(minion.getEntityID());
				if(lent.getType().equals(EntityType.ZOMBIE)||lent.getType().equals(EntityType.HUSK)||lent.getType().equals(MHMain.hook.pigmenType())) {
					// Zombie Juggernaut already has a knockback-resistance modifier under this
					// entity's UUID, and adding a second one with the same ID to that attribute is
					// rejected.
					if(!cardName.equals("Zombie Juggernaut")) {
						AttributeModifier knockbackMod = new AttributeModifier(lent.getUniqueId(),"X172 Virus",2.0,AttributeModifier.Operation.ADD_NUMBER);
						lent.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(knockbackMod);
					}
				}
			}
			
			boolean venom = mhPlayer.spellIsActive("Venom Strike");
			if(venom==true) {
				if(type.equals(EntityType.CAVE_SPIDER)) {
					minion.addBuff("Venom");
				}
			}
			
			boolean blizzard = mhPlayer.spellIsActive("Blizzard");
			if(blizzard==true) {
				// Matches any type whose name contains SKELETON, not only the plain skeleton.
				if(type.toString().contains("SKELETON")) {
					minion.addBuff("Blizzard");
				}
			}
			
			// The card entry hook runs last, so it sees the entity after all name, gear and buff
			// changes above.
			if(MHCardEntry.isEntry(cardName)) {
				MHCardEntry entry = MHCardEntry.getEntry(cardName);
				entry.postSummon(minion);
			}
			
		}
		
	}
	
}
