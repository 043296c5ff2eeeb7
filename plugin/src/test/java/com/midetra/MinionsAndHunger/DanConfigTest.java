/*
 * Runs the Dealer Dan setup with Diamond as currency, golden cards included, commons priced at -1
 * and legendaries at 7, and checks the resulting trades. It also checks that damage leaves Dan at
 * full health. Disabling the plug-in must remove him, and enabling it again must spawn him anew
 * and send off another trader nearby.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.junit.jupiter.api.Test;

/** Dealer Dan with its prices configured. */
public class DanConfigTest extends DanTest {

	@Override
	protected void beforeStart() throws Exception {
		writeConfig("Use Dan: true\nDan Location: world/10/65/5/0.0\nDan Currency: DIAMOND\nDan Include Golden Cards: true\n"
				+ "Dan Common Price: -1\nDan Legendary Price: 7\n");
	}

	/**
	 * Emptied because the inherited test expects emerald prices and common cards, which this
	 * config changes.
	 */
	@Override
	public void buysDeckAndPackFromDan() {
	}

	/** Dan Currency, a price of -1, golden cards, cancelled damage, and removal when the plug-in is disabled. */
	@Test
	public void pricesRaritiesGoldenAndProtection() {
		Entity dan = dan();
		List<MerchantRecipe> recipes = ((Merchant) dan).getRecipes();
		assertEquals("Minions & Hunger Deck", ChatColor.stripColor(recipes.get(0).getResult().getItemMeta().getDisplayName()));
		// The deck and pack trades keep their amounts of 5 and 10, but in the configured currency.
		assertEquals(new ItemStack(Material.DIAMOND, 5), recipes.get(0).getIngredients().get(0));
		assertEquals(new ItemStack(Material.DIAMOND, 10), recipes.get(1).getIngredients().get(0));
		int golden = 0;
		for (MerchantRecipe recipe : recipes.subList(2, recipes.size())) {
			String rarity = lore(recipe.getResult(), "Rarity: ");
			assertFalse(rarity.equals("Common"));
			if (rarity.equals("Legendary")) {
				assertEquals(new ItemStack(Material.DIAMOND, 7), recipe.getIngredients().get(0));
			}
			golden += lore(recipe.getResult(), "GOLDEN: ") != null ? 1 : 0;
		}
		// Each card is offered normal and golden: with 40 card trades after the first two, 20 must
		// be golden.
		assertTrue(golden > 0 && golden * 2 == recipes.size() - 2, "golden and normal copies");

		CraftPlayer player = join("Alex");
		Main.damage(player, dan, 6);
		// 6 damage from a player leaves health at 20.0, so the hit is cancelled.
		assertEquals(20.0, ((LivingEntity) dan).getHealth());

		Bukkit.getPluginManager().disablePlugin(MHMain.getPlugin());
		assertTrue(dan.isDead());
		assertFalse(server.getWorld().getEntities().contains(dan));

		// enabled again, Dan comes back and sends off another trader within 5 blocks
		Entity other = server.getWorld().spawnEntity(new Location(server.getWorld(), 13, 65, 7), EntityType.WANDERING_TRADER);
		Bukkit.getPluginManager().enablePlugin(MHMain.getPlugin());
		assertTrue(other.isDead());
		assertEquals("DEALER DAN", ChatColor.stripColor(dan().getCustomName()));
	}

}
