package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Events.MHGainHeatEvent;
import com.midetra.MinionsAndHunger.Events.MHLoseHeatEvent;

/** Heat and cold: warming by light in the own build area, lanterns, cold, off-hand lantern fuel, cold damage or hunger. */
public class HeatTest extends CardTestBase implements Listener {
	private final List<String> gains = new ArrayList<String>();
	private final List<String> losses = new ArrayList<String>();

	@EventHandler
	public void onGain(MHGainHeatEvent event) {
		gains.add(event.getPlayer().getPlayer().getName() + " " + event.getOldHeat() + ">" + event.getNewHeat());
	}

	@EventHandler
	public void onLose(MHLoseHeatEvent event) {
		losses.add(event.getPlayer().getPlayer().getName() + " " + event.getOldHeat() + ">" + event.getNewHeat());
	}

	/** Ticks until the next 3-second heat step has run. */
	private void heatStep() {
		int g = gains.size(), l = losses.size();
		for (int i = 0; i < 4 && gains.size() == g && losses.size() == l; i++) {
			tick(20);
		}
	}

	@Test
	public void heatAndCold() {
		begin();
		Bukkit.getPluginManager().registerEvents(this, MHMain.getPlugin());
		// bob's torch goes out: he is in the dark.
		bob.getWorld().getBlockAt(120, 65, 22).setType(Material.AIR);
		mh(alice).setHeat(50);
		mh(bob).setHeat(50);
		heatStep();
		// Light 8+ inside the own build area warms by 5; darkness cools.
		assertEquals(55, mh(alice).getHeat());
		assertTrue(gains.contains("alice 50>55"), gains.toString());
		// In the first round the cold streak grows one point every 12 steps (36 s).
		assertTrue(losses.contains("bob 50>50"), losses.toString());
		assertEquals(1, mh(bob).getTicksGettingCold());
		for (int i = 0; i < 12; i++) {
			heatStep();
		}
		assertEquals(13, mh(bob).getTicksGettingCold());
		assertEquals(49, mh(bob).getHeat());
		// A placed lantern within 4 blocks warms by 8.
		alice.getInventory().setItem(1, new ItemStack(Material.LANTERN));
		Main.place(alice, 21, 65, 21, Material.LANTERN);
		mh(alice).setHeat(50);
		heatStep();
		assertEquals(58, mh(alice).getHeat());
		// Outside the build area the heat falls even in light.
		alice.teleport(new org.bukkit.Location(alice.getWorld(), 45, 65, 45));
		heatStep();
		assertTrue(mh(alice).getHeat() <= 58);
		assertFalse(mh(alice).isWarmingUp());

		// An off-hand lantern is fuelled each second from redstone and coal (+8, +4), glows and takes the cold instead.
		bob.getInventory().setItemInOffHand(new ItemStack(Material.LANTERN));
		bob.getInventory().setItem(5, new ItemStack(Material.REDSTONE, 2));
		bob.getInventory().setItem(6, new ItemStack(Material.COAL, 1));
		tick(20);
		assertEquals(12, mh(bob).getLanternHeat());
		assertFalse(bob.getInventory().contains(Material.COAL));
		tick(20);
		assertEquals(20, mh(bob).getLanternHeat());
		assertFalse(bob.getInventory().contains(Material.REDSTONE));
		assertTrue(bob.getInventory().getItemInOffHand().getEnchantments().containsKey(Enchantment.ARROW_KNOCKBACK));
		int heat = mh(bob).getHeat();
		heatStep();
		assertEquals(heat, mh(bob).getHeat());
		assertEquals(15, mh(bob).getLanternHeat());

		// Cold at heat 0: every heat step hurts (Heat System Cold Damage) or brings hunger.
		bob.getInventory().setItemInOffHand(null);
		mh(bob).setHeat(0);
		bob.setHealth(20);
		heatStep();
		assertTrue(told(bob, "The cold is hurting you, find some warmth!") || told(bob, "The cold is making you hungry, find some warmth!"));
		assertTrue(bob.getHealth() == 18 || bob.hasPotionEffect(org.bukkit.potion.PotionEffectType.HUNGER));
	}
}
