package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A batch of materials tied to one region. Counts are kept per material, and a material is removed
 * once its count reaches zero.
 */
public class MHBossResourceNode {

	private String type;
	private HashMap<Material,Integer> resources = new HashMap<Material,Integer>();
	private MHBossRegion owner;
	private boolean scouted = false;
	
	// A resource node is a chunk of resources from a specific tile.
	//  its very important that we know what tile a resource is on 
	//  and that we take from one tile at a time, not blob resources from multiple tiles
	public MHBossResourceNode(String type, MHBossRegion owner) {
		// Base tile already scouted.
		if (owner.getDepth() == 0)
			scouted = true;
		
		this.owner = owner;
		// Make the list of possible options.
		ArrayList<Material> materials = new ArrayList<Material>();
		int resourcesLeft = 0;
		this.type = type;
		if (type.equals("tree")) {
			// CONFIG
			resourcesLeft = TUMaths.rollRange(5, 8);
			materials.add(Material.OAK_LOG);
			scouted = true;
		}
		
		// Node names are (node-<Material>)
		// e.g node-DIAMOND_ORE
		if (type.contains("node")){
			// Each of the 6 to 10 draws picks evenly from the list. For "node-RAW_IRON" the
			// options are andesite, granite, cobblestone and raw iron, so about a quarter of the
			// draws are iron.
			resourcesLeft = TUMaths.rollRange(6, 10);
			materials.add(Material.ANDESITE);
			materials.add(Material.GRANITE);
			materials.add(Material.COBBLESTONE);
			// The type must contain "-" and the part after it must be an exact Material name, or
			// the split or valueOf throws. A type that is neither "tree" nor contains "node"
			// produces an empty node.
			String mat = type.split("-")[1];
			Material material = Material.valueOf(mat);
			if (material.toString().contains("ORE")){
				if (material.toString().contains("DIAMOND"))
					materials.add(Material.DIAMOND);
				if (material.toString().contains("REDSTONE"))
					materials.add(Material.REDSTONE);
				if (material.toString().contains("LAPIS"))
					materials.add(Material.LAPIS_LAZULI);
				if (material.toString().contains("COAL"))
					materials.add(Material.COAL);
				if (material.toString().contains("IRON"))
					materials.add(Material.RAW_IRON);
				if (material.toString().contains("COPPER"))
					materials.add(Material.RAW_COPPER);
			}
			materials.add(material);
		}
		
		if (materials.size() > 0) {
			for (int i = 0; i < resourcesLeft; i++) {
				// Pick a random material from the options
				Material mat = materials.get(TUMaths.rollRange(0, materials.size()-1));
				// Count it up if we already have some of it.
				if (resources.containsKey(mat))
					resources.put(mat, resources.get(mat)+1);
				else
					resources.put(mat, 1);
			}
		}
	}
	
	public String getType()
	{
		return type;
	}
	
	public int getResourcesLeft(Material type) {
		// With null, this returns the number of distinct materials still held, not their total
		// amount.
		if (type == null)
			return resources.size();
		
		if (resources.containsKey(type))
			return resources.get(type);
		else
			return 0;
	}
	
	public ItemStack extractResource(Material type){
		// Take one of the given type out of the node.
		if (getResourcesLeft(type) <= 0)
			return null;
		ItemStack stack = null;
		// Give the evo a resource
		if (resources.get(type) != null) {
			int amountLeft = resources.get(type);
			amountLeft--;
			// The key is dropped at zero, so containsKey always means at least one unit remains.
			if (amountLeft <= 0)
				resources.remove(type);
			else
				resources.put(type, amountLeft);
			stack = TUItems.createItem(type, null, null);
		}
		return stack;
	}

	public boolean isScouted() {
		return scouted;
	}

	public void setScouted(boolean scouted) {
		this.scouted = scouted;
	}

	public MHBossRegion getOwner() {
		return owner;
	}

	// Returns a clone of the hashmap to prevent any cheese :D
	public HashMap<Material, Integer> getResources() {
		// Callers get a copy, so changing it leaves the node's counts untouched.
		return new HashMap<Material, Integer>(resources);
	}
	
}
