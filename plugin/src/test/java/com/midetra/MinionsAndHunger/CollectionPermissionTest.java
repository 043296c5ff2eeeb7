/*
 * Checks that the permission mh.admin alone, given to a player who is not an operator, opens the
 * admin block of /mh help, /mh givepack and the admin words in tab completion. A second player
 * without the permission gets neither the admin block nor a pack.
 */
package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /mh help and the admin sub-commands for a player who is no operator but holds the permission mh.admin. */
public class CollectionPermissionTest extends ServerTestBase {

	@Test
	public void mhAdminPermissionOpensTheAdminCommandsToANonOperator() {
		Player alex = join("PermAlex");
		// The permission is granted through an attachment rather than setOp, so the assertFalse
		// below proves that the access comes from mh.admin.
		alex.addAttachment(MHMain.getPlugin(), "mh.admin", true);
		assertFalse(alex.isOp());
		type(alex, "/mh help");
		assertTrue(told(alex, "ADMIN ONLY"));
		assertTrue(told(alex, "/mh givecard cardName [true/false] (target)"));
		type(alex, "/mh givepack");
		assertTrue(MHCardIndex.isCardPack(CollectionTest.findItem(alex, "Minions & Hunger Card Pack")));
		assertFalse(told(alex, "Only server operators may use this command."));
		assertTrue(server.tabComplete(alex, "/mh ").contains("giveall"));

		Player bob = join("PermBob");
		type(bob, "/mh help");
		type(bob, "/mh givepack");
		assertFalse(told(bob, "ADMIN ONLY"));
		assertEquals(0, CollectionTest.countItems(bob, "Minions & Hunger Card Pack"));
	}
}
