/*
 * Runs one game with the full card set enabled. Alice resolves full-set cards through the admin
 * play helper, and the test checks their effects on her, on bob, on bob's linked map and on
 * inventories. The checks run in order within the same game, so each later step sees the mana,
 * inventory and blocks left by the earlier ones.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Cards of the full set (behind the free check), the Stacked Deck picker. */
public class CardFullSetTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		// Cleared after the base setup here; the game itself starts only in begin().
		MHMain.isFree = false;
	}

	@Test
	public void fullSetSpellsAndSupplies() {
		begin();
		// Stacked Deck: every deck card in a shuffled picker; the clicked one goes to the hand.
		int deck = mh(alice).getDeck().size();
		int hand = mh(alice).getHand().size();
		play("Stacked Deck");
		assertEquals("Pick a card..", title(alice));
		int shown = 0;
		// Sums stack amounts, counting empty slots as 0, so duplicate cards stacked in one slot
		// still add up to the deck size.
		for (ItemStack item : alice.getOpenInventory().getTopInventory()) {
			shown += item == null ? 0 : item.getAmount();
		}
		assertEquals(deck, shown);
		// The name is read before the click, because picking closes the picker (checked on the
		// last line of this step).
		String picked = slotName(alice, 0);
		click(alice, 0, ClickType.LEFT);
		assertTrue(told(alice, "Consider the card drawn..."));
		assertEquals(deck - 1, mh(alice).getDeck().size());
		assertEquals(hand + 1, mh(alice).getHand().size());
		// The drawn card sits at index hand, the old hand size, i.e. it is appended at the end of
		// the hand.
		assertTrue(picked.contains(mh(alice).getHand().get(hand).getName()));
		assertFalse("Pick a card..".equals(title(alice)));

		// Sabotage breaks a piece of the enemy's armour.
		bob.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
		play("Sabotage");
		assertTrue(told(bob, "Your opponent broke a piece of your armor using magic!"));
		assertTrue(bob.getEquipment().getHelmet() == null || bob.getEquipment().getHelmet().getType() == Material.AIR);

		// Collapse hits every placed enemy block for 1-2; Darkest Night puts out the enemy's lights.
		MHMap arena2 = game.getMapSet().getLinkedMap();
		bob.getInventory().setItem(1, new ItemStack(Material.BRICKS, 10));
		bob.getInventory().setItem(2, new ItemStack(Material.TORCH, 1));
		for (int x = 118; x <= 122; x++) {
			// Five bricks at x 118-122, y 65, z 25, plus a torch on the first brick, give six
			// placed blocks.
			Main.place(bob, x, 65, 25, Material.BRICKS);
		}
		Main.place(bob, 118, 66, 25, Material.TORCH);
		assertEquals(6, arena2.getPlacedBlocks().size());
		// With HP h per brick, each of the five bricks must end at h − 1 or h − 2 after Collapse.
		int hp = MHMap.getTypeHP(Material.BRICKS);
		play("Collapse");
		assertTrue(told(alice, "Your opponents defenses crumble."));
		for (int x = 118; x <= 122; x++) {
			int left = arena2.locationHealth.get(new Location(alice.getWorld(), x, 65, 25));
			assertTrue(left == hp - 1 || left == hp - 2, "hp " + left);
		}
		// The torch at y 66 must go while the brick under it stays.
		play("Darkest Night");
		assertEquals(Material.AIR, alice.getWorld().getBlockAt(118, 66, 25).getType());
		assertEquals(Material.BRICKS, alice.getWorld().getBlockAt(118, 65, 25).getType());

		// Pacts: health or food for 5 mana.
		int mana = mh(alice).getMana();
		alice.setHealth(20);
		play("Blood Pact");
		assertEquals(12, alice.getHealth(), 0.001);
		alice.setFoodLevel(20);
		play("Hunger Pact");
		assertEquals(15, alice.getFoodLevel());
		assertEquals(mana + 10, mh(alice).getMana());
		// Two casts stack Strength: amplifier 0 after the first, 1 after the second.
		play("Sharpen Blades");
		assertEquals(0, alice.getPotionEffect(PotionEffectType.INCREASE_DAMAGE).getAmplifier());
		play("Sharpen Blades");
		assertEquals(1, alice.getPotionEffect(PotionEffectType.INCREASE_DAMAGE).getAmplifier());

		// Caches give items; a block stack shows its HP.
		alice.getInventory().clear();
		play("Tool Cache");
		assertTrue(alice.getInventory().contains(Material.GOLDEN_AXE) || alice.getInventory().contains(Material.GOLDEN_PICKAXE)
				|| alice.getInventory().contains(Material.GOLDEN_SWORD));
		play("Building Cache");
		boolean blocks = false;
		for (ItemStack item : alice.getInventory().getContents()) {
			if (item != null && item.getType().isBlock()) {
				blocks = true;
				// Each block item's first lore line must state the HP that MHMap.getTypeHP gives
				// for its type.
				assertTrue(org.bukkit.ChatColor.stripColor(item.getItemMeta().getLore().get(0)).contains("Block HP: " + MHMap.getTypeHP(item.getType())));
			}
		}
		assertTrue(blocks);

		// The prophecy books list the own or the enemy's deck.
		play("Written Prophecy");
		play("Divine Divination");
		int books = 0;
		for (ItemStack item : alice.getInventory().getContents()) {
			if (item != null && item.getType() == Material.WRITTEN_BOOK) {
				books++;
				BookMeta meta = (BookMeta) item.getItemMeta();
				assertTrue(meta.getPageCount() > 0);
				assertTrue(org.bukkit.ChatColor.stripColor(meta.getPage(1)).startsWith("1. "));
			}
		}
		// Exactly two written books, one per prophecy card, each with page 1 starting at entry "1.
		// ".
		assertEquals(2, books);

		// Dark Conversion needs 6 porkchops.
		play("Dark Conversion");
		assertTrue(told(alice, "Your dark conversion failed.."));
		alice.getInventory().addItem(new ItemStack(Material.PORKCHOP, 6));
		play("Dark Conversion");
		assertTrue(told(alice, "pigs were sacrificed and have become pigmen in your wave."));
		assertFalse(alice.getInventory().contains(Material.PORKCHOP));
	}
}
