/*
 * Builds real PlayerFishEvent, CraftItemEvent and EnchantItemEvent objects and fires them through
 * the plugin manager, so the plugin's listeners see them as they would in play. The test then
 * advances the clock and reads the chat each player received. One test covers the whole flow:
 * actions before round 4 and after it, by two players in the game and one who joined after it
 * started.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Event;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The fishing, crafting and enchanting achievements: counted in a game, held back in rounds 1-3, nothing outside a game. */
public class AchievementListenersTest extends GameTestBase {

	/**
	 * callEvent runs every registered listener on the calling thread before it returns, so a
	 * helper's effects have reached the listeners by the time it ends.
	 */
	private static void call(Event event) {
		Bukkit.getPluginManager().callEvent(event);
	}

	/**
	 * The caught entity is a cod item dropped at the player's feet and the hook is null; the
	 * caller picks the state, and only CAUGHT_FISH is expected to count.
	 */
	private void fish(CraftPlayer player, PlayerFishEvent.State state) {
		call(new PlayerFishEvent(player, player.getWorld().dropItem(player.getLocation(), new ItemStack(Material.COD)), null, state));
	}

	/**
	 * A left-click pickup of the whole result slot, whose recipe returns one item of the given
	 * material.
	 */
	private void craft(CraftPlayer player, Material result) {
		call(new CraftItemEvent(() -> new ItemStack(result), player.getOpenInventory(), SlotType.RESULT, 0, ClickType.LEFT,
				InventoryAction.PICKUP_ALL));
	}

	private void enchant(CraftPlayer player) {
		call(new EnchantItemEvent(player, player.getOpenInventory(), player.getLocation().getBlock(), new ItemStack(Material.IRON_SWORD), 3,
				Map.of(Enchantment.DAMAGE_ALL, 1), 0));
	}

	@Test
	public void fishingCraftingAndEnchantingUnlockFromRoundFourInAGame() {
		startGame();
		// hal joins after the game has started, so he is the player outside the game.
		CraftPlayer hal = join("hal");
		for (int i = 0; i < 3; i++) {
			fish(alice, PlayerFishEvent.State.CAUGHT_FISH);
			fish(hal, PlayerFishEvent.State.CAUGHT_FISH);
			craft(alice, Material.SHIELD);
		}
		craft(alice, Material.BREAD);
		enchant(alice);
		enchant(hal);
		// Forty ticks, two seconds at 20 ticks a second, leaves time for any message to be sent
		// before the check.
		tick(40);
		assertFalse(told(alice, "just unlocked"), "rounds 1-3 hold every unlock back");

		// Skips rounds until round 4; if the game is already there, nothing is skipped.
		for (int round = game().getRound(); round < 4; round++) {
			skipRound(bob);
		}
		fish(bob, PlayerFishEvent.State.CAUGHT_FISH);
		// FISHING and REEL_IN are not catches, so bob ends with two catches against alice's four.
		fish(bob, PlayerFishEvent.State.FISHING);
		fish(bob, PlayerFishEvent.State.REEL_IN);
		fish(bob, PlayerFishEvent.State.CAUGHT_FISH);
		fish(alice, PlayerFishEvent.State.CAUGHT_FISH);
		craft(alice, Material.SHIELD);
		craft(alice, Material.CAKE);
		craft(alice, Material.SMOKER);
		craft(bob, Material.SMOKER);
		craft(bob, Material.SMOKER);
		craft(alice, Material.BLAST_FURNACE);
		enchant(alice);
		tick(40);
		// Alice's fourth catch and fourth shield come after round 4, so these unlocks rely on
		// counts kept from the held-back rounds.
		assertTrue(told(alice, "You just unlocked the achievement 'Big Catch'!"));
		assertTrue(told(alice, "You just unlocked the achievement 'Shield Thee'!"));
		assertTrue(told(alice, "You just unlocked the achievement 'Baking Cake'!"));
		assertTrue(told(alice, "You just unlocked the achievement 'Advanced Production'!"));
		assertTrue(told(alice, "You just unlocked the achievement 'Exodia'!"));
		assertTrue(told(hal, "alice just unlocked the achievement Exodia!"));
		assertFalse(told(alice, "'Break Bread'"), "bread was made in round 1 and not again");
		assertFalse(told(bob, "You just unlocked"), "two catches and smokers without a blast furnace");
		assertFalse(told(hal, "You just unlocked"), "hal plays no game");
	}
}
