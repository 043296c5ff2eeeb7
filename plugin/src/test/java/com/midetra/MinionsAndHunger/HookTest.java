package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.gmail.nossr50.mcMMO;

/** With the stand-ins of mcMMO and UltimateTimber loaded: mcMMO drops cancelled in a game, felled trees restored with the map. */
public class HookTest extends GameTestBase {

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		CraftServer.addBuiltInPlugins("mcMMO", "UltimateTimber");
	}

	/** A tree of logs and leaves at 40/65/40 in Arena1, outside its build area. */
	protected void plantTree(World world) {
		for (int y = 65; y <= 68; y++) {
			world.getBlockAt(40, y, 40).setType(Material.OAK_LOG);
		}
		for (int x = 39; x <= 41; x++) {
			for (int z = 39; z <= 41; z++) {
				world.getBlockAt(x, 69, z).setType(Material.OAK_LEAVES);
			}
		}
	}

	/** A player in the game fells a tree with an axe; the whole tree falls and comes back when the game ends and the map resets. */
	@Test
	public void felledTreeIsResetAndMcMMODropsCancelledInGame() {
		World world = server.getWorld();
		plantTree(world);
		startGame();
		alice.getInventory().setItem(alice.getInventory().getHeldItemSlot(), new ItemStack(Material.IRON_AXE));
		Main.breakBlock(alice, 40, 65, 40);
		assertEquals(Material.AIR, world.getBlockAt(40, 68, 40).getType());
		assertEquals(Material.AIR, world.getBlockAt(39, 69, 41).getType());

		// mcMMO: a drop for a player in a game is cancelled, for anyone else it falls
		mcMMO mcmmo = (mcMMO) Bukkit.getPluginManager().getPlugin("mcMMO");
		assertNull(mcmmo.spawnItem(alice, alice.getLocation(), new ItemStack(Material.DIAMOND)));
		CraftPlayer carl = join("carl");
		Item dropped = mcmmo.spawnItem(carl, carl.getLocation(), new ItemStack(Material.DIAMOND));
		assertNotNull(dropped);
		assertTrue(world.getEntities().contains(dropped));
		assertNotNull(mcmmo.spawnItem(null, carl.getLocation(), new ItemStack(Material.DIAMOND)));

		alice.setOp(true);
		type(alice, "/mh end");
		tick(200);
		assertFalse(MHAPI.inMHGame(alice));
		for (int y = 65; y <= 68; y++) {
			assertEquals(Material.OAK_LOG, world.getBlockAt(40, y, 40).getType(), "log at y " + y);
		}
		assertEquals(Material.OAK_LEAVES, world.getBlockAt(39, 69, 41).getType());
		assertEquals(Material.OAK_LEAVES, world.getBlockAt(41, 69, 39).getType());
	}
}
