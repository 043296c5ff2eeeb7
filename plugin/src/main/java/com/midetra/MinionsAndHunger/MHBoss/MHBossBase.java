/*
 * Tracks a boss base's defensive and crafting state: a strength pool that placed materials raise
 * and damage lowers, a protection value derived from it, a light level raised by torches and
 * lanterns, and a simple furnace model. The furnace is built from shared fuel, a furnace count, an
 * input queue and an output list. Callers feed raw items with addFurnaceQue and set fuel, then
 * call furnaceTick repeatedly. Each tick consumes fuel and moves at most one smelted item to the
 * output, which callers read through getFurnaceOutput and clear with removeFurnaceOutput.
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

    /**
     * Raw items waiting to smelt, oldest first; furnaceTick always takes the item at index 0.
     */
    private ArrayList<ItemStack> furnaceQue = new ArrayList<>();
    /**
     * Smelted results waiting to be collected; getFurnaceOutput returns this list itself, so edits
     * made through it change the base.
     */
    private ArrayList<ItemStack> furnaceOutput = new ArrayList<>();
    /**
     * Fuel units shared by all furnaces; each furnace burns one unit per pass of the tick loop.
     */
    private int furnaceFuel = 0;
    private int furnaceCount = 0;

    public int getBaseStrength() {
        return baseStrength;
    }

    public void setBaseStrength(int _baseStrength) {
        baseStrength = _baseStrength;
    }

    public int getLightCoverage() {
        // A fueled furnace adds 5 to the reported value without changing the stored coverage, so a
        // value set and then read back can differ by 5.
        if (hasFurnace() && furnaceFuel > 0) {
            return lightCoverage + 5;
        }
        return lightCoverage;
    }

    public void setLightCoverage(int _lightCoverage) {
        lightCoverage = _lightCoverage;
    }

    public void upgradeBaseStrength(Material mat, int amount) {
        // Adds the material's per-block HP times the block count, e.g. 3 blocks worth 20 each add
        // 60.
        baseStrength += MHMap.getTypeHP(mat) * amount;
    }

    public void addBaseLight(Material mat) {
        // The two name checks run independently, so a material whose name contained both words
        // would add 25.
        if (mat.toString().contains("TORCH")) {
            lightCoverage += 10;
        }
        if (mat.toString().contains("LANTERN")) {
            lightCoverage += 15;
        }
    }

    public int getBaseProtection() {
        if (baseStrength <= 0) {
            return 0;
        } else if (baseStrength > 0) {
            // Integer division rounds down: strength 95 gives protection 9, and any strength below
            // 10 gives 0.
            return baseStrength / 10;
        }
        return 0;
    }

    public void damageBase(int damage) {
        baseStrength -= damage;
        // Clamped so strength never goes negative and later upgrades count up from zero.
        if (baseStrength <= 0) {
            baseStrength = 0;
        }
    }

    public boolean hasFurnace() {
        return furnaceCount > 0;
    }

    public void addFurnace() {
        furnaceCount += 1;
    }

    public int getFurnaceCount() {
        return furnaceCount;
    }

    public void setFurnaceCount(int amount) {
        furnaceCount = amount;
    }

    public ArrayList<ItemStack> getFurnaceQue() {
        // Returns a copy, so removing from it leaves the real queue untouched; furnaceTick removes
        // from the field directly.
        return new ArrayList<>(furnaceQue);
    }

    public void addFurnaceQue(ItemStack raw) {
        furnaceQue.add(raw);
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
        if (hasFurnace()) {
            if (furnaceFuel > 0) {
                // One pass per furnace while fuel lasts: with 2 furnaces and 21 fuel, the first
                // pass leaves 20, and the smelt check uses that new value.
                for (int i = 0; i < getFurnaceCount() && furnaceFuel > 0; i++) {
                    furnaceFuel -= 1;
                    if (TUMaths.isMultipleOf(furnaceFuel, 10) && getFurnaceQue().size() > 0) {
                        ItemStack stack = getFurnaceQue().get(0);
                        // The item leaves the queue before its type is checked, so an item
                        // matching none of the branches below is dropped without output and the
                        // loop continues.
                        furnaceQue.remove(stack);
                        if (stack.getType().toString().contains("LOG")) {
                            furnaceOutput.add(new ItemStack(Material.COAL));
                            // Each smelt returns at once, ending the whole tick, so one tick
                            // yields at most one item and the remaining furnaces burn no fuel that
                            // tick.
                            return;
                        }else if (TUItems.isRaw(stack.getType())) {
                            // Raw meat becomes cooked beef unless its name contains CHICKEN or
                            // PORK.
                            Material returnType = Material.COOKED_BEEF;
                            if (stack.getType().toString().contains("CHICKEN")) {
                                returnType = Material.COOKED_CHICKEN;
                            }
                            if (stack.getType().toString().contains("PORK")) {
                                returnType = Material.COOKED_PORKCHOP;
                            }
                            furnaceOutput.add(new ItemStack(returnType));

                            return;
                        }else if (stack.getType().toString().contains("RAW")) {
                            Material returnType = Material.IRON_INGOT;
                            if (stack.getType().toString().contains("GOLD")) {
                                returnType = Material.GOLD_INGOT;
                            }
                            furnaceOutput.add(new ItemStack(returnType));
                            return;
                        }
                    }
                }
            }
        }
    }




}
