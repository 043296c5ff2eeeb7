/*
 * Keeps per-game statistics by adding each listened-to game or server event into the matching
 * player's current record. Most updates read a counter from the record and write it back
 * incremented, so every handler is a get-then-set pair. Vanilla events are counted only for
 * players whose inGame check passes. The plugin's own events are recorded without that check,
 * except card plays. Game start cross-links every participant's record to the record files of all
 * the others.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHGainHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHGameStartEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHPlayCardEvent;
import com.midetra.MinionsAndHunger.Events.MHReanimationEvent;
import com.midetra.MinionsAndHunger.Events.MHSummonMinionEvent;
import com.midetra.triggersUtility.TUItems;

import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class MHRecordListener implements Listener {
    @EventHandler
    public void onReanim(MHReanimationEvent event)
    {
        // Counts reanimations for the event's player without checking inGame, so a current record
        // is assumed to exist whenever this event fires.
        event.getPlayer().getCurrentRecord().setMinionsReanimated(event.getPlayer().getCurrentRecord().getMinionsReanimated()+1);
    }

    /**
     * At MONITOR with ignoreCancelled, only damage that actually goes through is counted, using
     * the final amount after other listeners' changes.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event)
    {
        if (MHMinion.isMHMinion(event.getEntity()))
        {
            if (event.getDamager().getType().equals(EntityType.PLAYER))
            {
                MHPlayer p = MHCollectionHandler.getMHPlayer((Player) event.getDamager());
                if (p.inGame()) {
                    p.getCurrentRecord().setDamageDealt(p.getCurrentRecord().getDamageDealt()+event.getFinalDamage());
                }
            }
        }
        else if (event.getEntity().getType().equals(EntityType.PLAYER))
        {
            MHPlayer p = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
            if (p.inGame())
            {
                // Later checks overwrite earlier ones, so the label falls through in priority
                // order. A minion's melee hit becomes "Minion:" plus its card name. A projectile
                // becomes its entity type name, such as ARROW. Any MAGIC-cause hit becomes "Magic"
                // whatever the damager was.
                String source = "Unknown";
                if (MHMinion.isMHMinion(event.getDamager())) {
                    MHMinion minion = MHMinion.getMHMinion(event.getDamager());
                    source = "Minion:" + minion.getCard().getName();
                    // A minion's damage to a player is also credited to its summoner's log, but
                    // only when the summoner exists and is in a game.
                    if (minion.getSummoner() != null && minion.getSummoner().inGame())
                        minion.getSummoner().getCurrentRecord().addMinionDamageLog(minion, event.getFinalDamage());
                }
                if (event.getDamager() instanceof Projectile)
                {
                    source = event.getDamager().getType().toString();
                    Projectile proj = (Projectile)event.getDamager();
                    // A projectile's shooter is not always an entity, so only entity shooters are
                    // checked for minion ownership.
                    if (proj.getShooter() instanceof Entity) {
                        if (MHMinion.isMHMinion((Entity)proj.getShooter())) {
                            MHMinion minion = MHMinion.getMHMinion((Entity)proj.getShooter());
                            if (minion.getSummoner() != null && minion.getSummoner().inGame())
                                minion.getSummoner().getCurrentRecord().addMinionDamageLog(minion, event.getFinalDamage());
                        }
                    }
                }
                if (event.getCause().equals(EntityDamageEvent.DamageCause.MAGIC))
                    source = "Magic";
                p.getCurrentRecord().addDamageLog(source, event.getFinalDamage());
            }
        }

    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onEat(FoodLevelChangeEvent event)
    {
        // Hunger changes not caused by eating carry no item and are ignored.
        if (event.getItem() != null)
        {
            // The gain is looked up from the food's material through TUItems, not taken from the
            // event's new food level.
            int feed = TUItems.getFeedAmount(event.getItem().getType());
            // The cast assumes the entity whose food level changed is a Player.
            MHPlayer p = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
            if (p != null && p.inGame())
                p.getCurrentRecord().setHungerGained(p.getCurrentRecord().getHungerGained()+feed);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onKill(EntityDeathEvent event)
    {
        // A death with no player killer is not counted at all.
        if (event.getEntity().getKiller() != null)
        {
            MHPlayer p = MHCollectionHandler.getMHPlayer(event.getEntity().getKiller());
            if (p != null && p.inGame())
            {
                // Minions are tested first, so an animal that is also a minion counts only toward
                // minions killed.
                if (MHMinion.isMHMinion(event.getEntity()))
                    p.getCurrentRecord().setMinionsKilled(p.getCurrentRecord().getMinionsKilled()+1);
                else if (p != null && event.getEntity() instanceof Animals)
                    p.getCurrentRecord().setAnimalsKilled(p.getCurrentRecord().getAnimalsKilled()+1);
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onHeatGain(MHGainHeatEvent event)
    {
        // The gain is the new heat minus the old, so going from 3 to 7 adds 4.
        int gained = event.getNewHeat()-event.getOldHeat();
        event.getPlayer().getCurrentRecord().setHeatGained(event.getPlayer().getCurrentRecord().getHeatGained()+gained);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onHeatLoss(MHLoseHeatEvent event)
    {
        // The loss is the old heat minus the new, so a drop from 7 to 5 adds 2 to heat lost.
        int lost = event.getOldHeat()-event.getNewHeat();
        event.getPlayer().getCurrentRecord().setHeatLost(event.getPlayer().getCurrentRecord().getHeatLost()+lost);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onCardPlay(MHPlayCardEvent event)
    {
        // The turn number is stored with the card, so the record can show when it was played.
        if (event.getPlayer().inGame())
            event.getPlayer().getCurrentRecord().addPlayedCard(event.getCard(), event.getTurn());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onSummon(MHSummonMinionEvent event)
    {
        event.getPlayer().getCurrentRecord().setMinionsSummoned(event.getPlayer().getCurrentRecord().getMinionsSummoned()+1);
    }

    @EventHandler
    public void onGameStart(MHGameStartEvent event)
    {
        // The nested loops visit every ordered pair of distinct players and skip a player paired
        // with itself. With 3 players, each record gains 2 linked paths, 6 links in all. This
        // relies on every participant already having a current record with a file when the game
        // starts.
        for (Player p : event.getGame().getPlayers())
        {
            MHPlayer mp = MHCollectionHandler.getMHPlayer(p);
            for (Player op : event.getGame().getPlayers())
            {
                if (p == op)
                    continue;
                MHPlayer mop = MHCollectionHandler.getMHPlayer(op);
                mp.getCurrentRecord().addLinkedRecord(mop.getCurrentRecord().getFile().getPath());
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlace(BlockPlaceEvent event)
    {
        // The material of each placed block is added to the placer's record only while that player
        // is in a game.
        MHPlayer p = MHCollectionHandler.getMHPlayer(event.getPlayer());
        if (p != null && p.inGame())
            p.getCurrentRecord().addBlockPlaced(event.getBlock().getType());
    }
}
