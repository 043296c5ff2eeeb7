/*
 * Defines the common merchant card: it spawns a slowed, named wandering trader on the team's build
 * map and stocks it with a random selection of general goods priced in a chosen material.
 * randomRecipePool builds the full list, adds Block HP lore to block results, shuffles it, and
 * returns one gold-for-emerald trade followed by the drawn entries. cardEffects then appends a
 * second emerald-for-gold trade and sets the list on the trader. In debug mode it reports the
 * spawn point and fires a marker firework before MASet.cleanupTrader.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Merchants;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHMap;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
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

public class RoamingMerchant extends MHCardEntry {

    public RoamingMerchant (){
        super("Merchants & Allies", "Roaming Merchant", "Supply",
                1, "Common", "Summon a merchant who sells a variety of items. " +
                " They also trade Emeralds for Gold Ingots.", null, null,
                2, null);
        addEffect("Merchant");
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card){
        Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
        // Lifts the spawn point one block above the chosen build location.
        spawnLocation.setY(spawnLocation.getY() + 1);

        LivingEntity lent = (LivingEntity) spawnLocation.getWorld()
                .spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
        lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Roaming Merchant");
        lent.setCustomNameVisible(true);

        mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

        lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin() , "Merchant"));

        // One hour of Slowness III (20 ticks × 60 × 60) with ambient and particles off, which
        // keeps the trader close to its spawn.
        lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20*60*60, 2,
                false, false));

        Merchant trader = ((Merchant) lent);
        ArrayList<MerchantRecipe> recipes = new ArrayList<>();

        // The price material is chosen here and passed into the pool, so every drawn trade is
        // priced in emeralds; the fixed trades below name their materials directly.
        Material tradeMaterial = Material.EMERALD;

        recipes.addAll(randomRecipePool(tradeMaterial, 8));

        // Appended after the drawn trades, so this emerald-for-one-gold trade appears at the end
        // of the menu. The trade built inside randomRecipePool, an emerald for 2 gold, appears at
        // the start.
        MASet.addMerch(new ItemStack(Material.EMERALD), 2,
                4, recipes, Material.GOLD_INGOT, 1);

        trader.setRecipes(recipes);

        // Debug output only: the player sees the exact spawn Location and a green ball firework
        // marks it in the world.
        if (mPlayer.inDebug()) {
            mPlayer.sendMessage("Spawned at: " + spawnLocation);
            TUMaths.spawnFireWork(spawnLocation, 3, Color.GREEN,
                    FireworkEffect.Type.BALL);
        }

        MASet.cleanupTrader(mPlayer, lent);
    }

    /**
     * Every pool entry costs priceType. Stackable goods get a range of 2–16 in the first two
     * amount arguments, while one-off items such as tools, the shield and the blast furnace get 1
     * and 1.
     */
    private ArrayList<MerchantRecipe> randomRecipePool(Material priceType, int amount){
        ArrayList<MerchantRecipe> recipes = new ArrayList<>();

        MASet.addMerch(new ItemStack(Material.IRON_INGOT, 2), 4,
                16, recipes, priceType, 1);
        MASet.addMerch(new ItemStack(Material.BRICKS, 4), 4,
                16, recipes, priceType, 1);
        MASet.addMerch(new ItemStack(Material.COBBLESTONE, 8), 4,
                16, recipes, priceType, 1);
        MASet.addMerch(new ItemStack(Material.COAL, 4), 4,
                16, recipes, priceType, 1);
        MASet.addMerch(new ItemStack(Material.GOLD_INGOT), 4,
                16, recipes, priceType, 1);
        MASet.addMerch(new ItemStack(Material.SHIELD), 1,
                1, recipes, priceType, 2);
        MASet.addMerch(new ItemStack(Material.IRON_SWORD), 1,
                1, recipes, priceType, 3);
        MASet.addMerch(new ItemStack(Material.IRON_AXE), 1,
                1, recipes, priceType, 3);
        MASet.addMerch(new ItemStack(Material.IRON_SHOVEL), 1,
                1, recipes, priceType, 1);
        MASet.addMerch(new ItemStack(Material.APPLE, 4), 2,
                8, recipes, priceType, 1);
        MASet.addMerch(new ItemStack(Material.PORKCHOP, 2), 2,
                8, recipes, priceType, 1);
        MASet.addMerch(new ItemStack(Material.COOKED_PORKCHOP, 1), 2,
                8, recipes, priceType, 2);
        MASet.addMerch(new ItemStack(Material.BLAST_FURNACE), 1,
                1, recipes, priceType, 8);
        MASet.addMerch(new ItemStack(Material.SMOKER), 1,
                1, recipes, priceType, 4);
        MASet.addMerch(new ItemStack(Material.BOW), 1,
                1, recipes, priceType, 4);
        MASet.addMerch(new ItemStack(Material.ARROW, 8), 4,
                8, recipes, priceType, 1);
        MASet.addMerch(new ItemStack(Material.LANTERN), 1,
                1, recipes, priceType, 2);

        // Iterates over a copy of the list, and for each result whose material is a block, appends
        // a "Block HP" line with the value from MHMap.getTypeHP. For example, bricks and
        // cobblestone get it, while iron ingots and swords do not. RoamingMason gets its block-HP
        // lore through MASet.addBlockHP instead.
        for (MerchantRecipe recipe : new ArrayList<>(recipes))
            if (recipe.getResult().getType().isBlock())
                TUItems.addLore(recipe.getResult(),  ChatColor.DARK_AQUA + "Block HP: "
                        + ChatColor.WHITE + MHMap.getTypeHP(recipe.getResult().getType()));

        // The shuffle runs after the lore pass, so the lore is on every pool entry whatever order
        // the draw takes.
        Collections.shuffle(recipes);

        ArrayList<MerchantRecipe> copyList = new ArrayList<>(recipes);
        ArrayList<MerchantRecipe> returns = new ArrayList<>();

        // This emerald sold for 2 gold ingots goes into the returned list before the draw, so it
        // is always the first trade.
        MASet.addMerch(new ItemStack(Material.EMERALD), 16,
                32, returns, Material.GOLD_INGOT, 2);

        // Takes entries from the front of the shuffled copy and refills the copy from the full
        // pool when it empties, so no trade repeats until the pool is used up. With 17 pool
        // entries and amount 8, the draw gives eight distinct trades.
        for (int i = 0; i < amount; i++){
            if (copyList.size() <= 0) copyList = new ArrayList<>(recipes);
            returns.add(copyList.get(0));
            copyList.remove(0);
        }

        return returns;
    }

}
