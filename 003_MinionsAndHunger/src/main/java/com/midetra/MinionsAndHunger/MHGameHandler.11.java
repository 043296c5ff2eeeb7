/*
 * Reacts to entity deaths inside the minion game and shapes the result: boosted animal drops,
 * trimmed minion loot, reanimation, spell side effects, creeper block damage and card rewards for
 * kills. It also stops players from dropping or off-hand-swapping the "Your Hand" item and builds
 * the action-bar and boss-bar readouts for players and spectators. onDeath runs its checks in a
 * fixed order, and the final step takes the dead minion off its summoner. Two pieces of state
 * persist between deaths: corpseClimbLocation, which is static and keyed by game, and
 * monsterSlayers, a per-listener kill counter keyed by player UUID.
 */
package com.midetra.MinionsAndHunger;
import com.midetra.MinionsAndHunger.Events.MHReanimationEvent;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

@SuppressWarnings({ "deprecation", "unused" })
public class MHGameHandler implements Listener
{
	
	// Gravel blocks made by Corpse Climb, grouped by game. A location is added only the first time
	// its block gets the "Corpse Climb" metadata, so repeated deaths on the same block do not add
	// it twice.
	public static HashMap<MHGame, ArrayList<Location>> corpseClimbLocation = new HashMap<MHGame, ArrayList<Location>>();
	
