/*
 * Drives one started game through each kind of change its maps see, then checks that ending it
 * undoes them. Alice places and breaks blocks, raises piston, burn, decay, spawn, unload and
 * potion events, makes a rift and a minion, and finally types /mh end. Block and entity restores
 * are checked straight after the command, while the rift, the minion and the resetting flag are
 * checked only after 21 more ticks. Raising an event moves no block by itself, so the test sets by
 * hand the block the event would have changed.
 */
package com.midetra.MinionsAndHunger;

import static com.midetra.MinionsAndHunger.MapProtectionTest.cancelled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityTransformEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * A game: what it changes on its maps is put back when it ends, its chunks stay loaded, minions neither transform nor
 * burn, attack effects become poison.
 */
public class MapResetTest extends GameTestBase {

	@Test
	public void gameEndRestoresMaps() {
		MHGame game = startGame();
		World world = alice.getWorld();
		MHMap build = mh(alice).getTeam().getTeamsBuildMap();
		// Every later coordinate reuses this x, which is five blocks past corner 1 of alice's team
		// build map.
		int x = build.getBuildCorner1().getBlockX() + 5;
		Main.move(alice, x + 0.5, 65, 15.5);
		alice.getInventory().setItemInMainHand(new ItemStack(Material.COBBLESTONE, 4));
		Main.place(alice, x, 65, 15, Material.COBBLESTONE);
		assertEquals(Material.COBBLESTONE, world.getBlockAt(x, 65, 15).getType());
		Main.breakBlock(alice, x, 64, 16);
		assertEquals(Material.AIR, world.getBlockAt(x, 64, 16).getType());
		// A player-placed block pushed east from x-1 stays inside the map, so this push must not
		// be cancelled.
		assertFalse(cancelled(new BlockPistonExtendEvent(world.getBlockAt(x - 1, 65, 15), List.of(world.getBlockAt(x, 65, 15)), BlockFace.EAST)),
				"a placed block may be pushed inside the map");
		// The event moved nothing, so the pushed block is set at its destination by hand; the HP
		// entry must already be keyed at x+1 with the placed block's 5.
		world.getBlockAt(x + 1, 65, 15).setType(Material.COBBLESTONE);
		assertEquals(5, build.getBlockHPS().get(new Location(world, x + 1, 65, 15)), "the block keeps its HP");
		// The grass at (x, 64, 17) was not placed by a player, so pushing it down is cancelled.
		assertTrue(cancelled(new BlockPistonExtendEvent(world.getBlockAt(x, 65, 17), List.of(world.getBlockAt(x, 64, 17)), BlockFace.DOWN)),
				"the map's own blocks do not move");
		world.createExplosion(new Location(world, x, 64, 20), 2f);
		assertEquals(Material.GRASS_BLOCK, world.getBlockAt(x, 64, 20).getType(), "explosions in a map are cancelled");
		Block log = world.getBlockAt(x, 65, 28);
		log.setType(Material.OAK_LOG);
		// The event leaves the log standing, so it is removed by hand; the reset must still put an
		// oak log back at this spot.
		Bukkit.getPluginManager().callEvent(new BlockBurnEvent(log, null));
		log.setType(Material.AIR);
		Block leaves = world.getBlockAt(x, 66, 28);
		leaves.setType(Material.OAK_LEAVES);
		// Same pattern for leaves: decay is raised, the block cleared by hand, and the reset must
		// restore the leaves.
		Bukkit.getPluginManager().callEvent(new LeavesDecayEvent(leaves));
		leaves.setType(Material.AIR);
		Item item = world.dropItem(new Location(world, x, 65, 18), new ItemStack(Material.STICK));
		Entity cow = world.spawnEntity(new Location(world, x, 65, 25), EntityType.COW);
		// A breeding spawn inside the map is allowed, yet this cow must be dead once the game
		// ends.
		assertFalse(cancelled(new CreatureSpawnEvent((LivingEntity) cow, CreatureSpawnEvent.SpawnReason.BREEDING)));

		Chunk chunk = world.getChunkAt(new Location(world, x, 64, 20));
		// Unloading the chunk that holds the explosion spot must leave that chunk force-loaded.
		Bukkit.getPluginManager().callEvent(new ChunkUnloadEvent(chunk));
		assertTrue(chunk.isForceLoaded());

		// A Slowness added by an attack is cancelled; alice is then expected to hold Poison with
		// 80 ticks left.
		assertTrue(cancelled(new EntityPotionEffectEvent(alice, null, new PotionEffect(PotionEffectType.SLOW, 200, 1),
				EntityPotionEffectEvent.Cause.ATTACK, EntityPotionEffectEvent.Action.ADDED, false)));
		assertEquals(80, alice.getPotionEffect(PotionEffectType.POISON).getDuration());

		// Alice is made op before the /mh resolve, reload and end commands that follow.
		alice.setOp(true);
		MHMap minionMap = mh(alice).getTeam().getTeamsMinionMap();
		type(alice, "/mh resolve Rift-Portal");
		// The rift is the first open one on the team's minion map; its block and the one east of
		// it are netherrack while the game runs.
		Location rift = minionMap.getOpenRifts().get(0);
		assertEquals(Material.NETHERRACK, rift.getBlock().getType());
		assertEquals(Material.NETHERRACK, rift.getBlock().getRelative(BlockFace.EAST).getType());
		type(alice, "/mh resolve Zombie");
		// The minion only appears as rounds pass, so each pass zeroes the round timer and waits 40
		// ticks, for at most four rounds; findFirst().get() below fails if none came.
		for (int round = 0; round < 4 && MHMinion.mhMinions.isEmpty(); round++) {
			game.setRoundTimer(0);
			tick(40);
		}
		Entity minion = world.getEntities().stream().filter(MHMinion::isMHMinion).findFirst().get();
		assertTrue(cancelled(new EntityTransformEvent(minion, List.of(world.spawnEntity(minion.getLocation(), EntityType.DROWNED)), EntityTransformEvent.TransformReason.DROWNED)), "minions do not transform");
		assertTrue(cancelled(new EntityCombustEvent(minion, 5)), "minions never burn");
		type(alice, "/mh reload");
		assertTrue(told(alice, "Configuration reloaded."), "works in a game too");
		type(alice, "/mh end");
		// Straight after /mh end the build map is still resetting, yet the placed blocks are gone,
		// the broken grass is back and the item and cow are already dead.
		assertTrue(build.isResetting());
		assertEquals(Material.AIR, world.getBlockAt(x, 65, 15).getType());
		assertEquals(Material.AIR, world.getBlockAt(x + 1, 65, 15).getType());
		assertEquals(Material.GRASS_BLOCK, world.getBlockAt(x, 64, 16).getType());
		assertEquals(Material.OAK_LOG, log.getType(), "burnt blocks come back");
		assertEquals(Material.OAK_LEAVES, leaves.getType());
		assertTrue(item.isDead());
		assertTrue(cow.isDead());
		// Only after these 21 ticks are the netherrack undone, the rift list emptied, the minion
		// dead, the resetting flag cleared and the map freed from any game.
		tick(21);
		assertEquals(Material.GRASS_BLOCK, rift.getBlock().getType(), "corruption is undone");
		assertEquals(Material.GRASS_BLOCK, rift.getBlock().getRelative(BlockFace.EAST).getType());
		assertTrue(minionMap.getOpenRifts().isEmpty());
		assertTrue(minion.isDead(), "mobs in the map are cleared");
		assertFalse(build.isResetting());
		assertEquals(null, build.getGame());
		// Alice's profile no longer points at the ended game.
		assertFalse(game.equals(mh(alice).getGame()));
	}
}
