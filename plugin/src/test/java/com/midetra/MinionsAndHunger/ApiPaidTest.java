package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Events.MHReanimationEvent;
import com.midetra.MinionsAndHunger.Events.MHSummonMinionEvent;

/** Behind the free check: effects of another plug-in's cards, and the reanimation event (Grim Reaper). */
public class ApiPaidTest extends GameTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MHMain.isFree = false;
		super.beforeStart();
	}

	/** A card entry of another plug-in gets its effects on its display cards once registerCardEffects runs. */
	@Test
	public void registerCardEffectsOfAnotherPluginsCard() {
		MHCardEntry entry = new MHCardEntry("Api Set", "Api Spell", "Spell", 2, "Rare", "A card of another plug-in.", null, null, 1, null);
		entry.addEffect("Ally");
		assertFalse(MHCardIndex.getDisplayCard("Api Spell", false).hasEffect("Ally"));
		MHAPI.registerCardEffects();
		assertTrue(MHCardIndex.getDisplayCard("Api Spell", false).hasEffect("Ally"));
		assertTrue(MHCardIndex.getDisplayCard("Api Spell", true).hasEffect("Ally"));
	}

	/** A skeleton of alice's that dies near her Grim Reaper comes back: MHReanimationEvent with her and the card. */
	@Test
	public void reanimationEventWhenGrimReaperResummons() {
		List<MHSummonMinionEvent> summons = record(MHSummonMinionEvent.class);
		List<MHReanimationEvent> reanimations = record(MHReanimationEvent.class);
		startGame();
		alice.setOp(true);
		type(alice, "/mh resolve Grim-Reaper");
		type(alice, "/mh resolve Skeleton");
		skipRound(alice);
		tick(100);
		MHMinion skeleton = summons.stream().map(MHSummonMinionEvent::getMinion).filter(m -> m.getCard().getName().equals("Skeleton")).findFirst().get();
		assertTrue(summons.stream().anyMatch(e -> e.getMinion().getCard().getName().equals("Grim Reaper")));
		Main.damage(bob, skeleton.getEntity(), 100);
		tick(101);
		assertEquals(1, reanimations.size());
		assertSame(mh(alice), reanimations.get(0).getPlayer());
		assertEquals("Skeleton", reanimations.get(0).getCard().getName());
		assertTrue(told(alice, "The Grim Reaper has resummoned your Skeleton!"));
	}
}
