/*
 * Keeps per-game statistics by listening to server and game events and adding to each MHPlayer's
 * current record. Damage to a minion is credited to the attacking player, while damage to a player
 * is logged with a source label and, when a minion or a minion's projectile landed it, is also
 * credited to that minion's summoner. Eating, kills, heat changes, card plays, summons,
 * reanimations and block placement each raise a counter or append an entry. At game start every
 * player's record is linked to the record file paths of the other players. Most handlers run at
 * MONITOR priority, after other listeners have settled the event.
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

public class MHRecordListener implements Listener
{
	/**
	 * Adds one to the reanimation count at default priority, without the inGame check that the
	 * damage and card handlers make.
	 */
	@EventHandler
	public void onReanim(MHReanimationEvent event)
	{
		event.getPlayer().getCurrentRecord().setMinionsReanimated(event.getPlayer().getCurrentRecord().getMinionsReanimated() + 1);
	}

	/**
	 * With ignoreCancelled set, cancelled hits are never recorded, and getFinalDamage is the
	 * damage left after armour and other reductions.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onDamage(EntityDamageByEntityEvent event)
	{
		// Two cases: a minion victim credits the attacking player, and a player victim gets a
		// source-labelled log entry; hits on anything else are ignored.
		if (MHMinion.isMHMinion(event.getEntity()))
		{
			if (event.getDamager().getType().equals(EntityType.PLAYER))
			{
				// The cast holds because the damager's type was just checked to be PLAYER.
				MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getDamager());
				if (mPlayer.inGame())
				{
					mPlayer.getCurrentRecord().setDamageDealt(mPlayer.getCurrentRecord().getDamageDealt() + event.getFinalDamage());	
				}
			}
		} else if (event.getEntity().getType().equals(EntityType.PLAYER)) 
		{
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getEntity());

			if(mPlayer.inGame())
			{
				// Later checks overwrite the label in order, so a MAGIC cause wins over a
				// projectile and a projectile wins over a minion; for example, an arrow shot by a
				// minion is logged as "ARROW", and its summoner is still credited.
				String source="Unknown";
				if (MHMinion.isMHMinion(event.getDamager()))
				{
					MHMinion minion = MHMinion.getMHMinion(event.getDamager());
					source="Minion:"+minion.getCard().getName();
					// Minion credit only goes to a summoner who exists and is still in a game.
					if (minion.getSummoner() != null && minion.getSummoner().inGame())
					{
						minion.getSummoner().getCurrentRecord().addMinionDamageLog(minion, event.getFinalDamage());
					}
				}
				// The source becomes the projectile's entity type name, such as ARROW, and the
				// shooter is checked to be an Entity because projectiles can also come from
				// non-entity sources.
				if (event.getDamager() instanceof Projectile)
				{
					source = event.getDamager().getType().toString();
					Projectile proj = (Projectile) event.getDamager();
					if (proj.getShooter() instanceof Entity && MHMinion.isMHMinion((Entity) proj.getShooter()))
					{
						MHMinion minion = MHMinion.getMHMinion((Entity) proj.getShooter());
						if (minion.getSummoner().inGame())
						{
							minion.getSummoner().getCurrentRecord().addMinionDamageLog(minion, event.getFinalDamage());
						}
					}
				}

				if (event.getCause().equals(EntityDamageEvent.DamageCause.MAGIC))
				{
					source = "Magic";
				}
				// Exactly one entry is added to the victim's log per hit, whatever the source
				// turned out to be.
				mPlayer.getCurrentRecord().addDamageLog(source, event.getFinalDamage());
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onEat(FoodLevelChangeEvent event)
	{
		// The item is null when hunger changes without eating, so only eating counts, and the
		// amount comes from TUItems' value for the item type rather than from the event's level
		// change.
		if(event.getItem() != null)
		{
			int feed = TUItems.getFeedAmount(event.getItem().getType());
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
			if(mPlayer != null && mPlayer.inGame())
			{
				mPlayer.getCurrentRecord().setHungerGained(mPlayer.getCurrentRecord().getHungerGained() + feed);
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onKill(EntityDeathEvent event)
	{
		// getKiller is set only when a player dealt the killing damage, so deaths from other
		// causes are skipped.
		if (event.getEntity().getKiller() != null)
		{
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(event.getEntity().getKiller());
			if(mPlayer.inGame())
			{
				// The minion check comes first, so a minion that is also an animal counts only as
				// a minion kill.
				if (MHMinion.isMHMinion(event.getEntity()))
				{
					mPlayer.getCurrentRecord().setMinionsKilled(mPlayer.getCurrentRecord().getMinionsKilled() + 1);
				}  else if (mPlayer != null && event.getEntity() instanceof Animals)
				{
					mPlayer.getCurrentRecord().setAnimalsKilled(mPlayer.getCurrentRecord().getAnimalsKilled() + 1);
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onHeatGain(MHGainHeatEvent event)
	{
		// Gain is new heat minus old, so going from 3 to 5 adds 2.
		int gained = (event.getNewHeat() - event.getOldHeat());
		event.getPlayer().getCurrentRecord().setHeatGained(event.getPlayer().getCurrentRecord().getHeatGained() + gained);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onHeatLoss(MHLoseHeatEvent event)
	{
		// Loss is old minus new so it is stored as a positive amount, so going from 5 to 2 adds 3.
		int lost = (event.getOldHeat() - event.getNewHeat());
		event.getPlayer().getCurrentRecord().setHeatLost(event.getPlayer().getCurrentRecord().getHeatLost() + lost);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onCardPlay(MHPlayCardEvent event)
	{
		if(event.getPlayer().inGame())
		{
			// The card is stored with the turn it was played on.
			event.getPlayer().getCurrentRecord().addPlayedCard(event.getCard(), event.getTurn());
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onSummon(MHSummonMinionEvent event)
	{
		// Counts each summon without checking inGame.
		event.getPlayer().getCurrentRecord().setMinionsSummoned(event.getPlayer().getCurrentRecord().getMinionsSummoned() + 1);
	}
	
	@EventHandler
	public void onGameStart(MHGameStartEvent event)
	{
		// Every ordered pair of distinct players is linked, so with 3 players each record gets 2
		// paths, 6 in total; the comparison is by reference.
		for (Player player : event.getGame().getPlayers())
		{
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(player);
			for (Player linkedPlayer : event.getGame().getPlayers())
			{
				if(player != linkedPlayer)
				{
					MHPlayer linkedMPlayer = MHCollectionHandler.getMHPlayer(linkedPlayer);
					mPlayer.getCurrentRecord().addLinkedRecord(linkedMPlayer.getCurrentRecord().getFile().getPath());
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlace(BlockPlaceEvent event) 
	{
		MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());

		if(mPlayer != null && mPlayer.inGame())
		{
			// Only the placed block's material is stored.
			mPlayer.getCurrentRecord().addBlockPlaced(event.getBlock().getType());
		}
	}
}
