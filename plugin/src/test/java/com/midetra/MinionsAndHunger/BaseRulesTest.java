package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;

/** Rules of minion combat and base building: creeper blasts against block HP, minion poison splashes, shield wear, crafted-block lore, no minion damage after In Progress. */
public class BaseRulesTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		MHMain.isFree = false; // the Demolition creeper is a paid card
	}

	private LivingEntity minion(String card) {
		for (MHMinion m : mh(alice).getMinions()) {
			if (m.getCard().getName().equals(card) && m.getEntity() != null && !m.getEntity().isDead()) {
				return (LivingEntity) m.getEntity();
			}
		}
		return null;
	}

	/** A splash potion of the type thrown by the shooter hits bob at full intensity; the intensity the event ends with. */
	private double splash(LivingEntity shooter, PotionType type) {
		ThrownPotion potion = (ThrownPotion) bob.getWorld().spawnEntity(bob.getLocation(), EntityType.SPLASH_POTION);
		ItemStack item = new ItemStack(Material.SPLASH_POTION);
		PotionMeta meta = (PotionMeta) item.getItemMeta();
		meta.setBasePotionData(new PotionData(type));
		item.setItemMeta(meta);
		potion.setItem(item);
		potion.setShooter(shooter);
		Map<LivingEntity, Double> hit = new HashMap<LivingEntity, Double>();
		hit.put(bob, 1.0);
		PotionSplashEvent event = new PotionSplashEvent(potion, hit);
		Bukkit.getPluginManager().callEvent(event);
		return event.getIntensity(bob);
	}

	/** The player's own crafting grid shows the result; returns it after PrepareItemCraftEvent. */
	private ItemStack craft(Player player, Material ingredient, Material result) {
		CraftingInventory grid = (CraftingInventory) player.getOpenInventory().getTopInventory();
		grid.setMatrix(new ItemStack[] { new ItemStack(ingredient), new ItemStack(ingredient), new ItemStack(ingredient), new ItemStack(ingredient) });
		grid.setResult(new ItemStack(result));
		Bukkit.getPluginManager().callEvent(new PrepareItemCraftEvent(grid, player.getOpenInventory(), false));
		return grid.getResult();
	}

	private static String lore(ItemStack item) {
		return item.hasItemMeta() && item.getItemMeta().hasLore() ? ChatColor.stripColor(item.getItemMeta().getLore().get(0)) : null;
	}

	@Test
	public void baseRules() {
		begin();
		World world = bob.getWorld();
		MHMap arena2 = game.getMapSet().getLinkedMap();
		bob.getInventory().setItem(1, new ItemStack(Material.BRICKS, 2));
		Main.place(bob, 121, 65, 20, Material.BRICKS);
		Main.place(bob, 119, 65, 20, Material.BRICKS);
		Location strong = new Location(world, 121, 65, 20), weak = new Location(world, 119, 65, 20);
		arena2.locationHealth.put(weak, 3);
		play("Demolition");
		play("Zombie");
		nextRound();
		tick(100);

		// Poison splashes from minions keep 12-18 % of their intensity; other potions and other throwers keep all.
		LivingEntity zombie = minion("Zombie");
		double poison = splash(zombie, PotionType.POISON);
		assertTrue(poison >= 0.12 && poison <= 0.18, "" + poison);
		assertEquals(1.0, splash(zombie, PotionType.INSTANT_DAMAGE), 0.001);
		assertEquals(1.0, splash(alice, PotionType.POISON), 0.001);

		// Minions are hurt while the game is In Progress.
		Player carol = join("carol");
		double before = zombie.getHealth();
		Main.damage(carol, zombie, 5);
		assertTrue(zombie.getHealth() < before - 4);

		// A Demolition creeper's blast is cancelled: 4 damage to each HP block in it, nothing else breaks.
		Creeper creeper = (Creeper) minion("Demolition");
		creeper.teleport(new Location(world, 120.5, 65, 18.5));
		creeper.explode();
		assertEquals(6, arena2.locationHealth.get(strong).intValue());
		assertEquals(Material.BRICKS, strong.getBlock().getType());
		assertEquals(Material.AIR, weak.getBlock().getType());
		assertFalse(arena2.locationHealth.containsKey(weak));
		assertEquals(Material.GRASS_BLOCK, world.getBlockAt(120, 64, 18).getType());
		assertTrue(creeper.isDead());

		// Every shield hit costs 50 durability; other items wear as the server says.
		PlayerItemDamageEvent wear = new PlayerItemDamageEvent(alice, new ItemStack(Material.SHIELD), 3);
		Bukkit.getPluginManager().callEvent(wear);
		assertEquals(50, wear.getDamage());
		wear = new PlayerItemDamageEvent(alice, new ItemStack(Material.IRON_SWORD), 3);
		Bukkit.getPluginManager().callEvent(wear);
		assertEquals(3, wear.getDamage());

		// Crafted blocks get their HP lore in a game; other results and players outside a game none.
		assertEquals("Block HP: 10", lore(craft(alice, Material.BRICK, Material.BRICKS)));
		assertEquals(null, lore(craft(alice, Material.OAK_PLANKS, Material.STICK)));
		assertEquals(null, lore(craft(carol, Material.BRICK, Material.BRICKS)));

		// Minions are not hurt once the game is over (bob quits: End Phase).
		double health = zombie.getHealth();
		type(bob, "/mh quit");
		assertEquals("End Phase", game.getPhase());
		zombie.setNoDamageTicks(0);
		Main.damage(carol, zombie, 5);
		assertEquals(health, zombie.getHealth(), 0.001);
		assertFalse(zombie.isDead());
	}
}
