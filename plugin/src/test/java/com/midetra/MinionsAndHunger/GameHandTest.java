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

/** J39 the "Your Hand" book and screen, playing a card from it. */
public class GameHandTest extends GameTestBase {

	@Test
	public void playCardFromHand() {
		List<MHPlayCardEvent> plays = record(MHPlayCardEvent.class);
		startGame();
		for (int r = 0; r < 9; r++) {
			skipRound(alice);
		}
		assertEquals(10, mh(alice).getMana());
		// the hand book stays in hand: no drop, no swap to the off hand
		Main.drop(alice);
		Main.swapHands(alice);
		assertEquals(Material.ENCHANTED_BOOK, alice.getInventory().getItem(0).getType());
		Main.interact(alice, Action.RIGHT_CLICK_AIR, null, EquipmentSlot.HAND);
		assertEquals("Your Hand", title(alice));
		MHCard card = mh(alice).getHand().get(0);
		assertEquals(card.getName(), slotName(alice, 10));
		click(alice, 10, ClickType.LEFT);
		assertTrue(told(alice, "alice played " + card.getName() + "!"));
		assertEquals(1, plays.size());
		assertEquals(10 - card.getMana(), mh(alice).getMana());
		assertTrue(mh(alice).hasPlayedCard(card.getName()));
	}
}
