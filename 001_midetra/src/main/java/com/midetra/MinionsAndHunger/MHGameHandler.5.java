package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHPlayCardEvent;
import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.MinionsAndHunger.MHBoss.MHBossMap;
import com.midetra.MinionsAndHunger.MHBoss.MHBossRegion;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MHGameHandler implements Listener
{
	/**
	 * Try to do a passive boss spawn. Each spawn is skipped if the region's burn chance roll hits.
	 * @param map - The boss' map.
	 * @param amount - The amount of mobs to spawn.
	 * @param type - The type of passive to spawn.
	 */
	private static void attemptPassiveBossSpawn(MHBossMap map, int amount, EntityType type)
	{
		// Each pass uses up one spawn whether or not the burn roll hits, so there are exactly
		// amount rolls. A zero or negative amount spawns nothing.
		while(amount > 0)
		{
			MHBossRegion mapRegion = map.getRandomRegion(true);
			if(TUMaths.rollRange(0, 99) <= mapRegion.passiveBurnChance())
			{
				amount--;
				continue;
			}
			else
			{
				amount --;
				mapRegion.addPassive(type);
			}
		}
	}
	
	/**
	 * Try to do a passive mob spawn on the team's build map.
	 * If the ground is netherrack, a corruption beast is summoned for the other team instead.
	 * @param mhPlayer - The MHPlayer the spawn is for.
	 * @param spawns - The amount of mobs to spawn.
	 * @param type - The type of mob to spawn.
	 */
	private static void attemptPassiveSpawn(MHPlayer mhPlayer, int spawns, EntityType type)
	{
		for(int a =0; a < spawns; a++)
		{
			// Each spawn gets up to 50 tries. A null location or a rejected floor uses up one try,
			// and if all 50 fail that spawn is dropped.
			for(int f = 0; f < 50; f++)
			{
				Location spawnLocation = mhPlayer.getTeam().getTeamsBuildMap().getRandomMapLocation(true, 30);
				if(spawnLocation == null)
				{
					continue;
				}
				else
				{
					// Netherrack under the location ends the tries for this spawn. The other team
					// gets a corruption beast at that spot instead of this team getting the mob.
					if(spawnLocation.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK))
					{
						mhPlayer.sendMessage("A passive mob could not spawn because of how corrupted your map has become and something horrible took its place.");
						MHGameHandler.summonCorruptionBeast(mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()), spawnLocation);
						break;
					}
					// Snap to the highest block and center it before the in-area check. A location
					// outside the map area is then searched downward for ground.
					spawnLocation = spawnLocation.getWorld().getHighestBlockAt(spawnLocation).getLocation();
					spawnLocation = TUMaths.centerLocation(spawnLocation, 0);
					boolean valid = mhPlayer.getTeam().getTeamsBuildMap().inMapArea(spawnLocation);
					if(mhPlayer.getTeam().getTeamsBuildMap().inMapArea(spawnLocation))
					{
						valid = true;
					}
					else
					{
						int protect = 0;
						for(int d = 0; d < 100; d++)
						{
							spawnLocation = spawnLocation.getBlock().getRelative(BlockFace.DOWN).getLocation();
							if(!spawnLocation.getBlock().getType().equals(Material.AIR))
							{
								// Accept a solid block only after scanning past the top three and
								// with at least two air blocks above it, so the mob has headroom.
								// The air count resets on each solid block that fails this test.
								if(d > 2 && protect >= 2)
								{
									valid = true;
									break;
								}
								else
								{
									protect = 0;
								}
							}
							else
							{
								protect++;
							}
						}
					}
					if(valid)
					{
						// Step up one block so the mob stands on the found block rather than
						// inside it.
						spawnLocation = spawnLocation.getBlock().getRelative(BlockFace.UP).getLocation();
						String floor = spawnLocation.getBlock().getRelative(BlockFace.DOWN).getType().toString();
						ArrayList<String> doNotSpawnOn = new ArrayList<String>();
						doNotSpawnOn.add("LEAVES");
						doNotSpawnOn.add("WATER");
						doNotSpawnOn.add("LAVA");
						doNotSpawnOn.add("LOG");
						doNotSpawnOn.add("BARRIER");
						doNotSpawnOn.add("GLASS");
						doNotSpawnOn.add("BEDROCK");
						doNotSpawnOn.add("NETHERRACK");
						// This is an exact match on the material's enum name, not a substring
						// match.
						if(!doNotSpawnOn.contains(floor))
						{
							mhPlayer.getTeam().getTeamsBuildMap().addMapMob(spawnLocation.getWorld().spawnEntity(TUMaths.centerLocation(spawnLocation, 0), type));
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Draws the top card of the MHPlayer.
	 * @param player - The MHPlayer drawing the card.
	 * @return MHCard
	 */
	public static MHCard drawCard(MHPlayer player)
	{
		// Work on a copy so removing the drawn card does not change the list being read. Index 0
		// is the top of the deck.
		ArrayList<MHCard> deck = new ArrayList<MHCard>(player.getDeck());
		if(deck.size() > 0)
		{
			MHCard drawnCard = deck.get(0);
			player.removeDeckCard(drawnCard, 1);
			// Seven cards is the hand limit. With a full hand the card still leaves the deck but
			// goes to the discards, and null is returned.
			if(player.getHand().size() < 7)
			{
				player.addHandCard(drawnCard, 1);
				if(player.getPlayer() != null)
				{
					player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1, 0.5f);
				}
				return drawnCard;
			}
			else
			{
				if(player.getPlayer() != null)
				{
					player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_LAVA_EXTINGUISH, 1, 0.5f);
					player.sendMessage(ChatColor.YELLOW + "You did not have space in your hand and had to discard " + drawnCard.getName() + ".");
				}
				player.addDiscardedCard(drawnCard);
				return null;
			}
		}
		else
		{
			// An empty deck draws nothing and causes fatigue instead, so callers must handle null.
			MHGameHandler.fatigue(player);
		}
		return null;
	}
	
	/**
	 * Draws a card with a given type or tribe.
	 * @param player - The MHPlayer drawing a card.
	 * @param type - The type of the card to draw.
	 * @param tribe - The tribe of the card to draw.
	 * @return MHCard
	 */
	public static MHCard drawCard(MHPlayer player, String type, String tribe)
	{
		ArrayList<MHCard> deck = new ArrayList<MHCard>(player.getDeck());
		if(deck.size() > 0)
		{
			// A non-empty deck clears fatigue here, even when no card matches.
			player.setFatigue(0);
			for(MHCard card : deck)
			{
				MHCard drawnCard = card;
				boolean typePass = false;
				boolean supplyPass = false;
				boolean spellPass = false;
				// "Tribe" matches on getCardTribe against tribe, while "Supply" and "Spell" match
				// on getType. Any other type value matches nothing and returns null without
				// fatigue.
				if(type.equals("Tribe"))
				{
					if(drawnCard.getCardTribe() != null && drawnCard.getCardTribe().equals(tribe))
					{
						typePass = true;
					}
				}
				if(type.equals("Supply"))
				{
					if(drawnCard.getType().equals("Supply"))
					{
						supplyPass = true;
					}
				}
				if(type.equals("Spell"))
				{
					if(drawnCard.getType().equals("Spell"))
					{
						spellPass = true;
					}
				}
				if(typePass || supplyPass || spellPass)
				{
					player.removeDeckCard(drawnCard, 1);
					if(player.getHand().size() < 7)
					{
						player.addHandCard(drawnCard, 1);
						if(player.getPlayer() != null)
						{
							player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1, 0.5f);
						}
						return drawnCard;
					}
					else
					{
						if(player.getPlayer() != null)
						{
							player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_LAVA_EXTINGUISH, 1, 0.5f);
							player.sendMessage(ChatColor.YELLOW + "You did not have space in your hand and had to discard " + drawnCard.getName() + ".");
						}
						// The matching card is discarded when the hand is full, just as a normal
						// draw would be.
						player.addDiscardedCard(card);
						return null;
					}
				}
			}
		}
		else
		{
			MHGameHandler.fatigue(player);
		}
		return null;
	}
	
	/**
	 * Fatigue a player and use up their hunger, damage them, and steal their heat.
	 * @param player - The MHPlayer to fatigue.
	 */
	private static void fatigue(MHPlayer player)
	{
		player.setFatigue(player.getFatigue() + 1);
		if(player.getPlayer() != null)
		{
			// The penalty grows with each fatigue in a row. At fatigue 3 it takes 18 food, 6
			// damage and 30 heat.
			player.getPlayer().setFoodLevel(player.getPlayer().getFoodLevel() - (6 * player.getFatigue()));
			// The player is passed as the damage source, so the hit counts as self-inflicted.
			player.getPlayer().damage(2 * player.getFatigue(), player.getPlayer());
			player.setHeat(player.getHeat() - (10 * player.getFatigue()));
			player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_LAVA_POP, 1, 1f);
		}
		else if(player.isBoss())
		{
			MHBoss boss = player.getGame().getBoss();
			boss.useHunger(6 * boss.getFatigue());
			boss.damage(2 * boss.getFatigue());
			boss.setHeat(boss.getHeat() - (10 * boss.getFatigue()));
		}
	}
	
	/**
	 * Open the MHPlayer hand GUI for them.
	 * @param mhPlayer - The MHPlayer to open the GUI for.
	 */
	public static void openHand(MHPlayer mhPlayer)
	{
		if(mhPlayer.getPlayer() != null && mhPlayer.getPlayer().isOnline())
		{
			// The layout is fixed: panes fill all 27 slots, and the cards and info items overwrite
			// slots 4, 9, 10 to 16, 17 and 22. onClick relies on slots 10 to 16 being the hand.
			Inventory inv = Bukkit.createInventory(null, 27, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Hand");
			ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
			for(int a = 0; a < 27; a++)
			{
				inv.setItem(a, pane);
			}
			ItemStack yourWave = TUItems.createItem(Material.SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Minion Wave", TUItems.basicLore(ChatColor.WHITE + "These are minons that you summon each wave."));
			// Equal cards are counted together by the map's key equality. Lore lines follow the
			// map's iteration order, not the wave order.
			HashMap<MHCard,Integer> wave = new HashMap<MHCard,Integer>();
			for(MHCard card : mhPlayer.getWaveCards())
			{
				if(!wave.containsKey(card))
				{
					wave.put(card, 1);
				}
				else
				{
					wave.put(card, wave.get(card) + 1);
				}
			}
			for(MHCard card : wave.keySet())
			{
				TUItems.addLore(yourWave, ChatColor.DARK_AQUA + "" + card.getName() + ": " + ChatColor.WHITE + wave.get(card));
			}
			inv.setItem(4, yourWave);
			ItemStack yourHistory = TUItems.createItem(Material.WRITABLE_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Played Cards", new ArrayList<String>());
			for(MHCard card : mhPlayer.getPlayedCards())
			{
				if(card.isSuccess())
				{
					TUItems.addLore(yourHistory, ChatColor.WHITE + "" + card.getName());
				}
				else
				{
					TUItems.addLore(yourHistory, ChatColor.RED + "" + card.getName());
				}
			}
			TUItems.addLore(yourHistory, "");
			TUItems.addLore(yourHistory, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Discarded Cards");
			TUItems.addLore(yourHistory, "");
			for(MHCard card : mhPlayer.getDiscardedCards())
			{
				TUItems.addLore(yourHistory, ChatColor.RED + "" + card.getName());
			}
			inv.setItem(9, yourHistory);
			MHGameHandler.updateHand(mhPlayer, inv);
			ItemStack yourDeck = TUItems.createItem(Material.ENCHANTED_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Deck", TUItems.basicLore(ChatColor.WHITE + "" + mhPlayer.getDeck().size() + "/30"));
			TUItems.addLore(yourDeck, " ");
			TUItems.addLore(yourDeck, ChatColor.DARK_AQUA + "Cards Left In Deck");
			ArrayList<MHCard> shuffledDeck = mhPlayer.getDeck();
			// The deck is shuffled before listing so the lore does not show the draw order.
			Collections.shuffle(shuffledDeck);
			for(MHCard card : shuffledDeck)
			{
				TUItems.addLore(yourDeck, ChatColor.WHITE + "" + card.getName());
			}
			inv.setItem(17, yourDeck);
			ItemStack enemyWave = TUItems.createItem(Material.WITHER_SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Enemy Minion Wave", TUItems.basicLore(ChatColor.WHITE + "This is the minions your enemies are summoning."));
			HashMap<MHCard,Integer> eWave = new HashMap<MHCard,Integer>();
			for(MHPlayer enemy : mhPlayer.getTeam().getGame().getOtherTeam(mhPlayer.getTeam()).getTeam())
			{
				for(MHCard card : enemy.getWaveCards())
				{
					if(!eWave.containsKey(card))
					{
						eWave.put(card, 1);
					}
					else
					{
						eWave.put(card, eWave.get(card) + 1);
					}
				}
			}
			for(MHCard card : eWave.keySet())
			{
				TUItems.addLore(enemyWave, ChatColor.DARK_AQUA + "" + card.getName() + ": " + ChatColor.WHITE + eWave.get(card));
			}
			inv.setItem(22, enemyWave);
			mhPlayer.getPlayer().openInventory(inv);
		}
	}
	
	/**
	 * Updates the hand GUI for the MHPlayer.
	 * @param mhPlayer - The MHPlayer to update the GUI for.
	 * @param inv - The Inventory of the hand GUI.
	 */
	private static void updateHand(MHPlayer mhPlayer, Inventory inv)
	{
		if(inv != null)
		{
			int slot = 10;
			// Clear all seven hand slots first so cards already played do not stay visible.
			for(int a = 10; a < 17; a++)
			{
				inv.setItem(a, new ItemStack(Material.AIR));
			}
			for(MHCard card : mhPlayer.getHand())
			{
				// Only the first seven hand cards fit between slots 10 and 16. Any extra cards are
				// not shown.
				if(slot < 17)
				{
					ItemStack stack = MHCardIndex.getItemCard(card, false);
					if(MHGameHandler.consideredPlayed(mhPlayer, card))
					{
						TUMaths.addGlow(stack);
					}
					inv.setItem(slot, stack);
					slot ++;
				}
			}
		}
	}
	
	/**
	 * Check if a card has play requirements.
	 * @param card - The MHCard to check.
	 * @return boolean
	 */
	public static boolean hasRequirements(MHCard card)
	{
		// This list must match the card names checked in consideredPlayed.
		if(card.getName().equals("Top Deck"))
		{
			return true;
		}
		if(card.getName().equals("Skeleton Army"))
		{
			return true;
		}
		if(card.getName().equals("Skeleton Key"))
		{
			return true;
		}
		if(card.getName().equals("King's Loot"))
		{
			return true;
		}
		if(card.getName().equals("Ritual"))
		{
			return true;
		}
		if(card.getName().equals("Sacrifice"))
		{
			return true;
		}
		if(card.getName().equals("Bewitch"))
		{
			return true;
		}
		if(card.getName().equals("Witch Terror"))
		{
			return true;
		}
		if(card.getName().equals("Witch Pocket"))
		{
			return true;
		}
		if(card.getName().equals("Invasive Portal"))
		{
			return true;
		}
		if(card.getName().equals("Twisting Paths"))
		{
			return true;
		}
		if(card.getName().equals("Witching Hour"))
		{
			return true;
		}
		if(card.getName().equals("Abomination"))
		{
			return true;
		}
		if(card.getName().equals("Demonic Swine"))
		{
			return true;
		}
		if(card.getName().equals("Pigmen"))
		{
			return true;
		}
		if(card.getName().equals("Pigmen Horde"))
		{
			return true;
		}
		if(card.getName().equals("Dark Conversion"))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Check if a MHCard is considered played when it is in your hand. This is for the hand GUI only.
	 * @param mhPlayer - The MHPlayer to check for.
	 * @param card - The MHCard to check.
	 * @return boolean
	 */
	public static boolean consideredPlayed(MHPlayer mhPlayer, MHCard card)
	{
		if(card.getName().equals("Top Deck"))
		{
			if(mhPlayer.getHand().size() == 1)
			{
				return true;
			}
		}
		if(card.getName().equals("Skeleton Army"))
		{
			if(mhPlayer.getPlayer() != null)
			{
				ItemStack helmet = mhPlayer.getPlayer().getEquipment().getHelmet();
				if(TUItems.hasName(helmet, "The King's Crown", false, false))
				{
					return true;
				}
			}
		}
		if(card.getName().equals("Skeleton Key"))
		{
			if(mhPlayer.hasWaveCard("Skeleton King"))
			{
				return true;
			}
		}
		if(card.getName().equals("King's Loot"))
		{
			if(mhPlayer.spellIsActive("Skeleton Key"))
			{
				return true;
			}
		}
		if(card.getName().equals("Ritual"))
		{
			if(mhPlayer.hasWaveCard("Witch"))
			{
				return true;
			}
		}
		// Sacrifice and Bewitch return right away. They are met by any wave card with a non-Witch
		// tribe, or by an untribed card of type Minion.
		if(card.getName().equals("Sacrifice"))
		{
			for(MHCard waveCard : mhPlayer.getWaveCards())
			{
				if(waveCard.getCardTribe() != null)
				{
					if(!waveCard.getCardTribe().equals("Witch"))
					{
						return true;
					}
				}
				else
				{
					if(waveCard.getType().equals("Minion"))
					{
						return true;
					}
				}
			}
			return false;
		}
		if(card.getName().equals("Bewitch"))
		{
			for(MHCard waveCard : mhPlayer.getWaveCards())
			{
				if(waveCard.getCardTribe() != null)
				{
					if(!waveCard.getCardTribe().equals("Witch"))
					{
						return true;
					}
				}
				else
				{
					if(waveCard.getType().equals("Minion"))
					{
						return true;
					}
				}
			}
			return false;
		}
		// These counts are read once and shared by the threshold checks below. For example,
		// Invasive Portal needs at least 3 active Sacrifices and 5 active Rituals.
		int rituals = mhPlayer.getActiveSpellCount("Ritual");
		int sacs = mhPlayer.getActiveSpellCount("Sacrifice");
		if(card.getName().equals("Witch Terror"))
		{
			if(rituals >= 2)
			{
				return true;
			}
		}
		if(card.getName().equals("Witch Pocket"))
		{
			if(sacs >= 2)
			{
				return true;
			}
		}
		if(card.getName().equals("Invasive Portal"))
		{
			if(sacs >= 3 && rituals >= 5)
			{
				return true;
			}
		}
		if(card.getName().equals("Twisting Paths"))
		{
			if(rituals >= 4)
			{
				return true;
			}
		}
		if(card.getName().equals("Witching Hour"))
		{
			if(sacs >= 3)
			{
				return true;
			}
		}
		if(card.getName().equals("Abomination"))
		{
			if(sacs >= 4 && rituals >= 4)
			{
				return true;
			}
		}
		if(card.getName().equals("Demonic Swine"))
		{
			if(sacs >= 1 && rituals >= 1)
			{
				return true;
			}
		}
		if(card.getName().equals("Pigmen"))
		{
			// Pigmen, Pigmen Horde and Dark Conversion need 1, 3 and 6 porkchops in the player's
			// inventory.
			if(TUMaths.hasStackAmount(mhPlayer.getPlayer().getInventory(), new ItemStack(Material.PORKCHOP), 1))
			{
				return true;
			}
		}
		if(card.getName().equals("Pigmen Horde"))
		{
			if(TUMaths.hasStackAmount(mhPlayer.getPlayer().getInventory(), new ItemStack(Material.PORKCHOP), 3))
			{
				return true;
			}
		}
		if(card.getName().equals("Dark Conversion"))
		{
			if(TUMaths.hasStackAmount(mhPlayer.getPlayer().getInventory(), new ItemStack(Material.PORKCHOP), 6))
			{
				return true;
			}
		}
		return false;
	}
	
	//---------------------------------------------------------
	// Event Listeners for Hand GUI
	//---------------------------------------------------------
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent event)
	{
		// Checking the main hand means one interaction does not run twice, once for each hand.
		if(event.getAction().toString().contains("RIGHT") && event.getHand().equals(EquipmentSlot.HAND))
		{
			MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
			if(TUItems.hasName(event.getPlayer().getInventory().getItemInMainHand(), "Your Hand " + ChatColor.WHITE + "" + ChatColor.BOLD + "(Right Click to Open)", false, false))
			{
				if(mhPlayer.inGame())
				{
					MHGameHandler.openHand(mhPlayer);
					event.getPlayer().getWorld().playSound(event.getPlayer().getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1, 1f);
				}
				else
				{
					// A player who is not in a game loses the hand item when trying to use it.
					event.getPlayer().getInventory().setItemInMainHand(new ItemStack(Material.AIR));
				}
			}
		}
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent event)
	{
		// Menus are matched by a substring of the title. Any inventory whose title contains these
		// words blocks clicks.
		if(event.getView().getTitle().contains("Hand Viewer"))
		{
			event.setCancelled(true);
		}
		if(event.getView().getTitle().contains("Your Hand"))
		{
			event.setCancelled(true);
			if(event.getCurrentItem() != null && !event.getCurrentItem().getType().equals(Material.AIR))
			{
				if(event.getSlot() > 9 && event.getSlot() < 17)
				{
					MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer((Player) event.getWhoClicked());
					MHCard displayCard = null;
					// Hand slots 10 to 16 map to hand index slot minus 10, so slot 12 is index 2.
					// The size check skips slots past the end of the hand.
					int handSlot = event.getSlot() - 10;
					if(mhPlayer != null && mhPlayer.getHand().size() - 1 >= handSlot)
					{
						displayCard = mhPlayer.getHand().get(handSlot);
					}
					if(displayCard != null && mhPlayer != null)
					{
						// Mana is paid and the card moves from hand to played before the play
						// event fires. Resolution runs only after that, and the GUI is refreshed
						// last so it shows the hand after the play.
						if(displayCard.getMana() <= mhPlayer.getMana())
						{
							mhPlayer.setMana(mhPlayer.getMana() - displayCard.getMana());
							mhPlayer.removeHandCard(displayCard, 1, false);
							mhPlayer.addPlayedCard(displayCard, 1);
							MHPlayCardEvent playCardEvent = new MHPlayCardEvent(mhPlayer, displayCard, mhPlayer.getGame().getRound());
							Bukkit.getPluginManager().callEvent(playCardEvent);
							resolveCard(displayCard, mhPlayer, event.getInventory());
							MHGameHandler.updateHand(mhPlayer, event.getInventory());
						}
						else
						{
							event.getWhoClicked().getWorld().playSound(event.getWhoClicked().getLocation(), Sound.BLOCK_REDSTONE_TORCH_BURNOUT, 1, 1f);
						}
					}
				}
			}
		}
		if(TUItems.hasName(event.getCurrentItem(), "Your Hand (Right Click to Open)", false, false))
		{
			event.setCancelled(true);
		}
		// Hotbar button 0 is the first hotbar slot, reached with number key 1. Swapping with it is
		// blocked only while the player is in a game.
		if(event.getClick().equals(ClickType.NUMBER_KEY) && event.getHotbarButton() == 0)
		{
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getWhoClicked());
			if(mPlayer != null)
			{
				if(mPlayer.inGame())
				{
					event.setCancelled(true);
				}
			}
		}
	}
}
