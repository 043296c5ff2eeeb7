/*
 * Spawns a Miner villager ally for the player, then starts a repeating task that takes blocks from
 * the team's node blocks and stores their drops in a placed chest. The task stops on game over,
 * when the player is out of this game, or when the villager dies. It removes the villager only on
 * game over.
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
import org.bukkit.scheduler.BukkitRunnable;

public class Miner extends MHCardEntry {
    
    public Miner()
    { 
        super("Merchants & Allies", "Miner", "Supply", 1,"Common", " The Miner will automatically mine blocks from your map and place them in your chests.", null, null, 2, null);
        addEffect("Ally");
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card){
     Location spawnLocation = mPlayer.getPlayer().getLocation();
     spawnLocation.setY(spawnLocation.getY() + 1);
     LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.VILLAGER);
     lent.setCustomName("" + ChatColor.AQUA + ChatColor.BOLD + "Miner");
     lent.setCustomNameVisible(true);
     mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

     lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(), "Ally"));
     Villager villager = (Villager) lent;
     villager.setProfession(Villager.Profession.CARTOGRAPHER);
     MASet.enableAllyAI(lent,mPlayer,false,0,true,false);
     // Held so each run can check that the player is still in the game the Miner was summoned
     // into.
     MHGame game = mPlayer.getGame();

     MASet.enableAllyRespawn(lent,this,card,mPlayer);
     // Every 15 runs mines one node block and puts its drop into a chest
     new BukkitRunnable() {
      int ticks = 0;
      @Override
      public void run() {
       // Checked before the player test, so the villager is despawned at game over even if the
       // player has already left.
       if (game.isGameOver()) {
        cancel();
        lent.remove();
        return;
       }
       // If the player is no longer in this game, stop the task but keep the villager.
       if (! mPlayer.inGame() || (! mPlayer.getGame().equals(game))) {
        cancel();
        return;
       }
       if ( ! lent.isDead()) {
        ticks++;
        // With 20 ticks between runs, mining happens every 300 server ticks.
        if (TUMaths.isMultipleOf(ticks,15)) {
         ArrayList<Location> blocks = mPlayer.getTeam().getTeamsBuildMap().getNodeBlocks();
         Block targetBlock = null;
         // The loop has no break, so the target is the last node in the list that is not air, not
         // corrupted, and not netherrack, magma block or soul sand. If no node qualifies, nothing
         // is mined this run.
         for(int i = 0; i < blocks.size(); i++){
          if(blocks.get(i).getBlock().getType().equals(Material.AIR)||mPlayer.getTeam().getTeamsBuildMap().getCorruptedBlocksREADONLY().contains(blocks.get(i))){
          }
          else if(blocks.get(i).getBlock().getType().equals(Material.NETHERRACK)
           || blocks.get(i).getBlock().getType().equals(Material.MAGMA_BLOCK)
           || blocks.get(i).getBlock().getType().equals(Material.SOUL_SAND)){
          }
          else{
           targetBlock = blocks.get(i).getBlock();
          }
         }
         if (targetBlock != null) {
          ArrayList<Location> placed = mPlayer.getTeam().getTeamsBuildMap().getPlacedBlocks();
          Chest chest = null;
          for (Location loc : placed) {
           if (loc.getBlock().getState() instanceof Chest) {
            Chest located = (Chest) loc.getBlock().getState();
            // Takes the first placed chest whose getfreeSlotCount is above 1. If no chest
            // qualifies, the target block is left alone.
            if (TUMaths.getfreeSlotCount(located.getInventory()) > 1) {
             chest = located;
             break;
            }
           }
          }
          if (chest != null) {
           // Only the first drop is stored before the block becomes air. If getDrops is empty, the
           // loop body never runs and the block stays.
           for (ItemStack drop : targetBlock.getDrops()) {
            // Block drops get the same Block HP lore the Mason adds, using MHMap's HP for the
            // drop's type.
            if (drop.getType().isBlock()) {
             TUItems.addLore(drop,ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(drop.getType()));
            }
            chest.getInventory().addItem(drop);
            targetBlock.setType(Material.AIR);
            break;
           }
          }
         }
        }
       } else {
        // Stop once the ally has died
        cancel();
       }
      }
     }.runTaskTimer(MHMain.getPlugin(),20,20);
    }
}
