/*
 * Bukkit listener and static helpers for a team game in which minions fight for two teams. The
 * event handlers reshape play: poison splashed by minions is weakened, siege minions refuse new
 * targets, minions ignore teammates and players not in a game, players in a running game are held
 * inside their team's map areas, win and lose events run configured console commands, and map
 * traders lose invisibility. Game state is read through lookups (MHMinion, MHCollectionHandler,
 * MHMapHandler) and MHMain statics, never kept here. The helpers build written books, a three-slot
 * debug menu and an adjacency face check.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHLoseGameEvent;
import com.midetra.MinionsAndHunger.Events.MHWinGameEvent;
import com.midetra.triggersUtility.TUInterface.TUIComponent;
import com.midetra.triggersUtility.TUInterface.TUInterface;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public class MHGameHandler implements Listener {
	
	/**
	 * Creates a written book item.
	 * A piece containing "|P|" ends the current page; the first piece of each page is its title.
	 * @param author (null if no author)
	 * @param name
	 * @param desc
	 * @param bookStrings
	 * @return the book
	 */
	public static ItemStack createBook(String author, String name, String desc, ArrayList<String> bookStrings)
	{

		// The description becomes the single white lore line, and the bold name is used as both
		// the item name and the book title.
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.WHITE+desc);
		ItemStack stack = TUItems.createItem(Material.WRITTEN_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+name, lore);
		BookMeta meta = (BookMeta) stack.getItemMeta();
		if(author != null)
		{
			meta.setAuthor(ChatColor.AQUA+author);
		}
		boolean isTitle = true;
		String pageString = "";
		// Example: pieces "Intro", "a", "b|P|", "Next" give one page of bold "Intro" then black
		// "a" and "b", after which "Next" starts a new title. Pieces after the last marker are
		// never added as a page.
		for(String piece : bookStrings)
		{
			// A marker piece is always written in black with the marker stripped, even when it is
			// the first piece of a page, and it closes the page.
			if(piece.contains("|P|"))
			{
				pageString += ChatColor.BLACK + piece.replace("|P|", "") + "\n";
				meta.addPage(pageString);
				isTitle = true;
				pageString = "";
			}
			else if(!isTitle)
			{
				pageString += ChatColor.BLACK + piece + "\n";
			}
			else
			{
				pageString += ChatColor.DARK_AQUA+""+ChatColor.BOLD + piece + "\n";
				isTitle = false;
			}
		}
		meta.setTitle(ChatColor.DARK_AQUA+""+ChatColor.BOLD+name);
		stack.setItemMeta(meta);
		
		return stack;
	}
	
	@EventHandler
	public void onSplash(PotionSplashEvent event)
	{
		// Only splashes thrown by minions are changed. The LivingEntity check makes the Entity
		// cast valid.
		if(event.getEntity().getShooter() != null && event.getEntity().getShooter() instanceof LivingEntity && MHMinion.isMHMinion(((Entity)event.getEntity().getShooter())))
		{
			ItemStack item = event.getPotion().getItem();
			PotionMeta meta = (PotionMeta)item.getItemMeta();
			PotionData data = meta.getBasePotionData();
			// Only a base POISON potion is scaled; other types and extended effects keep their
			// normal intensity.
			if(data.getType().equals(PotionType.POISON))
			{
				for(LivingEntity lent : event.getAffectedEntities())
				{
					double intensityLeft = event.getIntensity(lent);
					// Each affected entity gets its own random factor, so an intensity of 1.0
					// drops to about 0.12 to 0.18.
					intensityLeft = intensityLeft*TUMaths.rollRange(0.12,0.18);
					event.setIntensity(lent, intensityLeft);
				}
				return;
			}
		}
	}
	
	@EventHandler
	public void onStackDamage(PlayerItemDamageEvent event)
	{
		// Any shield damage event costs a flat 50 durability, whatever damage was first proposed.
		if(event.getItem().getType().equals(Material.SHIELD))
		{
			event.setDamage(50);
		}
	}
	
	/**
	 * Siege minions don't take targets, unless the target is being forgotten.
	 * @param event
	 */
	@EventHandler
	public void onTarget(EntityTargetEvent event)
	{
		// A unit counts as siege if its card name is listed by MHCardIndex.isSiege or if its own
		// flag is set.
		if(MHMinion.isMHMinion(event.getEntity()))
		{
			MHMinion attacker = MHMinion.getMHMinion(event.getEntity());
			if(attacker != null)
			{
				if(MHCardIndex.isSiege(attacker.getCard().getName().toString()) || attacker.isSiege())
				{
					// FORGOT_TARGET is let through so a target can still be dropped; every other
					// reason is cancelled.
					if(!event.getReason().equals(EntityTargetEvent.TargetReason.FORGOT_TARGET))
					{
						event.setCancelled(true);
						if(event.getEntity() instanceof Monster)
						{
							Monster monster = (Monster) event.getEntity();
							// Cancelling alone may leave an earlier target in place, so the
							// monster's target is cleared as well.
							monster.setTarget(null);
						}
					}
				}
			}

		}
	}
	
	
	
	@EventHandler
	public void onTarget(EntityTargetLivingEntityEvent event)
	{
		if(MHMinion.isMHMinion(event.getEntity()))
		{
			// A null target means the target is being cleared, which is always allowed.
			if(event.getTarget() != null)
			{
				MHMinion attacker = MHMinion.getMHMinion(event.getEntity());
				// Minions on the same team never attack each other.
				if(MHMinion.isMHMinion(event.getTarget()))
				{	
					MHMinion target = MHMinion.getMHMinion(event.getTarget());
					if(attacker.getTeam().equals(target.getTeam()))
					{
						event.setCancelled(true);
					}
				}
				
				if(event.getTarget().getType().equals(EntityType.PLAYER))
				{
					// Players not registered as MHPlayer are still targeted normally.
					MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer((Player)event.getTarget());
					if(mhPlayer != null)
					{
						// Registered players outside a game are never targeted; players in a game
						// are safe only from their own team's minions.
						if(mhPlayer.inGame())
						{
							if(attacker.getTeam().equals(mhPlayer.getTeam()))
							{
								event.setCancelled(true);
							}
						}
						else
						{
							event.setCancelled(true);
						}

					}
				}
				

			}
		}
	}
	
	
	@EventHandler
	public void onMove(PlayerMoveEvent event)
	{
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
		if(mhPlayer != null)
		{
			if(mhPlayer.getGame() != null)
			{
				// Checks run only when the phase string is exactly "In Progress", so lobby or
				// ended games have no boundary.
				if(mhPlayer.getGame().getPhase().equals("In Progress"))
				{
					// Only moves that leave the team's build map are checked; moves already
					// outside it are ignored.
					if(mhPlayer.getTeam().getTeamsBuildMap().inMapArea(event.getFrom()) && !mhPlayer.getTeam().getTeamsBuildMap().inMapArea(event.getTo()))
					{
						boolean inEnemyMap = false;
						// Leaving the build map is allowed only if the player started in and stays
						// in the team's minion map.
						if(mhPlayer.getTeam().getTeamsMinionMap().inMapArea(event.getFrom()))
						{
							//We Came from the minions map
							if(!mhPlayer.getTeam().getTeamsMinionMap().inMapArea(event.getTo()))
							{
								// The player is sent back to the centre of their current block,
								// using offset 0.0, and told why.
								event.setTo(TUMaths.centerLocation(event.getPlayer().getLocation(), 0.0));
								event.getPlayer().sendMessage(ChatColor.YELLOW+MHMain.messages.getString("MapBoundryReached"));
								return;
							}
							else
							{
								inEnemyMap = true;
							}
						}
						if(!inEnemyMap)
						{
							event.setTo(TUMaths.centerLocation(event.getPlayer().getLocation(), 0.0));
							event.getPlayer().sendMessage(ChatColor.YELLOW+MHMain.messages.getString("MapBoundryReached"));
						}

					}
				}
			}
		}

	}
	
	/**
	 * Returns the horizontal face that leads from to onto from, so a from just north of to gives
	 * NORTH. Returns null when the blocks are not side by side on the same level, such as diagonal
	 * or stacked blocks.
	 */
	public static BlockFace getBackwardsFace(Block to, Block from)
	{
		if(to.getRelative(BlockFace.NORTH).equals(from))
		{
			return BlockFace.NORTH;
		}
		if(to.getRelative(BlockFace.SOUTH).equals(from))
		{
			return BlockFace.SOUTH;
		}
		if(to.getRelative(BlockFace.EAST).equals(from))
		{
			return BlockFace.EAST;
		}
		if(to.getRelative(BlockFace.WEST).equals(from))
		{
			return BlockFace.WEST;
		}
		return null;
	}
	
	private static EntityType randomEntityType()
	{
		// Each roll from 0 to 9 maps to one mob type; SKELETON is returned for any other value.
		// Roll 7 takes the pigmen type from MHMain.hook.
		int rolled = TUMaths.rollRange(0, 9);
		if(rolled == 0)
		{
			return EntityType.ZOMBIE;
		}
		if(rolled == 1)
		{
			return EntityType.SPIDER;
		}
		if(rolled == 2)
		{
			return EntityType.CAVE_SPIDER;
		}
		if(rolled == 3)
		{
			return EntityType.ZOMBIE_VILLAGER;
		}
		if(rolled == 4)
		{
			return EntityType.HUSK;
		}
		if(rolled == 5)
		{
			return EntityType.WITCH;
		}
		if(rolled == 6)
		{
			return EntityType.WITHER_SKELETON;
		}
		if(rolled == 7)
		{
			return MHMain.hook.pigmenType();
		}
		if(rolled == 8)
		{
			return EntityType.STRAY;
		}
		if(rolled == 9)
		{
			return EntityType.BLAZE;
		}
		return EntityType.SKELETON;
		
	}
	
	
	
	

	public static void openGameDebug(Player player)
	{
		TUInterface face = new TUInterface(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Debug Menu",3);
		ArrayList<String> teamLore = new ArrayList<String>();
		ArrayList<String> oreLore = new ArrayList<String>();
		ArrayList<String> passiveLore = new ArrayList<String>();
		// When the player is outside any map, or the map has no game, all three lore lists stay
		// empty and the menu still opens.
		MHMap map = MHMapHandler.getMap(player.getLocation());
		if(map != null)
		{
			if(map.getGame() != null)
			{
				MHTeam redTeam = map.getGame().getTeam("Red");
				MHTeam blueTeam = map.getGame().getTeam("Blue");
				teamLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"RED TEAM");

				// Boss players are left out of both team lists.
				for(MHPlayer teamPlayer : redTeam.getTeam())
				{
					if(!teamPlayer.isBoss())
					{
						teamLore.add(ChatColor.WHITE+teamPlayer.getPlayer().getName());
					}

				}
				teamLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"BLUE TEAM");
				for(MHPlayer teamPlayer : blueTeam.getTeam())
				{
					if(!teamPlayer.isBoss())
					{
						teamLore.add(ChatColor.WHITE+teamPlayer.getPlayer().getName());
					}
				}
				// Ore counts for a team are shown only when that team has a build map; each
				// section ends with a blank bold line as a spacer.
				if(redTeam.getTeamsBuildMap() != null)
				{
					oreLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"RED TEAM");
					oreLore.add(ChatColor.WHITE+"Coal Nodes Spawned: "+ChatColor.BOLD+redTeam.getTeamsBuildMap().getNodesSpawned(Material.COAL_ORE));
					oreLore.add(ChatColor.WHITE+"Iron Nodes Spawned: "+ChatColor.BOLD+redTeam.getTeamsBuildMap().getNodesSpawned(Material.IRON_ORE));
					oreLore.add(ChatColor.WHITE+"Diamond Nodes Spawned: "+ChatColor.BOLD+redTeam.getTeamsBuildMap().getNodesSpawned(Material.DIAMOND_ORE));
					oreLore.add(ChatColor.WHITE+"Total Coal Available: "+ChatColor.BOLD+redTeam.getTeamsBuildMap().getNodeAvailable(Material.COAL_ORE));
					oreLore.add(ChatColor.WHITE+"Total Iron Available: "+ChatColor.BOLD+redTeam.getTeamsBuildMap().getNodeAvailable(Material.IRON_ORE));
					oreLore.add(ChatColor.WHITE+"Total Diamond Available: "+ChatColor.BOLD+redTeam.getTeamsBuildMap().getNodeAvailable(Material.DIAMOND_ORE));
					oreLore.add(ChatColor.WHITE+"Total Cobblestone Available: "+ChatColor.BOLD+redTeam.getTeamsBuildMap().getNodeAvailable(Material.COBBLESTONE));
					oreLore.add(ChatColor.WHITE+""+ChatColor.BOLD);
				}
				if(blueTeam.getTeamsBuildMap() != null)
				{
					oreLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"BLUE TEAM");
					oreLore.add(ChatColor.WHITE+"Coal Nodes Spawned: "+ChatColor.BOLD+blueTeam.getTeamsBuildMap().getNodesSpawned(Material.COAL_ORE));
					oreLore.add(ChatColor.WHITE+"Iron Nodes Spawned: "+ChatColor.BOLD+blueTeam.getTeamsBuildMap().getNodesSpawned(Material.IRON_ORE));
					oreLore.add(ChatColor.WHITE+"Diamond Nodes Spawned: "+ChatColor.BOLD+blueTeam.getTeamsBuildMap().getNodesSpawned(Material.DIAMOND_ORE));
					oreLore.add(ChatColor.WHITE+"Total Coal Available: "+ChatColor.BOLD+blueTeam.getTeamsBuildMap().getNodeAvailable(Material.COAL_ORE));
					oreLore.add(ChatColor.WHITE+"Total Iron Available: "+ChatColor.BOLD+blueTeam.getTeamsBuildMap().getNodeAvailable(Material.IRON_ORE));
					oreLore.add(ChatColor.WHITE+"Total Diamond Available: "+ChatColor.BOLD+blueTeam.getTeamsBuildMap().getNodeAvailable(Material.DIAMOND_ORE));
					oreLore.add(ChatColor.WHITE+"Total Cobblestone Available: "+ChatColor.BOLD+blueTeam.getTeamsBuildMap().getNodeAvailable(Material.COBBLESTONE));
					oreLore.add(ChatColor.WHITE+""+ChatColor.BOLD);
					// The passive section for both teams is filled only inside the blue team's
					// build-map check.
					passiveLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"RED TEAM");
					passiveLore.add(ChatColor.WHITE+"Passives: "+ChatColor.BOLD+redTeam.getTeamsBuildMap().getPassiveMobs());
					passiveLore.add(ChatColor.WHITE+""+ChatColor.BOLD);
					passiveLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"BLUE TEAM");
					passiveLore.add(ChatColor.WHITE+"Passives: "+ChatColor.BOLD+blueTeam.getTeamsBuildMap().getPassiveMobs());
				}
				oreLore.add(ChatColor.WHITE+""+ChatColor.BOLD);

				
				
				
			}
			
		}
		
		
		// The three items take slots 0, 1 and 2 of the three-row interface.
		ItemStack teamStack = TUItems.createItem(Material.WITHER_SKELETON_SKULL,ChatColor.DARK_AQUA+""+ChatColor.WHITE+"Team Info",teamLore);
		face.addComponent(new TUIComponent(0,teamStack));
		ItemStack oreStack = TUItems.createItem(Material.COAL_ORE,ChatColor.DARK_AQUA+""+ChatColor.WHITE+"Ore Info",oreLore);
		face.addComponent(new TUIComponent(1,oreStack));
		ItemStack passiveStack = TUItems.createItem(Material.PORKCHOP,ChatColor.DARK_AQUA+""+ChatColor.WHITE+"Passives Info",passiveLore);
		face.addComponent(new TUIComponent(2,passiveStack));
		face.openInterface(player);
	}
	
	@EventHandler
	public void onWin(MHWinGameEvent event)
	{
		// When MHMain.isFree is set, no win commands are run.
		if(!MHMain.isFree)
		{
			// Each configured line has %PLAYER% replaced with the winner's name and runs from the
			// console. Boss players never trigger commands, and the check is repeated for every
			// line.
			for(String string : MHMain.getPlugin().getConfig().getStringList("Win Commands"))
			{
				if(!event.getPlayer().isBoss())
				{
					Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), string.replace("%PLAYER%",event.getPlayer().getPlayer().getName()));

				}
			}
			
		}
	}
	
	@EventHandler
	public void onWin(MHLoseGameEvent event)
	{
		// Mirrors the win handler, with the "Lose Commands" list and the same free-mode and boss
		// rules.
		if(!MHMain.isFree)
		{
			for(String string : MHMain.getPlugin().getConfig().getStringList("Lose Commands"))
			{
				if(!event.getPlayer().isBoss())
				{
					Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), string.replace("%PLAYER%",event.getPlayer().getPlayer().getName()));
				}

			}
			
		}
	}
	
	
	
	@EventHandler
	public void onDrink(EntityPotionEffectEvent event)
	{
		// Only entities standing in a map are considered.
		MHMap map = MHMapHandler.getMap(event.getEntity().getLocation());
		if(map != null)
		{
			if(event.getEntityType().equals(EntityType.WANDERING_TRADER))
			{
				// Only wandering traders that the map spawned and tracks in its mob list are
				// affected; other traders keep normal effect rules.
				if(map.getMapMobs().contains(event.getEntity()))
				{
					// Override lets the incoming effect replace any matching effect the trader
					// already has.
					event.setOverride(true);
					// Map traders must stay visible: strip invisibility a second later
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
					{
						// The delay of 20 ticks gives the trader time to apply its own
						// invisibility effect before it is removed.
						@Override
						public void run() {	
							LivingEntity lent = (LivingEntity)event.getEntity();
							lent.removePotionEffect(PotionEffectType.INVISIBILITY);								

						}

					}, 20L);
				}
			}
		}

	}
	



}
