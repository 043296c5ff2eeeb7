/*
 * Plays one game as alice against bob and follows minions from spawn to death. A zombie must
 * target bob, reach him and hit him; Brutality and Strength scale damage and explosions do none; a
 * zombie never targets alice or a player outside the game; a Sapper targets no one yet harms bob's
 * placed blocks. Deaths are then checked through Grim Reaper, Reanimation, Rising Dead, Monster
 * Slayer and Monster Hunt messages and hand sizes. The listener methods keep the last hit damage,
 * whether a minion ever hit bob, and a count of reanimations.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Events.MHReanimationEvent;

/** Minion AI and combat: pathing, targeting, damage rules, deaths (Grim Reaper, Reanimation, Rising Dead, slayer cards). */
public class MinionCombatTest extends CardTestBase implements Listener {
	/**
	 * Damage of the latest entity hit, read at MONITOR priority so it already includes changes
	 * made by the plugin's own handlers.
	 */
	private double lastDamage;
	private int reanimations;
	private boolean minionHitBob;

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		MHMain.isFree = false;
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onHit(EntityDamageByEntityEvent event) {
		lastDamage = event.getDamage();
		// The |= latches true after the first minion hit on bob; later hits by anything else
		// cannot reset it.
		minionHitBob |= event.getEntity() == bob && MHMinion.isMHMinion(event.getDamager());
	}

	@EventHandler
	public void onReanimate(MHReanimationEvent event) {
		reanimations++;
	}

	/**
	 * Only alice's minions of this card whose entity exists and is not dead, so the sizes checked
	 * below count living minions.
	 */
	private List<MHMinion> minions(String card) {
		List<MHMinion> list = new ArrayList<MHMinion>();
		for (MHMinion minion : mh(alice).getMinions()) {
			if (minion.getCard().getName().equals(card) && minion.getEntity() != null && !minion.getEntity().isDead()) {
				list.add(minion);
			}
		}
		return list;
	}

