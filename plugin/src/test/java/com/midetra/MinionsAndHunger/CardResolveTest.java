package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** /mh resolve and the resolver's common paths (wave, Recycle, field and turn spells, draws, food, buffs). */
public class CardResolveTest extends CardTestBase {

	@Test
	public void resolveCommandPlaysCards() {
		begin();
		bob.setOp(false);
		int zombies = count(mh(alice).getDeck(), "Zombie");
		play("Zombie");
		assertTrue(told(alice, "Resolved: Zombie"));
		assertTrue(told(alice, "alice played Zombie!") && told(bob, "alice played Zombie!"));
		assertTrue(mh(alice).hasPlayedCard("Zombie"));
		assertEquals(1, count(mh(alice).getWaveCards(), "Zombie"));
		// Recycle: a copy at double cost goes into the deck.
		assertEquals(zombies + 1, count(mh(alice).getDeck(), "Zombie"));
		assertTrue(mh(alice).getDeck().stream().anyMatch(c -> c.getName().equals("Zombie") && c.getMana() == 2));
		// A multi-spawn card puts its base card into the wave four times instead.
		play("Zombies!");
		assertEquals(5, count(mh(alice).getWaveCards(), "Zombie"));
		assertEquals(0, count(mh(alice).getWaveCards(), "Zombies!"));
		play("Nothing");
		assertTrue(told(alice, "Card not found: Nothing"));
		// Admins only.
		type(bob, "/mh resolve Zombie");
		assertFalse(told(bob, "Resolved"));
		assertEquals(0, mh(bob).getWaveCards().size());

		// Field spells stay active; turn spells are kept for the next round.
		play("Rift Plague");
		play("Brutality");
		play("Strength");
		play("Famine");
		assertEquals(1, mh(alice).getActiveSpellCount("Rift Plague"));
		assertEquals(1, mh(alice).getActiveSpellCount("Brutality"));
		assertEquals(1, mh(alice).getActiveSpellCount("Strength"));
		assertEquals(0, mh(alice).getActiveSpellCount("Famine"));
		assertTrue(mh(alice).turnHasSpellEffect("Famine", game.getRound() + 1));
		// Zerg Rush adds every wave card again.
		play("Spider");
		play("Zerg Rush");
		assertEquals(2, count(mh(alice).getWaveCards(), "Spider"));
		assertEquals(10, count(mh(alice).getWaveCards(), "Zombie"));

		// Draws (from a hand of 3).
		while (mh(alice).getHand().size() > 3) {
			mh(alice).removeHandCard(mh(alice).getHand().get(0), 1, false);
		}
		int hand = 3;
		int deck = mh(alice).getDeck().size();
		play("Top Deck");
		assertEquals(hand + 1, mh(alice).getHand().size());
		assertEquals(deck - 1, mh(alice).getDeck().size());
		play("Power Draw");
		assertTrue(told(alice, "You discarded"));
		assertEquals(1, mh(alice).getDiscardedCards().size());
		assertEquals(hand + 2, mh(alice).getHand().size());
		play("Top Deck");
		play("Top Deck");
		assertFalse(told(alice, "You did not have space in your hand"));
		play("Top Deck");
		assertEquals(7, mh(alice).getHand().size());
		assertTrue(told(alice, "You did not have space in your hand and had to discard"));

		// Food.
		alice.setFoodLevel(5);
		bob.setFoodLevel(20);
		play("Starve");
		assertEquals(14, bob.getFoodLevel());
		assertTrue(bob.hasPotionEffect(PotionEffectType.HUNGER));
		assertEquals(5, alice.getFoodLevel());
		play("Feast!");
		assertEquals(17, alice.getFoodLevel());
	}
}
