/*
 * Defines a spell that rewrites the trades of wandering traders on the team's build map, so that
 * gold and emerald costs are paid in redstone instead.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHPlayer;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

public class RedstoneMarketplace extends MHCardEntry {

    public RedstoneMarketplace() {
        super("Merchants & Allies", "Redstone Marketplace", "Spell", 2, "Epic", "Your current traders use redstone as their currency.", null, null, 2, null);
    }
    
    public void cardEffects(MHPlayer mPlayer, MHCard card){
        // Only wandering traders are changed, and they are cast to Merchant to reach their
        // recipes. Each recipe is edited and collected, then the edited list is set back on the
        // trader.
        for(Entity entity : mPlayer.getTeam().getTeamsBuildMap().getMapMobs()){
            if(entity.getType().equals(EntityType.WANDERING_TRADER)){
                Merchant trader = (Merchant) entity;
                ArrayList<MerchantRecipe> newrecipes = new ArrayList<MerchantRecipe>();
                for(MerchantRecipe recipe : trader.getRecipes()){
                    // Loops over a copy of the ingredients, because the loop body removes and adds
                    // entries. Each gold or emerald stack is swapped for redstone of the same
                    // amount, so 5 emeralds become 5 redstone, and the swapped entry moves to the
                    // end.
                    for(ItemStack stack : new ArrayList<ItemStack>(recipe.getIngredients())){
                        if(stack.getType().equals(Material.GOLD_INGOT) || stack.getType().equals(Material.EMERALD)){
                            recipe.removeIngredient(recipe.getIngredients().indexOf(stack));
                            recipe.addIngredient(new ItemStack(Material.REDSTONE, stack.getAmount()));
                        }
                    }
                    newrecipes.add(recipe);
                }
                trader.setRecipes(newrecipes);
            }
        }
    }
    
}
