/*
 * Applies the effect of a played Spell card, chosen by exact card name, to the caster's MHPlayer
 * state (field spells, turn spells, wave cards, hand, mana), to the opposing team and to the
 * game's shared MHBoss. Each branch first checks whether the caster is the boss or whether the
 * targeted team is the boss team, and then acts either on Bukkit players and team maps or on the
 * boss, its base and its boss map. Conditional spells report failure through
 * card.setSuccess(false) and a chat message. Delayed parts run through the Bukkit scheduler,
 * counted in ticks at 20 per second. Names registered in MHCardEntry fall through to that registry
 * last.
 */
package com.midetra.MinionsAndHunger;
import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Holds only static spell-resolution logic here, with no instance state read or written by the
 * shown code.
 */
public class MHGameHandler implements Listener {

    /**
     * Resolves a played spell card, applying its effect to the caster, the
     * opposing team and the boss.
     */
    private static void resolveSpells(MHCard card, MHPlayer mhPlayer, Inventory inv)
    {
        // Picks where self-costs land: a caster who is the boss pays from the MHBoss object
        // instead of from a Bukkit Player, which a boss caster may not have.
        boolean isBoss = mhPlayer.isBoss();
        // Fetched once for the whole game and read only in branches where the caster or the
        // targeted team is the boss.
        MHBoss boss = mhPlayer.getGame().getBoss();
        // Decides, for map-based spells, whether they act on the opposing team's maps or on the
        // boss map and base.
        boolean isTargetTeamBoss = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).isBossTeam();

