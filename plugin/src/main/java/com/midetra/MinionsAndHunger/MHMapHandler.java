/*
 * Manages the plugin's arena maps. Map definitions are loaded from maps.yml into the shared static
 * list mhMaps, and the Map Viewer and Map Editor chest menus are built from that list. Menu clicks
 * and the player's next chat message become map edits, which are saved back to the same YAML file.
 * Editing works in two steps: a click puts the player's UUID into a pending set or map, and their
 * next chat message is handled on the main thread to name, link or re-icon a map. The other
 * listeners guard map areas in the world, cancelling some spawns, growth, fire and portals and
 * recording changed blocks through MHMap.addResetBlock, while getMHMap, getMap and getFreeMapSet
 * let other classes find maps.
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

public class MHMapHandler implements Listener {
	
	/**
	 * Resolved once, when the class is first loaded, from the data folder of the plugin registered
	 * as "MinionsAndHunger", so that plugin must already be known to the plugin manager by then.
	 */
	public static File mapsFile = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder()+File.separator+"server data", "maps.yml");
	/**
	 * Loaded once, at class load; every later edit in this class changes this in-memory
	 * configuration and writes it back to mapsFile with TUFiles.ezSave.
	 */
	public static FileConfiguration mapsData = YamlConfiguration.loadConfiguration(mapsFile);
	/**
	 * Holds every loaded map in load or creation order; most lookups below iterate a copy of it,
	 * so the first match in this order wins when map areas overlap.
	 */
	public static ArrayList<MHMap> mhMaps = new ArrayList<MHMap>();
	
	/**
	 * Must run before the menus or lookups are used, because it is the only place that fills
	 * mhMaps from the saved "Maps" name list.
	 */
	public static void initalizeMaps() {
		// Creates an empty "Maps" list on first run, so the getStringList call below always has a
		// key to read.
		if (mapsData.isSet("Maps") == false) {
			mapsData.set("Maps", new ArrayList<String>());
			TUFiles.ezSave(mapsData, mapsFile);
		}
		
		for (String map : mapsData.getStringList("Maps")) {
			// With the free flag set, at most 4 maps are loaded; names after the fourth successful
			// load are ignored without being removed from the file.
			if (MHMain.isFree && mhMaps.size() >= 4) {
				MHMain.mhMessage(ChatColor.YELLOW+"Free version map limits reached.");
				break;
			}
			boolean success = false;
			MHMap mhMap = null;
			// A map whose constructor throws is logged and skipped, so one broken entry does not
			// stop the rest of the list from loading.
			try {
				mhMap = new MHMap(map);
				success = true;
			} catch (Exception e) {
				TUMaths.dm(ChatColor.RED+map+" Could not be loaded properly. Skipping so the rest can load.");
			}
			if (success == true && mhMap != null) {
				mhMaps.add(mhMap);
			}
		}
		
		// Links are resolved in a second pass, after every map has been constructed, so a map can
		// find its partner even when the partner appears later in the list.
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			map.setLinkedMap(map.getLinkedMapName());
			map.updateChunks();
		}
		
		// Ranked status comes from the plugin config's "Ranked Maps" list; names that match no
		// loaded map are ignored.
		for (String rankedMap : MHMain.getPlugin().getConfig().getStringList("Ranked Maps")) {
			MHMap map = getMHMap(rankedMap);
			if (map != null) {
				map.setRanked(true);
			}
		}
	}
	
	/**
	 * Returns the first idle pair: a map not resetting, not in a game, linked to a partner that
	 * exists, with both maps reporting isRFU. For a team game both maps must be team maps, and the
	 * ranked flag is not checked. Otherwise, for a ranked game both must be ranked. For any other
	 * game only this map must be unranked. Returns null when no map qualifies.
	 */
	public static MHMap getFreeMapSet(boolean ranked, boolean teamGame) {
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			if (map.isResetting() == false && map.getGame() == null && map.getLinkedMapName().equals("None") == false && map.getLinkedMap() != null && map.isRFU() && map.getLinkedMap().isRFU()) {
				// The team check comes first, so a team request with ranked also true never
				// reaches the ranked branch.
				if (teamGame == true) {
					if (map.isTeamMap() == true && map.getLinkedMap().isTeamMap() == true) {
						return map;
					} else {
						continue;
					}
				}
				if (ranked == true) {
					if (map.isRanked() == true && map.getLinkedMap().isRanked() == true) {
						return map;
					} else {
						continue;
					}
				}
				if (map.isRanked() == false) {
					return map;
				}
			}
		}
		return null;
	}
	
	/**
	 * The scroll offset is created as 0 on a player's first visit and kept between openings, so
	 * the viewer reopens at the last scrolled position.
	 */
	public static void openMapHub(Player player) {
		if (viewerShift.containsKey(player.getUniqueId()) == false) {
			viewerShift.put(player.getUniqueId(), 0);
		}
		
		// The click handler recognises this menu by the "Map Viewer" text in its title, so this
		// text and that check must change together.
		Inventory inv = Bukkit.createInventory(null, 27, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Map Viewer");
		// The top row (slots 0-8) and bottom row (slots 18-26) are filled with trim panes, leaving
		// slots 9-17 for the scroll arrows and map icons.
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		for (int i = 0; i < 9; i++) {
			inv.setItem(i, pane);
		}
		for (int i = 18; i < 27; i++) {
			inv.setItem(i, pane);
		}
		ItemStack createMap = TUItems.createItem(Material.MAP, ChatColor.GOLD+""+ChatColor.BOLD+"Create Map", TUItems.basicLore(ChatColor.DARK_AQUA+"Click: "+ChatColor.WHITE+"Create a blank map."));
		inv.setItem(4, createMap);
		
		updateMapRow(inv, player);
		
		player.openInventory(inv);
	}
	
	/**
	 * Fills the middle row: slot 9 is scroll left, slots 10-16 show up to 7 maps starting at the
	 * player's offset, and slot 17 is scroll right. Each map icon carries lore warnings computed
	 * from the map's current settings.
	 */
	private static void updateMapRow(Inventory inv, Player player) {
		ItemStack scrollLeft = TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Left"), TUItems.basicLore(ChatColor.DARK_AQUA+"Click: "+ChatColor.WHITE+MHMain.uiText.getString("Scroll Left")+"."));
		// The left arrow's stack size shows the offset plus one, so a player at offset 2 sees a
		// stack of 3.
		scrollLeft.setAmount(viewerShift.get(player.getUniqueId())+1);
		inv.setItem(9, scrollLeft);
		
		
		
		// Slot 10+i shows map i+offset. With 9 maps and offset 2, the slots show maps 2 to 8. An
		// index past the end is pulled back to the last map.
		for (int i = 0; i < 7; i++) {
			if (mhMaps.size() > i) {
				int mapSlot = i+viewerShift.get(player.getUniqueId());
				if (mapSlot > mhMaps.size()-1) {
					mapSlot = mhMaps.size()-1;
				}
				MHMap map = mhMaps.get(mapSlot);
				
				
				if (map != null) {
					boolean mapBounds = true;
					boolean buildBounds = true;
					// The stored icon name is converted with Material.valueOf, which throws
					// IllegalArgumentException for a name that is not a Material constant; names
					// set through chat are checked with Material.getMaterial first.
					Material icon = Material.valueOf((map.getMapIcon()));
					ItemStack mapStack = TUItems.createItem(icon, ChatColor.DARK_AQUA+""+ChatColor.WHITE+""+ChatColor.BOLD+map.getName(), TUItems.basicLore(ChatColor.DARK_AQUA+"Click: "+ChatColor.WHITE+"Edit map."));
					
					if (map.getLinkedMapName().equals("None") && map.isBossMap() == false) {
						TUItems.addLore(mapStack, ChatColor.RED+"- Needs to be linked to another map!");
					}
					if (map.getLinkedMap() != null && map.getLinkedMap().isRanked() != map.isRanked()) {
						TUItems.addLore(mapStack, ChatColor.RED+"- Linked map is not same game type!");
					}
					
					if (map.getSpawn() != null) {
						// New maps are created with every corner and the spawn at block 0,0,0 (see
						// registerNewMap), so a position there is reported as not yet set.
						if (map.getSpawn().getBlockX() == 0 && map.getSpawn().getBlockY() == 0 && map.getSpawn().getBlockZ() == 0) {
							TUItems.addLore(mapStack, ChatColor.RED+"- Map has no spawn point.");
						}
					} else {
						TUItems.addLore(mapStack, ChatColor.RED+"- Map has no spawn point.");
					}
					if (map.getBuildCorner1() != null && map.getBuildCorner2() != null) {
						if ((map.getBuildCorner1().getBlockX() == 0 && map.getBuildCorner1().getBlockY() == 0 && map.getBuildCorner1().getBlockZ() == 0) || 
								(map.getBuildCorner2().getBlockX() == 0 && map.getBuildCorner2().getBlockY() == 0 && map.getBuildCorner2().getBlockZ() == 0)) {
							TUItems.addLore(mapStack, ChatColor.RED+"- Map build area not complete.");
							buildBounds = false;
						}
					} else {
						TUItems.addLore(mapStack, ChatColor.RED+"- Map build area not complete.");
						buildBounds = false;
					}
					if (map.getMapCorner1() != null && map.getMapCorner2() != null) {
						if ((map.getMapCorner1().getBlockX() == 0 && map.getMapCorner1().getBlockY() == 0 && map.getMapCorner1().getBlockZ() == 0) || 
								(map.getMapCorner2().getBlockX() == 0 && map.getMapCorner2().getBlockY() == 0 && map.getMapCorner2().getBlockZ() == 0)) {
							TUItems.addLore(mapStack, ChatColor.RED+"- Map boundries area not complete.");
							mapBounds = false;
						}
					} else {
						TUItems.addLore(mapStack, ChatColor.RED+"- Map boundries area not complete.");
						mapBounds = false;
					}
					if (map.getRifts().size() == 0) {
						TUItems.addLore(mapStack, ChatColor.RED+"- Map has no rifts!");
					}
					// One to three rifts produce a yellow warning, and zero rifts the red one
					// above; four or more give no rift-count warning.
					if (map.getRifts().size() > 0 && map.getRifts().size() <= 3) {
						TUItems.addLore(mapStack, ChatColor.YELLOW+"- Map has limited rifts, 4-6 is reccomended.");
					}
					
					// The rift height checks and area sizes use the map corners, so they run only
					// when both map corners are set and not at 0,0,0.
					if (mapBounds == true) {
						for (Location rift : map.getRifts()) {
							// A rift is flagged only when it is below both corners' Y values (or
							// above both); one warning line is added for each such rift, so the
							// same text can repeat.
							if (rift.getY() < map.getMapCorner1().getY() && rift.getY() < map.getMapCorner2().getY()) {
								TUItems.addLore(mapStack, ChatColor.YELLOW+"- Rifts are below the map boundries.");
							}
							if (rift.getY() > map.getMapCorner1().getY() && rift.getY() > map.getMapCorner2().getY()) {
								TUItems.addLore(mapStack, ChatColor.YELLOW+"- Rifts are above the map boundries.");
							}
						}
						
						if (buildBounds == true) {
							if (map.inMapArea(map.getBuildCorner1()) == false || map.inMapArea(map.getBuildCorner2()) == false) {
								TUItems.addLore(mapStack, ChatColor.YELLOW+"- Build area is outside of the map area.");
							}
							// The build area is the product of the absolute X, Z and Y
							// differences, cast to int. Corners (0,60,0) and (10,65,10) give
							// 10*10*5 = 500, which still warns because the limit is inclusive.
							int buildArea = (int) ((Math.abs(map.getBuildCorner1().getX()-map.getBuildCorner2().getX()))*(Math.abs(map.getBuildCorner1().getZ()-map.getBuildCorner2().getZ()))*(Math.abs(map.getBuildCorner1().getY()-map.getBuildCorner2().getY())));
							if (buildArea <= 500) {
								TUItems.addLore(mapStack, ChatColor.YELLOW+"- Build area is smaller then reccomended.");
							}
						}
						
						// The same product for the map area is warned about at 100000 or less; for
						// example a 100 x 100 x 10 box gives exactly 100000 and warns.
						int mapArea = (int) ((Math.abs(map.getMapCorner1().getX()-map.getMapCorner2().getX()))*(Math.abs(map.getMapCorner1().getZ()-map.getMapCorner2().getZ()))*(Math.abs(map.getMapCorner1().getY()-map.getMapCorner2().getY())));
						if (mapArea <= 100000) {
							TUItems.addLore(mapStack, ChatColor.YELLOW+"- Map area is smaller then reccomended.");
						}
					}
					
					inv.setItem(10+i, mapStack);
				}
			}
			
		}
		
		inv.setItem(17, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Right"), TUItems.basicLore(ChatColor.DARK_AQUA+"Click: "+ChatColor.WHITE+MHMain.uiText.getString("Scroll Right")+".")));
		// The right arrow's stack size is the number of maps minus the offset minus 6, with a
		// minimum of 1. With 10 maps at offset 0 it shows 4.
		int amount = mhMaps.size()-viewerShift.get(player.getUniqueId())-6;
		if (amount <= 0) {
			amount = 1;
		}
		inv.getItem(17).setAmount(amount);
		
	}
	
	/**
	 * Per-player scroll offset for the Map Viewer, keyed by UUID; it is read without a null check,
	 * so openMapHub must have run for the player first.
	 */
	private static HashMap<UUID, Integer> viewerShift = new HashMap<UUID, Integer>();
	
	@EventHandler
	public void onClick(InventoryClickEvent event) {
		// All clicks inside either menu are cancelled so items cannot be taken out; buttons are
		// then matched by their display names, not by their slots.
		if (event.getView().getTitle().contains("Map Viewer")) {
			event.setCancelled(true);
			Player player = (Player) event.getWhoClicked();
			if (TUItems.hasName(event.getCurrentItem(), "Create Map", false, false)) {
				if (event.getCurrentItem() != null) {
					player.playSound(player, Sound.UI_BUTTON_CLICK, 1, 1);
				}
				
				boolean isAllowed = true;
				
				// The free-version limit is checked again here so the viewer cannot create a fifth
				// map even though loading already stopped at four.
				if (mhMaps.size() >= 4 && MHMain.isFree) {
					isAllowed = false;
				}
				
				if (isAllowed) {
					// Creation starts by adding the player to creatingMap; onChat treats that
					// player's next chat message as the new map's name.
					if (creatingMap.contains(event.getWhoClicked().getUniqueId()) == false) {
						player.closeInventory();
						creatingMap.add(event.getWhoClicked().getUniqueId());
						mapCreatorMessage("Send a message in chat with the name of the map you'd like to create. (This message will not show in chat)", player);
					} else {
						player.closeInventory();
						mapCreatorMessage("You are already creating a map, enter the name of the map in chat!", player);
					}
				} else {
					player.closeInventory();
					mapCreatorMessage("You may only have 4 maps in the free version!", player);
				}
				
				
			}
			if (TUItems.hasName(event.getCurrentItem(), MHMain.uiText.getString("Scroll Left"), false, false)) {
				int newShift = viewerShift.get(event.getWhoClicked().getUniqueId())-1;
				if (newShift < 0) {
					newShift = 0;
				}
				viewerShift.put(event.getWhoClicked().getUniqueId(), newShift);
				updateMapRow(event.getInventory(), player);
				player.playSound(player.getLocation(), Sound.BLOCK_PISTON_CONTRACT, 1, 1);
			}
			if (TUItems.hasName(event.getCurrentItem(), MHMain.uiText.getString("Scroll Right"), false, false)) {
				int newShift = viewerShift.get(event.getWhoClicked().getUniqueId())+1;
				// The offset is clamped to at most size-7, then to at least 0. With 10 maps the
				// largest offset is 3, which shows maps 3 to 9; with fewer than 8 maps it stays 0.
				if (newShift > mhMaps.size()-7) {
					newShift = mhMaps.size()-7;
				}
				if (newShift < 0) {
					newShift = 0;
				}
				viewerShift.put(event.getWhoClicked().getUniqueId(), newShift);
				updateMapRow(event.getInventory(), player);
				player.playSound(player.getLocation(), Sound.BLOCK_PISTON_EXTEND, 1, 1);
			}
			// Only raw slots 10-16 hold map icons; the map is found again by its display name with
			// colour codes removed, so map names must be unique.
			if (event.getRawSlot() > 9 && event.getRawSlot() < 17 && event.getCurrentItem() != null && event.getCurrentItem().getType().equals(Material.AIR) == false) {
				if (event.getCurrentItem() != null) {
					player.playSound(player, Sound.UI_BUTTON_CLICK, 1, 1);
				}
				openMapEditor(player, getMHMap(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName())));
			}
		}
		
		if (event.getView().getTitle().contains("Map Editor")) {
			event.setCancelled(true);
			Player player = (Player) event.getWhoClicked();
			
			// The editor does not remember which map is open; it reads the map name from the
			// display name of the item in slot 4, which refreshDataRow writes.
			MHMap map = getMHMap(ChatColor.stripColor(event.getInventory().getItem(4).getItemMeta().getDisplayName()));
			
			if (TUItems.hasName(event.getCurrentItem(), "Map Rifts", false, false)) {
				// Any click type whose name contains LEFT, shift-left included, adds a rift at the
				// block under the player; MHMap.addRift returns false when it refuses the spot.
				if (event.getClick().toString().contains("LEFT")) {
					boolean added = map.addRift(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					if (added) {
						mapCreatorMessage("Rift location added.", player);
						refreshDataRow(event.getInventory(), map);
					} else {
						mapCreatorMessage("Rift could not be added, there is another rift nearby already.", player);
					}
				}
				// Plain right-click finds the rift in the player's world closest to the player and
				// removes it only when the squared distance is at most 20, which is about 4.47
				// blocks.
				if (event.getClick().equals(ClickType.RIGHT)) {
					Location closest = null;
					for (Location rift : map.getRifts()) {
						if (player.getWorld().equals(rift.getWorld()) == false) {
							continue;
						}
						if (closest == null) {
							closest = rift;
							continue;
						}
						if (closest.distanceSquared(player.getLocation()) > rift.distanceSquared(player.getLocation())) {
							closest = rift;
						}
					}
					if (closest != null) {
						if (closest.distanceSquared(player.getLocation()) <= 20) {
							mapCreatorMessage("Rift location removed.", player);
							map.removeRift(closest);
							refreshDataRow(event.getInventory(), map);
						} else {
							mapCreatorMessage("There was no rift nearby.", player);
						}
					} else {
						mapCreatorMessage("There was no rift nearby.", player);
					}
				}
				// Shift-right-click reveals every rift in the player's world within 60 blocks by
				// turning it into a redstone block for a short time, closing the menu while the
				// blocks are visible.
				if (event.getClick().equals(ClickType.SHIFT_RIGHT)) {
					ArrayList<Location> revealed = new ArrayList<Location>();
					for (Location rift : map.getRifts()) {
						if (player.getWorld().equals(rift.getWorld()) && rift.distance(player.getLocation()) <= 60) {
							revealed.add(rift);
						}
					}
							
					if (revealed.size() > 0) {
						mapCreatorMessage("Revealed "+revealed.size()+" rifts.", player);
						tempClose(player, map, 5);
						for (Location rift : revealed) {
							showTempBlock(rift);
						}
						
					} else {
						mapCreatorMessage("There were no rifts nearby.", player);
					}
				}
			}
			
			if (TUItems.hasName(event.getCurrentItem(), "Build Area Corner 1", false, false)) {
				// Each position button works the same way: left sets the position to the block
				// under the player and marks it, shift-right teleports there, and plain right
				// marks the stored position. The menu closes and reopens after 5 seconds.
				if (event.getClick().toString().contains("LEFT")) {
					map.setBuildingBoundry1(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					showTempBlock(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					mapCreatorMessage("Corner Updated", player);
					tempClose(player, map, 5);
				} else if (event.getClick().toString().contains("RIGHT")) {
					if (event.isShiftClick()) {
						player.teleport(map.getBuildCorner1());
					} else {
						showTempBlock(map.getBuildCorner1());
						mapCreatorMessage("Revealing Location", player);
						tempClose(player, map, 5);
					}
					
				}
			}
			if (TUItems.hasName(event.getCurrentItem(), "Build Area Corner 2", false, false)) {
				if (event.getClick().toString().contains("LEFT")) {
					map.setBuildingBoundry2(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					showTempBlock(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					mapCreatorMessage("Corner Updated", player);
					tempClose(player, map, 5);
					
				} else if (event.getClick().toString().contains("RIGHT")) {
					if (event.isShiftClick()) {
						player.teleport(map.getBuildCorner2());
					} else {
						showTempBlock(map.getBuildCorner2());
						mapCreatorMessage("Revealing Location", player);
						tempClose(player, map, 5);
					}
					
				}
			}
			if (TUItems.hasName(event.getCurrentItem(), "Map Area Corner 1", false, false)) {
				if (event.getClick().toString().contains("LEFT")) {
					map.setMapBoundry1(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					showTempBlock(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					mapCreatorMessage("Corner Updated", player);
					tempClose(player, map, 5);
				} else if (event.getClick().toString().contains("RIGHT")) {
					if (event.isShiftClick()) {
						player.teleport(map.getMapCorner1());
					} else {
						showTempBlock(map.getMapCorner1());
						mapCreatorMessage("Revealing Location", player);
						tempClose(player, map, 5);
					}
				}
			}
			if (TUItems.hasName(event.getCurrentItem(), "Map Area Corner 2", false, false)) {
				if (event.getClick().toString().contains("LEFT")) {
					map.setMapBoundry2(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					showTempBlock(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					mapCreatorMessage("Corner Updated", player);
					tempClose(player, map, 5);
				} else if (event.getClick().toString().contains("RIGHT")) {
					if (event.isShiftClick()) {
						player.teleport(map.getMapCorner2());
					} else {
						showTempBlock(map.getMapCorner2());
						mapCreatorMessage("Revealing Location", player);
						tempClose(player, map, 5);
					}
				}
			}
			
			// Left click toggles ranked. Right click steps through team map, then boss map, then
			// plain 1v1, then back to team map. Entering team or boss mode clears ranked.
			if (TUItems.hasName(event.getCurrentItem(), "Map Type", false, false)) {
				if (event.getCurrentItem() != null) {
					player.playSound(player, Sound.UI_BUTTON_CLICK, 1, 1);
				}
				if (event.getClick().isLeftClick()) {
					if (map.isRanked()) {
						map.setRanked(false);
						openMapEditor(player, map);
					} else {
						map.setRanked(true);
						openMapEditor(player, map);
					}
				}
				if (event.getClick().isRightClick()) {
					if (map.isTeamMap()) {
						map.setTeamMap(false);
						map.setBossMap(true);
						map.setRanked(false);
						openMapEditor(player, map);
					} else if (map.isBossMap()){
						map.setBossMap(false);
						openMapEditor(player, map);
					} else {
						map.setTeamMap(true);
						map.setRanked(false);
						openMapEditor(player, map);
					}
				}
			}
			
			if (TUItems.hasName(event.getCurrentItem(), "Spawn Point", false, false)) {
				if (event.getClick().toString().contains("LEFT")) {
					map.setSpawn(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					showTempBlock(event.getWhoClicked().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation());
					mapCreatorMessage("Spawn Updated", player);
					tempClose(player, map, 5);
				} else if (event.getClick().toString().contains("RIGHT")) {
					if (event.isShiftClick()) {
						player.teleport(map.getSpawn());
					} else {
						showTempBlock(map.getSpawn());
						mapCreatorMessage("Revealing Location", player);
						tempClose(player, map, 5);
					}
					
				}
			}
			
			// The data row is rebuilt after every editor click so the lore shows the latest
			// positions, rifts and type.
			refreshDataRow(event.getInventory(), map);
			
			// Deleting frees the partner's link, removes the name from the saved "Maps" list and
			// drops the map from mhMaps. The data written under the map's own key is not removed
			// here.
			if (TUItems.hasName(event.getCurrentItem(), "Delete Map", false, false)) {
				mapCreatorMessage(map.getName()+" deleted.", player);
				player.closeInventory();
				if (map.getLinkedMapName().equals("None") == false && getMHMap(map.getLinkedMapName()) != null) {
					getMHMap(map.getLinkedMapName()).setLinkedMap("None");
				}
				TUFiles.ezArrayStringListRemove(mapsFile, mapsData, "Maps", map.getName());
				mhMaps.remove(map);
			}
			
			// Slot 4 is the map's own icon. Left click starts linking by chat, plain right click
			// clears both sides of the link, and shift-right click starts choosing an icon by
			// chat; each pending entry is keyed by player.
			if (event.getRawSlot() == 4) {
				// A player who already has a pending link request is not registered again, so only
				// one link request per player waits at a time.
				if (event.getClick().toString().contains("LEFT") && playersEditingLinked.containsKey(event.getWhoClicked().getUniqueId()) == false) {
					playersEditingLinked.put(event.getWhoClicked().getUniqueId(), map);
					mapCreatorMessage("Enter the name of the map to link now in chat.", (Player) event.getWhoClicked());
					event.getWhoClicked().closeInventory();
				}
				if (event.getClick().toString().contains("RIGHT")) {
					if (event.getClick().isShiftClick() == false) {
						mapCreatorMessage("Map link reset.", (Player) event.getWhoClicked());
						if (map.getLinkedMapName().equals("None") == false) {
							getMHMap(map.getLinkedMapName()).setLinkedMap("None");
							map.setLinkedMap("None");
							refreshDataRow(event.getInventory(), map);
						}
					} else {
						if (playersEditingIcon.containsKey(event.getWhoClicked().getUniqueId()) == false) {
							playersEditingIcon.put(event.getWhoClicked().getUniqueId(), map);
							mapCreatorMessage("Enter the material type of the icon now in chat.", (Player) event.getWhoClicked());
							event.getWhoClicked().closeInventory();
						}
					}
				}
			}
			
			// Saved after every editor click, including deletion, so in-memory map changes reach
			// maps.yml without waiting for the plugin to be disabled.
			TUFiles.ezSave(mapsData, mapsFile);
			
			if (TUItems.hasName(event.getCurrentItem(), MHMain.uiText.getString("Return"), false, false)) {
				if (event.getCurrentItem() != null) {
					player.playSound(player, Sound.UI_BUTTON_CLICK, 1, 1);
				}
				openMapHub(player);
			}
		}
		
	}
	
	/**
	 * Closes the menu so the player can see the world, then reopens the editor for the same map
	 * after delaySeconds * 20 ticks; with 5 this is 100 ticks.
	 */
	private void tempClose(Player player, MHMap map, int delaySeconds) {
		player.closeInventory();
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
		{
		    public void run()
		    {
		    	openMapEditor(player, map);
		    }
		}, 20L*delaySeconds);
	}
	
	/**
	 * Pending chat inputs keyed by player UUID; an entry is removed as soon as onChat takes the
	 * player's next message for it.
	 */
	private HashMap<UUID, MHMap> playersEditingLinked = new HashMap<UUID, MHMap>();
	private HashMap<UUID, MHMap> playersEditingIcon = new HashMap<UUID, MHMap>();
	
	/**
	 * Replaces the block with a redstone block for 100 ticks, then sets it back to the material it
	 * had before. Only the material is stored, so other block data is not put back.
	 */
	private void showTempBlock(Location loc) {
		Material previousType = loc.getBlock().getType();
		loc.getBlock().setType(Material.REDSTONE_BLOCK);
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
		{
		    public void run()
		    {
		    	loc.getBlock().setType(previousType);
		    }
		}, 100L);
	}
	
	/**
	 * Each editor message plays a quiet sound, shows a short subtitle and sends the text in chat,
	 * so the player notices it even while the menu is closed.
	 */
	private static void mapCreatorMessage(String message, Player player) {
		player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.5F, 0.5F);
		player.sendTitle("", ChatColor.YELLOW+"!Map Creator Message!", 20, 20, 20);
		player.sendMessage(ChatColor.YELLOW+""+ChatColor.BOLD+"[Map Creator] "+ChatColor.WHITE+message);
	}
	
	/**
	 * Players whose next chat message will be taken as the name of a new map.
	 */
	private ArrayList<UUID> creatingMap = new ArrayList<UUID>();
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		// Chat events arrive off the main thread. The handler re-runs itself on the main thread
		// through callSyncMethod and blocks on get() until that call ends, so map edits and
		// cancelling the chat happen before the async event finishes.
		if (Bukkit.isPrimaryThread() == false) {
			try {
				Bukkit.getServer().getScheduler().callSyncMethod(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), () -> {
					onChat(event);
					return null;
				}).get();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			return;
		}
		// The name is taken exactly as typed; registerNewMap refuses a name already in mhMaps, and
		// the message is cancelled either way so it does not appear in chat.
		if (creatingMap.contains(event.getPlayer().getUniqueId()) == true) {
			creatingMap.remove(event.getPlayer().getUniqueId());
			boolean created = registerNewMap(event.getMessage());
			event.setCancelled(true);
			if (created) {
				mapCreatorMessage("Map created, use /mh maps to start editing your new map.", event.getPlayer());
			} else {
				mapCreatorMessage("There is already a map with that name, process aborted!", event.getPlayer());
			}
		}
		if (playersEditingLinked.containsKey(event.getPlayer().getUniqueId())) {
			MHMap editingMap = playersEditingLinked.get(event.getPlayer().getUniqueId());
			playersEditingLinked.remove(event.getPlayer().getUniqueId());
			boolean mapFound = false;
			boolean linked = false;
			for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
				// The target must match the typed name exactly and must not be the map being
				// edited; a target that is already linked counts as found but is not linked.
				if (map.getName().equals(event.getMessage()) == false || map == editingMap) {
					continue;
				}
				mapFound = true;
				if (map.getLinkedMapName().equals("None")) {
					linked = true;
					// The previous partner of the edited map is released first.
					MHMap oldLinked = getMHMap(editingMap.getLinkedMapName());
					// The old partner is unlinked only if it still points back to this map, so a
					// one-sided stale link does not undo another map's newer pairing.
					if (editingMap.getLinkedMapName().equals("None") == false && oldLinked != null && oldLinked.getLinkedMapName().equals(editingMap.getName())) {
						oldLinked.setLinkedMap("None");
					}
					// Both sides are set, keeping the pair symmetric; the rest of the class
					// expects a linked map's partner to point back to it.
					map.setLinkedMap(editingMap.getName());
					editingMap.setLinkedMap(map.getName());
					break;
				}
			}
			
			if (linked == true) {
				mapCreatorMessage("Map linked!", event.getPlayer());
			} else if (mapFound){
				mapCreatorMessage("Map could not be linked, it is already linked to another map.", event.getPlayer());
			} else {
				mapCreatorMessage("No map could be found by that name, process aborted.", event.getPlayer());
			}
			
			// The editor reopens one tick later, after the current event handling has finished.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
			{
			    public void run()
			    {
			    	openMapEditor(event.getPlayer(), editingMap);
			    }
			}, 1L);
			event.setCancelled(true);
		}
		
		if (playersEditingIcon.containsKey(event.getPlayer().getUniqueId())) {
			MHMap editingMap = playersEditingIcon.get(event.getPlayer().getUniqueId());
			playersEditingIcon.remove(event.getPlayer().getUniqueId());
			// Material.getMaterial returns null for unknown names, so only a valid material name
			// (for example IRON_SWORD) is stored as the icon.
			Material material = Material.getMaterial(event.getMessage());
			if (material != null) {
				editingMap.setMapIcon(material.toString());
				mapCreatorMessage("Map icon was was updated!", event.getPlayer());
			} else {
				mapCreatorMessage("Map icon was not valid, example: IRON_SWORD", event.getPlayer());
			}
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
			{
			    public void run()
			    {
			    	openMapEditor(event.getPlayer(), editingMap);
			    }
			}, 1L);
			event.setCancelled(true);
		}
	}
	
	/**
	 * Writes the default entries for the new map into the YAML, saves it, and only then constructs
	 * MHMap, which loads its settings from those entries. Returns false without changes when the
	 * name is already taken.
	 */
	private boolean registerNewMap(String mapName) {
		if (getMHMap(mapName) == null) {
			TUFiles.ezArrayStringListAdd(mapsFile, mapsData, "Maps", mapName);
			mapsData.set(mapName+".Map Corner 1", "world/0/0/0/0.0");
			mapsData.set(mapName+".Map Corner 2", "world/0/0/0/0.0");
			mapsData.set(mapName+".Map Spawn Point", "world/0/0/0/0.0");
			mapsData.set(mapName+".Build Corner 1", "world/0/0/0/0.0");
			mapsData.set(mapName+".Build Corner 2", "world/0/0/0/0.0");
			mapsData.set(mapName+".Rifts", new ArrayList<String>());
			mapsData.set(mapName+".Linked Map", "None");
			TUFiles.ezSave(mapsData, mapsFile);
			mhMaps.add(new MHMap(mapName));
			return true;
		}
		return false;
	}
	
	/**
	 * The "Map Editor" title is how onClick recognises this menu, and slot 26 holds the Return
	 * arrow that goes back to the viewer.
	 */
	public static void openMapEditor(Player player, MHMap map) {
		Inventory inv = Bukkit.createInventory(null, 27, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Map Editor");
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		for (int i = 0; i < 9; i++) {
			inv.setItem(i, pane);
		}
		for (int i = 18; i < 27; i++) {
			inv.setItem(i, pane);
		}
		
		inv.setItem(26, TUItems.createItem(Material.ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null));
		
		refreshDataRow(inv, map);
		
		player.openInventory(inv);
	}
	
	/**
	 * Writes every editor button into fixed slots: 4 map and link, 9 rifts, 11-12 build corners,
	 * 13 spawn, 14-15 map corners, 17 delete, 22 type. A null map leaves the inventory unchanged.
	 */
	private static void refreshDataRow(Inventory inv, MHMap map) {
		if (map != null) {
			
			// This item's display name is read back by onClick to find the map, so its bold
			// formatting must stay removable by ChatColor.stripColor.
			ItemStack mapStack = TUItems.createItem(Material.FILLED_MAP, ChatColor.DARK_AQUA+""+ChatColor.BOLD+map.getName(), null);
			TUItems.addLore(mapStack, ChatColor.DARK_AQUA+"Linked Map: "+ChatColor.WHITE+map.getLinkedMapName());
			TUItems.addLore(mapStack, ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Set linked map");
			TUItems.addLore(mapStack, ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"Reset linked map");
			TUItems.addLore(mapStack, ChatColor.DARK_AQUA+"Shift Right Click: "+ChatColor.WHITE+"Set linked icon");
			inv.setItem(4, mapStack);
			
			ItemStack rifts = TUItems.createItem(Material.NETHERRACK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Map Rifts", null);
			TUItems.addLore(rifts, ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Add rift at current location.");
			TUItems.addLore(rifts, ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"Remove nearest rift in 5 blocks.");
			TUItems.addLore(rifts, ChatColor.DARK_AQUA+"Shift Right Click: "+ChatColor.WHITE+"Reveal rifts within 60 blocks of you.");
			TUItems.addLore(rifts, ChatColor.DARK_AQUA+"");
			TUItems.addLore(rifts, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Current Rifts"+ChatColor.WHITE);
			for (Location loc : map.getRifts()) {
				TUItems.addLore(rifts, ChatColor.WHITE+TUMaths.locationString(loc));
			}
			inv.setItem(9, rifts);
			
			ItemStack buildCorner1 = TUItems.createItem(Material.STONE_BRICKS, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Build Area Corner 1", TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Set corner to your current location."));
			TUItems.addLore(buildCorner1, ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"Show location");
			TUItems.addLore(buildCorner1, ChatColor.DARK_AQUA+"Shift Right Click: "+ChatColor.WHITE+"Teleport to Location");
			TUItems.addLore(buildCorner1, ChatColor.DARK_AQUA+"Current Location: "+ChatColor.WHITE+TUMaths.locationString(map.getBuildCorner1()));
			inv.setItem(11, buildCorner1);
			
			ItemStack buildCorner2 = TUItems.createItem(Material.STONE_BRICKS, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Build Area Corner 2", TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Set corner to your current location."));
			TUItems.addLore(buildCorner2, ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"Show location");
			TUItems.addLore(buildCorner2, ChatColor.DARK_AQUA+"Shift Right Click: "+ChatColor.WHITE+"Teleport to Location");
			TUItems.addLore(buildCorner2, ChatColor.DARK_AQUA+"Current Location: "+ChatColor.WHITE+TUMaths.locationString(map.getBuildCorner2()));
			inv.setItem(12, buildCorner2);
			
			ItemStack mapCorner1 = TUItems.createItem(Material.GRASS_BLOCK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Map Area Corner 1", TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Set corner to your current location."));
			TUItems.addLore(mapCorner1, ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"Show location");
			TUItems.addLore(mapCorner1, ChatColor.DARK_AQUA+"Shift Right Click: "+ChatColor.WHITE+"Teleport to Location");
			TUItems.addLore(mapCorner1, ChatColor.DARK_AQUA+"Current Location: "+ChatColor.WHITE+TUMaths.locationString(map.getMapCorner1()));
			inv.setItem(14, mapCorner1);
			
			ItemStack mapCorner2 = TUItems.createItem(Material.GRASS_BLOCK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Map Area Corner 2", TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Set corner to your current location."));
			TUItems.addLore(mapCorner2, ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"Show location");
			TUItems.addLore(mapCorner2, ChatColor.DARK_AQUA+"Shift Right Click: "+ChatColor.WHITE+"Teleport to Location");
			TUItems.addLore(mapCorner2, ChatColor.DARK_AQUA+"Current Location: "+ChatColor.WHITE+TUMaths.locationString(map.getMapCorner2()));
			inv.setItem(15, mapCorner2);
			
			ItemStack deleteMap = TUItems.createItem(Material.TNT, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Delete Map", TUItems.basicLore(ChatColor.DARK_AQUA+"Click: "+ChatColor.WHITE+"Delete Current Map"));
			
			inv.setItem(17, deleteMap);
			
			ItemStack spawnSpawn = TUItems.createItem(Material.SKELETON_SKULL, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Spawn Point", TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Set spawn to your current location."));
			TUItems.addLore(spawnSpawn, ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"Show location");
			TUItems.addLore(spawnSpawn, ChatColor.DARK_AQUA+"Shift Right Click: "+ChatColor.WHITE+"Teleport to Location");
			TUItems.addLore(spawnSpawn, ChatColor.DARK_AQUA+"Current Location: "+ChatColor.WHITE+TUMaths.locationString(map.getSpawn()));
			inv.setItem(13, spawnSpawn);
			
			String typeString = "Ranked";
			if (map.isRanked() == false) {
				typeString = "Casual";
			}
			ArrayList<String> typeLore = TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Toggle Ranked", ChatColor.DARK_AQUA+"Currently: "+ChatColor.WHITE+typeString);
			typeLore.add("");
			typeLore.add(ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"Toggle Map Type");
			String mapType = "1v1";
			if (map.isTeamMap()) {
				mapType = "Team Map";
			}
			// Boss is checked after team, so a map with both flags set is shown as "Boss Map".
			if (map.isBossMap()) {
				mapType = "Boss Map";
			}
			typeLore.add(ChatColor.DARK_AQUA+"Currently: "+ChatColor.WHITE+mapType);
			
			ItemStack gameType = TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Map Type", typeLore);
			inv.setItem(22, gameType);
		}
	}

	/**
	 * Exact, case-sensitive name match; returns the first map with that name or null.
	 */
	public static MHMap getMHMap(String mapName) {
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			if (map.getName().equals(mapName)) {
				return map;
			}
		}
		return null;
	}
	
	@EventHandler
	public void onDisable(PluginDisableEvent event) {
		// The handler receives disable events for every plugin, so it saves only when this
		// plugin's name matches.
		if (event.getPlugin().getName().equals(MHMain.pluginName)) {
			TUFiles.ezSave(mapsData, mapsFile);
		}
	}
	
	@EventHandler
	public void onSecond(ServerTimeUpdate event) {
		// Passive locations are adjusted only when the event's time value is a multiple of 10, not
		// on every update.
		if (TUMaths.isMultipleOf(event.getTime(), 10)) {
			for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
				map.adjustPassiveLocations();
			}
		}
	}
	
	@EventHandler
	public void onSpawn(CreatureSpawnEvent event) {
		// Spawns made by plugins (reason CUSTOM) are never blocked. Phantoms are cancelled
		// anywhere in a world that has a map's first build corner. Inside a map area, bred animals
		// are tracked as map mobs and every other spawn is cancelled.
		if (event.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.CUSTOM) == false) {
			for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
				if (event.getEntityType().equals(EntityType.PHANTOM) && map.getBuildCorner1() != null && map.getBuildCorner1().getWorld().equals(event.getEntity().getWorld())) {
					event.setCancelled(true);
					return;
				}
				if (map.inMapArea(event.getEntity().getLocation())) {
					if (event.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.BREEDING)) {
						map.addMapMob(event.getEntity());
					} else {
						event.setCancelled(true);
					}
					return;
				}
			}
		}
	}
	
	@EventHandler
	public void onGrow(StructureGrowEvent event) {
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			if (map.inMapArea(event.getLocation())) {
				event.setCancelled(true);
				break;
			}
		}
	}
	
	@EventHandler
	public void onRetract(BlockPistonRetractEvent event) {
		if (event.isCancelled() == false) {
			boolean cancel = pistonMoves(event.getBlock(), event.getDirection(), event.getBlocks());
			event.setCancelled(cancel);
		}
	}
	
	@EventHandler
	public void onExtend(BlockPistonExtendEvent event) {
		if (event.isCancelled() == false) {
			boolean cancel = pistonMoves(event.getBlock(), event.getDirection(), event.getBlocks());
			event.setCancelled(cancel);
		}
	}
	
	/**
	 * Returns true when the piston move must be cancelled. Only the first map containing the
	 * piston is checked: every moved block must be a placed block, and its destination must be
	 * inside the map. Pistons outside all maps are never cancelled.
	 */
	private boolean pistonMoves(Block piston, BlockFace face, List<Block> movingblocks) {
		boolean allowed = true;
		MHMap targetMap = null;
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			if (map.inMapArea(piston.getLocation())) {
				targetMap = map;
				for (Block block : movingblocks) {
					if (map.inMapArea(block.getRelative(face).getLocation()) == false) {
						allowed = false;
						return true;
					}
					if (map.isPlacedBlock(block.getLocation()) == false) {
						allowed = false;
						return true;
					}
				}
				break;
			}
		}
		
		if (allowed == true && targetMap != null) {
			// Carry block health over to the pushed positions
			HashMap<Location, Integer> hps = new HashMap<Location, Integer>();
			for (Block block : movingblocks) {
				hps.put(block.getLocation(), targetMap.locationHealth.get(block.getLocation()));
				targetMap.locationHealth.remove(block.getLocation());
			}
			for (Block block : movingblocks) {
				Location loc = block.getRelative(face).getLocation();
				// Each destination becomes a placed block and is recorded for reset, so the moved
				// block can be broken again and restored later.
				targetMap.addPlacedBlock(loc);
				targetMap.addResetBlock(loc, "Piston Movement");
				targetMap.locationHealth.put(loc, hps.get(block.getLocation()));
				
			}
		}
		return false;
		
	}
	
	@EventHandler
	public void onFallingBlockLand(EntityChangeBlockEvent event) {
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			if (map.inMapArea(event.getBlock().getLocation())) {
				// Inside a map, any block change except on redstone ore is undone by setting the
				// block to air, recording it for reset and cancelling the event.
				if (event.getBlock().getType().equals(Material.REDSTONE_ORE) == false) {
					event.getBlock().setType(Material.AIR);
					map.addResetBlock(event.getBlock().getLocation(), "Physics");
					event.setCancelled(true);
					break;
				}
			}
		}
	}
	
	@EventHandler
	public void onPortal(PortalCreateEvent event) {
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			// A portal is cancelled if any of its blocks lies inside any map.
			for (BlockState block : event.getBlocks()) {
				if (map.inMapArea(block.getLocation())) {
					event.setCancelled(true);
					break;
				}
			}
		}
	}

	@EventHandler
	public void onTransform(EntityTransformEvent event) {
		if (MHMinion.isMHMinion(event.getEntity())) {
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onForm(EntityBlockFormEvent event) {
		// Both form handlers and the spread handler match on "FIRE" in the new block's material
		// name, which covers every material whose name contains FIRE, and cancel it inside a map.
		if (event.getNewState().getType().toString().contains("FIRE")) {
			for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
				if (map.inMapArea(event.getBlock().getLocation())) {
					event.setCancelled(true);
					return;
				}
			}
		}
	}
	
	@EventHandler
	public void onIgnite(BlockIgniteEvent event) {
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			if (map.inMapArea(event.getBlock().getLocation())) {
				// Ignition is allowed but recorded for reset. The fire is cleared after
				// TUMaths.rollRange(10, 60) times 20 ticks, only if the block is still fire.
				map.addResetBlock(event.getBlock().getLocation(), "Fire");
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable()
				{
				    public void run()
				    {
				    	if (event.getBlock().getType().equals(Material.FIRE)) {
				    		event.getBlock().setType(Material.AIR);
				    	}
				    }
				}, TUMaths.rollRange(10, 60)*20L);
				break;
			}
		}
	}
	
	@EventHandler
	public void onForm2(BlockFormEvent event) {
		if (event.getNewState().getType().toString().contains("FIRE")) {
			for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
				if (map.inMapArea(event.getBlock().getLocation())) {
					event.setCancelled(true);
					return;
				}
			}
		}
	}
	
	@EventHandler
	public void onSpread(BlockSpreadEvent event) {
		if (event.getNewState().getType().toString().contains("FIRE")) {
			for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
				if (map.inMapArea(event.getBlock().getLocation())) {
					event.setCancelled(true);
					return;
				}
			}
		}
	}
	
	@EventHandler
	public void onBurn(BlockBurnEvent event) {
		// Without a break, a burnt block is recorded by every map whose area contains it.
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			if (map.inMapArea(event.getBlock().getLocation())) {
				map.addResetBlock(event.getBlock().getLocation(), "Burn Event");
			}
		}
	}
	
	@EventHandler
	public void onDecay(LeavesDecayEvent event) {
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			if (map.inMapArea(event.getBlock().getLocation())) {
				map.addResetBlock(event.getBlock().getLocation(), "Leaves Decay");
				break;
			}
		}
	}
	
	@EventHandler
	public void onExplode2(BlockExplodeEvent event) {
		// Inside a map the explosion is cancelled and its block list cleared, but every listed
		// block and the source are still recorded for reset.
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			if (map.inMapArea(event.getBlock().getLocation())) {
				for (Block block : event.blockList()) {
					map.addResetBlock(block.getLocation(), "Explode 2");
				}
				map.addResetBlock(event.getBlock().getLocation(), "Explode 2");
				event.setCancelled(true);
				event.blockList().clear();
			}
		}
	}
	
	@EventHandler
	public void onSpawn(ItemSpawnEvent event) {
		// Dropped items are registered with every map whose area contains them, so the map can
		// track them.
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			if (map.inMapArea(event.getEntity().getLocation())) {
				map.addDroppedItem(event.getEntity());
			}
		}
	}
	
	/**
	 * Read once when the class loads, so changing "Disable Weather" later in the config has no
	 * effect until the class is loaded again.
	 */
	private static boolean weatherDisabled = MHMain.getPlugin().getConfig().getBoolean("Disable Weather");
	
	@EventHandler
	public void onRain(WeatherChangeEvent event) {
		if (weatherDisabled == true) {
			// Only changes that start rain are blocked, in worlds that have a map's first build
			// corner; clearing weather is always allowed.
			if (event.toWeatherState()) {
				for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
					if (map.getBuildCorner1() != null && map.getBuildCorner1().getWorld().equals(event.getWorld())) {
						event.setCancelled(true);
						break;
					}
				}
			}
			
		}
	}
	
	@EventHandler
	public void onUnload(ChunkUnloadEvent event) {
		if (MHMain.getPlugin().getConfig().getBoolean("Force Load Chunks")) {
			for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
				// Only maps in a game are kept loaded. A chunk listed in getMapChunks is marked
				// force-loaded, so the server keeps it loaded from then on.
				if (map.getGame() != null && map.getBuildCorner1() != null) {
					if (event.getChunk().getWorld().getName().equals(map.getBuildCorner1().getWorld().getName())) {
						if (map.getMapChunks().contains(event.getChunk())) {
							event.getChunk().setForceLoaded(true);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first map in mhMaps whose area contains the location, or null when none does.
	 */
	public static MHMap getMap(Location loc) {
		for (MHMap map : new ArrayList<MHMap>(mhMaps)) {
			if (map.inMapArea(loc)) {
				return map;
			}
		}
		return null;
	}
	
}
