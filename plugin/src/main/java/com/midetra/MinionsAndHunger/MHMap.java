/*
 * Tracks one arena map loaded from the maps configuration: its corners, build area, spawn, rifts
 * and flags, plus the world changes made during a game so the map can be put back afterwards.
 * Block changes go through addResetBlock, addNodeResetBlock and addCorruptionBlock, which save the
 * original Material and BlockData into location-keyed maps before the world is changed. resetMap
 * later writes those saved states back, removes tracked mobs and items, and finishes on a
 * scheduled task. Node spawning and the node preview choose spots with the same downward scan and
 * the isValidSpot filter. Setters write changes back to MHMapHandler.mapsData, and the map-corner
 * setters also rebuild the chunk list and the border list.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.triggersUtility.TUFiles;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;

public class MHMap {
	private String mapName;
	/**
	 * Holds "None" only until the constructor's setLinkedMap call replaces it with the configured
	 * value.
	 */
	private String linkedMapName = "None";
	private boolean ranked = false;
	private boolean bossMap = false;
	/**
	 * True from the start of resetMap until its final scheduled task runs, so the map reads as
	 * busy while delayed restores are still pending.
	 */
	private boolean resetting = false;
	private boolean isTeamMap = false;
	
	private MHMap linkedMap = null;
	/**
	 * Set by setGame and cleared by resetMap; openRift reads the game through MHMapHandler.getMap
	 * when summoning beasts, so a game must be attached at that point.
	 */
	private MHGame game;
	/**
	 * Entities that resetMap removes; addMapMob keeps each entry unique.
	 */
	private ArrayList<Entity> mapMobs = new ArrayList<Entity>();	
	private ArrayList<Entity> droppedItems = new ArrayList<Entity>();
	/**
	 * Rift points from the config; openedRifts is the subset opened in the current game and is
	 * cleared on reset.
	 */
	private ArrayList<Location> rifts = new ArrayList<Location>();
	private ArrayList<Location> openedRifts = new ArrayList<Location>();
	/**
	 * Player-placed blocks whose hit points are kept in locationHealth.
	 */
	private ArrayList<Location> placedBlocks = new ArrayList<Location>();
	/**
	 * Chunks covering the map corners, filled only by updateChunks; cleanupEntities scans only
	 * these, so it finds nothing while the list is empty.
	 */
	private ArrayList<Chunk> mapChunks = new ArrayList<Chunk>();
	
	/**
	 * Original Material of each block changed by node spawning; resetMap restores these first,
	 * without delay.
	 */
	public HashMap<Location,Material> nodeBlocks = new HashMap<Location,Material>();
	/**
	 * Original Material of blocks changed during play; only the first record of a location is
	 * kept, so a reset returns it to its state before the game touched it.
	 */
	private HashMap<Location,Material> resetBlocks = new HashMap<Location,Material>();
	/**
	 * Original Material of blocks turned into netherrack by corruption.
	 */
	private HashMap<Location,Material> corruptedBlocks = new HashMap<Location,Material>();
	/**
	 * Original BlockData for locations in any of the three maps above; resetMap applies it after
	 * setType so that facing and other block states come back.
	 */
	private HashMap<Location,BlockData> blockData = new HashMap<Location,BlockData>();
	
	/**
	 * Remaining hit points of placed blocks, seeded from getTypeHP by addPlacedBlock.
	 */
	public HashMap<Location,Integer> locationHealth = new HashMap<Location,Integer>();
	
	/**
	 * Non-solid blocks on the four vertical walls of the map box, built by createBorderBlocks.
	 */
	private ArrayList<Location> borderBlocks = new ArrayList<Location>();
	
	//BOSS MAP
	private MHBoss boss;
	/**
	 * Material name kept as a string; getMapIcon returns FILLED_MAP while it is null.
	 */
	private String mapIcon;
	
	// Locations			
	
	private Location spawnLocation;
	/**
	 * Map corners may be given in any order; code that needs bounds takes the min and max of each
	 * axis.
	 */
	private Location mapBoundry1;
	private Location mapBoundry2;
	private Location buildBoundry1;
	private Location buildBoundry2;
	
	/**
	 * Loads each setting from mapsData under the map name. Boolean.valueOf returns false for a
	 * missing key, so the flags default to off, and setMapIcon ignores a null icon. Corner and
	 * spawn strings go through TUMaths.getStringLocation. The border list is built here, but
	 * mapChunks stays empty until updateChunks runs.
	 */
	public MHMap(String mapName) {
		
			this.mapName = mapName;
			// setLinkedMap also writes the value back to mapsData and looks up the linked MHMap
			// through MHMapHandler.
			setLinkedMap(MHMapHandler.mapsData.getString(mapName+"."+"Linked Map"));
			spawnLocation = TUMaths.getStringLocation(MHMapHandler.mapsData.getString(mapName+"."+"Map Spawn Point"));
			mapBoundry1 = TUMaths.getStringLocation(MHMapHandler.mapsData.getString(mapName+"."+"Map Corner 1"));
			mapBoundry2 = TUMaths.getStringLocation(MHMapHandler.mapsData.getString(mapName+"."+"Map Corner 2"));
			buildBoundry1 = TUMaths.getStringLocation(MHMapHandler.mapsData.getString(mapName+"."+"Build Corner 1"));
			buildBoundry2 = TUMaths.getStringLocation(MHMapHandler.mapsData.getString(mapName+"."+"Build Corner 2"));
			ranked = Boolean.valueOf(MHMapHandler.mapsData.getString(mapName+"."+"Ranked"));
			isTeamMap = Boolean.valueOf(MHMapHandler.mapsData.getString(mapName+"."+"Team Map"));
			bossMap = Boolean.valueOf(MHMapHandler.mapsData.getString(mapName+"."+"Boss Map"));
			setMapIcon(MHMapHandler.mapsData.getString(mapName+".Map Icon"));
			for(String locString : MHMapHandler.mapsData.getStringList(mapName+"."+"Rifts")) {
				rifts.add(TUMaths.getStringLocation(locString));
			}
			
			// Needs both map corners; if either is null, only a warning is logged.
			createBorderBlocks();
	
	}
	/**
	 * Counts the corrupted blocks restored by the delayed tasks of the latest resetMap call.
	 */
	private int reset = 0;
	/**
	 * Restores the map in three stages. Node blocks and reset blocks are written back at once,
	 * corrupted blocks are written back by tasks spread over later ticks, and a final task removes
	 * stray entities and clears the resetting flag. The tracking collections are emptied along the
	 * way, so the next game starts with no saved states.
	 */
	public void resetMap() {
		reset = 0;
		setResetting(true);
		// Loops over copies of the entity lists, which are cleared just after.
		for(Entity ent : new ArrayList<Entity>(mapMobs)) {
			ent.remove();
		}
		for(Entity ent : new ArrayList<Entity>(droppedItems)) {
			ent.remove();			
		}
		
		mapMobs.clear();
		droppedItems.clear();
		game = null;
	
		openedRifts.clear();
		nodesSpawned.clear();
		
		locationHealth.clear();
			// Loops over a copy of the key set. Each node block gets its material and then its
			// saved BlockData, because setType alone leaves the block in its default state.
			for(Location loc : new HashSet<Location>(nodeBlocks.keySet())) {
				
					if(nodeBlocks.get(loc).equals(Material.NETHERRACK)) {
						TUMaths.dm("NETHER WAS SAVED 1");
					}
					loc.getBlock().setType(nodeBlocks.get(loc));
					loc.getBlock().setBlockData(blockData.get(loc));
					loc.getBlock().getState().update();
	
			}
		
			// Spreads the corrupted-block tasks over ticks. The first 250 locations run at delay
			// 0, then each further batch of 251 runs one tick later; for example, 600 locations
			// give delays 0, 1 and 2.
			long delay = 0;
			int count = 0;
			for(Location loc : new HashSet<Location> (corruptedBlocks.keySet())) {
				count = count+1;
				if(count > 250) {
					count = 0;
					delay = delay + 1;
				}
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
				   public void run() {
					   // Each task restores its location only if corruptedBlocks still has an
					   // entry for it when the task runs; container contents are emptied first.
					   if(loc != null) {
						   if(corruptedBlocks.get(loc) != null) {
							   if(loc.getBlock().getState() instanceof InventoryHolder) {
									InventoryHolder holder = (InventoryHolder) loc.getBlock().getState();
									holder.getInventory().clear();
								}
							   reset = reset + 1;
							   loc.getBlock().setType(corruptedBlocks.get(loc));
							   loc.getBlock().setBlockData(blockData.get(loc));	   
								
						   }
						   
					   }
					   
				   }
				}, 0L + delay);
				
			}
			
			// Reset blocks are restored right away, and containers are emptied before their type
			// changes.
			for(Location loc : new HashSet<Location>(resetBlocks.keySet())) {
				if(loc != null) {
					if(resetBlocks.get(loc) != null) {
						
						if(loc.getBlock().getState() instanceof InventoryHolder) {
							InventoryHolder holder = (InventoryHolder) loc.getBlock().getState();
							holder.getInventory().clear();
						}
						// If the current block is a door, the door half above or below is set to
						// air first, so the restored block does not leave a door half behind.
						if(loc.getBlock().getType().toString().contains("DOOR")) {
							if(loc.getBlock().getRelative(BlockFace.UP).getType().toString().contains("DOOR")) {
								loc.getBlock().getRelative(BlockFace.UP).setType(Material.AIR);
							}
							if(loc.getBlock().getRelative(BlockFace.DOWN).getType().toString().contains("DOOR")) {
								loc.getBlock().getRelative(BlockFace.DOWN).setType(Material.AIR);
							}
						}
						if(resetBlocks.get(loc).equals(Material.NETHERRACK)) {
							TUMaths.dm("NETHER WAS SAVED 3");
						}
						// Type first, then the saved data, as with node blocks, so facing and
						// other states match the record.
						loc.getBlock().setType(resetBlocks.get(loc));
						loc.getBlock().setBlockData(blockData.get(loc));
						
					}else {
						TUMaths.dm("Critical Error, loc is null T5");
					}
				}else {
					TUMaths.dm("Critical Error, loc is null T6");
				}
			}
			// The final task runs 20 ticks after the last corrupted-block batch; for example, at
			// tick 22 when the last batch had delay 2.
			delay = delay + 20;
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
			   public void run() {
				   // Removes animals, monsters, dropped items and boats still inside the map, then
				   // drops the corruption records and marks the reset as finished.
				   cleanupEntities();
				   corruptedBlocks.clear();
				   setResetting(false);
				   
			   }
			}, 0L + delay);
			// These clears run now, before any of the scheduled tasks.
			resetBlocks.clear();
			
			nodeBlocks.clear();
			
			corruptedBlocks.clear();
			// Drops the hit-point entries of placed blocks before the list itself is cleared.
			for(Location loc : getPlacedBlocks()) {
				locationHealth.remove(loc);
			}
			placedBlocks.clear();
		
	}
	
	/**
	 * The distance argument is compared with distanceSquared, so it is a squared radius: passing
	 * 25 returns border blocks within 5 blocks.
	 */
	public ArrayList<Location> getNearbyBorderBlocks(Location loc,double distance) {
		ArrayList<Location> locs = new ArrayList<Location>();
		for(Location border : new ArrayList<Location>(borderBlocks)) {
			if(border.distanceSquared(loc) <= distance) {
				locs.add(border);
			}
		}
		return locs;
		
	}
	/**
	 * True when the point lies within 30 blocks of either X wall or either Z wall, measured along
	 * that axis only and from either side; height is ignored. For example, with X bounds 0 and
	 * 200, x = 25 or x = 215 counts as near, while x = 100 counts only if Z is near. Both map
	 * corners must be set.
	 */
	public boolean nearBorder(Location loc) {
		Location l1 = getMapCorner1();
		Location l2 = getMapCorner2();
		Location corner1 = getMapCorner1();
		Location corner2 = getMapCorner2();
		double xLow = Math.min(corner1.getBlockX(),corner2.getBlockX());
		double xHigh = Math.max(corner1.getBlockX(),corner2.getBlockX());
		double zLow = Math.min(corner1.getBlockZ(),corner2.getBlockZ());
		double zHigh = Math.max(corner1.getBlockZ(),corner2.getBlockZ());
		double yLow = Math.min(corner1.getBlockY(),corner2.getBlockY());
		double yHigh = Math.max(corner1.getBlockY(),corner2.getBlockY());
		
		l1 = new Location(l1.getWorld(),xLow,yLow,zLow);
		l2 = new Location(l2.getWorld(),xHigh,yHigh,zHigh);
		int minX = Math.min(l1.getBlockX(), l2.getBlockX());
		int maxX = Math.max(l1.getBlockX(), l2.getBlockX());
		int minZ = Math.min(l1.getBlockZ(), l2.getBlockZ());
		int maxZ = Math.max(l1.getBlockZ(), l2.getBlockZ());
		if((Math.abs(loc.getX() - minX)) <= 30
    	        || (Math.abs(loc.getX() - maxX)) <= 30) {
			return true;
		}
		
		if((Math.abs(loc.getZ() - minZ)) <= 30
    	        || (Math.abs(loc.getZ() - maxZ)) <= 30) {
				return true;
		}
		return false;
	}
	/**
	 * Rebuilds the border list from the current world. On each of the four vertical walls of the
	 * map box, across its full height, every block that is not solid is added. Solid blocks are
	 * left out, so the list reflects the terrain at the time of the call.
	 */
	public void createBorderBlocks() {
		borderBlocks.clear();
		Location l1 = getMapCorner1();
		Location l2 = getMapCorner2();
		Location corner1 = getMapCorner1();
		Location corner2 = getMapCorner2();
		if(corner1 != null && corner2 != null) {
			double xLow = Math.min(corner1.getBlockX(),corner2.getBlockX());
			double xHigh = Math.max(corner1.getBlockX(),corner2.getBlockX());
			double zLow = Math.min(corner1.getBlockZ(),corner2.getBlockZ());
			double zHigh = Math.max(corner1.getBlockZ(),corner2.getBlockZ());
			double yLow = Math.min(corner1.getBlockY(),corner2.getBlockY());
			double yHigh = Math.max(corner1.getBlockY(),corner2.getBlockY());
			
			l1 = new Location(l1.getWorld(),xLow,yLow,zLow);
			l2 = new Location(l2.getWorld(),xHigh,yHigh,zHigh);
			
			int minX = Math.min(l1.getBlockX(), l2.getBlockX());
			int maxX = Math.max(l1.getBlockX(), l2.getBlockX());
			int minY = Math.min(l1.getBlockY(), l2.getBlockY());
			int maxY = Math.max(l1.getBlockY(), l2.getBlockY());
			int minZ = Math.min(l1.getBlockZ(), l2.getBlockZ());
			int maxZ = Math.max(l1.getBlockZ(), l2.getBlockZ());
			// Wall at minZ across all X; the next three loops cover the walls at maxZ, minX and
			// maxX.
			for(int x = minX; x <= maxX; x++) {
		        for(int y = minY; y <= maxY; y++) {
		        	Location loc = new Location(l1.getWorld(),x,y, minZ);
		        	if(!loc.getBlock().getType().isSolid()) {
		        		borderBlocks.add(loc);
		        	}
		        }
			}   
			for(int x = minX; x <= maxX; x++) {
		        for(int y = minY; y <= maxY; y++) {
		        	Location loc = new Location(l1.getWorld(),x,y, maxZ);
		        	if(!loc.getBlock().getType().isSolid()) {
		        		borderBlocks.add(loc);
		        	}
		        }
			}   
			for(int z = minZ; z <= maxZ; z++) {
		        for(int y = minY; y <= maxY; y++) {
		        	Location loc = new Location(l1.getWorld(),minX,y, z);
		        	if(!loc.getBlock().getType().isSolid()) {
		        		borderBlocks.add(loc);
		        	}
		        }
			}   
			for(int z = minZ; z <= maxZ; z++) {
		        for(int y = minY; y <= maxY; y++) {
		        	Location loc = new Location(l1.getWorld(),maxX,y, z);
		        	if(!loc.getBlock().getType().isSolid()) {
		        		borderBlocks.add(loc);
		        	}
		        }
			}   
		}else {
			TUMaths.dm(ChatColor.RED + mapName + " Has invalid corners. The border could not be generated. Please set them and restart your server.");
		}
			
	}
	/**
	 * Scans only the chunks in mapChunks, and within them only entities inside the map box.
	 * Animals, monsters, dropped items and boats are removed; players and other entity types are
	 * kept.
	 */
	public void cleanupEntities() {
		
		for(Chunk chunk : getMapChunks()) {
			
			for(Entity entity : chunk.getEntities()) {	
					if(inMapArea(entity.getLocation())) {
						
						if(entity instanceof Animals) {
							entity.remove();
						}else if(entity instanceof Monster) {
							entity.remove();
						}else if(entity.getType().equals(EntityType.DROPPED_ITEM)) {
							entity.remove();
						}else if(entity.getType().equals(EntityType.BOAT)){
							entity.remove();
						}
					}
			}
		}
		
	}
	/**
	 * Recomputes mapChunks only when both corners are set and neither sits at 0,0,0, which is
	 * treated as an unset corner; otherwise the previous list is kept.
	 */
	public void updateChunks() {
		if(mapBoundry1 != null && mapBoundry2 != null) {
			if((mapBoundry1.getBlockX() != 0 || mapBoundry1.getBlockY() != 0|| mapBoundry1.getBlockZ() != 0) &&(mapBoundry2.getBlockX() != 0 || mapBoundry2.getBlockY() != 0|| mapBoundry2.getBlockZ() != 0)){
				mapChunks = TUMaths.getAreaChunks(mapBoundry1, mapBoundry2);
			}
		
		}
	
	}
	public ArrayList<Chunk> getMapChunks(){
		return new ArrayList<Chunk>(mapChunks);
	}
	public MHGame getGame() {
		return game;
	}
	public String getName() {
		return mapName;
	}
	public String getLinkedMapName() {
		return linkedMapName;
	}
	/**
	 * A boss map returns itself instead of the stored link.
	 */
	public MHMap getLinkedMap() {
		if(isBossMap()) {
			return this;
		}
		return linkedMap;
		
	}
	/**
	 * The location getters return clones or null, so callers can change the returned point without
	 * moving the stored one.
	 */
	public Location getSpawn() {
		if(spawnLocation != null) {
			return spawnLocation.clone();
			
		}
		return null;
	}
	public Location getMapCorner1() {
		if(mapBoundry1 != null) {
			return mapBoundry1.clone();
		}
		return null;
	}
	public Location getMapCorner2() {
		if(mapBoundry2 != null) {

			return mapBoundry2.clone();
		}
		return null;
	}
	public Location getBuildCorner1() {
		if(buildBoundry1 != null) {

			return buildBoundry1.clone();
		}
		return null;
	}
	public Location getBuildCorner2() {
		if(buildBoundry2 != null) {

			return buildBoundry2.clone();
		}
		return null;
	}
	public ArrayList<Location> getRifts(){
		return new ArrayList<Location>(rifts);
	}
	public ArrayList<Location> getOpenRifts(){
		return new ArrayList<Location>(openedRifts);
	}
	public ArrayList<Location> getPlacedBlocks(){
		return new ArrayList<Location>(placedBlocks);
	}
	/**
	 * As with getNearbyBorderBlocks, distance is a squared radius, and only locations with a
	 * hit-point entry are considered.
	 */
	public ArrayList<Location> getNearbyBlocks(Location loc,double distance){
		ArrayList<Location> locs = new ArrayList<Location>();
		for(Location hpBlock : new ArrayList<Location>(locationHealth.keySet())) {
			if(hpBlock.distanceSquared(loc) <= distance) {
				locs.add(hpBlock);
			}
		}
		return locs;
	}
	/**
	 * Reads the block's current type to set its hit points, so it must be called after the placed
	 * block is in the world. Calling it again for the same location restores full hit points.
	 */
	public void addPlacedBlock(Location loc) {
		if(!placedBlocks.contains(loc)) {
			placedBlocks.add(loc);
		}
		locationHealth.put(loc, getTypeHP(loc.getBlock().getType()));
	}
	/**
	 * Maps a material name to hit points through substring and exact-name tests run in order, so a
	 * later match overrides an earlier one, and anything unmatched gets 2. Leaves and fences
	 * return 1 at once. Slabs return from their own branch, so the tests after that branch never
	 * apply to slabs.
	 */
	public static int getTypeHP(Material type) {
		
		int hp = 2;
		if(type.toString().contains("DISPENSER")) {

			hp = 10;
		}
		if(type.toString().contains("LANTERN")) {

			hp = 4;
		}
		if(type.toString().contains("OBSIDIAN")) {

			hp = 20;
		}
		if(type.toString().contains("IRON_BLOCK")) {

			hp = 20;
		}
		if(type.toString().contains("DIAMOND_BLOCK")) {

			hp = 40;
		}
		
		// This is an exact test, so STONE_BRICKS is not caught here: it gets 6 from the next test,
		// and MOSSY_COBBLESTONE gets 5 from the test after that.
		if(type.toString().equals("BRICKS")) {
			hp = 10;
		}
		if(type.toString().contains("IRON_DOOR")) {
			hp = 10;
		}
		if(type.toString().contains("STONE_BRICKS")) {
			hp = 6;
		}
		if(type.toString().contains("COBBLESTONE")) {
			hp = 5;
		}
		if(type.toString().contains("LEAVES") || type.toString().contains("FENCE")) {
			hp = 1;
			return 1;
		}
		// Slab values start at 1 and are then refined. For example, COBBLESTONE_SLAB first gets 5
		// from the COBBLESTONE test above, then 1, then 2; CUT_SANDSTONE_SLAB goes 1, 2, 3.
		if(type.toString().contains("SLAB")) {
			hp = 1;
			if(type.toString().contains("COBBLESTONE_SLAB")) {
				hp = 2;
			}
			if(type.toString().equals("ANDESITE")) {
				hp = 2;
			}
			if(type.toString().equals("GRANITE")) {
				hp = 2;
			}
			if(type.toString().equals("DIORITE")) {
				hp = 2;
			}
			if(type.toString().contains("STONE_BRICK_SLAB")) {
				hp = 3;
			}
			if(type.toString().contains("BRICK_SLAB") && !type.toString().contains("STONE_BRICK_SLAB")) {
				hp = 5;
			}
			if(type.toString().contains("SMOOTH_STONE_SLAB")) {
				hp = 5;
			}
			if(type.toString().contains("BRICK_SLAB") && !type.toString().contains("STONE_BRICK_SLAB")) {
				hp = 5;
			}
			if(type.toString().contains("SANDSTONE_SLAB")) {
				hp = 2;
			}
			if(type.toString().contains("CUT_SANDSTONE_SLAB")) {
				hp = 3;
			}
			if(type.toString().equals("STONE_SLAB")) {
				hp = 3;
			}
			
			if(type.toString().equals("POLISHED_ANDESITE_SLAB")) {
				hp = 4;
			}
			if(type.toString().equals("POLISHED_GRANITE_SLAB")) {
				hp = 4;
			}
			if(type.toString().equals("POLISHED_DIORITE_SLAB")) {
				hp = 4;
			}
			return hp;
		}
		

		// IRON_TRAPDOOR matches both tests and ends at 5; it does not contain IRON_DOOR, so the
		// earlier door test does not apply to it.
		if(type.toString().contains("TRAPDOOR")) {
			hp = 3;
		}
		if(type.toString().contains("IRON_TRAPDOOR")) {
			hp = 5;
		}
		
		if(type.toString().equals("STONE")) {
			hp = 6;
		}
		if(type.toString().equals("SMOOTH_STONE")) {
			hp = 10;
		}
		if(type.toString().contains("GRAVEL")) {
			hp = 1;
		}
		if(type.toString().equals("SAND")) {
			hp = 1;
		}
		if(type.toString().equals("SANDSTONE")) {
			hp = 4;
		}
		if(type.toString().equals("CUT_SANDSTONE")) {
			hp = 8;
		}
		
		// Also matches any name containing FURNACE, such as BLAST_FURNACE.
		if(type.toString().contains("FURNACE")) {
			hp = 3;
		}
		if(type.toString().equals("ANDESITE")) {
			hp = 4;
		}
		if(type.toString().equals("GRANITE")) {
			hp = 4;
		}
		if(type.toString().equals("DIORITE")) {
			hp = 4;
		}
		if(type.toString().equals("POLISHED_ANDESITE")) {
			hp = 8;
		}
		if(type.toString().equals("POLISHED_GRANITE")) {
			hp = 8;
		}
		if(type.toString().equals("POLISHED_DIORITE")) {
			hp = 8;
		}
		if(type.toString().equals("DIRT")) {
			hp = 1;
		}
		if(type.toString().equals("COARSE_DIRT")) {
			hp = 4;
		}
		if(type.toString().contains("LOG")) {
			hp = 3;
		}
		if(type.toString().contains("PISTON")) {
			hp = 10;
		}
		return hp;
	}
	public boolean isPlacedBlock(Location loc) {
		return placedBlocks.contains(loc);
	}
	/**
	 * The entity must be a LivingEntity, since it is cast without a check. It is kept from
	 * despawning when far from players and gets 512 added to its follow range, keyed by its own
	 * UUID. The contains check keeps the modifier from being added a second time.
	 */
	public void addMapMob(Entity ent) {
		if(!mapMobs.contains(ent)) {
			LivingEntity lent = (LivingEntity) ent;
			lent.setRemoveWhenFarAway(false);
			AttributeModifier am = new AttributeModifier(lent.getUniqueId(), "Follow Bonus", 512, AttributeModifier.Operation.ADD_NUMBER);
			lent.getAttribute(Attribute.GENERIC_FOLLOW_RANGE).addModifier(am);
			
			mapMobs.add(ent);
		}
	}
	public void addDroppedItem(Entity ent) {
		if(!droppedItems.contains(ent)) {
			droppedItems.add(ent);
		}
	}
	public void removeMapMob(Entity ent) {
		if(mapMobs.contains(ent)) {
			mapMobs.remove(ent);
		}
	}
	public ArrayList<Entity> getMapMobs(){
		return new ArrayList<Entity>(mapMobs);
	}
	
	/**
	 * Returns only living animals among the tracked mobs; monsters and dead entities are left out.
	 */
	public ArrayList<Entity> getPassiveMobs() {
		ArrayList<Entity> mobs = getMapMobs();
		ArrayList<Entity> passives = new ArrayList<Entity>();
		for(Entity ent : mobs) {
			if(!ent.isDead()) {
				if(ent instanceof Animals) {
					passives.add(ent);
				}
				
			}
			
		}
		return new ArrayList<Entity>(passives);
	}
	/**
	 * Animals that left the map box are teleported to a random surface point at least 30 blocks
	 * inside the X and Z edges; the build area is not excluded.
	 */
	public void adjustPassiveLocations() {
		for(Entity mob : getPassiveMobs()) {
			if(!inMapArea(mob.getLocation())) {
				mob.teleport(getRandomMapLocation(false, 30));
				
			}
		}
	}
	/**
	 * Picks a random rift that is not yet open by shuffling a copy of the list. Returns null when
	 * there are no rifts or when all of them are open.
	 */
	public Location getClosedRift() {
		if(getRifts().size() > 0) {
			
			ArrayList<Location> rifts = getRifts();
			Collections.shuffle(rifts);
			for(Location loc : rifts) {
				if(!openedRifts.contains(loc)) {
					return loc;
				}
			}
		}
		return null;
	}
	/**
	 * A rift opens only once per game, so later calls for the same location do nothing. The rift
	 * point moves down to the first non-air block within 10 blocks below. That block and its
	 * neighbours become netherrack through addCorruptionBlock. With summonBeasts set, up to three
	 * corruption beasts are spawned for the opposing team.
	 */
	public void openRift(Location loc,boolean summonBeasts) {
		
		if(loc != null) {
			if(!openedRifts.contains(loc)) {
				openedRifts.add(loc);
				Location riftSpot = loc.clone();
				// Example: a rift saved at y=70 above ground at y=66 is corrupted from y=66. If
				// nothing non-air lies within 10 blocks, the original air point is kept, and
				// addCorruptionBlock skips it.
				if(loc.getBlock().getType().equals(Material.AIR)) {
					for(int i = 0; i < 10;i++) {
						riftSpot.setY(riftSpot.getY()-1);
						if(!riftSpot.getBlock().getType().equals(Material.AIR)) {
							loc = riftSpot;
							break;
						}
					}
				}
				addCorruptionBlock(loc);
				// Neighbours come from TUMaths.getNearbyBlocks with radius 1. An air neighbour is
				// replaced by the first non-air block up to two blocks below it, and a neighbour
				// that is still air after that is skipped.
				ArrayList<Block> nearby = TUMaths.getNearbyBlocks(loc.getBlock(), 1);
				for(Block block : nearby) {
					
					if(block.getType().equals(Material.AIR)) {
						Location loc2 = block.getLocation();
						for(int i = 0; i < 2;i++) {
							
							loc2.setY(loc2.getY() - 1);
							if(!loc2.getBlock().getType().equals(Material.AIR)) {
								block = loc2.getBlock();
								break;
							}
						}
						
					}
					
					if(!block.getType().equals(Material.AIR) ) {
						if(!isCorrupted(block.getLocation())) {
							addCorruptionBlock(block.getLocation());
						}
						
					}
					
				}
				
			
				if(summonBeasts) {
					// Beasts go to the team whose minion map is not this one: if Red's minion map
					// equals the map at the rift, Blue gets them, otherwise Red. This needs a game
					// attached to that map.
					MHTeam team = null;
					MHMap map = MHMapHandler.getMap(riftSpot);
					if(map.getGame().getTeam("Red").getTeamsMinionMap().equals(map)) {
						team = map.getGame().getTeam("Blue");
					}else {
						team = map.getGame().getTeam("Red");
					}
					// Makes three separate rolls, each passing when rollRange(0, 99) is at most
					// 50. Each beast is offset by up to half a block in X and Z.
					for(int i = 0; i < 3; i = i+1) {
						if(TUMaths.rollRange(0, 99) <= 50) {
							Location spawn = loc.clone();
							spawn.setX(spawn.getX() + (TUMaths.rollRange(-0.5, 0.5)));
							spawn.setZ(spawn.getZ() + (TUMaths.rollRange(-0.5, 0.5)));
							MHGameHandler.summonCorruptionBeast(team, spawn);
						}
						
					}
				}
			}	
		}
		
	}
	
	private boolean isCorrupted(Location loc) {
		return corruptedBlocks.containsKey(loc);
	}
	
	/**
	 * Turns a non-air, non-netherrack block inside the map into netherrack and does nothing for a
	 * block already corrupted. The original type and data are recorded both as a reset block and
	 * in corruptedBlocks, but only when no map tracks the location yet. A block that is already
	 * tracked is still turned into netherrack and relies on its earlier record.
	 */
	public void addCorruptionBlock(Location loc) {
		if(!loc.getBlock().getType().equals(Material.AIR)) {
			if(!corruptedBlocks.containsKey(loc)) {
				if(inMapArea(loc)) {
					if(!loc.getBlock().getType().equals(Material.NETHERRACK)) {
						if(!isWatched(loc)) {
							// With the hanging check on, torches, rails and similar blocks
							// attached to this one are recorded as well.
							addResetBlock(loc,"Corrupt");
							Material mat =  loc.getBlock().getType();
							
							if(mat == null) {
								
								TUMaths.dm("type is null???:" + mat);
								TUMaths.dm("type is null???:" + TUMaths.locationString(loc));
								
							}
							Location corruptLoc = loc.clone();
							corruptedBlocks.put(corruptLoc, mat);
							blockData.put(corruptLoc, loc.getBlock().getBlockData());
						}
						

						// For grass, the two blocks above are recorded as reset blocks, so
						// whatever stood on the grass is put back at reset.
						if(loc.getBlock().getType().equals(Material.GRASS_BLOCK)) {
							addResetBlock(loc.getBlock().getRelative(BlockFace.UP).getLocation(),"Corrupt Up");
							addResetBlock(loc.getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getLocation(),"Corrupt Up 2");
						}
							
						loc.getBlock().setType(Material.NETHERRACK);
					}
						
				}
					
			}
		}
			
	}
	public ArrayList<Location> getCorruptedBlocks() {
		
		return new ArrayList<Location>(corruptedBlocks.keySet());
	}
	/**
	 * Returns the live key set, not a copy: it reflects later changes, and removing an element
	 * from it removes that corruption entry.
	 */
	public Set<Location> getCorruptedBlocksREADONLY() {
		
		return corruptedBlocks.keySet();
	}
	
	/**
	 * Shuffles the corrupted locations and returns the first one with two transparent blocks above
	 * it. If none qualifies, it returns the highest block at the first shuffled location. At least
	 * one corrupted block must exist, because the fallback reads entry 0.
	 */
	public Location getRandomCorruption() {
		ArrayList<Location> corruption = getCorruptedBlocks();
		Collections.shuffle(corruption);
		int search = 0;
		for(Location cor : corruption) {
			if(search >= 100) {
				break;
			}
			if(cor.getBlock().getRelative(BlockFace.UP).getType().isTransparent() && cor.getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType().isTransparent() ) {
				search = search+1;
				return cor;
			}
			
		}
		return corruption.get(0).getWorld().getHighestBlockAt(corruption.get(0)).getLocation();
	}
	
	/**
	 * Writes the name to mapsData and looks up the MHMap through MHMapHandler.
	 */
	public void setLinkedMap(String linkedName) {
		linkedMapName = linkedName;
		MHMapHandler.mapsData.set(getName() + ".Linked Map", linkedName);
		linkedMap = MHMapHandler.getMHMap(linkedMapName);
		
	}
	public void setSpawn(Location location) {
		if(location != null) {
			spawnLocation = location;
			MHMapHandler.mapsData.set(getName() + ".Map Spawn Point", TUMaths.locationString(location));
		}
		
	}
	/**
	 * Each map-corner setter saves the corner, recomputes the chunk list and rebuilds the border
	 * list; a null argument is ignored.
	 */
	public void setMapBoundry1(Location corner) {
		if(corner != null) {
			mapBoundry1 = corner;
			MHMapHandler.mapsData.set(getName() + ".Map Corner 1", TUMaths.locationString(corner));
			updateChunks();
			createBorderBlocks();
		}
		
	}
	public void setMapBoundry2(Location corner) {
		if(corner != null) {
			this.mapBoundry2 = corner;
			MHMapHandler.mapsData.set(getName() + ".Map Corner 2", TUMaths.locationString(corner));
			updateChunks();
			createBorderBlocks();
		}
		
	}
	/**
	 * Build corners are only saved; nothing is recomputed from them.
	 */
	public void setBuildingBoundry1(Location corner) {
		if(corner != null) {
			this.buildBoundry1 = corner;
			MHMapHandler.mapsData.set(getName() + ".Build Corner 1", TUMaths.locationString(corner));
		}
		
	}
	public void setBuildingBoundry2(Location corner) {
		if(corner != null) {
			this.buildBoundry2 = corner;
			MHMapHandler.mapsData.set(getName() + ".Build Corner 2", TUMaths.locationString(corner));
		}
		
	}
	/**
	 * Returns false for null, or for a point whose squared distance to an existing rift is at most
	 * 20 (about 4.5 blocks). Returns true when the rift is added and saved to the maps file, or
	 * when that exact location is already a rift.
	 */
	public boolean addRift(Location loc) {
	
		if(loc != null) {
			if(!rifts.contains(loc)) {
				for(Location rift : new ArrayList<Location>(rifts)) {
					if(rift.distanceSquared(loc) <= 20) {
						return false;
					}
				}
				rifts.add(loc);
				TUFiles.ezArrayStringListAdd(MHMapHandler.mapsFile,MHMapHandler.mapsData, getName() + ".Rifts", TUMaths.locationString(loc));
				return true;
			}else {
				return true;
			}
			
		}
		return false;
	}
	/**
	 * False while either corner is unset; otherwise TUMaths.inArea decides.
	 */
	public boolean inMapArea(Location loc) {
		if(mapBoundry1 == null) {
			return false;
		}
		if(mapBoundry2 == null) {
			return false;
		}
		return TUMaths.inArea(mapBoundry1, mapBoundry2, loc);
	}
	public boolean inBuildArea(Location loc) {
		if(buildBoundry1 == null) {
			return false;
		}
		if(buildBoundry2 == null) {
			return false;
		}
		return TUMaths.inArea(buildBoundry1, buildBoundry2, loc);
	}
	public boolean isRanked() {
		return ranked;
	}
	/**
	 * Besides the map's own entry, this keeps the plugin config list Ranked Maps in step. The name
	 * is added once when the map is ranked and removed otherwise, and then the config is saved.
	 */
	public void setRanked(boolean value) {
		this.ranked = value;
		MHMapHandler.mapsData.set(getName() + ".Ranked", ranked);
		if(value) {
			List<String> maps = MHMain.getPlugin().getConfig().getStringList("Ranked Maps");
			if(!maps.contains(mapName)) {
				maps.add(mapName);
			}
			MHMain.getPlugin().getConfig().set("Ranked Maps", maps);
			
		}else {
			List<String> maps =MHMain.getPlugin().getConfig().getStringList("Ranked Maps");
			maps.remove(mapName);
			MHMain.getPlugin().getConfig().set("Ranked Maps", maps);
		}
		MHMain.getPlugin().saveConfig();
	}
	public boolean isBossMap() {
		return bossMap;
	}
	public void setBossMap(boolean isBossMap) {
		this.bossMap = isBossMap;
		MHMapHandler.mapsData.set(getName() + ".Boss Map", bossMap);
	}
	/**
	 * Removes the rift from memory and from the Rifts list in the maps file.
	 */
	public void removeRift(Location loc) {
		if(loc != null) {
			rifts.remove(loc);
			TUFiles.ezArrayStringListRemove(MHMapHandler.mapsFile,MHMapHandler.mapsData, getName() + ".Rifts", TUMaths.locationString(loc));
		}
	}
	
	/**
	 * Requires both build corners; returns the top block at a random point inside the build box.
	 */
	public Location getRandomBuildLocation() {
		Location corner1 = getBuildCorner1();
		Location corner2 = getBuildCorner2();
		Location loc = TUMaths.getRandomLocationFromArea(corner1, corner2);
		return loc.getWorld().getHighestBlockAt(loc).getLocation();	
	}
	/**
	 * Shrinks the map box by shrinkValue on each X and Z side, keeps its full height, and returns
	 * the highest block at a random point inside. For example, X bounds 0 and 200 with shrinkValue
	 * 20 give 20 to 180. With noBuildArea set, up to 100 points are tried until one lies outside
	 * the build area, and null is returned if all of them fail. Both map corners must be set.
	 */
	public Location getRandomMapLocation(boolean noBuildArea,int shrinkValue) {
		Location corner1 = getMapCorner1();
		Location corner2 = getMapCorner2();
		
		double xLow = Math.min(corner1.getBlockX(),corner2.getBlockX());
		double xHigh = Math.max(corner1.getBlockX(),corner2.getBlockX());
		double zLow = Math.min(corner1.getBlockZ(),corner2.getBlockZ());
		double zHigh = Math.max(corner1.getBlockZ(),corner2.getBlockZ());
		double yLow = Math.min(corner1.getBlockY(),corner2.getBlockY());
		double yHigh = Math.max(corner1.getBlockY(),corner2.getBlockY());
		
		xLow = xLow + shrinkValue;
		zLow = zLow + shrinkValue;
		xHigh = xHigh - shrinkValue;
		zHigh = zHigh - shrinkValue;
		corner1 = new Location(corner1.getWorld(),xLow,yLow,zLow);
		corner2 = new Location(corner2.getWorld(),xHigh,yHigh,zHigh);
		
		if(!noBuildArea) {
			Location loc = TUMaths.getRandomLocationFromArea(corner1, corner2);
			return loc.getWorld().getHighestBlockAt(loc).getLocation();	
		}else {
			for(int i = 0; i < 100; i= i+1) {
				Location loc = TUMaths.getRandomLocationFromArea(corner1, corner2);
				if(!inBuildArea(loc)) {
					return loc.getWorld().getHighestBlockAt(loc).getLocation();	
				}
			}
			TUMaths.dm("Failed to get random map location");
			return null;
		}
		
	}

	public void setGame(MHGame var) {
		game = var;
	}
	/**
	 * Finds ground in the column of the given point where a node could go, or returns null. The
	 * argument itself is modified, since its Y is set to the highest block. If that top block is
	 * outside the map or inside the build area, the column is scanned downward for up to Spawn
	 * Scan Distance blocks.
	 */
	public Location validNodeLocation(Location location) {
		Location spawnLocation = location;
		spawnLocation.setY(spawnLocation.getWorld().getHighestBlockYAt(spawnLocation));	
		boolean inArea = false;
		if(!inMapArea(spawnLocation) || inBuildArea(spawnLocation)) {
			// airAbove counts the air blocks passed in a row. The scan stops at a non-air block
			// reached after more than two steps with at least two air blocks above it, provided
			// that block and the one above it are outside the build area. Example: below a roof at
			// y=80 with air at 79, 78 and 77, ground at 76 is accepted at scan 3, while ground at
			// 77 would be rejected because it is reached at scan 2.
			int airAbove = 0;
			for(int scan = 0;scan < MHMain.getPlugin().getConfig().getInt("Spawn Scan Distance");scan=scan+1) {
				spawnLocation = (spawnLocation.getBlock().getRelative(BlockFace.DOWN).getLocation());
				if(spawnLocation.getBlock().getType().equals(Material.AIR)) {
					airAbove = airAbove+1;
				}else {
					if(scan > 2 && airAbove >= 2) {
				
						if(!inBuildArea(spawnLocation)) {
							if(!inBuildArea(spawnLocation.getBlock().getRelative(BlockFace.UP).getLocation()) ) {
								inArea = inMapArea(spawnLocation);
								break;
							}
							
						}
						
					}
					airAbove = 0;
				}
			}
		}else {
			inArea = true;
		}

		// Both paths end with isValidSpot, so a point found next to banned materials still returns
		// null.
		if(inArea) {
			if(isValidSpot(spawnLocation)) {
				return spawnLocation;
			}else {
				return null;
			}
		}
		return null;		
	}

	/**
	 * Rejects a spot when the block itself, the blocks above and below, or any of its four
	 * horizontal neighbours has a name containing a banned word. Matching is by substring, so
	 * OAK_LEAVES, GLASS_PANE and STRIPPED_BIRCH_LOG all count.
	 */
	private boolean isValidSpot(Location loc) {
		
		String nType = loc.getBlock().getRelative(BlockFace.EAST).getType().toString();
		String sType = loc.getBlock().getRelative(BlockFace.WEST).getType().toString();
		String eType = loc.getBlock().getRelative(BlockFace.SOUTH).getType().toString();
		String wType = loc.getBlock().getRelative(BlockFace.NORTH).getType().toString();
		String downType = loc.getBlock().getRelative(BlockFace.DOWN).getType().toString();
		String upType = loc.getBlock().getRelative(BlockFace.UP).getType().toString();
		String type = loc.getBlock().getType().toString();
		
		ArrayList<String> bannedTypes = new ArrayList<String>();
		bannedTypes.add("LEAVES");
		bannedTypes.add("WATER");
		bannedTypes.add("LAVA");
		bannedTypes.add("LOG");
		bannedTypes.add("BARRIER");
		bannedTypes.add("GLASS");
		bannedTypes.add("BEDROCK");

		for(String typeBanned : bannedTypes) {
			if(downType.contains(typeBanned)){
				return false;
			}
			if(upType.contains(typeBanned)){
				return false;
			}
			if(type.contains(typeBanned)){
				return false;
			}
			if(nType.contains(typeBanned)){
				return false;
			}
			if(sType.contains(typeBanned)){
				return false;
			}
			if(eType.contains(typeBanned)){
				return false;
			}
			if(wType.contains(typeBanned)){
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Number of successful node spawns per material in the current game; resetMap clears it.
	 */
	private HashMap<Material,Integer> nodesSpawned = new HashMap<Material,Integer>();
	public int getNodesSpawned(Material type) {
		if(nodesSpawned.containsKey(type)) {
			return nodesSpawned.get(type);
		}else {
			return 0;
		}
		
	}
	
	/**
	 * Tries up to 100 random points at least 20 blocks inside the map edges and outside the build
	 * area, and settles each one with the same downward scan as validNodeLocation. At the first
	 * acceptable spot it builds a small cluster of ore and stone, then returns true. The search
	 * stops early only when a player is given and the top block is netherrack, after that player
	 * is told. Each changed block is first recorded with addNodeResetBlock so resetMap can restore
	 * it.
	 */
	@SuppressWarnings("deprecation")
	public boolean spawnNode(Material type,boolean fromCard,MHPlayer player) {

		for(int attempt = 0; attempt < 100; attempt = attempt+1) {
			
			Location spawnLocation = getRandomMapLocation(true, 20);
			if(spawnLocation == null) {
				continue;
			}
			spawnLocation.setY(spawnLocation.getWorld().getHighestBlockYAt(spawnLocation));	
			
			if(spawnLocation.getBlock().getType().equals(Material.NETHERRACK) && player != null) {
				player.sendMessage("Your map area is so corrupted that a node could not be summoned..");
				break;
			}
			
			boolean inArea = false;
			
			if(!inMapArea(spawnLocation) || inBuildArea(spawnLocation)) {
				int airAbove = 0;
				for(int scan = 0;scan < MHMain.getPlugin().getConfig().getInt("Spawn Scan Distance");scan=scan+1) {
					spawnLocation = spawnLocation.getBlock().getRelative(BlockFace.DOWN).getLocation();
					if(spawnLocation.getBlock().getType().equals(Material.AIR)) {
						airAbove = airAbove+1;
					}else {
						if(scan > 2 && airAbove >= 2) {
					
							if(!inBuildArea(spawnLocation)) {
								if(!inBuildArea(spawnLocation.getBlock().getRelative(BlockFace.UP).getLocation()) ) {
									inArea = inMapArea(spawnLocation);
									break;
								}
								
							}
							
						}
						airAbove = 0;
					}
				}
			}else {
				inArea = true;
			}

			if(inArea) {
				if(isValidSpot(spawnLocation)) {
					if(!inBuildArea(spawnLocation)) {
						ArrayList<Location> nodeBlocks = new ArrayList<Location>();

						// A spot on top of netherrack is skipped. Otherwise the spawn is counted,
						// and the centre plus its eight horizontal neighbours become candidates.
						if(!spawnLocation.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK)) {
							if(nodesSpawned.containsKey(type)) {
								nodesSpawned.put(type, nodesSpawned.get(type) + 1);
							}else {
								nodesSpawned.put(type, 1);
							}
							
							nodeBlocks.add(spawnLocation);
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.NORTH).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.EAST).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.WEST).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.SOUTH).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.NORTH_EAST).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.NORTH_WEST).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.SOUTH_EAST).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.SOUTH_WEST).getLocation());
							
							//cleanup a bit
							
							for(Location loc : new ArrayList<Location>(nodeBlocks)) {
								if(TUMaths.rollRange(0,4) == 0) nodeBlocks.remove(loc);
								
							}
							
							// Candidates over air or tall grass are moved down. The replacement is
							// the first block, within ten steps below, that has something other
							// than air or tall grass beneath it, and a candidate with no such
							// block is lost. For example, a candidate at y=65 over air at 64 and
							// ground at 63 becomes y=64.
							for(Location loc : new ArrayList<Location>(nodeBlocks)) {
								Material belowType = loc.getBlock().getRelative(BlockFace.DOWN).getType();
								if( belowType.equals(Material.AIR) || belowType.equals(Material.TALL_GRASS)) {
									
									//down 1
									nodeBlocks.remove(loc);
									Location nextLoc = loc.getBlock().getRelative(BlockFace.DOWN).getLocation();
									for(int i = 0 ; i < 10; i++) {
										if(!(nextLoc.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR))) {
											if(!(nextLoc.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.TALL_GRASS))) {
												nodeBlocks.add(nextLoc);
												
												break;
											}
											
										}
										nextLoc = nextLoc.getBlock().getRelative(BlockFace.DOWN).getLocation();
									}
									
								}
								
							}
				
							// Removing a location up to three times and then adding it back once
							// leaves one copy of each, because ArrayList.remove drops only the
							// first equal element.
							for(Location loc : new ArrayList<Location>(nodeBlocks)) {
								for(int i = 0; i < 3;i = i+1) {
									nodeBlocks.remove(loc);
								}
								nodeBlocks.add(loc);
							}
							// Final filter: each candidate must be inside the map and outside the
							// build area.
							for(Location loc : new ArrayList<Location>(nodeBlocks)) {
								if(!inMapArea(loc) || inBuildArea(loc)) {		
									nodeBlocks.remove(loc);
								}
							}
							for(Location loc : new ArrayList<Location>(nodeBlocks)) {
								// Locations that already hold node blocks are left alone. For the
								// rest, rollRange(0,1) returning 0 places the node material, and
								// otherwise further rolls pick granite, andesite, diorite or
								// cobblestone. A coal node coming from a card places a coal block
								// instead of ore when its extra roll is not 0.
								if(!this.nodeBlocks.containsKey(loc)) {
						
									if(TUMaths.rollRange(0,1) == 0) {
										addNodeResetBlock(loc);
										if(fromCard) {
											if(type.equals(Material.COAL_ORE)) {
												if(TUMaths.rollRange(0,1) == 0) {
													loc.getBlock().setType(type);	
												}else {
													loc.getBlock().setType(Material.COAL_BLOCK);
												}
											}else {
												loc.getBlock().setType(type);
											}
										}else {
											loc.getBlock().setType(type);
										}
									}else{
										if(TUMaths.rollRange(0,1) == 0) {
											addNodeResetBlock(loc);
											int stoneType = TUMaths.rollRange(0, 2);
											if(stoneType == 0) {
												loc.getBlock().setType(Material.GRANITE);
											}
											if(stoneType == 1) {
												loc.getBlock().setType(Material.ANDESITE);
											}
											if(stoneType == 2) {
												loc.getBlock().setType(Material.DIORITE);
											}
										}else {
											addNodeResetBlock(loc);
											loc.getBlock().setType(Material.COBBLESTONE);
										}
										
									}
									
									// A further roll may add one block on top: the node material,
									// granite or cobblestone.
									if(TUMaths.rollRange(0,1) == 0) {
										int rolled = TUMaths.rollRange(0,2);
										Location top = loc.getBlock().getRelative(BlockFace.UP).getLocation();
										if(rolled == 0) {
											addNodeResetBlock(top);
								
											top.getBlock().setType(type);
										}
										if(rolled == 1) {
											addNodeResetBlock(top);
											top.getBlock().setType(Material.GRANITE);
										}
										if(rolled == 2) {
											addNodeResetBlock(top);
											top.getBlock().setType(Material.COBBLESTONE);
										}
									}
								}
							}
							// Returns true once a spot has been processed, even if the filters
							// left no candidates.
							return true;
						}
						
					}
					
				}
			}
		}
		
		return false;
			
	}
	/**
	 * Records material and data under a cloned key, skipping locations that any map already tracks
	 * and blocks that are already netherrack.
	 */
	public void addNodeResetBlock(Location loc) {
		if(loc != null) {
			if(!nodeBlocks.containsKey(loc)) {
				if(!isWatched(loc)) {
					if(!loc.getBlock().getType().equals(Material.NETHERRACK)) {
						nodeBlocks.put(loc.clone(), loc.getBlock().getType());
						blockData.put(loc.clone(), loc.getBlock().getBlockData());
					}
					
				}
				
			}
		}
	
	}
	
	/**
	 * Records the state a block should return to at reset, keeping only the first record per
	 * location and skipping locations that any map already tracks. When data is given, that data
	 * is stored instead of the block's current state, so callers can pass the state from before a
	 * change. With checkHanging set, attached blocks around it are recorded too. A null location
	 * only logs the source tag.
	 */
	public void addResetBlock(Location loc,BlockData data,String source,boolean checkHanging) {
		if(loc != null) {
			if(!resetBlocks.containsKey(loc)) {
				if(!isWatched(loc)) {
					if(data != null) {
						if(data.getMaterial() != null) {
							
							resetBlocks.put(loc.clone(), data.getMaterial());
							blockData.put(loc.clone(), data);
							if(checkHanging) {addHangingBlocks(loc.getBlock());}
							
						}						
					}else {
						if(loc.getBlock().getType() != null) {
							
							resetBlocks.put(loc.clone(), loc.getBlock().getType());
							blockData.put(loc.clone(), loc.getBlock().getBlockData());
							if(checkHanging) {addHangingBlocks(loc.getBlock());}
							
						}
						
					}
					
				}
					
			}
			
		}else {
			TUMaths.dm("Location null, source " + source);
		}
		
	}
	public void addResetBlock(Location loc,String source) {
		addResetBlock(loc,null,source,true);
	}
	public void addResetBlock(Location loc,String source,boolean checkHanging) {
		addResetBlock(loc,null,source,checkHanging);
	}
	/**
	 * Material names treated as attached to a neighbour, matched by substring.
	 */
	private boolean isHangingBlock(Material mat) {
		
		if(mat.toString().contains("RAIL")) return true;
		if(mat.toString().contains("PRESSURE")) return true;
		if(mat.toString().contains("TORCH")) return true;
		if(mat.toString().contains("LADDER")) return true;
		if(mat.toString().contains("BUTTON")) return true;
		return false;
	}
	/**
	 * Checks all six faces. The records are made with checkHanging false, so the search goes only
	 * one block out.
	 */
	public void addHangingBlocks(Block block) {
		if(isHangingBlock(block.getRelative(BlockFace.UP).getType())) {			
			addResetBlock(block.getRelative(BlockFace.UP).getLocation(),"Hanging Block Break",false);
		}
		if(isHangingBlock(block.getRelative(BlockFace.EAST).getType())) {
			addResetBlock(block.getRelative(BlockFace.EAST).getLocation(),"Hanging Block Break",false);	
		}
		if(isHangingBlock(block.getRelative(BlockFace.WEST).getType())) {
			addResetBlock(block.getRelative(BlockFace.WEST).getLocation(),"Hanging Block Break",false);	
		}
		if(isHangingBlock(block.getRelative(BlockFace.NORTH).getType())) {
			addResetBlock(block.getRelative(BlockFace.NORTH).getLocation(),"Hanging Block Break",false);	
		}
		if(isHangingBlock(block.getRelative(BlockFace.SOUTH).getType())) {
			addResetBlock(block.getRelative(BlockFace.SOUTH).getLocation(),"Hanging Block Break",false);	
		}
		
		if(isHangingBlock(block.getRelative(BlockFace.DOWN).getType())) {
			addResetBlock(block.getRelative(BlockFace.DOWN).getLocation(),"Hanging Block Break",false);	
		}
	}
	/**
	 * A location counts as watched once any of the three record maps holds it, which keeps the
	 * first record from being overwritten.
	 */
	private boolean isWatched(Location loc) {
		if(nodeBlocks.containsKey(loc)) return true;
		if(resetBlocks.containsKey(loc)) return true;
		if(corruptedBlocks.containsKey(loc)) return true;
		
		return false;
	}
	/**
	 * Returns true only when the map has rifts, a spawn, both map corners and both build corners,
	 * none of them at 0,0,0. A non-boss map also needs a linked map whose ranked flag matches this
	 * one.
	 */
	public boolean isRFU() {
		
		if(getRifts().size() > 0) {
			if(!isBossMap()) {
				if(getLinkedMap() != null) {
					if(getLinkedMap().isRanked() != isRanked()) {
						return false;
					}
				}else {
					return false;
				}
			}
			
			if(mapBoundry1 == null || mapBoundry2 == null) {
				return false;
			}
			if(buildBoundry1 == null && buildBoundry2 == null) {
				return false;
			}
			if(spawnLocation == null) {
				return false;
			}
			if(getBuildCorner1() != null && getBuildCorner2() != null) {
				if((getBuildCorner1().getBlockX() != 0 || getBuildCorner1().getBlockY() != 0|| getBuildCorner1().getBlockZ() != 0) &&(getBuildCorner2().getBlockX() != 0 || getBuildCorner2().getBlockY() != 0|| getBuildCorner2().getBlockZ() != 0)) {
					if((getMapCorner1().getBlockX() != 0 || getMapCorner1().getBlockY() != 0|| getMapCorner1().getBlockZ() != 0) &&(getMapCorner2().getBlockX() != 0 || getMapCorner2().getBlockY() != 0|| getMapCorner2().getBlockZ() != 0)) {
						if(getSpawn() != null) {
							if(getSpawn().getBlockX() != 0 || getSpawn().getBlockY() != 0|| getSpawn().getBlockZ() != 0) {
								return true;
							}
						}
					}
				}
			}
				
			}
			
			return false;
		}

	public boolean isResetting() {
		return resetting;
	}
	public void setResetting(boolean resetting) {
		this.resetting = resetting;
	}
	public boolean isNodeBlock(Location location) {
		if(nodeBlocks.containsKey(location)) {
			return true;
		}
		return false;
	}
	/**
	 * Searches the reset-tracked locations that are currently lanterns and returns the one nearest
	 * the player, or null if there is none. The player must be in the same world as these blocks,
	 * because Location.distanceSquared throws for different worlds.
	 */
	public Location getClosestLantern(Player player) {
		Location closest = null;
		for(Location loc : new ArrayList<Location>(resetBlocks.keySet())) {
			if(loc.getBlock().getType().equals(Material.LANTERN)) {
				if(closest == null) {
					closest = loc;
				}else {
					if(player.getLocation().distanceSquared(closest) > player.getLocation().distanceSquared(loc)) {
						closest = loc;
					}
					
				}
				
			}
		}
		return closest;
		
	}
	/**
	 * Sends the player fake glass walls for 600 ticks: red on the map border, blue 20 blocks in
	 * and green 30 blocks in on X and Z, each spanning the map's full height. Only the player's
	 * view changes, and a delayed task for each ring resends the real block data. Both map corners
	 * must be set.
	 */
	public void showBorders(Player player) {
		Location l1 = getMapCorner1();
		Location l2 = getMapCorner2();
		Material glassMat = Material.RED_STAINED_GLASS;
		// Pass 0 uses the corners as given; passes 1 and 2 rebuild l1 and l2 from the shrunken
		// bounds.
		for(int i = 0; i < 3; i++) {
			if(i == 1 || i == 2) {
				int shrinkValue = 20;
				glassMat = Material.BLUE_STAINED_GLASS;
				if(i == 2) {
					shrinkValue = 30;
					glassMat = Material.GREEN_STAINED_GLASS;
				}
				Location corner1 = getMapCorner1();
				Location corner2 = getMapCorner2();
				double xLow = Math.min(corner1.getBlockX(),corner2.getBlockX());
				double xHigh = Math.max(corner1.getBlockX(),corner2.getBlockX());
				double zLow = Math.min(corner1.getBlockZ(),corner2.getBlockZ());
				double zHigh = Math.max(corner1.getBlockZ(),corner2.getBlockZ());
				double yLow = Math.min(corner1.getBlockY(),corner2.getBlockY());
				double yHigh = Math.max(corner1.getBlockY(),corner2.getBlockY());
				
				xLow = xLow + shrinkValue;
				zLow = zLow + shrinkValue;
				xHigh = xHigh - shrinkValue;
				zHigh = zHigh - shrinkValue;
				l1 = new Location(l1.getWorld(),xLow,yLow,zLow);
				l2 = new Location(l2.getWorld(),xHigh,yHigh,zHigh);	
			}
			
			int minX = Math.min(l1.getBlockX(), l2.getBlockX());
			int maxX = Math.max(l1.getBlockX(), l2.getBlockX());
			int minY = Math.min(l1.getBlockY(), l2.getBlockY());
			int maxY = Math.max(l1.getBlockY(), l2.getBlockY());
			int minZ = Math.min(l1.getBlockZ(), l2.getBlockZ());
			int maxZ = Math.max(l1.getBlockZ(), l2.getBlockZ());
			for(int x = minX; x <= maxX; x++) {
		        for(int y = minY; y <= maxY; y++) {
		        	Block b = new Location(l1.getWorld(),x,y, minZ).getBlock();
		        	player.sendBlockChange(b.getLocation(), glassMat.createBlockData());
		        }
			}   
			for(int x = minX; x <= maxX; x++) {
		        for(int y = minY; y <= maxY; y++) {
		        	Block b = new Location(l1.getWorld(),x,y, maxZ).getBlock();
		        	player.sendBlockChange(b.getLocation(), glassMat.createBlockData());
		        }
			}   
			for(int z = minZ; z <= maxZ; z++) {
		        for(int y = minY; y <= maxY; y++) {
		        	Block b = new Location(l1.getWorld(),minX,y, z).getBlock();
		        	player.sendBlockChange(b.getLocation(), glassMat.createBlockData());
		        }
			}   
			for(int z = minZ; z <= maxZ; z++) {
		        for(int y = minY; y <= maxY; y++) {
		        	Block b = new Location(l1.getWorld(),maxX,y, z).getBlock();
		        	player.sendBlockChange(b.getLocation(), glassMat.createBlockData());
		        	
		        }
			}   
			// Runs 600 ticks later, using the bounds of this pass and the player's world at that
			// time.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
				   public void run() {
					   
					   for(int x = minX; x <= maxX; x++) {
					        for(int y = minY; y <= maxY; y++) {
					        	Block b = new Location(player.getWorld(),x,y, minZ).getBlock();
					        	player.sendBlockChange(b.getLocation(), b.getBlockData());
					        }
						}   
						for(int x = minX; x <= maxX; x++) {
					        for(int y = minY; y <= maxY; y++) {
					        	Block b = new Location(player.getWorld(),x,y, maxZ).getBlock();
					        	player.sendBlockChange(b.getLocation(), b.getBlockData());
					        }
						}   
						for(int z = minZ; z <= maxZ; z++) {
					        for(int y = minY; y <= maxY; y++) {
					        	Block b = new Location(player.getWorld(),minX,y, z).getBlock();
					        	player.sendBlockChange(b.getLocation(), b.getBlockData());
					        }
						}   
						for(int z = minZ; z <= maxZ; z++) {
					        for(int y = minY; y <= maxY; y++) {
					        	Block b = new Location(player.getWorld(),maxX,y, z).getBlock();
					        	player.sendBlockChange(b.getLocation(), b.getBlockData());
					        }
						}  
				   }
				}, 600);
			
		}
			
	}
	/**
	 * Marks with white glass, for 600 ticks and for this player only, each column in the area 20
	 * blocks inside the X and Z edges where validNodeLocation finds a spot. The upper bounds are
	 * exclusive, so X bounds 0 and 200 scan x from 20 to 179. Each column runs the full downward
	 * scan, so a large map means many checks and scheduled tasks.
	 */
	public void showNodeLocations(Player player) {
		player.sendMessage("Showing nodes");
		Location corner1 = getMapCorner1();
		Location corner2 = getMapCorner2();
		
		double xLow = Math.min(corner1.getBlockX(),corner2.getBlockX());
		double xHigh = Math.max(corner1.getBlockX(),corner2.getBlockX());
		double zLow = Math.min(corner1.getBlockZ(),corner2.getBlockZ());
		double zHigh = Math.max(corner1.getBlockZ(),corner2.getBlockZ());
		double yLow = Math.min(corner1.getBlockY(),corner2.getBlockY());
		double yHigh = Math.max(corner1.getBlockY(),corner2.getBlockY());
		
		int shrinkValue = 20;
		xLow = xLow + shrinkValue;
		zLow = zLow + shrinkValue;
		xHigh = xHigh - shrinkValue;
		zHigh = zHigh - shrinkValue;
		Location l1 = new Location(player.getWorld(),xLow,yLow,zLow);
		Location l2 = new Location(player.getWorld(),xHigh,yHigh,zHigh);	
		
		int minX = Math.min(l1.getBlockX(), l2.getBlockX());
		int maxX = Math.max(l1.getBlockX(), l2.getBlockX());
		int minZ = Math.min(l1.getBlockZ(), l2.getBlockZ());
		int maxZ = Math.max(l1.getBlockZ(), l2.getBlockZ());
		for(int x = minX; x < maxX; x++) {
	        for(int z = minZ; z < maxZ; z++) {
	        	Location loc = validNodeLocation(new Location(player.getWorld(),x,0,z));
	        	if(loc != null) {
	        		Block b = (new Location(player.getWorld(),x,loc.getY(),z)).getBlock();
	        		player.sendBlockChange(b.getLocation(), Material.WHITE_STAINED_GLASS.createBlockData());
	        		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						   public void run() {
							  
							  player.sendBlockChange(b.getLocation(), b.getBlockData());						   
						   }
						}, 600);
	        	}
	        	
	        }
		}   

	}
	/**
	 * Counts node-tracked locations whose block is currently the given material, so blocks that
	 * have since changed are not counted.
	 */
	public int getNodeAvailable(Material material) {
		int amount = 0;
		for(Location nodeBlock : new ArrayList<Location>(nodeBlocks.keySet())) {
			if(nodeBlock.getBlock().getType().equals(material)) {
				amount = amount+1;
			}
		}
		return amount;
	}
	public ArrayList<Location> getNodeBlocks() {
			
		return new ArrayList<Location>(nodeBlocks.keySet());
	}
	public HashMap<Location,Integer> getBlockHPS() {
		return new HashMap<Location,Integer>(locationHealth);
	}
	public boolean isTeamMap() {
		return isTeamMap;
	}
	public void setTeamMap(boolean isTeamMap) {
		this.isTeamMap = isTeamMap;
		MHMapHandler.mapsData.set(getName() + ".Team Map", this.isTeamMap);
	}
	/**
	 * FILLED_MAP is returned while no icon is set.
	 */
	public String getMapIcon() {
		if(mapIcon == null) {
			return "FILLED_MAP";
		}
		return mapIcon;
	}
	/**
	 * A null argument is ignored; a non-null value is also written back to mapsData.
	 */
	public void setMapIcon(String material) {
		if(material != null) {
			this.mapIcon = material;
			MHMapHandler.mapsData.set(getName() + ".Map Icon", mapIcon.toString());
		}
	}
	public MHBoss getBoss() {
		return boss;
	}
	public void setBoss(MHBoss boss) {
		this.boss = boss;
	}
	
}
