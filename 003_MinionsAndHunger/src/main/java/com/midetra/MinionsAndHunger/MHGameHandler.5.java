/*
 * Spawns and customises a minion for one card. summonMinion does nothing unless the card's name
 * equals the given name. Otherwise it builds an MHMinion, either at a given location or with the
 * constructor's default placement, and registers it with the player. It then applies per-name
 * names, attribute modifiers and equipment, then buffs from the player's active spells, and
 * finally the card entry's postSummon hook. Every customisation step looks the live entity up
 * again through MHMinion.getMinionEntity(minion.getEntityID()), so the minion must be constructed
 * before any of them run.
 */
package com.midetra.MinionsAndHunger;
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
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

//=============================================================================================================
// GAME HANDLER CLASS
//=============================================================================================================

public class MHGameHandler implements Listener {
		
	//Method for summoning minions specific for the card you call it for.
	//------------------------------------------------------------
	static void summonMinion(String name, EntityType etype, MHCard card, MHPlayer mhPlayer, Location location, boolean baby) {
		// Callers may pass any name; only the matching card proceeds. Since name equals the card
		// name past this point, the later checks on name and on card.getName() (as at "Skeleton
		// Army") test the same string.
		if (card.getName().equals(name)) {
			MHMinion minion;
			
			if (location != null) {
				// sideways is true only for the "Skeleton Army" card and is handed to the
				// five-argument constructor as-is.
				boolean sideways = false;
				
				if (card.getName().equals("Skeleton Army"))
					sideways = true;
				
				minion = new MHMinion(card, mhPlayer, etype, location, sideways);
			}
			else {
				// With no location, the three-argument constructor decides where the entity
				// appears.
				minion = new MHMinion(card, mhPlayer, etype);
			}
			
			if (etype.equals(EntityType.ZOMBIE)) {
				// Only a non-adult zombie can reach setAdult here, and only when the roll is 80 or
				// lower; adult zombies are left unchanged.
				Ageable zombie = (Ageable)(MHMinion.getMinionEntity(minion.getEntityID()));
				
				if (!zombie.isAdult() && TUMaths.rollRange(0, 99) <= 80)
					zombie.setAdult();
			}
			if (etype.equals(EntityType.HUSK)) {
				// Same roll-and-check as the ZOMBIE branch, applied to husks.
				Ageable zombie = (Ageable)(MHMinion.getMinionEntity(minion.getEntityID()));
				
				if (!zombie.isAdult() && TUMaths.rollRange(0, 99) <= 80)
					zombie.setAdult();
			}
			
			// The baby flag forces baby form only for zombies, husks and whatever type
			// MHMain.hook.pigmenType() returns; every other entity type ignores it. Each branch
			// casts to the matching Bukkit type.
			if (baby) {
				if (etype.equals(EntityType.ZOMBIE)) {
				Zombie zombie = (Zombie)(MHMinion.getMinionEntity(minion.getEntityID()));
				zombie.setBaby();
				}
				if (etype.equals(EntityType.HUSK)) {
					Husk zombie = (Husk)(MHMinion.getMinionEntity(minion.getEntityID()));
					zombie.setBaby();
					}
				if (etype.equals(MHMain.hook.pigmenType())) {
					PigZombie zombie = (PigZombie)(MHMinion.getMinionEntity(minion.getEntityID()));
					zombie.setBaby();
					}
			}
			
			// The minion is registered with a count of 1 before any per-name customisation, so
			// everything below acts on an already-registered minion.
			mhPlayer.addMinion(minion, 1);
		
			
			
			if (name.equals("Zombie Juggernaut")) {
				LivingEntity zombie = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				// The empty string turns the enum-plus-enum expression into String concatenation,
				// so both colour codes end up in the name.
				zombie.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Zombie Juggernaut");
				zombie.setCustomNameVisible(true);
				//This method sets it to some incredibly tanky zombie.
				AttributeModifier mod = new AttributeModifier(zombie.getUniqueId(), "Zombie Juggernaut", 4d, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_ARMOR).addModifier(mod);
				mod = new AttributeModifier(zombie.getUniqueId(), "Zombie Juggernaut 3", 0.1, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(mod);
				mod = new AttributeModifier(zombie.getUniqueId(), "Zombie Juggernaut 4", 2d, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(mod);
				mod = new AttributeModifier(zombie.getUniqueId(), "Zombie Juggernaut 5", 10d, AttributeModifier.Operation.ADD_NUMBER);
				zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(mod);
				// Raising max health leaves current health where it was, so it is set to the new
				// maximum; without this the juggernaut would spawn below full health.
				zombie.setHealth(zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
			}
			
			if (card.getName().equals("Skeleton Army") && etype.equals(EntityType.SKELETON)) {
				// rollRange(0, 1) splits the army evenly: 0 makes a Skeleton Knight and any other
				// result makes a Skeleton Pikeman.
				int rand = TUMaths.rollRange(0, 1);
				if (rand == 0) {
					Skeleton skely = (Skeleton)(MHMinion.getMinionEntity(minion.getEntityID()));
					skely.setCustomName(ChatColor.RED + "" + ChatColor.BOLD + "Skeleton Knight");
					skely.setCustomNameVisible(true);
					
					AttributeModifier mod = new AttributeModifier(skely.getUniqueId(), "Skeleton Knight", 0.1, AttributeModifier.Operation.ADD_NUMBER);
					skely.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(mod);
					skely.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
					skely.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
					skely.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
					skely.getEquipment().setItemInMainHand(new ItemStack(Material.GOLDEN_SWORD));
					// Tags the entity with the "Cleanse Proof" metadata key, owned by the plugin
					// instance. Only skeletons from the army get this tag; the standalone Skeleton
					// Knight card below does not.
					skely.setMetadata("Cleanse Proof", new FixedMetadataValue(MHMain.getPlugin(), "Cleanse Proof"));
				}
				else {
					Skeleton skely = (Skeleton)(MHMinion.getMinionEntity(minion.getEntityID()));
					skely.setCustomName(ChatColor.RED + "" + ChatColor.BOLD + "Skeleton Pikeman");
					skely.setCustomNameVisible(true);
					
					
					// The Pikeman gets the same +0.1 speed as the army knight. It differs only in
					// its gold chestplate and iron shovel.
					AttributeModifier mod = new AttributeModifier(skely.getUniqueId(), "Skeleton Pikeman", 0.1, AttributeModifier.Operation.ADD_NUMBER);
					skely.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(mod);
					skely.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
					skely.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
					skely.getEquipment().setChestplate(new ItemStack(Material.GOLDEN_CHESTPLATE));
					skely.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_SHOVEL));
					skely.setMetadata("Cleanse Proof", new FixedMetadataValue(MHMain.getPlugin(), "Cleanse Proof"));
				}
			}
			if (name.equals("Skeleton Squire")) {
				LivingEntity skeleton = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				skeleton.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Skeleton Squire");
				skeleton.setCustomNameVisible(true);
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.WOODEN_SWORD));
				// 36000 ticks is 30 minutes at 20 ticks per second, and amplifier 0 is Weakness I.
				skeleton.addPotionEffect(new PotionEffect (PotionEffectType.WEAKNESS, 36000, 0));
			}
			if (name.equals("Skeleton Knight")) {
				LivingEntity skeleton = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				skeleton.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Skeleton Knight");
				skeleton.setCustomNameVisible(true);
				// The standalone knight gets +0.08 speed, less than the +0.1 given to an army
				// knight.
				AttributeModifier mod = new AttributeModifier(skeleton.getUniqueId(), "Skeleton Knight", 0.08, AttributeModifier.Operation.ADD_NUMBER);
				skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(mod);
				skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
				skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
				skeleton.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.GOLDEN_SWORD));
			}
			if (name.equals("Skeleton King")) {
				LivingEntity skeleton = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				// This is the only name shown in gold rather than red.
				skeleton.setCustomName(ChatColor.GOLD + "" +  ChatColor.BOLD + "Skeleton King");
				skeleton.setCustomNameVisible(true);
				AttributeModifier mod = new AttributeModifier(skeleton.getUniqueId(), "Skeleton King", 0.05, AttributeModifier.Operation.ADD_NUMBER);
				skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(mod);
				skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
				skeleton.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
				skeleton.getEquipment().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
				skeleton.getEquipment().setHelmet(new ItemStack(Material.GOLDEN_HELMET));
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
			}
			if (name.equals("Grim Reaper")) {
				LivingEntity skeleton = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				skeleton.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Grim Reaper");
				skeleton.setCustomNameVisible(true);
				AttributeModifier mod = new AttributeModifier(skeleton.getUniqueId(), "Grim Reaper", 0.06, AttributeModifier.Operation.ADD_NUMBER);
				skeleton.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(mod);
				skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
				skeleton.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));
				skeleton.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
				skeleton.getEquipment().setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS));
				skeleton.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_HOE));
			}
			if (name.equals("Skeleton")) {
				LivingEntity skeleton = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				// A plain skeleton only gets a leather helmet; the SKELETON-type step further down
				// does the same for every skeleton-type minion.
				skeleton.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
			}
			
			if (name.equals("Tarantula")) {
				LivingEntity lent = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				lent.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Tarantula");
				lent.setCustomNameVisible(true);
				// Adds armour +4, attack damage +4 and movement speed +0.11.
				AttributeModifier mod = new AttributeModifier(lent.getUniqueId(), "Tarantula", 4d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(mod);
				mod = new AttributeModifier(lent.getUniqueId(), "Tarantula 2", 4d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(mod);
				mod = new AttributeModifier(lent.getUniqueId(), "Tarantula 3", 0.11, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(mod);
			}
			if (name.equals("Huntsman")) {
				LivingEntity lent = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				lent.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Huntsman");
				lent.setCustomNameVisible(true);
				// 24000 ticks is 20 minutes of invisibility. Attack damage gets +6 on top of the
				// base value.
				lent.addPotionEffect(new PotionEffect (PotionEffectType.INVISIBILITY, 24000, 0));
				AttributeModifier mod = new AttributeModifier(lent.getUniqueId(), "Huntsman", 6d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(mod);
			}
			if (name.equals("Black Widow")) {
				LivingEntity lent = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				lent.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Black Widow");
				lent.setCustomNameVisible(true);
				
			}
			if (name.equals("Brood Mother")) {
				LivingEntity lent = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				lent.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Brood Mother");
				lent.setCustomNameVisible(true);
			}
			
			if (name.equals("Abomination")) {
				LivingEntity lent = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				// The rider is a second MHMinion made with the same card and player at the mount's
				// location. It is not passed to addMinion here, and its entity is read through
				// extra.getEntity() rather than by id.
				MHMinion extra = new MHMinion(card, mhPlayer, EntityType.ZOMBIE, lent.getLocation(), false);
				Zombie zomb = (Zombie)(extra.getEntity());
				zomb.setBaby();
				zomb.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "ABOMINATION");
				zomb.setCustomNameVisible(true);
				
				// The mount gets armour +10, speed +0.175 and max health +10. Unlike Zombie
				// Juggernaut, its current health is not reset to the new maximum.
				AttributeModifier mod = new AttributeModifier(lent.getUniqueId(), "Abom", 10d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(mod);
				mod = new AttributeModifier(lent.getUniqueId(), "Abom 2", 0.175, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(mod);
				mod = new AttributeModifier(lent.getUniqueId(), "Abom 3", 10d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(mod);
				
				// The baby zombie rides the mount. Its own modifiers are armour +10, attack +10,
				// max health +20 and speed +0.175.
				lent.addPassenger(zomb);
				AttributeModifier mod2 = new AttributeModifier(zomb.getUniqueId(), "Extra", 10d, AttributeModifier.Operation.ADD_NUMBER);
				zomb.getAttribute(Attribute.GENERIC_ARMOR).addModifier(mod2);
				mod2 = new AttributeModifier(zomb.getUniqueId(), "Extra 2", 10d, AttributeModifier.Operation.ADD_NUMBER);
				zomb.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(mod2);
				mod2 = new AttributeModifier(zomb.getUniqueId(), "Extra 3", 20d, AttributeModifier.Operation.ADD_NUMBER);
				zomb.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(mod2);
				mod2 = new AttributeModifier(zomb.getUniqueId(), "Extra 4", 0.175, AttributeModifier.Operation.ADD_NUMBER);
				zomb.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(mod2);
				
			}
			if (name.equals("Siege Engine")) {
				// This cast to Ravager throws ClassCastException if the card's entity type is not
				// a ravager.
				Ravager rav = (Ravager)(MHMinion.getMinionEntity(minion.getEntityID()));
				rav.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Siege Engine");
				rav.setCustomNameVisible(true);

				AttributeModifier mod2 = new AttributeModifier(rav.getUniqueId(), "Engine 2", 2d, AttributeModifier.Operation.ADD_NUMBER);
				rav.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(mod2);
				
			}
			if (name.equals("Sapper")) {
				LivingEntity lent = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				lent.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Sapper");
				lent.setCustomNameVisible(true);
			}
			
			if (name.equals("Demonic Swine")) {
				LivingEntity lent = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				lent.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Demonic Swine");
				lent.setCustomNameVisible(true);
				
				// Adds max health +18, armour +6, attack +6, speed +0.22 and knockback resistance
				// +2. Current health is not raised to the new maximum.
				AttributeModifier mod2 = new AttributeModifier(lent.getUniqueId(), "Pig Juggernaut hp", 18d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(mod2);
				AttributeModifier mod = new AttributeModifier(lent.getUniqueId(), "Pig Juggernaut", 6d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(mod);
				mod = new AttributeModifier(lent.getUniqueId(), "Pig Juggernaut 2", 6d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).addModifier(mod);
				mod = new AttributeModifier(lent.getUniqueId(), "Pig Juggernaut 3", 0.22, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(mod);
				mod = new AttributeModifier(lent.getUniqueId(), "Pig Juggernaut 4", 2d, AttributeModifier.Operation.ADD_NUMBER);
				lent.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(mod);

			}
			if (name.equals("Siege Master")) {
				LivingEntity lent = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				lent.setCustomName(ChatColor.RED + "" +  ChatColor.BOLD + "Siege Master");
				lent.setCustomNameVisible(true);
			}
			
			// Matches on the type's string form, so any type whose name contains the pigmen type's
			// name counts. The main hand is emptied by setting it to AIR.
			if (minion.getType().toString().contains(MHMain.hook.pigmenType().toString())) {
				LivingEntity lent = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				lent.getEquipment().setItemInMainHand(new ItemStack(Material.AIR));
			}
			
			// This runs after the per-name blocks, so any minion of type SKELETON ends with a
			// leather helmet, replacing a helmet set above (for example a golden one).
			if (minion.getType().equals(EntityType.SKELETON)) {
				LivingEntity lent = (LivingEntity)(MHMinion.getMinionEntity(minion.getEntityID()));
				lent.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
			}
			
			
			
			// Spell buffs are applied after the per-name setup, so they act on the
			// already-modified entity.
			int sluscount = mhPlayer.getActiveSpellCount("Feral Undead");
			if (sluscount > 0) {
				LivingEntity lent = (LivingEntity)MHMinion.getMinionEntity(minion.getEntityID());
				// Only Monster entities whose type name does not contain "SPIDER" get the buff, so
				// spider types are always skipped.
				if (lent instanceof Monster && !(lent.getType().toString().contains("SPIDER"))) {
					// The speed bonus scales with the number of active Feral Undead spells; for
					// example, 2 spells give 0.059 × 2 = 0.118.
					double speeda = 0.059 * sluscount;
					AttributeModifier mod = new AttributeModifier(lent.getUniqueId(), "Feral Buff", speeda, AttributeModifier.Operation.ADD_NUMBER);
					// Every existing movement-speed modifier is removed first, including per-name
					// ones such as the juggernaut's +0.1. The feral bonus therefore replaces them
					// instead of adding to them. This also clears any earlier speed modifier keyed
					// by this entity's UUID before the new one is added.
					for (AttributeModifier at : lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getModifiers()) {
						lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).removeModifier(at);
					}
					lent.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).addModifier(mod);
				}
			}
			
			boolean minionzomies = mhPlayer.spellIsActive("X172 Virus");
			if (minionzomies) {
				LivingEntity lent = (LivingEntity)MHMinion.getMinionEntity(minion.getEntityID());
				// Applies to zombies, husks and the hook's pigmen type.
				if (lent.getType().equals(EntityType.ZOMBIE) || lent.getType().equals(EntityType.HUSK) || lent.getType().equals(MHMain.hook.pigmenType())) {
					// Zombie Juggernaut is excluded because it already carries a
					// knockback-resistance modifier keyed by the same entity UUID.
					if (!name.equals("Zombie Juggernaut")) {
						AttributeModifier mod2 = new AttributeModifier(lent.getUniqueId(), "X172 Virus", 2d, AttributeModifier.Operation.ADD_NUMBER);
						lent.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).addModifier(mod2);
					}
				}
			}
			
			boolean venom = mhPlayer.spellIsActive("Venom Strike");
			if (venom) {
				// Only cave spiders receive the "Venom" buff, checked against the requested etype
				// rather than the spawned entity's type.
				if (etype.equals(EntityType.CAVE_SPIDER)) {
					minion.addBuff("Venom");
				}
			}
			
			boolean blizz = mhPlayer.spellIsActive("Blizzard");
			if (blizz) {
				// Any entity type whose enum name contains "SKELETON" receives the "Blizzard"
				// buff, not just plain skeletons.
				if (etype.toString().contains("SKELETON")) {
					minion.addBuff("Blizzard");
				}
			}
			
			
			// This runs last, so a card entry's postSummon sees the minion with every name,
			// modifier, item and spell buff already applied.
			if (MHCardEntry.isEntry(name)) {
				MHCardEntry.getEntry(name).postSummon(minion);
			}
		}
	}
	
	

}