	@Test
	public void minionsFightAndDie() {
		begin();
		// Registered with the plugin so onHit and onReanimate receive events from here on.
		Bukkit.getPluginManager().registerEvents(this, MHMain.getPlugin());
		Location bobSpawn = new Location(bob.getWorld(), 120, 65, 20);
		// A zombie comes out on the corruption of bob's map, targets bob and walks to him.
		play("Zombie");
		nextRound();
		tick(100);
		LivingEntity zombie = (LivingEntity) minions("Zombie").get(0).getEntity();
		// The zombie's distance from bob's spawn, used below as the bound it must improve on.
		double far = zombie.getLocation().distance(bobSpawn);
		tick(60);
		assertEquals(bob, ((Monster) zombie).getTarget());
		// Polls every 5 ticks for at most 80 × 5 = 400 ticks until a minion hits bob.
		for (int i = 0; i < 80 && !minionHitBob; i++) {
			tick(5);
		}
		assertTrue(minionHitBob);
		// The zombie must end within 3 blocks of bob and nearer than it started, which shows it
		// walked to him.
		assertTrue(zombie.getLocation().distance(bob.getLocation()) < Math.min(far, 3), "zombie at " + zombie.getLocation());

		// Damage rules: Brutality +50 % on minion hits, Strength -30 % on hits taken, no explosion damage.
		play("Brutality");
		bob.setHealth(20);
		bob.setNoDamageTicks(0);
		Main.damage(zombie, bob, 4);
		// Brutality adds 50 %: 4 × 1.5 = 6.
		assertEquals(6, lastDamage, 0.001);
		play("Strength");
		zombie.setNoDamageTicks(0);
		Main.damage(bob, zombie, 10);
		// Strength takes 30 % off: 10 × 0.7 = 7.
		assertEquals(7, lastDamage, 0.001);
		zombie.setHealth(20);
		zombie.setNoDamageTicks(0);
		// The explosion is caused by bob, without fire or block breaking; the zombie's health must
		// stay at 20.
		zombie.getWorld().createExplosion(zombie.getLocation(), 2, false, false, bob);
		assertEquals(20, zombie.getHealth(), 0.001);
		// Minions never pick a teammate or a player who is not in a game.
		org.bukkit.entity.Player carol = join("carol");
		carol.teleport(new Location(alice.getWorld(), 21, 65, 20));
		zombie.teleport(new Location(alice.getWorld(), 20.5, 65, 21.5));
		// The target is cleared each tick so the zombie chooses again 60 times, and no choice may
		// be alice or carol.
		for (int i = 0; i < 60; i++) {
			((Monster) zombie).setTarget(null);
			tick(1);
			assertTrue(((Monster) zombie).getTarget() != alice && ((Monster) zombie).getTarget() != carol);
		}

		// A siege unit does not target players; it hits bob's placed blocks.
		bob.setGameMode(GameMode.CREATIVE);
		MHMap arena2 = game.getMapSet().getLinkedMap();
		// Five bricks at x 112, 116, 120, 124 and 128; slot 1 is refilled before each placement.
		for (int x = 112; x <= 128; x += 4) {
			bob.getInventory().setItem(1, new org.bukkit.inventory.ItemStack(org.bukkit.Material.BRICKS, 1));
			Main.place(bob, x, 65, 28, org.bukkit.Material.BRICKS);
		}
		play("Sapper");
		nextRound();
		tick(100);
		MHMinion sapper = minions("Sapper").get(0);
		// For 60 × 20 = 1200 ticks the Sapper must never have a target.
		for (int i = 0; i < 60; i++) {
			tick(20);
			assertNull(((Monster) sapper.getEntity()).getTarget());
		}
		int damaged = 0;
		// A placed block counts as hit when its health entry is missing or below 10.
		for (Location loc : arena2.getPlacedBlocks()) {
			Integer hp = arena2.locationHealth.get(loc);
			if (hp == null || hp < 10) {
				damaged++;
			}
		}
		assertTrue(damaged > 0);

		// Deaths: the Grim Reaper brings back a skeleton that dies near it after 5 s.
		play("Grim Reaper");
		play("Skeleton");
		play("Reanimation");
		// One Skeleton plus six more gives 7 skeletons, and one Reanimation plus six more gives 7
		// copies.
		for (int i = 0; i < 6; i++) {
			play("Reanimation");
			play("Skeleton");
		}
		play("Rising Dead");
		for (int i = 0; i < 10; i++) {
			play("Zombies!");
		}
		nextRound();
		tickAlive(50);
		MHMinion reaper = minions("Grim Reaper").get(0);
		List<MHMinion> skeletons = minions("Skeleton");
		assertEquals(7, skeletons.size());
		// The reaper is moved onto the first skeleton so the deaths happen near it.
		reaper.getEntity().teleport(skeletons.get(0).getEntity().getLocation());
		for (MHMinion skeleton : skeletons) {
			Main.damage(bob, skeleton.getEntity(), 1000);
		}
		// 101 ticks is just past the 5 s the Grim Reaper needs.
		tick(101);
		assertTrue(told(alice, "The Grim Reaper has resummoned your Skeleton!"));
		// Reanimation (7 copies: 50 %) brings back dead skeletons too.
		assertTrue(told(alice, "Skeleton was reanimated!"));
		assertTrue(reanimations >= 2);
		// Rising Dead: a dead zombie may add a Zombie to the wave (20 %).
		play(bob, "Monster Slayer");
		// Bob's hand is cut to 3 so the two cards drawn for completing Monster Slayer leave
		// exactly 5.
		while (mh(bob).getHand().size() > 3) {
			mh(bob).removeHandCard(mh(bob).getHand().get(0), 1, false);
		}
		for (MHMinion z : minions("Zombie")) {
			Main.damage(bob, z.getEntity(), 1000);
		}
		assertTrue(told(alice, "The dead are rising, a zombie joins your next wave!"));
		// Monster Slayer: 15 kills, 2 cards.
		assertTrue(told(bob, "Zed Slayer complete, you drew 2 cards!"));
		assertEquals(0, mh(bob).getActiveSpellCount("Monster Slayer"));
		assertEquals(5, mh(bob).getHand().size());
		// Monster Hunt: killing the MONSTER draws 3.
		play("Monster Hunt");
		Entity monster = null;
		// The loop keeps the last wither skeleton found among the map's mobs.
		for (Entity e : game.getMapSet().getMapMobs()) {
			if (e.getType() == EntityType.WITHER_SKELETON) {
				monster = e;
			}
		}
		assertNotNull(monster);
		while (mh(alice).getHand().size() > 3) {
			mh(alice).removeHandCard(mh(alice).getHand().get(0), 1, false);
		}
		Main.damage(alice, monster, 1000);
		// Alice's hand was cut to 3, and the kill draws 3, giving 6.
		assertEquals(6, mh(alice).getHand().size());
		assertTrue(told(alice, "You slayed a monster and drew 3 cards!"));
	}
}
