/*
 * Listens for game events in Minions and Hunger: the timed ServerTimeUpdate pass, hand swaps and
 * left clicks, plus a static helper that spawns corruption beasts. For every game in the "In
 * Progress" phase, the timed pass recolours nearby HP blocks for players holding shears. It uses
 * client-only block changes and records them in buildingViewer so they can be reverted later. It
 * also syncs an off-hand lantern's glow with its heat and burns redstone or coal from the
 * inventory to refill that heat. A left click with shears spends a plank to repair an HP block.
 * summonCorruptionBeast scales the mob type and its bonus attributes with the team map's corrupted
 * block count.
 */
package com.midetra.MinionsAndHunger;
import com.midetra.triggersUtility.ServerTimeUpdate;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

public class MHGameHandler implements Listener{
	public static HashMap<String,MHGame> mhGames = new HashMap<String,MHGame>();
	/**
	 * Per player, the locations currently shown with fake concrete, so the real block data can be
	 * sent back. Each player's set is created on first need and never removed from the map.
	 */
	private static HashMap<UUID,HashSet<Location>> buildingViewer = new HashMap<UUID,HashSet<Location>>();
	
	/**
	 * Each event visits every player of every in-progress game once, doing the building view first
	 * and the lantern heat second.
	 */
	@EventHandler
	public void onSecond8(ServerTimeUpdate event) {
		// Iterates a copy of the values, so a game added or removed from mhGames during the pass
		// cannot throw ConcurrentModificationException.
		for(MHGame game: new ArrayList<MHGame>(mhGames.values())) {
			if(game.getPhase().equals("In Progress")) {
				for (Player player: game.getPlayers()) {
					
					// Guarantees the set exists before the get calls below, which would otherwise
					// throw on null.
					if(!buildingViewer.containsKey(player.getUniqueId())) buildingViewer.put(player.getUniqueId(),new HashSet<Location>());
					
					//Building Locations
					if(player.getInventory().getItemInMainHand().getType().equals(Material.SHEARS)) {
						HashMap<Location,Integer> hps = this.localHPBlocks(player.getLocation());
						for(Location loc : hps.keySet()) {
							
							// non-occluding blocks close to the player are not displayed
							boolean showHP = true;
							// A squared distance of 20 is about 4.47 blocks. Such blocks get their
							// real data resent instead of a colour.
							if(!loc.getBlock().getType().isOccluding() && loc.distanceSquared(player.getLocation())<=20) {
								showHP = false;
							}
							
							if(showHP){							
								// Adding 0. makes hp a double, so hp/maxHP divides in floating
								// point. Integer division would give 0 for every damaged block.
								double hp = hps.get(loc)+0.;
								double maxHP = MHMap.getTypeHP(loc.getBlock().getType());
								double hpPercent = hp/maxHP;
								
								// The checks run from the highest threshold to the lowest, so the
								// last one that matches wins. With a maxHP of 40: 30 gives 0.75
								// (yellow), 20 gives 0.5 (orange) and 13 gives 0.325 (red).
								Material mat = Material.GREEN_CONCRETE;
								
								if(hpPercent<=0.75) mat = Material.YELLOW_CONCRETE;
								if(hpPercent<=0.5) mat = Material.ORANGE_CONCRETE;
								if(hpPercent<=0.33) mat = Material.RED_CONCRETE;
								
								player.sendBlockChange(loc, mat.createBlockData());
								buildingViewer.get(player.getUniqueId()).add(loc);
							}else {
								player.sendBlockChange(loc, loc.getBlock().getBlockData());
								buildingViewer.get(player.getUniqueId()).remove(loc);
							}
						}
					}else if(buildingViewer.get(player.getUniqueId()).size()>0){ 
						for(Location loc:buildingViewer.get(player.getUniqueId())){
							player.sendBlockChange(loc, loc.getBlock().getBlockData());
						}
						buildingViewer.get(player.getUniqueId()).clear();
					}
					
					//Lantern Heat.
					if(player.getInventory().getItemInOffHand().getType().toString().contains("LANTERN")) {
						MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(player);
						// Glow tracks heat: with heat left the lantern glows, and at zero the
						// ARROW_KNOCKBACK enchant and the HIDE_ENCHANTS flag are stripped.
						if(mhPlayer.getLanternHeat()>0) {
							TUMaths.addGlow(player.getInventory().getItemInOffHand());
						}else {
				             ItemMeta itemMeta = player.getInventory().getItemInOffHand().getItemMeta();
				             itemMeta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
				             itemMeta.removeEnchant(Enchantment.ARROW_KNOCKBACK);
				             player.getInventory().getItemInOffHand().setItemMeta(itemMeta);
			         	}
						// Heat is capped at 100, and each fuel is spent only if adding it stays at
						// or below 100. The checks read the updated heat in order, so one pass can
						// burn one of each fuel. From 30: redstone gives 38, the redstone block is
						// skipped (needs 28 or less), coal gives 42, charcoal 46, and the coal
						// block gives 82 (needs 64 or less).
						int redstoneHeatValue = 8;
						int coalHeatValue = 4;
						if(mhPlayer.getLanternHeat()<=100-(1*redstoneHeatValue) && TUMaths.hasItemAmount(player, Material.REDSTONE, 1)) {
							mhPlayer.setLanternHeat(mhPlayer.getLanternHeat()+1*redstoneHeatValue);
							TUMaths.removeItemAmount(player, Material.REDSTONE, 1);
							player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_FILL, 1.0F, 1.0F);
						}
						if(mhPlayer.getLanternHeat()<=100-(9*redstoneHeatValue) && TUMaths.hasItemAmount(player, Material.REDSTONE_BLOCK, 1)) {
							mhPlayer.setLanternHeat(mhPlayer.getLanternHeat()+9*redstoneHeatValue);
							TUMaths.removeItemAmount(player, Material.REDSTONE_BLOCK, 1);
							player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_FILL, 1.0F, 1.0F);
						}
						if(mhPlayer.getLanternHeat()<=100-(1*coalHeatValue) && TUMaths.hasItemAmount(player, Material.COAL, 1)) {
							mhPlayer.setLanternHeat(mhPlayer.getLanternHeat()+1*coalHeatValue);
							TUMaths.removeItemAmount(player, Material.COAL, 1);
							player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_FILL, 1.0F, 1.0F);
						}
						if(mhPlayer.getLanternHeat()<=100-(1*coalHeatValue) && TUMaths.hasItemAmount(player, Material.CHARCOAL, 1)) {
							mhPlayer.setLanternHeat(mhPlayer.getLanternHeat()+1*coalHeatValue);
							TUMaths.removeItemAmount(player, Material.CHARCOAL, 1);
							player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_FILL, 1.0F, 1.0F);
						}
						if(mhPlayer.getLanternHeat()<=100-(9*coalHeatValue) && TUMaths.hasItemAmount(player, Material.COAL_BLOCK, 1)) {
							mhPlayer.setLanternHeat(mhPlayer.getLanternHeat()+9*coalHeatValue);
							TUMaths.removeItemAmount(player, Material.COAL_BLOCK, 1);
							player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_FILL, 1.0F, 1.0F);
						}

						
					}
				}
				
			}
		}
		
		
	}
	
	/**
	 * The strip is done only for players in a game.
	 */
	@EventHandler
	public void onSwap2(PlayerSwapHandItemsEvent event) {
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
		if(mhPlayer.inGame()) {
			// getMainHandItem is the item bound for the main hand, so the lantern is leaving the
			// off hand. Its glow is stripped from the stack the swap will place in the main hand.
			if(event.getMainHandItem().getType().toString().contains("LANTERN")){
	             ItemStack lantern = event.getMainHandItem();
	             ItemMeta itemMeta = lantern.getItemMeta();
	             itemMeta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
	             itemMeta.removeEnchant(Enchantment.ARROW_KNOCKBACK);
	             lantern.setItemMeta(itemMeta);
	             event.setMainHandItem(lantern);
			}
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		//left click repair blocks.
		if(event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			MHPlayer MPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
			if(MPlayer.inGame()) {
				// map is null for blocks outside any map. Only blocks that have an entry in
				// locationHealth can be repaired.
				MHMap map = MHMapHandler.getMap(event.getClickedBlock().getLocation());
				//If the block is not a HP block. Ignore.
				if(map != null && map.locationHealth.containsKey(event.getClickedBlock().getLocation())) {
					int maxHP = MHMap.getTypeHP(event.getClickedBlock().getType());
					int currentHP = map.locationHealth.get(event.getClickedBlock().getLocation());
					// Blocks already at full HP are skipped, so no plank or shears durability is
					// used on them.
					if(currentHP<maxHP) {
						//healing time
						if(event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.SHEARS)) {
							boolean hasPlank = false;
							ItemStack stack = null;
							// Takes the first stack whose material name contains PLANK. The clone
							// serves as the template for removing exactly one item.
							for(ItemStack item: event.getPlayer().getInventory()) {
								if(item!= null && item.getType().toString().contains("PLANK")) {
									hasPlank = true;
									stack = item.clone();
									break;
								}
							}
							if(hasPlank) {
								TUMaths.removeStackAmount(event.getPlayer().getInventory(), stack, 1);
								event.getPlayer().getWorld().playSound(event.getClickedBlock().getLocation(), Sound.BLOCK_ANVIL_HIT, 0.8F, 1.0F);
								// Repair adds 2 but is clamped to the type's max: 9 of 10 becomes
								// 10, not 11.
								if(currentHP +2 <= maxHP) {
									map.locationHealth.put(event.getClickedBlock().getLocation(), currentHP+2);
								}else {
									map.locationHealth.put(event.getClickedBlock().getLocation(), maxHP);									
								}
								
								//damage
								Damageable dmg = (Damageable)event.getPlayer().getInventory().getItemInMainHand().getItemMeta();
								// Each repair adds one damage point. When damage reaches the
								// material's max durability, the shears are replaced with air.
								dmg.setDamage(dmg.getDamage()+1);
								if(dmg.getDamage()>=event.getPlayer().getInventory().getItemInMainHand().getType().getMaxDurability()) {
									event.getPlayer().getInventory().setItemInMainHand(new ItemStack(Material.AIR));
								}else {
									event.getPlayer().getInventory().getItemInMainHand().setItemMeta(dmg);
								}
								
								
								
							}
						}
					}
				}
				
			}
		}
	}
	
	/**
	 * Returns a fresh map of HP blocks, with their current HP, from the map containing loc. Only
	 * blocks within a squared distance of 50 (about 7.07 blocks) are kept. It is empty when loc is
	 * in no map.
	 */
	private HashMap<Location,Integer> localHPBlocks(Location loc){
		MHMap map = MHMapHandler.getMap(loc);
		HashMap<Location,Integer> blocks = new HashMap<Location,Integer>();
		if(map != null) {
			for(Location hpBlock: map.locationHealth.keySet()) {
				if(hpBlock.distanceSquared(loc)<=50) blocks.put(hpBlock, map.locationHealth.get(hpBlock));
			}
			return blocks;
		}
		return blocks;
	}
	
	public static void summonCorruptionBeast(MHTeam team, Location spawn) {
		// Integer division by 100 happens first, then floating division by 10, so the result is
		// the corrupted count over 1000, rounded down. For example, 3500 gives 35, then 3.5, so
		// strength 3, while 2999 gives 2.
		int strength = (int) Math.floor(team.getTeamsMinionMap().getCorruptedBlocks().size() / 100 / 10.);

		
		
		// A null spawn picks a random corrupted location. The clone that follows keeps the
		// caller's Location from being shifted up and centred.
		if(spawn == null) spawn = team.getTeamsMinionMap().getRandomCorruption().clone();
		
		spawn = spawn.clone();
		spawn.setY(spawn.getY()+2);
		spawn = TUMaths.centerLocation(spawn, 0);
		EntityType type = null;
		
		int rolled = TUMaths.rollRange(0, 3);
		
		// Results 4 to 6 map to stray, wither skeleton and blaze. Those can only be rolled once
		// strength reaches 3.
		if(strength>=3) {
			rolled = TUMaths.rollRange(0, 6);
		}
		
		if(rolled==0)					type = EntityType.ZOMBIE;
		if(rolled==1)					type = EntityType.DROWNED;
		if(rolled==2)					type = EntityType.MAGMA_CUBE;
		if(rolled==3)					type = EntityType.HUSK;
		if(rolled==4)					type = EntityType.STRAY;
		if(rolled==5)					type = EntityType.WITHER_SKELETON;
		if(rolled==6)					type = EntityType.BLAZE;
		
		
		LivingEntity lent = (LivingEntity) spawn.getWorld().spawnEntity(spawn, type);
		
		lent.setCustomName(ChatColor.LIGHT_PURPLE+""+ChatColor.BOLD+"Corruption Beast");
		lent.setCustomNameVisible(true);
		
		// Registers the mob with the team map's mob list, and the metadata key lets other
		// listeners recognise it as a Corruption Beast.
		team.getTeamsMinionMap().addMapMob(lent);
		
		lent.setMetadata("Corruption Beast", new FixedMetadataValue(MHMain.getPlugin(), "Corruption Beast"));
		
		spawn.getWorld().playSound(spawn, Sound.AMBIENT_CRIMSON_FOREST_MOOD,SoundCategory.BLOCKS, 0.5F, 1.0F);
		
		
		// Builds a shuffled pool of every attribute minus the excluded ones. Taking index 0 each
		// pass means no attribute is boosted twice.
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		
		for(Attribute attr: Attribute.values()) attributes.add(attr);
		
		attributes.remove(Attribute.HORSE_JUMP_STRENGTH);
		attributes.remove(Attribute.ZOMBIE_SPAWN_REINFORCEMENTS);
		attributes.remove(Attribute.GENERIC_FLYING_SPEED);
		attributes.remove(Attribute.GENERIC_FOLLOW_RANGE);
		attributes.remove(Attribute.GENERIC_LUCK);
		
		attributes.remove(null);
		
		Collections.shuffle(attributes);

		// rollRange sits in the loop condition, so the bound is re-rolled on every pass. The loop
		// also stops once the pool is empty.
		for(int i =0; i<TUMaths.rollRange(0, strength)&&attributes.size()>0 ;i++) {
			Attribute selected = attributes.get(0);
			attributes.remove(0);
			if(selected!=null) {
				// The raw bonus is reduced for speed and raised for health. Speed 4 becomes 0.2,
				// capped to 0.15, while 2 becomes 0.1. Max health 3 becomes +12.
				double amount = TUMaths.rollRange(1, strength);
				if(selected.equals(Attribute.GENERIC_MOVEMENT_SPEED)&&amount!=0){
					amount /=20;
					if(amount>0.15)amount = 0.15;
				}
				
				if(selected.equals(Attribute.GENERIC_MAX_HEALTH)&&amount!=0) {
					amount *=4;
				}
				
				// ADD_NUMBER adds the amount flat to the base value. The modifier is skipped when
				// the entity has no such attribute.
				AttributeModifier modifier = new AttributeModifier(lent.getUniqueId(), "CB"+i, (amount),AttributeModifier.Operation.ADD_NUMBER);
				if(lent.getAttribute(selected)!=null) lent.getAttribute(selected).addModifier(modifier);
				
				// Resets health to the current max after each modifier, so a max health bonus
				// starts at full health.
				lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
			}
		}
	}
	
	
	
	
}
