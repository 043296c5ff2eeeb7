/*
 * Defines a card that, when played, spawns a slowed, named wandering trader at a random spot on
 * the player's team build map. The trader is stocked with one emerald-for-gold trade and a fixed
 * list of faith-themed cards priced in emeralds. The file also holds the Holy Book logic.
 * getHolyBook builds the book with a "Faith: 0" lore line, and tickBooks visits every team member
 * whose player is present, so that tickBook can add one faith to a Holy Book held in the off hand.
 * changeFaith and getFaith read that lore line back. Faith lives only in the item's lore, so every
 * reader and writer depends on the exact "Faith: N" text.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Merchants;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.MHTeam;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.TUItems;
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
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Missionary extends MHCardEntry{

    public Missionary (){
        super("Merchants & Allies", "Missionary", "Supply", 3, "Epic",
                "Summon a merchant who sells cards heavy with faith. They also trade " +
                        "Emeralds for Gold Ingots.", null, null, 2, null);
        // The "Merchant" effect tag is what TradingGuildLeader filters on, so this tag puts the
        // Missionary card into that trader's random stock.
        addEffect("Merchant");
    }

    @Override
    public void cardEffects(MHPlayer mPlayer, MHCard card){
        Location spawnLocation = mPlayer.getTeam().getTeamsBuildMap().getRandomBuildLocation();
        // Raises the spawn point one block, presumably so the trader stands on top of the build
        // location rather than inside it.
        spawnLocation.setY(spawnLocation.getY() + 1);

        LivingEntity lent = (LivingEntity) spawnLocation.getWorld()
                .spawnEntity(spawnLocation, EntityType.WANDERING_TRADER);
        lent.setCustomName(ChatColor.WHITE + "" + ChatColor.BOLD + "Missionary");
        lent.setCustomNameVisible(true);

        // Registers the trader as a mob of the team's build map before any trades are set.
        mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

        // Tags the entity with "Merchant" metadata owned by this plugin, so other code can
        // recognise it as a summoned merchant.
        lent.setMetadata("Merchant", new FixedMetadataValue(MHMain.getPlugin() , "Merchant"));

        // 20 ticks a second times 60 times 60 gives one hour of Slowness at amplifier 2 (level
        // III), with ambient and particles both off; this keeps the trader near where it spawned.
        lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20*60*60, 2,
                false, false));

        Merchant trader = ((Merchant) lent);
        ArrayList<MerchantRecipe> recipes = new ArrayList<>();

        // Emerald sold for one gold ingot; this fixed trade is added first, so it sits at the top
        // of the trade list ahead of the card trades.
        MASet.addMerch(new ItemStack(Material.EMERALD), 2,
                4, recipes, Material.GOLD_INGOT, 1);

        // Unlike the other merchants, the card pool here is added in full and in a fixed order,
        // with no shuffle or draw.
        recipes.addAll(recipePool());

        trader.setRecipes(recipes);
        // Called only after setRecipes, once the trader is fully configured.
        MASet.cleanupTrader(mPlayer, lent);
    }

    /**
     * Builds each card trade by looking up the card's display version by name and then turning it
     * into an item. Only the second amount argument varies: some entries get TUMaths.rollRange(1,
     * 3), which is rolled anew each time a trader is summoned.
     */
    private ArrayList<MerchantRecipe> recipePool(){
        ArrayList<MerchantRecipe> recipes = new ArrayList<>();

        MASet.addMerch(MHCardIndex.getItemCard(
                MHCardIndex.getDisplayCard("The Holy Book", false), true),
                1, 1, recipes, Material.EMERALD, 4);

        MASet.addMerch(MHCardIndex.getItemCard(
                MHCardIndex.getDisplayCard("Atonement", false), true),
                1, TUMaths.rollRange(1, 3), recipes, Material.EMERALD, 2);

        MASet.addMerch(MHCardIndex.getItemCard(
                MHCardIndex.getDisplayCard("Cleanse", false), true),
                1, 1, recipes, Material.EMERALD, 2);

        MASet.addMerch(MHCardIndex.getItemCard(
                MHCardIndex.getDisplayCard("Inquisitor", false), true),
                1, TUMaths.rollRange(1, 3), recipes, Material.EMERALD, 2);

        MASet.addMerch(MHCardIndex.getItemCard(
                MHCardIndex.getDisplayCard("Crumbs", false), true),
                1, TUMaths.rollRange(1, 3), recipes, Material.EMERALD, 2);

        MASet.addMerch(MHCardIndex.getItemCard(
                MHCardIndex.getDisplayCard("Holy Skirmisher", false), true),
                1, TUMaths.rollRange(1, 3), recipes, Material.EMERALD, 2);

        // The Missionary sells its own card for 3 emeralds, so a player can buy another copy of
        // this summon.
        MASet.addMerch(MHCardIndex.getItemCard(
                MHCardIndex.getDisplayCard("Missionary", false), true),
                1, 1, recipes, Material.EMERALD, 3);


        return recipes;
    }


    /**
     * The faith counter starts at 0 as a lore line; changeFaith and getFaith parse this line
     * later, so its "Faith: " prefix must stay unchanged.
     */
    public static ItemStack getHolyBook(){
        ArrayList<String> lore = TUItems.basicLore(ChatColor.DARK_AQUA + "" + ChatColor.BOLD +
                "While In Offhand");
        String desc = "Generates faith, the higher your faith the more likely you are to deflect attacks.";
        MHCardIndex.addFlavorText(lore, desc, ChatColor.GRAY, true, false);

        ItemStack stack = TUItems.createItem(Material.WRITTEN_BOOK,
                ChatColor.GOLD + "" + ChatColor.BOLD + "The Holy Book", lore);
        BookMeta meta = (BookMeta) stack.getItemMeta();

        meta.addPage("Praise the light!");

        meta.setTitle("The Holy Book");
        meta.setAuthor(ChatColor.AQUA + "Missionary");

        stack.setItemMeta(meta);
        // The faith line is added after setItemMeta. setItemMeta writes back the meta copy taken
        // before, and that copy would not contain a lore line added in between.
        TUItems.addLore(stack, ChatColor.GOLD + "Faith: " + ChatColor.WHITE + "0");

        return stack;
    }

    /**
     * Entry point for periodic faith gain: each call gives every present player holding a Holy
     * Book in the off hand one faith, so the gain rate equals however often the caller runs this.
     */
    public static void tickBooks(MHGame game){
        for (MHTeam team : game.getTeams()){
            for (MHPlayer mPlayer : team.getTeam()){
                if (mPlayer.getPlayer() != null){
                    tickBook(mPlayer);
                }
            }
        }
    }

    /**
     * Both checks are needed: the name match alone would also accept a renamed item of another
     * type, and the type check alone would accept any written book.
     */
    public static void tickBook(MHPlayer mPlayer){
        if (TUItems.hasName(mPlayer.getPlayer().getInventory().getItemInOffHand(),
                "The Holy Book", false, false) && mPlayer.getPlayer().
                getInventory().getItemInOffHand().getType().equals(Material.WRITTEN_BOOK)){
            changeFaith(mPlayer.getPlayer().getInventory().getItemInOffHand(), 1);
        }
    }

    /**
     * Rewrites the faith line rather than editing it in place: it parses the number, removes the
     * old line and appends a new one. Example: faith 3 with change 1 gives "Faith: 4". Faith 3
     * with change -5 gives -2, which is raised to 0.
     */
    public static void changeFaith(ItemStack stack, int change){
        if (TUItems.isValid(stack)) {
            // The number is taken as the text after the first ": " in the lore line, with colour
            // codes stripped, so "Faith: 7" yields 7.
            int faith = Integer.valueOf(ChatColor.stripColor(TUItems.getLoreLineNoColor(stack,
                    "Faith: ").split(": ")[1]));
            TUItems.removeLoreNoColor(stack, "Faith: ");

            int newF = faith + change;
            // Faith has a floor of 0; there is no upper limit.
            if (newF <= 0){
                newF = 0;
            }

            TUItems.addLore(stack, ChatColor.GOLD + "Faith: " + ChatColor.WHITE + newF);
        }
    }

    /**
     * Returns 0 when the stack is not valid; otherwise it parses the faith line the same way
     * changeFaith does.
     */
    public static int getFaith(ItemStack stack){
        int faith = 0;

        if (TUItems.isValid(stack))
            faith = Integer.valueOf(ChatColor.stripColor(TUItems.getLoreLineNoColor(stack,
                    "Faith: ").split(": ")[1]));

        return faith;
    }

}
