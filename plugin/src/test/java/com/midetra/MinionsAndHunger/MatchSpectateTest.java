/*
 * Follows a third player, carol, who spectates a started game and then stops. She picks the game
 * from the Select Game list, turns to spectator mode at x 20, opens the Spectator Menu with /mh,
 * reads bob's lore, views his hand and teleports to him at x 120. Spectator-mode teleports are
 * cancelled, and straying to 500, 500 brings her back to x 20 within 40 ticks. Stop Spectating
 * returns survival mode and her starting place.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.junit.jupiter.api.Test;

/** Spectating (game list, Spectator Menu, teleport, Hand Viewer, pulled back, stop), /mh s. */
public class MatchSpectateTest extends GameTestBase {

	@Test
	public void spectateGameAndStop() {
		MHGame game = startGame();
		CraftPlayer carol = join("carol");
		editDeck(carol);
		// Before she spectates, /mh s must not open the Spectator Menu.
		type(carol, "/mh s");
		assertFalse(title(carol).contains("Spectator Menu"));
		// Kept so the final check can confirm Stop Spectating puts carol back here.
		Location start = carol.getLocation();
		openMatchmaking(carol);
		click(carol, 13, ClickType.LEFT);
		assertEquals("Spectate Game: Select Game", title(carol));
		assertEquals(game.getName(), slotName(carol, 10));
		assertEquals(Material.IRON_BLOCK, carol.getOpenInventory().getItem(10).getType());
		click(carol, 10, ClickType.LEFT);
		assertTrue(told(carol, "You are now spectating, use /mh to open the spectator menu."));
		assertEquals(GameMode.SPECTATOR, carol.getGameMode());
		assertEquals(20, carol.getLocation().getBlockX());
		// the list's return arrow leads to the play menu, which a spectator may not open
		click(carol, 49, ClickType.LEFT);
		assertTrue(told(carol, "You cannot play while you are spectating!"));
		// Bob's health is set to a known 15 so the head's lore can be matched exactly.
		bob.setHealth(15);
		// /mh opens the Spectator Menu: right click a head = Hand Viewer, left click = teleport
		type(carol, "/mh");
		assertEquals("Spectator Menu", title(carol));
		assertEquals("Stop Spectating", slotName(carol, 0));
		assertEquals("Teleport To: bob", slotName(carol, 2));
		assertTrue(ChatColor.stripColor(String.join("|", carol.getOpenInventory().getItem(2).getItemMeta().getLore())).contains("Team: Blue Team"));
		assertTrue(ChatColor.stripColor(String.join("|", carol.getOpenInventory().getItem(2).getItemMeta().getLore())).contains("Health: 15.0|Hunger: 20"));
		click(carol, 2, ClickType.RIGHT);
		assertEquals("Hand Viewer", title(carol));
		assertEquals(mh(bob).getHand().get(0).getName(), slotName(carol, 10));
		// The Hand Viewer replaced the Spectator Menu, so /mh s reopens it before the teleport
		// click.
		type(carol, "/mh s");
		click(carol, 2, ClickType.LEFT);
		assertEquals(120, carol.getLocation().getBlockX());
		// The teleport also records, under carol's id, bob as the player she is watching.
		assertEquals(bob.getUniqueId(), MHMatchMaking.playersSpectatingWho.get(carol.getUniqueId()));
		// spectator-mode teleports are cancelled; leaving both maps pulls the spectator back
		PlayerTeleportEvent teleport = new PlayerTeleportEvent(carol, carol.getLocation(), start, TeleportCause.SPECTATE);
		Bukkit.getPluginManager().callEvent(teleport);
		assertTrue(teleport.isCancelled());
		// A place far outside both maps; after 40 ticks carol must be back at x 20.
		Main.move(carol, 500, 64, 500);
		tick(40);
		assertTrue(told(carol, "You went too far from the game and were brought back!"));
		assertEquals(20, carol.getLocation().getBlockX());
		// Stop Spectating restores mode and place
		type(carol, "/mh s");
		click(carol, 0, ClickType.LEFT);
		assertTrue(told(carol, "You are no longer spectating."));
		assertFalse(MHMatchMaking.playersSpectating.containsKey(carol.getUniqueId()));
		assertEquals(GameMode.SURVIVAL, carol.getGameMode());
		assertEquals(start.getBlockX(), carol.getLocation().getBlockX());
	}
}
