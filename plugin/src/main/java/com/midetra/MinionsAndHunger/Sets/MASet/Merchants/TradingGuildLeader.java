/*
 * Defines a card that spawns a slowed, named wandering trader whose stock is merchant cards. Each
 * of the eight slots is filled independently by addRandomCard. That method collects every display
 * card carrying the "Merchant" effect, picks one at random, and prices it in emeralds by rarity.
 * cardEffects appends a fixed emerald-for-gold trade after the card trades and then calls
 * MASet.cleanupTrader.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Merchants;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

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

public class TradingGuildLeader extends MHCardEntry {

    public TradingGuildLeader (){
        super("Merchants & Allies", "Trading Guild Leader", "Supply",
                1, "Epic", "A merchant who sells merchant cards. They also trade " +
                "Emeralds for Gold Ingots.", null, null,
                2, null);
        // Carrying the "Merchant" tag itself means this card is also in its own pool, so the Guild
        // Leader can sell copies of itself.
        addEffect("Merchant");
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card){
        Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
        spawnLocation.setY(spawnLocation.getY() + 1);

        LivingEntity lent = (LivingEntity) spawnLocation.getWorld()
                .spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
        lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Trading Guild Leader");
        lent.setCustomNameVisible(true);

        mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

        lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin() , "Merchant"));

        // One hour of Slowness III (20 × 60 × 60 ticks), hidden particles, matching the other
        // merchants.
        lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20*60*60, 2,
                false, false));

        Merchant trader = ((Merchant) lent);
        ArrayList<MerchantRecipe> recipes = new ArrayList<>();

        recipes.addAll(randomRecipePool(8));

        MASet.addMerch(new ItemStack(Material.EMERALD), 2,
                4, recipes, Material.GOLD_INGOT, 1);

        trader.setRecipes(recipes);

        MASet.cleanupTrader(mPlayer, lent);
    }

    /**
     * Each slot is an independent roll with no removal, so the same card can fill several of the
     * eight slots.
     */
    private ArrayList<MerchantRecipe> randomRecipePool(int amount){
        ArrayList<MerchantRecipe> returns = new ArrayList<>();

        for (int i = 0; i < amount; i++)
            addRandomCard(returns);

        return returns;
    }

    /**
     * The merchant list is rebuilt from MHCardIndex on every call, so a trader summoned once makes
     * eight full scans. The roll needs at least one card tagged "Merchant".
     */
    private void addRandomCard(ArrayList<MerchantRecipe> recipes){
        ArrayList<MHCard> merchants = new ArrayList<>();
        for (MHCard card : MHCardIndex.getAllDisplayCards())
            if (card.hasEffect("Merchant"))
                merchants.add(card);

        MHCard rolled = merchants.get(TUMaths.rollRange(0, merchants.size() - 1));
        // Price depends only on rarity: Rare costs 4, Epic 8 and Legendary 16 emeralds, and any
        // other rarity keeps the default 2. For example, Roaming Merchant (Common) costs 2,
        // Roaming Mason (Rare) costs 4, and Missionary or this card (Epic) costs 8.
        int price = 2;
        if (rolled.getRarity().equals("Rare"))
            price = 4;
        if (rolled.getRarity().equals("Epic"))
            price = 8;
        if (rolled.getRarity().equals("Legendary"))
            price = 16;

        MASet.addMerch(MHCardIndex.getItemCard(rolled, true),
                1, 1, recipes, Material.EMERALD, price);
    }


}
