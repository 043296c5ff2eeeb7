/*
 * Runs its parent's tree and drop scenario with mcMMO and UltimateTimber absent from the server.
 * Their events are then fired by hand. The test shows that a drop is not cancelled and that blocks
 * of a felled tree are not brought back at the game's end.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.gmail.nossr50.events.items.McMMOItemSpawnEvent;
import com.songoda.ultimatetimber.events.TreeFallEvent;
import com.songoda.ultimatetimber.tree.DetectedTree;
import com.songoda.ultimatetimber.tree.TreeBlock;
import com.songoda.ultimatetimber.tree.TreeBlockSet;

/** Without mcMMO and UltimateTimber: the hooks stay off, even if their events come. */
public class HookOffTest extends HookTest {

	@Override
	protected void beforeStart() throws Exception {
		// Calls only writeMaps() and skips super.beforeStart(), so the two plug-ins are never
		// added to the server.
		writeMaps();
	}

	@Override
	public void felledTreeIsResetAndMcMMODropsCancelledInGame() {
	}

	@Test
	public void hooksStayOffWithoutThePlugins() {
		World world = server.getWorld();
		plantTree(world);
		startGame();
		alice.getInventory().setItem(alice.getInventory().getHeldItemSlot(), new ItemStack(Material.IRON_AXE));
		Main.breakBlock(alice, 40, 65, 40);
		// Breaking the lowest log with an axe leaves the log above it standing, since nothing
		// fells the tree.
		assertEquals(Material.OAK_LOG, world.getBlockAt(40, 66, 40).getType(), "no tree felling");

		McMMOItemSpawnEvent drop = new McMMOItemSpawnEvent(alice.getLocation(), new ItemStack(Material.DIAMOND), alice);
		Bukkit.getPluginManager().callEvent(drop);
		assertFalse(drop.isCancelled());

		// Two blocks at y 66 and 69 are sent in a fall event and then cleared by hand, so only a
		// recorded fall could restore them.
		TreeBlockSet<Block> blocks = new TreeBlockSet<>(new TreeBlock(world.getBlockAt(40, 66, 40)));
		blocks.add(new TreeBlock(world.getBlockAt(40, 69, 40)));
		Bukkit.getPluginManager().callEvent(new TreeFallEvent(alice, new DetectedTree(blocks)));
		List<Block> felled = new ArrayList<>();
		blocks.forEach(felled::add);
		felled.forEach(b -> b.setType(Material.AIR));

		alice.setOp(true);
		type(alice, "/mh end");
		// 200 ticks (10 seconds) give the game time to end and the map time to reset.
		tick(200);
		assertEquals(Material.OAK_LOG, world.getBlockAt(40, 65, 40).getType(), "broken by the player: reset");
		assertEquals(Material.AIR, world.getBlockAt(40, 66, 40).getType(), "not recorded");
		assertEquals(Material.AIR, world.getBlockAt(40, 69, 40).getType(), "not recorded");
	}
}
