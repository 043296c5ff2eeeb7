/*
 * Plays a short game with varied actions and checks the record each player gets on disk, then the
 * /mh lastgame screens built from those records. A listener counts summon events per player name
 * so that recorded summon counts can be compared with what actually happened. alice places and
 * breaks a block, kills a cow, plays up to three cards, trades blows with one of bob's minions and
 * eats, then quits so bob wins. Each side's record file must link to the path of the other's.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.midetra.MinionsAndHunger.Events.MHSummonMinionEvent;

/** Game records made, filled and saved in a game, and /mh lastgame. */
public class RecordTest extends GameTestBase {

	private File[] recordFiles(Player player) {
		// listFiles gives null when the folder does not exist; an empty array is returned instead,
		// so length checks read 0.
		File[] files = new File(dataFolder(), "Server Data/Saved/Game Records/" + player.getUniqueId()).listFiles();
		return files == null ? new File[0] : files;
	}

	private static MHGameRecord read(File file) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// Reads back one Java-serialized MHGameRecord, the form the record files are written
			// in.
			return (MHGameRecord) in.readObject();
		}
	}

	/** alice surrenders; bob's game then ends and he leaves as the winner. */
	private void endByQuit() {
		type(alice, "/mh quit");
		// Polls once a second for up to 60 seconds until bob leaves the game.
		for (int s = 0; s < 60 && mh(bob).inGame(); s++) {
			tick(20);
		}
		assertFalse(mh(bob).inGame());
	}

	/** alice opens her hand and plays the first card she can pay that is not a spell; notes "name:round". */
	private void playCard(List<String> played) {
		MHPlayer mhAlice = mh(alice);
		alice.getInventory().setHeldItemSlot(0);
		// Right-clicking with slot 0 held opens the Your Hand window.
		Main.interact(alice, Action.RIGHT_CLICK_AIR, null, EquipmentSlot.HAND);
		assertEquals("Your Hand", title(alice));
		for (int i = 0; i < mhAlice.getHand().size(); i++) {
			MHCard card = mhAlice.getHand().get(i);
			// Spells are skipped and at most one card is played per call; hand index i sits at
			// window slot 10 + i, and the round is noted before the click.
			if (card.getMana() <= mhAlice.getMana() && !card.getType().equals("Spell")) {
				played.add(card.getName() + ":" + game().getRound());
				click(alice, 10 + i, ClickType.LEFT);
				break;
			}
		}
		// If no card fits, nothing is noted and the window just closes.
		alice.closeInventory();
	}

	@Test
	public void gameRecordsAreFilledSavedLinkedAndShownByLastgame() throws Exception {
		Map<String, Integer> summons = new HashMap<String, Integer>();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onSummon(MHSummonMinionEvent event) {
				// Counts by summoner name; merge starts a new name at 1.
				summons.merge(event.getPlayer().getPlayer().getName(), 1, Integer::sum);
			}
		}, MHMain.getPlugin());
		startGame();
		alice.setOp(true);
		bob.setOp(true);
		// bob resolves a Zombie, giving him a minion for alice to fight later.
		type(bob, "/mh resolve Zombie");
		Main.place(alice, 20, 65, 22, Material.COBBLESTONE);
		Main.breakBlock(alice, 20, 65, 22);
		Main.damage(alice, alice.getWorld().spawnEntity(alice.getLocation().add(2, 0, 0), EntityType.COW), 100);
		List<String> played = new ArrayList<String>();
		for (int round = 0; round < 3; round++) {
			playCard(played);
			// Each round is cut short by skiptimer and then 4 seconds pass, so each noted card
			// carries a later round than the one before.
			type(alice, "/mh game skiptimer");
			tick(20 * 4);
		}
		Entity zombie = null;
		for (Entity entity : alice.getWorld().getEntities()) {
			// Keeps the last living minion of bob's found in the world.
			if (MHMinion.isMHMinion(entity) && MHMinion.getMHMinion(entity).getSummoner() == mh(bob) && !entity.isDead()) {
				zombie = entity;
			}
		}
		// Hits of 3 and then 100 from alice, with 2 from the minion in between, give damage dealt
		// above 3, damage taken of at least 2 and one minion killed.
		Main.damage(alice, zombie, 3);
		Main.damage(zombie, alice, 2);
		Main.damage(alice, zombie, 100);
		alice.getInventory().setHeldItemSlot(8);
		alice.getInventory().setItemInMainHand(new ItemStack(Material.BREAD));
		// Food level 10 leaves room for the bread; the record must then show 5 hunger gained.
		alice.setFoodLevel(10);
		Main.eat(alice);
		// Read before quitting; the record's net heat must equal this value minus 100.
		int heat = mh(alice).getHeat();
		endByQuit();

		assertEquals(1, recordFiles(alice).length);
		assertEquals(1, recordFiles(bob).length);
		MHGameRecord aliceRecord = read(recordFiles(alice)[0]);
		assertFalse(aliceRecord.isWonGame());
		assertEquals("Arena1", aliceRecord.getMapName());
		assertEquals(List.of("COBBLESTONE"), aliceRecord.getBlocksPlaced());
		assertEquals(List.of("COBBLESTONE"), aliceRecord.getBlocksBroken());
		assertEquals(List.of(recordFiles(bob)[0].getPath()), aliceRecord.getLinkedRecords());
		List<String> recorded = new ArrayList<String>();
		for (String entry : aliceRecord.getPlayedCards()) {
			// Each recorded entry has one more ':' part than the noted "name:round", so cutting at
			// the last colon leaves that pair.
			recorded.add(entry.substring(0, entry.lastIndexOf(':')));
		}
		assertEquals(played, recorded);
		assertEquals(1, aliceRecord.getAnimalsKilled());
		assertEquals(5, aliceRecord.getHungerGained());
		// getOrDefault covers the case where alice summoned nothing.
		assertEquals(summons.getOrDefault("alice", 0), aliceRecord.getMinionsSummoned());
		assertEquals(1, aliceRecord.getMinionsKilled());
		assertTrue(aliceRecord.getDamageTaken() >= 2.0);
		assertTrue(aliceRecord.getDamageDealt() > 3);
		assertEquals(heat - 100, aliceRecord.getHeatGained() - aliceRecord.getHeatLost());
		MHGameRecord bobRecord = read(recordFiles(bob)[0]);
		assertTrue(bobRecord.isWonGame());
		assertTrue(bobRecord.getMinionsSummoned() > 0);
		assertEquals(summons.get("bob"), bobRecord.getMinionsSummoned());
		assertTrue(bobRecord.getMinionDamageDelt() >= 2.0);
		assertEquals(List.of(recordFiles(alice)[0].getPath()), bobRecord.getLinkedRecords());

		// The end-of-game message points to /mh lastgame, which opens Game Stats for the last
		// game.
		assertTrue(told(alice, "/mh lastgame, to view your last game stats!"));
		type(alice, "/mh lastgame");
		assertEquals("Game Stats", title(alice));
		assertEquals("Arena1", slotName(alice, 4));
		assertEquals("Lost game", slotLore(alice, 4).get(0));
		assertTrue(slotLore(alice, 28).contains("Cobblestone Collected: 1"));
		assertTrue(slotLore(alice, 11).containsAll(List.of("Hunger Gained: 5", "Animals Killed: 1", "Minions Killed: 1")));
		assertTrue(slotLore(alice, 12).contains("Damage Taken: 2.0"));
		assertTrue(slotLore(alice, 29).contains("Total Played: " + played.size()));
		// bob's window shows his own record: a win, with the 2.0 damage from the minion's hit on
		// alice.
		type(bob, "/mh lastgame");
		assertEquals("Won game", slotLore(bob, 4).get(0));
		assertTrue(slotLore(bob, 10).contains("Damage Dealt: 2.0"));
	}
}
