package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Events.MHPlayCardEvent;

/** The "Your Hand" book and screen, playing a card from it; the playable-card reminder. */
public class GameHandTest extends GameTestBase {

	@Test
	public void playCardFromHand() {
		List<MHPlayCardEvent> plays = record(MHPlayCardEvent.class);
		startGame();
		for (int r = 0; r < 3; r++) {
			skipRound(alice);
		}
		assertEquals(4, mh(alice).getMana());
		// 20 seconds before the round ends a player with a playable card is reminded
		tick(100 * 20);
		assertTrue(told(alice, "You have a enough mana to play cards still!"));
		// the hand book stays in hand: no drop, no swap to the off hand
		Main.drop(alice);
		Main.swapHands(alice);
		assertEquals(Material.ENCHANTED_BOOK, alice.getInventory().getItem(0).getType());
		Main.interact(alice, Action.RIGHT_CLICK_AIR, null, EquipmentSlot.HAND);
		assertEquals("Your Hand", title(alice));
		int index = 0;
		while (mh(alice).getHand().get(index).getMana() > 4) {
			index++;
		}
		MHCard card = mh(alice).getHand().get(index);
		assertEquals(card.getName(), slotName(alice, 10 + index));
		click(alice, 10 + index, ClickType.LEFT);
		assertTrue(told(alice, "alice played " + card.getName() + "!"));
		assertEquals(1, plays.size());
		assertEquals(4 - card.getMana(), mh(alice).getMana());
		assertTrue(mh(alice).hasPlayedCard(card.getName()));
	}
}
