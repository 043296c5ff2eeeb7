/*
 * Builds a harvestable node for a boss region from a type key, rolling a random material stock
 * once in the constructor. The constructor fills a material-to-count map, and extractResource
 * hands items out one at a time from it, so stock only shrinks after construction.
 * getResourcesLeft reads the same map. Scouted state starts true for trees and for depth-0
 * regions, and setScouted can change it later.
 */
package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MHBossResourceNode {
	
	private String type;
	private HashMap<Material, Integer> resources = new HashMap<Material, Integer>();
	private MHBossRegion owner;
	
	private boolean scouted = false;
	
	// Resource keys
	// "tree"
	// "...node...-MATERIAL": the part after the first "-" is an uppercase Material name
	
	public MHBossResourceNode(String type, MHBossRegion owner){
		
		if(owner.getDepth() == 0){
			
			scouted = true;
			
		}
		
		this.owner = owner;
		
		ArrayList<Material> materials = new ArrayList<Material>();
		int resourcesLeft = 0;
		this.type = type;
		
		if(type.equals("tree")){
			
			resourcesLeft = TUMaths.rollRange(5, 8);
			
			materials.add(Material.OAK_LOG);
			
			scouted = true;
			
		}
		
		if(type.contains("node")){
			
			resourcesLeft = TUMaths.rollRange(6, 10);
			
			materials.add(Material.ANDESITE);
			materials.add(Material.GRANITE);
			materials.add(Material.COBBLESTONE);
			
			// Requires a "-" in the key with an exact Material constant name after it, or split or
			// valueOf throws. For "node-IRON_ORE" the pool is andesite, granite, cobblestone, raw
			// iron and iron ore.
			Material mat = Material.valueOf(type.split("-")[1]);
			
			if(mat.toString().contains("ORE")){
				
				if(mat.toString().contains("DIAMOND")){
					
					materials.add(Material.DIAMOND);
					
				}
				
				if(mat.toString().contains("REDSTONE")){
					
					materials.add(Material.REDSTONE);
					
				}
				
				if(mat.toString().contains("LAPIS")){
					
					materials.add(Material.LAPIS_LAZULI);
					
				}
				
				if(mat.toString().contains("COAL")){
					
					materials.add(Material.COAL);
					
				}
				
				if(mat.toString().contains("IRON")){
					
					materials.add(Material.RAW_IRON);
					
				}
				
				if(mat.toString().contains("COPPER")){
					
					materials.add(Material.RAW_COPPER);
					
				}
				
			}
			
			materials.add(mat);
			
		}
		
		if(materials.size() > 0){
			
			// Each roll picks one pool entry and adds one to its count, so repeated picks raise
			// the tally. A type that is neither tree nor node leaves the map empty.
			for(int i = 0; i < resourcesLeft; i++){
				
				Material mat = materials.get(
						TUMaths.rollRange(0, materials.size() - 1)
					);
				
				if(resources.containsKey(mat)){
					
					resources.put(mat, resources.get(mat) + 1);
					
				}else{
					
					resources.put(mat, 1);
					
				}
				
			}
			
		}
		
		
	}

	public String getType() {
		
		return type;
		
	}
	
	public int getResourcesLeft(Material type){
		
		// A null type gives the number of distinct materials in stock, not the total item count.
		if(type == null){
			
			return resources.size();
			
		}
		
		if(resources.containsKey(type)){
			
			return resources.get(type);
			
		}else{
			
			return 0;
			
		}
		
	}
	
	public ItemStack extractResource(Material type){
		
		if(getResourcesLeft(type) <= 0){
			
			return null;
			
		}
		
		ItemStack stack = null;
		
		if(resources.get(type) != null){
			
			int amountLeft = resources.get(type);
			
			amountLeft--;
			
			// Dropping spent entries keeps the null-type count equal to the kinds still available.
			if(amountLeft <= 0){
				
				resources.remove(type);
				
			}else{
				
				resources.put(type, amountLeft);
				
			}
			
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

	public HashMap<Material, Integer> getResources() {
		return new HashMap<Material, Integer>(resources);
	}
	
	

}
