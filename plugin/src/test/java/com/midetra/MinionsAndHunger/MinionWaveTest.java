/*
 * Drives one long game through minion cards: summon conditions and pork costs, wave cards spawning
 * mobs each round on the enemy map, one-round spell buffs that change mob types, the per-player
 * minion cap with its retry queue, a buried Trap Door Spider, and finally the particle timer and
 * golden minions. The class registers itself as a listener, so every MHSummonMinionEvent is added
 * to the summoned list, which later steps read. The steps share one game and run in order, so each
 * stage depends on the wave cards, minions and config left by the stage before it.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Events.MHSummonMinionEvent;

/** Minion cards, waves and summoning; the particle timer and golden minion particles. */
public class MinionWaveTest extends CardTestBase implements Listener {
	/**
	 * Filled only by onSummon, and only after the listener is registered in wavesSummonMinions; it
	 * is never cleared, so its counts add up over the whole test.
	 */
	private final List<MHMinion> summoned = new ArrayList<MHMinion>();

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		// Set after the base setup, so the game runs behind the free check from the moment the
		// server starts.
		MHMain.isFree = false;
	}

	@EventHandler
	public void onSummon(MHSummonMinionEvent event) {
		summoned.add(event.getMinion());
	}

	/**
	 * Lists the entity type of each of alice's current minions in list order; duplicates are kept,
	 * and the asserts only test which types are present.
	 */
	private List<EntityType> types() {
		List<EntityType> types = new ArrayList<EntityType>();
		for (MHMinion minion : mh(alice).getMinions()) {
			types.add(minion.getEntity().getType());
		}
		return types;
	}

	@Test
	public void wavesSummonMinions() {
		begin();
		// Registered after begin(), so summons before this point are not counted; the four summons
		// expected later all come after it.
		Bukkit.getPluginManager().registerEvents(this, MHMain.getPlugin());
		// bob cannot be hurt, so the game goes on.
		bob.setGameMode(org.bukkit.GameMode.CREATIVE);
		MHMap arena2 = game.getMapSet().getLinkedMap();
		// Summoning conditions.
		play("Abomination");
		// Each of these first plays fails and is only reported by message, so the checks read chat
		// text rather than game state.
		assertTrue(told(alice, "Your abomination could not be summoned.."));
		play("Witching Hour");
		assertTrue(told(alice, "The witching hour failed.."));
		play("Demonic Swine");
		assertTrue(told(alice, "Your demonic swine could not be summoned.."));
		play("Pigmen");
		assertTrue(told(alice, "You failed to summon the pigmen as you do not have enough pork."));
		// One porkchop is not enough for Pigmen Horde but is enough for Pigmen, so the horde still
		// fails and the later Pigmen takes the chop.
		alice.getInventory().addItem(new ItemStack(Material.PORKCHOP, 1));
		play("Pigmen Horde");
		assertTrue(told(alice, "You failed to summon the pigmen horde as you do not have enough pork."));
		play("Pigmen");
		assertTrue(told(alice, "You paid 1 pork to play this card as well.."));
		assertFalse(alice.getInventory().contains(Material.PORKCHOP));
		// Only the paid Pigmen became a wave card; none of the failed plays added one.
		assertEquals(1, mh(alice).getWaveCards().size());

		// Each round every wave card spawns its mob on the corruption of the enemy's map; spell buffs swap types.
		play("Zombie");
		play("Skeleton");
		play("Spider");
		play("Famine");
		play("Blizzard");
		play("Venom Strike");
		play("Vivid Nightmare");
		// Minions do not appear at the round switch itself: the list is empty right after it, and
		// 200 ticks later the four waves (zombie, skeleton, spider, pigmen) have spawned with
		// buffed types.
		nextRound();
		assertTrue(mh(alice).getMinions().isEmpty());
		tick(200);
		assertEquals(4, mh(alice).getMinions().size());
		assertEquals(4, summoned.size());
		List<EntityType> types = types();
		assertTrue(types.contains(EntityType.HUSK) && types.contains(EntityType.STRAY) && types.contains(EntityType.CAVE_SPIDER)
				&& types.contains(EntityType.ZOMBIFIED_PIGLIN), types.toString());
		for (MHMinion minion : mh(alice).getMinions()) {
			Location at = minion.getEntity().getLocation();
			// Every minion must stand inside arena2, the map linked to alice's, not on her own
			// map.
			assertTrue(arena2.inMapArea(at));
			// Under the buffs a husk must also spawn as a baby.
			if (minion.getType() == EntityType.HUSK) {
				assertFalse(((Ageable) minion.getEntity()).isAdult());
			}
		}
		// The buffs last one round: the next wave is plain.
		nextRound();
		// Minions from the buffed wave may still be alive, so only the presence of the plain types
		// is checked, not the absence of the buffed ones.
		tick(300);
		types = types();
		assertTrue(types.contains(EntityType.ZOMBIE) && types.contains(EntityType.SKELETON) && types.contains(EntityType.SPIDER), types.toString());

		// Max Minions Per Player: cards that would pass it wait in the queue (tried again every 3 s).
		int before = mh(alice).getMinioncount();
		// The cap is set to the current count, so no wave card can spawn and every one of them
		// goes to the queue.
		MHMain.getPlugin().getConfig().set("Max Minions Per Player", before);
		play("Horde");
		nextRound();
		tick(400);
		assertEquals(before, mh(alice).getMinioncount());
		int queued = mh(alice).getQueueWaveCards().size();
		assertEquals(mh(alice).getWaveCards().size(), queued);
		// With at least 14 queued, the queue holds every wave card, Horde's included.
		assertTrue(queued >= 14, "queued " + queued);
		// Iterates over a copy because removeMinion changes the list being walked; the entity is
		// removed as well, so it leaves the world and not just the count.
		for (MHMinion minion : new ArrayList<MHMinion>(mh(alice).getMinions())) {
			minion.getEntity().remove();
			mh(alice).removeMinion(minion, 1);
		}
		// 200 ticks span several 3-second retries, so some queued cards spawn now that there is
		// room, and the queue shrinks.
		tick(200);
		assertTrue(mh(alice).getMinioncount() > 0);
		assertTrue(mh(alice).getQueueWaveCards().size() < queued);

		// Trap Door Spider: buried in the enemy build area, it comes out when someone gets within 4 blocks.
		MHMain.getPlugin().getConfig().set("Max Minions Per Player", 60);
		// Emptying both lists keeps older waves from spawning during the spider step.
		for (MHCard card : mh(alice).getQueueWaveCards()) {
			mh(alice).removeQueueWaveCard(card);
		}
		for (MHCard card : mh(alice).getWaveCards()) {
			mh(alice).removeWaveCard(card);
		}
		tickAlive(50);
		// bob is moved away first, so he does not trip the spider before its location is read.
		bob.teleport(new Location(bob.getWorld(), 150, 65, 50));
		play("Trap Door Spider");
		nextRound();
		// Waits up to 100 ticks for the team's entry in buriedSpiders, which appears some time
		// after the round starts.
		for (int i = 0; i < 100 && !MHGameHandler.buriedSpiders.containsKey(mh(alice).getTeam()); i++) {
			tickAlive(1);
		}
		Location buried = MHGameHandler.buriedSpiders.get(mh(alice).getTeam()).get(0);
		assertTrue(arena2.inBuildArea(buried));
		// One block above the buried spot and centred on the block puts bob well within the
		// 4-block trigger.
		bob.teleport(buried.clone().add(0.5, 1, 0.5));
		tickAlive(3);
		assertTrue(told(bob, "You stepped on a trap door spider!"));
		assertTrue(MHGameHandler.buriedSpiders.get(mh(alice).getTeam()).isEmpty());
		boolean spider = false;
		// The emerged spider is recognised by its colour-stripped custom name within a few blocks
		// of the buried spot.
		for (Entity e : bob.getWorld().getNearbyEntities(buried, 2, 3, 2)) {
			spider |= e.getType() == EntityType.SPIDER && "Trap Door Spider".equals(org.bukkit.ChatColor.stripColor(e.getCustomName()));
		}
		assertTrue(spider);

		// The particle timer runs every tick; a golden minion gets its particles (drawn without error).
		int timer = MHParticleHandler.timer;
		tick(5);
		// The timer goes up one per tick and wraps modulo 91; for example, 88 plus five ticks
		// gives 93 % 91 = 2.
		assertEquals((timer + 5) % 91, MHParticleHandler.timer);
		for (MHCard card : mh(alice).getWaveCards()) {
			mh(alice).removeWaveCard(card);
		}
		// Resolved with the golden flag set, so that a later summon should carry a golden card,
		// which the loop below waits for.
		MHGameHandler.resolveCard(MHCardIndex.getDisplayCard("Spider", true), mh(alice), Bukkit.createInventory(null, 27));
		nextRound();
		// Polls in 20-tick steps, up to 2000 ticks in all; an error thrown while drawing particles
		// would fail the test through the server's error check after it.
		for (int i = 0; i < 100 && summoned.stream().noneMatch(m -> m.getCard().isGolden()); i++) {
			tick(20);
		}
		assertTrue(summoned.stream().anyMatch(m -> m.getCard().isGolden()));
	}
}
