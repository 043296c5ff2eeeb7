/*
 * Holds one depth step of a boss map: its points of interest, resource nodes, passive mobs,
 * minions and corruption level. Points of interest are rolled once in the constructor. Depth 0 is
 * fixed as the Build Area, and the deepest region is tagged Map Border, which needs the owning
 * map's depth set before construction. Resource lookups count only scouted nodes, and
 * discoverNodes is what scouts them. getMinions hands out a copy, while changes to the minion list
 * go through addMinion and removeMinion.
 */
package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class MHBossRegion {
	/**
	 * Region depth
	 * 0 - Build Area
	 * 1 - First region
	 * final - Map Border
	 */
	
	private ArrayList<EntityType> passives = new ArrayList<EntityType>();
	private ArrayList<MHBossResourceNode> nodes = new ArrayList<MHBossResourceNode>();
	private ArrayList<String> pois = new ArrayList<String>();
	
	private ArrayList<MHBossMinion> minions = new ArrayList<MHBossMinion>();
	 
	private int depth;
	private MHBossMap map;
	private double corruption = 0;
	
	public MHBossRegion(int depth, MHBossMap map) {
		//Sets values
		this.depth = depth;
		this.map = map;
		
		//Decides how many points of interest
		//Depth of 0 is always the build area
		if(depth == 0) {
			pois.add("Build Area");
		}else {
			//Dense Forest Chance
			if(TUMaths.rollRange(0, 99) <= 10) pois.add("Dense Forest");
			
			//River Chance
			if(TUMaths.rollRange(0, 99) <= 5) pois.add("River");
			
			//If this poi exists, gives a node rich chance of 15%, otherwise give it a 25% chance
			int richChance = 25;
			if(pois.contains("Dense Forest") || pois.contains("River")) {
				richChance -= 10;
			}
			//Node Rich Chance
			if(TUMaths.rollRange(0, 99) <= richChance) pois.add("Node Rich");
			
		}
		
		// Compares with the map's stored depth, so the last region generateMap creates, at depth
		// mapDepth-1, becomes the border.
		if(depth+1 == map.getMapDepth()) pois.add("Map Border");
	}

	public ArrayList<EntityType> getPassives() {
		return passives;
	}

	public void addPassive(EntityType type) {
		passives.add(type);
	}

	public ArrayList<MHBossResourceNode> getNodes() {
		return nodes;
	}

	public void addResource(MHBossResourceNode resource) {
		nodes.add(resource);
	}

	public void removeResource(MHBossResourceNode resource) {
		nodes.remove(resource);
	}

	//Gets how much a type of material left in a type of node
	public int getNodeCount(String ntype, Material desiredMat) {
		int count = 0;
		for(MHBossResourceNode node : getNodes()) {
			if(node.getType().equals(ntype)) {
				// Only scouted nodes count, so unscouted resources read as zero here.
				if(!node.isScouted()) continue;
				count += node.getResourcesLeft(desiredMat);
			}
		}
		return count;
	}
	public MHBossResourceNode getBiggestNode(Material desiredMat) {
		MHBossResourceNode biggest = null;
		for(MHBossResourceNode node : getNodes()) {
			if(node.getResources().containsKey(desiredMat)) {
				if(!node.isScouted()) continue;
				if(biggest == null) {
					biggest = node;
				}else {
					// The strict comparison keeps the first node on ties. Returns null when no
					// scouted node holds the material.
					if(biggest.getResourcesLeft(desiredMat) < node.getResourcesLeft(desiredMat)) biggest = node;
				}
			}
		}
		return biggest;
	}
	

	public ArrayList<String> getPois() {
		return pois;
	}

	public ArrayList<MHBossMinion> getMinions() {
		// Returns a copy so callers can loop while update moves minions between regions.
		return new ArrayList<MHBossMinion>(minions);
	}

	public void removeMinion(MHBossMinion minion) {
		minions.remove(minion);
	}

	public int getDepth() {
		return depth;
	}

	public MHBossMap getMap() {
		return map;
	}

	public double getCorruption() {
		return corruption;
	}

	public void setCorruption(double corruption) {
		this.corruption = corruption;
	}
	
	public double corruptionGrowth() {
		double amount = 0;
		
		// Because of contains, duplicate Rift Zone entries still count once. Growth is 0.05 * 0.1
		// = 0.005 per call for a rift region and 0 otherwise.
		if(pois.contains("Rift Zone")) amount += 0.05;

		amount = amount * 0.1;
		
		return amount;
	}
	
	//How likely it is for the passive mobs of this region to get burned
	public int passiveBurnChance() {
		int passive = 0;
		
		//Corruption increases
		passive = (int) (passive + (getCorruption() * 100));
		
		return passive;
	}
	//How likely it is for a minion to spawn in this region
	public int minionSpawnChance() {
		int minion = 0;
		
		//Corruption increases
		minion = (int) (minion + (getCorruption() * 80));
		
		return minion;
	}

	public void discoverNodes(int amount) {
		for(MHBossResourceNode node : getNodes()) {
			if(node.isScouted()) continue;
			
			node.setScouted(true);
			
			// The decrement comes after scouting, so an amount of 0 or less still scouts one node:
			// 0 becomes -1 and the loop breaks after the first.
			amount--;
			if(amount <= 0) break;
		}
	}

	public void openRift() {
		pois.add("Rift Zone");
	}

	public void clearPassives() {
		passives.clear();
	}

	public ArrayList<ItemStack> killPassive(EntityType passiveType) {
		ArrayList<ItemStack> killDrops = new ArrayList<ItemStack>();
		if(passiveType.equals(EntityType.PIG)) {
			int drop = TUMaths.rollRange(1, 3);
			killDrops.add(new ItemStack(Material.PORKCHOP, drop));
		}
		if(passiveType.equals(EntityType.COW)) {
			int drop = TUMaths.rollRange(1, 3);
			killDrops.add(new ItemStack(Material.BEEF, drop));
			
			int bonusDrop = TUMaths.rollRange(0, 2);
			// A bonus roll of 0 adds no leather stack.
			if(bonusDrop != 0) killDrops.add(new ItemStack(Material.LEATHER, bonusDrop));
		}
		if(passiveType.equals(EntityType.CHICKEN)) {
			killDrops.add(new ItemStack(Material.CHICKEN, 1));
			
			int bonusDrop = TUMaths.rollRange(0, 2);
			if(bonusDrop != 0) killDrops.add(new ItemStack(Material.FEATHER, bonusDrop));
		}
		
		//Kills the animal
		passives.remove(passiveType);
		return killDrops;
	}

	public MHBossMinion getHighestThreatMinion() {
		MHBossMinion hThreat = null;
		for(MHBossMinion minion : getMinions()) {
			if(hThreat == null) {
				hThreat = minion;
			}else {
				// The strict comparison keeps the earliest minion on ties. Returns null when the
				// region has no minions.
				if(hThreat.getThreat() < minion.getThreat()) hThreat = minion;
			}
		}
		return hThreat;
	}

	public void addMinion(MHBossMinion newMinion) {
		minions.add(newMinion);
	}
	
}
