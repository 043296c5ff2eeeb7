package com.midetra.MinionsAndHunger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.craftbukkit.v1_19_R1.Main;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.WanderingTrader;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Behind the free check: playing merchant cards (Trade Route mana) and buying cards from the trader they bring. */
public class MASetTraderTest extends CardTestBase {

	@Override
	protected void beforeStart() throws Exception {
		MHMain.isFree = false;
		super.beforeStart();
	}

	@Test
	public void merchantPlaysGiveTradeRouteManaAndTradersSellCardsToTheHand() {
		begin();
		MHPlayer player = mh(alice);
		for (MHCard card : player.getHand()) {
			player.removeHandCard(card, 1, false);
		}
		player.addHandCard(MHCardIndex.getDisplayCard("Trade Route", false), 1);
		player.addHandCard(MHCardIndex.getDisplayCard("Trading Guild Leader", false), 1);
		player.setMana(10);
		playFromHand(alice, "Trade Route");
		assertEquals(8, player.getMana());
		// a Merchant card costs 1 and gives 1 mana per Trade Route in play
		playFromHand(alice, "Trading Guild Leader");
		assertEquals(8, player.getMana());

		WanderingTrader trader = null;
		for (Entity entity : alice.getWorld().getEntities()) {
			if (entity instanceof WanderingTrader && "Trading Guild Leader".equals(ChatColor.stripColor(entity.getCustomName()))) {
				trader = (WanderingTrader) entity;
			}
		}
		assertEquals(9, trader.getRecipeCount());
		for (int i = 0; i < 8; i++) {
			ItemStack sold = trader.getRecipe(i).getResult();
			assertTrue(MHCardIndex.getDisplayCard(sold).hasEffect("Merchant"));
		}
		alice.getInventory().addItem(new ItemStack(Material.EMERALD, 64));
		Main.interactEntity(alice, trader, EquipmentSlot.HAND);
		assertEquals("Trading Guild Leader", title(alice));
		Main.selectTrade(alice, 0);
		String bought = slotName(alice, 2);
		click(alice, 2, ClickType.LEFT);
		assertTrue(told(alice, bought + " was drawn to your hand."));
		assertEquals(bought, player.getHand().get(0).getName());
		// the bought card is not left with her as an item once the server has moved it onto the cursor
		tick(1);
		assertFalse(MHCardIndex.isItemCard(alice.getItemOnCursor()));
		assertTrue(Arrays.stream(alice.getInventory().getContents()).noneMatch(MHCardIndex::isItemCard));

		// a full hand (7) refuses the card and closes the window
		player.addHandCard(MHCardIndex.getDisplayCard("Zombie", false), 6);
		Main.selectTrade(alice, 1);
		click(alice, 2, ClickType.LEFT);
		assertTrue(told(alice, "Come back when your have space in your hand for this."));
		assertNotEquals("Trading Guild Leader", title(alice));
		assertEquals(7, player.getHand().size());

		// the trader leaves the map 120 seconds after it came
		tickAlive(120);
		assertTrue(told(alice, "A merchant left the map."));
		assertTrue(trader.isDead());
	}

	private void playFromHand(CraftPlayer player, String name) {
		Main.interact(player, Action.RIGHT_CLICK_AIR, null, EquipmentSlot.HAND);
		int index = 0;
		while (!mh(player).getHand().get(index).getName().equals(name)) {
			index++;
		}
		click(player, 10 + index, ClickType.LEFT);
		player.closeInventory();
	}
}
