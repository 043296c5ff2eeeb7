/*
 * Keeps one arena's layout, read from and written back to MHMapHandler.mapsData, and records every
 * world change made during a game so that resetMap can put the arena back. Node spawning, rift
 * corruption and block tracking each save a location's original Material (and its BlockData) into
 * nodeBlocks, corruptedBlocks or resetBlocks before changing the block, and isWatched makes sure
 * the first saved state of a location is kept. resetMap then restores blocks from those maps,
 * removes tracked mobs and items, and clears the tracking state, finishing with a delayed task
 * that clears the resetting flag. Changing a map corner refreshes the chunk list and the cached
 * border blocks, which cleanupEntities and getNearbyBorderBlocks depend on.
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
	 * Replaced in the constructor by setLinkedMap with whatever the "Linked Map" key holds.
	 */
	private String linkedMapName = "None";
	private boolean ranked = false;
	private boolean bossMap = false;
	/**
	 * True from the start of resetMap until its final delayed task has run.
	 */
	private boolean resetting = false;
	private boolean isTeamMap = false;
	/**
	 * Resolved from linkedMapName by MHMapHandler.getMHMap whenever setLinkedMap runs;
	 * getLinkedMap ignores it for boss maps.
	 */
	private MHMap linkedMap = null; 
	private Location spawnLocation;
	private Location mapBoundry1;
	private Location mapBoundry2;
	
	private Location buildBoundry1;
	private Location buildBoundry2;
	private MHBoss boss;
	
	private MHGame game; 
	/**
	 * Entities registered through addMapMob; resetMap removes them from the world and empties the
	 * list.
	 */
	private ArrayList<Entity> mapMobs = new ArrayList<Entity>();
	private ArrayList<Entity> droppedItems = new ArrayList<Entity>();
	private ArrayList<Location> rifts = new ArrayList<Location>();
	/**
	 * Rifts from the rifts list that openRift has already handled; getClosedRift only returns
	 * rifts that are not in here.
	 */
	private ArrayList<Location> openedRifts = new ArrayList<Location>();
	/**
	 * Player-placed blocks; each one also has an HP entry in locationHealth.
	 */
	private ArrayList<Location> placedBlocks = new ArrayList<Location>();
	private ArrayList<Chunk> mapChunks = new ArrayList<Chunk>();	
	/**
	 * Original Material of every block that spawnNode replaced, keyed by a cloned location.
	 */
	public HashMap<Location, Material> nodeBlocks = new HashMap<Location, Material>();
	/**
	 * Original Material of blocks broken, placed or otherwise changed during a game; corrupted
	 * blocks are recorded here as well, because addCorruptionBlock calls addResetBlock first.
	 */
	private HashMap<Location, Material> resetBlocks = new HashMap<Location, Material>();
	private HashMap<Location, Material> corruptedBlocks = new HashMap<Location, Material>();
	/**
	 * Saved block state shared by all three tracking maps; resetMap applies it after setType so
	 * orientation and other properties come back too.
	 */
	private HashMap<Location, BlockData> blockData = new HashMap<Location, BlockData>();
	/**
	 * Remaining HP of placed blocks, filled from getTypeHP in addPlacedBlock and searched by
	 * getNearbyBlocks.
	 */
	public HashMap<Location, Integer> locationHealth = new HashMap<Location, Integer>();
	/**
	 * Non-solid blocks on the four vertical faces of the map box, cached by createBorderBlocks.
	 */
	private ArrayList<Location> borderBlocks = new ArrayList<Location>();
	
	public MHMap(String mapName) {
		this.mapName = mapName;
		// Besides loading, setLinkedMap writes the same value back to mapsData and looks up the
		// linked MHMap by name.
		setLinkedMap(MHMapHandler.mapsData.getString(mapName+".Linked Map"));
		spawnLocation = TUMaths.getStringLocation(MHMapHandler.mapsData.getString(mapName+".Map Spawn Point"));
		mapBoundry1 = TUMaths.getStringLocation(MHMapHandler.mapsData.getString(mapName+".Map Corner 1"));
		mapBoundry2 = TUMaths.getStringLocation(MHMapHandler.mapsData.getString(mapName+".Map Corner 2"));
		
		buildBoundry1 = TUMaths.getStringLocation(MHMapHandler.mapsData.getString(mapName+".Build Corner 1"));
		buildBoundry2 = TUMaths.getStringLocation(MHMapHandler.mapsData.getString(mapName+".Build Corner 2"));
		
		// Boolean.valueOf returns false for a missing key (null) or any text other than "true" in
		// any case, so all three flags default to false.
		ranked = Boolean.valueOf(MHMapHandler.mapsData.getString(mapName+".Ranked"));
		isTeamMap = Boolean.valueOf(MHMapHandler.mapsData.getString(mapName+".Team Map"));
		bossMap = Boolean.valueOf(MHMapHandler.mapsData.getString(mapName+".Boss Map"));
		
		for(String locString : MHMapHandler.mapsData.getStringList(mapName+".Rifts")) {
			rifts.add(TUMaths.getStringLocation(locString));
		}
		
		// Uses the corners read above, so the "Map Corner" keys are expected to be present for the
		// constructor to complete.
		createBorderBlocks();
	}
	
	/**
	 * Counts corruption restores done by the delayed tasks in resetMap; set back to 0 at the start
	 * of each reset.
	 */
	private int reset = 0;
	public void resetMap() {
		reset = 0;
		setResetting(true);
		
		//LIVING MOBS
		for(Entity ent :new ArrayList<Entity>(mapMobs)) {		
			ent.remove();
		}
		
		//DROPPED ITEMS
		for(Entity ent : new ArrayList<Entity>(droppedItems)) {
			ent.remove();
		}
		mapMobs.clear();
		droppedItems.clear();
		
		game = null;
		
		openedRifts.clear();
		
		nodesSpawned.clear();
		
		locationHealth.clear();
		
		
		// Node blocks are restored first and in the same tick: the type, then the saved BlockData,
		// then a state update.
		for(Location loc : new HashSet<Location>(nodeBlocks.keySet())) {
			if(nodeBlocks.get(loc).equals(Material.NETHERRACK)) {
				TUMaths.dm("NETHER WAS SAVED 1");
			}
			loc.getBlock().setType(nodeBlocks.get(loc));
			loc.getBlock().setBlockData(blockData.get(loc));
			loc.getBlock().getState().update();
			
		}
		
		
		// Corruption restores are spread across ticks. The first 250 blocks run at delay 0, and
		// each time the counter passes 250 the delay goes up by one tick, so 600 blocks run at
		// ticks 0 (250 blocks), 1 (251 blocks) and 2 (99 blocks).
		long delay = 0;
		int count = 0;
		for(Location loc : new HashSet<Location>(corruptedBlocks.keySet())) {
			count++;
			if(count > 250) {
				count = 0;
				delay++;
			}
			
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
		        public void run() {				
		        	// The task only acts if corruptedBlocks still holds an entry for loc at the
		        	// moment it runs; container contents are cleared before the block is replaced.
		        	if(loc != null && corruptedBlocks.get(loc) != null) {					
						if(loc.getBlock().getState() instanceof InventoryHolder) {
			    			InventoryHolder holder = (InventoryHolder) loc.getBlock().getState();
			    			holder.getInventory().clear();
			    		}
						reset++;
						loc.getBlock().setType(corruptedBlocks.get(loc));
						loc.getBlock().setBlockData(blockData.get(loc));					
		        	}
		        }
		    }, 0+delay);	
			
		}
		
		// Runs synchronously. Because addCorruptionBlock also records corrupted blocks here, this
		// loop restores them in this tick as well.
		for(Location loc : new HashSet<Location>(resetBlocks.keySet())) {
			if(loc != null)	{
				if(resetBlocks.get(loc) != null) {
					if(loc.getBlock().getState() instanceof InventoryHolder) {
		    			InventoryHolder holder = (InventoryHolder) loc.getBlock().getState();
		    			holder.getInventory().clear();
		    		}
					
					// If the block now at loc is a door, the door halves directly above and below
					// are set to air first, so no half of the current door is left next to the
					// restored block.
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
					loc.getBlock().setType(resetBlocks.get(loc));
					loc.getBlock().setBlockData(blockData.get(loc));
				}
				else {
					TUMaths.dm("Critical Error, loc is null T5");
				}
			}
			else {
				TUMaths.dm("Critical Error, loc is null T6");
			}
		}
		
		// The final cleanup is scheduled 20 ticks after the last corruption batch, for example at
		// tick 22 when there are 600 corrupted blocks, so entities dropped while blocks changed
		// get removed as well.
		delay += 20;
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
	        public void run() {
	        	cleanupEntities();
	        	corruptedBlocks.clear();
	        	setResetting(false);	        	
	        }
	    }, 0+delay);
		
		
		// These tracking maps are emptied now, before any of the scheduled tasks run; blockData is
		// not cleared here.
		resetBlocks.clear();
		nodeBlocks.clear();
		corruptedBlocks.clear();
		for(Location loc : getPlacedBlocks()) {
			locationHealth.remove(loc);
		}		
		placedBlocks.clear();
		
		
		
	}
	
	/**
	 * distance is compared against distanceSquared, so it must already be squared: pass 25 to get
	 * border blocks within 5 blocks.
	 */
	public ArrayList<Location> getNearbyBorderBlocks(Location loc, double distance) {
		ArrayList<Location> locs = new ArrayList<Location>();
		for(Location border : new ArrayList<Location>(borderBlocks)) {
			if(border.distanceSquared(loc) <= distance) {
				locs.add(border);
			}
		}
		
		return locs;
		
	}
	
	/**
	 * Returns true when loc is within 30 blocks, on the X or Z axis only, of any of the four
	 * vertical faces of the map box; Y is ignored. With X running from 0 to 200, x = 15 and x =
	 * 190 both count as near, and x = 100 counts only if Z is near a face.
	 */
	public boolean nearBorder(Location loc) {
		Location l1 = getMapCorner1();
		Location l2 = getMapCorner2();
		
		Location corner1 = getMapCorner1();
		Location corner2 = getMapCorner2();
		
		double xLow = Math.min(corner1.getBlockX(), corner2.getBlockX());
		double xHigh = Math.max(corner1.getBlockX(), corner2.getBlockX());
		
		double zLow = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
		double zHigh = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
		
		double yLow = Math.min(corner1.getBlockY(), corner2.getBlockY());
		double yHigh = Math.max(corner1.getBlockY(), corner2.getBlockY());
		
		l1 = new Location(l1.getWorld(), xLow, yLow, zLow);
		l2 = new Location(l2.getWorld(), xHigh, yHigh, zHigh);
		
        int minX = Math.min(l1.getBlockX(), l2.getBlockX());
        int maxX = Math.max(l1.getBlockX(), l2.getBlockX());
        
        int minZ = Math.min(l1.getBlockZ(), l2.getBlockZ());
        int maxZ = Math.max(l1.getBlockZ(), l2.getBlockZ());
		
        if(Math.abs(loc.getX() - minX) <= 30 || Math.abs(loc.getX() - maxX) <= 30) {
        	return true;
        }
        
        if(Math.abs(loc.getZ() - minZ) <= 30 || Math.abs(loc.getZ() - maxZ) <= 30) {
        	return true;
        }
        
		return false;
	}
	
	/**
	 * Walks every column on the four vertical faces over the full Y range of the box and keeps the
	 * non-solid positions. The four corner columns show up in both the X and Z loops, so they can
	 * be added twice. A 200 by 200 box that is 256 high means about 205,000 block lookups.
	 */
	public void createBorderBlocks() {
		borderBlocks.clear();
		Location l1 = getMapCorner1();
		Location l2 = getMapCorner2();
		
		Location corner1 = getMapCorner1();
		Location corner2 = getMapCorner2();
		
		double xLow = Math.min(corner1.getBlockX(), corner2.getBlockX());
		double xHigh = Math.max(corner1.getBlockX(), corner2.getBlockX());
		
		double zLow = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
		double zHigh = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
		
		double yLow = Math.min(corner1.getBlockY(), corner2.getBlockY());
		double yHigh = Math.max(corner1.getBlockY(), corner2.getBlockY());
		
		l1 = new Location(l1.getWorld(), xLow, yLow, zLow);
		l2 = new Location(l2.getWorld(), xHigh, yHigh, zHigh);
		
        int minX = Math.min(l1.getBlockX(), l2.getBlockX());
        int maxX = Math.max(l1.getBlockX(), l2.getBlockX());
        
        int minY = Math.min(l1.getBlockY(), l2.getBlockY());
        int maxY = Math.max(l1.getBlockY(), l2.getBlockY());
        
        int minZ = Math.min(l1.getBlockZ(), l2.getBlockZ());
        int maxZ = Math.max(l1.getBlockZ(), l2.getBlockZ());
        
       for(int x = minX; x <= maxX; x++) {
        	for(int y = minY; y <= maxY; y++) {
        		Location loc = new Location(l1.getWorld(), x, y, minZ);
        		
        		if(!loc.getBlock().getType().isSolid()) {
        			borderBlocks.add(loc);
        		}        		
        	} 
        }
       
       for(int x = minX; x <= maxX; x++) {
       	for(int y = minY; y <= maxY; y++) {
       		Location loc = new Location(l1.getWorld(), x, y, maxZ);
       		
       		if(!loc.getBlock().getType().isSolid()) {
       			borderBlocks.add(loc);
       		}        		
       	} 
       }
       
       for(int z = minZ; z <= maxZ; z++) {
       	for(int y = minY; y <= maxY; y++) {
       		Location loc = new Location(l1.getWorld(), minX, y, z);     		
       		
       		if(!loc.getBlock().getType().isSolid()) {
       			borderBlocks.add(loc);
       		}        		
       	} 
       }
       
       for(int z = minZ; z <= maxZ; z++) {
       	for(int y = minY; y <= maxY; y++) {
       		Location loc = new Location(l1.getWorld(), maxX, y, z);
       		
       		if(!loc.getBlock().getType().isSolid()) {
       			borderBlocks.add(loc);
       		}        		
       	} 
       }
	}
	
	//Removes unnessesary entities from the map
	public void cleanupEntities() {		
		// mapChunks is only filled by updateChunks, so until that has run this loop finds no
		// chunks. Inside the map area, animals, monsters, dropped items and boats are removed, and
		// all other entities, players among them, are left alone.
		for(Chunk chunk : getMapChunks()) {
			for(Entity entity : chunk.getEntities()) {
				if(inMapArea(entity.getLocation())) {					
					if(entity instanceof Animals) {
						entity.remove();
					}
					else if(entity instanceof Monster) {
						entity.remove();
					}
					else if(entity.getType().equals(EntityType.DROPPED_ITEM)) {
						entity.remove();
					}
					else if(entity.getType().equals(EntityType.BOAT)) {
						entity.remove();
					}
				}
			}
		}
	}
	
	public void updateChunks() {
		// A corner at block (0, 0, 0) counts as unset and is skipped; a corner such as (0, 64, 0)
		// passes because one coordinate is not zero.
		if(mapBoundry1 != null && mapBoundry2 != null) {
			if((mapBoundry1.getBlockX() != 0 || mapBoundry1.getBlockY() != 0 || mapBoundry1.getBlockZ() != 0)
			&& (mapBoundry2.getBlockX() != 0 || mapBoundry2.getBlockY() != 0 || mapBoundry2.getBlockZ() != 0)) {
				mapChunks = TUMaths.getAreaChunks(mapBoundry1, mapBoundry2);
			}
		}
	}
	
	public ArrayList<Chunk> getMapChunks() {
		// Returns a copy, so callers cannot change the cached chunk list.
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
	
	public MHMap getLinkedMap() {
		// A boss map counts as linked to itself, so isRFU and callers never need a separate linked
		// map for it.
		if(isBossMap()) return this;		
		return linkedMap;
	}
	
	public Location getSpawn() {
		if(spawnLocation != null) {
		    // A clone is returned, so callers may change it without moving the stored spawn; the
		    // same applies to the corner getters below.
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
	
	//Building stuff here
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
	
	public ArrayList<Location> getRifts() {
		return new ArrayList<Location>(rifts);
	}
	
	public ArrayList<Location> getOpenRifts() {
		return new ArrayList<Location>(openedRifts);
	}
	
	public ArrayList<Location> getPlacedBlocks() {
		return new ArrayList<Location>(placedBlocks);
	}
	
	/**
	 * Searches only locations with a health entry, which are the placed blocks; distance is a
	 * squared value, as in getNearbyBorderBlocks.
	 */
	public ArrayList<Location> getNearbyBlocks(Location loc, double distance) {
		ArrayList<Location> locs = new ArrayList<Location>();
		
		for(Location hpBlock : new ArrayList<Location>(locationHealth.keySet())) {
			if(hpBlock.distanceSquared(loc) <= distance) {
				locs.add(hpBlock);
			}
		}
		
		return locs;
	}
	
	/**
	 * HP comes from the block type at loc when this is called, so call it after the block is
	 * placed. Calling it again for the same location resets the HP to full but does not add a
	 * second list entry.
	 */
	public void addPlacedBlock(Location loc) {
		if(!placedBlocks.contains(loc)) {
			placedBlocks.add(loc);
		}
			
		locationHealth.put(loc, getTypeHP(loc.getBlock().getType()));
	}
	
	/**
	 * Checks run in order on the Material name and a later match overwrites an earlier one. For
	 * example, IRON_TRAPDOOR matches TRAPDOOR (3) and then IRON_TRAPDOOR (5), giving 5. Leaves and
	 * fences return 1 at once. Anything that contains SLAB returns from the slab branch, so it
	 * never reaches the checks after that branch. Types that match nothing keep the default of 2.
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
		
		// Within the slab branch the order matters as well: COBBLESTONE_SLAB first gets 5 from the
		// COBBLESTONE check above and is then set to 1 and finally 2. STONE_BRICK_SLAB gets 3 and
		// then 5 from the BRICK_SLAB check. CUT_SANDSTONE_SLAB gets 2 and then 3.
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
			
			if(type.toString().contains("BRICK_SLAB")) {
				hp = 5;
			}
			
			if(type.toString().contains("SMOOTH_STONE_SLAB")) {
				hp = 5;
			}
			
			if(type.toString().contains("BRICK_SLAB")) {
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
	
	public void addMapMob(Entity ent) {
		if(!mapMobs.contains(ent)) {
			// The cast requires a living entity; anything else throws a ClassCastException.
			LivingEntity lent = (LivingEntity) ent;
			lent.setRemoveWhenFarAway(false);
			// Adds a flat +512 to follow range so the mob keeps tracking targets across the map.
			// The modifier uses the entity's own UUID and is only added the first time, because of
			// the contains check above.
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
	
	public ArrayList<Entity> getMapMobs() {
		return new ArrayList<Entity>(mapMobs);
	}
	
	/**
	 * Only registered mobs that are still alive and are animals are returned.
	 */
	public ArrayList<Entity> getPassiveMobs() {
		ArrayList<Entity> mobs = getMapMobs();
		ArrayList<Entity> passives = new ArrayList<Entity>();
		for(Entity ent : mobs) {
			if(!ent.isDead() && ent instanceof Animals){
				passives.add(ent);
			}
		}
		
		return new ArrayList<Entity>(passives);
	}
	
	public void adjustPassiveLocations() {
		for(Entity mob : getPassiveMobs()) {
			if(!inMapArea(mob.getLocation())) {
				// Mobs that wandered outside the map are moved to a random surface spot at least
				// 30 blocks inside the X and Z faces; with noBuildArea false this call always
				// returns a location.
				mob.teleport(getRandomMapLocation(false, 30));
			}
		}
	}
	
	/**
	 * Shuffles a copy of the rifts, so each call picks a random unopened rift; returns null when
	 * there are no rifts or all of them are open.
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
	
	public void openRift(Location loc, boolean summonBeasts) {
		// The rift is marked open under its original location, before any downward adjustment
		// below.
		if(loc != null && !openedRifts.contains(loc)) {
			openedRifts.add(loc);
			Location riftSpot = loc.clone();
			
			// A rift marker that floats in air is moved to the first non-air block found up to 10
			// blocks below it; if none is found, loc stays where it was while riftSpot ends 10
			// blocks lower.
			if(loc.getBlock().getType().equals(Material.AIR)) {
				for(int i = 0; i<10;i++) {
					riftSpot.setY(riftSpot.getY()-1);
					if(!riftSpot.getBlock().getType().equals(Material.AIR)) {
						loc = riftSpot;
						break;
					}
				}
			}
			
			addCorruptionBlock(loc);
			ArrayList<Block> nearby = TUMaths.getNearbyBlocks(loc.getBlock(), 1);
			// A neighbour that is air is swapped for the first non-air block up to 2 blocks below
			// it; neighbours that are still air or already corrupted are skipped.
			for(Block block : nearby) {
				
				if(block.getType().equals(Material.AIR)) {
					Location loc2 = block.getLocation();
					for(int i = 0; i<2;i++) {
						loc2.setY(loc2.getY()-1);
						if(!loc2.getBlock().getType().equals(Material.AIR)) {
							block = loc2.getBlock();
							break;
						}
					}
				}
				
				if(block.getType().equals(Material.AIR)) continue; //sanity check for 2 block of air!
				if(isCorrupted(block.getLocation())) continue;
				addCorruptionBlock(block.getLocation());
			}
			
			
			// Needs a running game on the map that riftSpot lies in. The team is Blue when Red's
			// minion map is this map, and Red otherwise.
			if(summonBeasts) {		
				MHTeam team = null;
				MHMap map = MHMapHandler.getMap(riftSpot);
				if(map.getGame().getTeam("Red").getTeamsMinionMap().equals(map)) {
					team = map.getGame().getTeam("Blue");
				}
				else {
					team = map.getGame().getTeam("Red");
				}
				
				// Three independent rolls, each spawning a beast when rollRange(0, 99) gives 50 or
				// less, so zero to three beasts appear, each moved up to half a block on X and Z.
				for(int i = 0; i < 3; i++){
					if(TUMaths.rollRange(0, 99) <= 50) {
						Location spawn = loc.clone();
						spawn.setX(spawn.getX() + TUMaths.rollRange(-0.5, 0.5));
						spawn.setZ(spawn.getZ() + TUMaths.rollRange(-0.5, 0.5));
						
						
						MHGameHandler.summonCorruptionBeast(team, spawn);
					}
				}
				
			}
		}

		
	}
	
	private boolean isCorrupted(Location loc) {
		return corruptedBlocks.containsKey(loc);
	}
	
	/**
	 * Only non-air blocks inside the map area that are not yet corrupted or netherrack are
	 * changed. The original is recorded only if no tracking map knows the location yet; a node or
	 * reset block still turns to netherrack but keeps its earlier record for restoring.
	 */
	public void addCorruptionBlock(Location loc) {
		if(!loc.getBlock().getType().equals(Material.AIR)) {
			if(!corruptedBlocks.containsKey(loc)) {
				if(inMapArea(loc)) {
					if(loc.getBlock().getType().equals(Material.NETHERRACK)) return;
					if(!isWatched(loc)) {
						// Recording in resetBlocks, with a check for hanging blocks, makes
						// resetMap restore this block synchronously as well as through the
						// corruption tasks.
						addResetBlock(loc, "Corrupt");
						
						Material mat = loc.getBlock().getType();
						
						if(mat == null) {
							TUMaths.dm("type is null???:"+mat);
							TUMaths.dm("type is null???:"+TUMaths.locationString(loc));
						}
						
						Location corruptLoc = loc.clone();
						corruptedBlocks.put(corruptLoc, mat);
						blockData.put(corruptLoc, loc.getBlock().getBlockData());
					}
					
					// The two blocks above grass are recorded too, so whatever stands on the grass
					// can be restored once it becomes netherrack.
					if(loc.getBlock().getType().equals(Material.GRASS_BLOCK)) {
						addResetBlock(loc.getBlock().getRelative(BlockFace.UP).getLocation(), "Corrupt Up");
						addResetBlock(loc.getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getLocation(), "Corrupt Up 2");
					}
					
					loc.getBlock().setType(Material.NETHERRACK);					
				}	
			}	
		}	
	}
	
	public ArrayList<Location> getCorruptedBlocks(){
		return new ArrayList<Location>(corruptedBlocks.keySet());
	}
	
	/**
	 * Returns the live key set of corruptedBlocks rather than a copy, so it changes as blocks are
	 * corrupted or cleared, and removing from it would remove map entries.
	 */
	public Set<Location> getCorruptedBlocksREADONLY(){
		return corruptedBlocks.keySet();
	}
	
	/**
	 * Requires at least one corrupted block, because the fallback reads the first entry. It
	 * returns a shuffled corrupted block with two transparent blocks above it; if there is none,
	 * it returns the highest block in the column of the first entry.
	 */
	public Location getRandomCorruption() {
		ArrayList<Location> corruption = getCorruptedBlocks();
		
		Collections.shuffle(corruption);
		int search = 0;
		for(Location cor : corruption) {
			if(search >= 100) break;
			if(cor.getBlock().getRelative(BlockFace.UP).getType().isTransparent() 
			&& cor.getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType().isTransparent()) {
				search++;
				return cor;
			}			
		}
		
		return corruption.get(0).getWorld().getHighestBlockAt(corruption.get(0)).getLocation();
	}
	
	public void setLinkedMap(String linkedName) {
		// Linking only sets this map's side; the linked map's own setting is not changed.
		linkedMapName = linkedName;	
		MHMapHandler.mapsData.set(getName()+".Linked Map", linkedName);
		linkedMap = MHMapHandler.getMHMap(linkedMapName);
	}
	
	public void setSpawn(Location spawn) {
		if(spawn != null) {
		    // Stores the given Location object itself; a null spawn is ignored.
		    spawnLocation = spawn;	
		    MHMapHandler.mapsData.set(getName()+".Map Spawn Point", TUMaths.locationString(spawn));
		}	
	}
	
	public void setMapBoundry1(Location corner) {
		if(corner != null) {
		    mapBoundry1 = corner;
		    MHMapHandler.mapsData.set(getName()+".Map Corner 1", TUMaths.locationString(corner));
		    // A corner change refreshes the chunk list and the border cache, because both are
		    // derived from the corners.
		    updateChunks();
		    createBorderBlocks();
		}	
	}
	
	public void setMapBoundry2(Location corner) {
		if(corner != null) {
		    mapBoundry2 = corner;
		    MHMapHandler.mapsData.set(getName()+".Map Corner 2", TUMaths.locationString(corner));
		    updateChunks();
		    createBorderBlocks();
		}	
	}
	
	public void setBuildingBoundry1(Location corner) {
		if(corner != null) {
		    buildBoundry1 = corner;
		    MHMapHandler.mapsData.set(getName()+".Build Corner 1", TUMaths.locationString(corner));
		}		
	}
	
	public void setBuildingBoundry2(Location corner) {
		if(corner != null) {
		    buildBoundry2 = corner;
		    MHMapHandler.mapsData.set(getName()+".Build Corner 2", TUMaths.locationString(corner));
		}		
	}
	
	/**
	 * Returns false for null or for a location within squared distance 20 (about 4.5 blocks) of an
	 * existing rift. An exact duplicate returns true without being added again. A new rift is
	 * added both in memory and to the Rifts list in the maps file.
	 */
	public boolean addRift(Location location) {
		if(location != null) {
			if(!rifts.contains(location)) {
				for(Location rift : new ArrayList<Location>(rifts)) {
					if(rift.distanceSquared(location) <= 20) {
						return false;
					}
				}
				
				rifts.add(location);
				TUFiles.ezArrayStringListAdd(MHMapHandler.mapsFile, MHMapHandler.mapsData, getName()+".Rifts", TUMaths.locationString(location));
			}
			
			return true;
		}	
		
		return false;
	}
	
	public boolean inMapArea(Location loc) {
		// A map with either corner unset contains no locations at all; inBuildArea uses the same
		// rule for the build corners.
		if(mapBoundry1 == null) return false;
		if(mapBoundry2 == null) return false;
		
		return TUMaths.inArea(mapBoundry1, mapBoundry2, loc);	
	}
	
	public boolean inBuildArea(Location loc) {
		if(buildBoundry1 == null) return false;
		if(buildBoundry2 == null) return false;
		
		return TUMaths.inArea(buildBoundry1, buildBoundry2, loc);	
	}
	
	public boolean isRanked() {
		return ranked;
	}
	
	public void setRanked(boolean rankedValue) {
		ranked = rankedValue;
		MHMapHandler.mapsData.set(getName()+".Ranked", ranked);
		// The plugin config's "Ranked Maps" list is kept in step with the flag, without
		// duplicates, and the config is saved every time.
		if(rankedValue) {
    		List<String> maps = MHMain.getPlugin().getConfig().getStringList("Ranked Maps");
    		if(!maps.contains(mapName)) {
    			maps.add(mapName);
    		}
    		
    		MHMain.getPlugin().getConfig().set("Ranked Maps", maps);
    	}
    	else{
    		List<String> maps = MHMain.getPlugin().getConfig().getStringList("Ranked Maps");
    		maps.remove(mapName);    
    		MHMain.getPlugin().getConfig().set("Ranked Maps", maps);
    	}
    	
    	MHMain.getPlugin().saveConfig();
		
	}
	
	public boolean isBossMap() {
		return bossMap;
	}
	
	public void setBossMap(boolean isBossMap) {
		bossMap = isBossMap;
		MHMapHandler.mapsData.set(getName() + ".Boss Map", bossMap);
	}
	
	public void removeRift(Location location) {
		if(location != null) {
			rifts.remove(location);
			TUFiles.ezArrayStringListRemove(MHMapHandler.mapsFile, MHMapHandler.mapsData, getName()+".Rifts", TUMaths.locationString(location));		
		}
	}
	
	public Location getRandomBuildLocation() {
		// Picks a random point in the build box and returns the highest block in that column.
		Location corner1 = getBuildCorner1();
		Location corner2 = getBuildCorner2();
		
		Location loc = TUMaths.getRandomLocationFromArea(corner1, corner2);
		
		return loc.getWorld().getHighestBlockAt(loc).getLocation();
	}
	
	/**
	 * Shrinks the box by shrinkValue on each X and Z side before picking a point, so corners at X
	 * 0 and 200 with a shrink of 20 give X from 20 to 180. With noBuildArea it makes up to 100
	 * tries to avoid the build area and returns null if all of them land in it.
	 */
	public Location getRandomMapLocation(boolean noBuildArea, int shrinkValue) {
		Location corner1 = getMapCorner1();
		Location corner2 = getMapCorner2();
		
		double xLow = Math.min(corner1.getBlockX(), corner2.getBlockX());
		double xHigh = Math.max(corner1.getBlockX(), corner2.getBlockX());
		
		double zLow = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
		double zHigh = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
		
		double yLow = Math.min(corner1.getBlockY(), corner2.getBlockY());
		double yHigh = Math.max(corner1.getBlockY(), corner2.getBlockY());
		
		xLow += shrinkValue;
		zLow += shrinkValue;
		xHigh -= shrinkValue;
		zHigh -= shrinkValue;
		
		corner1 = new Location(corner1.getWorld(), xLow, yLow, zLow);
		corner2 = new Location(corner2.getWorld(), xHigh, yHigh, zHigh);
		
		if(!noBuildArea) {
			Location loc = TUMaths.getRandomLocationFromArea(corner1, corner2);
			
			return loc.getWorld().getHighestBlockAt(loc).getLocation();
		}
		else{
			Location loc;
			for(int i = 0; i < 100; i++) {
				 loc = TUMaths.getRandomLocationFromArea(corner1, corner2);
				 if(!inBuildArea(loc)) {
					 return loc.getWorld().getHighestBlockAt(loc).getLocation();
				 }
			}
			
			TUMaths.dm("Failed to get random map location");
		}
		return null;
		
		
	}

	public void setGame(MHGame newGame) {
		game = newGame;		
	}
	
	public Location validNodeLocation(Location location) {
		// The argument is changed in place: its Y is set to the top block of the column.
		Location spawnLocation = location;
		spawnLocation.setY(spawnLocation.getWorld().getHighestBlockYAt(spawnLocation));
		boolean inArea = false;
		// A top block inside the map and outside the build area is accepted directly. Otherwise
		// the scan goes down up to "Spawn Scan Distance" blocks, looking for a non-air block, from
		// the fourth step onward, with at least two air blocks above it, where it and the block
		// above lie outside the build area.
		if(inMapArea(spawnLocation) && !inBuildArea(spawnLocation)) {
			inArea = true;
		}
		else{
			int airAbove = 0;
			for(int i3 = 0; i3 < MHMain.getPlugin().getConfig().getInt("Spawn Scan Distance"); i3++) {
				// Example from Y 80: steps 0 to 2 reach air at Y 79, 78 and 77, so airAbove is 3,
				// and a solid block at Y 76 on step 3 is taken if it and Y 77 are outside the
				// build area. A non-air block that fails these checks sets airAbove back to 0.
				spawnLocation = spawnLocation.getBlock().getRelative(BlockFace.DOWN).getLocation();
												
				if(spawnLocation.getBlock().getType().equals(Material.AIR)) {
					airAbove++;
				}
				else if(i3 > 2 && airAbove >= 2 && !inBuildArea(spawnLocation) && !inBuildArea(spawnLocation.getBlock().getRelative(BlockFace.UP).getLocation())){
					inArea = inMapArea(spawnLocation);
					break;
				}
				else {									
					airAbove = 0;
				}
			}
		}	
		
		if(inArea) {
			if(isValidSpot(spawnLocation)) {
				return spawnLocation;
			}
			
		}
		
		return null;
	}
	
	/**
	 * Checks the block and its six neighbours for name substrings, so GLASS also rejects panes and
	 * stained glass, and LOG rejects every log type.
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
				
		for(String typeBanned : bannedTypes){
			if(downType.contains(typeBanned)) return false;
			if(upType.contains(typeBanned)) return false;
			if(type.contains(typeBanned)) return false;				
			if(nType.contains(typeBanned)) return false;
			if(sType.contains(typeBanned)) return false;
			if(eType.contains(typeBanned)) return false;
			if(wType.contains(typeBanned)) return false;
		}
		
		
		return true;
	}
	
	/**
	 * Number of successful spawnNode calls per material since the last reset; resetMap clears it.
	 */
	private HashMap<Material, Integer> nodesSpawned = new HashMap<Material, Integer>();
	
	public int getNodesSpawned(Material type) {
		if(nodesSpawned.containsKey(type)) {
			return nodesSpawned.get(type);
		}
		
		return 0;
	}
	
	public boolean spawnNode(Material type, boolean fromCard, MHPlayer player) {
		// Up to 100 random surface spots are tried, each at least 20 blocks inside the X and Z
		// faces and outside the build area. The first spot that passes every check places a node
		// and returns true.
		for(int attempt = 0; attempt < 100; attempt++) {
			Location spawnLocation = getRandomMapLocation(true, 20);
			spawnLocation.setY(spawnLocation.getWorld().getHighestBlockYAt(spawnLocation));
			
			// A netherrack surface stops all attempts and returns false when a player is given;
			// without a player the attempt just continues.
			if(spawnLocation.getBlock().getType().equals(Material.NETHERRACK) && player != null) {
				player.sendMessage("Your map area is so corrupted that a node could not be summoned..");
				
				break;
			}
			
			boolean inArea = false;
			if(inMapArea(spawnLocation) && !inBuildArea(spawnLocation)) {
				inArea = true;
			}
			else{
				int airAbove = 0;
				for(int i3 = 0; i3 < MHMain.getPlugin().getConfig().getInt("Spawn Scan Distance"); i3++) {
					spawnLocation = spawnLocation.getBlock().getRelative(BlockFace.DOWN).getLocation();
													
					if(spawnLocation.getBlock().getType().equals(Material.AIR)) {
						airAbove++;
					}
					else if(i3 > 2 && airAbove >= 2 && !inBuildArea(spawnLocation) && !inBuildArea(spawnLocation.getBlock().getRelative(BlockFace.UP).getLocation())){
						inArea = inMapArea(spawnLocation);
						break;
					}
					else {									
						airAbove = 0;
					}
				}
			}	
			
			if(inArea) {
				if(isValidSpot(spawnLocation)) {
					if(!inBuildArea(spawnLocation)) {
						ArrayList<Location> nodeBlocks = new ArrayList<Location>();
						// The count goes up before any blocks are placed, so an attempt whose
						// blocks are all filtered out below still counts and still returns true.
						if(!spawnLocation.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK)) {
							if(nodesSpawned.containsKey(type)) {
								nodesSpawned.put(type, nodesSpawned.get(type)+1);
							}
							else{
								nodesSpawned.put(type, 1);
							}
							
							// Starts from the 3 by 3 square centred on the spot at the same
							// height, then drops each position when rollRange(0, 4) returns 0.
							nodeBlocks.add(spawnLocation);
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.NORTH).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.EAST).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.WEST).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.SOUTH).getLocation());
							
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.NORTH_EAST).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.NORTH_WEST).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.SOUTH_EAST).getLocation());
							nodeBlocks.add(spawnLocation.getBlock().getRelative(BlockFace.SOUTH_WEST).getLocation());
							
							for(Location loc : new ArrayList<Location>(nodeBlocks)) {
								if(TUMaths.rollRange(0, 4) == 0) {
									nodeBlocks.remove(loc);
								}
							}
							
							// A position over air or tall grass is replaced by the first position
							// down its column, within 10 steps, that rests on something else; if
							// none is found within 10 steps, it is dropped.
							for(Location loc : new ArrayList<Location>(nodeBlocks)) {
								Material belowType = loc.getBlock().getRelative(BlockFace.DOWN).getType();							
								if(belowType.equals(Material.AIR) || belowType.equals(Material.TALL_GRASS)) {
									nodeBlocks.remove(loc);
									
									Location nextLoc = loc.getBlock().getRelative(BlockFace.DOWN).getLocation();
									for(int i = 0; i < 10; i++) {
										if(nextLoc.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR) 
										|| nextLoc.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.TALL_GRASS)) {
											nextLoc = nextLoc.getBlock().getRelative(BlockFace.DOWN).getLocation();
										}
										else {
											nodeBlocks.add(nextLoc);
											break;
										}
									}
								}								
							}
							
							// Each location is removed up to three times and then added once, so
							// it appears a single time in the final list.
							for(Location loc : new ArrayList<Location>(nodeBlocks)) {
								for(int i = 0; i < 3; i++) {
									nodeBlocks.remove(loc);
								}
								nodeBlocks.add(loc);
							}
							
							for(Location loc : new ArrayList<Location>(nodeBlocks)) {
								if(!inMapArea(loc) || inBuildArea(loc)) {
									nodeBlocks.remove(loc);
								}
							}
							
							// Positions that are already node blocks are skipped. Each block is
							// recorded by addNodeResetBlock before its type changes. A coin flip
							// places the ore; otherwise a second flip places granite, andesite or
							// diorite, and if that fails too, cobblestone. Coal from a card has a
							// further even chance to become a coal block.
							for(Location loc : new ArrayList<Location>(nodeBlocks)) {
								if(!this.nodeBlocks.containsKey(loc)) {
				
									if(TUMaths.rollRange(0, 1) == 0) {
										addNodeResetBlock(loc);
										if(fromCard) {
											if(type.equals(Material.COAL_ORE)) {
												if(TUMaths.rollRange(0, 1) == 0) {
													loc.getBlock().setType(type);
												}
												else{
													loc.getBlock().setType(Material.COAL_BLOCK);
												}
											}
											else {
												loc.getBlock().setType(type);
											}
										}
										else {
											loc.getBlock().setType(type);
										}											
									}						
									else if(TUMaths.rollRange(0, 1) == 0) {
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
									}
									else {
										addNodeResetBlock(loc);
										loc.getBlock().setType(Material.COBBLESTONE);
									}
									
									// Another coin flip stacks one more block on top, either the
									// node type, granite or cobblestone, and that block is
									// recorded for restoring as well.
									if(TUMaths.rollRange(0, 1) == 0) {
										int rolled = TUMaths.rollRange(0, 2);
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
							
							
							return true;
						}
					}					
				}
			}
		}
		
		return false;
	}
	
	public void addNodeResetBlock(Location loc) {
		if(loc != null) {
			// The first recorded state wins: already watched locations and netherrack are not
			// recorded, although spawnNode still changes their type.
			if(!nodeBlocks.containsKey(loc) && !isWatched(loc)) {
				if(loc.getBlock().getType().equals(Material.NETHERRACK)) {
					return;
				}
				
				
				nodeBlocks.put(loc.clone(), loc.getBlock().getType());
				
				blockData.put(loc.clone(), loc.getBlock().getBlockData());
			}		
		}		
	}
	
	/**
	 * When data is given, its material and state are recorded in place of the block currently in
	 * the world, which lets a caller save a state from before the world changed. Only the first
	 * record for a location is kept.
	 */
	public void addResetBlock(Location loc, BlockData data, String source, boolean checkHanging) {
		if(loc != null) {
			if(!resetBlocks.containsKey(loc) && !isWatched(loc)) {
				if(data != null) {
					if(data.getMaterial() != null) {	
						resetBlocks.put(loc.clone(), data.getMaterial());
						blockData.put(loc.clone(), data);
						
						// Attached blocks are recorded with checkHanging false, so the search goes
						// out only one step and cannot loop.
						if(checkHanging) {
							addHangingBlocks(loc.getBlock());
						}	
					}	
				}
				else if(loc.getBlock().getType() != null) {
					resetBlocks.put(loc.clone(), loc.getBlock().getType());
					blockData.put(loc.clone(), loc.getBlock().getBlockData());
					
					if(checkHanging) {
						addHangingBlocks(loc.getBlock());
					}					
				}
			}
		}
		else {
			TUMaths.dm("Location null, source "+source);
		}
		
	}
	
	public void addResetBlock(Location loc, String source) {
		addResetBlock(loc, null, source, true);
	}
	
	public void addResetBlock(Location loc, String source, boolean checkHanging) {
		addResetBlock(loc, null, source, checkHanging);
	}
	
	/**
	 * Matches name substrings, so TORCH also covers wall and redstone torches, and PRESSURE covers
	 * every pressure plate.
	 */
	private boolean isHangingBlock(Material mat) {
		if(mat.toString().contains("RAIL")) {
			return true;
		}
		
		if(mat.toString().contains("PRESSURE")) {
			return true;
		}
		
		if(mat.toString().contains("TORCH")) {
			return true;
		}
		
		if(mat.toString().contains("LADDER")) {
			return true;
		}
		
		if(mat.toString().contains("BUTTON")) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks all six neighbours so that attached blocks, which can drop when their support
	 * changes, are restored with it.
	 */
	public void addHangingBlocks(Block block) {
		if(isHangingBlock(block.getRelative(BlockFace.UP).getType())) {
			addResetBlock(block.getRelative(BlockFace.UP).getLocation(), "Hanging Block Break", false);
		}
		
		if(isHangingBlock(block.getRelative(BlockFace.EAST).getType())) {
			addResetBlock(block.getRelative(BlockFace.EAST).getLocation(), "Hanging Block Break", false);
		}
		
		if(isHangingBlock(block.getRelative(BlockFace.WEST).getType())) {
			addResetBlock(block.getRelative(BlockFace.WEST).getLocation(), "Hanging Block Break", false);
		}
		
		if(isHangingBlock(block.getRelative(BlockFace.NORTH).getType())) {
			addResetBlock(block.getRelative(BlockFace.NORTH).getLocation(), "Hanging Block Break", false);
		}
		
		if(isHangingBlock(block.getRelative(BlockFace.SOUTH).getType())) {
			addResetBlock(block.getRelative(BlockFace.SOUTH).getLocation(), "Hanging Block Break", false);
		}
		
		if(isHangingBlock(block.getRelative(BlockFace.DOWN).getType())) {
			addResetBlock(block.getRelative(BlockFace.DOWN).getLocation(), "Hanging Block Break", false);
		}
	}
	
	/**
	 * A location counts as watched once any of the three tracking maps holds it; every recording
	 * path checks this first.
	 */
	private boolean isWatched(Location loc) {
		if(nodeBlocks.containsKey(loc)) {
			return true;
		}
		
		if(resetBlocks.containsKey(loc)) {
			return true;
		}
		
		if(corruptedBlocks.containsKey(loc)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Ready-for-use needs at least one rift, a linked map with the same ranked flag (except for
	 * boss maps), and a spawn, map corners and build corners, none of them at block (0, 0, 0). The
	 * only true result comes from the final spawn check.
	 */
	public boolean isRFU() {		
		if(getRifts().size() <= 0) return false;
		if(!isBossMap()) {
			if(getLinkedMap() == null) return false;
			if(getLinkedMap().isRanked() != isRanked()) return false;
		}	
		if(mapBoundry1 == null && mapBoundry2 == null) return false;
		if(buildBoundry1 == null && buildBoundry2 == null) return false;
		if(spawnLocation == null) return false;
		
		if(getBuildCorner1() != null && getBuildCorner2() != null) {
			if(getBuildCorner1().getBlockX() == 0 && getBuildCorner1().getBlockY() == 0 && getBuildCorner1().getBlockZ() == 0) return false;	
			if(getBuildCorner2().getBlockX() == 0 && getBuildCorner2().getBlockY() == 0 && getBuildCorner2().getBlockZ() == 0) return false;
			
			if(getMapCorner1().getBlockX() == 0 && getMapCorner1().getBlockY() == 0 && getMapCorner1().getBlockZ() == 0) return false;	
			if(getMapCorner2().getBlockX() == 0 && getMapCorner2().getBlockY() == 0 && getMapCorner2().getBlockZ() == 0) return false;
			if(getSpawn() != null) {
				if(getSpawn().getBlockX() == 0 && getSpawn().getBlockY() == 0 && getSpawn().getBlockZ() == 0) return false;
				return true;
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
	 * Only lanterns recorded in resetBlocks are considered, compared by squared distance to the
	 * player; returns null when none is tracked.
	 */
	public Location getClosestLantern(Player player) {
		Location closest = null;
		for(Location loc : new ArrayList<Location>(resetBlocks.keySet())) {
			if(loc.getBlock().getType().equals(Material.LANTERN)) {
				if(closest == null) {
					closest = loc; continue;
				}
				else if(player.getLocation().distanceSquared(closest) > player.getLocation().distanceSquared(loc)) {
					closest = loc; continue;
				}
			}
		}
		
		return closest;
	}
	
	/**
	 * Three passes of client-only fake glass: red on the real map faces, blue 20 blocks in (the
	 * margin used by spawnNode) and green 30 blocks in (the margin used by
	 * adjustPassiveLocations). No world block changes.
	 */
	public void showBorders(Player player) {
		 Location l1 = getMapCorner1();
	     Location l2 = getMapCorner2();
	     
	     Material glassMat = Material.RED_STAINED_GLASS;
	     
	     for(int i = 0; i < 3; i++) {
	    	 if(i == 1 || i == 2)  {
	    		 int shrinkValue = 20;
	 	    	 glassMat = Material.BLUE_STAINED_GLASS;
	 	    	 
	    		 if(i == 2) {
	 	    		 shrinkValue = 30;
	 	    		 glassMat = Material.GREEN_STAINED_GLASS;
	 	    	 }
	    		  	    	 
		    	 // The shrink happens only on X and Z, as in getRandomMapLocation; Y keeps the
		    	 // full map height.
		    	 Location corner1 = getMapCorner1();
		    	 Location corner2 = getMapCorner2();
		    	
		    	 
		    	 double xLow = Math.min(corner1.getBlockX(), corner2.getBlockX());
		    	 double xHigh = Math.max(corner1.getBlockX(), corner2.getBlockX());
		    			    	
		    	 double zLow = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
		    	 double zHigh = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
		    			    	
		    	 double yLow = Math.min(corner1.getBlockY(), corner2.getBlockY());
		    	 double yHigh = Math.max(corner1.getBlockY(), corner2.getBlockY());
		    	
		    	 xLow += shrinkValue;
		    	 zLow += shrinkValue;
		    	 xHigh -= shrinkValue;
		    	 zHigh -= shrinkValue;
		    	
		    	 l1 = new Location(l1.getWorld(), xLow, yLow, zLow);
		    	 l2 = new Location(l2.getWorld(), xHigh, yHigh, zHigh);
	    	 }
	    	
	        int minX = Math.min(l1.getBlockX(), l2.getBlockX());
	        int maxX = Math.max(l1.getBlockX(), l2.getBlockX());
	        
	        int minY = Math.min(l1.getBlockY(), l2.getBlockY());
	        int maxY = Math.max(l1.getBlockY(), l2.getBlockY());
	        
	        int minZ = Math.min(l1.getBlockZ(), l2.getBlockZ());
	        int maxZ = Math.max(l1.getBlockZ(), l2.getBlockZ());
	        
	       for(int x = minX; x <= maxX; x++) {
	        	for(int y = minY; y <= maxY; y++) {
	        		Block b = new Location(l1.getWorld(), x, y, minZ).getBlock();
	        		
	        		player.sendBlockChange(b.getLocation(), glassMat.createBlockData());  
	        	} 
	        }
	       
	       for(int x = minX; x <= maxX; x++) {
	       	for(int y = minY; y <= maxY; y++) {
	       		Block b = new Location(l1.getWorld(), x, y, maxZ).getBlock();
	       		
	       		player.sendBlockChange(b.getLocation(), glassMat.createBlockData());       		
	       	} 
	       }
	       
	       for(int z = minZ; z <= maxZ; z++) {
	       	for(int y = minY; y <= maxY; y++) {
	       		Block b = new Location(l1.getWorld(), minX, y, z).getBlock();
	       		
	       		player.sendBlockChange(b.getLocation(), glassMat.createBlockData()); 
	       	} 
	       }
	       
	       for(int z = minZ; z <= maxZ; z++) {
	       	for(int y = minY; y <= maxY; y++) {
	       		Block b = new Location(l1.getWorld(), maxX, y, z).getBlock();
	       		
	       		player.sendBlockChange(b.getLocation(), glassMat.createBlockData());     		
	       	} 
	       }
	       
	       // Restore the real blocks after 30 seconds
	       Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
	            // Scheduled once per pass, 600 ticks (30 seconds at 20 ticks per second) later,
	            // and resends the real block data on each face so the player sees the world again.
	            public void run() {
	     	       for(int x = minX; x <= maxX; x++) {
	     	        	for(int y = minY; y <= maxY; y++) {
	     	        		Block b = new Location(player.getWorld(), x, y, minZ).getBlock();
	     	        						     	        		
	     	        		player.sendBlockChange(b.getLocation(), b.getBlockData());  
	     	        	} 
	     	        }
	     	       
	     	       for(int x = minX; x <= maxX; x++) {
	     	       	for(int y = minY; y <= maxY; y++) {
	     	       		Block b = new Location(player.getWorld(), x, y, maxZ).getBlock();
	     	       		
	     	       		player.sendBlockChange(b.getLocation(), b.getBlockData());     		
	     	       	} 
	     	       }
	     	       
	     	       for(int z = minZ; z <= maxZ; z++) {
	     	       	for(int y = minY; y <= maxY; y++) {
	     	       		Block b = new Location(player.getWorld(), minX, y, z).getBlock();
	     	       		
	     	       		player.sendBlockChange(b.getLocation(), b.getBlockData()); 
	     	       	} 
	     	       }
	     	       
	     	       for(int z = minZ; z <= maxZ; z++) {
	     	       	for(int y = minY; y <= maxY; y++) {
	     	       		Block b = new Location(player.getWorld(), maxX, y, z).getBlock();
	     	       		
	     	       		player.sendBlockChange(b.getLocation(), b.getBlockData());     		
	     	       	} 
	     	       }
	            }
	        }, 600);
	     }	     
	    
	}
	
	public void showNodeLocations(Player player) {
		player.sendMessage("Showing nodes");
   	 	  	    	 
	   	Location corner1 = getMapCorner1();
	   	Location corner2 = getMapCorner2();
	   	
	   	double xLow = Math.min(corner1.getBlockX(), corner2.getBlockX());
	   	double xHigh = Math.max(corner1.getBlockX(), corner2.getBlockX());
	   			    	
	   	double zLow = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
	   	double zHigh = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
	   			    	
	   	double yLow = Math.min(corner1.getBlockY(), corner2.getBlockY());
	   	double yHigh = Math.max(corner1.getBlockY(), corner2.getBlockY());
	   	
	   	xLow += 20;
	   	zLow += 20;
	   	xHigh -= 20;
	   	zHigh -= 20;
	   	
	   	Location l1 = new Location(player.getWorld(), xLow, yLow, zLow);
	   	Location l2 = new Location(player.getWorld(), xHigh, yHigh, zHigh);
   	 	
       	int minX = Math.min(l1.getBlockX(), l2.getBlockX());
       	int maxX = Math.max(l1.getBlockX(), l2.getBlockX());
       
       	int minZ = Math.min(l1.getBlockZ(), l2.getBlockZ());
       	int maxZ = Math.max(l1.getBlockZ(), l2.getBlockZ());
       
       	// Tests every column of the area 20 blocks in from the X and Z faces, with the upper
       	// bounds excluded, by calling validNodeLocation. A 160 by 160 area means 25,600 column
       	// checks, each with its own marker and restore task.
       	for(int x = minX; x < maxX; x++) {
       		for(int z = minZ; z < maxZ; z++) {
       			// Each column gets a new Location, because validNodeLocation changes its argument.
       			Location loc = validNodeLocation(new Location(player.getWorld(), x, 0, z));
       			
       			if(loc != null) {
       				Block b = new Location(player.getWorld(), x, loc.getY(), z).getBlock();
       				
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
	 * Counts recorded node locations whose current block still matches the material, so mined or
	 * replaced node blocks no longer count.
	 */
	public int getNodeAvailable(Material material) {
		int amount = 0;
		for(Location nodeBlock : new ArrayList<Location>(nodeBlocks.keySet())){
			if(nodeBlock.getBlock().getType().equals(material)) {
				amount++;
			}
		}
		
		return amount;
	}

	public boolean isTeamMap() {
		return isTeamMap;
	}

	public void setTeamMap(boolean isTeamMap) {
		this.isTeamMap = isTeamMap;
		MHMapHandler.mapsData.set(getName()+".Team Map", this.isTeamMap);
	}

	public MHBoss getBoss() {
		return boss;
	}

	public void setBoss(MHBoss boss) {
		// Kept in memory only; unlike the flag setters it writes nothing to mapsData.
		this.boss = boss;
	}
}