	@EventHandler
	public void onDeath(EntityDeathEvent e)
	{
		// Cow and chicken drops on a game map are multiplied: for example, 2 leather becomes 8 and
		// 1 feather becomes 6. Only the first matching stack is scaled, and the return then ends
		// the whole handler for that animal, so no later check runs.
		if(e.getEntity() instanceof Animals)
		{
			MHMap map = MHMapHandler.getMap(e.getEntity().getLocation());
			if(map != null)
			{
				if(e.getEntity().getType().equals(EntityType.COW) || e.getEntity().getType().equals(EntityType.CHICKEN))
				{
					for(ItemStack drop : e.getDrops())
					{
						if(drop.getType().equals(Material.LEATHER))
						{
							drop.setAmount(drop.getAmount() * 4);
							return;
						}
						else if(drop.getType().equals(Material.FEATHER))
						{
							drop.setAmount(drop.getAmount() * 6);
							return;
						}
					}
				}
			}
		}
		// A player who dies while still in a game is removed from it with the "Lost" result.
		if(e.getEntity().getType().equals(EntityType.PLAYER))
		{
			MHPlayer mhp = MHCollectionHandler.getMHPlayer((Player)e.getEntity());
			if(mhp != null && mhp.getGame() != null) 
			{
				mhp.leaveGame("Lost", true);
				TUMaths.dm(ChatColor.RED + "T6: " + ChatColor.WHITE + "Player was full killed, not handled correctly.");
			}
		}
		if(MHMinion.isMHMinion(e.getEntity()))
		{
			// Loops over a copy because drops are removed from e.getDrops() inside the loop;
			// removing from the list being looped over would throw a
			// ConcurrentModificationException.
			for(ItemStack drop : new ArrayList<>(e.getDrops())) 
			{
				// Rotten flesh, bone and iron are each rolled on their own and kept only when the
				// roll is 20 or lower. Armor and swords are always removed.
				if(drop.getType().equals(Material.ROTTEN_FLESH) && TUMaths.rollRange(0, 99) > (5*4)) 
				{
					e.getDrops().remove(drop);
				}
				if(drop.getType().equals(Material.BONE) && TUMaths.rollRange(0, 99) > (5*4)) 
				{
					e.getDrops().remove(drop);
				}
				if(drop.getType().equals(Material.IRON_INGOT) && TUMaths.rollRange(0, 99) > (5*4)) 
				{
					e.getDrops().remove(drop);
				}
				if(TUItems.isArmor(drop)) 
				{
					e.getDrops().remove(drop);
				}
				if(drop.getType().toString().contains("SWORD")) 
				{
					e.getDrops().remove(drop);
				}
			}
		}
		
		// Reanimation only applies to skeleton-like minions: skeletons, strays and whatever entity
		// type the hook reports for pigmen.
		if((e.getEntityType().equals(EntityType.SKELETON) || e.getEntityType().equals(EntityType.STRAY) || e.getEntityType().equals(MHMain.hook.pigmenType()))) {
			
			if(MHMinion.isMHMinion(e.getEntity())) 
			{
				MHMinion mhm = MHMinion.getMHMinion(e.getEntity());
				
				// Any other Grim Reaper minion of the same summoner within a squared distance of
				// 250 (about 15.8 blocks) schedules a revival. The loop does not stop at the first
				// match, so each Grim Reaper in range schedules its own.
				if(!mhm.getCard().getName().contains("Grim Reaper")) 
				{
					for(MHMinion mhmion : mhm.getSummoner().getMinions()) 
					{
						if(!mhm.equals(mhmion)) 
						{
							if(mhmion.getCard().getName().contains("Grim Reaper")) 
							{
								if(mhmion.getEntity() != null && mhmion.getEntity().getLocation().distanceSquared(e.getEntity().getLocation()) <= 250) 
								{
									MHPlayer player = mhmion.getSummoner();
									
									// A nearby Grim Reaper brings the fallen minion back after five seconds
									Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() 
									{
										public void run() 
										{
											// By the time the task runs, the minion or its entity
											// may be gone, so the revival is skipped.
											if(mhm == null || mhm.getEntity() == null || player.getGame() == null) return;
											
											MHReanimationEvent event = new MHReanimationEvent(player, mhm.getCard(), player.getGame().getRound());
											Bukkit.getPluginManager().callEvent(event);
											
											// The new minion uses the same card and the dead
											// entity's type, and appears where the entity died.
											MHGameHandler.summonMinion(mhm.getCard().getName(), e.getEntity().getType(), mhm.getCard(), player, e.getEntity().getLocation(), false);
											
											player.sendMessage(MHMain.messages.getString("GrimReaperSummoned") + mhm.getCard().getName() + "!"); 
										}
									}, 2*50);
								}
							}
						}
					}
				}
				
				if(mhm.getSummoner().getActiveSpell("Reanimation") != null) {
					// Chance is 8 points per active Reanimation count, capped at 50: a count of 3
					// gives 24, and a count of 7 would give 56 but is cut to 50.
					int chance = mhm.getSummoner().getActiveSpellCount("Reanimation") * 8;
					
					if(chance > 50) chance = 50;
					
					if(TUMaths.rollRange(0, 99) < chance) {
						MHPlayer player = mhm.getSummoner();
						
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() 
						{
							public void run() 
							{
								// If the summoner left the game during the delay, the task does
								// nothing.
								if(player.getGame() == null) return;
								
								MHReanimationEvent event = new MHReanimationEvent(player, mhm.getCard(), player.getGame().getRound());
								Bukkit.getPluginManager().callEvent(event);
								
								MHGameHandler.summonMinion(mhm.getCard().getName(), e.getEntity().getType(), mhm.getCard(), player, e.getEntity().getLocation(), false);
								
								player.sendMessage(mhm.getCard().getName() + MHMain.messages.getString("ReanimationMessage"));
							}
						}, 2*50);
					}
				}
			}
		}
		if(e.getEntityType().equals(EntityType.ZOMBIE)) {
			if(MHMinion.isMHMinion(e.getEntity())) 
			{
				MHMinion mhm = MHMinion.getMHMinion(e.getEntity());
				
				if(mhm.getSummoner().getActiveSpell("Corpse Climb") != null) {
					int level = mhm.getSummoner().getActiveSpellCount("Corpse Climb");
					Block block = e.getEntity().getLocation().getBlock();
					
					// The block at the death spot is registered as a reset block before it is
					// turned to gravel.
					mhm.getTeam().getTeamsMinionMap().addResetBlock(block.getLocation().clone(), "Corpse Climb");
					block.setType(Material.GRAVEL);
					
					if(!block.hasMetadata("Corpse Climb")) {
						// The stored metadata value is the Corpse Climb level at the moment the
						// block was first converted.
						block.setMetadata("Corpse Climb", new FixedMetadataValue(MHMain.getPlugin(), level));
						
						if(!corpseClimbLocation.containsKey(mhm.getGame())) {
							corpseClimbLocation.put(mhm.getGame(), new ArrayList<Location>());
						}
						corpseClimbLocation.get(mhm.getGame()).add(block.getLocation());
					}
				}
				
				if(mhm.getSummoner().getActiveSpell("Maggots") != null) {
					int level = mhm.getSummoner().getActiveSpellCount("Maggots");
					// Chance is 20 per level against a roll of 0 to 100, so level 2 gives 40. A
					// success spawns 2 or 3 silverfish minions using the dead zombie's card.
					int chance = level * 20;
					
					if(TUMaths.rollRange(0, 100) <= chance) {
						int amount = TUMaths.rollRange(2, 3);
						
						for(int i = 0; i < amount; i++) {
							new MHMinion(mhm.getCard(), mhm.getSummoner(), EntityType.SILVERFISH, e.getEntity().getLocation(), false);
						}
					}
				}
				
				// On a 20 roll or lower, one Zombie card is added to both the summoner's played
				// cards and wave cards.
				if(mhm.getSummoner().getActiveSpell("Rising Dead") != null && TUMaths.rollRange(0, 100) <= 20) {
					mhm.getSummoner().sendMessage(MHMain.messages.getString("DeadRising"));
					mhm.getSummoner().addPlayedCard(MHCardIndex.getDisplayCard("Zombie", false), 1);
					mhm.getSummoner().addWaveCard(MHCardIndex.getDisplayCard("Zombie", false), 1);
				}
			}
		}
		if(e.getEntityType().toString().contains("SPIDER")) {
			if(MHMinion.isMHMinion(e.getEntity())) 
			{
				MHMinion mhm = MHMinion.getMHMinion(e.getEntity());
				
				if(mhm.getSummoner().getActiveSpell("Deathweb") != null) {
					int level = mhm.getSummoner().getActiveSpellCount("Deathweb");
					// Chance is 18 per Deathweb level, so level 2 gives 36. Each block within
					// radius 1 of the death spot is rolled separately.
					int chance = level * 6 * 3;
					
					ArrayList<Block> blocks = TUMaths.getNearbyBlocks(e.getEntity().getLocation().getBlock(), 1);
					
					for(Block block : blocks) {
						if(TUMaths.rollRange(0, 99) <= chance) {
							// Blocks the map reports as placed are left alone. Every other block
							// that passes its roll is registered for reset and then turned into a
							// cobweb.
							if(!mhm.getTeam().getTeamsMinionMap().isPlacedBlock(block.getLocation())) {
								mhm.getTeam().getTeamsMinionMap().addResetBlock(block.getLocation(), "Deathweb");
								block.setType(Material.COBWEB);
							}
						}
					}
				}
				
				// A Brood Mother spider leaves 3 or 4 cave spiders tagged "Broodling".
				if(mhm.getCard().getName().contains("Brood Mother") && mhm.getEntity().getType().equals(EntityType.SPIDER)) {
					int amount = TUMaths.rollRange(3, 4);
					
					for(int i = 0; i < amount; i++) {
						MHMinion minion = new MHMinion(mhm.getCard(), mhm.getSummoner(), EntityType.CAVE_SPIDER, e.getEntity().getLocation(), false);
						minion.addBuff("Broodling");
					}
				}
				
				// A Brood Mother cave spider also splits, but only if it lacks the Broodling tag.
				// Broodlings therefore never split again, which stops the chain after one
				// generation.
				if(mhm.getCard().getName().contains("Brood Mother") && mhm.getEntity().getType().equals(EntityType.CAVE_SPIDER) && !mhm.hasBuff("Broodling")) {
					int amount = TUMaths.rollRange(3, 4);
					
					for(int i = 0; i < amount; i++) {
						MHMinion minion = new MHMinion(mhm.getCard(), mhm.getSummoner(), EntityType.CAVE_SPIDER, e.getEntity().getLocation(), false);
						minion.addBuff("Broodling");
					}
				}
			}
		}
		
		// This applies to any creeper, not only minions, and the map passed on may be null.
		if(e.getEntityType().equals(EntityType.CREEPER)) {
			MHMap map = MHMapHandler.getMap(e.getEntity().getLocation());
			
			// On a roll of 25 or lower, nearby HP blocks each take 1 to 4 damage. done is counted
			// up before each hit and checked after it, so up to 7 blocks are hit. The set has no
			// defined order, so which blocks are hit varies.
			if(TUMaths.rollRange(0, 99) <= (5 * 5)) {
				e.getEntity().getWorld().playSound(e.getEntity().getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
				int max = 6;
				int done = 0;
				HashMap<Location, Integer> blocks = localHPBlocks(e.getEntity().getLocation());
				
				for(Location loc : new HashSet<Location>(blocks.keySet())) {
					done++;
					MHGameHandler.damageBlock(loc, TUMaths.rollRange(1, 4), map);
					if(done > max) break;
				}
			}
		}
		
		if(e.getEntity().getKiller() != null) {
			MHPlayer killer = MHCollectionHandler.getMHPlayer(e.getEntity().getKiller());
			
			if(killer != null) {
				// Kills of minions by a player with Monster Slayer active are counted. The first
				// kill stores 1. At 15 the counter is cleared, one "Zed Slayer" spell card is
				// removed and two cards are drawn.
				if(MHMinion.isMHMinion(e.getEntity()) && killer.getActiveSpellCount("Monster Slayer") > 0) {
					if(monsterSlayers.containsKey(killer.getUUID())) {
						monsterSlayers.put(killer.getUUID(), monsterSlayers.get(killer.getUUID()) + 1);
						
						if(monsterSlayers.get(killer.getUUID()) >= 15) {
							monsterSlayers.remove(killer.getUUID());
							
							killer.removeSpellCard(killer.getActiveSpell("Zed Slayer"), 1);
							
							if(killer.getPlayer() != null) {
								killer.getPlayer().sendMessage(ChatColor.GREEN + MHMain.messages.getString("SlayerReward"));
							}
							
							MHGameHandler.drawCard(killer);
							MHGameHandler.drawCard(killer);
						}
					}
					else {
						monsterSlayers.put(killer.getUUID(), 1);
					}
				}
				
				// Killing an entity with a visible custom name containing "MONSTER" draws three
				// cards.
				if(e.getEntity().isCustomNameVisible() && e.getEntity().getCustomName().contains("MONSTER")) {
					MHGameHandler.drawCard(killer);
					MHGameHandler.drawCard(killer);
					MHGameHandler.drawCard(killer);
					
					killer.getPlayer().sendMessage(ChatColor.GREEN + MHMain.messages.getString("MonsterSlayerReward"));
				}
				
			}
		}
		
		if(MHMinion.isMHMinion(e.getEntity())) {
			MHMinion minion = MHMinion.getMHMinion(e.getEntity());
			
			// Lets a card with a registered entry run its own death logic.
			if(MHCardEntry.isEntry(minion.getCard().getName())) {
				MHCardEntry entry = MHCardEntry.getEntry(minion.getCard().getName());
				entry.minionDeath(minion);
			}
		}
		
		
		// Runs last, so every earlier step can still look the minion up before it is removed from
		// its summoner.
		if(MHMinion.isMHMinion(e.getEntity())) {
			MHMinion minion = MHMinion.getMHMinion(e.getEntity());
			minion.getSummoner().removeMinion(minion, 1);
		}
	}
	
	// Kill counts per player for Monster Slayer. Entries are removed only when they reach 15.
	private HashMap<UUID, Integer> monsterSlayers = new HashMap<UUID, Integer>();
	
	@EventHandler
	public void onDrop(PlayerDropItemEvent e)
	{
		// Cancels dropping the item whose name matches "Your Hand (Right Click to Open)".
		if(TUItems.hasName(e.getItemDrop().getItemStack(), "Your Hand (Right Click to Open)", false, false))
		{
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onSwap(PlayerSwapHandItemsEvent e)
	{
		// Cancels the off-hand swap key when the item moving to the off hand matches "Your Hand".
		if(TUItems.hasName(e.getOffHandItem(), "Your Hand", false, false))
		{
			e.setCancelled(true);
		}
	}
	
	
	@EventHandler
	public void onClick3(InventoryClickEvent e)
	{
		if(TUItems.hasName(e.getCurrentItem(), "Your Hand", false, false))
		{
			// Only the off-hand swap click is cancelled on the hand item; other clicks on it go
			// through.
			if(e.getClick().equals(ClickType.SWAP_OFFHAND))
			{
				e.setCancelled(true);
			}
		}
	}
	// Shows the player one action-bar line built from heat, wave (round), round timer and mana, in
	// that order. Nothing is sent if the player has no MHPlayer record.
	public void updateMHDisplay(Player player) {
		MHPlayer mhp = MHCollectionHandler.getMHPlayer(player);
		if(mhp != null) {
			int wave = mhp.getGame().getRound();
			int heat = mhp.getHeat();
			int timeLeft = mhp.getGame().getRoundTimer();
			int mana = mhp.getMana();
			
			String lbracket = ChatColor.BOLD + "" + ChatColor.GOLD + "---{ ";
			String rbracket = ChatColor.BOLD + "" + ChatColor.GOLD + " }---";
			
			String heatS = ChatColor.BOLD + "" + ChatColor.RED + "\u2604 " + heat;
			String waveS = ChatColor.BOLD + "" + ChatColor.YELLOW + "  \u2622 " + wave;
			String timeS = ChatColor.BOLD + "" + ChatColor.WHITE + "  \u231B " + timeLeft;
			String manaS = ChatColor.BOLD + "" + ChatColor.AQUA + " \u263C " + mana;
			
			
			String disp = lbracket + heatS + waveS + timeS + manaS + rbracket;
			
			TUMaths.sendActionBarMessage(player, disp);
		}
	}
	
public static void updateMHDisplaySpectator(Player p, Player spectator, MHGame mhgame) {
		
		// If the watched player has no MHPlayer record, the first game player who has one supplies
		// the heat, wave, timer and mana figures. Health and hunger still come from p.
		MHPlayer mhp = MHCollectionHandler.getMHPlayer(p);
		
		if(mhp == null) {
			for(Player ppe : mhgame.getPlayers()) {
				if(ppe != null) {
					MHPlayer m = MHCollectionHandler.getMHPlayer(ppe);
					
					if(m != null) {
						mhp = m;
						break;
					}
				}
			}
		}
		
		if(mhp != null && mhp.getGame() != null) {
			int wave = mhp.getGame().getRound();
			int heat = mhp.getHeat();
			int timeLeft = mhp.getGame().getRoundTimer();
			int mana = mhp.getMana();
			
			String lbracket = ChatColor.BOLD + "" + ChatColor.GOLD + "---{ ";
			String rbracket = ChatColor.BOLD + "" + ChatColor.GOLD + " }---";
			
			String heatS = ChatColor.BOLD + "" + ChatColor.RED + "\u2604 " + heat;
			String waveS = ChatColor.BOLD + "" + ChatColor.YELLOW + "  \u2622 " + wave;
			String timeS = ChatColor.BOLD + "" + ChatColor.WHITE + "  \u231B " + timeLeft;
			String manaS = ChatColor.BOLD + "" + ChatColor.AQUA + " \u263C " + mana;
			
			
			String disp = lbracket + heatS + waveS + timeS + manaS + rbracket;
			
			TUMaths.sendActionBarMessage(spectator, disp);
			
			
			
			BarColor color = BarColor.GREEN;
			
			// Health of 10 or less turns the bar yellow, and 5 or less turns it red. Food uses the
			// same thresholds.
			if(p.getHealth() <= 10) {
				color = BarColor.YELLOW;
			}
			if(p.getHealth() <= 5) {
				color = BarColor.RED;
			}
			
			BarColor foodC = BarColor.GREEN;
			
			if(p.getFoodLevel() <= 10) {
				foodC = BarColor.YELLOW;
			}
			if(p.getFoodLevel() <= 5) {
				foodC = BarColor.RED;
			}
			
			// New health and hunger bars are created on every call; each is created with the fog
			// flag and then has it removed.
			final BossBar bar = Bukkit.createBossBar(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + p.getName() + "'s Health", color, BarStyle.SEGMENTED_20, BarFlag.CREATE_FOG);
			bar.removeFlag(BarFlag.CREATE_FOG);
 			bar.setVisible(true);
			// Health is a double, so dividing by 20 gives a fraction: 15 health gives 0.75.
			// setProgress only accepts values from 0 to 1, so the result is clamped.
			double health = p.getHealth() / 20;
			
			if(health < 0) health = 0;
			if(health > 1) health = 1;
 			bar.setProgress(health);
			
			
			final BossBar foodbars = Bukkit.createBossBar(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + p.getName() + "'s Hunger", foodC, BarStyle.SEGMENTED_20, BarFlag.CREATE_FOG);
			foodbars.removeFlag(BarFlag.CREATE_FOG);
			foodbars.setVisible(true);
			// Food level is an int, so both sides are cast to double to avoid integer division:
			// food 7 gives 0.35.
			double food = (double)p.getFoodLevel() / (double)20;
			
			if(food < 0) food = 0;
			if(food > 1) food = 1;
			foodbars.setProgress(food);
			
			// After 20 ticks the spectator is taken off both bars. A refresh each second would
			// keep showing fresh ones.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
			{
				public void run() 
				{
					foodbars.removePlayer(spectator);
					bar.removePlayer(spectator);
				}
			}, 1*20);
			
			// The spectator is added after the removal is scheduled. This is fine because the
			// scheduled task runs later on the main thread.
			bar.addPlayer(spectator);
			foodbars.addPlayer(spectator);
		}
	}
	
}
