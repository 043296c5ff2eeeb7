package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

/** Base building and block HP: placing, breaking, HP lore, the shears view and repair. */
public class BaseBuildTest extends CardTestBase {

	@Test
	public void buildingAndBlockHp() {
		begin();
		World world = alice.getWorld();
		MHMap arena1 = game.getMapSet();
		// Blocks go down only inside the own build area, tracked with their HP (nodes spawn at x/z 20-40 of these
		// maps, so the building is done at 12-17).
		alice.getInventory().setItem(1, new ItemStack(Material.BRICKS, 10));
		Main.place(alice, 15, 65, 15, Material.BRICKS);
		Location placed = new Location(world, 15, 65, 15);
		assertTrue(arena1.isPlacedBlock(placed));
		assertEquals(10, arena1.locationHealth.get(placed).intValue());
		Main.place(alice, 45, 65, 45, Material.BRICKS);
		assertEquals(Material.AIR, world.getBlockAt(45, 65, 45).getType());
		// Doors take both halves.
		Main.place(alice, 17, 65, 15, Material.OAK_DOOR);
		assertTrue(arena1.isPlacedBlock(new Location(world, 17, 66, 15)));

		// Breaking: map terrain outside the build areas is refused; nodes and own blocks may go.
		Main.breakBlock(alice, 45, 64, 45);
		assertTrue(told(alice, "You cannot break that block!"));
		assertEquals(Material.GRASS_BLOCK, world.getBlockAt(45, 64, 45).getType());
		Location node = null;
		for (Location loc : arena1.getNodeBlocks()) {
			if (loc.getBlock().getType().toString().endsWith("_ORE")) {
				node = loc;
			}
		}
		Material ore = node.getBlock().getType();
		Main.breakBlock(alice, node.getBlockX(), node.getBlockY(), node.getBlockZ());
		assertFalse(node.getBlock().getType() == ore);
		Main.place(alice, 16, 65, 15, Material.BRICKS);
		Main.breakBlock(alice, 16, 65, 15);
		assertEquals(Material.AIR, world.getBlockAt(16, 65, 15).getType());
		assertFalse(arena1.locationHealth.containsKey(new Location(world, 16, 65, 15)));

		// Picked-up blocks get a "Block HP" line (once).
		alice.getInventory().clear();
		world.dropItem(alice.getLocation(), new ItemStack(Material.COBBLESTONE, 3));
		tick(15);
		ItemStack picked = alice.getInventory().getItem(alice.getInventory().first(Material.COBBLESTONE));
		assertEquals("Block HP: 5", ChatColor.stripColor(picked.getItemMeta().getLore().get(0)));
		assertEquals(1, picked.getItemMeta().getLore().size());

		// Blocks smelted in a furnace inside a map get it too; outside every map they do not.
		org.bukkit.event.inventory.FurnaceSmeltEvent smelt = new org.bukkit.event.inventory.FurnaceSmeltEvent(world.getBlockAt(12, 65, 12),
				new ItemStack(Material.COBBLESTONE), new ItemStack(Material.STONE));
		org.bukkit.Bukkit.getPluginManager().callEvent(smelt);
		assertEquals("Block HP: " + MHMap.getTypeHP(Material.STONE), ChatColor.stripColor(smelt.getResult().getItemMeta().getLore().get(0)));
		smelt = new org.bukkit.event.inventory.FurnaceSmeltEvent(world.getBlockAt(80, 65, 12), new ItemStack(Material.COBBLESTONE),
				new ItemStack(Material.STONE));
		org.bukkit.Bukkit.getPluginManager().callEvent(smelt);
		assertFalse(smelt.getResult().hasItemMeta() && smelt.getResult().getItemMeta().hasLore());

		// Shears show damaged blocks nearby in colour (client-side): 6 of 10 HP is yellow, 3 of 10 red.
		arena1.locationHealth.put(placed, 6);
		alice.teleport(new Location(world, 12.5, 65, 15.5));
		alice.getInventory().setItemInMainHand(new ItemStack(Material.SHEARS));
		tick(20);
		assertEquals(Material.YELLOW_CONCRETE, alice.getSentBlockChanges().get(placed).getMaterial());
		assertEquals(Material.BRICKS, placed.getBlock().getType());
		arena1.locationHealth.put(placed, 3);
		tick(20);
		assertEquals(Material.RED_CONCRETE, alice.getSentBlockChanges().get(placed).getMaterial());
		// Left-clicking it with shears spends a plank for +2 HP; the shears wear.
		alice.getInventory().setItem(8, new ItemStack(Material.OAK_PLANKS, 2));
		Main.interact(alice, Action.LEFT_CLICK_BLOCK, placed.getBlock(), EquipmentSlot.HAND);
		assertEquals(5, arena1.locationHealth.get(placed).intValue());
		assertEquals(1, alice.getInventory().getItem(8).getAmount());
		assertEquals(1, ((Damageable) alice.getInventory().getItemInMainHand().getItemMeta()).getDamage());
		// Putting the shears away shows the real blocks again.
		alice.getInventory().setItemInMainHand(new ItemStack(Material.STICK));
		tick(20);
		BlockData shown = alice.getSentBlockChanges().get(placed);
		assertEquals(Material.BRICKS, shown.getMaterial());
		assertEquals(Material.BRICKS, placed.getBlock().getType());
	}
}
