/*
 * Runs the card game's in-world controls as a Bukkit listener. Right-clicking the hand item opens
 * the hand, and clicking a card in the hand inventory plays it. Playing a card takes its mana,
 * moves it from the hand to the played list, fires MHPlayCardEvent and then calls resolveCard. The
 * merchant result slot turns a bought card item into a hand card. resolveCard adds minions to the
 * wave when their conditions hold, then runs supply and spell resolution, Recycle and the
 * announcements. consideredPlayed separately reports whether a card's special condition is
 * currently met.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHPlayCardEvent;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MHGameHandler implements Listener {
	
	/**
	 * Returns true only when the named card's condition holds right now, and false for every card
	 * not listed. For example, Witch Terror is true with 2 active Ritual spells but false with 1.
	 */
	public static boolean consideredPlayed(MHPlayer mhPlayer, MHCard card)
	{
		if (card.getName().equals("Top Deck"))
		{
			if (mhPlayer.getHand().size() == 1)
				return true;
		}
		
		if (card.getName().equals("Skeleton Army") && mhPlayer.getPlayer() != null)
		{
			ItemStack helmet = mhPlayer.getPlayer().getEquipment().getHelmet();
			if (TUItems.hasName(helmet, "The King's Crown", false, false))
				return true;
		}
		
		if (card.getName().equals("Skeleton Key"))
		{
			if (mhPlayer.hasWaveCard("Skeleton King"))
				return true;
		}
		
		if (card.getName().equals("King's Loot"))
		{
			if (mhPlayer.spellIsActive("Skeleton Key"))
				return true;
		}
		
		if (card.getName().equals("Ritual"))
		{
			if (mhPlayer.hasWaveCard("Witch"))
				return true;
		}
		
		if (card.getName().equals("Sacrifice"))
		{
			// Returns true on the first wave card that is either an untribed Minion or has any
			// tribe other than Witch. An empty wave, or one holding only Witch cards and untribed
			// non-Minions, falls through to false.
			for (MHCard waveCard : mhPlayer.getWaveCards())
			{
				if (waveCard.getCardTribe() == null)
				{
					if (waveCard.getType().equals("Minion"))
						return true;
				}
				else
				{
					if (!waveCard.getCardTribe().equals("Witch"))
						return true;
				}
			}
			
			return false;
		}
		
		if (card.getName().equals("Bewitch"))
		{
			for (MHCard waveCard : mhPlayer.getWaveCards())
			{
				if (waveCard.getCardTribe() == null)
				{
					if (waveCard.getType().equals("Minion"))
						return true;
				}
				else
				{
					if (!waveCard.getCardTribe().equals("Witch"))
						return true;
				}
			}
			
			return false;
		}
		
		// Both counts feed the threshold checks below. Invasive Portal needs both at once, so 3
		// Sacrifices with only 4 Rituals still gives false.
		int rituals = mhPlayer.getActiveSpellCount("Ritual");
		int sacs = mhPlayer.getActiveSpellCount("Sacrifice");
		
		if (card.getName().equals("Witch Terror"))
		{
			if (rituals >= 2)
				return true;
		}
		
		if (card.getName().equals("Witch Pocket"))
		{
			if (sacs >= 2)
				return true;
		}
		
		if (card.getName().equals("Invasive Portal"))
		{
			if (sacs >= 3 && rituals >= 5)
				return true;
		}
		
		if (card.getName().equals("Twisting Paths"))
		{
			if (rituals >= 4)
				return true;
		}
		
		if (card.getName().equals("Witching Hour"))
		{
			if (sacs >= 3)
				return true;
		}
		
		if (card.getName().equals("Abomination"))
		{
			if (sacs >= 4 && rituals >= 4)
				return true;
		}
		
		if (card.getName().equals("Demonic Swine"))
		{
			if (sacs >= 1 && rituals >= 1)
				return true;
		}
		
		// These three cards count porkchops in the player's own inventory against thresholds of 1,
		// 3 and 6.
		if (card.getName().equals("Pigmen"))
		{
			if (TUMaths.hasStackAmount(mhPlayer.getPlayer().getInventory(), new ItemStack(Material.PORKCHOP), 1))
				return true;
		}
		
		if (card.getName().equals("Pigmen Horde"))
		{
			if (TUMaths.hasStackAmount(mhPlayer.getPlayer().getInventory(), new ItemStack(Material.PORKCHOP), 3))
				return true;
		}
		
		if (card.getName().equals("Dark Conversion"))
		{
			if (TUMaths.hasStackAmount(mhPlayer.getPlayer().getInventory(), new ItemStack(Material.PORKCHOP), 6))
				return true;
		}
		
		return false;
	}
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent event)
	{
		// Matching on the action's name accepts both right-clicking air and right-clicking a
		// block.
		if (event.getAction().toString().contains("RIGHT"))
		{
			// Bukkit fires one interact event per hand, so checking the main hand alone opens the
			// hand once per click.
			if (event.getHand().equals(EquipmentSlot.HAND))
			{
				MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
				// The name must match including its colour codes. A player who is not in a game
				// has the item removed instead.
				if (TUItems.hasName(event.getPlayer().getInventory().getItemInMainHand(), "Your Hand " + ChatColor.WHITE + ChatColor.BOLD + "(Right Click to Open)", false, false))
				{
					if (mhPlayer.inGame())
					{
						openHand(mhPlayer);
						event.getPlayer().getWorld().playSound(event.getPlayer().getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1.0f, 1.0f);
					}
					else event.getPlayer().getInventory().setItemInMainHand(new ItemStack(Material.AIR));
				}
			}
			
			if (event.getHand().equals(EquipmentSlot.OFF_HAND))
			{
				// Any off-hand item whose material name contains BOOK has its right-click
				// cancelled.
				if (event.getPlayer().getInventory().getItemInOffHand().getType().toString().contains("BOOK"))
				{
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent event)
	{
		// Inventories titled Hand Viewer are view-only, so every click in them is cancelled.
		if (event.getView().getTitle().contains("Hand Viewer"))
			event.setCancelled(true);
		
		if (event.getView().getTitle().contains("Your Hand"))
		{
			event.setCancelled(true);
			
			if (event.getCurrentItem() != null)
			{
				if (!event.getCurrentItem().getType().equals(Material.AIR))
				{
					// Only slots 10 to 16 are card slots, seven in all, matching the seven-card
					// hand limit used for merchant draws. For example, slot 13 maps to handSlot 3,
					// the fourth card.
					if (event.getSlot() > 9 && event.getSlot() < 17)
					{
						MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer((Player)event.getWhoClicked());
						
						MHCard displayCard = null;
						
						// Hand cards are shown starting at slot 10
						int handSlot = event.getSlot() - 10;
						
						// This skips slots past the end of the hand. With a three-card hand,
						// clicking slot 14 gives handSlot 4, and 2 >= 4 fails, so nothing is
						// played.
						if (mhPlayer.getHand().size() - 1 >= handSlot)
							displayCard = mhPlayer.getHand().get(handSlot);
						
						if (displayCard != null && mhPlayer != null)
						{
							// With 5 mana, a 3-cost card is played and leaves 2; a 6-cost card
							// only plays the burnout sound.
							if (displayCard.getMana() <= mhPlayer.getMana())
							{
								// Mana is paid and the card moved to the played list before the
								// event fires. callEvent runs its listeners synchronously, so they
								// see the play before resolveCard applies its effects. The hand
								// display is redrawn last so it reflects the removal.
								mhPlayer.setMana(mhPlayer.getMana() - displayCard.getMana());
								mhPlayer.removeHandCard(displayCard, 1, false);
								mhPlayer.addPlayedCard(displayCard, 1);
								MHPlayCardEvent playCardEvent = new MHPlayCardEvent(mhPlayer, displayCard, mhPlayer.getGame().getRound());
								Bukkit.getPluginManager().callEvent(playCardEvent);
								resolveCard(displayCard, mhPlayer, event.getInventory());
								updateHand(mhPlayer, event.getInventory());
							}
							else
								event.getWhoClicked().getWorld().playSound(event.getWhoClicked().getLocation(), Sound.BLOCK_REDSTONE_TORCH_BURNOUT, 1.0f, 1.0f);
						}
					}
				}
			}
		}
		
		// This uses the plain-text name, without the colour codes checked on right-click.
		if (TUItems.hasName(event.getCurrentItem(), "Your Hand (Right Click to Open)", false, false))
			event.setCancelled(true);
		
		// A number-key swap into the first hotbar slot is blocked for in-game players, so whatever
		// sits there cannot be swapped out.
		if (event.getClick().equals(ClickType.NUMBER_KEY))
		{
			if (event.getHotbarButton() == 0)
			{
				MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player)event.getWhoClicked());
				if (mPlayer != null && mPlayer.inGame())
					event.setCancelled(true);
			}
		}
		
		MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player)event.getWhoClicked());
		if (mPlayer != null && mPlayer.inGame())
		{
			if (event.getClickedInventory() != null)
			{
				if (event.getClickedInventory().getType().equals(InventoryType.MERCHANT))
				{
					// Slot 2 of a merchant inventory is the trade result.
					if (event.getSlot() == 2)
					{
						if (MHCardIndex.isItemCard(event.getCurrentItem()))
						{
							if (mPlayer.getHand().size() < 7)
							{
								// The card is looked up by the item's display name with colours
								// stripped, and cloned so the hand holds its own copy. The cursor
								// is then cleared, so the bought item becomes a hand card instead
								// of an inventory item.
								MHCard card = MHCardIndex.getDisplayCard(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()), false).clone();
								event.getWhoClicked().setItemOnCursor(new ItemStack(Material.AIR));
								mPlayer.getPlayer().playSound(mPlayer.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
								mPlayer.addHandCard(card, 1);
								mPlayer.sendMessage(card.getName() + " was drawn to your hand.");
							}
							else
							{
								// With seven or more cards in hand the trade is cancelled and the
								// menu closed.
								mPlayer.sendMessage("Come back when your have space in your hand for this.");
								mPlayer.getPlayer().playSound(mPlayer.getPlayer().getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
								event.setCancelled(true);
								mPlayer.getPlayer().closeInventory();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Only Minion cards can enter the wave. Every card still goes through supply and spell
	 * resolution, Recycle and the announcements.
	 */
	public static void resolveCard(MHCard card, MHPlayer mhPlayer, Inventory inv)
	{
		if (mhPlayer.getPlayer() != null)
			mhPlayer.getPlayer().getWorld().playSound(mhPlayer.getPlayer().getLocation(), Sound.ENTITY_ENDER_EYE_DEATH, 1.0f, 1.0f);
		
		if (card.getType().equals("Minion"))
		{
			// Each named check below can clear addCard. An MHCardEntry result is assigned rather
			// than combined, so for entry cards it replaces any earlier outcome.
			boolean addCard = true;
			
			int ritualCount = mhPlayer.getActiveSpellCount("Ritual");
			int sacrificeCount = mhPlayer.getActiveSpellCount("Sacrifice");
			
			if (card.getName().equals("Abomination"))
			{
				if (ritualCount >= 4 && sacrificeCount >= 4)
				{
					mhPlayer.sendMessage("Your abomination will be summoned....");
				}
				else
				{
					mhPlayer.sendMessage("Your abomination could not be summoned..");
					addCard = false;
				}
			}
			
			if (card.getName().equals("Witching Hour"))
			{
				if (sacrificeCount >= 3)
				{
					mhPlayer.sendMessage("The witching hour is here...");
				}
				else
				{
					mhPlayer.sendMessage("The witching hour failed..");
					addCard = false;
				}
			}
			
			// Pork is taken from the player's inventory, or from the boss's when there is no
			// player. Otherwise targetInv stays null.
			Inventory targetInv = null;
			if (mhPlayer.getPlayer() != null)
				targetInv = mhPlayer.getPlayer().getInventory();
			else if (mhPlayer.isBoss())
				targetInv = mhPlayer.getGame().getBoss().getInventory();
			
			// The pork is removed as soon as the check passes, before later steps decide whether
			// the minion is actually added.
			if (card.getName().equals("Pigmen"))
			{
				if (TUMaths.hasStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 1))
				{
					mhPlayer.sendMessage("You paid 1 pork to play this card as well..");
					TUMaths.removeStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 1);
				}
				else
				{
					mhPlayer.sendMessage("You failed to summon the pigmen as you do not have enough pork.");
					addCard = false;
				}
			}
			
			if (card.getName().equals("Pigmen Horde"))
			{
				if (TUMaths.hasStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 2))
				{
					mhPlayer.sendMessage("You paid 2 pork to play this card as well..");
					TUMaths.removeStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 2);
				}
				else
				{
					mhPlayer.sendMessage("You failed to summon the pigmen horde as you do not have enough pork.");
					addCard = false;
				}
			}
			
			if (card.getName().equals("Demonic Swine"))
			{
				if (ritualCount >= 1 && sacrificeCount >= 1)
				{
					mhPlayer.sendMessage("Your demonic swine will be summoned....");
				}
				else
				{
					mhPlayer.sendMessage("Your demonic swine could not be summoned..");
					addCard = false;
				}
			}
			
			if (MHCardEntry.isEntry(card.getName()))
			{
				MHCardEntry entry = MHCardEntry.getEntry(card.getName());
				addCard = entry.successCheck(mhPlayer);
			}
			
			// A multi-spawn card adds its base card the given number of times instead of itself.
			// addCard is cleared so the card is not added again below.
			if (addCard)
			{
				if (MHCardEntry.isEntry(card.getName()))
				{
					MHCardEntry entry = MHCardEntry.getEntry(card.getName());
					if (entry.isMultiSpawn())
					{
						addCard = false;
						mhPlayer.addWaveCard(entry.getMultiBase(), entry.getSpawnAmount());
					}
				}
				else
				{
					if (MHCardIndex.isMultiSpawn(card.getName()))
					{
						addCard = false;
						mhPlayer.addWaveCard(MHCardIndex.getMultiCardBase(card.getName()), MHCardIndex.multiSpawnAmount(card.getName()));
					}
				}
			}
			
			if (addCard)
				mhPlayer.addWaveCard(card, 1);
		}
		
		// These run for every card type, whether or not a minion was added.
		resolveSupply(card, mhPlayer, inv);
		resolveSpells(card, mhPlayer, inv);
		
		// Recycle puts a copy back into the deck at double the cost, so a 3-mana card returns
		// costing 6, and 12 if recycled again.
		if (card.hasEffect("Recycle"))
		{
			MHCard clone = card.clone();
			clone.setMana(clone.getMana()*2);
			mhPlayer.insertDeckCard(clone, 1);
		}
			
		ChatColor color = card.getChatColor();
		// Dark blue is shown as blue in the play announcement.
		if (color.equals(ChatColor.DARK_BLUE))
			color = ChatColor.BLUE;
		
		// The announcement names the player or the boss. If the player is neither, no message is
		// sent.
		if (mhPlayer.getPlayer() != null)
			mhPlayer.getGame().sendGameMessageItemStack(mhPlayer.getPlayer().getName() + " played " + color + card.getName() + ChatColor.WHITE + "!", card);
		else if (mhPlayer.isBoss())
			mhPlayer.getGame().sendGameMessageItemStack(mhPlayer.getGame().getBoss().getName() + " played " + color + card.getName() + ChatColor.WHITE + "!", card);
		
		// Every player in the game hears the pickup sound, not only the one who played the card.
		for (Player player : mhPlayer.getGame().getPlayers())
		{
			player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
		}
		
		if (mhPlayer.getPlayer() != null)
		{
			mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1.0f, 1.0f);
			
			MHParticleHandler.handleCardParticles(mhPlayer.getPlayer(), card);
		}
	}
}
