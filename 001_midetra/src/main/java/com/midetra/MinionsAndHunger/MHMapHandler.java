/*
 * Keeps the plugin's arena maps: it loads them from a YAML file into a static list, answers map
 * lookups and free-map searches for games, and runs two chest menus (a scrolling map viewer and a
 * per-map editor) through which players create, link, set up and delete maps. Menu clicks and the
 * chat messages that follow them share per-player state: a scroll offset, a set of players who are
 * about to type a new map name, and a map that is waiting for a link name. Chat is moved back onto
 * the main thread before any of that state is read or changed. The other event handlers guard the
 * world inside each map's area: they cancel spawns, growth, fire and portals, and they record
 * changed blocks, dropped items and piston-moved blocks with the map so it can be reset. mhMaps
 * starts empty, so initalizeMaps must run before any lookup can find a map.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.ServerTimeUpdate;
import com.midetra.triggersUtility.TUFiles;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.EntityBlockFormEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityTransformEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MHMapHandler implements Listener
{
	/**
	 * Resolved when the class loads, so a plugin named "MinionsAndHunger" must already be
	 * registered with the plugin manager at that point. The file sits in a "server data" subfolder
	 * of that plugin's data folder.
	 */
	public static File mapsFile = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder() + File.separator + "server data", "maps.yml");
	
	/**
	 * Parsed once when the class loads. Every later edit goes to this in-memory configuration and
	 * reaches disk only when TUFiles.ezSave is called.
	 */
	public static FileConfiguration mapsData = YamlConfiguration.loadConfiguration(mapsFile);
	
	/**
	 * Live list of maps shared by all menus and event handlers. Its order is load or creation
	 * order, which sets both the order of the viewer row and which map wins in first-match
	 * lookups.
	 */
	public static ArrayList<MHMap> mhMaps = new ArrayList<MHMap>();
	
	/**
	 * Creates an empty "Maps" list if the key is absent and saves it. It then builds one MHMap per
	 * listed name, sets each map's link and chunks in a second pass, and finally re-applies the
	 * ranked flag from the plugin config's "Ranked Maps" list. Links are set only after every
	 * listed map has been added to mhMaps.
	 */
	public static void initalizeMaps()
	{
		//Ensure maps.yml is set up:
		if(!mapsData.isSet("Maps"))
		{
			mapsData.set("Maps", new ArrayList<String>());
			
			TUFiles.ezSave(mapsData, mapsFile);
		}
		//Load all maps:
		for(String map : mapsData.getStringList("Maps"))
		{
			// The free edition stops loading once four maps exist. For example, with six names
			// listed, the check succeeds when the size reaches 4, so names five and six stay in
			// the file but get no MHMap.
			if(MHMain.isFree && mhMaps.size() >= 4)
			{
				MHMain.mhMessage(ChatColor.YELLOW + "Free version map limits reached.");
				break;
			}
			
			mhMaps.add(new MHMap(map));
		}
		
		// Like every loop over mhMaps in this class, it walks a copy, so the loop is not disturbed
		// if the list changes while it runs.
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			//Ensure maps are linked:
			map.setLinkedMap(map.getLinkedMapName());
			
			//Map Chunks:
			map.updateChunks();
		}
		
		//Ensure that ranked maps are still set as ranked:
		for(String mapString : MHMain.getPlugin().getConfig().getStringList("Ranked Maps"))
		{
			// A name with no loaded map, such as one past the free limit, gives null and is
			// skipped.
			MHMap map = getMHMap(mapString);
			
			if(map != null)
			{
				map.setRanked(true);
			}
		}
	}
	
	/**
	 * Returns the first map in list order that is not resetting, has no game, and has a loaded
	 * linked map, where both the map and its partner report isRFU. For team games both must be
	 * team maps, and for ranked games both must be ranked. Otherwise only the map itself must be
	 * unranked; its partner's flags are not checked. teamGame is tested before ranked, so the call
	 * (true, true) only checks the team flags. Returns null when nothing matches.
	 */
	public static MHMap getFreeMapSet(boolean ranked, boolean teamGame)
	{
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			if(!map.isResetting())
			{
				if(map.getGame() == null)
				{
					// "None" is the marker for an unlinked map. The null check also covers a
					// partner name that no longer resolves to a loaded map.
					if(!map.getLinkedMapName().equals("None") && map.getLinkedMap() != null)
					{
						if(map.isRFU() && map.getLinkedMap().isRFU())
						{
							if(teamGame)
							{
								if(map.isTeamMap() && map.getLinkedMap().isTeamMap())
								{
									return map;
								}
							}
							else if(ranked)
							{
								if(map.isRanked() && map.getLinkedMap().isRanked())
								{
									return map;
								}
							}
							else if(!map.isRanked())
							{
								return map;
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Builds a 27-slot viewer. The top and bottom rows are trim panes, slot 4 is the create
	 * button, and updateMapRow fills the middle row (slots 9 to 17). A player's scroll offset
	 * starts at 0 the first time and is kept between openings.
	 */
	public static void openMapHub(Player player)
	{
		if(!viewerShift.containsKey(player.getUniqueId()))
		{
			viewerShift.put(player.getUniqueId(), 0);
		}
		
		Inventory inv = Bukkit.createInventory(null, 27, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Map Viewer");
		
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		
		for(int i = 0; i < 9; i++)
		{
			inv.setItem(i, pane);
		}
		for(int i = 18; i < 27; i++)
		{
			inv.setItem(i, pane);
		}
		
		ItemStack createMap = TUItems.createItem(Material.MAP, ChatColor.GOLD + "" + ChatColor.BOLD + "Create Map", TUItems.basicLore(ChatColor.DARK_AQUA + "Click: " + ChatColor.WHITE + "Create a blank map."));
		
		inv.setItem(4, createMap);
		
		updateMapRow(inv, player);
		
		player.openInventory(inv);
	}
	
	/**
	 * Draws the scrolling row. Slot 9 scrolls left, slots 10 to 16 show up to seven maps starting
	 * at the player's offset, and slot 17 scrolls right. Each map's lore lists the setup problems
	 * found by checking its link, spawn, corners, rifts and volumes. viewerShift must already hold
	 * an entry for the player.
	 */
	private static void updateMapRow(Inventory inv, Player player)
	{
		ItemStack scrollLeft = TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Left"), TUItems.basicLore(ChatColor.DARK_AQUA + "Click: " + ChatColor.WHITE + MHMain.uiText.getString("Scroll Left") + "."));
		
		// The stack size shows the offset plus one, so the arrow shows 1 at the start of the list.
		scrollLeft.setAmount(viewerShift.get(player.getUniqueId())+1);
		
		inv.setItem(9, scrollLeft);
		
		// i counts display positions. A position is drawn only if that many maps exist, so with
		// three maps slots 13 to 16 are left untouched.
		for(int i = 0; i < 7; i++)
		{
			if(mhMaps.size() > i)
			{
				int mapSlot = i + viewerShift.get(player.getUniqueId());
				
				// Keeps the index in range. The scroll handler already clamps the offset to at
				// most mhMaps.size()-7, which normally keeps i plus the offset below the size.
				if(mapSlot > mhMaps.size()-1)
				{
					mapSlot = mhMaps.size()-1;
				}
				
				MHMap map = mhMaps.get(mapSlot);
				
				if(map != null)
				{
					// These flags guard the later checks that read corner coordinates, so those
					// checks never run on a null or unset corner.
					boolean mapBounds = true;
					boolean buildBounds = true;
					
					ItemStack mapStack = TUItems.createItem(Material.FILLED_MAP, ChatColor.DARK_AQUA + "" + ChatColor.WHITE + "" + ChatColor.BOLD + map.getName(), TUItems.basicLore(ChatColor.DARK_AQUA + "Click: " + ChatColor.WHITE + "Edit map."));
					
					if(map.getLinkedMapName().equals("None") && !map.isBossMap())
					{
						TUItems.addLore(mapStack, ChatColor.RED + "- Needs to be linked to another map!");
					}
					
					if(map.getLinkedMap() != null)
					{
						if(map.getLinkedMap().isRanked() != map.isRanked())
						{
							TUItems.addLore(mapStack, ChatColor.RED + "- Linked map is not same game type!");
						}
					}
					
					if(map.getSpawn() != null)
					{
						// A block position of 0,0,0 counts as unset. This matches the
						// "world/0/0/0/0.0" placeholder that registerNewMap writes.
						if(map.getSpawn().getBlockX() == 0 && map.getSpawn().getBlockY() == 0 && map.getSpawn().getBlockZ() == 0)
						{
							TUItems.addLore(mapStack, ChatColor.RED + "- Map has no spawn point.");
						}
					}
					else
					{
						TUItems.addLore(mapStack, ChatColor.RED + "- Map has no spawn point.");
					}
					
					if(map.getBuildCorner1() != null && map.getBuildCorner2() != null)
					{
						if((map.getBuildCorner1().getBlockX() == 0 && map.getBuildCorner1().getBlockY() == 0 && map.getBuildCorner1().getBlockZ() == 0)
								|| (map.getBuildCorner2().getBlockX() == 0 && map.getBuildCorner2().getBlockY() == 0 && map.getBuildCorner2().getBlockZ() == 0))
						{
							TUItems.addLore(mapStack, ChatColor.RED + "- Map build area not complete.");
							buildBounds = false;
						}
					}
					else
					{
						TUItems.addLore(mapStack, ChatColor.RED + "- Map build area not complete.");
						buildBounds = false;
					}
					if(map.getMapCorner1() != null && map.getMapCorner2() != null)
					{
						if((map.getMapCorner1().getBlockX() == 0 && map.getMapCorner1().getBlockY() == 0 && map.getMapCorner1().getBlockZ() == 0)
								|| (map.getMapCorner2().getBlockX() == 0 && map.getMapCorner2().getBlockY() == 0 && map.getMapCorner2().getBlockZ() == 0))
						{
							TUItems.addLore(mapStack, ChatColor.RED + "- Map boundries area not complete.");
							mapBounds = false;
						}
					}
					else
					{
						TUItems.addLore(mapStack, ChatColor.RED + "- Map boundries area not complete.");
						mapBounds = false;
					}
					
					if(map.getRifts().size() == 0)
					{
						TUItems.addLore(mapStack, ChatColor.RED + "- Map has no rifts!");
					}
					// One to three rifts gives a yellow warning, while zero gives the red error
					// above.
					if(map.getRifts().size() > 0 && map.getRifts().size() <= 3)
					{
						TUItems.addLore(mapStack, ChatColor.YELLOW + "- Map has limited rifts, 4-6 is reccomended.");
					}
					
					if(mapBounds)
					{
						// Each rift that lies below both map-corner Y values, or above both, adds
						// its own warning line, so two low rifts add two lines.
						for(Location rift : map.getRifts())
						{
							if(rift.getY() < map.getMapCorner1().getY() && rift.getY() < map.getMapCorner2().getY())
							{
								TUItems.addLore(mapStack, ChatColor.YELLOW + "- Rifts are below the map boundries.");
							}
							if(rift.getY() > map.getMapCorner1().getY() && rift.getY() > map.getMapCorner2().getY())
							{
								TUItems.addLore(mapStack, ChatColor.YELLOW + "- Rifts are above the map boundries.");
							}
						}
						if(buildBounds)
						{
							if(!map.inMapArea(map.getBuildCorner1()) || !map.inMapArea(map.getBuildCorner2()))
							{
								TUItems.addLore(mapStack, ChatColor.YELLOW + "- Build area is outside of the map area.");
							}
							// Volume is the product of the absolute corner differences in X, Z and
							// Y. For example, corners (0,60,0) and (10,65,10) give 10*10*5 = 500,
							// which is still flagged because the test is <= 500.
							int buildArea = (int) (Math.abs(map.getBuildCorner1().getX() - map.getBuildCorner2().getX()) * Math.abs(map.getBuildCorner1().getZ() - map.getBuildCorner2().getZ()) * Math.abs(map.getBuildCorner1().getY() - map.getBuildCorner2().getY()));
							
							if(buildArea <= 500)
							{
								TUItems.addLore(mapStack, ChatColor.YELLOW + "- Build area is smaller then reccomended.");
							}
						}
						// Uses the same formula for the whole map area. For example, 100 by 100 by
						// 10 gives 100000, which is still flagged.
						int mapArea = (int) (Math.abs(map.getMapCorner1().getX() - map.getMapCorner2().getX()) * Math.abs(map.getMapCorner1().getZ() - map.getMapCorner2().getZ()) * Math.abs(map.getMapCorner1().getY() - map.getMapCorner2().getY()));
						if(mapArea <= 100000)
						{
							TUItems.addLore(mapStack, ChatColor.YELLOW + "- Map area is smaller then reccomended.");
						}
					}
					inv.setItem(i+10, mapStack);
				}
			}
			// The arrow is placed whether or not any maps exist.
			inv.setItem(17, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Right"), TUItems.basicLore(ChatColor.DARK_AQUA + "Click: " + ChatColor.WHITE + MHMain.uiText.getString("Scroll Right") + ".")));
			
			// The stack size hints at how many maps lie past the window. For example, 10 maps at
			// offset 0 give 10-0-6 = 4; a result of zero or less is shown as 1.
			int amount = mhMaps.size()-viewerShift.get(player.getUniqueId())-6;
			
			if(amount <= 0)
			{
				amount = 1;
			}
			
			inv.getItem(17).setAmount(amount);
		}
	}
	
	/**
	 * Per-player index of the first map shown in the viewer row. openMapHub sets it to 0, and
	 * updateMapRow and the scroll handlers read it with no null check, so they depend on
	 * openMapHub having run for that player first. Entries are never removed.
	 */
	private static HashMap<UUID, Integer> viewerShift = new HashMap<UUID, Integer>();
	
	/**
	 * Handles both menus, telling them apart by a title substring, and cancels every click in them
	 * so no item can be taken out. Buttons are matched by display name in a chain of separate ifs,
	 * so only the branch whose name matches acts.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent event)
	{
		if(event.getView().getTitle().contains("Map Viewer"))
		{
			event.setCancelled(true);
			
			Player player = (Player) event.getWhoClicked();
			
			if(TUItems.hasName(event.getCurrentItem(), "Create Map", false, false))
			{
				boolean isAllowed = true;
				
				// The free edition refuses a fifth map. The count is taken from the loaded maps,
				// not from the file.
				if(mhMaps.size() >= 4)
				{
					if(MHMain.isFree)
					{
						isAllowed = false;
					}
				}
				
				if(isAllowed)
				{
					// A player already waiting to type a name is reminded instead of being added
					// twice. The map itself is created in onChat.
					if(!creatingMap.contains(event.getWhoClicked().getUniqueId()))
					{
						player.closeInventory();
						creatingMap.add(event.getWhoClicked().getUniqueId());
						mapCreatorMessage("Send a message in chat with the name of the map you'd like to create. (This message will not show in chat)", player);
					}
					else
					{
						player.closeInventory();
						mapCreatorMessage("You are already creating a map, enter the name of the map in chat!", player);
					}
				}
				else
				{
					player.closeInventory();
					mapCreatorMessage("You may only have 4 maps in the free version!", player);
				}
			}
			if(TUItems.hasName(event.getCurrentItem(), MHMain.uiText.getString("Scroll Left"), false, false))
			{
				// The offset drops by one and never goes below 0.
				int newShift = viewerShift.get(event.getWhoClicked().getUniqueId())-1;
				
				if(newShift < 0)
				{
					newShift = 0;
				}
				
				viewerShift.put(event.getWhoClicked().getUniqueId(), newShift);
				
				// Redraws the open inventory in place instead of opening a new one.
				updateMapRow(event.getInventory(), player);
				
				player.playSound(player.getLocation(), Sound.BLOCK_PISTON_CONTRACT, 1f, 1f);
			}
			if(TUItems.hasName(event.getCurrentItem(), MHMain.uiText.getString("Scroll Right"), false, false))
			{
				int newShift = viewerShift.get(event.getWhoClicked().getUniqueId())+1;
				
				// Clamps to the last offset that still fills seven slots. For example, 10 maps
				// allow at most 3. With fewer than 7 maps the bound is negative, and the next
				// check brings it up to 0.
				if(newShift > mhMaps.size()-7)
				{
					newShift = mhMaps.size()-7;
				}
				
				if(newShift < 0)
				{
					newShift = 0;
				}
				
				viewerShift.put(event.getWhoClicked().getUniqueId(), newShift);
				
				updateMapRow(event.getInventory(), player);
				
				player.playSound(player.getLocation(), Sound.BLOCK_PISTON_EXTEND, 1f, 1f);
			}
			
			// Raw slots 10 to 16 hold the map items. The map is found by the clicked item's
			// display name with its color codes removed.
			if(event.getRawSlot() > 9 && event.getRawSlot() < 17)
			{
				if(event.getCurrentItem() != null && !event.getCurrentItem().getType().equals(Material.AIR))
				{
					openMapEditor(player, getMHMap(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName())));
				}
			}
		}
		
		if(event.getView().getTitle().contains("Map Editor"))
		{
			event.setCancelled(true);
			
			Player player = (Player) event.getWhoClicked();
			
			// The editor keeps no per-player record of which map it shows. The map is recovered
			// from the display name of the item in slot 4, which refreshDataRow sets to the map's
			// name.
			MHMap map = getMHMap(ChatColor.stripColor(event.getInventory().getItem(4).getItemMeta().getDisplayName()));
			
			if(TUItems.hasName(event.getCurrentItem(), "Map Rifts", false, false))
			{
				// The "LEFT" substring matches both left and shift-left clicks. Either one adds a
				// rift at the block under the player's feet; addRift reports false when the new
				// spot is refused.
				if(event.getClick().toString().contains("LEFT"))
				{
					boolean added = map.addRift(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					
					if(added)
					{
						mapCreatorMessage("Rift location added.", player);
						refreshDataRow(event.getInventory(), map);
					}
					else
					{
						mapCreatorMessage("Rift could not be added, there is another rift nearby already.", player);
					}
				}
				if(event.getClick().equals(ClickType.RIGHT))
				{
					// Scans all rifts for the one nearest the player by squared distance. It is
					// removed only if that squared distance is at most 20, which is about 4.5
					// blocks.
					Location closest = null;
					
					for(Location rift : map.getRifts())
					{
						if(closest == null)
						{
							closest = rift;
						}
						else
						{
							if(closest.distanceSquared(player.getLocation()) > rift.distanceSquared(player.getLocation()))
							{
								closest = rift;
							}
						}
					}
					
					if(closest != null)
					{
						if(closest.distanceSquared(player.getLocation()) <= 20)
						{
							mapCreatorMessage("Rift location removed.", player);
							map.removeRift(closest);
							refreshDataRow(event.getInventory(), map);
						}
						else
						{
							mapCreatorMessage("There was no rift nearby.", player);
						}
					}
					else
					{
						mapCreatorMessage("There was no rift nearby.", player);
					}
				}
				if(event.getClick().equals(ClickType.SHIFT_RIGHT))
				{
					// Collects the rifts within 60 blocks by true distance. It then closes the
					// menu for five seconds and marks each of those rifts with a temporary
					// redstone block.
					ArrayList<Location> revealed = new ArrayList<Location>();
					
					for(Location rift : map.getRifts())
					{
						if(rift.distance(player.getLocation()) <= 60)
						{
							revealed.add(rift);
						}
					}
					if(revealed.size() > 0)
					{
						mapCreatorMessage("Revealed " + revealed.size() + " rifts.", player);
						tempClose(player, map, 5);
						for(Location rift : revealed)
						{
							showTempBlock(rift);
						}
					}
					else
					{
						mapCreatorMessage("There were no rifts nearby.", player);
					}
				}
			}
			if(TUItems.hasName(event.getCurrentItem(), "Build Area Corner 1", false, false))
			{
				// All the corner and spawn buttons follow one pattern. A left click stores the
				// block under the player, shows it briefly and reopens the editor after five
				// seconds. A right click shows the stored spot, and a shift-right click teleports
				// the player to it.
				if(event.getClick().toString().contains("LEFT"))
				{
					map.setBuildingBoundry1(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					showTempBlock(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					mapCreatorMessage("Corner Updated", player);
					tempClose(player, map, 5);
				}
				else if(event.getClick().toString().contains("RIGHT"))
				{
					if(event.isShiftClick())
					{
						player.teleport(map.getBuildCorner1());
					}
					else
					{
						showTempBlock(map.getBuildCorner1());
						mapCreatorMessage("Revealing Location", player);
						tempClose(player, map, 5);
					}
				}
			}
			if(TUItems.hasName(event.getCurrentItem(), "Build Area Corner 2", false, false))
			{
				if(event.getClick().toString().contains("LEFT"))
				{
					map.setBuildingBoundry2(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					showTempBlock(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					mapCreatorMessage("Corner Updated", player);
					tempClose(player, map, 5);
				}
				else if(event.getClick().toString().contains("RIGHT"))
				{
					if(event.isShiftClick())
					{
						player.teleport(map.getBuildCorner2());
					}
					else
					{
						showTempBlock(map.getBuildCorner2());
						mapCreatorMessage("Revealing Location", player);
						tempClose(player, map, 5);
					}
				}
			}
			if(TUItems.hasName(event.getCurrentItem(), "Map Area Corner 1", false, false))
			{
				if(event.getClick().toString().contains("LEFT"))
				{
					map.setMapBoundry1(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					showTempBlock(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					mapCreatorMessage("Corner Updated", player);
					tempClose(player, map, 5);
				}
				else if(event.getClick().toString().contains("RIGHT"))
				{
					if(event.isShiftClick())
					{
						player.teleport(map.getMapCorner1());
					}
					else
					{
						showTempBlock(map.getMapCorner1());
						mapCreatorMessage("Revealing Location", player);
						tempClose(player, map, 5);
					}
				}
			}
			if(TUItems.hasName(event.getCurrentItem(), "Map Area Corner 2", false, false))
			{
				if(event.getClick().toString().contains("LEFT"))
				{
					map.setMapBoundry2(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					showTempBlock(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					mapCreatorMessage("Corner Updated", player);
					tempClose(player, map, 5);
				}
				else if(event.getClick().toString().contains("RIGHT"))
				{
					if(event.isShiftClick())
					{
						player.teleport(map.getMapCorner2());
					}
					else
					{
						showTempBlock(map.getMapCorner2());
						mapCreatorMessage("Revealing Location", player);
						tempClose(player, map, 5);
					}
				}
			}
			
			// A left click flips the ranked flag. A right click cycles the type 1v1, then team,
			// then boss, then back to 1v1, and clears ranked when moving to team or boss. Each
			// branch reopens the editor so the new state is drawn.
			if(TUItems.hasName(event.getCurrentItem(), "Map Type", false, false))
			{
				if(event.getClick().isLeftClick())
				{
					if(map.isRanked())
					{
						map.setRanked(false);
						openMapEditor(player, map);
					}
					else
					{
						map.setRanked(true);
						openMapEditor(player, map);
					}
				}
				if(event.getClick().isRightClick())
				{
					if(map.isTeamMap())
					{
						map.setTeamMap(false);
						map.setBossMap(true);
						map.setRanked(false);
						openMapEditor(player, map);
					}
					else if(map.isBossMap())
					{
						map.setBossMap(false);
						openMapEditor(player, map);
					}
					else
					{
						map.setTeamMap(true);
						map.setRanked(false);
						openMapEditor(player, map);
					}
				}
			}
			
			if(TUItems.hasName(event.getCurrentItem(), "Spawn Point", false, false))
			{
				if(event.getClick().toString().contains("LEFT"))
				{
					map.setSpawn(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					showTempBlock(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					mapCreatorMessage("Spawn Updated", player);
					tempClose(player, map, 5);
				}
				else if(event.getClick().toString().contains("RIGHT"))
				{
					if(event.isShiftClick())
					{
						player.teleport(map.getSpawn());
					}
					else
					{
						showTempBlock(map.getSpawn());
						mapCreatorMessage("Revealing Location", player);
						tempClose(player, map, 5);
					}
				}
			}
			
			// Runs after every editor click so the lore shows any change made above. It also runs
			// for the Delete Map click, before the map is removed.
			refreshDataRow(event.getInventory(), map);
			
			// Removes the name from the saved "Maps" list and drops the map from mhMaps, so later
			// lookups by that name return null.
			if(TUItems.hasName(event.getCurrentItem(), "Delete Map", false, false))
			{
				mapCreatorMessage(map.getName() + " deleted.", player);
				player.closeInventory();
				TUFiles.ezArrayStringListRemove(mapsFile, mapsData, "Maps", map.getName());
				mhMaps.remove(map);
			}
			// Slot 4 holds the map item. A left click starts a link request that onChat completes,
			// and it does nothing if this player already has a request waiting.
			if(event.getSlot() == 4)
			{
				if(event.getClick().toString().contains("LEFT"))
				{
					if(!playersEditingLinked.containsKey(event.getWhoClicked().getUniqueId()))
					{
						playersEditingLinked.put(event.getWhoClicked().getUniqueId(), map);
						mapCreatorMessage("Enter the name of the map to link now in chat.", (Player) event.getWhoClicked());
						event.getWhoClicked().closeInventory();
					}
				}
				if(event.getClick().toString().contains("RIGHT"))
				{
					// Clears the link on both sides. The partner is looked up by name and may no
					// longer exist, hence the null check.
					mapCreatorMessage("Map link reset.", (Player) event.getWhoClicked());
					
					if(!map.getLinkedMapName().equals("None"))
					{
						//The linked map may have been deleted already
						MHMap linkedMap = getMHMap(map.getLinkedMapName());
						if(linkedMap != null)
						{
							linkedMap.setLinkedMap("None");
						}
						map.setLinkedMap("None");
						
						refreshDataRow(event.getInventory(), map);
					}
				}
			}
			
			// Every editor click saves mapsData, so corner, rift and link edits are written to
			// disk right away.
			TUFiles.ezSave(mapsData, mapsFile);
			
			// Return is checked last, after the save, and reopens the viewer.
			if(TUItems.hasName(event.getCurrentItem(), MHMain.uiText.getString("Return"), false, false))
			{
				openMapHub(player);
			}
		}
	}
	
	/**
	 * Closes the menu so the player can see the world, then reopens the editor for the same map on
	 * the main thread. At 20 ticks per second, a delay of 5 seconds is 100 ticks.
	 */
	private void tempClose(Player player, MHMap map, int delaySeconds)
	{
		player.closeInventory();
		
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
		{
			@Override
			public void run()
			{
				MHMapHandler.openMapEditor(player, map);
			}
		}, 20L * delaySeconds);
	}
	
	/**
	 * Maps a player to the map waiting for a link name typed in chat. The entry is removed on that
	 * player's next chat message, whatever the outcome.
	 */
	private HashMap<UUID, MHMap> playersEditingLinked = new HashMap<UUID, MHMap>();
	
	/**
	 * Swaps the block for a redstone block and puts the saved material back 100 ticks (five
	 * seconds) later.
	 */
	private void showTempBlock(Location loc)
	{
		Material previousType = loc.getBlock().getType();
		
		loc.getBlock().setType(Material.REDSTONE_BLOCK);
		
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
		{
			@Override
			public void run()
			{
				loc.getBlock().setType(previousType);
			}
		}, 100L);
	}
	
	/**
	 * Plays a sound, shows a subtitle with a 20-tick fade-in, stay and fade-out, and sends the
	 * chat line.
	 */
	private static void mapCreatorMessage(String message, Player player)
	{
		player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, .5f, .5f);
		player.sendTitle("", ChatColor.YELLOW + "!Map Creator Message!", 20, 20, 20);
		player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "[Map Creator] " + ChatColor.WHITE + message);
	}
	
	/**
	 * Players whose next chat message is taken as a new map name.
	 */
	private ArrayList<UUID> creatingMap = new ArrayList<UUID>();
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event)
	{
		// The shared map data is only handled on the main thread, so the chat thread waits for it.
		if(!Bukkit.isPrimaryThread())
		{
			try
			{
				// Runs this same method on the main thread, where isPrimaryThread is true. The
				// chat thread blocks on get() until that call finishes, so the setCancelled calls
				// below happen before this handler returns.
				Bukkit.getServer().getScheduler().callSyncMethod(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), () -> { onChat(event); return null; }).get();
			}
			catch(InterruptedException e)
			{
				// Restores the chat thread's interrupt flag. In that case the message goes ahead
				// without any map handling.
				Thread.currentThread().interrupt();
			}
			catch(ExecutionException e)
			{
				e.printStackTrace();
			}
			return;
		}
		
		// A player can be in both states at once. The new-name request is handled first, and the
		// link request still runs on the same message.
		if(creatingMap.contains(event.getPlayer().getUniqueId()))
		{
			creatingMap.remove(event.getPlayer().getUniqueId());
			
			// The whole message, as typed, becomes the map name.
			boolean created = registerNewMap(event.getMessage());
			
			event.setCancelled(true);
			
			if(created)
			{
				mapCreatorMessage("Map created, use /mh maps to start editing your new map.", event.getPlayer());
			}
			else
			{
				mapCreatorMessage("There is already a map with that name, process aborted!", event.getPlayer());
			}
		}
		
		if(playersEditingLinked.containsKey(event.getPlayer().getUniqueId()))
		{
			MHMap editingMap = playersEditingLinked.get(event.getPlayer().getUniqueId());
			
			playersEditingLinked.remove(event.getPlayer().getUniqueId());
			
			boolean mapFound = false;
			boolean linked = false;
			
			// Links only to a different map whose name matches exactly and which is not linked
			// yet. The first such map wins.
			for(MHMap map : new ArrayList<MHMap>(mhMaps))
			{
				if(map.getName().equals(event.getMessage()) && map != editingMap)
				{
					mapFound = true;
					
					if(map.getLinkedMapName().equals("None"))
					{
						linked = true;
						//The previous partner of the edited map is released first
						MHMap oldLinked = getMHMap(editingMap.getLinkedMapName());
						// The edited map's old partner is unlinked only if that partner still
						// points back to the edited map.
						if(!editingMap.getLinkedMapName().equals("None") && oldLinked != null && oldLinked.getLinkedMapName().equals(editingMap.getName()))
						{
							oldLinked.setLinkedMap("None");
						}
						map.setLinkedMap(editingMap.getName());
						editingMap.setLinkedMap(map.getName());
						break;
					}
				}
			}
			
			if(linked)
			{
				mapCreatorMessage("Map linked!", event.getPlayer());
			}
			else if(mapFound)
			{
				mapCreatorMessage("Map could not be linked, it is already linked to another map.", event.getPlayer());
			}
			else
			{
				mapCreatorMessage("No map could be found by that name, process aborted.", event.getPlayer());
			}
			
			event.setCancelled(true);
			
			return;
		}
	}
	
	/**
	 * Returns false if the name is already in use. Otherwise it adds the name to the "Maps" list,
	 * writes placeholder locations at 0,0,0 in "world", an empty rift list and no link, and saves.
	 * Only then does it build the MHMap, so the map is created after its defaults are in mapsData.
	 */
	private boolean registerNewMap(String mapName)
	{
		if(getMHMap(mapName) == null)
		{
			TUFiles.ezArrayStringListAdd(mapsFile, mapsData, "Maps", mapName);
			mapsData.set(mapName + ".Map Corner 1", "world/0/0/0/0.0");
			mapsData.set(mapName + ".Map Corner 2", "world/0/0/0/0.0");
			mapsData.set(mapName + ".Map Spawn Point", "world/0/0/0/0.0");
			mapsData.set(mapName + ".Build Corner 1", "world/0/0/0/0.0");
			mapsData.set(mapName + ".Build Corner 2", "world/0/0/0/0.0");
			mapsData.set(mapName + ".Rifts", new ArrayList<String>());
			mapsData.set(mapName + ".Linked Map", "None");
			
			TUFiles.ezSave(mapsData, mapsFile);
			
			mhMaps.add(new MHMap(mapName));
			
			return true;
		}
		return false;
	}
	
	/**
	 * Uses the same frame as the viewer, with a Return arrow in slot 26, and lets refreshDataRow
	 * draw the data items. If map is null, refreshDataRow draws nothing and the editor opens
	 * empty.
	 */
	public static void openMapEditor(Player player, MHMap map)
	{
		Inventory inv = Bukkit.createInventory(null, 27, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Map Editor");
		
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		
		for(int i = 0; i < 9; i++)
		{
			inv.setItem(i, pane);
		}
		for(int i = 18; i < 27; i++)
		{
			inv.setItem(i, pane);
		}
		
		inv.setItem(26, TUItems.createItem(Material.ARROW, ChatColor.RED + "" + ChatColor.BOLD + MHMain.uiText.getString("Return"), null));
		
		refreshDataRow(inv, map);
		
		player.openInventory(inv);
	}
	
	/**
	 * Lays out the editor: slot 4 is the map and its link, 9 the rifts, 11 and 12 the build
	 * corners, 13 the spawn, 14 and 15 the map corners, 17 delete, and 22 the type. The button
	 * names used here must match the names onClick checks with hasName.
	 */
	private static void refreshDataRow(Inventory inv, MHMap map)
	{
		if(map != null)
		{
			ItemStack mapStack = TUItems.createItem(Material.FILLED_MAP, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + map.getName(), null);
			
			TUItems.addLore(mapStack, ChatColor.DARK_AQUA + "Linked Map: " + ChatColor.WHITE + map.getLinkedMapName());
			TUItems.addLore(mapStack, ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Set linked map");
			TUItems.addLore(mapStack, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Reset linked map");
			
			inv.setItem(4, mapStack);
			
			ItemStack rifts = TUItems.createItem(Material.NETHERRACK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Map Rifts", null);
			TUItems.addLore(rifts, ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Add rift at current location.");
			TUItems.addLore(rifts, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Remove nearest rift in 5 blocks.");
			TUItems.addLore(rifts, ChatColor.DARK_AQUA + "Shift Right Click: " + ChatColor.WHITE + "Reveal rifts within 60 blocks of you.");
			TUItems.addLore(rifts, ChatColor.DARK_AQUA + "");
			TUItems.addLore(rifts, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Current Rifts" + ChatColor.WHITE + "");
			
			for(Location loc : map.getRifts())
			{
				TUItems.addLore(rifts, ChatColor.WHITE + "" + TUMaths.locationString(loc));
			}
			
			inv.setItem(9, rifts);
			
			ItemStack buildCorner1 = TUItems.createItem(Material.STONE_BRICKS, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Build Area Corner 1", TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Set corner to your current location."));
			TUItems.addLore(buildCorner1, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Show location");
			TUItems.addLore(buildCorner1, ChatColor.DARK_AQUA + "Shift Right Click: " + ChatColor.WHITE + "Teleport to Location");
			TUItems.addLore(buildCorner1, ChatColor.DARK_AQUA + "Current Location: " + ChatColor.WHITE + TUMaths.locationString(map.getBuildCorner1()));
			
			inv.setItem(11, buildCorner1);
			
			ItemStack buildCorner2 = TUItems.createItem(Material.STONE_BRICKS, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Build Area Corner 2", TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Set corner to your current location."));
			TUItems.addLore(buildCorner2, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Show location");
			TUItems.addLore(buildCorner2, ChatColor.DARK_AQUA + "Shift Right Click: " + ChatColor.WHITE + "Teleport to Location");
			TUItems.addLore(buildCorner2, ChatColor.DARK_AQUA + "Current Location: " + ChatColor.WHITE + TUMaths.locationString(map.getBuildCorner2()));
			
			inv.setItem(12, buildCorner2);
			
			ItemStack mapCorner1 = TUItems.createItem(Material.GRASS_BLOCK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Map Area Corner 1", TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Set corner to your current location."));
			TUItems.addLore(mapCorner1, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Show location");
			TUItems.addLore(mapCorner1, ChatColor.DARK_AQUA + "Shift Right Click: " + ChatColor.WHITE + "Teleport to Location");
			TUItems.addLore(mapCorner1, ChatColor.DARK_AQUA + "Current Location: " + ChatColor.WHITE + TUMaths.locationString(map.getMapCorner1()));
			
			inv.setItem(14, mapCorner1);
			
			ItemStack mapCorner2 = TUItems.createItem(Material.GRASS_BLOCK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Map Area Corner 2", TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Set corner to your current location."));
			TUItems.addLore(mapCorner2, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Show location");
			TUItems.addLore(mapCorner2, ChatColor.DARK_AQUA + "Shift Right Click: " + ChatColor.WHITE + "Teleport to Location");
			TUItems.addLore(mapCorner2, ChatColor.DARK_AQUA + "Current Location: " + ChatColor.WHITE + TUMaths.locationString(map.getMapCorner2()));
			
			inv.setItem(15, mapCorner2);
			
			ItemStack deleteMap = TUItems.createItem(Material.TNT, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Delete Map", TUItems.basicLore(ChatColor.DARK_AQUA + "Click: " + ChatColor.WHITE + "Delete Current Map"));
			
			inv.setItem(17, deleteMap);
			
			ItemStack spawnSpawn = TUItems.createItem(Material.SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Spawn Point", TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Set spawn to your current location."));
			TUItems.addLore(spawnSpawn, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Show location");
			TUItems.addLore(spawnSpawn, ChatColor.DARK_AQUA + "Shift Right Click: " + ChatColor.WHITE + "Teleport to Location");
			TUItems.addLore(spawnSpawn, ChatColor.DARK_AQUA + "Current Location: " + ChatColor.WHITE + TUMaths.locationString(map.getSpawn()));
			
			inv.setItem(13, spawnSpawn);
			
			String typeString = "Ranked";
			
			if(!map.isRanked())
			{
				typeString = "Casual";
			}
			
			ArrayList<String> typeLore = TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Toggle Ranked", ChatColor.DARK_AQUA + "Currently: " + ChatColor.WHITE + typeString);
			typeLore.add("");
			typeLore.add(ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Toggle Map Type");
			// Boss is checked after team, so if both flags are set the lore shows Boss Map.
			String mapType = "1v1";
			
			if(map.isTeamMap())
			{
				mapType = "Team Map";
			}
			if(map.isBossMap())
			{
				mapType = "Boss Map";
			}
			
			typeLore.add(ChatColor.DARK_AQUA + "Currently: " + ChatColor.WHITE + mapType);
			ItemStack gameType = TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Map Type", typeLore);
			
			inv.setItem(22, gameType);
		}
	}
	
	/**
	 * Returns the first map in list order whose name matches exactly, case included, or null if
	 * there is none.
	 */
	public static MHMap getMHMap(String mapName)
	{
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			if(map.getName().equals(mapName))
			{
				return map;
			}
		}
		return null;
	}
	
	//Tasks scheduled to run when the plugin disables:
	@EventHandler
	public void onDisable(PluginDisableEvent event)
	{
		// Fires for every plugin that disables, so the name check limits the save to this plugin.
		if(event.getPlugin().getName().equals(MHMain.pluginName))
		{
			//Saves all cached map data to file
			TUFiles.ezSave(mapsData, mapsFile);
		}
	}
	
	//Tasks to be run every second:
	@EventHandler
	public void onSecond(ServerTimeUpdate event)
	{
		//Every 10 seconds:
		if(TUMaths.isMultipleOf(event.getTime(), 10))
		{
			for(MHMap map : new ArrayList<MHMap>(mhMaps))
			{
				map.adjustPassiveLocations();
			}
		}
	}
	
	/**
	 * Spawns with a CUSTOM reason pass through untouched. Other phantom spawns are cancelled in
	 * any world that holds a map's build corner 1. Any other spawn inside a map area is cancelled,
	 * except breeding, whose offspring is recorded with that map. The loop returns at the first
	 * map that applies.
	 */
	@EventHandler
	public void onSpawn(CreatureSpawnEvent event)
	{
		if(!event.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.CUSTOM))
		{
			for(MHMap map : new ArrayList<MHMap>(mhMaps))
			{
				if(event.getEntityType().equals(EntityType.PHANTOM))
				{
					if(map.getBuildCorner1() != null)
					{
						if(map.getBuildCorner1().getWorld().equals(event.getEntity().getWorld()))
						{
							event.setCancelled(true);
							return;
						}
					}
				}
				
				if(map.inMapArea(event.getEntity().getLocation()))
				{
					if(event.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.BREEDING))
					{
						map.addMapMob(event.getEntity());
					}
					else
					{
						event.setCancelled(true);
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Trees and other structures never grow inside any map area.
	 */
	@EventHandler
	public void onGrow(StructureGrowEvent event)
	{
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			if(map.inMapArea(event.getLocation()))
			{
				event.setCancelled(true);
				break;
			}
		}
	}
	
	@EventHandler
	public void onRetract(BlockPistonRetractEvent event)
	{
		// Only acts on events that are not already cancelled, and uses the result of pistonMoves
		// as the new cancel state.
		if(!event.isCancelled())
		{
			boolean cancel = pistonMoves(event.getBlock(), event.getDirection(), event.getBlocks());
			event.setCancelled(cancel);
		}
	}
	
	@EventHandler
	public void onExtend(BlockPistonExtendEvent event)
	{
		if(!event.isCancelled())
		{
			boolean cancel = pistonMoves(event.getBlock(), event.getDirection(), event.getBlocks());
			event.setCancelled(cancel);
		}
	}
	
	/**
	 * Returns true, which cancels the move, when the piston is in a map and any moved block would
	 * land outside that map or was not recorded as placed. For a move the code lets through inside
	 * a map, it carries each block's stored health to its destination and records that destination
	 * as placed and due for reset. A piston outside every map returns false and changes nothing.
	 */
	private boolean pistonMoves(Block piston, BlockFace face, List<Block> movingblocks)
	{
		boolean allowed = true;
		
		MHMap targetMap = null;
		
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			if(map.inMapArea(piston.getLocation()))
			{
				targetMap = map;
				
				for(Block block : movingblocks)
				{
					if(!map.inMapArea(block.getRelative(face).getLocation()))
					{
						allowed = false;
						return true;
					}
					if(map.isPlacedBlock(block.getLocation()))
					{}
					else
					{
						allowed = false;
						return true;
					}
				}
				break;
			}
		}
		
		if(allowed && targetMap != null)
		{
			// All health values are read and removed before any are written. For example, with
			// blocks at x=1 and x=2 pushed one step east, both values are read into hps first, so
			// writing x=1's value into x=2 cannot overwrite x=2's own value before it moves to
			// x=3.
			HashMap<Location, Integer> hps = new HashMap<Location, Integer>();
			
			for(Block block : movingblocks)
			{
				// A block with no stored health gives null, and that null is carried to its
				// destination.
				hps.put(block.getLocation(), targetMap.locationHealth.get(block.getLocation()));
				
				targetMap.locationHealth.remove(block.getLocation());
			}
			for(Block block : movingblocks)
			{
				Location loc = block.getRelative(face).getLocation();
				
				targetMap.addPlacedBlock(loc);
				targetMap.addResetBlock(loc, "Piston Movement");
				
				targetMap.locationHealth.put(loc, hps.get(block.getLocation()));
			}
		}
		
		return false;
	}
	
	/**
	 * Inside a map, any block change except on redstone ore is cancelled, and the block is set to
	 * air and recorded for reset. Only the first map containing the block acts.
	 */
	@EventHandler
	public void onFallingBlockLand(EntityChangeBlockEvent event)
	{
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			if(map.inMapArea(event.getBlock().getLocation()))
			{
				if(!event.getBlock().getType().equals(Material.REDSTONE_ORE))
				{
					event.getBlock().setType(Material.AIR);
					map.addResetBlock(event.getBlock().getLocation(), "Physics");
					
					event.setCancelled(true);
				}
				
				break;
			}
		}
	}
	
	@EventHandler
	public void onPortal(PortalCreateEvent event)
	{
		// A portal is cancelled if any of its blocks lies in any map's area. The break only leaves
		// the inner block loop.
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			for(BlockState block : event.getBlocks())
			{
				if(map.inMapArea(block.getLocation()))
				{
					event.setCancelled(true);
					break;
				}
			}
		}
	}
	
	@EventHandler
	public void onTransform(EntityTransformEvent event)
	{
		// Minions are never allowed to turn into another entity.
		if(MHMinion.isMHMinion(event.getEntity()))
		{
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onForm(EntityBlockFormEvent event)
	{
		// Any new block whose material name contains "FIRE", such as FIRE or SOUL_FIRE, is
		// cancelled when it forms inside a map area.
		if(event.getNewState().getType().toString().contains("FIRE"))
		{
			for(MHMap map : new ArrayList<MHMap>(mhMaps))
			{
				if(map.inMapArea(event.getBlock().getLocation()))
				{
					event.setCancelled(true);
					break;
				}
			}
		}
	}
	
	/**
	 * Ignition inside a map is allowed, but the block is recorded for reset. After 20 ticks times
	 * TUMaths.rollRange(10, 60), the block is set to air if it is still plain FIRE.
	 */
	@EventHandler
	public void onIgnite(BlockIgniteEvent event)
	{
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			if(map.inMapArea(event.getBlock().getLocation()))
			{
				map.addResetBlock(event.getBlock().getLocation(), "Fire");
				
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
				{
					@Override
					public void run()
					{
						if(event.getBlock().getType().equals(Material.FIRE))
						{
							event.getBlock().setType(Material.AIR);
						}
					}
				}, 20L * TUMaths.rollRange(10, 60));
				
				break;
			}
		}
	}
	
	@EventHandler
	public void onForm2(BlockFormEvent event)
	{
		// Applies the same fire rule as onForm to block-formed states.
		if(event.getNewState().getType().toString().contains("FIRE"))
		{
			for(MHMap map : new ArrayList<MHMap>(mhMaps))
			{
				if(map.inMapArea(event.getBlock().getLocation()))
				{
					event.setCancelled(true);
					break;
				}
			}
		}
	}
	
	@EventHandler
	public void onSpread(BlockSpreadEvent event)
	{
		// Fire is not allowed to spread into a block inside a map area.
		if(event.getNewState().getType().toString().contains("FIRE"))
		{
			for(MHMap map : new ArrayList<MHMap>(mhMaps))
			{
				if(map.inMapArea(event.getBlock().getLocation()))
				{
					event.setCancelled(true);
					break;
				}
			}
		}
	}
	
	@EventHandler
	public void onBurn(BlockBurnEvent event)
	{
		// Burning is not cancelled. The loop has no break, so each map containing the block
		// records it for reset.
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			if(map.inMapArea(event.getBlock().getLocation()))
			{
				map.addResetBlock(event.getBlock().getLocation(), "Burn Event");
			}
		}
	}
	
	@EventHandler
	public void onDecay(LeavesDecayEvent event)
	{
		// Decay goes ahead, and only the first map containing the leaves records them for reset.
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			if(map.inMapArea(event.getBlock().getLocation()))
			{
				map.addResetBlock(event.getBlock().getLocation(), "Leaves Decay");
				break;
			}
		}
	}
	
	@EventHandler
	public void onExplode2(BlockExplodeEvent event)
	{
		// For a block explosion inside a map, each listed block and the source block are recorded
		// for reset. The explosion is then cancelled and its block list emptied so nothing is
		// destroyed.
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			if(map.inMapArea(event.getBlock().getLocation()))
			{
				for(Block block : event.blockList())
				{
					map.addResetBlock(block.getLocation(), "Explode 2");
				}
				
				map.addResetBlock(event.getBlock().getLocation(), "Explode 2");
				
				event.setCancelled(true);
				
				event.blockList().clear();
			}
		}
	}
	
	@EventHandler
	public void onSpawn(ItemSpawnEvent event)
	{
		// Each map whose area contains the new item entity is given that item.
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			if(map.inMapArea(event.getEntity().getLocation()))
			{
				map.addDroppedItem(event.getEntity());
			}
		}
	}
	
	/**
	 * Read once when the class loads, not on each weather event.
	 */
	private static boolean weatherDisabled = MHMain.getPlugin().getConfig().getBoolean("Disable Weather");
	
	@EventHandler
	public void onRain(WeatherChangeEvent event)
	{
		// When enabled, weather turning to rain is cancelled in any world holding a map's build
		// corner 1. A change to clear weather is never blocked.
		if(weatherDisabled)
		{
			if(event.toWeatherState())
			{
				for(MHMap map : new ArrayList<MHMap>(mhMaps))
				{
					if(map.getBuildCorner1() != null)
					{
						if(map.getBuildCorner1().getWorld().equals(event.getWorld()))
						{
							event.setCancelled(true);
							break;
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onUnload(ChunkUnloadEvent event)
	{
		// With "Force Load Chunks" on, a chunk belonging to a map with a running game is marked
		// force-loaded as it unloads. Worlds are compared by name before the map's chunk list is
		// checked.
		if(MHMain.getPlugin().getConfig().getBoolean("Force Load Chunks"))
		{
			for(MHMap map : new ArrayList<MHMap>(mhMaps))
			{
				if(map.getGame() != null)
				{
					if(map.getBuildCorner1() != null)
					{
						if(event.getChunk().getWorld().getName().equals(map.getBuildCorner1().getWorld().getName()))
						{
							if(map.getMapChunks().contains(event.getChunk()))
							{
								event.getChunk().setForceLoaded(true);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first map in list order whose area contains loc, or null.
	 */
	public static MHMap getMap(Location loc)
	{
		for(MHMap map : new ArrayList<MHMap>(mhMaps))
		{
			if(map.inMapArea(loc))
			{
				return map;
			}
		}
		return null;
	}
}
