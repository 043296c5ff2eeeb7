/*
 * Fires world events by hand at spots inside and outside the Red map laid out by
 * MapCommandsTest.writeMaps, and checks which ones the plug-in cancels. Inside the map these
 * include natural spawns, tree growth, portals, piston pulls, fire spread and bucket use, and a
 * phantom is cancelled even outside. It also checks effects that run through the server:
 * explosions leave map blocks intact, and a fire lit inside the map goes out within 1201 ticks
 * while one outside keeps burning. Storms are undone, and an unloaded map chunk is not kept
 * force-loaded.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Inside a map (Red, x/z 0-60, y 60-80) the world may not change on its own; outside, it may. */
public class MapProtectionTest extends ServerTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MapCommandsTest.writeMaps(this);
	}

	/** The host fires the event; true if the plug-in cancelled it. */
	static boolean cancelled(Event event) {
		Bukkit.getPluginManager().callEvent(event);
		return ((Cancellable) event).isCancelled();
	}

	@Test
	public void mapsAreProtected() {
		World world = server.getWorld("world");
		// (10, 65, 10) is inside Red's x/z 0-60 and y 60-80. (80, 65, 80) is outside Red and
		// outside Blue, which starts at x 100.
		Location in = new Location(world, 10, 65, 10);
		Location out = new Location(world, 80, 65, 80);
		LivingEntity zombie = (LivingEntity) world.spawnEntity(in, EntityType.ZOMBIE);
		assertFalse(zombie.isDead(), "plug-in spawns (CUSTOM) are left alone");
		// The same zombie, fired again with a NATURAL reason, is cancelled because it stands in
		// the map.
		assertTrue(cancelled(new CreatureSpawnEvent(zombie, SpawnReason.NATURAL)));
		assertFalse(cancelled(new CreatureSpawnEvent((LivingEntity) world.spawnEntity(out, EntityType.ZOMBIE), SpawnReason.NATURAL)));
		// The phantom stands at the outside spot and is still cancelled.
		assertTrue(cancelled(new CreatureSpawnEvent((LivingEntity) world.spawnEntity(out, EntityType.PHANTOM), SpawnReason.NATURAL)));
		LivingEntity calf = (LivingEntity) world.spawnEntity(in, EntityType.COW);
		// The cow and the zombie stand at the same spot, yet only the cow's combustion is
		// cancelled.
		assertFalse(cancelled(new CreatureSpawnEvent(calf, SpawnReason.BREEDING)));
		assertTrue(cancelled(new EntityCombustEvent(calf, 5)), "map mobs never burn");
		assertFalse(cancelled(new EntityCombustEvent(zombie, 5)));

		// The inside and outside calls differ only in location, with empty block lists.
		assertTrue(cancelled(new StructureGrowEvent(in, TreeType.TREE, false, null, List.<BlockState>of())));
		assertFalse(cancelled(new StructureGrowEvent(out, TreeType.TREE, false, null, List.<BlockState>of())));
		assertTrue(cancelled(new PortalCreateEvent(List.of(in.getBlock().getState()), world, PortalCreateEvent.CreateReason.FIRE)));
		assertFalse(cancelled(new PortalCreateEvent(List.of(out.getBlock().getState()), world, PortalCreateEvent.CreateReason.FIRE)));
		Block ground = world.getBlockAt(12, 64, 12);
		// A piston at (12, 66, 12) pulling the ground block at y 64 in the map is cancelled, while
		// the same layout at (80, 80) is not.
		assertTrue(cancelled(new BlockPistonRetractEvent(world.getBlockAt(12, 66, 12), List.of(ground), BlockFace.UP)));
		assertFalse(cancelled(new BlockPistonRetractEvent(world.getBlockAt(80, 66, 80), List.of(world.getBlockAt(80, 64, 80)), BlockFace.UP)));

		Block sand = world.getBlockAt(14, 65, 14);
		sand.setType(Material.SAND);
		// When the change is cancelled, the sand block itself ends up as air.
		assertTrue(cancelled(new EntityChangeBlockEvent(zombie, sand, Material.AIR.createBlockData())));
		assertEquals(Material.AIR, sand.getType());

		Block fire = world.getBlockAt(16, 65, 16);
		BlockState fireState = fire.getState();
		fireState.setType(Material.FIRE);
		// Fire spreading to the neighbour block is cancelled, but a flint-and-steel ignition in
		// the map is allowed.
		assertTrue(cancelled(new BlockSpreadEvent(fire, world.getBlockAt(17, 65, 16), fireState)));
		assertFalse(cancelled(new BlockIgniteEvent(fire, BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL, (Entity) null)));
		fire.setType(Material.FIRE);
		Block outFire = world.getBlockAt(80, 65, 81);
		outFire.setType(Material.FIRE);
		Bukkit.getPluginManager().callEvent(new BlockIgniteEvent(outFire, BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL, (Entity) null));
		// 1201 ticks is one tick past 60 seconds at 20 ticks a second. The fire in the map is
		// gone, while the one at (80, 81) still burns even though its ignite event was fired too.
		tick(1201);
		assertEquals(Material.AIR, fire.getType(), "ignitions in a map burn out within 60 s");
		assertEquals(Material.FIRE, outFire.getType());

		// A power-2 blast at (20, 64, 20) leaves the map's grass, while the same blast at (90, 64,
		// 90) clears the block.
		world.createExplosion(new Location(world, 20, 64, 20), 2f);
		assertEquals(Material.GRASS_BLOCK, world.getBlockAt(20, 64, 20).getType());
		world.createExplosion(new Location(world, 90, 64, 90), 2f);
		assertEquals(Material.AIR, world.getBlockAt(90, 64, 90).getType());

		world.setStorm(true);
		assertFalse(world.hasStorm(), "Disable Weather: no rain in a map world");

		Player player = join("Steve");
		// Emptying a water bucket onto a block in the map is cancelled. The same bucket at the
		// outside spot is allowed.
		assertTrue(cancelled(new PlayerBucketEmptyEvent(player, in.getBlock(), ground, BlockFace.UP, Material.WATER_BUCKET, new ItemStack(Material.WATER_BUCKET))));
		assertFalse(cancelled(new PlayerBucketEmptyEvent(player, out.getBlock(), out.getBlock(), BlockFace.UP, Material.WATER_BUCKET, new ItemStack(Material.WATER_BUCKET))));

		// The chunk holding the inside spot is unloaded while no game runs.
		ChunkUnloadEvent unload = new ChunkUnloadEvent(world.getChunkAt(in));
		Bukkit.getPluginManager().callEvent(unload);
		assertFalse(unload.getChunk().isForceLoaded(), "only maps with a running game keep their chunks");
	}
}
