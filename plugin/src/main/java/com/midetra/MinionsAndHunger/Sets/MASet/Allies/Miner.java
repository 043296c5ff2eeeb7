/*
 * Card entry that summons a slowed villager ally whose repeating task, on every 15th run, moves
 * one block from the team's node blocks into a placed chest. The chosen block's first drop goes
 * into the chest with a Block HP lore line when it is a block item, and the block is turned to
 * air. Game end stops the task and removes the villager. Leaving the captured game stops the task
 * but leaves the mob, and the villager's death also stops the task.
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

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Miner extends MHCardEntry{
	
	public Miner(){
		super("Merchants & Allies","Miner", "Supply",1,"Common"," The Miner"
				+ " will automatically mine blocks from your map and place them"
				+ " in your chests.",null,null,2,null);
		addEffect("Ally");
	}
	@Override
	public void cardEffects(MHPlayer mPlayer,MHCard thisMHCard) {
		
		Location spawnLocation = mPlayer.getPlayer().getLocation();
		spawnLocation.setY(spawnLocation.getY()+1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.VILLAGER);
		lent.setCustomName(ChatColor.AQUA+""+ChatColor.BOLD+"Miner");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(),"Ally"));
		Villager villager = (Villager)lent;
		villager.setProfession(Villager.Profession.CARTOGRAPHER);
		// The slowness lasts 72000 ticks (one hour at 20 ticks per second) at level III, with no
		// ambient flag or particles.
		villager.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20*60*60, 2, false, false));

		MASet.enableAllyAI(lent, mPlayer,false,0,true,false);
		
		MHGame game =mPlayer.getGame();
		
		//Register ally respawn
		MASet.enableAllyRespawn(lent, this,thisMHCard,mPlayer);
		
		new BukkitRunnable() {
			// Counts runs while the villager lives. The first run comes at 20 server ticks, so the
			// 15th run, which is the first mining pass, comes at 20 + 14*20 = 300 server ticks.
			int ticks = 0;
			@Override
			public void run() {
				// Game end removes the miner. Leaving this game, for another one or for none, stops
				// the task but leaves the mob.
				if(game.isGameOver()) {
					cancel();
					lent.remove();
					return;
				}else{
					if(!mPlayer.inGame() || !mPlayer.getGame().equals(game)) {
						cancel();
						return;
					}
				}
				if(!lent.isDead()) {
	
					ticks++;
					//Miner mines a map block into a chest
					if(TUMaths.isMultipleOf(ticks, 15)) {
						ArrayList<Location> buildSet = mPlayer.getTeam().getTeamsBuildMap().getNodeBlocks();
						Block winnerBlock = null;
						// There is no break, so the last node block that passes every check wins:
						// it must not be air, must not be listed as corrupted, and must not be
						// netherrack, magma block or soul sand.
						for(int j = 0; j <buildSet.size();j++) {
							Block currentBlock = buildSet.get(j).getBlock();
							if(!currentBlock.getType().equals(Material.AIR)) {
								if(!mPlayer.getTeam().getTeamsBuildMap().getCorruptedBlocksREADONLY().contains(buildSet.get(j))) {
									if(!currentBlock.getType().equals(Material.NETHERRACK) && !currentBlock.getType().equals(Material.MAGMA_BLOCK)
											&&!currentBlock.getType().equals(Material.SOUL_SAND)) {
										winnerBlock = buildSet.get(j).getBlock();
									}
								}
							}
						}
						if(winnerBlock != null) {
							
							ArrayList<Location> placedBlocks = mPlayer.getTeam().getTeamsBuildMap().getPlacedBlocks();
							Chest targetChest = null;
							for(Location k: placedBlocks) {
								// A chest needs both a type name containing CHEST and a Chest
								// block state; the first one with more than one free slot is used.
								if(k.getBlock().getType().toString().contains("CHEST") && k.getBlock().getState() instanceof Chest) {
									Chest chest = (Chest) k.getBlock().getState();
									if(TUMaths.getfreeSlotCount(chest.getInventory()) > 1) {
										targetChest = chest;
										break;
									}
								}
							}
							if(targetChest != null) {
								// getDrops() gives the block's drops without a tool. The break
								// keeps only the first drop, and the block is cleared only when at
								// least one drop exists.
								for(ItemStack k:winnerBlock.getDrops()) {
									// Only block items get the Block HP line, in the same format
									// Mason writes on refined blocks.
									if(k.getType().isBlock()) {
										TUItems.addLore(k, ChatColor.DARK_AQUA+"Block HP: "+ChatColor.WHITE+MHMap.getTypeHP(k.getType()));
									}
									targetChest.getInventory().addItem(k);
									winnerBlock.setType(Material.AIR);
									break;
								}
							}
							// Ends this run once a block has been chosen, whether or not a chest
							// had room for it.
							return;
						}
						
					}
				}else {
					cancel();
				}
				
			}
			
		}.runTaskTimer(MHMain.getPlugin(), 20, 20);
		
	}

}
