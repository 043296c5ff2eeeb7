/*
 * Runs the /mh command and the chest menus for browsing a card collection, filtering and searching
 * it, editing a deck, depositing cards and opening card packs. openCollection builds a 54-slot
 * frame, and populateCollectionSpace fills its 28 interior slots. It sorts every display card by
 * mana, drops cards rejected by filtersResult, and takes one 28-card slice per page. The current
 * page is held only in the name of the paper item in slot 49; onClick parses it back, clears the
 * interior and redraws. Static maps hold per-player state across these handlers: the deck being
 * edited, the text search and the players whose next chat line is a search.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MHCollectionHandler implements CommandExecutor, Listener{
		
	/**
	 * Maps a player's UUID to its game-side record; getMHPlayer only reads it, and nothing in this
	 * class adds entries, so lookups rely on the map being filled elsewhere.
	 */
	public static HashMap<UUID, MHPlayer> MHPlayers = new HashMap<UUID, MHPlayer>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player){
			Player player = (Player) sender;
			MHPlayer mhPlayer = getMHPlayer(player);
			// Either server operator status or the mh.admin permission grants access to the admin
			// subcommands.
			boolean isOP = player.isOp(); if(player.hasPermission("mh.admin")) isOP = true;
			// This block handles most subcommands only while the player is outside a game;
			// quit/leave, end, validate, reload, resolve, getcard and accept are handled further
			// down under their own checks.
			if(!mhPlayer.inGame()){
				if(args.length == 0){
					player.sendMessage("");
					player.sendMessage("");
					player.sendMessage("");
					player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Minions & Hunger Commands");
					// Admins see the admin-only section first, followed by the commands everyone
					// can use.
					if(isOP){
						player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "ADMIN ONLY");
						player.sendMessage(ChatColor.DARK_AQUA + "(target)" + ChatColor.WHITE + "is optional!");
						player.sendMessage(ChatColor.DARK_AQUA + "/mh maps " + ChatColor.WHITE + "For editing maps!");
						player.sendMessage(ChatColor.DARK_AQUA + "/mh giveall (target)" + ChatColor.WHITE + "Gives the target all the cards.");
						player.sendMessage(ChatColor.DARK_AQUA + "/mh givepack (target)" + ChatColor.WHITE + "Gives you a card pack.");
						player.sendMessage(ChatColor.DARK_AQUA + "/mh givedeck (target)" + ChatColor.WHITE + "Gives you a blank deck.");
						player.sendMessage(ChatColor.DARK_AQUA + "/mh givecard cardName golden-[true/false] (target)" + ChatColor.WHITE + "Gives you a a card.");
						player.sendMessage(ChatColor.DARK_AQUA + "/mh end " + ChatColor.WHITE + "Used in game to end the game your in.");
						player.sendMessage(ChatColor.DARK_AQUA + "/mh resolve card-name " + ChatColor.WHITE + "Used in game to 'play' a card by name. (no spaces)");
						player.sendMessage(ChatColor.DARK_AQUA + "/mh reload " + ChatColor.WHITE + "Reloads the configuration.");
						player.sendMessage(ChatColor.DARK_AQUA + "/mh validate " + ChatColor.WHITE + "Shows a list of invalid maps.");
						player.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "FOR EVERYONE");
					}
					player.sendMessage(ChatColor.DARK_AQUA + "/mh collection (/mh c) " + ChatColor.WHITE + "For viewing your collection!");
					player.sendMessage(ChatColor.DARK_AQUA + "/mh play (/mh p) " + ChatColor.WHITE + "For finding ranked or casual games!");
					player.sendMessage(ChatColor.DARK_AQUA + "/mh spectate (/mh s) " + ChatColor.WHITE + "For spectating options while in game!");
					player.sendMessage(ChatColor.DARK_AQUA + "/mh quit " + ChatColor.WHITE + "Used in game to surrender.");
					player.sendMessage(ChatColor.DARK_AQUA + "/mh leave " + ChatColor.WHITE + "Used in game to surrender.");
					player.sendMessage(ChatColor.DARK_AQUA + "/mh returndeck " + ChatColor.WHITE + "Returns your deck from the collection.");
				}
				if(args.length == 1){
					// Subcommands are matched by substring, and every if is tested on its own, so
					// any argument containing the word fires that branch (for example "replay"
					// still opens the play menu).
					if(args[0].toLowerCase().contains("returndeck")){
						returnDeck(player, "Command");
						player.sendMessage(ChatColor.GREEN + "Your deck was returned to you!");
					}
					if(args[0].toLowerCase().contains("collection") || args[0].toLowerCase().equals("c")){
						openCollection(player);
					}
					if(args[0].toLowerCase().contains("play") || args[0].toLowerCase().equals("p")){
						MHMatchMaking.openPlayMenu(player);
					}
					// Non-admins who type an admin word get a refusal message instead of the
					// action.
					if(isOP){
						if(args[0].toLowerCase().contains("maps") || args[0].toLowerCase().equals("m")){
							MHMapHandler.openMapHub(player);
						}
						if(args[0].toLowerCase().contains("end")){
							player.sendMessage(ChatColor.YELLOW + "You have to be in game to use this command!");
						}
						if(args[0].toLowerCase().contains("givepack")){
							player.getInventory().addItem(new ItemStack[]{MHCardIndex.getCardPack("Classic", "Rare")});
						}
						if(args[0].toLowerCase().contains("givedeck")){
							player.getInventory().addItem(new ItemStack[]{MHCardIndex.createBaseDeck()});
						}
						if(args[0].toLowerCase().contains("giveall")){
							for(MHCard card : MHCardIndex.getAllDisplayCards()){
								mhPlayer.changeCollection(card.getName(), false, 4);
							}
						}
					}
					else if(args[0].toLowerCase().contains("maps") || args[0].toLowerCase().equals("m") || args[0].toLowerCase().contains("end")
							|| args[0].toLowerCase().contains("give")){
						player.sendMessage(ChatColor.RED + "Only server operators may use this command.");
					}
					if(args[0].toLowerCase().contains("spectate") || args[0].toLowerCase().equals("s")){
						MHMatchMaking.openSpectatingMenu(player);
					}
				}
				// In the two-argument admin form the second argument names an online target; the
				// target's record is looked up only when that player was found.
				if(isOP && args.length == 2){
					Player targetPlayer = Bukkit.getPlayer(args[1]);
					MHPlayer targetMhPlayer = targetPlayer != null ? getMHPlayer(targetPlayer) : null;
					if(targetPlayer != null){
						if(args[0].toLowerCase().contains("givepack")){
							targetPlayer.getInventory().addItem(new ItemStack[]{MHCardIndex.getCardPack("Classic", "Rare")});
						}
						if(args[0].toLowerCase().contains("givedeck")){
							targetPlayer.getInventory().addItem(new ItemStack[]{MHCardIndex.createBaseDeck()});
						}
						if(args[0].toLowerCase().contains("giveall")){
							for(MHCard card : MHCardIndex.getAllDisplayCards()){
								targetMhPlayer.changeCollection(card.getName(), false, 4);
							}
						}
					}
					else player.sendMessage(ChatColor.YELLOW + "Could not find player by the name " + args[1]);
				}
				// With three arguments, givecard gives the card to the sender. Boolean.valueOf
				// yields true only for "true" in any case, so any other text gives the non-golden
				// version.
				if(isOP && args.length == 3){
					if(args[0].toLowerCase().contains("givecard")){
						String name = args[1];
						boolean golden = Boolean.valueOf(args[2]);
						MHCard card = MHCardIndex.getDisplayCard(name, golden);
						player.getInventory().addItem(new ItemStack[]{MHCardIndex.getItemCard(card, true)});
					}
				}
				if(isOP && args.length == 4){
					if(args[0].toLowerCase().contains("givecard")){
						String name = args[1];
						boolean golden = Boolean.valueOf(args[2]);
						Player targetPlayer = Bukkit.getPlayer(args[3]);
						if(targetPlayer != null){
							MHCard card = MHCardIndex.getDisplayCard(name, golden);
							targetPlayer.getInventory().addItem(new ItemStack[]{MHCardIndex.getItemCard(card, true)});
						}
						else player.sendMessage(ChatColor.YELLOW + "Could not find player by the name " + args[3]);
					}
				}
			}
			// Surrendering reads the team size before leaveGame runs, so a size of 1 means this
			// player was the last on the team, and the game then ends with "Enemy team killed!".
			if(args.length == 1 && mhPlayer.inGame()){
				if(args[0].toLowerCase().contains("quit") || args[0].toLowerCase().contains("leave")){
					if(mhPlayer.inGame()){
						player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("QuitGame"));
						int teamSize = getMHPlayer(player).getTeam().getTeam().size();
						getMHPlayer(player).leaveGame("Lost");
						if(teamSize-1 <= 0){
							MHGameHandler.endGame(getMHPlayer(player).getGame(), "Enemy team killed!");
						}
					}
					else player.sendMessage(ChatColor.YELLOW + "You have to be in game to use this command!");
				}
			}	
			
			// These admin handlers run whether or not the player is in a game, except "end", which
			// only acts when the sender is in one.
			if(isOP){
				if(args.length == 1 && args[0].toLowerCase().contains("end") && mhPlayer.inGame()){
					MHGameHandler.endGame(mhPlayer.getGame(), "Forced");
				}
				// Lists each map whose isRFU check fails, iterating over a copy of the shared map
				// list.
				if(args.length == 1 && args[0].contains("validate")){
			    	for(MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)){
			    		if(!map.isRFU()){
			    			player.sendMessage(ChatColor.RED + map.getName() + " is not ready for use.");
			    		}
			    	}
			    }
				if(args.length == 1 && args[0].contains("reload")){
					MHMain.getPlugin().reloadConfig();
					player.sendMessage("Configuration reloaded.");
				}
				if(args.length == 2){
					if(args[0].toLowerCase().contains("resolve")){
						// Card names cannot contain spaces in a command, so hyphens stand in for
						// them: "fire-ball" looks up "fire ball". A throwaway 27-slot inventory is
						// passed to resolveCard.
						String cardName = args[1].replace("-", " ");
						Inventory inv = Bukkit.createInventory(null, 27);
						MHCard card = MHCardIndex.getDisplayCard(cardName, false);
						if(card != null){
							MHGameHandler.resolveCard(card, mhPlayer, inv);
							getMHPlayer(player).addPlayedCard(card, 1);
							player.sendMessage("Resolved: " + cardName);
						}
						else player.sendMessage("Card not found: " + cardName);
					}
					if(args[0].toLowerCase().contains("getcard")){
						String cardName = args[1].replace("-", " ");
						MHCard card = MHCardIndex.getDisplayCard(cardName, false);
						if(card != null){
							ItemStack cardStack = MHCardIndex.getItemCard(card, true);
							// getcard gives a single stack of four copies of the non-golden card.
							cardStack.setAmount(4);
							player.getInventory().addItem(new ItemStack[]{cardStack});
							player.sendMessage("Card Given: " + cardName);
						}
						else player.sendMessage("Card not found: " + cardName);
					}
				}
			}
			// The accept form queues a challenge between the sender and the named player; it is
			// refused while the sender is in a game.
			if(args.length == 2 && args[0].toLowerCase().contains("accept")){
				if(!mhPlayer.inGame()){
					Player challenged = Bukkit.getPlayer(args[1]);
					if(challenged != null){
						if(challenged.isOnline()){
							MHMatchMaking.addChallengeQue(player.getUniqueId(), challenged.getUniqueId());
						}
						else player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("PlayerNotOnline"));
					}
					else player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("NoChallenges"));
				}
				else player.sendMessage(MHMain.messages.getString("CommandDeniedInGame"));
			}
		}
		else{
			// From the console only the forms that name a target player are handled: the
			// two-argument pack/deck/giveall commands and the four-argument givecard.
			if(args.length == 2){
				Player targetPlayer = Bukkit.getPlayer(args[1]);
				MHPlayer targetMhPlayer = targetPlayer != null ? getMHPlayer(targetPlayer) : null;
				if(targetPlayer != null){
					if(args[0].toLowerCase().contains("givepack")){
						targetPlayer.getInventory().addItem(new ItemStack[]{MHCardIndex.getCardPack("Classic", "Rare")});
					}
					if(args[0].toLowerCase().contains("givedeck")){
						targetPlayer.getInventory().addItem(new ItemStack[]{MHCardIndex.createBaseDeck()});
					}
					if(args[0].toLowerCase().contains("giveall")){
						for(MHCard card : MHCardIndex.getAllDisplayCards()){
							targetMhPlayer.changeCollection(card.getName(), false, 4);
						}
					}
				}
				else sender.sendMessage(ChatColor.YELLOW + "Could not find player by the name " + args[1]);
			}
			if(args.length == 4){
				if(args[0].toLowerCase().contains("givecard")){
					String name = args[1];
					boolean golden = Boolean.valueOf(args[2]);
					Player targetPlayer = Bukkit.getPlayer(args[3]);
					if(targetPlayer != null){
						MHCard card = MHCardIndex.getDisplayCard(name, golden);
						targetPlayer.getInventory().addItem(new ItemStack[]{MHCardIndex.getItemCard(card, true)});
					}
					else sender.sendMessage(ChatColor.YELLOW + "Could not find player by the name " + args[3]);
				}
			}
		}
		// Always reports success, so Bukkit never prints the command's usage text.
		return true;
	}
	
	/**
	 * Builds the collection menu from scratch, always at page 1, with the filter, page and deck
	 * controls in the bottom row.
	 */
	public void openCollection(Player player){
		player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1F, 1F);
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Collection");
		ItemStack pane = TUItems.createItem(Material.ORANGE_STAINED_GLASS_PANE, "", null);
		// The top row, the left column (9 to 45) and the right column (8 to 44) get panes.
		// Together with the bottom row this leaves exactly the 28 interior slots empty for cards.
		for(int i = 0; i < 9; i++) inv.setItem(i, pane);
		inv.setItem(9, pane); inv.setItem(18, pane); inv.setItem(27, pane); inv.setItem(36, pane); 
		inv.setItem(45, pane); inv.setItem(8, pane); inv.setItem(17, pane); inv.setItem(26, pane); 
		inv.setItem(35, pane); inv.setItem(44, pane);
		
		ItemStack lArrow = TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Previous Page", 
				TUItems.basicLore(ChatColor.DARK_AQUA + "Click: " + ChatColor.WHITE + "Go back one page."));
		inv.setItem(45, lArrow);		
		ItemStack rArrow = TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Next Page", 
				TUItems.basicLore(ChatColor.DARK_AQUA + "Click: " + ChatColor.WHITE + "Go forward one page."));
		inv.setItem(53, rArrow);
		
		inv.setItem(46, pane); inv.setItem(47, pane); inv.setItem(51, pane); inv.setItem(52, pane);
		
		// The page number is not stored anywhere else; it lives in the slot 49 item's name, which
		// onClick parses back on every click.
		int page = 1;
		ItemStack filter = TUItems.createItem(Material.HOPPER, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Filters", 
				TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Change Filters"));
		TUItems.addLore(filter, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Search by Text");
		// The filter icon's lore shows the player's active text search and the list of active
		// filters, so both are visible without opening the filter menu.
		if(collectionSearch.containsKey(player.getUniqueId())) 
			TUItems.addLore(filter, ChatColor.DARK_AQUA + "Searching with: " + ChatColor.WHITE + collectionSearch.get(player.getUniqueId()));
		ArrayList<String> filtersList = getMHPlayer(player).getFilters();
		if(filtersList.size() > 0) TUItems.addLore(filter, ChatColor.DARK_AQUA + "" + ChatColor.BOLD);
		if(filtersList.size() > 0) TUItems.addLore(filter, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "ACTIVE FILTERS");
		for(String filters : filtersList){
			TUItems.addLore(filter, ChatColor.WHITE + "" + ChatColor.BOLD + "- " + filters);
		}
		ItemStack currentPage = TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Current Page: " 
				+ ChatColor.WHITE + "" + ChatColor.BOLD + page, null);
		// The paper's stack size mirrors the page number, so page 3 shows as a stack of 3.
		currentPage.setAmount(page);
		ItemStack currentDeck = TUItems.createItem(Material.WRITABLE_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Current Deck", null);
		TUItems.addLore(currentDeck, ChatColor.DARK_AQUA + "Drop Click: " + ChatColor.WHITE + "With a deck in your hand, to edit the deck.");
		inv.setItem(48, filter);
		inv.setItem(49, currentPage);
		// Slot 50 shows the deck currently held in the editor, or a placeholder book that accepts
		// a deck dropped onto it.
		if(!playersDeckEditing.containsKey(player.getUniqueId())) inv.setItem(50, currentDeck);
		else inv.setItem(50, playersDeckEditing.get(player.getUniqueId()));
		
		populateCollectionSpace(inv, page, player);
		
		player.openInventory(inv);
	}
	
	private void populateCollectionSpace(Inventory inv, int page, Player player){
		MHPlayer mPlayer = getMHPlayer(player);
		ArrayList<String> filters = mPlayer.getFilters();
		// The full card list is re-sorted by mana and re-filtered on every redraw, so changes to
		// filters, search or ownership appear on the next page change or click.
		ArrayList<MHCard> displaySlice = getDisplaySection(getSortedDisplayCards("Mana"), page, filters, mPlayer);
		for(MHCard card : displaySlice){
			addDisplayItem(inv, card, player);
		}
		// Past the last page: show the previous page instead
		if(displaySlice.size() == 0){
			if(getDisplaySection(getSortedDisplayCards("Mana"), page-1, filters, mPlayer).size() > 0){
				ArrayList<MHCard> displaySliceBackUp = getDisplaySection(getSortedDisplayCards("Mana"), page-1, filters, mPlayer);
				for(MHCard card : displaySliceBackUp){
					addDisplayItem(inv, card, player);
				}
				// The page is lowered so the label matches what is shown. With 40 visible cards,
				// Next from page 2 asks for page 3, gets nothing, redraws 28–39 and keeps the
				// label at 2.
				page--;
			}
		}
		ItemStack currentPage = TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Current Page: " 
				+ ChatColor.WHITE + "" + ChatColor.BOLD + page, null);
		currentPage.setAmount(page);
		inv.setItem(49, currentPage);
	}
	
	private void addDisplayItem(Inventory inv, MHCard card, Player player){
		ItemStack displayCard = MHCardIndex.getItemCard(card, false);
		// Bedrock marks a card the player does not own; onClick checks for this type to refuse
		// adding such cards to a deck.
		displayCard.setType(Material.BEDROCK);
		MHPlayer mPlayer = getMHPlayer(player);
		int amount = mPlayer.cardCountInCollection(card);
		if(amount > 0){
			// Owned cards become paper with a stack size equal to the number owned in the
			// collection.
			displayCard.setType(Material.PAPER);
			displayCard.setAmount(amount);
			// Add/remove hints appear only while a deck is in the editor; a glow marks cards that
			// already have at least one copy in that deck.
			if(playersDeckEditing.containsKey(player.getUniqueId())){
				TUItems.addLore(displayCard, ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Add 1 to active deck!");
				if(MHCardIndex.cardCountInDeck(playersDeckEditing.get(player.getUniqueId()), card) > 0){
					TUItems.addLore(displayCard, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Remove 1 from active deck!");
					TUMaths.addGlow(displayCard);
				}
			}
		}
		else if(playersDeckEditing.containsKey(player.getUniqueId()) && MHCardIndex.cardCountInDeck(playersDeckEditing.get(player.getUniqueId()), card) > 0){
			TUItems.addLore(displayCard, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Remove 1 from active deck!");
			TUMaths.addGlow(displayCard);
		}
		// addItem fills the first empty slot, and only the interior slots are empty, so cards land
		// in slice order across the 7-by-4 grid; the grid must be cleared first, or new cards land
		// after the old ones.
		inv.addItem(new ItemStack[]{displayCard});
	}
	
	private void clearCollectionSpace(Inventory inv){
		// These four rows of seven slots (10–16, 19–25, 28–34, 37–43) are the 28 card slots,
		// matching the 28-card page size in getDisplaySection.
		for(int i = 10; i < 17; i++) inv.setItem(i, new ItemStack(Material.AIR));
		for(int i = 19; i < 26; i++) inv.setItem(i, new ItemStack(Material.AIR));
		for(int i = 28; i < 35; i++) inv.setItem(i, new ItemStack(Material.AIR));
		for(int i = 37; i < 44; i++) inv.setItem(i, new ItemStack(Material.AIR));
	}
	
	/**
	 * Returns null for any player without an entry in MHPlayers.
	 */
	public static MHPlayer getMHPlayer(Player player){
		return MHPlayers.get(player.getUniqueId());
	}
		
	@EventHandler
	public void onClick(InventoryClickEvent event){
		// Only clicks in the top (collection) inventory are handled here; clicks in the player's
		// own inventory fall through to the card-deposit logic below.
		if(event.getView().getTitle().contains("Your Collection") 
				&& event.getClickedInventory() != null && !event.getClickedInventory().getType().equals(InventoryType.PLAYER)){
			Player player = (Player) event.getWhoClicked();
			// Cancelling stops every item in the menu from being picked up, so all changes happen
			// through the code below.
			event.setCancelled(true);
			// Recovers the current page from the slot 49 name: "Current Page: 3" without colours
			// splits on ": " to "3".
			int page = Integer.valueOf(ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getDisplayName().split(": ")[1]));
			if(TUItems.hasName(event.getCurrentItem(), "Next Page", false, false)){
				clearCollectionSpace(event.getInventory());
				player.playSound(player.getLocation(), Sound.BLOCK_PISTON_EXTEND, 1F, 1F);
				populateCollectionSpace(event.getInventory(), page + 1, player);
			}
			if(TUItems.hasName(event.getCurrentItem(), "Previous Page", false, false)){
				clearCollectionSpace(event.getInventory());
				player.playSound(player.getLocation(), Sound.BLOCK_PISTON_CONTRACT, 1F, 1F);
				// Previous Page never goes below page 1.
				int previous = page - 1; if(previous < 1) previous = 1;
				populateCollectionSpace(event.getInventory(), previous, player);
			}
			if(TUItems.hasName(event.getCurrentItem(), "Filters", false, false)){
				if(event.getClick().equals(ClickType.LEFT)){
					openFilters(player);
				}
				if(event.getClick().equals(ClickType.RIGHT)){
					// The list is locked because onChat reads and removes entries on the
					// asynchronous chat thread.
					synchronized(searchingViaText){
						searchingViaText.add(player.getUniqueId());
					}
					player.sendMessage(ChatColor.GREEN + "Enter your search in chat now.");
					// The menu is closed so the player can type the search into chat.
					player.closeInventory();
				}
			}
			// Set once a deck is placed this click, so the removal branch below, which also
			// matches the deck's name, cannot hand it straight back.
			boolean deckAdded = false;
			if(TUItems.hasName(event.getCurrentItem(), "Current Deck", false, false)){
				if(MHCardIndex.isMHDeck(event.getCursor())){
					// Only a single deck on the cursor is accepted; a stack of decks gets the
					// MultiDeckEditorError message.
					if(event.getCursor().getAmount() == 1){
						if(!playersDeckEditing.containsKey(event.getWhoClicked().getUniqueId())){
							final ItemStack displayStack = event.getCursor().clone();
							// The hint line is added at lore index 1 only if absent, so putting
							// the same deck back in does not repeat it.
							if(!TUItems.hasLoreLineNoColor(displayStack, "Click: Remove deck from editor."))
								TUItems.addLoreIndex(displayStack, ChatColor.DARK_AQUA + "Click: " + ChatColor.WHITE + "Remove deck from editor.", 1);
							// The clone becomes the editor's deck, shown in slot 50, and the
							// cursor is emptied, so until returned the deck exists only in
							// playersDeckEditing and that slot.
							playersDeckEditing.put(event.getWhoClicked().getUniqueId(), displayStack);
							validateDeck(displayStack, player);
							event.setCurrentItem(displayStack);
							event.setCursor(new ItemStack(Material.AIR));
							player.playSound(player.getLocation(), Sound.ENTITY_ENDER_EYE_LAUNCH, 0.5F, 0.5F);
							deckAdded = true;
							clearCollectionSpace(event.getInventory());
							populateCollectionSpace(event.getInventory(), page, player);
						};
					}
					else{
						player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("MultiDeckEditorError"));
						player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 0.5F);
					}
				}
			}
			if(TUItems.hasName(event.getCurrentItem(), "Minions & Hunger Deck", false, false)){
				if(!deckAdded){
					// Taking the deck out needs an empty cursor because the deck is put onto the
					// cursor.
					if(event.getCursor().getType().equals(Material.AIR)){
						if(playersDeckEditing.containsKey(event.getWhoClicked().getUniqueId())){
							ItemStack displayStack = playersDeckEditing.get(event.getWhoClicked().getUniqueId());
							// Strips the editor hint added when the deck entered the editor,
							// matched by its "Click: " text, before the deck goes back to the
							// player.
							TUItems.removeLoreNoColor(displayStack, "Click: ");
							playersDeckEditing.remove(event.getWhoClicked().getUniqueId());
							ItemStack currentDeck = TUItems.createItem(Material.WRITABLE_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Current Deck", null);
							TUItems.addLore(currentDeck, ChatColor.DARK_AQUA + "Drop Click: " + ChatColor.WHITE + "With a deck in your hand, to edit the deck.");
							event.setCurrentItem(currentDeck);
							event.setCursor(displayStack);
							player.playSound(player.getLocation(), Sound.ENTITY_ENDER_EYE_DEATH, 0.5F, 0.5F);
							clearCollectionSpace(event.getInventory());
							populateCollectionSpace(event.getInventory(), page, player);
						};
					}
					else event.getWhoClicked().sendMessage(ChatColor.YELLOW + MHMain.messages.getString("EmptyHandRequired"));
				}
			}
					
			// While a deck is in the editor, clicking a card moves one copy between the collection
			// and that deck.
			if(playersDeckEditing.containsKey(player.getUniqueId())){
				MHPlayer mPlayer = getMHPlayer(player);
				// Matching on the click name means shift-left and other left variants also add,
				// and right variants also remove.
				if(event.getClick().toString().contains("LEFT")){
					// No card is added once the deck already holds 30.
					if(MHCardIndex.getDeckSize(playersDeckEditing.get(player.getUniqueId())) < 30){
						// Bedrock items are unowned cards, so they cannot be added.
						if(MHCardIndex.isItemCard(event.getCurrentItem()) && !event.getCurrentItem().getType().equals(Material.BEDROCK)){
							// The card is identified by its colour-stripped display name plus
							// whether it has a GOLDEN lore line. If addCardToDeck refuses, the
							// DeckLimit message is sent.
							if(MHCardIndex.addCardToDeck(playersDeckEditing.get(player.getUniqueId()), MHCardIndex.getDisplayCard(
									ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()), TUItems.hasLoreLineNoColor(event.getCurrentItem(), "GOLDEN: ")))){
								event.getInventory().setItem(50, playersDeckEditing.get(player.getUniqueId()));
								MHCard card = MHCardIndex.getDisplayCard(
										ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()), TUItems.hasLoreLineNoColor(event.getCurrentItem(), "GOLDEN: "));
								// One copy leaves the collection for each copy added to the deck,
								// so owned counts stay consistent with what sits in the deck.
								mPlayer.changeCollection(card.getName(), card.isGolden(), -1);
								clearCollectionSpace(event.getInventory());
								populateCollectionSpace(event.getInventory(), page, player);
								player.playSound(player.getLocation(), Sound.BLOCK_BEACON_ACTIVATE, 0.7F, 1F);
							}
							else {
								player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("DeckLimit"));
								player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 0.5F);
							}
						}
					}
				}
				if(event.getClick().toString().contains("RIGHT")){
					// Removal has no bedrock check, so cards owned only through the deck can still
					// be taken back into the collection.
					if(MHCardIndex.isItemCard(event.getCurrentItem())){
						if(MHCardIndex.removeCardFromDeck(playersDeckEditing.get(player.getUniqueId()), MHCardIndex.getDisplayCard(
								ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()), TUItems.hasLoreLineNoColor(event.getCurrentItem(), "GOLDEN: ")))){
							event.getInventory().setItem(50, playersDeckEditing.get(player.getUniqueId()));
							MHCard card = MHCardIndex.getDisplayCard(
									ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()), TUItems.hasLoreLineNoColor(event.getCurrentItem(), "GOLDEN: "));
							// One copy returns to the collection for each copy removed from the
							// deck.
							mPlayer.changeCollection(card.getName(), card.isGolden(), 1);
							clearCollectionSpace(event.getInventory());
							populateCollectionSpace(event.getInventory(), page, player);
							player.playSound(player.getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, 0.7F, 1F);
						}
						else {
							player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("CardNotInDeck"));
							player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 0.5F);
						}
					}
				}
			}
		}
		// Depositing cards: the configured click on a card in the player's inventory or in a card
		// pack chest moves the stack into the collection.
		if(event.getClickedInventory() != null){
			boolean isPackInv = false;
			if(event.getClickedInventory().getType().equals(InventoryType.CHEST) && event.getView().getTitle().contains("Card Pack")) isPackInv = true;
			if(event.getClickedInventory().getType().equals(InventoryType.PLAYER) || isPackInv){
				ClickType checkType = ClickType.MIDDLE;
				// The deposit click is middle-click unless useMiddleClick is off, in which case it
				// is shift-left.
				if(!MHMain.useMiddleClick) checkType = ClickType.SHIFT_LEFT;
				if(event.getClick().equals(checkType) && MHCardIndex.isItemCard(event.getCurrentItem())){
					MHPlayer mPlayer = getMHPlayer((Player) event.getWhoClicked());
					int amount = event.getCurrentItem().getAmount();
					String cardName = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
					boolean golden = TUItems.hasLoreLineNoColor(event.getCurrentItem(), "GOLDEN: ");
					MHCard card = MHCardIndex.getDisplayCard(cardName, golden);
					int inCollection = mPlayer.cardCountInCollection(card);
					// The collection holds at most 64 of a card. If the whole stack fits, it is
					// consumed.
					if(amount + inCollection <= 64){
						mPlayer.changeCollection(cardName, golden, amount);
						event.setCurrentItem(new ItemStack(Material.AIR));
						((Player) event.getWhoClicked()).updateInventory();
						((Player) event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 0.5F, 0.5F);
					}
					else if(inCollection < 64){
						// Only the part that fits is deposited. With 10 in hand and 60 owned, over
						// is 6, so 4 are added and a stack of 6 stays in the slot.
						int over = (amount + inCollection) - 64;
						ItemStack newStack = event.getCurrentItem().clone();
						newStack.setAmount(over);
						mPlayer.changeCollection(cardName, golden, amount - over);
						if(over < 0) newStack = new ItemStack(Material.AIR);
						event.setCurrentItem(newStack);
						((Player) event.getWhoClicked()).updateInventory();
						((Player) event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 0.5F, 0.5F);
					}
				}
			}
			// In the filter menu, clicking an icon toggles the filter of the same name and
			// redraws; Return reopens the collection at page 1.
			if(event.getView().getTitle().contains("Your Filters")){
				Player player = (Player) event.getWhoClicked();
				MHPlayer mPlayer = getMHPlayer(player);
				event.setCancelled(true);
				// Each registered filter is checked, but only the one whose name matches the
				// clicked item toggles.
				for(String filter : new ArrayList<String>(registeredFilters.keySet())){
					filterUpdate(event, mPlayer, filter);
				}
				if(TUItems.hasName(event.getCurrentItem(), "Return", false, false)){
					openCollection(player);
				}
			}
		}
		// Opening a pack takes one pack off the clicked stack, or clears the slot for the last
		// one, then opens the pack.
		if(event.getClickedInventory() != null && event.getClickedInventory().getType().equals(InventoryType.PLAYER)){
			ClickType checkType = ClickType.MIDDLE;
			if(!MHMain.useMiddleClick) checkType = ClickType.SHIFT_LEFT;
			if(event.getClick().equals(checkType) 
					&& event.getCurrentItem() != null && MHCardIndex.isCardPack(event.getCurrentItem())){
				event.setCancelled(true);
				ItemStack pack = event.getCurrentItem();
				if(event.getCurrentItem().getAmount() == 1) event.setCurrentItem(new ItemStack(Material.AIR));
				else{
					event.setCurrentItem(TUItems.setAmount(event.getCurrentItem(), event.getCurrentItem().getAmount()-1));
				}
				MHCardIndex.openCardPack((Player) event.getWhoClicked(), pack);
			}
		}
	}
	
	/**
	 * Drops entries from a deck's lore whose card no longer exists or whose mana cost changed,
	 * then rewrites the deck size line.
	 */
	public void validateDeck(ItemStack deck, Player player){
		ArrayList<String> lore = (ArrayList<String>) deck.getItemMeta().getLore();
		boolean skip = false;
		boolean removedCards = false;
		// The loop runs over a copy because matching lines are removed from lore during the scan.
		for(String loreLine : new ArrayList<String>(lore)){
			if(!skip){
				// Only lines after the one containing "Minions & Hunger Game Deck" are read as
				// card entries; lines of one character or less are skipped.
				if(loreLine.contains("Minions & Hunger Game Deck")) skip = true;
			}
			else{
				if(loreLine.length() > 1){
					// The card name is everything before " (", with colours stripped; an entry is
					// golden when it contains "[G]".
					MHCard card = MHCardIndex.getDisplayCard(ChatColor.stripColor(loreLine.split(" \\(")[0]), loreLine.contains("[G]"));
					if(card != null){
						String costString = loreLine;
						// The cost sits between the brackets: "Goblin (3)" becomes "Goblin :3:",
						// and index 1 after splitting on ":" is "3".
						int cost = Integer.valueOf(costString.replace("(", ":").replace(")", ":").split(":")[1]);
						if(cost != card.getMana()){
							lore.remove(loreLine);
							removedCards = true;
						}
					}
					else{
						lore.remove(loreLine);
						removedCards = true;
					}
				}
			}
		}
		if(removedCards){
			player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1F, 1F);
			player.sendMessage(ChatColor.YELLOW + "This deck was dated, it had a few cards removed due to changes to the cards!");
		}
		// The pruned lore is written back before the size line is rebuilt, so getDeckSize counts
		// only the remaining entries.
		ItemMeta meta = deck.getItemMeta();
		meta.setLore(lore);
		deck.setItemMeta(meta);
		TUItems.removeLoreNoColor(deck, "Deck Size:");
		int deckSize = MHCardIndex.getDeckSize(deck);
		// The size line is rebuilt at lore index 0, for example "Deck Size: 12/30".
		TUItems.addLoreIndex(deck, ChatColor.DARK_AQUA + "Deck Size: " + ChatColor.WHITE + deckSize + "/30", 0);
	}
	
	/**
	 * Maps a player's UUID to the deck item in their editor. That same stack is shown in slot 50
	 * and changed in place by addCardToDeck and removeCardFromDeck.
	 */
	public static HashMap<UUID, ItemStack> playersDeckEditing = new HashMap<UUID, ItemStack>();
	
	/**
	 * Returns null when the player has no deck in the editor.
	 */
	public static ItemStack getEditingDeck(Player player){
		if(playersDeckEditing.containsKey(player.getUniqueId()))
		return playersDeckEditing.get(player.getUniqueId());
		return null;
	}
	
	/**
	 * Filter name to icon, and filter name to slot in the 27-slot filter menu. The name is also
	 * the string stored in a player's filter list and tested by filtersResult, so all three must
	 * agree.
	 */
	private static HashMap<String, Material> registeredFilters = new HashMap<String, Material>();
	private static HashMap<String, Integer> registeredFilterGUISlot = new HashMap<String, Integer>();
	
	/**
	 * Registers the filters; the menu shows nothing until this has run. The icons differ when the
	 * server version string contains "1_12". Slots 0, 2–5, 7–9 and 18 are used, and 26 holds
	 * Return.
	 */
	public static void createFilters(){
		registerFilter("Hide Golden Cards", Material.GOLD_BLOCK, 7);
		registerFilter("Hide Unowned Cards", Material.BEDROCK, 8);
		if(!MHMain.hook.getVersion().contains("1_12")){
			registerFilter("Hide Common Cards", Material.WHITE_CONCRETE, 2);
			registerFilter("Hide Rare Cards", Material.BLUE_CONCRETE, 3);
			registerFilter("Hide Epic Cards", Material.PURPLE_CONCRETE, 4);
			registerFilter("Hide Legendary Cards", Material.ORANGE_CONCRETE, 5);
			registerFilter("Hide Minion Cards", Material.SKELETON_SKULL, 0);
		}
		else{
			registerFilter("Hide Common Cards", Material.IRON_BLOCK, 2);
			registerFilter("Hide Rare Cards", Material.LAPIS_BLOCK, 3);
			registerFilter("Hide Epic Cards", Material.PURPUR_BLOCK, 4);
			registerFilter("Hide Legendary Cards", Material.GOLD_BLOCK, 5);
			registerFilter("Hide Minion Cards", Material.BONE, 0);
		}
		registerFilter("Hide Spell Cards", Material.REDSTONE, 9);
		registerFilter("Hide Supply Cards", Material.CHEST, 18);
	}
	
	private static void registerFilter(String filterName, Material icon, int guiSlot){
		registeredFilters.put(filterName, icon);
		registeredFilterGUISlot.put(filterName, guiSlot);
	}
	
	/**
	 * Toggles a filter only when the clicked item's name matches it, then redraws the menu.
	 */
	private void filterUpdate(InventoryClickEvent event, MHPlayer mPlayer, String filter){
		if(TUItems.hasName(event.getCurrentItem(), filter, false, false)){
			if(mPlayer.hasFilter(filter)) mPlayer.removeFilter(filter);
			else mPlayer.addFilter(filter);
			updateFilters(event.getInventory(), mPlayer);
		}
	}
	
	/**
	 * Players whose next chat line is a collection search, and each player's current search text.
	 */
	private static ArrayList<UUID> searchingViaText = new ArrayList<UUID>();
	private static HashMap<UUID, String> collectionSearch = new HashMap<UUID, String>();
	
	/**
	 * The chat event can fire off the main thread, so only the flag check happens here and
	 * everything else is scheduled onto the server thread.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event){
		boolean searching;
		synchronized(searchingViaText){
			// remove both tests and clears the flag, so only the single next message counts as a
			// search.
			searching = searchingViaText.remove(event.getPlayer().getUniqueId());
		}
		if(searching){
			// Cancelling keeps the search text out of public chat.
			event.setCancelled(true);
			// Runs one tick later on the main thread, where opening inventories through the Bukkit
			// API is expected to happen.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable(){
		        public void run(){
    				// Typing "clear" in any case removes the search; any other text replaces it.
    				// The collection then reopens at page 1.
    				if(event.getMessage().toLowerCase().equals("clear")){
    					collectionSearch.remove(event.getPlayer().getUniqueId());
    					event.getPlayer().sendMessage("Cleared search text.");
    				}
    				else{
    					event.getPlayer().sendMessage(ChatColor.GREEN + "Use the search function using 'clear' to clear your search text.");
    					collectionSearch.put(event.getPlayer().getUniqueId(), event.getMessage());
    				}
    				openCollection(event.getPlayer());
		        }
		    }, 1L);
		}
	}
	
	public void openFilters(Player player){
		MHPlayer mPlayer = getMHPlayer(player);
		Inventory inv = Bukkit.createInventory(null, 27, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Filters");
		updateFilters(inv, mPlayer);
		inv.setItem(26, TUItems.createItem(Material.ARROW, ChatColor.RED + "" + ChatColor.BOLD + "Return", null));
		player.openInventory(inv);
	}
	
	/**
	 * Clears and redraws the whole filter menu, showing each filter's on/off state in its lore.
	 */
	private void updateFilters(Inventory inv, MHPlayer mPlayer){
		inv.clear();
		inv.setItem(26, TUItems.createItem(Material.ARROW, ChatColor.RED + "" + ChatColor.BOLD + "Return", null));
		for(String filter : new ArrayList<String>(registeredFilters.keySet())){
			ItemStack fStack = TUMaths.createItem(registeredFilters.get(filter), ChatColor.DARK_AQUA + "" + ChatColor.BOLD + filter, 
					TUItems.basicLore(ChatColor.DARK_AQUA + "Active: " + ChatColor.WHITE + mPlayer.hasFilter(filter)));
			inv.setItem(registeredFilterGUISlot.get(filter), fStack);
		}
		mPlayer.getPlayer().playSound(mPlayer.getPlayer().getLocation(), Sound.UI_BUTTON_CLICK, 1F, 1F);
	}
	
	/**
	 * Returns true when the card should be hidden; any matching hide filter, or a text search the
	 * card fails, hides it.
	 */
	public static boolean filtersResult(ArrayList<String> filters, MHPlayer mPlayer, MHCard card, ItemStack deck){
		if(hasFilter("Hide Golden Cards", filters) && card.isGolden()) return true;
		// An unowned card is hidden unless the deck in the editor holds at least one copy, so deck
		// contents stay visible for removal.
		if(hasFilter("Hide Unowned Cards", filters) && mPlayer.cardCountInCollection(card) <= 0){
			if(deck == null) return true;
			else if(MHCardIndex.cardCountInDeck(deck, card) <= 0) return true;
		}
		if(hasFilter("Hide Common Cards", filters) && card.getRarity().equals("Common")) return true;
		if(hasFilter("Hide Rare Cards", filters) && card.getRarity().equals("Rare")) return true;
		if(hasFilter("Hide Epic Cards", filters) && card.getRarity().equals("Epic")) return true;
		if(hasFilter("Hide Legendary Cards", filters) && card.getRarity().equals("Legendary")) return true;
		if(hasFilter("Hide Supply Cards", filters) && card.getType().equals("Supply")) return true;
		if(hasFilter("Hide Spell Cards", filters) && card.getType().equals("Spell")) return true;
		if(hasFilter("Hide Minion Cards", filters) && card.getType().equals("Minion")) return true;
		// The search matches the lower-cased text against the card's name, description or tribe. A
		// card that matches neither name nor description and has no tribe is hidden.
		if(collectionSearch.containsKey(mPlayer.getUUID())){
			String requires = collectionSearch.get(mPlayer.getUUID());
			if(!card.getName().toLowerCase().contains(requires.toLowerCase())){
				if(!card.getDesc().toLowerCase().contains(requires.toLowerCase())){
					if(card.getCardTribe() == null) return true;
					if(!card.getCardTribe().toLowerCase().contains(requires.toLowerCase())) return true;
				}
			}
		}
		return false;
	}
	
	public static ArrayList<MHCard> getSortedDisplayCards(String byWhat){
		ArrayList<MHCard> cardList = new ArrayList<MHCard>(MHCardIndex.getAllDisplayCards());
		// The mana comparator subtracts costs, and Collections.sort is stable, so cards with equal
		// mana keep their order from getAllDisplayCards.
		if(byWhat.equals("Mana")) Collections.sort(cardList, (o1, o2) -> o1.getMana() - o2.getMana());
		if(byWhat.equals("Name")) Collections.sort(cardList, (o1, o2) -> o1.getName().compareTo(o2.getName()));
		return cardList;
	}
	
	public static ArrayList<MHCard> getDisplaySection(ArrayList<MHCard> displayCards, int page, ArrayList<String> filters, MHPlayer mPlayer){
	    ArrayList<MHCard> displaySlice = new ArrayList<MHCard>();
	    for(MHCard card : new ArrayList<MHCard>(displayCards)){
	    	ItemStack editingDeck = null;
	    	if(playersDeckEditing.containsKey(mPlayer.getUUID())) 
	    		editingDeck = playersDeckEditing.get(mPlayer.getUUID());
	    	boolean filtered = filtersResult(filters, mPlayer, card, editingDeck);
	    	// Filtered cards are removed from the list that was passed in, so callers hand in a
	    	// fresh list (getSortedDisplayCards builds a new one each call).
	    	if(filtered) displayCards.remove(card);
	    }
	    // Each page covers 28 positions of the filtered list: page 2 reads indices 28 to 55.
	    // Out-of-range indices are skipped, so a page past the end, or page 0, comes back empty.
	    int lowBracket = 28 * (page-1);
	    int highBracket = 28 * page;
	    for(int i = lowBracket; i < highBracket; i++){
			if(displayCards.size() > i && i >= 0){
				displaySlice.add(displayCards.get(i));
			}
		}
	    return displaySlice;
	}
	
	static boolean hasFilter(String filter, ArrayList<String> filters){
		if(filters.contains(filter))
		return true;
		return false;
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event){
		// Loops over a copy of the game list because ending a game may change it. As with /mh
		// quit, the team size is read before leaving, and the game ends if the leaver was the last
		// on their team.
		for(MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())){
	    	if(game.getPlayers().contains(event.getPlayer())){
	    		game.sendGameMessage(event.getPlayer().getName() + " has left the game!");
	    		MHPlayer left = getMHPlayer(event.getPlayer());
	    		int teamSize = left.getTeam().getTeam().size();
	    		left.leaveGame("Left Server");
	    		if(teamSize-1 <= 0){
					MHGameHandler.endGame(game, "Enemy team killed!");
				}
	    	}
	    }
	}
	
	/**
	 * Gives the edited deck back to the player, drops it at their feet if the inventory is full,
	 * and clears their editor entry.
	 */
	public static void returnDeck(Player player, String reason){
		if(playersDeckEditing.containsKey(player.getUniqueId())){
			HashMap<Integer, ItemStack> stacksNotAdded = player.getInventory().addItem(new ItemStack[]{playersDeckEditing.get(player.getUniqueId())});
			for(ItemStack stack : stacksNotAdded.values()){
				player.getWorld().dropItemNaturally(player.getLocation(), stack);
			}
			playersDeckEditing.remove(player.getUniqueId());
		}
	}
	
	@EventHandler
	public void onDisable(PluginDisableEvent event){
		// Reacts only to this plugin's own disable: players in a game leave it, and everyone else
		// gets their edited deck back.
		if(event.getPlugin().getName().equals(MHMain.pluginName)){
			for(Player player : Bukkit.getOnlinePlayers()){
				if(getMHPlayer(player).inGame()) getMHPlayer(player).leaveGame("Left Server");
				else returnDeck(player, "Disable");
			}
		}
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent event){
		// When a 9-slot card pack menu closes, every paper item still in it is dropped at the
		// player so unclaimed cards are not lost.
		if(event.getView().getTitle().contains("Card Pack") && event.getInventory().getSize() == 9){
			for(ItemStack item : event.getInventory()){
				if(item != null && item.getType().equals(Material.PAPER)){
					event.getPlayer().getWorld().dropItemNaturally(event.getPlayer().getLocation(), item);
				}
			}
		}
	}
	
	@EventHandler
	public void onClick2(InventoryClickEvent event){
		// In the card pack menu, clicks on pane items are cancelled so the panes cannot be taken.
		if(event.getView().getTitle().contains("Card Pack") && event.getInventory().getSize() == 9 
				&& event.getCurrentItem() != null && event.getCurrentItem().getType().toString().contains("PANE"))
			event.setCancelled(true);
	}
}
