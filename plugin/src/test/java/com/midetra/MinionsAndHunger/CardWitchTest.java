package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The cards that need other cards in play (witch, ritual and sacrifice cards) and their failures. */
public class CardWitchTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		MHMain.isFree = false;
	}

	@Test
	public void cardsNeedingOtherCards() {
		begin();
		play("Ritual");
		assertTrue(told(alice, "Your ritual was a failure..."));
		play("Sacrifice");
		assertTrue(told(alice, "Your sacrifice was a failure..."));
		play("Bewitch");
		assertTrue(told(alice, "Bewitch failed..."));
		play("Witch Dance");
		assertTrue(told(alice, "Witch dance failed..."));
		play("Witch Terror");
		assertTrue(told(alice, "Witch terror failed..."));
		play("Twisting Paths");
		assertTrue(told(alice, "Twisiting paths failed..."));
		play("Witch Pocket");
		assertTrue(told(alice, "Witch Pocket failed..."));
		play("Invasive Portal");
		assertTrue(told(alice, "Your portal failed to open...."));
		assertEquals(0, mh(alice).getSpellCards().size());

		// A Witch in the wave lets rituals succeed; Witch Dance draws 2 rituals per Witch.
		play("Witch");
		play("Ritual");
		play("Ritual");
		assertTrue(told(alice, "Your ritual was a success..."));
		assertEquals(2, mh(alice).getActiveSpellCount("Ritual"));
		int rituals = count(mh(alice).getHand(), "Ritual");
		play("Witch Dance");
		assertTrue(told(alice, "2 rituals drawn!"));
		assertEquals(rituals + 2, count(mh(alice).getHand(), "Ritual"));
		// Bewitch turns the first non-Witch wave card into a Witch; Sacrifice eats a non-Witch minion.
		play("Zombie");
		play("Bewitch");
		assertTrue(told(alice, "Zombie was transformed into the a Witch."));
		assertEquals(2, count(mh(alice).getWaveCards(), "Witch"));
		play("Spider");
		play("Spider");
		play("Sacrifice");
		play("Sacrifice");
		assertTrue(told(alice, "You sacrificed Spider..."));
		assertEquals(0, count(mh(alice).getWaveCards(), "Spider"));
		assertEquals(2, mh(alice).getActiveSpellCount("Sacrifice"));
		// With two rituals active, Witch Terror steals the enemy's dearest wave card.
		play(bob, "Zombie");
		play(bob, "Blaze");
		play("Witch Terror");
		assertTrue(told(alice, "Blaze was stolen from your opponent!"));
		assertTrue(told(bob, "Blaze was stolen from your deck!"));
		assertEquals(1, count(mh(alice).getWaveCards(), "Blaze"));
		assertEquals(0, count(mh(bob).getWaveCards(), "Blaze"));
		// With two sacrifices, Witch Pocket opens the enemy's inventory for 3 seconds.
		play("Witch Pocket");
		assertTrue(told(bob, "alice is in your inventory!!!"));
		assertTrue(alice.getOpenInventory().getTopInventory() == bob.getInventory());
		tick(61);
		assertTrue(alice.getOpenInventory().getTopInventory() != bob.getInventory());
		// With four rituals, Twisting Paths copies the enemy's wave.
		play("Ritual");
		play("Ritual");
		play("Twisting Paths");
		assertTrue(told(alice, "Twisiting paths added 1 minion cards to your wave."));
		assertEquals(1, count(mh(alice).getWaveCards(), "Zombie"));
	}
}
