/*
 * Spawns a Mason villager ally for the player, then starts a repeating task that works on the
 * team's placed chests for as long as the villager lives. The task counts its own runs. On every
 * twentieth run it swaps one stone-type item in a chest for its upgraded form through
 * checkUpgrade. On every fifth run it spends planks from a chest to restore HP on damaged team
 * blocks. It stops on game over, on the player joining another game, or on the villager's death,
 * and it removes the villager only in the first case.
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
import org.bukkit.scheduler.BukkitRunnable;

public class Mason extends MHCardEntry {
    
    public Mason()
    { 
        super("Merchants & Allies", "Mason", "Supply", 1,"Common", " The Mason will automatically upgrade stone blocks inside your chests.", null, null, 2, null);
        addEffect("Ally");
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card){
     Location spawnLocation = mPlayer.getPlayer().getLocation();
     spawnLocation.setY(spawnLocation.getY() + 1);
     LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.VILLAGER);
     lent.setCustomName("" + ChatColor.AQUA + ChatColor.BOLD + "Mason");
     lent.setCustomNameVisible(true);
     mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);


     lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(), "Ally"));
     Villager villager = (Villager) lent;
     villager.setProfession(Villager.Profession.MASON);
     MASet.enableAllyAI(lent,mPlayer,false,0,true,false);
     // Captured when the card is played, so later runs can tell whether the player has moved to a
     // different game.
     MHGame game = mPlayer.getGame();

     MASet.enableAllyRespawn(lent,this,card,mPlayer);
     // Every 20 runs upgrades one stone block in a chest; every 5 runs repairs damaged blocks using planks
     new BukkitRunnable() {
      // Counts runs, not server ticks. With runTaskTimer(…, 20, 20), each run comes 20 ticks after
      // the last, so twenty runs span 400 ticks.
      int ticks = 0;
      @Override
      public void run() {
       // Game over, or the player having no game, ends the task and despawns the villager.
       if (game.isGameOver() || (mPlayer.getGame() == null)) {
        cancel();
        lent.remove();
       } else {
        // The player is now in a different game, so work stops but the villager is left where it
        // stands.
        if (mPlayer.inGame() && (!mPlayer.getGame().equals(game))) {
         cancel();
         return;
        }
        if (!lent.isDead()) {
         ticks++;
         if (TUMaths.isMultipleOf(ticks,20)) {
          ArrayList<Entity> passives = mPlayer.getTeam().getTeamsBuildMap().getPassiveMobs();
          // Upgrades happen only while the team's build map lists at least one passive mob.
          if (passives.size() > 0) {
           ArrayList<Location> placed = mPlayer.getTeam().getTeamsBuildMap().getPlacedBlocks();
           Chest chest = null;
           for (Location loc : placed) {
            if (loc.getBlock().getState() instanceof Chest) {
             Chest located = (Chest) loc.getBlock().getState();
             // Picks the first placed chest whose getfreeSlotCount is above 2, leaving space for
             // the new item that checkUpgrade adds.
             if (TUMaths.getfreeSlotCount(located.getInventory()) > 2) {
              chest = located;
              break;
             }
            }
           }
           if (chest != null) {
            // Each slot is tried against the five pairs in order, and the loop stops at the first
            // match, so at most one item is upgraded per run. For example, a stack of 10
            // cobblestone becomes 9 cobblestone plus 1 stone.
            for (ItemStack stack : chest.getInventory()) {
             if (checkUpgrade(stack,chest,Material.COBBLESTONE,Material.STONE)) {
              break;
             }
             if (checkUpgrade(stack,chest,Material.STONE,Material.SMOOTH_STONE)) {
              break;
             }
             if (checkUpgrade(stack,chest,Material.GRANITE,Material.POLISHED_GRANITE)) {
              break;
             }
             if (checkUpgrade(stack,chest,Material.ANDESITE,Material.POLISHED_ANDESITE)) {
              break;
             }
             if (checkUpgrade(stack,chest,Material.DIORITE,Material.POLISHED_DIORITE)) {
              break;
             }
            }
           }
          }
         }

         // At runs 20, 40 and so on, both this branch and the upgrade branch run in the same pass.
         if (TUMaths.isMultipleOf(ticks,5)) {
          ArrayList<Location> placed = mPlayer.getTeam().getTeamsBuildMap().getPlacedBlocks();
          Chest chest = null;
          ItemStack plankStack = null;
          // The break leaves only the inner slot loop, so the scan goes on through every chest and
          // the last one holding any planks is used.
          for (Location loc : placed) {
           if (loc.getBlock().getState() instanceof Chest) {
            Chest located = (Chest) loc.getBlock().getState();
            for (ItemStack stack : located.getInventory()) {
             if (stack != null) {
              if (stack.getType().toString().contains("PLANKS")) {
               chest = located;
               plankStack = stack;
               break;
              }
             }
            }
           }
          }
          HashMap<Location, Integer> hps = mPlayer.getTeam().getTeamsBuildMap().getBlockHPS();
          // With no chest holding planks, no repair happens this run.
          if (chest != null) {
           // Walks a copy of the block keys. Each damaged block costs one plank and gains 2 HP,
           // capped at its type's maximum, so a block at 5 of 6 becomes 6 rather than 7.
           for (Location loc : new ArrayList<>(hps.keySet())) {
            int maxHP = MHMap.getTypeHP(loc.getBlock().getType());
            int currentHP = hps.get(loc);
            if (currentHP < maxHP) {
             // Once the chosen plank stack can no longer supply one plank, repairs end for this
             // run; blocks still damaged wait for the next fifth run.
             if (!TUMaths.hasStackAmount(chest.getInventory(), plankStack, 1)) {
              break;
             }
             TUMaths.removeStackAmount(chest.getInventory(),plankStack,1);
             if ((currentHP + 2) <= maxHP) {
              mPlayer.getTeam().getTeamsBuildMap().locationHealth.put(loc,currentHP + 2);
             } else {
              // FULL FIX
              mPlayer.getTeam().getTeamsBuildMap().locationHealth.put(loc,maxHP);
             }
            }
           }
          }
         }
        } else {
         // Stop once the ally has died
         cancel();
        }
       }
      }
     }.runTaskTimer(MHMain.getPlugin(),20,20);
    }

    /**
     * Swaps one item of type from for a new item of type to, whose lore shows the HP that MHMap
     * gives that type. It returns true only when a swap happened, which the caller uses to stop
     * after one upgrade. Null slots and other types return false and leave the chest untouched.
     */
    private boolean checkUpgrade(ItemStack stack,Chest chest,Material from, Material to) {
     if (stack != null && stack.getType().equals(from)) {
      TUMaths.removeStackAmount(chest.getInventory(),stack,1);
      ItemStack upgraded = new ItemStack(to);
      TUItems.addLore(upgraded,ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(upgraded.getType()));

      chest.getInventory().addItem(upgraded);

      return true;
     }

     return false;
    }
}
