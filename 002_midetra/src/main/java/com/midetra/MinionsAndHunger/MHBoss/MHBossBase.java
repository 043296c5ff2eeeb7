/*
 * Holds a boss's base state: a strength pool that absorbs damage and yields protection, light
 * coverage from torches, lanterns and lit furnaces, a crafting-table flag, and a small furnace
 * system. Items queued with addFurnaceQue are consumed by furnaceTick, which burns fuel per
 * furnace and appends smelted results to the output list that callers drain with
 * removeFurnaceOutput.
 */
package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.MinionsAndHunger.MHMap;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MHBossBase {
	
	private int baseStrength = 0;
	private int lightCoverage = 0;
	private boolean hasCraftingTable = false;
	private ArrayList<ItemStack> furnaceQue = new ArrayList<ItemStack>();
	private ArrayList<ItemStack> furnaceOutput = new ArrayList<ItemStack>();
	private int furnaceFuel = 0;
	private int furnaceCount = 0;
	
	public int getBaseStrength() {
		return baseStrength;
	}
	public void setBaseStrength(int baseStrength) {
		this.baseStrength = baseStrength;
	}
	public int getLightCoverage() {
		// A furnace with fuel left adds 5, so 20 stored coverage reads as 25.
		if(hasFurnace() && furnaceFuel > 0) return lightCoverage + 5;
		return lightCoverage;
	}
	public void setLightCoverage(int lightCoverage) {
		this.lightCoverage = lightCoverage;
	}
	public void upgradeBaseStrength(Material mat,int amount) {
		baseStrength = baseStrength + (MHMap.getTypeHP(mat) * amount);
	}
	public void addBaseLight(Material mat) {
		// Both checks run on the material name, so SOUL_TORCH adds 10 and SOUL_LANTERN adds 15.
		if(mat.toString().contains("TORCH")) lightCoverage = lightCoverage + 10;
		if(mat.toString().contains("LANTERN")) lightCoverage = lightCoverage + 15;
	}
	public int getBaseProtection() {
		if(baseStrength <= 0) return 0;
		// Integer division: 250 strength gives 25 protection, 9 gives 0.
		if(baseStrength > 0)return (int)(baseStrength / 10);
		return 0;
	}
	public void damageBase(int damage) {
		baseStrength = baseStrength - damage;
		if(baseStrength <=0) baseStrength = 0;
	}
	public boolean hasFurnace() {
		if(furnaceCount > 0) return true;
		return false;
	}
	public void addFurnace() {
		furnaceCount = furnaceCount + 1;
	}
	public int getFurnaceCount() {
		return furnaceCount;
	}
	public void setFurnaceCount(int amount) {
		furnaceCount = amount;
	}
	public ArrayList<ItemStack> getFurnaceQue() {
		// Returns a copy, so callers cannot change the queue through it, whereas getFurnaceOutput
		// hands out the live list.
		return new ArrayList<ItemStack>(furnaceQue);
	}
	public void addFurnaceQue(ItemStack stack) {
		furnaceQue.add(stack);
	}
	public int getFurnaceFuel() {
		return furnaceFuel;
	}
	public void setFurnaceFuel(int furnaceFuel) {
		this.furnaceFuel = furnaceFuel;
	}
	public boolean hasCraftingTable() {
		return hasCraftingTable;
	}
	public void setCraftingTable(boolean hasCraftingTable) {
		this.hasCraftingTable = hasCraftingTable;
	}
	public ArrayList<ItemStack> getFurnaceOutput() {
		return furnaceOutput;
	}
	public void setFurnaceOutput(ArrayList<ItemStack> furnaceOutput) {
		this.furnaceOutput = furnaceOutput;
	}
	public void removeFurnaceOutput(ItemStack stack) {
		furnaceOutput.remove(stack);
	}
	public void furnaceTick() {
		if(!hasFurnace()) return;
		if(furnaceFuel > 0) {
			// Each furnace spends one fuel per call, and smelting is tried only on steps where
			// TUMaths.isMultipleOf accepts the new fuel value and 10.
			for(int i = 0; i < getFurnaceCount();i++) {
				furnaceFuel = furnaceFuel - 1;
				
				if(!TUMaths.isMultipleOf(furnaceFuel,10)) continue;
				if(getFurnaceQue().size() > 0) {
					ItemStack stack = getFurnaceQue().get(0);
					// The item is peeked from a copy, so removal must go through the real queue;
					// it is taken off even if no branch below matches, giving no output.
					furnaceQue.remove(stack);
					if(stack.getType().toString().contains("LOG")) {
						furnaceOutput.add(new ItemStack(Material.COAL));
						// Every branch returns, so at most one item is smelted per call whatever
						// the furnace count.
						return;
					}
					if(TUItems.isRaw(stack.getType())) {
						Material returnType = Material.COOKED_BEEF;
						if(stack.getType().toString().contains("CHICKEN")) returnType = Material.COOKED_CHICKEN;
						if(stack.getType().toString().contains("PORK")) returnType = Material.COOKED_PORKCHOP;
						furnaceOutput.add(new ItemStack(returnType));
						return;
					}
					// Reached only when TUItems.isRaw rejects the type; names containing GOLD give
					// a gold ingot and any other name containing RAW gives an iron ingot.
					if(stack.getType().toString().contains("RAW")) {
						Material returnType = Material.IRON_INGOT;
						if(stack.getType().toString().contains("GOLD")) returnType = Material.GOLD_INGOT;
						furnaceOutput.add(new ItemStack(returnType));
						return;
					}
				}
			}
		}
	}
}