        // Only cards whose type is exactly "Spell" do anything; every other card type passes
        // through this method unchanged.
        if(card.getType().equals("Spell"))
        {
            //Spells that are added to the field.
            if(card.getName().equals("Rift Plague"))
                mhPlayer.addSpellCard(card, 1);
            // These field spells are only registered here with a count of one; this method applies
            // nothing else for them, so their effect comes from whatever reads the caster's active
            // spells.
            if(card.getName().equals("Corpse Climb"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("Deathweb"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("Orb Weavers"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("Corrosive Web"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("Maggots"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("Reanimation"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("Rising Dead"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("A Game of Hunger"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("Supply Signal"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("Supply Documents"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("Feral Undead"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("X172 Virus"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("Crippling Cold"))
                mhPlayer.addSpellCard(card, 1);
            if(card.getName().equals("Winter Is Here"))
                mhPlayer.addSpellCard(card, 1);

            // Turn spells are keyed to the next round, so a Famine cast in round 3 is stored
            // against round 4.
            if(card.getName().equals("Famine"))
                mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);
            if(card.getName().equals("Vivid Nightmare"))
                mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);
            if(card.getName().equals("Form Skin"))
                mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);
            if(card.getName().equals("Blizzard"))
                mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);
            if(card.getName().equals("Venom Strike"))
                mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);

            // Zerg Rush adds one more copy of every card already in the caster's wave, so a wave
            // holding a Zombie and a Skeleton gains another of each.
            if(card.getName().equals("Zerg Rush"))
            {
                for(MHCard wave : mhPlayer.getWaveCards())
                {
                    // Each copy is added with a count of one, so the wave grows by exactly one
                    // card per existing card.
                    mhPlayer.addWaveCard(wave, 1);
                }
            }
            if(card.getName().equals("Erosion"))
            {
                // Budget of ore blocks to erase from the caster's own team minion map; the count
                // drops only when an ore block is removed.
                int decays = 12;
                // Iterates a snapshot copy of the node block keys so the node map itself is not
                // iterated while blocks are being cleared.
                for(Location loc : new ArrayList<>(mhPlayer.getTeam().getTeamsMinionMap().nodeBlocks.keySet()))
                {
                    // Matches any block whose material name contains "ORE"; other node blocks are
                    // skipped and do not use up the budget.
                    if(loc.getBlock().getType().toString().contains("ORE"))
                    {
                        decays--;
                        loc.getBlock().setType(Material.AIR);
                        loc.getWorld().playSound(loc, Sound.BLOCK_GRAVEL_BREAK, 1f, 1f);
                        // The check follows the decrement, so the twelfth ore removed brings the
                        // budget to 0 and ends the loop; fewer than twelve ores simply clears all
                        // of them.
                        if(decays == 0)
                            break;
                    }
                }
            }
            // Trades 8 points of health for 5 mana; a boss caster takes the damage through
            // boss.damage instead of a Player.
            if(card.getName().equals("Blood Pact"))
            {
                if(!isBoss)
                    mhPlayer.getPlayer().damage(8.0);
                else
                    boss.damage(8.0);
                mhPlayer.setMana(mhPlayer.getMana() + 5);
            }
            // Trades 5 food for 5 mana; the mana is granted even if the caster's food was already
            // 0.
            if(card.getName().equals("Hunger Pact"))
            {
                if(!isBoss)
                {
                   int food = mhPlayer.getPlayer().getFoodLevel();
                    // Food is clamped at 0, so a player at food 3 goes to -2 and is then set to 0.
                    food -= 5;
                    if(food < 0)
                        food = 0;
                    mhPlayer.getPlayer().setFoodLevel(food);
                }
                else
                    boss.useHunger(5.0);
                mhPlayer.setMana(mhPlayer.getMana() + 5);
            }
            // Breaks one randomly chosen armor piece from the first opponent who wears any; the
            // break statements leave the opponent loop, so at most one opponent loses a piece.
            if(card.getName().equals("Sabotage"))
            {
                // Online opponents without any valid armor produce an empty list and the loop
                // moves on to the next opponent.
                for(MHPlayer otherMHP : mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam(true))
                {
                    Player player = otherMHP.getPlayer();

                    if(player != null)
                    {
                        // Only stacks that TUItems.isValid accepts are collected, so empty armor
                        // slots can never be picked.
                        ArrayList<ItemStack> worn = new ArrayList<ItemStack>();
                        for(ItemStack armor : player.getEquipment().getArmorContents())
                        {
                            if(TUItems.isValid(armor))
                                worn.add(armor);
                        }
                        if(worn.size() > 0)
                        {
                            // Shuffling and taking the first element picks each worn piece with
                            // equal chance.
                            Collections.shuffle(worn);
                            ItemStack remove = worn.get(0);
                            // The picked stack is matched back to its slot by equals, checked
                            // helmet, chestplate, leggings, boots in that order; if two slots hold
                            // equal stacks the earlier slot is the one cleared.
                            if(TUItems.isValid(player.getEquipment().getHelmet())
                                    && remove.equals(player.getEquipment().getHelmet()))
                            {
                                player.getEquipment().setHelmet(new ItemStack(Material.AIR));
                                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 1f);
                                otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
                                // This break exits the opponent loop, not just the slot checks,
                                // which ends the spell after one piece.
                                break;
                            }
                            if(TUItems.isValid(player.getEquipment().getChestplate())
                                    && remove.equals(player.getEquipment().getChestplate()))
                            {
                                player.getEquipment().setChestplate(new ItemStack(Material.AIR));
                                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 1f);
                                otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
                                break;
                            }
                            if(TUItems.isValid(player.getEquipment().getLeggings())
                                    && remove.equals(player.getEquipment().getLeggings()))
                            {
                                player.getEquipment().setLeggings(new ItemStack(Material.AIR));
                                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 1f);
                                otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
                                break;
                            }
                            if(TUItems.isValid(player.getEquipment().getBoots())
                                    && remove.equals(player.getEquipment().getBoots()))
                            {
                                player.getEquipment().setBoots(new ItemStack(Material.AIR));
                                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 1f);
                                otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
                                break;
                            }
                        }
                    }
                    else if(otherMHP.isBoss())
                    {
                        if(TUItems.isValid(boss.getHelmet()))
                        {
                            boss.setHelmet(new ItemStack(Material.AIR));
                            break;
                        }
                        else if(TUItems.isValid(boss.getChestplate()))
                        {
                            boss.setChestplate(new ItemStack(Material.AIR));
                            break;
                        }
                        else if(TUItems.isValid(boss.getLeggings()))
                        {
                            boss.setLeggings(new ItemStack(Material.AIR));
                            break;
                        }
                        else if(TUItems.isValid(boss.getBoots()))
                        {
                            boss.setBoots(new ItemStack(Material.AIR));
                            break;
                        }
                    }
                }
            }

            // Damages every block the opposing team has placed on its build map, or, when that map
            // is the boss map, either its blocks or the boss base depending on who casts.
            if(card.getName().equals("Collapse"))
            {
                mhPlayer.sendMessage("Your opponents defenses crumble.");
                MHMap map = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeamsBuildMap();
                if(!map.isBossMap())
                {
                    for(Location loc : map.getPlacedBlocks())
                    {
                        // Each placed block takes a rolled 1 to 2 damage, rolled separately per
                        // block.
                        damageBlock(loc, TUMaths.rollRange(1,2), map);
                    }
                }
                else {
                    // A boss caster hitting a boss map damages each placed block by exactly 1.
                    if(isBoss)
                    {
                        for(Location loc : map.getPlacedBlocks())
                        {
                            damageBlock(loc, 1, map);
                        }
                    }
                    else
                        boss.getBase().damageBase((int) Math.ceil(boss.getBase().getBaseStrength() * 0.20));
                }
            }

            // Removes light sources and furnaces from the opposing build map, or zeroes the boss
            // base's light coverage, furnace count and fuel when the target team is the boss team.
            if(card.getName().equals("Darkest Night"))
            {
                MHMap map = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeamsBuildMap();
                if(!isTargetTeamBoss)
                {
                    for(Location loc : map.getPlacedBlocks())
                    {
                        // The five material checks run one after another on the same block; once
                        // one of them sets it to air, the later checks no longer match.
                        if(loc.getBlock().getType().equals(Material.TORCH))
                        {
                            loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25f, 0.25f);
                            loc.getBlock().setType(Material.AIR);
                            // Dropping the location from locationHealth keeps the map from
                            // tracking health for a block that is now air.
                            map.locationHealth.remove(loc);
                        }
                        if(loc.getBlock().getType().equals(Material.FURNACE))
                        {
                            loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25f, 0.25f);
                            loc.getBlock().setType(Material.AIR);
                            map.locationHealth.remove(loc);
                        }
                        if(loc.getBlock().getType().equals(Material.CAMPFIRE))
                        {
                            loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25f, 0.25f);
                            loc.getBlock().setType(Material.AIR);
                            map.locationHealth.remove(loc);
                        }
                        if(loc.getBlock().getType().equals(Material.REDSTONE_TORCH))
                        {
                            loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25f, 0.25f);
                            loc.getBlock().setType(Material.AIR);
                            map.locationHealth.remove(loc);
                        }
                        if(loc.getBlock().getType().equals(Material.LANTERN))
                        {
                            loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25f, 0.25f);
                            loc.getBlock().setType(Material.AIR);
                            map.locationHealth.remove(loc);
                        }
                    }
                }
                else
                {
                    boss.getBase().setLightCoverage(0);
                    boss.getBase().setFurnaceCount(0);
                    boss.getBase().setFurnaceFuel(0);
                }
            }
            // Sends the caster to a random point on their own team's minion map for a minute and
            // then returns them with Speed; boss casters return at once with no message and no
            // success flag set.
            if(card.getName().equals("Invasive Portal"))
            {
                if(isBoss)
                    return;
                boolean success = false;
                int sacAmount = mhPlayer.getActiveSpellCount("Sacrifice");
                int ritAmount = mhPlayer.getActiveSpellCount("Ritual");
                // Requires at least 6 active Ritual spells and 3 active Sacrifice spells on the
                // caster's field, counted through getActiveSpellCount.
                if(ritAmount >= 6 && sacAmount >= 3)
                {
                    success = true;

                    Location loc = mhPlayer.getTeam().getTeamsMinionMap().getRandomMapLocation(true, 25);
                    // The starting location is captured before the teleport so the delayed task
                    // knows where to send the caster back.
                    final Location lastLoc = mhPlayer.getPlayer().getLocation();
                    // If no map location is found, the caster stays put, yet success is already
                    // true, so no failure message is sent.
                    if(loc != null)
                    {
                        mhPlayer.getPlayer().teleport(loc);
                        final MHGame game = mhPlayer.getGame();
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Skips the return trip if the caster has left the game or is now
                                // in a different game than the one the portal was cast in.
                                if(mhPlayer.inGame() && mhPlayer.getGame().equals(game))
                                {
                                    mhPlayer.getPlayer().teleport(lastLoc);
                                    // Speed lasts 20*60 ticks (60 seconds) at amplifier 0 and is
                                    // not applied over an existing Speed effect.
                                    if(!mhPlayer.getPlayer().hasPotionEffect(PotionEffectType.SPEED))
                                        mhPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20 * 60, 0));
                                }
                            }
                        }, 20*60);
                    }

                }
                if(!success)
                {
                    mhPlayer.sendMessage("Your portal failed to open....");
                    // The success flag is written only on failure; on success the card's flag is
                    // left as it was.
                    card.setSuccess(success);
                }
            }
            // Requires at least 2 active Sacrifice spells; opens the first living online enemy's
            // inventory (or the boss inventory) to the caster for 3 seconds.
            if(card.getName().equals("Witch Pocket"))
            {
                boolean success = false;
                int amount = mhPlayer.getActiveSpellCount("Sacrifice");
                if(amount >= 2){
                    MHTeam enemyTeam = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam());
                    // The first eligible enemy ends the loop via break, so only one inventory is
                    // ever opened per cast; dead or offline non-boss enemies are skipped.
                    for(MHPlayer enemy : enemyTeam.getTeam(true))
                    {
                        if(enemy.getPlayer() != null)
                        {
                            if(!enemy.getPlayer().isDead())
                            {
                                success = true;
                                mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), Sound.ENTITY_SHULKER_TELEPORT, 1f, 1f);
                                enemy.getPlayer().playSound(enemy.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
                                enemy.getPlayer().sendMessage(mhPlayer.getPlayer().getName() + " is in your inventory!!!");
                                // The caster is shown the enemy's own PlayerInventory, not a copy
                                // made here, while the enemy is warned by chat and sound.
                                mhPlayer.getPlayer().openInventory(enemy.getPlayer().getInventory());
                                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // After 20*3 ticks (3 seconds) this closes whatever
                                        // inventory the caster has open at that moment.
                                        mhPlayer.getPlayer().closeInventory();
                                    }
                                }, 20*3);
                                break;
                            }
                        }
                        else if(enemy.isBoss())
                        {
                            mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), Sound.ENTITY_SHULKER_TELEPORT, 1f, 1f);
                            success = true;
                            // For a boss enemy the boss inventory is opened instead, with only the
                            // caster hearing the sound.
                            mhPlayer.getPlayer().openInventory(boss.getInventory());
                            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mhPlayer.getPlayer().closeInventory();
                                }
                            }, 20*3);
                            break;
                        }
                    }
                }
                if(!success)
                {
                    mhPlayer.sendMessage("Witch Pocket failed...");
                    card.setSuccess(success);
                }
            }
            // Turns the first non-Witch card in the caster's wave into a Witch; it fails when the
            // wave is empty or already all Witches.
            if(card.getName().equals("Bewitch"))
            {
                boolean success = false;
                String removed = null;
                for(MHCard waveCard : mhPlayer.getWaveCards())
                {
                    if(!waveCard.getName().equals("Witch"))
                    {
                        // The card is removed and a fresh Witch display card added, and the loop
                        // breaks right away so the wave is not iterated further after it changes.
                        mhPlayer.removeWaveCard(waveCard);
                        mhPlayer.addWaveCard(MHCardIndex.getDisplayCard("Witch", false), 1);
                        success = true;
                        removed = waveCard.getName();
                        break;
                    }
                }
                if(success)
                    mhPlayer.sendMessage(removed + " was transformed into the a Witch.");
                else
                    mhPlayer.sendMessage("Bewitch failed...");
                card.setSuccess(success);
            }
            // Draws two Ritual cards per Witch in the caster's wave, capped at the caster's
            // current hand size.
            if(card.getName().equals("Witch Dance"))
            {
                int count = 0;
                for(MHCard waveCard : mhPlayer.getWaveCards())
                {
                    if(waveCard.getName().equals("Witch"))
                    {
                        // Three Witches give a count of 6; with a hand of 4 cards the cap below
                        // lowers it to 4.
                        count = count + 2;
                    }
                }
                if(count > 0)
                {
                    int handSize = mhPlayer.getHand().size();
                    // With Witches in the wave but an empty hand the count becomes 0, yet this
                    // path still reports zero rituals drawn rather than a failure.
                    if(count > handSize)
                        count = handSize;
                    mhPlayer.addHandCard(MHCardIndex.getDisplayCard("Ritual", false), count);
                    mhPlayer.sendMessage(count + " rituals drawn!");
                }
                else
                {
                    mhPlayer.sendMessage("Witch dance failed...");
                    card.setSuccess(false);
                }
            }
            // Requires at least 2 active Ritual spells; moves the highest-mana wave card from any
            // enemy player into the caster's wave.
            if(card.getName().equals("Witch Terror"))
            {
                boolean success = false;
                String removed = null;
                int amount = mhPlayer.getActiveSpellCount("Ritual");
                if(amount >= 2){
                    MHTeam enemyTeam = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam());
                    MHCard highest = null;
                    MHPlayer highestPlayer = null;
                    // Scans every enemy player's wave; because only a strictly higher mana
                    // replaces the current pick, ties keep the card found first.
                    for(MHPlayer player : enemyTeam.getTeam())
                    {
                        for(MHCard waveCard : player.getWaveCards())
                        {
                            if(highest == null)
                            {
                                highest = waveCard;
                                highestPlayer = player;
                            }
                            else if(highest.getMana() < waveCard.getMana())
                            {
                                highest = waveCard;
                                highestPlayer = player;
                            }
                        }
                    }
                    if(highest != null)
                    {
                        success = true;
                        // The card is removed from its owner's wave before being added to the
                        // caster's, so it changes hands rather than being copied.
                        highestPlayer.removeWaveCard(highest);
                        mhPlayer.addWaveCard(highest, 1);
                        removed = highest.getName();
                        highestPlayer.sendMessage(removed + " was stolen from your deck!");
                    }
                }
                if(success)
                    mhPlayer.sendMessage(removed + " was stolen from your opponent!");
                else
                    mhPlayer.sendMessage("Witch terror failed...");
                card.setSuccess(success);
            }
            // Requires at least 4 active Ritual spells; copies every wave card of the first enemy
            // team member into the caster's wave.
            if(card.getName().equals("Twisting Paths"))
            {
                boolean success = false;

                int count = 0;

                int amount = mhPlayer.getActiveSpellCount("Ritual");
                if(amount >= 4){
                    MHTeam enemyTeam = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam());
                    if(enemyTeam.getTeam().size() > 0)
                    {
                        // Only the first player in the enemy team list is read, and their wave is
                        // left intact; success needs that player to hold at least one wave card.
                        for(MHCard waveCard : enemyTeam.getTeam().get(0).getWaveCards())
                        {
                            // The count reports how many cards were copied, so a 5-card enemy wave
                            // gives "added 5".
                            count++;
                            mhPlayer.addWaveCard(waveCard, 1);
                            success = true;
                        }
                    }
                }
                if(success)
                    mhPlayer.sendMessage("Twisiting paths added " + count + " minion cards to your wave.");
                else
                    mhPlayer.sendMessage("Twisiting paths failed...");
                card.setSuccess(success);
            }
            // A Ritual stays on the field only while the caster has a Witch in their wave; these
            // field Rituals are what the Ritual counts of the other witch spells read.
            if(card.getName().equals("Ritual"))
            {
                boolean success = false;
                for(MHCard waveCard : mhPlayer.getWaveCards())
                {
                    if(waveCard.getName().equals("Witch"))
                    {
                        mhPlayer.addSpellCard(card, 1);
                        success = true;
                        break;
                    }
                }
                if(success)
                    mhPlayer.sendMessage("Your ritual was a success...");
                else
                    mhPlayer.sendMessage("Your ritual was a failure...");
                // Unlike most spells here, Ritual writes its success flag on both outcomes.
                card.setSuccess(success);
            }
            // Consumes the first eligible wave card and puts the Sacrifice on the field, where it
            // feeds the Sacrifice counts read by Invasive Portal and Witch Pocket.
            if(card.getName().equals("Sacrifice"))
            {
                boolean success = false;
                String removed = null;
                for(MHCard waveCard : mhPlayer.getWaveCards())
                {
                    // A card with no tribe is taken only if its type is "Minion"; tribe-less cards
                    // of other types are skipped.
                    if(waveCard.getCardTribe() == null)
                    {
                        if(waveCard.getType().equals("Minion"))
                        {
                            success = true;
                            mhPlayer.addSpellCard(card, 1);
                            mhPlayer.removeWaveCard(waveCard);
                            removed = waveCard.getName();
                            break;
                        }
                    }
                    else if(!waveCard.getCardTribe().equals("Witch"))
                    {
                        success = true;
                        mhPlayer.addSpellCard(card, 1);
                        mhPlayer.removeWaveCard(waveCard);
                        removed = waveCard.getName();
                        break;
                    }
                }
                if(success)
                    mhPlayer.sendMessage("You sacrificed " + removed + "...");
                else
                    mhPlayer.sendMessage("Your sacrifice was a failure...");
                card.setSuccess(success);
            }
            // Drains food from every opponent and adds Hunger; a boss opponent loses 6 hunger
            // through useHunger instead.
            if(card.getName().equals("Starve"))
            {
                for(MHPlayer otherMHP : mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam())
                {
                    Player player = otherMHP.getPlayer();
                    if(player != null)
                    {
                        // Saturation is zeroed before the food drop, so the loss hits the food bar
                        // directly.
                        player.setSaturation(0);
                        // Hunger lasts 20*18 ticks (18 seconds) at amplifier 1.
                        player.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 20*18, 1));
                        int food = player.getFoodLevel();
                        // Food is lowered by 6 and clamped at 0, so food 4 becomes 0.
                        food -= 6;
                        if(food < 0)
                            food = 0;
                        player.setFoodLevel(food);
                    }
                    else if (otherMHP.isBoss())
                    {
                        boss.useHunger(6);
                    }
                }
            }
            // Restores food to every member of the caster's own team, including the caster; a boss
            // member gains 12 hunger through gainHunger.
            if(card.getName().equals("Feed"))
            {
                for(MHPlayer mhTeam : mhPlayer.getTeam().getTeam())
                {
                    Player player = mhTeam.getPlayer();

                    if(player != null)
                    {
                        // The sum is passed straight to setFoodLevel without being capped here, so
                        // food 15 becomes 27.
                        player.setFoodLevel(player.getFoodLevel() + 12);
                    }
                    else if (mhTeam.isBoss())
                    {
                        boss.gainHunger(12);
                    }
                }
            }
            // Opens one closed rift on the caster's own minion map, or one rift on the boss map
            // when the targeted team is the boss team.
            if(card.getName().equals("Rift Portal"))
            {
                if(!isTargetTeamBoss)
                    mhPlayer.getTeam().getTeamsMinionMap().openRift(mhPlayer.getTeam().getTeamsMinionMap().getClosedRift(), true);
                else
                    boss.getBossMap().openRift();
            }
            if(card.getName().equals("Rift Surge"))
            {
                if(!isTargetTeamBoss)
                {
                    // Each call fetches a closed rift afresh, so the second call can pick a
                    // different rift from the first.
                    mhPlayer.getTeam().getTeamsMinionMap().openRift(mhPlayer.getTeam().getTeamsMinionMap().getClosedRift(), true);
                    mhPlayer.getTeam().getTeamsMinionMap().openRift(mhPlayer.getTeam().getTeamsMinionMap().getClosedRift(), true);
                }
                else
                {
                    boss.getBossMap().openRift();
                    boss.getBossMap().openRift();
                }
            }
            // Removes every Animals entity from the caster's own minion map and drops it from the
            // map's mob tracking; other mobs stay. Against the boss team it clears all passive
            // mobs on the boss map.
            if(card.getName().equals("Extinction"))
            {
                if(!isTargetTeamBoss)
                {
                    for(Entity ent : mhPlayer.getTeam().getTeamsMinionMap().getMapMobs())
                    {
                        if(ent instanceof Animals)
                        {
                            ent.remove();
                            mhPlayer.getTeam().getTeamsMinionMap().removeMapMob(ent);
                        }
                    }
                }
                else
                {
                    boss.getBossMap().clearAllPassive();
                }
            }
            if(card.getName().equals("Lightning Storm"))
            {
                if(isTargetTeamBoss)
                {
                    // Fifteen strikes; each one damages the base only while its strength is still
                    // above 0.
                    for(int i = 0; i < 15; i++)
                    {
                        // Damage is the product of two rolls, 1 to 6 and 0 to 8 as passed, so
                        // rolls of 4 and 3 deal 12 and a 0 roll deals nothing.
                        if(boss.getBase().getBaseStrength() > 0)
                            boss.getBase().damageBase(TUMaths.rollRange(1, 6) * TUMaths.rollRange(0, 8));
                        // The boss itself is hurt only while its current region has depth 1 and a
                        // 0 to 99 roll comes in at 5 or under, for 1 to 4 damage.
                        if(boss.getCurrentRegion().getDepth() == 1 && TUMaths.rollRange(0, 99) <= 5)
                            boss.damage(TUMaths.rollRange(1, 4));
                    }
                }
                else
                    lightningStorm(mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()));
            }
            // Against the boss team, ten Blazes are summoned on the boss map, each with the same
            // depth-1 chance to hurt the boss; otherwise the opposing team is passed to
            // meteorStorm.
            if(card.getName().equals("Meteor Storm"))
            {
                if(isTargetTeamBoss)
                {
                    for(int i = 0; i < 10; i++)
                    {
                        // The first member of the targeted team is passed as the summoner argument
                        // for every Blaze.
                        boss.getBossMap().summonMinion(MHCardIndex.getDisplayCard("Blaze", false), mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam().get(0));
                        if(boss.getCurrentRegion().getDepth() == 1 && TUMaths.rollRange(0, 99) <= 5)
                            boss.damage(TUMaths.rollRange(1, 4));
                    }
                }
                else
                    meteorStorm(mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()), mhPlayer);
            }

            // Against a non-boss team the caster must wear a helmet named "The King's Crown";
            // opponents are warned and, 5 seconds later, insanity mode is set on the caster's team
            // maps.
            if(card.getName().equals("Skeleton Army"))
            {
                if(!isTargetTeamBoss)
                {
                    ItemStack helmet = null;
                    if (mhPlayer.getPlayer() != null)
                        helmet = mhPlayer.getPlayer().getEquipment().getHelmet();
                    else if (isBoss)
                        helmet = boss.getHelmet();
                    // The helmet comes from the caster's Player when there is one, or from the
                    // boss for a boss caster; without the crown only a message is sent and the
                    // success flag is not changed.
                    if (TUItems.hasName(helmet, "The King's Crown", false, false))
                    {
                        for(MHPlayer opponent : mhPlayer.getTeam().getGame().getOtherTeam(mhPlayer.getTeam()).getTeam())
                        {
                            opponent.sendMessage(MHMain.messages.getString("SkeletonArmy"));
                        }
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The delayed flag is set only if the caster is still in a game
                                // 20*5 ticks (5 seconds) later.
                                if(mhPlayer.inGame())
                                {
                                    mhPlayer.getTeam().getTeamsBuildMap().insanityMode = true;
                                    mhPlayer.getTeam().getTeamsMinionMap().insanityMode = true;
                                }
                            }
                        }, 20*5);
                    }
                    else
                    {
                        mhPlayer.sendMessage(MHMain.messages.getString("KingsCrownRequired"));
                    }
                }
                else
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            //Spawn 8 skeletons on the boss map
                            for (int i = 0; i < 8; i++)
                            {
                                // Against the boss team, eight Skeleton minions are summoned on
                                // the boss map 5 seconds later, attributed to the caster.
                                boss.getBossMap().summonMinion(MHCardIndex.getDisplayCard("Skeleton", false), mhPlayer);
                            }
                        }
                    }, 20*5);
            }
            // Spends 6 porkchops to remove every pig from every team's build map and add one
            // Pigmen wave card per removed pig.
            if(card.getName().equals("Dark Conversion"))
            {
                // Porkchops come from the caster's Player inventory, or from the boss inventory
                // for a boss caster.
                Inventory sackInv = null;
                if(mhPlayer.getPlayer() != null)
                    sackInv = mhPlayer.getPlayer().getInventory();
                else if(isBoss)
                    sackInv = boss.getInventory();
                boolean success = true;
                // Without at least 6 porkchops nothing is removed and the card is marked failed.
                if(TUMaths.hasStackAmount(sackInv, new ItemStack(Material.PORKCHOP), 6))
                {
                    TUMaths.removeStackAmount(sackInv, new ItemStack(Material.PORKCHOP), 6);
                    int removed = 0;
                    for(MHTeam team : mhPlayer.getGame().getTeams())
                    {
                        for(Entity ent : team.getTeamsBuildMap().getMapMobs())
                        {
                            // Pigs are counted on all teams' build maps, including the caster's
                            // own, so 3 pigs across both maps give 3 Pigmen.
                            if(ent instanceof Animals && ent.getType().equals(EntityType.PIG))
                            {
                                ent.remove();
                                team.getTeamsBuildMap().removeMapMob(ent);
                                removed++;
                            }
                        }
                    }
                    mhPlayer.sendMessage(removed + " pigs were sacrificed and have become pigmen in your wave.");
                    // With no pigs found the porkchops are still spent and zero Pigmen are added,
                    // while success stays true.
                    mhPlayer.addWaveCard(MHCardIndex.getDisplayCard("Pigmen", false), removed);
                }
                else
                {
                    success = false;
                    mhPlayer.sendMessage("Your dark conversion failed..");
                }
                card.setSuccess(success);
            }
            // Runs after all named checks, so any name registered in MHCardEntry also takes this
            // path, either joining the field or running its cardEffects straight away.
            if(MHCardEntry.isEntry(card.getName()))
            {
                MHCardEntry entry = MHCardEntry.getEntry(card.getName());
                if(entry.isFieldSpell())
                    mhPlayer.addSpellCard(card, 1);
                else
                    entry.cardEffects(mhPlayer, card);
            }
        }
    }

}
