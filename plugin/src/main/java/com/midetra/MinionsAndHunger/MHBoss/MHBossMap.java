/*
 * Builds and queries the region layout for a boss match. The constructor sizes the map from its
 * two corners and creates one MHBossRegion per depth step. It then scatters iron, coal and tree
 * nodes across those regions at random and puts the boss in the depth 0 region. Later queries pick
 * regions by their depth distance from the boss's current region, which generateMap sets. Minions
 * enter through summonMinion at a Rift Zone region, which openRift must create first, and
 * updateMinions advances each minion once per pass.
 */
package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHMap;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.Material;

public class MHBossMap {
	//Stores all the regions for a boss match
	private MHMap map;
	/**
	 * Ordered by depth, with index equal to depth, because generateMap adds regions from 0 upward.
	 * The nearest-region searches rely on this order to settle ties toward the shallower region.
	 */
	private ArrayList<MHBossRegion> regions = new ArrayList<MHBossRegion>();
	private int mapDepth;
	private MHBoss boss;
	
	public MHBossMap(MHMap map, MHBoss bossPlayer) {
		this.map = map;
		this.boss = bossPlayer;
		generateMap();
	}
	
	private void generateMap() {
		//Calculates the size of the map by the distance between its two corners
		int length = Math.abs(map.getMapCorner1().getBlockX() - map.getMapCorner2().getBlockX());
		int width = Math.abs(map.getMapCorner1().getBlockZ() - map.getMapCorner2().getBlockZ());
		
		//Multiples the length by the width, and then divides by 10000, and then rounds the number
		int area = (length * width);
		// Example: corners 200 blocks apart on X and 150 on Z give an area of 30000, which divides
		// and rounds to 3, so the depth is 5. Any area under 5000 rounds to 0 and still gets 2
		// regions.
		int mapDepth = ((int) Math.round(area/10000.0)) + 2;
		// This must be stored before the regions are built, since each MHBossRegion constructor
		// reads getMapDepth to decide whether it is the Map Border.
		setMapDepth(mapDepth);
		MHBossRegion bossStart = null;
		
		//For the amount of depth, spawns a region
		for(int i = 0 ; i < mapDepth ; i++) {
			MHBossRegion region = new MHBossRegion(i, this);
			regions.add(region);
			if(i == 0) bossStart = region;
		}
		
		int startIron = MHMain.getPlugin().getConfig().getInt("Starting Iron Nodes");
		int startCoal = MHMain.getPlugin().getConfig().getInt("Starting Coal Nodes");
		int treeNodes = TUMaths.rollRange(30, 40);
		int treeResources = 0;
		//For the amount of start resources
		while(startIron+startCoal > 0 && (startIron+startCoal) > 0) {
			for(MHBossRegion region : new ArrayList<MHBossRegion>(regions)) {
				int addChance = 10;
				
				// Node Rich raises the threshold from 10 to 50 against the 0 to 99 roll.
				if(region.getPois().contains("Node Rich")) addChance += 40;
				
				if(TUMaths.rollRange(0, 99) <= addChance) {
					if(startIron > 0) {
						region.addResource(new MHBossResourceNode("node-" + Material.RAW_IRON.toString(), region));
						startIron--;
					}else if(startCoal > 0){
						region.addResource(new MHBossResourceNode("node-" + Material.COAL.toString(), region));
						startCoal--;
					}else break;
				}
			}
		}
		
		// Places the rolled 30 to 40 tree nodes the same way. The count is checked inside the for
		// loop so a pass cannot place more than remain.
		while(treeNodes > 0) {
			for(MHBossRegion region : new ArrayList<MHBossRegion>(regions)) {
				if(treeNodes <= 0) break;
				
				int addChance = 10;
				
				if(region.getPois().contains("Dense Forest")) addChance += 40;
				// This is assigned rather than added, so a Build Area region gets threshold 5 even
				// if it were also a Dense Forest.
				if(region.getPois().contains("Build Area")) addChance = 5;
				
				if(TUMaths.rollRange(0, 99) <= addChance) {
					MHBossResourceNode node = new MHBossResourceNode("tree", region);
					region.addResource(node);
					treeNodes--;
					treeResources += node.getResourcesLeft(Material.OAK_LOG);
				}
			}
		}

		// Region 0 is the Build Area, and it exists because the depth is at least 2.
		boss.setCurrentRegion(bossStart);
	}

	public MHBoss getBoss() {
		return boss;
	}

	public int getMapDepth() {
		return mapDepth;
	}

	public void setMapDepth(int mapDepth) {
		this.mapDepth = mapDepth;
	}

	public MHBossRegion getRandomRegion(boolean includeBuilding) {
		if(regions.size() <= 0) return null;
		
		ArrayList<MHBossRegion> rand = new ArrayList<MHBossRegion>(regions);
		
		// Excluding building drops only the first Build Area region found, which is region 0. The
		// pick is then a random index over the regions that remain.
		if(!includeBuilding) {
			//Removes the first build area region
			for(MHBossRegion region : new ArrayList<MHBossRegion>(rand)) {
				if(region.getPois().contains("Build Area")) {
					rand.remove(region);
					break;
				}
			}
		}
		
		if(rand.size() <= 0) return null;
		
		return rand.get(TUMaths.rollRange(0, rand.size()-1));
	}

