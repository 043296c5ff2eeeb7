/*
 * Defines a card that spawns a slowed, named wandering trader on the team's build map, selling
 * building blocks and workstations for emeralds. randomRecipePool builds a fixed list of block and
 * tool trades and gives it block-HP lore through MASet. It then shuffles the list and returns
 * three fixed stone-for-emerald trades followed by a drawn subset. cardEffects sets those trades
 * on the trader and then hands the trader to MASet.cleanupTrader.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Merchants;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class RoamingMason extends MHCardEntry {

    public RoamingMason (){
        super("Merchants & Allies", "Roaming Mason", "Supply",
                3, "Rare", "Summon a merchant who sells base building materials. They also trade " +
                "Emeralds for some stone materials.", null, null,
                2, null);
        addEffect("Merchant");
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card){
        Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
        // Spawns one block above the random build location, the same way as the other merchant
        // cards.
        spawnLocation.setY(spawnLocation.getY() + 1);

        LivingEntity lent = (LivingEntity) spawnLocation.getWorld()
                .spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
        lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Roaming Mason");
        lent.setCustomNameVisible(true);

        mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

        lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin() , "Merchant"));

        // One hour (20 × 60 × 60 ticks) of Slowness III with no particles, so the mason stays near
        // its spawn.
        lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20*60*60, 2,
                false, false));

        Merchant trader = ((Merchant) lent);
        ArrayList<MerchantRecipe> recipes = new ArrayList<>();

        // Eight trades are drawn from the shuffled pool; unlike the other merchants, no
        // emerald-for-gold trade is added here.
        recipes.addAll(randomRecipePool(8));

        trader.setRecipes(recipes);
        MASet.cleanupTrader(mPlayer, lent);
    }

    /**
     * The amount parameter sets how many pool trades are drawn. They are drawn after the three
     * stone-for-emerald trades, which are always present.
     */
    private ArrayList<MerchantRecipe> randomRecipePool(int amount){
        ArrayList<MerchantRecipe> recipes = new ArrayList<>();

        MASet.addMerch(new ItemStack(Material.BLAST_FURNACE), 1,
                        1, recipes, Material.EMERALD, 6);
        MASet.addMerch(new ItemStack(Material.SMOKER), 1,
                1, recipes, Material.EMERALD, 3);
        MASet.addMerch(new ItemStack(Material.CAMPFIRE), 1,
                1, recipes, Material.EMERALD, 2);
        MASet.addMerch(new ItemStack(Material.FURNACE), 1,
                1, recipes, Material.EMERALD, 2);
        MASet.addMerch(new ItemStack(Material.ANVIL), 1,
                1, recipes, Material.EMERALD, 4);
        MASet.addMerch(new ItemStack(Material.PISTON), 1,
                1, recipes, Material.EMERALD, 2);
        MASet.addMerch(new ItemStack(Material.COBBLESTONE, 5), 4,
                8, recipes, Material.EMERALD, 1);
        MASet.addMerch(new ItemStack(Material.STONE, 5), 4,
                8, recipes, Material.EMERALD, 2);
        MASet.addMerch(new ItemStack(Material.SMOOTH_STONE, 5), 1,
                2, recipes, Material.EMERALD, 4);
        MASet.addMerch(new ItemStack(Material.BRICKS, 2), 4,
                8, recipes, Material.EMERALD, 1);
        MASet.addMerch(new ItemStack(Material.STONE_BRICKS, 3), 4,
                8, recipes, Material.EMERALD, 1);
        MASet.addMerch(new ItemStack(Material.SANDSTONE, 4), 4,
                8, recipes, Material.EMERALD, 1);
        MASet.addMerch(new ItemStack(Material.OBSIDIAN), 4,
                8, recipes, Material.EMERALD, 1);
        MASet.addMerch(new ItemStack(Material.OAK_LOG, 4), 4,
                8, recipes, Material.EMERALD, 1);
        MASet.addMerch(new ItemStack(Material.SHEARS), 1,
                1, recipes, Material.EMERALD, 1);

        // Block-HP lore is applied before the shuffle, while the full pool is still together.
        MASet.addBlockHP(recipes);

        // The shuffle happens once, so a single trader's drawn trades come from one random
        // ordering of the pool.
        Collections.shuffle(recipes);

        ArrayList<MerchantRecipe> copyList = new ArrayList<>(recipes);
        ArrayList<MerchantRecipe> returns = new ArrayList<>();

        // These trades sell an emerald for 2 andesite, diorite or granite. They go into the
        // returned list before the draw, so they lead the trade menu and are never shuffled away.
        MASet.addMerch(new ItemStack(Material.EMERALD), 16,
                32, returns, Material.ANDESITE, 2);
        MASet.addMerch(new ItemStack(Material.EMERALD), 16,
                32, returns, Material.DIORITE, 2);
        MASet.addMerch(new ItemStack(Material.EMERALD), 16,
                32, returns, Material.GRANITE, 2);

        // Draws from the front of the shuffled copy. When the copy runs empty it is refilled from
        // the full pool, so an amount larger than the pool repeats trades rather than failing.
        // With amount 8, the result holds the three stone trades followed by the first eight
        // shuffled pool entries.
        for (int i = 0; i < amount; i++){
            if (copyList.size() <= 0) copyList = new ArrayList<>(recipes);
            returns.add(copyList.get(0));
            copyList.remove(0);
        }

        return returns;
    }


}
