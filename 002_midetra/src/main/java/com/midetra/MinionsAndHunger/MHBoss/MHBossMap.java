package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHMap;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.Material;

/**
 * Holds the boss's regions in creation order and answers "closest region" queries by comparing
 * depths against the boss's current region.
 */
public class MHBossMap {

	private MHMap map;
	private ArrayList<MHBossRegion> regions = new ArrayList<MHBossRegion>();
	private int mapDepth;
	private MHBoss boss;
	
	public MHBossMap (MHMap map, MHBoss boss) {
		this.map = map;
		this.boss = boss;
		generateMap();
	}
	
	private void generateMap (){
		// We want x regions depending on how big the map is
		//  1 to start plus 1 to designate build area
		int length = Math.abs(map.getMapCorner1().getBlockX() - map.getMapCorner2().getBlockX());
		int width = Math.abs(map.getMapCorner1().getBlockZ() - map.getMapCorner2().getBlockZ());
		int area = length * width;
		// Find a good number of depth regions by dividing maparea by 10k and then adding 2
		int regions = (int) Math.round(area / (double)10000) + 2;
		// Example: corners 200 apart on X and 150 on Z give an area of 30000, so round(3.0) + 2 =
		// 5 regions. A zero-size map still gets 2.
		setMapDepth(regions);
		// Because we dont know which region will be the first specifically,
		//  we do a quick loop to grab it as we generate.
		MHBossRegion startingRegion = null;
		// Each region receives its index i. The one made at i == 0 is kept as the boss's starting
		// region.
		for (int i = 0; i < regions; i++) {
			MHBossRegion r = new MHBossRegion(i, this);
			this.regions.add(r);
			if (i == 0) {
				startingRegion = r;
			}
		}
		
		// Find out how much resources we need to give the boss as of military points
		// And by military points, i mean map pieces. So by giving him resources,
		//  we're telling him where mines and saw mills are located.
		
		// (The boss's minions do all the mining and harvesting)
		
		// Get all possible map pieces.
		//  We need to figure out how much the boss gets for free. Iron Nodes and Coal Nodes
		int startIronNodes = MHMain.getPlugin().getConfig().getInt("Starting Iron Nodes");
		int startCoalNodes = MHMain.getPlugin().getConfig().getInt("Starting Coal Nodes");
		// Find out how many starting trees too.
		//  CONFIG
		int trees = TUMaths.rollRange(30, 40);
		
		// Worry! We're going to be using two formats here 
		//  depending on what we'll be needing to assign resources to different areas of the map
		//  the trees are cheaper so it's quite easy to assign many to areas.
		//  Iron and Coal Nodes are far more expensive so we dont want to accidentelly dump a bunch of them in the starting tiles 
		//   so instead of the previous method, we're giving one out at a time per tile.
		//    we keep cycleing through until we run out.
		// NODES FIRST
		while (startIronNodes + startCoalNodes > 0) {
			// Attempt to spawn something in each depth regardless of if we have run out yet.
			if (startIronNodes + startCoalNodes <= 0)
				break;
			// We keep rerolling until the nodes are all placed.
			for (MHBossRegion region : new ArrayList<MHBossRegion> (this.regions)) {
				// CONFIG
				int chance = 10;
				if (region.getPois().contains("Node Rich"))
					chance += 40;
				// A plain region has about a 10 in 100 chance per pass and a "Node Rich" one about
				// 50 in 100. Passes repeat until every node is placed, so how long this takes
				// depends on the rolls. If both config counts are zero or negative, the outer loop
				// never runs.
				if (TUMaths.rollRange(0, 99) <= chance) {
					// Initially iron nodes
					if (startIronNodes > 0) {
						// Iron is always handed out before any coal, so coal only lands once the
						// iron count reaches zero.
						region.addResource(new MHBossResourceNode("node-RAW_IRON", region));
						startIronNodes--;
					} else if (startCoalNodes > 0) {
						region.addResource(new MHBossResourceNode("node-COAL", region));
						startCoalNodes--;
					} else {
						break;
					}
				}
			}
		}
		// TREES SECOND
		int logs = 0;
		// Whole passes over every region repeat until all 30 to 40 trees are placed. The check
		// inside stops a pass partway once the count hits zero.
		while (trees > 0){
			for (MHBossRegion region : new ArrayList<MHBossRegion> (this.regions)) {
				if (trees <= 0)
					break;
				// Somewhere a tree or two
				int chance = 10;
				if (region.getPois().contains("Dense Forest"))
					chance += 40;
				// This comes after the "Dense Forest" bonus and replaces the chance outright, so a
				// build area stays at 5 even if it is also a dense forest.
				if (region.getPois().contains("Build Area"))
					chance = 5;
				if (TUMaths.rollRange(0, 99) <= chance) {
					MHBossResourceNode node = new MHBossResourceNode("tree", region);
					region.addResource(node);
					trees--;
					logs += node.getResourcesLeft(Material.OAK_LOG);
				}
			}
		}
		// Now current region
		boss.setCurrentRegion(startingRegion);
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
	
	/**
	 * Returns null when there are no regions, or when the build area is excluded and it was the
	 * only region.
	 */
	public MHBossRegion getRandomRegion(boolean includeBuildArea) {
		if (regions.size() <= 0)
			return null;
		// If we are including the build area pick a random tile regardless
		ArrayList<MHBossRegion> rList = new ArrayList<MHBossRegion>(regions);
		if (!includeBuildArea) {
			// Remove the build area tile if it is included
			for (MHBossRegion r : new ArrayList<MHBossRegion> (rList))  {
				if (r.getPois().contains("Build Area")) {
					rList.remove(r);
					break;
				}
			}
		}
		if (rList.size() <= 0)
			return null;
		// Pick a random region from our final region list.
		return rList.get(TUMaths.rollRange(0, rList.size()-1));
	}
	
	// Returns a region with a node in it.
	//  if there are multiple it will priorotize the closest region.
	public MHBossRegion getRegionWithNode(Material desiredMat) {
		// Returns null when no region holds the material. Distance is the depth difference from
		// the boss's current region, which must be set once two or more regions match. On a tie
		// the region earlier in the list is kept, because the comparison is strict.
		MHBossRegion closestRegion = null;
		for (MHBossRegion r : new ArrayList<MHBossRegion> (regions)) {
			if (r.getBiggestNode(desiredMat) != null) {
				if (closestRegion == null)
					closestRegion = r;
				else {
					// Compare two regions to find the closest.
					int closestDist = Math.abs(boss.getCurrentRegion().getDepth() - closestRegion.getDepth());
					int dist = Math.abs(boss.getCurrentRegion().getDepth() - r.getDepth());
					if (closestDist > dist) {
						closestRegion = r;
					}
				}
			}
		}
		return closestRegion;
	}
	
	// Returns every region that still has at least one unscouted node.
	public ArrayList<MHBossRegion> unScoutedRegions() {
		ArrayList<MHBossRegion> regions = new ArrayList<MHBossRegion>();
		for (MHBossRegion r : new ArrayList<MHBossRegion> (this.regions)) {
			boolean hasUnscouted = false;
			for (MHBossResourceNode n : r.getNodes()) {
				if (!n.isScouted()) {
					hasUnscouted = true;
					break;
				}
			}
			if (hasUnscouted) {
				regions.add(r);
			}
		}
		return regions;
	}
	
	/**
	 * Returns null when every node is scouted. Ties keep the earlier region, and the boss's
	 * current region must be set once there are two candidates.
	 */
	public MHBossRegion closestScoutRegion() {
		MHBossRegion closestRegion = null;
		for (MHBossRegion r : unScoutedRegions()) {
			if (closestRegion == null)
				closestRegion = r;
			else {
				int closestDist = Math.abs(boss.getCurrentRegion().getDepth() - closestRegion.getDepth());
				int dist = Math.abs(boss.getCurrentRegion().getDepth() - r.getDepth());
				if (closestDist > dist) {
					closestRegion = r;
				}
			}
		}
		return closestRegion;
	}
	
	public ArrayList<MHBossRegion> getByPoi(String poi) {
		ArrayList<MHBossRegion> regions = new ArrayList<MHBossRegion>();
		for (MHBossRegion r : new ArrayList<MHBossRegion> (this.regions)) {
			if (r.getPois().contains(poi))
				regions.add(r);
		}
		return regions;
	}
	
	public void openRift(){
		MHBossRegion rift = getRandomRegion(false);
		rift.openRift();
	}
	
	public void clearAllPassive(){
		for (MHBossRegion r : new ArrayList<MHBossRegion> (regions)) {
			r.clearPassives();
		}
	}
	
	// Returns a tile with a passive in it.
	public MHBossRegion getClosestFoodRegion() {
		MHBossRegion closestRegion = null;
		for (MHBossRegion r : new ArrayList<MHBossRegion> (regions)) {
			if (r.getPassives().size() > 0) {
				if (closestRegion == null)
					closestRegion = r;
				else {
					// Compare two regions to find the closest.
					int closestDist = Math.abs(boss.getCurrentRegion().getDepth() - closestRegion.getDepth());
					int dist = Math.abs(boss.getCurrentRegion().getDepth() - r.getDepth());
					if (closestDist > dist) {
						closestRegion = r;
					}
				}
			}
		}
		return closestRegion;
	}
	
	public void updateMinions(){
		// Update all minions on the grid, including moving them.
		for (MHBossRegion region : new ArrayList<MHBossRegion> (regions)){
			// Both loops run over copies because update() can move a minion to another region or
			// remove it on death.
			for(MHBossMinion m : new ArrayList<MHBossMinion> (region.getMinions())){
				m.update();
			}
		}
	}
	
	public void summonMinion(MHCard card, MHPlayer mPlayer){
		// Find the spawn area, we should atleast have one rift opened at all times when a boss is in the field.
		// Place the minion in the rift zone thta was chosen
		MHBossRegion region = getByPoi("Rift Zone").get(0);
		region.addMinion(new MHBossMinion (card, region, mPlayer));
	}
	
	public ArrayList<MHBossMinion> allMinions(){
		ArrayList<MHBossMinion> minions = new ArrayList<MHBossMinion>();
		for (MHBossRegion region : new ArrayList<MHBossRegion> (regions)){
			minions.addAll(region.getMinions());
		}
		return minions;
	}
	
	// Returns how many passives are in the field.
	public int passiveCount() {
		int count = 0;
		for (MHBossRegion region : new ArrayList<MHBossRegion> (regions)){
			count += region.getPassives().size();
		}
		return count;
	}
	
	// Returns the total amount of resources of the specified type across all nodes on the map.
	public int getResourcesCount(Material type) {
		int count = 0;
		for (MHBossRegion region : new ArrayList<MHBossRegion> (regions)){
			for (MHBossResourceNode node : region.getNodes()){
				// getResources() returns a new copy on each call, so this reads a snapshot of the
				// node.
				if (node.getResources().containsKey(type))
					count += node.getResources().get(type);
			}
		}
		return count;
	}
}
