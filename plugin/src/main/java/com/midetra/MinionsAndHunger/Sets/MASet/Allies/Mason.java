/*
 * Card entry that summons a slowed villager ally for the player's team and drives it with a
 * repeating task for as long as the villager lives. Each run of the task raises a shared counter.
 * On every 20th count, one stone-type item in the first placed chest with more than two free slots
 * is swapped for its refined form. On every 5th count, planks from a placed chest are spent to
 * heal damaged blocks listed in the build map's HP table. The task stops when the villager dies,
 * when the game ends (which also removes the villager), or when the player is in a different game.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Allies;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHMap;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Mason extends MHCardEntry{
	
	public Mason(){
		super("Merchants & Allies","Mason", "Supply",1,"Common"," The Mason"
				+ " will automatically upgrade stone blocks inside your chests. They"
				+ " also use planks from chests to repair your placed blocks.",null,null,2,null);
		addEffect("Ally");
	}
	@Override
	public void cardEffects(MHPlayer mPlayer,MHCard thisMHCard) {
		
		// getLocation returns a copy, so raising it by one block moves only the spawn point, not
		// the player.
		Location spawnLocation = mPlayer.getPlayer().getLocation();
		spawnLocation.setY(spawnLocation.getY()+1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.VILLAGER);
		lent.setCustomName(ChatColor.AQUA+""+ChatColor.BOLD+"Mason");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(),"Ally"));
		Villager villager = (Villager)lent;
		villager.setProfession(Villager.Profession.MASON);
		// The slowness lasts 20*60*60 = 72000 ticks, which is one hour at 20 ticks per second, at
		// amplifier 2 (level III), with the ambient and particle flags off.
		villager.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20*60*60, 2, false, false));

		MASet.enableAllyAI(lent, mPlayer,false,0,true,false);
		
		// The game is captured now so that each run can tell whether the player has since moved to
		// a different game.
		MHGame game =mPlayer.getGame();
		
		//Register ally respawn
		MASet.enableAllyRespawn(lent, this,thisMHCard,mPlayer);
		
		// runTaskTimer(plugin, 20, 20) makes the first run after 20 server ticks and then one run
		// every 20, so the counter below counts runs, not server ticks.
		new BukkitRunnable() {
			// The run counter shared by both jobs; a count of 20 is about 400 server ticks and a
			// count of 5 about 100.
			int ticks = 0;
			@Override
			public void run() {
				// If the game is over or the player has no game, the task stops and the villager
				// is removed. A player in some other game stops the task but keeps the mob. A
				// player not in a game whose game is still non-null falls through and the villager
				// keeps working.
				if(game.isGameOver() || mPlayer.getGame() == null) {
					cancel();
					lent.remove();
					return;
				}else{
					if(mPlayer.inGame()) {
						if(!mPlayer.getGame().equals(game)) {
							cancel();
							return;
						}
					}
				}
				if(!lent.isDead()) {
	
					ticks++;
					//Mason upgrades stone blocks inside of chests
					if(TUMaths.isMultipleOf(ticks,20)) {
						// Upgrading only goes ahead while the build map reports at least one
						// passive mob.
						ArrayList<Entity> mapMobs = mPlayer.getTeam().getTeamsBuildMap().getPassiveMobs();
						if(mapMobs.size()>0) {
							ArrayList<Location> placedBlocks = mPlayer.getTeam().getTeamsBuildMap().getPlacedBlocks();
							Chest targetChest = null;
							// Picks the first placed chest with more than two free slots, which
							// leaves room for the refined item that checkUpgrade adds.
							for(Location k: placedBlocks) {
								if(k.getBlock().getState() instanceof Chest) {
									Chest chest = (Chest) k.getBlock().getState();
									if(TUMaths.getfreeSlotCount(chest.getInventory()) > 2) {
										targetChest = chest;
										break;
									}
								}
							}
							if(targetChest != null) {
								// Slots are walked in inventory order; the first non-null stack of
								// any listed type is swapped and the break ends the pass, so at
								// most one item changes per pass. Example: with cobblestone in
								// slot 0 and stone in slot 3, one cobblestone becomes stone this
								// pass.
								for(ItemStack k: targetChest.getInventory()) {
									if(k!=null) {
										if(!checkUpgrade(k,targetChest,Material.COBBLESTONE,Material.STONE)) {
											if(!checkUpgrade(k,targetChest,Material.STONE,Material.SMOOTH_STONE)) {
												if(!checkUpgrade(k,targetChest,Material.GRANITE,Material.POLISHED_GRANITE)) {
													if(!checkUpgrade(k,targetChest,Material.ANDESITE,Material.POLISHED_ANDESITE)) {
														if(!checkUpgrade(k,targetChest,Material.DIORITE,Material.POLISHED_DIORITE)) {
														}else {
															break;
														}
													}else {
														break;
													}
												}else {
													break;
												}
											}else {
												break;
											}
										}else {
											break;
										}
									}
									
								}
								
								
							}
							
							
						}
					}
					//Mason uses planks to repair map blocks
					if(TUMaths.isMultipleOf(ticks, 5)) {
						// The inner break only ends the scan of one chest, so the chest kept is
						// the last placed chest holding planks, together with its first plank
						// stack.
						ArrayList<Location> placedBlocks = mPlayer.getTeam().getTeamsBuildMap().getPlacedBlocks();
						Chest targetChest = null;
						ItemStack plankStack = null;
						for(Location k: placedBlocks) {
							if(k.getBlock().getState() instanceof Chest) {
								Chest chest = (Chest) k.getBlock().getState();
								for(ItemStack j:chest.getInventory()) {
									if(j!=null) {
										if(j.getType().toString().contains("PLANKS")) {
											targetChest = chest;
											plankStack = j;
											break;
										}
									}
								}
								
							}
						}
						// Only locations in this HP map are healed; the maximum comes from
						// MHMap.getTypeHP for whatever block type is at the location now.
						HashMap<Location,Integer> hps =mPlayer.getTeam().getTeamsBuildMap().getBlockHPS();
						if(targetChest!=null) {
							// Iterates a copy of the keys while health values are written back to
							// the build map inside the loop.
							for(Location loc: new ArrayList<Location>(hps.keySet())) {
								int maxHP  = MHMap.getTypeHP(loc.getBlock().getType());
								int currentHP = hps.get(loc);
								// Each damaged block costs one plank and gains 2 HP, capped at its
								// maximum: 7 of 10 becomes 9, and 9 of 10 becomes 10. When the
								// plank stack runs out, the remaining blocks wait for a later
								// pass.
								if(currentHP<maxHP && TUMaths.hasStackAmount(targetChest.getInventory(), plankStack, 1)) {
									TUMaths.removeStackAmount(targetChest.getInventory(), plankStack, 1);
									if(currentHP+2<=maxHP) {
										mPlayer.getTeam().getTeamsBuildMap().locationHealth.put(loc, currentHP+2);
									}else {
										mPlayer.getTeam().getTeamsBuildMap().locationHealth.put(loc, maxHP);
									}
								}
								
							}
						}
					}
				}else {
					// A dead villager ends this task permanently.
					cancel();
				}
				
			}
			
		}.runTaskTimer(MHMain.getPlugin(), 20, 20);
		
	}
	/**
	 * If stack is of type from, removes one from the chest and adds one of type to, labelled with its block HP.
	 * Returns true only when a swap was made.
	 */
	private boolean checkUpgrade(ItemStack stack, Chest chest,Material from, Material to) {
		if(stack.getType().equals(from)) {
			// The matched stack loses one item before the new item is added, and the new item's
			// lore shows the HP of the target type, not the source type.
			TUMaths.removeStackAmount(chest.getInventory(), stack, 1);
			ItemStack newStack = new ItemStack(to);
			TUItems.addLore(newStack, ChatColor.DARK_AQUA+"Block HP: "+ChatColor.WHITE+MHMap.getTypeHP(newStack.getType()));
			chest.getInventory().addItem(newStack);
			return true;
		}
		return false;
	}

}