	//Gets the closest region with a node with a desired material
	public MHBossRegion getRegionWithNode(Material desiredMat) {
		MHBossRegion closest = null;
		for(MHBossRegion region : new ArrayList<MHBossRegion>(regions)) {
			// getBiggestNode ignores unscouted nodes, so only regions where the material has been
			// scouted qualify.
			if(region.getBiggestNode(desiredMat) == null) continue;
			
			if(closest == null) {
				closest = region;
			}else {
				int closestDiff = Math.abs(boss.getCurrentRegion().getDepth() - closest.getDepth());
				int diff = Math.abs(boss.getCurrentRegion().getDepth() - region.getDepth());
				// The strict comparison keeps the earlier, shallower region on ties: with the boss
				// at depth 3, candidates at depths 1 and 5 both differ by 2, so depth 1 is kept.
				// Returns null when no region qualifies.
				if(closestDiff > diff) {
					closest = region;
				}
			}
		}
		return closest;
	}

	//Gets all the regions that contain a unscouted node
	public ArrayList<MHBossRegion> unScoutedRegions() {
		ArrayList<MHBossRegion> unScouted = new ArrayList<MHBossRegion>();
		for(MHBossRegion region : new ArrayList<MHBossRegion>(regions)) {
			for(MHBossResourceNode node : region.getNodes()) {
				if(!node.isScouted()) {
					unScouted.add(region);
					// Stopping at the first unscouted node lists each region once.
					break;
				}
			}
		}
		return unScouted;
	}

	//Gets the closest region that contains a unscouted node
	public MHBossRegion closestScoutRegion() {
		MHBossRegion closest = null;
		// Uses the same tie rule as getRegionWithNode and returns null when every node is scouted.
		for(MHBossRegion region : unScoutedRegions()) {
			if(closest == null) {
				closest = region;
			}else {
				int closestDiff = Math.abs(boss.getCurrentRegion().getDepth() - closest.getDepth());
				int diff = Math.abs(boss.getCurrentRegion().getDepth() - region.getDepth());
				if(closestDiff > diff) {
					closest = region;
				}
			}
		}
		return closest;
	}

	public ArrayList<MHBossRegion> getByPoi(String poiName) {
		ArrayList<MHBossRegion> pois = new ArrayList<MHBossRegion>();
		for(MHBossRegion region : new ArrayList<MHBossRegion>(regions)) {
			if(region.getPois().contains(poiName)) pois.add(region);
		}
		return pois;
	}

	//Adds a rift zone to map
	public void openRift() {
		// Never picks the region 0 Build Area. Calling this again adds another Rift Zone entry,
		// possibly to the same region.
		getRandomRegion(false).openRift();
	}

	//Clears all passives mobs from all regions
	public void clearAllPassive() {
		for(MHBossRegion region : new ArrayList<MHBossRegion>(regions)) {
			region.clearPassives();
		}
	}

	//Gets the closest region that contains passive mobs
	public MHBossRegion getClosestFoodRegion() {
		MHBossRegion closest = null;
		for(MHBossRegion foodRegion : new ArrayList<MHBossRegion>(regions)) {
			if(!(foodRegion.getPassives().size() > 0)) continue;
			
			if(closest == null) {
				closest = foodRegion;
			}else {
				int closestDiff = Math.abs(boss.getCurrentRegion().getDepth() - closest.getDepth());
				int diff = Math.abs(boss.getCurrentRegion().getDepth() - foodRegion.getDepth());
				if(closestDiff > diff) {
					closest = foodRegion;
				}
			}
		}
		return closest;
	}

	//Updates all the minions
	public void updateMinions() {
		// A minion that moves to a later region is only updated once per pass.
		ArrayList<MHBossMinion> updated = new ArrayList<MHBossMinion>();
		// Copies are iterated because update can move a minion between regions or remove it.
		for(MHBossRegion region : new ArrayList<MHBossRegion>(regions)) {
			for(MHBossMinion minion : new ArrayList<MHBossMinion>(region.getMinions())) {
				if(updated.contains(minion)) continue;
				updated.add(minion);
				minion.update();
			}
		}
	}

	//Spawns a minion in a rift zone
	public void summonMinion(MHCard minion, MHPlayer mPlayer) {
		// Uses the shallowest Rift Zone region. If openRift has not run, get(0) on the empty list
		// throws IndexOutOfBoundsException.
		MHBossRegion riftRegion = getByPoi("Rift Zone").get(0);
		MHBossMinion newMinion = new MHBossMinion(minion, riftRegion, mPlayer);
		riftRegion.addMinion(newMinion);
	}

	public ArrayList<MHBossMinion> allMinions() {
		ArrayList<MHBossMinion> minions = new ArrayList<MHBossMinion>();
		for(MHBossRegion region : new ArrayList<MHBossRegion>(regions)) {
			minions.addAll(region.getMinions());
		}
		return minions;
	}

	public int passiveCount() {
		int count = 0;
		for(MHBossRegion region : new ArrayList<MHBossRegion>(regions)) {
			// Counts list entries, so two passives of the same type count as two.
			count += region.getPassives().size();
		}
		return count;
	}

	public int getResourcesCount(Material type) {
		int count = 0;
		for(MHBossRegion region : new ArrayList<MHBossRegion>(regions)) {
			for(MHBossResourceNode resource : region.getNodes()) {
				// Includes unscouted nodes, unlike the scouted-only lookups in MHBossRegion.
				if(resource.getResources().containsKey(type)) count += resource.getResources().get(type);
			}
		}
		return count;
	}
	
}
