package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

/** J51 base building and block HP: placing, breaking, HP lore, the shears view and repair. */
public class BaseBuildTest extends CardTestBase {

	@Test
	public void buildingAndBlockHp() {
		begin();
		World world = alice.getWorld();
		MHMap arena1 = game.getMapSet();
		// Blocks go down only inside the own build area, tracked with their HP.
		alice.getInventory().setItem(1, new ItemStack(Material.BRICKS, 10));
		Main.place(alice, 25, 65, 25, Material.BRICKS);
		Location placed = new Location(world, 25, 65, 25);
		assertTrue(arena1.isPlacedBlock(placed));
		assertEquals(10, arena1.locationHealth.get(placed).intValue());
		Main.place(alice, 40, 65, 40, Material.BRICKS);
		assertEquals(Material.AIR, world.getBlockAt(40, 65, 40).getType());
		// Doors take both halves.
		Main.place(alice, 27, 65, 25, Material.OAK_DOOR);
		assertTrue(arena1.isPlacedBlock(new Location(world, 27, 66, 25)));

		// Breaking: map terrain outside the build areas is refused; nodes and own blocks may go.
		Main.breakBlock(alice, 40, 64, 40);
		assertTrue(told(alice, "You cannot break that block!"));
		assertEquals(Material.GRASS_BLOCK, world.getBlockAt(40, 64, 40).getType());
		Location node = null;
		for (Location loc : arena1.getNodeBlocks()) {
			if (loc.getBlock().getType().toString().endsWith("_ORE")) {
				node = loc;
			}
		}
		Main.breakBlock(alice, node.getBlockX(), node.getBlockY(), node.getBlockZ());
		assertEquals(Material.AIR, node.getBlock().getType());
		Main.place(alice, 26, 65, 25, Material.BRICKS);
		Main.breakBlock(alice, 26, 65, 25);
		assertEquals(Material.AIR, world.getBlockAt(26, 65, 25).getType());
		assertFalse(arena1.locationHealth.containsKey(new Location(world, 26, 65, 25)));

		// Picked-up blocks get a "Block HP" line (once).
		alice.getInventory().clear();
		world.dropItem(alice.getLocation(), new ItemStack(Material.COBBLESTONE, 3));
		tick(15);
		ItemStack picked = alice.getInventory().getItem(alice.getInventory().first(Material.COBBLESTONE));
		assertEquals("Block HP: 5", ChatColor.stripColor(picked.getItemMeta().getLore().get(0)));
		assertEquals(1, picked.getItemMeta().getLore().size());

		// Shears show damaged blocks nearby in colour (client-side): 6 of 10 HP is yellow, 3 of 10 red.
		arena1.locationHealth.put(placed, 6);
		alice.teleport(new Location(world, 20.5, 65, 25.5));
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
		Block b = placed.getBlock();
		assertEquals(Material.BRICKS, b.getType());
	}
}
