package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.ChatInput;
import com.midetra.triggersUtility.TUInterface.TUIComponent;
import com.midetra.triggersUtility.TUInterface.TUInterface;
import com.midetra.triggersUtility.TUInterface.TUInterfaceScrolling;
import com.midetra.triggersUtility.TUInterface.TUInventory;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;
import com.midetra.triggersUtility.TUTimes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Registered both as the /mh command executor and as an event listener. Most screen builders are
 * static and are called from TUIComponent callbacks and from other classes. The filter screen
 * methods, getDeckCards and validateDeck are instance methods and are reached only through the
 * registered instance's click handler.
 */
public class MHCollectionHandler implements CommandExecutor, Listener {
	/**
	 * Shared with other classes; getMHPlayer adds a player here on first lookup, and
	 * rebuildCardMetrics reads every value in it. Nothing in this class removes entries, so a
	 * player who quits stays loaded.
	 */
	public static HashMap<UUID, MHPlayer> MHPlayers = new HashMap<UUID, MHPlayer>();//every loaded player by uuid
	/**
	 * Splits first on sender type: players get the full command set, any other sender only the
	 * targeted give commands. For players, isOP is true for server operators and for holders of
	 * mh.admin. Commands are then chosen by argument count and matched with contains on the
	 * lowercased first argument, so a longer word that contains a keyword also triggers it.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {//handles the commands for a player
		if(sender instanceof Player){
			Player player = (Player)sender;
			MHPlayer mhPlayer = getMHPlayer(player);
			boolean isOP = player.isOp();
			if(player.hasPermission("mh.admin")){
				isOP = true;
			}
			// Lobby commands run only while the player is outside a game; the in-game commands
			// follow in a later block, and the operator block after that runs in either state.
			if(!mhPlayer.inGame()){
				
				//opens a select few inventorys easily
				if(args.length == 0){
					if(MHMatchMaking.playersSpectating.containsKey(player.getUniqueId())){
						MHMatchMaking.openSpectatingMenu(player);
					}else{
						openMainMenu(player);
					}
				}
				
				// Each keyword check below is its own if, so an argument containing two keywords
				// runs both branches in order. The short aliases c, p, m and s must match exactly,
				// while the long forms only need to appear somewhere inside the argument.
				if(args.length == 1){
					if(args[0].toLowerCase().contains("test")){
					}
					if(args[0].toLowerCase().contains("lastgame")){
						MHGameRecord.openLastRecord(mhPlayer);
					}
					// returnDeck moves the deck held in playersDeckEditing back into the
					// inventory, dropping it at the player's feet if it does not fit; with no deck
					// in the editor it does nothing.
					if(args[0].toLowerCase().contains("returndeck")){
						returnDeck(player, "Command");
						player.sendMessage(ChatColor.GREEN + "Your deck was returned to you!");
					}
					if(args[0].toLowerCase().contains("collection") || args[0].toLowerCase().equals("c")){
						openMainMenu(player);
					}
					// Play opens the main menu as well, from which matchmaking is reached.
					if(args[0].toLowerCase().contains("play") || args[0].toLowerCase().equals("p")){
						openMainMenu(player);
					}
					// Map editing needs isOP, which also covers mh.admin holders.
					if(args[0].toLowerCase().contains("maps") || args[0].toLowerCase().equals("m")){
						if(isOP){
							MHMapHandler.openMapHub(player);
						}else{
							player.sendMessage(ChatColor.RED + "Only server operators may use this command.");
						}
					}
					// Gives one pack from MHCardIndex.getCardPack with the fixed arguments shown;
					// the pack is opened later by the bulk click in the player's inventory,
					// handled in the third block of onClick.
					if(args[0].toLowerCase().contains("givepack")){
						if(isOP){
							player.getInventory().addItem(MHCardIndex.getCardPack("Classic", "Rare"));
						}else{
							player.sendMessage(ChatColor.RED + "Only server operators may use this command.");
						}
					}
					if(args[0].toLowerCase().contains("givedeck")){
						if(isOP){
							player.getInventory().addItem(MHCardIndex.createBaseDeck());
						}else{
							player.sendMessage(ChatColor.RED + "Only server operators may use this command.");
						}
					}
					// giveRandomDeck returns false and gives nothing when it cannot reach 30 cards
					// within its attempt cap; that result is not reported to the player here.
					if(args[0].toLowerCase().contains("giverdeck")){
						if(isOP){
							giveRandomDeck(player);
						}else{
							player.sendMessage(ChatColor.RED + "Only server operators may use this command.");
						}
					}
					// Adds four non-golden copies of every display card to the stored collection
					// rather than to the inventory; changeCollection takes the card name, the
					// golden flag and the change in count.
					if(args[0].toLowerCase().contains("giveall")){
						if(isOP){
							for(MHCard card : MHCardIndex.getAllDisplayCards()){
								mhPlayer.changeCollection(card.getName(), false, 4);
							}
						}else{
							player.sendMessage(ChatColor.RED + "Only server operators may use this command.");
						}
					}
					if(args[0].toLowerCase().contains("spectate") || args[0].toLowerCase().equals("s")){
						MHMatchMaking.openSpectatingMenu(player);
					}
					// Three gates in order: the config switch, the player's one-time starter flag
					// and an empty deck editor. The flag is set before givePresetDeck runs.
					if(args[0].toLowerCase().contains("starterdeck")){
						if(MHMain.getPlugin().getConfig().getBoolean("Allow Starter Decks")){
							if(!mhPlayer.isStarterUsed()){
								if(playersDeckEditing.get(mhPlayer.getUUID()) == null){
									mhPlayer.setStarterUsed(true);
									MHCardIndex.givePresetDeck(player);
									mhPlayer.sendMessage("You have been given a starter deck you are now ready to play!");
								}else{
									player.sendMessage(ChatColor.YELLOW + "You need to remove the deck your currently editing to use this command!");
								}
							}else{
								player.sendMessage(ChatColor.YELLOW + "You have already claimed your starter deck!");
							}
						}else{
							player.sendMessage(ChatColor.RED + "This feature is not enabled!");
						}
					}
					// Prints three blank lines to push older chat up, then the operator-only list
					// when isOP is true, then the commands open to everyone.
					if(args[0].toLowerCase().contains("help")){
						//help menu
							player.sendMessage("");
							player.sendMessage("");
							player.sendMessage("");
							player.sendMessage(ChatColor.GOLD+""+ChatColor.BOLD+"Minions & Hunger Commands");
							
							if(isOP){
								
								player.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"ADMIN ONLY");
								player.sendMessage(ChatColor.YELLOW + "(target)" +ChatColor.WHITE+" is optional!");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh maps "+ChatColor.WHITE+"For editing maps!");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh giveall (target)"+ChatColor.WHITE+"Gives the target all the cards.");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh givepack (target)"+ChatColor.WHITE+"Gives you a card pack.");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh givedeck (target)"+ChatColor.WHITE+"Gives you a blank deck.");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh giverdeck (target)"+ChatColor.WHITE+"Gives you a random deck.");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh givecard cardName [true/false] (target)"+ChatColor.WHITE+"Gives you a a card. [true/false] represents if the card is golden.");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh end "+ChatColor.WHITE+"Used in game to end the game your in.");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh resolve card-name "+ChatColor.WHITE+"Used in game to 'play' a card by name. (no spaces)");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh reload "+ChatColor.WHITE+"Reloads the configuration.");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh validate "+ChatColor.WHITE+"Shows a list of invalid maps.");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh game resources "+ChatColor.WHITE+"View a list of resources in whatever game your in.");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh game skiptimer "+ChatColor.WHITE+"Skips the rounds timer, useful for testing.");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh show border "+ChatColor.WHITE+"Shows the border of the map, the border of resource spawns and the border of animal spawns.");
								player.sendMessage(ChatColor.DARK_AQUA+"/mh show nodes "+ChatColor.WHITE+"Shows all of the area where nodes could spawn in the map.");
								player.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"FOR EVERYONE");
							}
							player.sendMessage(ChatColor.DARK_AQUA+"/mh "+ChatColor.WHITE+"Used to open the main M&H hub!");
							player.sendMessage(ChatColor.DARK_AQUA+"/mh quit "+ChatColor.WHITE+"Used in game to surrender.");
							player.sendMessage(ChatColor.DARK_AQUA+"/mh returndeck "+ChatColor.WHITE+"Returns your deck from the collection.");
							player.sendMessage(ChatColor.DARK_AQUA+"/mh lastgame "+ChatColor.WHITE+"View stats about your last game!");
							
					}
					
				}
				// Two-argument commands; the second argument is usually a player name.
				if(args.length == 2){
					
					// Opens the boss inventory of the player's current game. This check uses
					// player.isOp() directly, so mh.admin alone does not unlock it.
					if(args[0].toLowerCase().contains("open") && args[0].toLowerCase().contains("boss") && player.isOp()){
						player.openInventory(getMHPlayer(player).getGame().getBoss().getInventory());
					}
					
					// The name lookup and its not-found message run for every two-argument command
					// in this block, including accept, not only for the give commands.
					Player targetPlayer = Bukkit.getPlayer(args[1]);
					if(targetPlayer != null){
						MHPlayer targetMhPlayer = getMHPlayer(targetPlayer);
						// Only givepack, givedeck and giveall accept a target here; a targeted
						// random deck is offered only on the console path below.
						if(args[0].toLowerCase().contains("givepack") || args[0].toLowerCase().contains("givedeck") || args[0].toLowerCase().contains("giveall")){
							if(isOP){
								if(args[0].toLowerCase().contains("givepack")){
									targetPlayer.getInventory().addItem(MHCardIndex.getCardPack("Classic", "Rare"));
								}
								if(args[0].toLowerCase().contains("givedeck")){
									targetPlayer.getInventory().addItem(MHCardIndex.createBaseDeck());
								}
								if(args[0].toLowerCase().contains("giveall")){
									for(MHCard card : MHCardIndex.getAllDisplayCards()){
										targetMhPlayer.changeCollection(card.getName(), false, 4);
									}
								}
							}else{
								player.sendMessage(ChatColor.RED + "Only server operators may use this command.");
							}
						}
					}			
					else{
						player.sendMessage(ChatColor.YELLOW + "Could not find player by the name " +args[1]);
					}
					
					// Accepting a challenge: the second argument names the challenger. Their queue
					// entry must still exist, still be of type Challenge and name this player as
					// the challengee. This player's own queue entry is then removed and the
					// challenger's entry is marked accepted, and both players hear a confirmation
					// sound.
					if(args[0].toLowerCase().contains("accept")){
						Player challenged = Bukkit.getPlayer(args[1]);
						if(challenged != null){
							if(challenged.isOnline()){
								QueEntry entry = MHMatchMaking.getQueue(challenged);
								if(entry != null){
									if(entry.getGameType().equals("Challenge")){
										if(entry.getChallengee().equals(player.getUniqueId())){
											MHMatchMaking.removeQueue(player);
											entry.setChallengeAccepted(true);
											player.sendMessage(ChatColor.GREEN + "Challenge accepted, please wait for a game.");
											player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
											challenged.sendMessage(ChatColor.GREEN + "Your challenge has been accepted, please wait for a game.");
											challenged.playSound(challenged.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
										}else{
											player.sendMessage(ChatColor.YELLOW + "This player is challenging someone else at this time.");
										}
									}else{
										player.sendMessage(ChatColor.YELLOW + "Your challenge has expired, have them rechallenge you.");
									}
								}else{
									player.sendMessage(ChatColor.YELLOW + "The challenge or queue the player was in no longer exsists.");
								}
							}else{
								player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("PlayerNotOnline"));
							}
						}else{
							player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("NoChallenges"));
						}
					}
				}
				
				// Three arguments give a card to the sender. Dashes in the name become spaces, so
				// Skeleton-Squire looks up Skeleton Squire; Boolean.valueOf yields true only for
				// the word true in any letter case, so any other word gives the normal card.
				if(args.length == 3){
					if(args[0].toLowerCase().contains("givecard")){
						if(isOP){
							String name = args[1];
							name = name.replace("-", " ");
							boolean golden = Boolean.valueOf(args[2]);
							MHCard card = MHCardIndex.getDisplayCard(name, golden);
							player.getInventory().addItem(MHCardIndex.getItemCard(card, true));
						}else{
							player.sendMessage(ChatColor.RED + "Only server operators may use this command.");
						}
					}
				}
				
				// Four arguments also name a target. The operator check comes first, so a
				// non-operator never learns whether the target exists.
				if(args.length == 4){								
					if(args[0].toLowerCase().contains("givecard")){
						String name = args[1];
						name = name.replace("-", " ");
						boolean golden = Boolean.valueOf(args[2]);
						Player targetPlayer = Bukkit.getPlayer(args[3]);
						if(!isOP){
							player.sendMessage(ChatColor.RED + "Only server operators may use this command.");
						}else if(targetPlayer != null){	
							MHCard card = MHCardIndex.getDisplayCard(name, golden);
							targetPlayer.getInventory().addItem(MHCardIndex.getItemCard(card, true));
						}else{
							player.sendMessage(ChatColor.YELLOW + "Could not find player by the name " + args[3]);
						}
						
					}
				}
				
			}
			
			// In-game commands. quit or leave records the player's result as Lost through
			// leaveGame; end is for operators and passes the whole game to MHGameHandler.endGame
			// with reason Forced.
			if(args.length == 1 && mhPlayer.inGame()){
				if(args[0].toLowerCase().contains("quit") || args[0].toLowerCase().contains("leave")){
					if(mhPlayer.inGame()){
						getMHPlayer(player).leaveGame("Lost", false);
						player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("QuitGame"));
					}else{
						player.sendMessage(ChatColor.YELLOW + "You have to be in game to use this command!");
					}
					
				}
				if(args[0].toLowerCase().contains("end")){
					if(isOP){
						MHGameHandler.endGame(mhPlayer.getGame(), "Forced");
					}else{
						player.sendMessage(ChatColor.RED + "Only server operators may use this command.");
					}
				}
			}
			
			// Operator commands run whether or not the player is in a game. validate and reload
			// match the raw argument without lowercasing, unlike the other keywords.
			if(isOP){
				if(args.length == 1 && args[0].contains("validate")){
					// Walks a copy of MHMapHandler.mhMaps, so changes to that list during the loop
					// cannot disturb it; every map whose isRFU is false is listed.
					for(MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)){
						if(!map.isRFU()){
							player.sendMessage(ChatColor.RED + map.getName() + " is not ready for use.");
						}
					}
				}
				
				// reloadConfig rereads the config file from disk and replaces the values held in
				// memory; the config editor saves after each change, so its edits are not lost by
				// a reload.
				if(args.length == 1 && args[0].contains("reload")){
					MHMain.getPlugin().reloadConfig();
					player.sendMessage("Configuration reloaded.");
				}
				
				if(args.length == 2){
					// Debug play of a card given by name with dashes for spaces. resolveCard gets
					// a fresh 27-slot inventory that is never shown, and the play is then recorded
					// with addPlayedCard. Only the non-golden version of the card is looked up.
					if(args[0].toLowerCase().equals("resolve")){
						String cardName = args[1].replace("-", " ");
						Inventory inv = Bukkit.createInventory(null, 9*3);
						MHCard card = MHCardIndex.getDisplayCard(cardName, false);
						if(card != null){
							MHGameHandler.resolveCard(card, mhPlayer, inv);
							getMHPlayer(player).addPlayedCard(card, 1);
							player.sendMessage("Resolved: " + cardName);
						}else{
							player.sendMessage("Card not found: " + cardName);
						}
					}
					// Same as resolve, but the card is played and recorded for the boss player of
					// the operator's current game.
					if(args[0].toLowerCase().equals("resolveb")){
						String cardName = args[1].replace("-", " ");
						Inventory inv = Bukkit.createInventory(null, 9*3);
						MHCard card = MHCardIndex.getDisplayCard(cardName, false);
						if(card != null){
							MHPlayer bossPlayer = getMHPlayer(player).getGame().getBoss().getBossPlayer();
							MHGameHandler.resolveCard(card, bossPlayer, inv);
							bossPlayer.addPlayedCard(card, 1);
							player.sendMessage("Resolved: " + cardName +" for boss player.");
						}else{
							player.sendMessage("Card not found: " + cardName);
						}
					}
					// Both show commands act on the map under the player's feet and do nothing
					// when MHMapHandler.getMap finds none.
					if(args[0].toLowerCase().contains("show") && args[1].toLowerCase().contains("border")){
						MHMap map = MHMapHandler.getMap(player.getLocation());
						if(map != null){
							map.showBorders(player);
						}
					}
					if(args[0].toLowerCase().contains("show") && args[1].toLowerCase().contains("nodes")){
						MHMap map = MHMapHandler.getMap(player.getLocation());
						if(map != null){
							map.showNodeLocations(player);
						}
					}
					
					
					// skiptimer sets the round timer to 3 rather than zero and needs the operator
					// to be in a game.
					if(args[0].toLowerCase().contains("game")){
						if(args[1].toLowerCase().contains("skiptimer")){
							getMHPlayer(player).getGame().setRoundTimer(3);										
						}	
						
						if(args[1].toLowerCase().contains("resources")){
							MHGameHandler.openGameDebug(player);
						}
						// Only reports the current debug flag; it does not change it.
						if(args[1].toLowerCase().contains("debug")){
							MHPlayer mPlayer = getMHPlayer(player);
							player.sendMessage("Debug mode: " + mPlayer.inDebug());
						}
					}
				}
			}
		}else{
			// Non-player senders such as the console get no permission check. Two arguments give
			// the named player a pack, a blank deck, a random deck or every card.
			if(args.length == 2){
				
				Player targetPlayer = Bukkit.getPlayer(args[1]);
				if(targetPlayer != null){
					MHPlayer targetMhPlayer = getMHPlayer(targetPlayer);
					
					if(args[0].toLowerCase().contains("givepack")){
						targetPlayer.getInventory().addItem(MHCardIndex.getCardPack("Classic", "Rare"));
					}
					if(args[0].toLowerCase().contains("givedeck")){
						targetPlayer.getInventory().addItem(MHCardIndex.createBaseDeck());
					}
					if(args[0].toLowerCase().contains("giverdeck")){
						giveRandomDeck(targetPlayer);
					}
					if(args[0].toLowerCase().contains("giveall")){
						for(MHCard card : MHCardIndex.getAllDisplayCards()){
							targetMhPlayer.changeCollection(card.getName(), false, 4);
						}
					}
					
				}			
				else{
					sender.sendMessage(ChatColor.YELLOW + "Could not find player by the name " +args[1]);
				}
			}
			
			// Console givecard uses the card name exactly as typed; unlike the player path, dashes
			// are not turned into spaces.
			if(args.length == 4){								
				if(args[0].toLowerCase().contains("givecard")){
					String name = args[1];
					boolean golden = Boolean.valueOf(args[2]);
					Player targetPlayer = Bukkit.getPlayer(args[3]);
					if(targetPlayer != null){	
						MHCard card = MHCardIndex.getDisplayCard(name, golden);
						targetPlayer.getInventory().addItem(MHCardIndex.getItemCard(card, true));
					}
					else{
						sender.sendMessage(ChatColor.YELLOW + "Could not find player by the name " + args[3]);
					}
				}
			}
		}
		// Returning true keeps Bukkit from also sending the command's usage text from plugin.yml.
		return true;
	}
	//opens the collection. This is the meat ands potatoes of m&h
	public static void openCollection(Player player){
		// Builds a fresh six-row inventory each time and opens it on page 1. The title must
		// contain the Your Collection text from uiText, because onClick recognises the screen only
		// by that title. Layout: panes on the frame, previous and next arrows at 45 and 53, deck
		// info at 47, filters at 48, page counter at 49, deck slot at 50 and return at 51. That
		// leaves exactly the 28 slots 10-16, 19-25, 28-34 and 37-43 empty for cards. Deck info is
		// rebuilt by onClick after every click while a deck is in the editor.
		player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
		Inventory inv = Bukkit.createInventory(null, 9*6, ChatColor.DARK_AQUA+""+ChatColor.BOLD+""+MHMain.uiText.getString("Your Collection"));
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		// Slots 0 through 9 cover the top row plus the left edge of the second row; the other edge
		// slots follow one by one.
		for(int i = 0; i <= 9; i++){
			inv.setItem(i, pane);
		}
		inv.setItem(18, pane);
		inv.setItem(27, pane);
		inv.setItem(36, pane);
		inv.setItem(17, pane);
		inv.setItem(26, pane);
		inv.setItem(35, pane);
		inv.setItem(44, pane);

		// The panes at 47 and 51 are replaced further down by the deck info and return items.
		inv.setItem(46, pane);
		inv.setItem(47, pane);
		inv.setItem(51, pane);
		inv.setItem(52, pane);
		
		//left arrow
		ItemStack lArrow = TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Previous Page"), TUItems.basicLore(ChatColor.DARK_AQUA+"Click: "+ChatColor.WHITE+"Go back one page."));
		inv.setItem(45, lArrow);
		
		//right arrow
		ItemStack rArrow = TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Next Page"), TUItems.basicLore(ChatColor.DARK_AQUA+"Click: "+ChatColor.WHITE+"Go forward one page."));
		inv.setItem(53, rArrow);
		
		//current page
		int page = 1;
		
		//deck info
		inv.setItem(47, infoDeck(player));
		
		//filters here
		ArrayList<String> filterLore = TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Change Filters");
		filterLore.add(ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"Search by Text");
		filterLore.add(ChatColor.DARK_AQUA+"Shift Right Click: "+ChatColor.WHITE+"Clear Search Text");
		// The active search text, if any, is listed in the hopper's lore; it is set through chat
		// in onChat.
		if(collectionSearch.containsKey(player.getUniqueId())){
			filterLore.add(ChatColor.DARK_AQUA+"Searching with: "+ChatColor.WHITE+collectionSearch.get(player.getUniqueId()));
		}
		ArrayList<String> filtersList = getMHPlayer(player).getFilters();
		if(filtersList.size() > 0){
			filterLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"");
			filterLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"ACTIVE FILTERS");
		}
		for(String filters : filtersList){
			filterLore.add(ChatColor.WHITE+""+ChatColor.BOLD+"- "+filters);
		}
		ItemStack filter = TUItems.createItem(Material.HOPPER, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Filters", filterLore);
		inv.setItem(48, filter);
		
		//current page amount
		ItemStack currentPage = TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Current Page")+": "+ChatColor.WHITE+""+ChatColor.BOLD+page, null);
		// The page number appears twice: as the stack size and after ': ' in the display name.
		// onClick parses the name, so that format must stay as it is.
		currentPage.setAmount(page);
		inv.setItem(49, currentPage);
		
		// Slot 50 holds either a placeholder book or the very ItemStack stored in
		// playersDeckEditing, so later edits to that entry are shown by putting it back into the
		// slot.
		if(!playersDeckEditing.containsKey(player.getUniqueId())){
			//current deck - used here just as a blank they click to get the deck
			ItemStack currentDeck = TUItems.createItem(Material.WRITABLE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Current Deck", TUItems.basicLore(ChatColor.DARK_AQUA+"Drop Click: "+ChatColor.WHITE+"With a deck in your hand, to edit the deck."));
			inv.setItem(50, currentDeck);	
		}else{
			inv.setItem(50, playersDeckEditing.get(player.getUniqueId()));
		}
		
		//return arrow
		inv.setItem(51, TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null));
		
		// Cards are placed after every fixed item because populateCollectionSpace fills only slots
		// that are still empty.
		populateCollectionSpace(inv, page, player);
		player.openInventory(inv);	
	}
	
	//generates the deck information for the collection
	private static ItemStack infoDeck(Player player){
		// Reads the edited deck's lore. Lines before the one containing Minions & Hunger Game Deck
		// are header text, and each later line longer than three characters is one card entry. The
		// card name is the text before the first ' (' with colors stripped. The card counts as
		// golden when the line contains [G], and its count is the number after ' x', or 1 when
		// there is none.
		ArrayList<String> lore = new ArrayList<String>();
		
		if(playersDeckEditing.containsKey(player.getUniqueId())){
			ItemStack deck = playersDeckEditing.get(player.getUniqueId());
			
			int totalMana = 0;
			int totalRarity = 0;
			int cardsInDeck = 0;
			
			int minionCards = 0;//these are made in a way to use a simple division for the percents
			int spellCards = 0;
			int supplyCards = 0;
			
			int costOne = 0;
			
			HashMap<MHCard, Integer> inDeck = new HashMap<MHCard, Integer>();
			
			boolean pastLore = false;
			for(String deckLore : new ArrayList<String>(deck.getItemMeta().getLore())){
				
				if(!pastLore){
					if(deckLore.contains("Minions & Hunger Game Deck")){
						pastLore = true;
					}
				}else{
					
					if(deckLore.length() > 3){
						MHCard card = MHCardIndex.getDisplayCard(ChatColor.stripColor(deckLore.split(" \\(")[0]), deckLore.contains("[G]"));
						// A line with x3 adds 3 to cardsInDeck and runs the loop below three
						// times, so every tally counts copies rather than distinct cards.
						int count = 1;
						if(deckLore.contains(" x")){
							int amount = Integer.valueOf(deckLore.split(" x")[1]);
							cardsInDeck += amount;
							count = amount;
						}else{
							cardsInDeck++;
						}
						//for to account for card with more then one in deck
						for(int i = 0; i < count; i++){
							totalMana += card.getMana();
							// Rarity points run 1 to 4 from Common to Legendary; an unknown rarity
							// adds no points but still counts as a card in the average.
							if(card.getRarity().equals("Common")){
								totalRarity += 1;
							}
							if(card.getRarity().equals("Rare")){
								totalRarity += 2;
							}
							if(card.getRarity().equals("Epic")){
								totalRarity += 3;
							}
							if(card.getRarity().equals("Legendary")){
								totalRarity += 4;
							}
							
							if(card.getType().equals("Minion")){
								minionCards+=1;
							}
							if(card.getType().equals("Spell")){
								spellCards+=1;
							}
							if(card.getType().equals("Supply")){
								supplyCards+=1;
							}
							
							if(card.getMana() == 1){
								costOne+=1;
							} 
							
							// inDeck maps each distinct card to its copy count; its key count is
							// the number of distinct cards used in the figures below.
							if(inDeck.containsKey(card)){
								inDeck.put(card, inDeck.get(card)+1);
							}else{
								inDeck.put(card, 1);
							}
						}
					}
				}
						
			}
			// Statistics and tips are shown only from 10 cards up; a smaller deck gets a single
			// notice instead.
			if(cardsInDeck >= 10){
			//get percentages from card types
			int minionPercent = (int) (TUMaths.roundDouble((double)minionCards/cardsInDeck, 2) *100);
			int spellPercent = (int) (TUMaths.roundDouble((double)spellCards/cardsInDeck, 2) *100);
			int supplyPercent = (int) (TUMaths.roundDouble((double)supplyCards/cardsInDeck, 2) *100);
				
			// The total is cast to double before dividing, so the average keeps its fraction.
			// 95 total mana over 30 cards gives about 3.17.
			double averageMana = (double)totalMana/cardsInDeck;
			// The same applies here, so fractional averages reach the thresholds below. Rarity
			// points of 50 over 30 cards give about 1.67, which is Rare.
			double averageRarity = (double)totalRarity/cardsInDeck;
			// Later checks overwrite earlier ones, so the highest threshold reached wins: an
			// average of 2.6 passes 1.5 and 2.5 and reads Epic.
			String rarityName = "Common";
			if(averageRarity >= 1.5){
				rarityName = "Rare";
			}
			if(averageRarity >= 2.5){
				rarityName = "Epic";
			}
			if(averageRarity >= 3.5){
				rarityName = "Legendary";
			}
			String consistency = "Low";
			// The number of cards in the deck is divided by the number of distinct cards. 24 cards
			// over 12 distinct cards give 2.0, rated "Average".
			double copyAverage = (double)cardsInDeck/inDeck.keySet().size();
			// Again the last threshold passed sets the label: 3.2 passes 0, 1, 2 and 3 and reads
			// High, while anything below 1 reads Very Low.
			if(copyAverage >= 0){
				consistency = "Very Low";
			}
			if(copyAverage >= 1){
				consistency = "Low";
			}
			if(copyAverage >= 2){
				consistency = "Average";
			}
			if(copyAverage >= 3){
				consistency = "High";
			}
			if(copyAverage >= 3.5){
				consistency = "Very High";
			}
					
			lore.add(ChatColor.DARK_AQUA+"");
			lore.add(ChatColor.DARK_AQUA+"Average Card Mana: "+ChatColor.WHITE+TUMaths.roundDouble(averageMana, 2));
			lore.add(ChatColor.DARK_AQUA+"Average Card Rarity: "+ChatColor.WHITE+rarityName);
			lore.add(ChatColor.DARK_AQUA+"Average Card Copies: "+ChatColor.WHITE+TUMaths.roundDouble(copyAverage, 2));
			lore.add(ChatColor.DARK_AQUA+"Cards In Use (No Copies): "+ChatColor.WHITE+inDeck.keySet().size());
			lore.add(ChatColor.DARK_AQUA+"Deck Consistency: "+ChatColor.WHITE+consistency);
			lore.add(ChatColor.DARK_AQUA+"Deck % (Minion, Spell, Supply): "+ChatColor.WHITE + minionPercent+"%-"+spellPercent+"%-"+supplyPercent+"%");
			// A sample opening hand, shown only when the deck has more than six distinct cards.
			// Five picks come from the distinct cards, and each is removed once drawn, so no card
			// repeats and extra copies do not raise a card's chance. The line changes every time
			// the info item is rebuilt.
			ArrayList<MHCard> testCards = new ArrayList<MHCard>(inDeck.keySet());
			if(testCards.size() > 6){
				MHCard testDrawn = testCards.get(TUMaths.rollRange(0, testCards.size()-1));
				int card1 = testDrawn.getMana();
				testCards.remove(testDrawn);
				testDrawn = testCards.get(TUMaths.rollRange(0, testCards.size()-1));
				int card2 = testDrawn.getMana();
				testCards.remove(testDrawn);
				testDrawn = testCards.get(TUMaths.rollRange(0, testCards.size()-1));
				int card3 = testDrawn.getMana();
				testCards.remove(testDrawn);
				testDrawn = testCards.get(TUMaths.rollRange(0, testCards.size()-1));
				int card4 = testDrawn.getMana();
				testCards.remove(testDrawn);
				testDrawn = testCards.get(TUMaths.rollRange(0, testCards.size()-1));
				int card5 = testDrawn.getMana();
				testCards.remove(testDrawn);
				lore.add(ChatColor.DARK_AQUA+"Opening Hand Mana: "+ChatColor.WHITE+card1+"-"+card2+"-"+card3+"-"+card4+"-"+card5);
			}
			lore.add(ChatColor.DARK_AQUA+"");
			lore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Deck Tips!");
			lore.add(ChatColor.DARK_AQUA+"");
			
			// Tips use fixed limits: an average mana of 4 or more, fewer than two copies per
			// distinct card, and three or fewer one-mana cards counting copies. Each tip text is
			// wrapped at 40 columns by WordUtils.wrap and split on its line breaks into trimmed
			// lore lines.
			if(averageMana >= 4){
				lore.add(ChatColor.YELLOW+"Mana Warning");
				for(String line : WordUtils.wrap("Your average mana is very high, you may be unable to play cards early in the game!", 40).split("\n")){
					line = line.trim();
					lore.add(ChatColor.GRAY+""+ChatColor.ITALIC+line);
				}
			}
			
			if(copyAverage < 2){
				lore.add(ChatColor.YELLOW+"Consistency Warning");
				for(String line : WordUtils.wrap("Your deck isn't very consistent, this means each game will on average play very different even with the same deck.", 40).split("\n")){
					line = line.trim();
					lore.add(ChatColor.GRAY+""+ChatColor.ITALIC+line);
				}
			}
			if(costOne <= 3){
				lore.add(ChatColor.YELLOW+"Turn 1 Warning");
				for(String line : WordUtils.wrap("You have very little 1 cost mana cards, this means you probably wont play anything on turn 1.", 40).split("\n")){
					line = line.trim();
					lore.add(ChatColor.GRAY+""+ChatColor.ITALIC+line);
				}
			}
			
			}else{
				lore.add(ChatColor.RED+"10 CARDS NEEDED FOR INFO");
			}
			
		}else{
			lore.add(ChatColor.RED+"NO DECK BEING EDITED");
		}
		return TUItems.createItem(Material.KNOWLEDGE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Deck Info", lore);
	}
	
	//adds all cards to the users inventory for the page
	private static void populateCollectionSpace(Inventory inv, int page, Player player){
		// Fills the card grid for one page. getSortedDisplayCards is asked for Mana, which orders
		// the cards alphabetically by name. It fills empty slots from 0 up to 52 in order, so the
		// inventory must already hold its frame and controls and have its grid cleared, or old
		// cards keep their slots.
		MHPlayer mPlayer = getMHPlayer(player);
		ArrayList<String> filters = mPlayer.getFilters();
		ArrayList<MHCard> displaySlice = getDisplaySection(getSortedDisplayCards("Mana"), page, filters, mPlayer);
		// Only one step back is tried. When the requested page is empty but the one before it is
		// not, the earlier page is drawn, so Next on the last page stays put. When both are empty,
		// for example because filters hide every card, the grid stays empty and the page number is
		// kept.
		if(displaySlice.size() == 0){
			if(getDisplaySection(getSortedDisplayCards("Mana"), page-1, filters, mPlayer).size() > 0){
				ArrayList<MHCard> displaySliceBackUp = getDisplaySection(getSortedDisplayCards("Mana"), page-1, filters, mPlayer);
				// 9*6-1 stops before slot 53, which holds the next arrow.
				for(int i = 0; i < 9*6-1; i++){
					if(displaySliceBackUp.size() > 0){
						if(!TUItems.isValid(inv.getItem(i))){
							//if empty space mark it
							addDisplayItem(inv, displaySliceBackUp.get(0), player, i);
							displaySliceBackUp.remove(0);
						}
					}else{
						break;
					}
				}
				// Lowering page here makes the counter below show the page that was actually
				// drawn.
				page = page-1;
			}
		}else{
			for(int i = 0; i < 9*6-1; i++){
				if(!TUItems.isValid(inv.getItem(i))){
					//if empty space mark it
					if(displaySlice.size() > 0){
						addDisplayItem(inv, displaySlice.get(0), player, i);
						displaySlice.remove(0);
					}else{
						break;
					}
					
				}
			}
		}
		//current page
		ItemStack currentPage = TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Current Page")+": "+ChatColor.WHITE+""+ChatColor.BOLD+page, null);
		// The counter is rewritten because onClick reads the current page back from this item's
		// name.
		currentPage.setAmount(page);
		inv.setItem(49, currentPage);
	}
	
	//adds a singular card to the inventory
	private static void addDisplayItem(Inventory inv, MHCard card, Player player, int slot){
		// Builds one grid item from MHCardIndex.getItemCard. Owned cards are paper with a stack
		// size equal to the count in the collection. Unowned cards are bedrock, which onClick
		// treats as neither addable nor withdrawable. Click hints are appended to the card's own
		// lore, and a card already in the edited deck glows.
		Material type = Material.BEDROCK;
		MHPlayer mPlayer = getMHPlayer(player);
		int amount = mPlayer.cardCountInCollection(card);
		ArrayList<String> displayLore = new ArrayList<String>();
		boolean addGlow = false;
		if(amount > 0){
			type = Material.PAPER;
			if(playersDeckEditing.containsKey(player.getUniqueId())){
				// Copy limits per deck are 4 normally, 2 for Epic and 1 for Legendary. The add
				// hint shows only while the deck holds fewer copies than that; whether an add
				// succeeds is decided separately by addCardToDeck in onClick.
				int limit = 4;
				if(card.getRarity().equals("Epic")){
					limit = 2;
				}
				if(card.getRarity().equals("Legendary")){
					limit = 1;
				}
				if(MHCardIndex.cardCountInDeck(playersDeckEditing.get(player.getUniqueId()), card) < limit){
					displayLore.add(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Add 1 to active deck!");
				}
				if(MHCardIndex.cardCountInDeck(playersDeckEditing.get(player.getUniqueId()), card) > 0){
					displayLore.add(ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"Remove 1 from active deck!");
					addGlow = true;
				}
			}
		}else{
			// An unowned card can still sit in the deck, for example after its last copy was moved
			// in, so the remove hint and glow are offered for it too.
			if(playersDeckEditing.containsKey(player.getUniqueId())){
				if(MHCardIndex.cardCountInDeck(playersDeckEditing.get(player.getUniqueId()), card) > 0){
					displayLore.add(ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"Remove 1 from active deck!");
					addGlow = true;
				}
			}
		}
		// Without a deck in the editor, a left click on an owned card withdraws one copy as an
		// item.
		if(!playersDeckEditing.containsKey(player.getUniqueId())){
			if(amount > 0){
				displayLore.add(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Remove 1 from your collection.");
			}
		}
		
		ItemStack displayCard = MHCardIndex.getItemCard(card, false);
		displayCard.setType(type);
		ArrayList<String> newLore = new ArrayList<String>(displayCard.getItemMeta().getLore());
		newLore.addAll(displayLore);
		TUItems.setLore(displayCard, newLore);
		if(amount > 0){
			displayCard.setAmount(amount);
		}
		
		if(addGlow){
			TUMaths.addGlow(displayCard);
		}
		
		inv.setItem(slot, displayCard);
	}
	
	//clears the card space
	private void clearCollectionSpace(Inventory inv){
		// Empties exactly the 28 grid slots that populateCollectionSpace fills and leaves the
		// frame and controls in place; every redraw of an open collection calls this first.
		for(int i = 10; i < 16+1; i++){
			inv.setItem(i, new ItemStack(Material.AIR));
		}
		for(int i = 19; i < 25+1; i++){
			inv.setItem(i, new ItemStack(Material.AIR));
		}
		for(int i = 28; i < 34+1; i++){
			inv.setItem(i, new ItemStack(Material.AIR));
		}
		for(int i = 37; i < 43+1; i++){
			inv.setItem(i, new ItemStack(Material.AIR));
		}
	}
	
	//getter for an mh player, ensures all player have their data
	public static MHPlayer getMHPlayer(Player player){
		// Calls PlayerData.registerPlayer on a miss and then reads the map again, so the result is
		// whatever registration put there.
		MHPlayer mPlayer = MHPlayers.get(player.getUniqueId());
		if(mPlayer == null){
			PlayerData.registerPlayer(player);
		}
		return MHPlayers.get(player.getUniqueId());
	}
	
	//used to get a deck in array list format rather then form.
	public ArrayList<MHCard> getDeckCards(ItemStack deck, MHPlayer player){
		// Expands the edited deck's lore into one list entry per copy. Each card line after the
		// marker is looked up as in infoDeck, but its copy count comes from
		// MHCardIndex.cardCountInDeck rather than from the line. onClick walks this list to put
		// every copy back into the collection.
		ArrayList<MHCard> cards = new ArrayList<MHCard>();
		ArrayList<String> lore = (ArrayList<String>) deck.getItemMeta().getLore();
		boolean skip = false;
		for(String loreLine : new ArrayList<String>(lore)){
			if(!skip){
				if(loreLine.contains("Minions & Hunger Game Deck")){
					skip = true;
				}
			}else{
				if(loreLine.length() > 1){
					MHCard card = MHCardIndex.getDisplayCard(ChatColor.stripColor(loreLine.split(" \\(")[0]), loreLine.contains("[G]"));
					int amount = MHCardIndex.cardCountInDeck(deck, card);
					for(int i = 0; i < amount; i++){
						cards.add(card);
					}
				}
			}
		}
		return cards;
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent event){
		// Three independent blocks handle every inventory click: the collection screen, then card
		// deposits and the filter screen, then card pack opening. This first block runs only for
		// views whose title contains the Your Collection text.
		if(event.getView().getTitle().contains(MHMain.uiText.getString("Your Collection"))){
			// The bulk click is middle click, or shift-left when MHMain.useMiddleClick is off;
			// here it empties the deck, and in the later blocks it deposits cards and opens packs.
			ClickType checkType = ClickType.MIDDLE;
			if(!MHMain.useMiddleClick){
				checkType = ClickType.SHIFT_LEFT;
			}
			if(event.getClickedInventory() != null){
				// While the collection is open, clicks in the player's own inventory are blocked
				// unless they involve a deck or a card on the cursor, so decks can be picked up
				// and carried to slot 50.
				if(event.getClickedInventory().getType().equals(InventoryType.PLAYER)){
					if(!MHCardIndex.isMHDeck(event.getCurrentItem()) && !MHCardIndex.isMHDeck(event.getCursor()) && !MHCardIndex.isItemCard(event.getCursor())){
						event.setCancelled(true);
					}
				}
				Player player = (Player)event.getWhoClicked();
				// The current page comes from the name of the paper at slot 49: colors stripped
				// and the part after ': ' parsed. A missing or renamed counter item makes this
				// throw.
				int page = Integer.valueOf(ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getDisplayName().split(": ")[1]));
		
				// Every click inside the collection itself is cancelled, so nothing leaves by
				// ordinary dragging; each change below is made by hand. Controls are recognised by
				// display name.
				if(!event.getClickedInventory().getType().equals(InventoryType.PLAYER)){
				event.setCancelled(true);
				if(TUItems.hasName(event.getCurrentItem(), MHMain.uiText.getString("Next Page"), false, false)){
					clearCollectionSpace(event.getInventory());
					player.playSound(player.getLocation(), Sound.BLOCK_PISTON_EXTEND, 1f, 1f);
					// No upper bound is checked; populateCollectionSpace falls back to the
					// previous page when page+1 is empty.
					populateCollectionSpace(event.getInventory(), page+1, player);
				}
				if(TUItems.hasName(event.getCurrentItem(), MHMain.uiText.getString("Previous Page"), false, false)){	
					clearCollectionSpace(event.getInventory());
					player.playSound(player.getLocation(), Sound.BLOCK_PISTON_CONTRACT, 1f, 1f);
					int previous = page-1;
					if(previous < 1){
						previous = 1;
					}
					populateCollectionSpace(event.getInventory(), previous, player);
					
				}
				// Right click hands the search over to chat: the player is flagged in
				// searchingViaText and the inventory closes, and onChat takes the next message.
				// The list is locked because onChat reads it on the async chat thread.
				if(TUItems.hasName(event.getCurrentItem(), "Filters", false, false)){
					if(event.getClick().equals(ClickType.LEFT)){
						openFilters(player);
					}
					if(event.getClick().equals(ClickType.RIGHT)){
						synchronized(searchingViaText){
							searchingViaText.add(player.getUniqueId());
						}
						player.sendMessage(ChatColor.GREEN + "Enter your search in chat now.");
						player.closeInventory();
					}
					// Shift-right clears both the pending chat flag and any stored search, then
					// reopens the collection so the grid is rebuilt without text filtering.
					if(event.getClick().equals(ClickType.SHIFT_RIGHT)){
						synchronized(searchingViaText){
							searchingViaText.remove(player.getUniqueId());
						}
						collectionSearch.remove(player.getUniqueId());
						openCollection(player);
						player.sendMessage("Cleared search text.");
					}
				}
				if(TUItems.hasName(event.getCurrentItem(), MHMain.uiText.getString("Return"), false, false)){
					openMainMenu(player);
					player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				}
					
					// deckAdded stops the removal branch below from acting on the same click that
					// just put the deck into slot 50.
					boolean deckAdded = false;
					//adding deck to editing
					if(TUItems.hasName(event.getCurrentItem(), "Current Deck", false, false)){
						if(MHCardIndex.isMHDeck(event.getCursor())){
							// Only a single deck can be placed; a stacked deck gets the
							// MultiDeckEditorError message.
							if(event.getCursor().getAmount() == 1){
								if(!playersDeckEditing.containsKey(event.getWhoClicked().getUniqueId())){
									// The clone, not the cursor item, becomes the edited deck. Two
									// hint lines are inserted at lore index 1 unless a deck that
									// already carries them comes back, and the middle or
									// shift-left wording follows the current click setting.
									ItemStack displayStack = event.getCursor().clone();
									if(!TUItems.hasLoreLineNoColor(displayStack, "Left Click: Remove deck from editor.")){
										TUItems.addLoreIndex(displayStack, ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Remove deck from editor.", 1);
										if(checkType.equals(ClickType.MIDDLE)){
											TUItems.addLoreIndex(displayStack, ChatColor.DARK_AQUA+"Middle Click: "+ChatColor.WHITE+"Remove all cards from deck.", 1);
										}else{
											TUItems.addLoreIndex(displayStack, ChatColor.DARK_AQUA+"Shift Left Click: "+ChatColor.WHITE+"Remove all cards from deck.", 1);
										}
									}
									// From here on the deck exists only in playersDeckEditing and
									// slot 50, and the cursor is cleared; a left click on it or
									// returnDeck gives it back. validateDeck edits the same stack
									// in place before it is shown.
									playersDeckEditing.put(event.getWhoClicked().getUniqueId(), displayStack);
									validateDeck(displayStack, player);
									event.setCurrentItem(displayStack);
									event.setCursor(new ItemStack(Material.AIR));
									player.playSound(player.getLocation(), Sound.ENTITY_ENDER_EYE_LAUNCH, .5f, .5f);
									deckAdded = true;
									clearCollectionSpace(event.getInventory());
									populateCollectionSpace(event.getInventory(), page, player);
								}
							}else{
								player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("MultiDeckEditorError"));
								player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, .5f, .5f);
							}
						}
					}
					//deck removal from editor
					boolean deckRemoved = false;
					// Clicks on the deck in slot 50 need an empty cursor and are refused with the
					// GameStarting message while the player's MHPlayer has a game.
					if(TUItems.hasName(event.getCurrentItem(), "Minions & Hunger Deck", false, false) && !deckAdded){
						if(event.getCursor().getType().equals(Material.AIR)){
							if(playersDeckEditing.containsKey(event.getWhoClicked().getUniqueId())){
								MHPlayer mPlayer = getMHPlayer((Player) event.getWhoClicked());
								if(mPlayer.getGame() == null){
									// Left click takes the deck out: the hint lines are stripped,
									// the map entry removed, the placeholder put back and the deck
									// placed on the cursor.
									if(event.getClick().equals(ClickType.LEFT)){
										ItemStack displayStack = playersDeckEditing.get(event.getWhoClicked().getUniqueId());
										TUItems.removeLoreNoColor(displayStack, "Left Click: ");
										TUItems.removeLoreNoColor(displayStack, "Middle Click: ");
										TUItems.removeLoreNoColor(displayStack, "Shift Left Click: ");
										playersDeckEditing.remove(event.getWhoClicked().getUniqueId());
										ItemStack currentDeck = TUItems.createItem(Material.WRITABLE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Current Deck", null);
										TUItems.addLore(currentDeck, ChatColor.DARK_AQUA+"Drop Click: "+ChatColor.WHITE+"With a deck in your hand, to edit the deck.");
										event.setCurrentItem(currentDeck);
										event.setCursor(displayStack);
										player.playSound(player.getLocation(), Sound.ENTITY_ENDER_EYE_DEATH, .5f, .5f);
										clearCollectionSpace(event.getInventory());
										populateCollectionSpace(event.getInventory(), page, player);
										deckRemoved = true;
									}
									// The bulk click empties the deck into the collection.
									// getDeckCards returns one entry per copy, so each copy is
									// removed from the deck and added back with
									// changeCollection(+1) in turn.
									if(event.getClick().equals(checkType)){
										player.playSound(player.getLocation(), Sound.ENTITY_BLAZE_AMBIENT, .5f, .5f);
										for(MHCard card : getDeckCards(playersDeckEditing.get(mPlayer.getUUID()), mPlayer)){
											MHCardIndex.removeCardFromDeck(playersDeckEditing.get(mPlayer.getUUID()), MHCardIndex.getDisplayCard(card.getName(), card.isGolden()));
											mPlayer.changeCollection(card.getName(), card.isGolden(), 1);
										}
										event.getInventory().setItem(50, playersDeckEditing.get(player.getUniqueId()));
										clearCollectionSpace(event.getInventory());
										populateCollectionSpace(event.getInventory(), page, player);
									}
								}else{
									event.getWhoClicked().sendMessage(ChatColor.YELLOW + MHMain.messages.getString("GameStarting"));
								}
							}
						}else{
							event.getWhoClicked().sendMessage(ChatColor.YELLOW + MHMain.messages.getString("EmptyHandRequired"));
						}
					}
					
					//managing the deck
					if(playersDeckEditing.containsKey(player.getUniqueId())){
						// Editing clicks. Each move changes the deck and the collection by one in
						// opposite directions, so the player's total copies of a card stay the
						// same.
						MHPlayer mPlayer = getMHPlayer(player);
						//card adding
						if(event.getClick().toString().contains("LEFT") && MHCardIndex.isItemCard(event.getCurrentItem())){
							// A deck of 30 refuses adds with the DeckSpace message; bedrock,
							// meaning unowned, is ignored without a message.
							if(MHCardIndex.getDeckSize(playersDeckEditing.get(player.getUniqueId())) < 30){
								if(!event.getCurrentItem().getType().equals(Material.BEDROCK)){
									// The clicked card is found by its stripped display name plus
									// the golden marker in its lore. When addCardToDeck returns
									// false the DeckLimit message is shown and the collection is
									// left alone.
									if(MHCardIndex.addCardToDeck(playersDeckEditing.get(player.getUniqueId()), MHCardIndex.getDisplayCard(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()), TUItems.hasLoreLineNoColor(event.getCurrentItem(), "GOLDEN: ")))){
										event.getInventory().setItem(50, playersDeckEditing.get(player.getUniqueId()));
										MHCard card = MHCardIndex.getDisplayCard(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()), TUItems.hasLoreLineNoColor(event.getCurrentItem(), "GOLDEN: "));
										mPlayer.changeCollection(card.getName(), card.isGolden(), -1);
										clearCollectionSpace(event.getInventory());
										populateCollectionSpace(event.getInventory(), page, player);
										player.playSound(player.getLocation(), Sound.valueOf("BLOCK_BEACON_ACTIVATE"), .7f, 1f);
									}else{
										player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("DeckLimit"));
										player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, .5f, .5f);
									}
								}
							}else{
								player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("DeckSpace"));
								player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, .5f, .5f);
							}
						}
						//card removal
						if(event.getClick().toString().contains("RIGHT") && MHCardIndex.isItemCard(event.getCurrentItem())){
							// removeCardFromDeck returns false when the card is not in the deck,
							// and then the collection is left alone.
							if(MHCardIndex.removeCardFromDeck(playersDeckEditing.get(player.getUniqueId()), MHCardIndex.getDisplayCard(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()), TUItems.hasLoreLineNoColor(event.getCurrentItem(), "GOLDEN: ")))){
								event.getInventory().setItem(50, playersDeckEditing.get(player.getUniqueId()));
								MHCard card = MHCardIndex.getDisplayCard(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()), TUItems.hasLoreLineNoColor(event.getCurrentItem(), "GOLDEN: "));
								mPlayer.changeCollection(card.getName(), card.isGolden(), 1);
								clearCollectionSpace(event.getInventory());
								populateCollectionSpace(event.getInventory(), page, player);
								player.playSound(player.getLocation(), Sound.valueOf("BLOCK_BEACON_DEACTIVATE"), .7f, 1f);
							}else{
								player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("CardNotInDeck"));
								player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, .5f, .5f);
							}
						}
						// Deck info at slot 47 is rebuilt after every click while a deck is being
						// edited, which also rerolls its sample hand.
						event.getInventory().setItem(47, infoDeck(player));
					}else{
						//bring the card out the the collection
						if(!deckRemoved){
							// deckRemoved keeps the left click that just took the deck out from
							// also withdrawing a card, since after removal the player is no longer
							// editing and this branch would otherwise run.
							if(event.getCursor().getType().equals(Material.AIR)){
								if(!event.getCurrentItem().getType().equals(Material.BEDROCK)){
									// Withdrawing: an owned card leaves the collection as one card
									// item placed on the cursor.
									if(event.getClick().toString().contains("LEFT") && MHCardIndex.isItemCard(event.getCurrentItem())){
										MHCard card = MHCardIndex.getDisplayCard(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()), TUItems.hasLoreLineNoColor(event.getCurrentItem(), "GOLDEN: "));
										MHPlayer mPlayer = getMHPlayer(player);
										mPlayer.changeCollection(card.getName(), card.isGolden(), -1);
										clearCollectionSpace(event.getInventory());
										populateCollectionSpace(event.getInventory(), page, player);
										player.playSound(player.getLocation(), Sound.valueOf("BLOCK_BEACON_ACTIVATE"), .7f, 1f);
										event.setCursor(MHCardIndex.getItemCard(card, true));
									}
								}
							}else{
								event.getWhoClicked().sendMessage(ChatColor.YELLOW + MHMain.messages.getString("EmptyHandRequired"));
							}
						}
					}
				}
			}	
		}
		// Second block: clicks in the player's inventory, or in a chest whose title contains Card
		// Pack.
		if(event.getClickedInventory() != null){
			boolean isPackInv = false;
			if(event.getClickedInventory().getType().equals(InventoryType.CHEST)){
				if(event.getView().getTitle().contains("Card Pack")){
					isPackInv = true;
				}
			}
			if(event.getClickedInventory().getType().equals(InventoryType.PLAYER) || isPackInv){
				ClickType checkType = ClickType.MIDDLE;
				if(!MHMain.useMiddleClick){
					checkType = ClickType.SHIFT_LEFT;
				}
				// The bulk click on a card item stores it in the collection, capped at 64 copies
				// per card.
				if(event.getClick().equals(checkType) && MHCardIndex.isItemCard(event.getCurrentItem())){
					//put card in collection
					MHPlayer mPlayer = getMHPlayer((Player) event.getWhoClicked());
					int amount = event.getCurrentItem().getAmount();
					String cardName = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
					boolean golden = TUItems.hasLoreLineNoColor(event.getCurrentItem(), "GOLDEN: ");
					
					MHCard card = MHCardIndex.getDisplayCard(cardName, golden);
					int inCollection = mPlayer.cardCountInCollection(card);
					// When the whole stack fits it is stored and the slot cleared. Otherwise only
					// enough to reach 64 is stored and the rest stays: holding 10 with 60 stored
					// gives over 6, so 4 are added and a stack of 6 remains. With 64 already
					// stored nothing changes.
					if(amount+inCollection <= 64){
						mPlayer.changeCollection(cardName, golden, amount);
						event.setCurrentItem(new ItemStack(Material.AIR));
						((Player)event.getWhoClicked()).updateInventory();
						((Player)event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, .5f, .5f);
					}else{
						if(inCollection < 64){
							int over =  (amount+inCollection)-64;
						
							ItemStack newStack = event.getCurrentItem().clone();
							newStack.setAmount(over);
							mPlayer.changeCollection(cardName, golden, amount-over);
							if(over < 0){
								newStack = new ItemStack(Material.AIR);
							}
							event.setCurrentItem(newStack);
							((Player)event.getWhoClicked()).updateInventory();
							((Player)event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, .5f, .5f);
						}
					}
					// If the deposit happened while the collection is open, the grid is redrawn on
					// the current page so the new counts show.
					if(event.getView().getTitle().contains(MHMain.uiText.getString("Your Collection"))){
						int page = Integer.valueOf(ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getDisplayName().split(": ")[1]));
						clearCollectionSpace(event.getInventory());
						populateCollectionSpace(event.getInventory(), page, (Player)event.getWhoClicked());
					}
				}
				// The Deposit All Cards button stores one copy for each occupied top-inventory
				// slot from 2 to 6, empties those slots and closes the view. Because the slots are
				// emptied first, onClose finds no cards there to drop.
				if(TUItems.hasName(event.getCurrentItem(), "Deposit All Cards", false, false)){
					for(int i = 2; i < 7; i++){
						ItemStack stack = event.getInventory().getItem(i);
						if(stack != null && !stack.getType().equals(Material.AIR)){
							MHPlayer mPlayer = getMHPlayer((Player) event.getWhoClicked());
							String cardName = ChatColor.stripColor(stack.getItemMeta().getDisplayName());
							boolean golden = TUItems.hasLoreLineNoColor(stack, "GOLDEN: ");
							mPlayer.changeCollection(cardName, golden, 1);
							event.getInventory().setItem(i, new ItemStack(Material.AIR));
						}
					}
					((Player)event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, .75f, .75f);
					((Player) event.getWhoClicked()).closeInventory();
				}
			}
			// Filter screen: every click is cancelled, each registered filter whose name matches
			// the clicked item is toggled, and Return reopens the collection with the new filters.
			if(event.getView().getTitle().contains("Your Filters")){
				Player player = (Player) event.getWhoClicked();
				MHPlayer mPlayer = getMHPlayer(player);
				event.setCancelled(true);
				for(String filter : new ArrayList<String>(registeredFilters.keySet())){
					filterUpdate(event, mPlayer, filter);
				}
				if(TUItems.hasName(event.getCurrentItem(), MHMain.uiText.getString("Return"), false, false)){
					openCollection(player);
				}
			}
		}
		if(event.getClickedInventory() != null){
			if(event.getClickedInventory().getType().equals(InventoryType.PLAYER)){
				ClickType checkType = ClickType.MIDDLE;
				if(!MHMain.useMiddleClick){
					checkType = ClickType.SHIFT_LEFT;
				}
				// Third block: the bulk click on a card pack in the player's inventory takes one
				// pack off the stack and opens it with MHCardIndex.openCardPack.
				if(event.getClick().equals(checkType)){
					if(event.getCurrentItem() != null){
						if(MHCardIndex.isCardPack(event.getCurrentItem())){
							event.setCancelled(true);
							ItemStack pack = event.getCurrentItem();
							// A single pack clears the slot and a larger stack is reduced by one;
							// openCardPack receives the stack read before that change.
							if(event.getCurrentItem().getAmount() == 1){
								event.setCurrentItem(new ItemStack(Material.AIR));
							}else{
								event.setCurrentItem(TUItems.setAmount(event.getCurrentItem(), event.getCurrentItem().getAmount()-1));
							}
							MHCardIndex.openCardPack((Player)event.getWhoClicked(), pack);
						}
					}
				}
			}
		}
	}
	
	//compares to a live deck to ensure its current
	public void validateDeck(ItemStack deck, Player player){
		// Drops card lines that no longer match the card data and refreshes the size line. For
		// each card line after the marker, the cost between the parentheses and the color at the
		// start of the line are compared with the current card. An unknown card, a changed cost or
		// a changed color removes the whole line with all its copies, and the player gets a list
		// of the changes.
		ArrayList<String> lore = (ArrayList<String>) deck.getItemMeta().getLore();
		boolean skip = false;
		boolean removedCards = false;
		ArrayList<String> changes = new ArrayList<String>();
		for(String loreLine : new ArrayList<String>(lore)){
			if(!skip){
				if(loreLine.contains("Minions & Hunger Game Deck")){
					skip = true;
				}
			}else{
				if(loreLine.length() > 1){
					MHCard card = MHCardIndex.getDisplayCard(ChatColor.stripColor(loreLine.split(" \\(")[0]), loreLine.contains("[G]"));
					if(card != null){
						String costString = loreLine;
						ChatColor rarity = ChatColor.DARK_BLUE;
						// The rarity color is looked for in the first three characters of the
						// line; when none of the three colors is found it is taken as dark blue.
						if(costString.substring(0, 3).contains(ChatColor.LIGHT_PURPLE+"")){
							rarity = ChatColor.LIGHT_PURPLE;
						}
						if(costString.substring(0, 3).contains(ChatColor.WHITE+"")){
							rarity = ChatColor.WHITE;
						}
						if(costString.substring(0, 3).contains(ChatColor.GOLD+"")){
							rarity = ChatColor.GOLD;
						}
						// Both parentheses become colons and the second field is the cost: a line
						// reading Name (3) x2 becomes Name :3: x2 and yields 3.
						int cost = Integer.valueOf(costString.replace("(", ":").replace(")", ":").split(":")[1]);
						if(cost != card.getMana()){
							// Lines are removed from the original list while the loop walks a
							// copy, so removal does not upset the iteration. A line whose cost and
							// color both changed is reported twice.
							lore.remove(loreLine);
							changes.add(loreLine.split(" ")[0] + " mana changed from " + cost + " -> " + card.getMana());
							removedCards = true;
						}
						if(!rarity.equals(card.getChatColor())){
							lore.remove(loreLine);
							changes.add(loreLine.split(" ")[0] + " rarity changed from " + rarity + " -> " + card.getRarity());
							removedCards = true;
						}
					}else{
						lore.remove(loreLine);
						changes.add(loreLine.split(" ")[0] + " had a name change or no longer exsists.");
						removedCards = true;
					}
				}
			}
		}
		if(removedCards){
			player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
			player.sendMessage(ChatColor.YELLOW + "This deck had some dated cards in it, here are the detected changes.");
			player.sendMessage("");
			for(String change : changes){
				player.sendMessage(ChatColor.YELLOW + change);
			}
		}
		// The edited lore is written back, then the Deck Size line is replaced at lore index 0
		// with the count from MHCardIndex.getDeckSize over 30.
		ItemMeta meta = deck.getItemMeta();
		meta.setLore(lore);
		deck.setItemMeta(meta);
		TUItems.removeLoreNoColor(deck, "Deck Size:");
		int deckSize = MHCardIndex.getDeckSize(deck);
		TUItems.addLoreIndex(deck, ChatColor.DARK_AQUA+"Deck Size: "+ChatColor.WHITE+deckSize+"/30", 0);
	}
	
	/**
	 * The value is the deck ItemStack itself, taken out of the player's hands. onClick edits it in
	 * place and shows it in slot 50, and returnDeck hands it back on command, quit or plugin
	 * disable.
	 */
	public static HashMap<UUID, ItemStack> playersDeckEditing = new HashMap<UUID, ItemStack>();//keeps track of what deck the player is currently editing
	
	/**
	 * Null when no deck is in the editor.
	 */
	public static ItemStack getEditingDeck(Player player){
		if(playersDeckEditing.containsKey(player.getUniqueId())){
			return playersDeckEditing.get(player.getUniqueId());
		}else{
			return null;
		}
	}
	
	/**
	 * Filter name to icon. The same names are kept in each MHPlayer's filter list and matched
	 * against clicked item names, so they must equal the literals that filtersResult checks.
	 */
	private static HashMap<String, Material> registeredFilters = new HashMap<String, Material>();
	/**
	 * Filter name to its slot on the filter screen.
	 */
	private static HashMap<String, Integer> registeredFilterGUISlot = new HashMap<String, Integer>();
	
	/**
	 * Must run before the filter screen opens, since updateFilters draws only registered filters.
	 * Servers whose version string contains 1_12 get older block icons, while names and slots stay
	 * the same: slots 10-16 hold the general and type filters and 37-43 the rarity filters.
	 */
	public static void createFilters(){
		registerFilter("Hide Unused Cards (In Deck)", Material.BOOK, 12);
		registerFilter("Hide Golden Cards", Material.GOLD_BLOCK, 11);
		registerFilter("Hide Unowned Cards", Material.BEDROCK, 10);
		if(!MHMain.hook.getVersion().contains("1_12")){
			registerFilter("Hide Common Cards", Material.WHITE_CONCRETE, 37);
			registerFilter("Hide Rare Cards", Material.BLUE_CONCRETE, 39);
			registerFilter("Hide Epic Cards", Material.PURPLE_CONCRETE, 41);
			registerFilter("Hide Legendary Cards", Material.ORANGE_CONCRETE, 43);
			registerFilter("Hide Minion Cards", Material.ZOMBIE_HEAD, 14);
		}else{
			registerFilter("Hide Common Cards", Material.IRON_BLOCK, 37);
			registerFilter("Hide Rare Cards", Material.LAPIS_BLOCK, 39);
			registerFilter("Hide Epic Cards", Material.PURPUR_BLOCK, 41);
			registerFilter("Hide Legendary Cards", Material.GOLD_BLOCK, 43);
			registerFilter("Hide Minion Cards", Material.BONE, 14);
		}
		
		registerFilter("Hide Spell Cards", Material.REDSTONE, 15);
		registerFilter("Hide Supply Cards", Material.CHEST, 16);
	}
	
	/**
	 * Registering a name a second time replaces its icon and slot.
	 */
	private static void registerFilter(String filterName, Material icon, int guiSlot){
		registeredFilters.put(filterName, icon);
		registeredFilterGUISlot.put(filterName, guiSlot);
	}
	
	/**
	 * Toggles the filter in the player's stored list when the clicked item carries its name, then
	 * redraws the whole screen.
	 */
	private void filterUpdate(InventoryClickEvent event, MHPlayer mPlayer, String filter){
		if(TUItems.hasName(event.getCurrentItem(), filter, false, false)){
			if(mPlayer.hasFilter(filter)){
				mPlayer.removeFilter(filter);
			}else{
				mPlayer.addFilter(filter);
			}
			updateFilters(event.getInventory(), mPlayer);
		}
	}
	
	/**
	 * Guarded by synchronized blocks because onChat reads it on the async chat thread while click
	 * handlers run on the main thread.
	 */
	private static ArrayList<UUID> searchingViaText = new ArrayList<UUID>();//list of players searching via player type search
	/**
	 * Player to search text. It is written only on the main thread, since onChat updates it from a
	 * scheduled task; filtersResult reads it to narrow the grid.
	 */
	private static HashMap<UUID, String> collectionSearch = new HashMap<UUID, String>();
	
	/**
	 * Removing the UUID both tests and clears the flag in one locked step, so only the first chat
	 * message after choosing search is captured. That message is cancelled so it is not broadcast,
	 * and the rest runs one tick later on the main thread through the scheduler, where inventories
	 * can be opened.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event){//when the player see right after doing a collection search this all happens
		boolean searching;
		synchronized(searchingViaText){
			searching = searchingViaText.remove(event.getPlayer().getUniqueId());
		}
		if(searching){
			event.setCancelled(true);
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
				public void run() {
					String msg = ChatColor.stripColor(event.getMessage());
					// reset in any letter case clears the search; any other text, color codes
					// stripped, becomes the new search. The collection reopens either way.
					if(msg.toLowerCase().equals("reset")){
						collectionSearch.remove(event.getPlayer().getUniqueId());
						event.getPlayer().sendMessage("Cleared search text.");
					}else{
						event.getPlayer().sendMessage(ChatColor.GREEN + "Use the search function using 'reset' to clear your search text.");
						collectionSearch.put(event.getPlayer().getUniqueId(), msg);
					}
					openCollection(event.getPlayer());
				}
			}, 1);
		}
	}
	
	/**
	 * Panes on the outer frame of the six-row filter screen; slot 53 is later covered by the
	 * Return arrow, and the filter icons sit in inner slots.
	 */
	private void filterTrim(Inventory inv){
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		for(int i = 0; i < 9; i++){
			inv.setItem(i, pane);
		}
		
		inv.setItem(9, pane);
		inv.setItem(18, pane);
		inv.setItem(27, pane);
		inv.setItem(36, pane);
		inv.setItem(45, pane);
		
		inv.setItem(8, pane);
		inv.setItem(17, pane);
		inv.setItem(26, pane);
		inv.setItem(35, pane);
		inv.setItem(44, pane);
		inv.setItem(45, pane);
		inv.setItem(53, pane);
		
		inv.setItem(46, pane);
		inv.setItem(47, pane);
		inv.setItem(48, pane);
		inv.setItem(49, pane);
		inv.setItem(50, pane);
		inv.setItem(51, pane);
		inv.setItem(52, pane);
	}
	
	//used for opening the filters inventory
	public void openFilters(Player player){
		// Builds a fresh filter screen; the title Your Filters is what onClick and onClick2 look
		// for.
		MHPlayer mPlayer = getMHPlayer(player);
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Your Filters");
		updateFilters(inv, mPlayer);
		filterTrim(inv);
		inv.setItem(53, TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null));
		player.openInventory(inv);
	}
	
	/**
	 * Redraws the whole filter screen: clear, frame, return arrow, then one icon per registered
	 * filter showing whether this player has it on. It serves both the first draw and the redraw
	 * after each toggle.
	 */
	private void updateFilters(Inventory inv, MHPlayer mPlayer){
		inv.clear();
		filterTrim(inv);
		inv.setItem(53, TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null));
		for(String filter : new ArrayList<String>(registeredFilters.keySet())){
			ItemStack fStack = TUMaths.createItem(registeredFilters.get(filter), ChatColor.DARK_AQUA+""+ChatColor.BOLD+filter, TUItems.basicLore(ChatColor.DARK_AQUA+"Active: "+ChatColor.WHITE+mPlayer.hasFilter(filter)));
			inv.setItem(registeredFilterGUISlot.get(filter), fStack);
		}
		mPlayer.getPlayer().playSound(mPlayer.getPlayer().getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
	}
	
	/**
	 * Returns true when the card should be hidden. Checks run in order and the first hit wins:
	 * cards whose MHCardEntry is marked hidden, then each active filter, then the text search,
	 * then Hide Unused Cards. deck is the deck in the editor, or null.
	 */
	public static boolean filtersResult(ArrayList<String> filters, MHPlayer mPlayer, MHCard card, ItemStack deck){
		if(MHCardEntry.isEntry(card.getName())){
			MHCardEntry entry = MHCardEntry.getEntry(card.getName());
			if(entry.isHiddenCard()){
				return true;
			}
		}
		if(hasFilter("Hide Golden Cards", filters)){
			if(card.isGolden()){
				return true;
			}
		}
		// A card with no copies stored is still shown if the edited deck holds it, so moving the
		// last copy into the deck does not make it vanish.
		if(hasFilter("Hide Unowned Cards", filters)){
			if(mPlayer.cardCountInCollection(card) <= 0){
				if(deck == null){
					return true;
				}else{
					if(MHCardIndex.cardCountInDeck(deck, card) <= 0){
						return true;
					}
				}
			}
		}
		if(hasFilter("Hide Common Cards", filters)){
			if(card.getRarity().equals("Common")){
				return true;
			}
		}
		if(hasFilter("Hide Rare Cards", filters)){
			if(card.getRarity().equals("Rare")){
				return true;
			}
		}
		if(hasFilter("Hide Epic Cards", filters)){
			if(card.getRarity().equals("Epic")){
				return true;
			}
		}
		if(hasFilter("Hide Legendary Cards", filters)){
			if(card.getRarity().equals("Legendary")){
				return true;
			}
		}
		if(hasFilter("Hide Supply Cards", filters)){
			if(card.getType().equals("Supply")){
				return true;
			}
		}
		if(hasFilter("Hide Spell Cards", filters)){
			if(card.getType().equals("Spell")){
				return true;
			}
		}
		if(hasFilter("Hide Minion Cards", filters)){
			if(card.getType().equals("Minion")){
				return true;
			}
		}
		// A search keeps the card when any field matches: its effects contain the text with the
		// first letter uppercased by StringUtils.capitalize, so rigged becomes Rigged, or the text
		// is a case-insensitive substring of the name, description, set or tribe. A card with no
		// tribe is hidden once the other fields fail.
		if(collectionSearch.containsKey(mPlayer.getUUID())){
			String requires = collectionSearch.get(mPlayer.getUUID());
			if(!card.getEffects().contains(StringUtils.capitalize(requires))){
				if(!card.getName().toLowerCase().contains(requires.toLowerCase())){
					if(!card.getDesc().toLowerCase().contains(requires.toLowerCase())){
						if(!card.getSet().toLowerCase().contains(requires.toLowerCase())){
							if(card.getCardTribe() != null){
								if(!card.getCardTribe().toLowerCase().contains(requires.toLowerCase())){
									return true;
								}
							}else{
								return true;
							}
						}
					}
				}
			}
		}
		
		// Without a deck in the editor this filter hides nothing; with one, it hides every card
		// the deck does not contain.
		if(hasFilter("Hide Unused Cards (In Deck)", filters)){
			if(deck != null){
				int inDeck = MHCardIndex.cardCountInDeck(deck, card);
				if(inDeck <= 0){
					return true;
				}
			}else{
				return false;
			}
		}
		
		
		
		return false;
	}
	
	//"Name" orders the cards by mana cost, "Mana" orders them by name
	public static ArrayList<MHCard> getSortedDisplayCards(String byWhat){
		// Works on a new list each call, which getDisplaySection then removes from. The Name
		// branch compares mana values by subtraction and the Mana branch compares names with
		// String.compareTo, which places uppercase letters before lowercase. Any other argument
		// returns the cards unsorted.
		ArrayList<MHCard> cardList = new ArrayList<MHCard>(MHCardIndex.getAllDisplayCards());
		if(byWhat.equals("Name")){
			Collections.sort(cardList, (o1, o2) -> o1.getMana() - o2.getMana());
		}if(byWhat.equals("Mana")){
			Collections.sort(cardList, (o1, o2) -> o1.getName().compareTo(o2.getName()));
		}
		return cardList;
	}
	
	//generates the cards needed to fill up a section of the collection based on page number
	public static ArrayList<MHCard> getDisplaySection(ArrayList<MHCard> displayCards, int page, ArrayList<String> filters, MHPlayer mPlayer){
		// Removes filtered cards from the passed list itself, walking a copy, then returns the 28
		// entries for the page, 28 being the number of grid slots. Page 2 covers indexes 28 to 55;
		// page 0, or a page past the end, gives an empty list.
		ArrayList<MHCard> displaySlice = new ArrayList<MHCard>();
		for(MHCard card : new ArrayList<MHCard>(displayCards)){
			ItemStack editingDeck = null;
			if(playersDeckEditing.containsKey(mPlayer.getUUID())){
				editingDeck = playersDeckEditing.get(mPlayer.getUUID());
			}
			boolean filtered = filtersResult(filters, mPlayer, card, editingDeck);
			if(filtered){
				displayCards.remove(card);
			}
		}
		
		int lowBracket = 28*(page-1);
		int highBracket = 28*page;
		for(int i = lowBracket; i < highBracket; i++){
			if(displayCards.size() > i && i >= 0){
				displaySlice.add(displayCards.get(i));
			}
		}
		return displaySlice;
	}
	
	/**
	 * Exact, case-sensitive match on the filter name.
	 */
	static boolean hasFilter(String filter, ArrayList<String> filters){
		if(filters.contains(filter)){
			return true;
		}
		return false;
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event){
		// A quitting player leaves every game that lists them with reason Left Server, and any
		// deck in the editor goes back to their inventory and is remembered in lastDeck for
		// onJoin.
		for(MHGame game : new ArrayList<MHGame>(MHGameHandler.mhGames.values())){
			if(game.getPlayers().contains(event.getPlayer())){
				game.sendGameMessage(event.getPlayer().getName() + " has left the game!", null);
				MHPlayer left = getMHPlayer(event.getPlayer());
				left.leaveGame("Left Server", false);
			}
		}
		returnDeck(event.getPlayer(), "Disconnect");
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event){
		// A deck handed back on quit moves into the editor again on join, but only while the
		// inventory still holds a matching stack; the lastDeck entry is cleared either way.
		if(lastDeck.containsKey(event.getPlayer().getUniqueId())){
			ItemStack last = lastDeck.get(event.getPlayer().getUniqueId());
			if(event.getPlayer().getInventory().containsAtLeast(last, 1)){
				TUMaths.removeStackAmount(event.getPlayer().getInventory(), last, 1);
				playersDeckEditing.put(event.getPlayer().getUniqueId(), last);
			}
			lastDeck.remove(event.getPlayer().getUniqueId());
		}
	}
	
	/**
	 * The last deck returnDeck gave back, by player; onJoin reads and clears it.
	 */
	private static HashMap<UUID, ItemStack> lastDeck = new HashMap<UUID, ItemStack>();
	
	public static void returnDeck(Player player, String reason){
		// The deck goes into the inventory, and anything addItem could not place is dropped at the
		// player's feet instead of being discarded when the editor entry is removed.
		if(playersDeckEditing.containsKey(player.getUniqueId())){
			HashMap<Integer, ItemStack> stacksNotAdded = player.getInventory().addItem(playersDeckEditing.get(player.getUniqueId()));
			for(ItemStack stack : stacksNotAdded.values()){
				player.getWorld().dropItemNaturally(player.getLocation(), stack);
			}
			lastDeck.put(player.getUniqueId(), playersDeckEditing.get(player.getUniqueId()));
			playersDeckEditing.remove(player.getUniqueId());
		}
	}

	@EventHandler
	public void onDisable(PluginDisableEvent event){
		// Runs only when this plugin is the one being disabled: players in a game leave it, and
		// everyone else gets their edited deck back.
		if(event.getPlugin().getName().equals(MHMain.pluginName)){
			for(Player player : Bukkit.getOnlinePlayers()){
				if(getMHPlayer(player).inGame()){
					getMHPlayer(player).leaveGame("Left Server", false);
				}else{
					returnDeck(player, "Disabled");
				}
			}
		}
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent event){
		// When a nine-slot view titled Card Pack closes, any paper items still in it, which are
		// the cards, are dropped at the player's feet so unclaimed cards are not lost.
		if(event.getView().getTitle().contains("Card Pack") && event.getInventory().getSize() == 9){
			for(ItemStack item : event.getInventory()){
				if(item != null){
					if(item.getType().equals(Material.PAPER)){
						//its a card put it on ground
						event.getPlayer().getWorld().dropItemNaturally(event.getPlayer().getLocation(), item);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onClick2(InventoryClickEvent event){
		// Pane and hopper items in the nine-slot pack view cannot be moved.
		if(event.getView().getTitle().contains("Card Pack") && event.getInventory().getSize() == 9){
			if(event.getCurrentItem() != null && (event.getCurrentItem().getType().toString().contains("PANE") || event.getCurrentItem().getType().toString().contains("HOPPER"))){
				event.setCancelled(true);
			}
		}
		
		// Shift clicks are cancelled in any view whose title contains one of these names; uiText
		// keys that are missing give null and are skipped.
		ArrayList<String> bannedInvs = new ArrayList<String>();
		bannedInvs.add(MHMain.uiText.getString("Your Collection"));
		bannedInvs.add(MHMain.uiText.getString("Matchmaking"));
		bannedInvs.add(MHMain.uiText.getString("Casual Map Selector"));
		bannedInvs.add(MHMain.uiText.getString("Select Games"));
		bannedInvs.add("Spectate Game: ");
		bannedInvs.add("Your Filters");
		bannedInvs.add("Card Pack");
		
		
		if(event.isShiftClick()){
			for(String name : bannedInvs){
				if(name != null && event.getView() != null && event.getView().getTitle() != null){
					if(event.getView().getTitle().contains(name)){
						event.setCancelled(true);
						break;
					}
				}
			}
		}
		if(event.getView().getTopInventory() != null){
			// In views built with TUInterface, shift clicks are cancelled, and other clicks are
			// cancelled unless the clicked item is a deck.
			if(TUInventory.isInterface(event.getView().getTopInventory()) || TUInventory.isTUInv(event.getClickedInventory())){
				if(event.isShiftClick()){
					event.setCancelled(true);
				}else{
					if(event.getCurrentItem() != null){
						if(!MHCardIndex.isMHDeck(event.getCurrentItem())){
							event.setCancelled(true);
						}
					}
					
				}
				
			}
		}
	}
	
	
	public static void openMainMenu(Player player){
		// Three-row hub. Each button is a local TUIComponent subclass overriding onLeftClick and
		// is built fresh every time the menu opens; panes fill the top and bottom rows and slots 9
		// and 17.
		TUInterface face = new TUInterface(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"M&H Main Menu", 3);
		
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
 
		
		for(int i = 0; i < 9; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 18; i < 27; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		face.addComponent(new TUIComponent(9, pane));
		face.addComponent(new TUIComponent(17, pane));
		
		//COLLECTION
		class CollectionButton extends TUIComponent{
			public CollectionButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				openCollection(player);
			}
			
		}
		face.addComponent(new CollectionButton(10, 
				TUMaths.createItem(Material.BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Your Collection", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"View your collection."))
				));
		
		//MATCHMAKING
		class MatchmakingButton extends TUIComponent{
			public MatchmakingButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				MHMatchMaking.openPlayMenu(player);
			}
			
		}
		face.addComponent(new MatchmakingButton(12, 
				TUMaths.createItem(Material.DIAMOND_SWORD, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Matchmaking", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Join or spectate games!"))
				));
		
		//PROFILE
		class ProfileButton extends TUIComponent{
			public ProfileButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openProfile(player);
			}
			
		}
		face.addComponent(new ProfileButton(14, 
				TUMaths.createItem(Material.PLAYER_HEAD, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Your Profile", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"View your profile!"))
				));
		
		//HANDBOOK
		class MechanicsButton extends TUIComponent{
			public MechanicsButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				openHandBook2(player);
			}
			
		}
		face.addComponent(new MechanicsButton(16, 
				TUMaths.createItem(Material.KNOWLEDGE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"M&H Handbook", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"View tons of information on M&H!"))
				));
		
		//ADMIN
		if(player.isOp()){
			// The admin button is added only for server operators; mh.admin alone does not add it.
			class AdminButton extends TUIComponent{
				public AdminButton(int slot, ItemStack linkStack) {
					super(slot, linkStack);
				}

				@Override
				public void onLeftClick(Player player) {
					player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
					openAdminPanel(player);
				}
				
			}
			face.addComponent(new AdminButton(22, 
					TUMaths.createItem(Material.ANVIL, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Admin Panel", 
							TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Open panel", ChatColor.YELLOW+"This is only visible for operators."))
					));
		}
		
		face.openInterface(player);
	}
	
	public static void openAdminPanel(Player player){
		// Operator hub: return at 22, command book at 10, config editor at 12 and metrics at 14,
		// where left click rebuilds the metrics and right click views them.
		TUInterface face = new TUInterface(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"M&H Admin Panel", 3);
		
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);

		
		for(int i = 0; i < 9; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 18; i < 27; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		face.addComponent(new TUIComponent(9, pane));
		face.addComponent(new TUIComponent(17, pane));
		
		//RETURN
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openMainMenu(player);
			}
			
		}
		face.addComponent(new ReturnArrow(22, 
				TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null)
				));
		
		//COMMANDS
		class CommandButton extends TUIComponent{
			public CommandButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openCommandBook(player);
			}
			
		}
		face.addComponent(new CommandButton(10, 
				TUMaths.createItem(Material.BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Command Book", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"View a collection of commands."))));
		//CONFIG PROPS
		class ConfigButton extends TUIComponent{
			public ConfigButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openConfigEditor(player);
			}
			
		}
		face.addComponent(new ConfigButton(12, 
				TUMaths.createItem(Material.PAPER, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Config Editor", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Manage some config options."))));
		//STATS
		class StatsButton extends TUIComponent{
			public StatsButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				player.sendMessage("Rebuilding Metrics now... Expect some lag..");
				rebuildCardMetrics(player);
			}
			@Override
			public void onRightClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				MHMetrics.openCardMetrics(player);
			}
			
		}
		face.addComponent(new StatsButton(14, 
				TUMaths.createItem(Material.OAK_PLANKS, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Rebuild Card Metrics", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Rebuilds the card metrics file.", 
								ChatColor.DARK_AQUA+"Right Click: "+ChatColor.WHITE+"View Card Metrics", ChatColor.YELLOW+"This can cause major lag!"))
				));
		
		face.openInterface(player);
	}
	
	public static void rebuildCardMetrics(Player player){
		// Drops the old MHMetrics and deletes its file before creating a new one, then reads
		// MHMetrics.metrics back after construction. Records come only from players currently in
		// MHPlayers, and only their recent records.
		if(MHMetrics.metrics == null){
			new MHMetrics();
		}else{
			MHMetrics.metrics.remove();
			MHMetrics.metrics.getFile().delete();
			MHMetrics.metrics = null;
			new MHMetrics();
		}
		MHMetrics metrics = MHMetrics.metrics;
		ArrayList<MHPlayer> mPlayers = new ArrayList<MHPlayer>(MHPlayers.values());
		for(MHPlayer mPlayer : mPlayers){
			for(MHGameRecord record : mPlayer.getRecentRecords()){
				metrics.addCardMetrics(record);
			}
		}
	}
	
	private static ArrayList<ItemStack> getConfigStacks(){
		// Each entry's name reads key: value, and the config editor recovers the key by splitting
		// the stripped name on ': ', so keys must not contain that sequence. The block from Heat
		// System Enabled to Heat System Cold Damage is listed only when MHMain.isFree is false.
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		stacks.add(configBoolStack(Material.CHEST, "Seasonal Sets", "Toggling this allows seasonal sets like the xmas sets to be enabled when xmas is around."));
		stacks.add(configBoolStack(Material.BARRIER, "Banned Cards In Packs", "Controls if banned cards are allowed to be in card packs."));
		stacks.add(configBoolStack(Material.BARRIER, "Banished Cards In Packs", "Controls if banished cards are allowed to be in card packs."));
		stacks.add(configBoolStack(Material.GOLD_BLOCK, "Allow Golden Cards In Packs", "Controls if golden cards are allowed to be in card packs."));
		stacks.add(configBoolStack(Material.WATER_BUCKET, "Disable Weather", "Controls if weather effects like rain can happen, "
				+ "ideally this should be off to prevent rain from putting out fires from cards for example."));
		stacks.add(configBoolStack(Material.ENCHANTED_BOOK, "Allow Achievement Broadcasts", "You can disable achievement broadcast using this here!"));
		stacks.add(configBoolStack(Material.BOOK, "Allow Starter Decks", "You can disable the starter deck command here."));
		if(!MHMain.isFree){
			stacks.add(configBoolStack(Material.TORCH, "Heat System Enabled", "Control if the heat system is enabled, strongly advised to keep it on."));
			stacks.add(configBoolStack(Material.TORCH, "Hunger From Cold", "Control if players can get hunger from the cold."));
			stacks.add(configIntStack(Material.LAPIS_LAZULI, "Starting Mana", "Control the mana your players start at."));
			stacks.add(configIntStack(Material.CLOCK, "Round Timer", "Set how long each round is."));
			stacks.add(configIntStack(Material.BOOK, "Starting Hand Size", "This is how many cards players draw at the start of the game."));
			stacks.add(configIntStack(Material.COAL_ORE, "Starting Coal Nodes", "This is how many coal nodes will be spawned at the start of the game."));
			stacks.add(configIntStack(Material.IRON_ORE, "Starting Iron Nodes", "This is how many iron nodes will be spawned at the start of the game."));
			stacks.add(configIntStack(Material.BLACK_BANNER, "Team Game Minimum", "This is how many players need to be in a team game to get the queue to count down."));
			stacks.add(configIntStack(Material.BLACK_BANNER, "Max Team Size", "This is how many players can possibly be on each team."));
			stacks.add(configDoubleStack(Material.TORCH, "Heat System Cold Damage", "How much damage a player can take from the cold."));
		}
		stacks.add(configBoolStack(Material.GRASS_BLOCK, "Force Load Chunks", "This helps with keeping minions moving, "
				+ "disabling this can improve performence but will result in minions now moving all the time."));
		stacks.add(configBoolStack(Material.REDSTONE, "Use Dynamic Saving", "A system that reduces player file saving impact by reducing the frequency of saving based on "
				+ "how much theyve done in order to call for a save. Check the yml for further information."));
		stacks.add(configBoolStack(Material.REDSTONE, "Use Game Tracking", "This controls wether or not to use game tracking, it can improve perfomence when a game ends."));
		stacks.add(configBoolStack(Material.GOLD_BLOCK, "Allow Golden Effects", "This allows golden cards to have some cool and unique effects. "
				+ "This system uses particles."));
		stacks.add(configIntStack(Material.REDSTONE, "Elo Ranking Difference", "This is how far players elos can be in order to be matched together. "
				+ "0 means you can face anyone at any elo."));
		stacks.add(configIntStack(Material.REDSTONE, "Spawn Scan Distance", "This impacts node spawning by ignoring a certain height range, check the yml for a proper understanding of this."));
		stacks.add(configIntStack(Material.REDSTONE, "Collection Saving Interval", "This is how often a players collection is saved, check yml for more info."));
		stacks.add(configIntStack(Material.ZOMBIE_HEAD, "Max Minions Per Player", "This is how many minions each player can have summoned at any given time. Check yml for more info."));
		stacks.add(configIntStack(Material.REDSTONE, "Leaderboard Tracking Amount", "Keep track of top x players. The higher the more impactful this is."));
		stacks.add(configDoubleStack(Material.NETHERRACK, "Corruption Speed", "Check the yml or docs for this. Default value is 1.0, the higher the faster the spread."));
		stacks.add(configBoolStack(Material.BARRIER, "Disable Unique Corruption Blocks", "Used to combat a bug allowing some unique nether blocks to remain after a reset, setting true removes the ability for magma blocks and soul sand from appearing as corruption."));
		
		return stacks;
	}
	
	private static ItemStack configBoolStack(Material mat, String key, String desc){
		// The lore action line Change Boolean tells the editor's click handler what kind of value
		// this is; the integer and double builders use Change Integer and Change Double.
		String format = ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "";
		FileConfiguration config = MHMain.getPlugin().getConfig();
		return TUItems.createItem(mat, format+key+": "+ChatColor.WHITE+config.getBoolean(key), 
				MHCardIndex.addFlavorText(TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Change Boolean"), desc, ChatColor.GRAY, false, false));
	}
	private static ItemStack configIntStack(Material mat, String key, String desc){
		String format = ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "";
		FileConfiguration config = MHMain.getPlugin().getConfig();
		return TUItems.createItem(mat, format+key+": "+ChatColor.WHITE+config.getInt(key), 
				MHCardIndex.addFlavorText(TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Change Integer"), desc, ChatColor.GRAY, false, false));
	}
	
	private static ItemStack configDoubleStack(Material mat, String key, String desc){
		String format = ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "";
		FileConfiguration config = MHMain.getPlugin().getConfig();
		return TUItems.createItem(mat, format+key+": "+ChatColor.WHITE+config.getDouble(key), 
				MHCardIndex.addFlavorText(TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Change Double"), desc, ChatColor.GRAY, false, false));
	}
	
	public static void openConfigEditor(Player player){
		// Scrolling admin editor for config keys. defineScrolling rebuilds the list from
		// getConfigStacks on each call and returns null past its end. Booleans flip and save at
		// once; integers and doubles close the view, read the next chat line through a ChatInput
		// subclass, then save and reopen the editor.
		FileConfiguration config = MHMain.getPlugin().getConfig();
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		class ConfigScroller extends TUInterfaceScrolling{
			public ConfigScroller(String name, int rows) {
				super(name, rows);
			}
			@Override
			public ItemStack defineScrolling(int i) {
				if(getConfigStacks().size() > i){
					return getConfigStacks().get(i);
				}
				return null;
			}
			@Override
			public void scrollingActionClick(Player player, ItemStack item, InventoryClickEvent event) {
				// The key is the stripped display name before ': '.
				String name = ChatColor.stripColor(item.getItemMeta().getDisplayName()).split(": ")[0];
				
				if(TUItems.hasLoreLineNoColor(item, "Change Boolean")){
					// Reads through the FileConfiguration captured when the editor opened, writes
					// through getConfig, then saves to disk and reopens the editor so the new
					// value shows.
					MHMain.getPlugin().getConfig().set(name, !config.getBoolean(name));
					MHMain.getPlugin().saveConfig();
					openConfigEditor(player);
					player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				}
				if(TUItems.hasLoreLineNoColor(item, "Change Integer")){
					player.closeInventory();
					class IntChatInput extends ChatInput{

						public IntChatInput(String startMessage, boolean numbersonly,
								Plugin plugin) {
							super(player, startMessage, numbersonly, plugin);
						}

						@Override
						public void inputAction(String message) {
							// The ChatInput for whole numbers is created with its numbers-only
							// flag set to true, and the parsed value is saved before the editor
							// reopens.
							MHMain.getPlugin().getConfig().set(name, Integer.valueOf(message));
							MHMain.getPlugin().saveConfig();
							openConfigEditor(player);
						}
						
					}
					new IntChatInput("Enter a number in chat now for this config option. It MUST contain ONLY numbers!", true, MHMain.getPlugin());
				}
				if(TUItems.hasLoreLineNoColor(item, "Change Double")){
					player.closeInventory();
					class DoubleChatInput extends ChatInput{

						public DoubleChatInput(String startMessage, boolean numbersonly,
								Plugin plugin) {
							super(player, startMessage, numbersonly, plugin);
						}

						@Override
						public void inputAction(String message) {
							// Text that is not a valid double is reported and the old value kept;
							// the editor reopens either way.
							try{
								MHMain.getPlugin().getConfig().set(name, Double.valueOf(message));
								MHMain.getPlugin().saveConfig();
							}catch(NumberFormatException e){
								player.sendMessage(ChatColor.RED + "That is not a valid number.");
							}
							openConfigEditor(player);
						}
						
					}
					new DoubleChatInput("Enter a number in chat now for this config option. It MUST contain ONLY numbers in a double format like 1.0 or 0.23!", false, MHMain.getPlugin());
				}
			}
		}

		ConfigScroller face = new ConfigScroller(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"M&H Config Editor", 6);
		// Frame: top row, left column 0 to 45, right column 17 to 53 and bottom row 45 to 52,
		// leaving the 28 inner slots as scrolling slots. The arrows at 48 and 50 are registered
		// through setLeftComp and setRightComp; their own click code only plays a sound.
		for(int i = 0; i < 9; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 0; i <= 9*5; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 17; i < 9*6; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 45; i < 9*6-1; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		ArrayList<Integer> scrollingSlots = new ArrayList<Integer>();
		for(int i = 10; i < 16+1; i++){
			scrollingSlots.add(i);
		}
		for(int i = 19; i < 25+1; i++){
			scrollingSlots.add(i);
		}
		for(int i = 28; i < 34+1; i++){
			scrollingSlots.add(i);
		}
		for(int i = 37; i < 43+1; i++){
			scrollingSlots.add(i);
		}
		face.setScrollingSlots(scrollingSlots);
		
		class LeftScroll extends TUIComponent{
			public LeftScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
			}
			
		}
		LeftScroll leftScroller = new LeftScroll(48, 
				TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Left"), null));
		
		class RightScroll extends TUIComponent{
			public RightScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
			}
			
		}
		RightScroll rightScroller = new RightScroll(50, 
				TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Right"), null));
		face.addComponent(leftScroller);
		face.addComponent(rightScroller);
		face.setLeftComp(leftScroller);
		face.setRightComp(rightScroller);
		
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				openAdminPanel(player);
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
			}
			
		}
		// Return at slot 53 goes back to the admin panel.
		face.addComponent(new ReturnArrow(9*6-1, 
				TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null)));
		face.updateScrolling();
		face.openInterface(player);
	}
	
	/**
	 * Reference entries for the command book: each display name is the command syntax and each
	 * lore is its wrapped description.
	 */
	private static ArrayList<ItemStack> getCommandStack(){
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		String format = ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "";
		stacks.add(TUItems.createItem(Material.GRASS, format+"/mh maps", MHCardIndex.addFlavorText(new ArrayList<String>(), "This is for editing maps!", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.PAPER, format+"/mh giveall (target)", MHCardIndex.addFlavorText(new ArrayList<String>(), "This gives all non golden cards to the user. Target is optional.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.BOOK, format+"/mh givepack (target)", MHCardIndex.addFlavorText(new ArrayList<String>(), "This gives a standard set pack to the user. Target is optional.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.BOOK, format+"/mh givedeck (target)", MHCardIndex.addFlavorText(new ArrayList<String>(), "This gives a blank deck to the user. Target is optional.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.BOOK, format+"/mh giverdeck (target)", MHCardIndex.addFlavorText(new ArrayList<String>(), "This gives a random deck to the user. Target is optional.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.PAPER, format+"/mh givecard cardName [true/false] (target)", MHCardIndex.addFlavorText(new ArrayList<String>(), "This gives a card to the user, true or false representing if the card is golden. Target is optional", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.REDSTONE, format+"/mh end", MHCardIndex.addFlavorText(new ArrayList<String>(), "Used in a game to force end a game as an admin.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.REDSTONE, format+"/mh resolve card-name", MHCardIndex.addFlavorText(new ArrayList<String>(), "Used in game to debug play a card, cards with spaces in their names must use -. Example 'Skeleton-Squire'.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.REDSTONE, format+"/mh reload", MHCardIndex.addFlavorText(new ArrayList<String>(), "Reloads the config file.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.REDSTONE, format+"/mh validate", MHCardIndex.addFlavorText(new ArrayList<String>(), "Shows a list of invalid maps.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.REDSTONE, format+"/mh game resources", MHCardIndex.addFlavorText(new ArrayList<String>(), "View a list of resource in whatever game your in.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.REDSTONE, format+"/mh game skiptimer", MHCardIndex.addFlavorText(new ArrayList<String>(), "Skips the rounds timer, useful for testing.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.GRASS, format+"/mh show nodes", MHCardIndex.addFlavorText(new ArrayList<String>(), "Shows all of the area where nodes could spawn in the map.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.GRASS, format+"/mh show border", MHCardIndex.addFlavorText(new ArrayList<String>(), "Shows the border of the map, node spawn border and the animal spawn border.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.PLAYER_HEAD, format+"/mh quit", MHCardIndex.addFlavorText(new ArrayList<String>(), "Players use this command to leave a game if they need to in a pleasent way.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.PLAYER_HEAD, format+"/mh returndeck", MHCardIndex.addFlavorText(new ArrayList<String>(), "This is used for players to return the deck from their collection to their inventory. This is sort of a fail safe command.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.PLAYER_HEAD, format+"/mh lastgame", MHCardIndex.addFlavorText(new ArrayList<String>(), "Players can view stats about their last game using this command.", ChatColor.WHITE, false, false)));
		
		return stacks;
	}
	
	public static void openCommandBook(Player player){
		// Same frame and scrolling layout as the config editor, with no click action on the
		// entries.
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		class CommandScroller extends TUInterfaceScrolling{
			public CommandScroller(String name, int rows) {
				super(name, rows);
			}
			@Override
			public ItemStack defineScrolling(int i) {
				if(getCommandStack().size() > i){
					return getCommandStack().get(i);
				}
				return null;
			}
		}

		CommandScroller face = new CommandScroller(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"M&H Command Book", 6);
		for(int i = 0; i < 9; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 0; i <= 9*5; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 17; i < 9*6; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 45; i < 9*6-1; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		ArrayList<Integer> scrollingSlots = new ArrayList<Integer>();
		for(int i = 10; i < 16+1; i++){
			scrollingSlots.add(i);
		}
		for(int i = 19; i < 25+1; i++){
			scrollingSlots.add(i);
		}
		for(int i = 28; i < 34+1; i++){
			scrollingSlots.add(i);
		}
		for(int i = 37; i < 43+1; i++){
			scrollingSlots.add(i);
		}
		face.setScrollingSlots(scrollingSlots);
		class LeftScroll extends TUIComponent{
			public LeftScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
			}
			
		}
		LeftScroll leftScroller = new LeftScroll(48, 
				TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Left"), null));
		
		class RightScroll extends TUIComponent{
			public RightScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
			}
			
		}
		RightScroll rightScroller = new RightScroll(50, 
				TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Right"), null));
		face.addComponent(leftScroller);
		face.addComponent(rightScroller);
		face.setLeftComp(leftScroller);
		face.setRightComp(rightScroller);
		
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				openAdminPanel(player);
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
			}
			
		}
		face.addComponent(new ReturnArrow(9*6-1, 
				TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null)));
		face.updateScrolling();
		player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
		face.openInterface(player);
	}

	/**
	 * Profile hub: achievements at 10, game history at 12, statistics at 14, settings at 16 and
	 * return to the main menu at 22.
	 */
	public static void openProfile(Player player) {
		TUInterface face = new TUInterface(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Your Profile", 3);
		
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
 
		
		for(int i = 0; i < 9; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 18; i < 27; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		face.addComponent(new TUIComponent(9, pane));
		face.addComponent(new TUIComponent(17, pane));
		
		//RETURN
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openMainMenu(player);
			}
			
		}
		face.addComponent(new ReturnArrow(22, 
				TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null)
				));
		
		//ACHIEVEMENTS
		class AchievementsButton extends TUIComponent{
			public AchievementsButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openAchievements(player);
			}
			
		}
		face.addComponent(new AchievementsButton(10, 
				TUMaths.createItem(Material.KNOWLEDGE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Achievements", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"View achievements!"))
				));
		
		//GAME HISTORY
		class GameHistoryButton extends TUIComponent{
			public GameHistoryButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openGameHistory(player);
			}
			
		}
		face.addComponent(new GameHistoryButton(12, 
				TUMaths.createItem(Material.PAPER, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Game History", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"View game history!"))
				));
		
		//STATISTICS
		class StatsButton extends TUIComponent{
			public StatsButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openStatistics(player);
			}
			
		}
		face.addComponent(new StatsButton(14, 
				TUMaths.createItem(Material.WRITABLE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Statistics", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"View statistics!"))
				));
		
		//SETTINGS
		class SettingsButton extends TUIComponent{
			public SettingsButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openSettings(player);
			}
			
		}
		face.addComponent(new SettingsButton(16, 
				TUMaths.createItem(Material.REDSTONE_BLOCK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Settings", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"View settings!"))
				));

		
		face.openInterface(player);
	}
	
	public static void openStatistics(Player player){
		// A new MHStatistics is built from the player's data each time this opens and is stored on
		// the player, so the figures are current as of opening. Averages are rounded to two places
		// with TUMaths.roundDouble.
		MHPlayer mPlayer = getMHPlayer(player);
		mPlayer.setStatistics(new MHStatistics(mPlayer));
		TUInterface face = new TUInterface(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Statistics", 6);
		
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
 
		
		for(int i = 0; i < 9; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		// This frame differs from the scrolling screens: the left column runs 0 to 36 and the
		// right column 8 to 53.
		for(int i = 0; i < 9*5; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}		
		for(int i = 8; i <= 9*6-1; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 45; i < 9*6-1; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		
		MHStatistics stats = mPlayer.getStatistics();
		//most played map
		
		face.addComponent(new TUIComponent(11, 
				TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Most Played Map", 
						TUItems.basicLore(ChatColor.WHITE+stats.getPlayedMap()))
				));
		
		//game details
		ArrayList<String> gameLore = new ArrayList<String>();
		gameLore.add(ChatColor.DARK_AQUA+"Total Games: "+ChatColor.WHITE+stats.getTotalGames());
		gameLore.add(ChatColor.DARK_AQUA+"Casual Games: "+ChatColor.WHITE+stats.getCasualGames());
		gameLore.add(ChatColor.DARK_AQUA+"Ranked Games: "+ChatColor.WHITE+stats.getRankedGames());
		gameLore.add(ChatColor.DARK_AQUA+"Ranked Wins: "+ChatColor.WHITE+stats.getRankedWins());
		gameLore.add(ChatColor.DARK_AQUA+"Ranked Losses: "+ChatColor.WHITE+stats.getRankedLosses());
		face.addComponent(new TUIComponent(13, 
				TUItems.createItem(Material.DIAMOND_SWORD, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Game Stats", gameLore)));
		//summoner
		ArrayList<String> summonerLore = new ArrayList<String>();
		summonerLore.add(ChatColor.DARK_AQUA+"Average Summons: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getAvgSummons(), 2));
		summonerLore.add(ChatColor.DARK_AQUA+"Average Minion Damage Dealt: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getAvgMinionDamageDealt(), 2));
		face.addComponent(new TUIComponent(15, 
				TUItems.createItem(Material.ZOMBIE_HEAD, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Summoner Stats", summonerLore)));
		//survival
		ArrayList<String> survivalLore = new ArrayList<String>();
		survivalLore.add(ChatColor.DARK_AQUA+"Average Hunger Gained: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getAvgHungerGained(), 2));
		survivalLore.add(ChatColor.DARK_AQUA+"Average Animals Killed: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getAvgAnimalsKilled(), 2));
		survivalLore.add(ChatColor.DARK_AQUA+"Average Minions Killed: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getAvgMinionsKilled(), 2));
		survivalLore.add(ChatColor.DARK_AQUA+"Average Heat Gained: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getAvgHeatGained(), 2));
		survivalLore.add(ChatColor.DARK_AQUA+"Average Heat Lost: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getAvgHeatLost(), 2));
		survivalLore.add(ChatColor.DARK_AQUA+"Average Damage Taken: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getAvgDamageTaken(), 2));
		face.addComponent(new TUIComponent(29, 
				TUItems.createItem(Material.COOKED_PORKCHOP, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Survival Stats", survivalLore)));
		//collection
		ArrayList<String> collectionLore = new ArrayList<String>();
		collectionLore.add(ChatColor.DARK_AQUA+"Average Logs Collected: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getLogsColl(), 2));
		collectionLore.add(ChatColor.DARK_AQUA+"Average Cobblestone Collected: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getCobbleColl(), 2));
		collectionLore.add(ChatColor.DARK_AQUA+"Average Iron Collected: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getIronColl(), 2));
		collectionLore.add(ChatColor.DARK_AQUA+"Average Coal Collected: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getCoalColl(), 2));
		collectionLore.add(ChatColor.DARK_AQUA+"Average Diamond Collected: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getDiamondColl(), 2));
		collectionLore.add(ChatColor.DARK_AQUA+"Average Ores Collected: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getOresColl(), 2));
		collectionLore.add(ChatColor.DARK_AQUA+"Average Node Blocks Collected: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getNodeBlocksColl(), 2));
		face.addComponent(new TUIComponent(31, 
				TUItems.createItem(Material.IRON_ORE, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Collection Stats", collectionLore)));
		//cards
		ArrayList<String> cardLore = new ArrayList<String>();
		cardLore.add(ChatColor.DARK_AQUA+"Average Mana Spent: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getManaSpent(), 2));
		cardLore.add(ChatColor.DARK_AQUA+"Average Card Mana: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getCardMana(), 2));
		cardLore.add(ChatColor.DARK_AQUA+"Average Card Rarity: "+ChatColor.WHITE+stats.getCardRarity());
		cardLore.add(ChatColor.DARK_AQUA+"Average Spells Played: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getSpellsPlayed(), 2));
		cardLore.add(ChatColor.DARK_AQUA+"Average Supply Played: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getSupplyPlayed(), 2));
		cardLore.add(ChatColor.DARK_AQUA+"Average Minions Played: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getMinionsPlayed(), 2));
		cardLore.add(ChatColor.DARK_AQUA+"Average Cards Played: "+ChatColor.WHITE+TUMaths.roundDouble(stats.getTotalPlayed(), 2));
		face.addComponent(new TUIComponent(33, 
				TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Card Stats", cardLore)));
		
		//RETURN
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openProfile(player);
			}
			
		}
		face.addComponent(new ReturnArrow(9*6-1, 
				TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null)
				));		

		face.openInterface(player);
	}
	
	public static void openGameHistory(Player player){
		// Lists recent game records. Only records with at least one linked record get an item; for
		// the others defineScrolling returns null. Each item is stored against its record in
		// linkedRecords, and a click looks the record up by the clicked ItemStack, which relies on
		// ItemStack equality.
		MHPlayer mPlayer = getMHPlayer(player);
		
		ArrayList<MHGameRecord> allRecords = mPlayer.getRecentRecords();
		HashMap<ItemStack, MHGameRecord> linkedRecords = new HashMap<ItemStack, MHGameRecord>();
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		class GameHistoryScroller extends TUInterfaceScrolling{
			public GameHistoryScroller(String name, int rows) {
				super(name, rows);
			}
			@Override
			public ItemStack defineScrolling(int i) {
				if(allRecords.size() > i){
					MHGameRecord record = allRecords.get(i);
					if(record.getLinkedRecords().size() > 0){
						String status = ChatColor.RED+"Lost Game";
						if(record.isWonGame()){
							status = ChatColor.GREEN+"Won Game";
						}
						// The date shown comes from the record's file name with dashes turned into
						// colons, formatted by TUTimes.
						ItemStack stack = TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA+record.getMapName(), 
								TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"View record", 
										ChatColor.DARK_AQUA+"Date: "+ChatColor.WHITE+TUTimes.getReadableTimeDateString(record.getFileName().replace("-", ":")),
										status));
						linkedRecords.put(stack, record);
						return stack;
					}
				}
				return null;
			}
			
			@Override
			public void scrollingActionClick(Player player, ItemStack item, InventoryClickEvent event) {
				MHGameRecord record = linkedRecords.get(item);
				MHPlayer mPlayer = getMHPlayer(player);
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				MHGameRecord.openRecord(mPlayer, record);
			}
		}

		GameHistoryScroller face = new GameHistoryScroller(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Game History", 6);
		for(int i = 0; i < 9; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 0; i < 9*5; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 8; i <= 9*6-1; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 45; i < 9*6-1; i++){
			// Slots 48 and 49 get no pane here, leaving room for the left arrow and the page
			// counter.
			if(i != 48 && i != 49 && i != 49){
				face.addComponent(new TUIComponent(i, pane));
			}
		}
		
		ArrayList<Integer> scrollingSlots = new ArrayList<Integer>();
		for(int i = 10; i <= 16; i++){
			scrollingSlots.add(i);
		}
		for(int i = 19; i <= 25; i++){
			scrollingSlots.add(i);
		}
		for(int i = 28; i < 34+1; i++){
			scrollingSlots.add(i);
		}
		for(int i = 37; i < 43+1; i++){
			scrollingSlots.add(i);
		}
		face.setScrollingSlots(scrollingSlots);
		
		// Here the arrows are plain TUIComponents with no click code; setLeftComp and setRightComp
		// below tie them to scrolling.
		TUIComponent leftScroller = new TUIComponent(48, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Left"), null));
		TUIComponent rightScroller = new TUIComponent(50, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Right"), null));
		
		//RETURN
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openProfile(player);
			}
			
		}
		face.addComponent(new ReturnArrow(9*6-1, 
				TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null)
				));	
		
		face.addComponent(leftScroller);
		face.addComponent(rightScroller);
		face.setLeftComp(leftScroller);
		face.setRightComp(rightScroller);
		
		// The counter text is taken from face.getPage() once, when the screen is built.
		face.addComponent(new TUIComponent(49, TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA+"Current Page: "+ChatColor.WHITE+
				face.getPage(), null)));
		face.updateScrolling();
		face.openInterface(player);
	}
	
	
	public static void openAchievements(Player player){
		// Locked achievements show as bedrock and unlocked ones with their icon from
		// MHAchievements, with descriptions wrapped at 40 columns. Slot 4 is left out of the
		// top-row panes for the stats book.
		ArrayList<String> allAchievements = MHAchievements.getAllAchievements();
		MHPlayer mPlayer = getMHPlayer(player);
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		class AchievementScroller extends TUInterfaceScrolling{
			public AchievementScroller(String name, int rows) {
				super(name, rows);
			}
			@Override
			public ItemStack defineScrolling(int i) {
				if(allAchievements.size() > i){
					String achievement = allAchievements.get(i);
					Material material = Material.BEDROCK;
					
					if(mPlayer.hasAchievement(achievement)){
						material = MHAchievements.getIcon(achievement);
					}
					
					ArrayList<String> lore = new ArrayList<String>();
					for(String line : WordUtils.wrap(MHAchievements.getDesc(achievement), 40).split("\n")){
						line = line.trim();
						lore.add(ChatColor.GRAY+""+ChatColor.ITALIC+line);
					}
					lore.add("");
					lore.add(ChatColor.GRAY+""+ChatColor.ITALIC+"Points: "+MHAchievements.getWorth(achievement));
					
					return TUItems.createItem(material, ChatColor.DARK_AQUA+""+ChatColor.BOLD+achievement, lore);
				}
				return null;
			}
		}

		AchievementScroller face = new AchievementScroller(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Achievements", 6);
		for(int i = 0; i < 9; i++){
			if(i!=4){
				face.addComponent(new TUIComponent(i, pane));
			}
		}
		for(int i = 0; i < 9*5; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 8; i <= 9*6-1; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 45; i < 9*6-1; i++){
			if(i != 48 && i != 49 && i != 49){
				face.addComponent(new TUIComponent(i, pane));
			}
		}
		
		ArrayList<Integer> scrollingSlots = new ArrayList<Integer>();
		for(int i = 10; i <= 16; i++){
			scrollingSlots.add(i);
		}
		for(int i = 19; i <= 25; i++){
			scrollingSlots.add(i);
		}
		for(int i = 28; i < 34+1; i++){
			scrollingSlots.add(i);
		}
		for(int i = 37; i < 43+1; i++){
			scrollingSlots.add(i);
		}
		face.setScrollingSlots(scrollingSlots);
		
		class ScrollClicker extends TUIComponent{
			public ScrollClicker(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
			}
			
		}
		TUIComponent leftScroller = new ScrollClicker(48, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Left"), null));
		TUIComponent rightScroller = new ScrollClicker(50, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Right"), null));
		
		ArrayList<String> scoreLore = new ArrayList<String>();
		scoreLore.add("");
		// Unlocked count over total, points earned and the name of the last achievement.
		scoreLore.add(ChatColor.DARK_AQUA+"Acievements Unlocked: "+ChatColor.WHITE+MHAchievements.getTotalUnlocked(mPlayer)+"/"+MHAchievements.getTotalAchievements());
		scoreLore.add(ChatColor.DARK_AQUA+"Acievement Score: "+ChatColor.WHITE+MHAchievements.getTotalPointsEarned(mPlayer));
		scoreLore.add(ChatColor.DARK_AQUA+"Last Achievement: "+ChatColor.WHITE+mPlayer.getLastAchievement());
		TUIComponent score = new TUIComponent(4, 
				TUItems.createItem(Material.ENCHANTED_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Achievement Stats", scoreLore));
		
		//RETURN
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openProfile(player);
			}
			
		}
		face.addComponent(new ReturnArrow(9*6-1, 
				TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null)
				));	
		
		face.addComponent(score);
		face.addComponent(leftScroller);
		face.addComponent(rightScroller);
		face.setLeftComp(leftScroller);
		face.setRightComp(rightScroller);
		
		face.addComponent(new TUIComponent(49, TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA+"Current Page: "+ChatColor.WHITE+
				face.getPage(), null)));
		face.updateScrolling();
		face.openInterface(player);
	}
	
	public static void openSettings(Player player){
		// Reads the three settings once to label the buttons; each button flips its setting on the
		// captured MHPlayer and reopens the screen so the labels follow.
		MHPlayer mPlayer = getMHPlayer(player);
		boolean playable = mPlayer.getSetting("Card Reminder Setting");
		boolean begginer = mPlayer.getSetting("Tips Setting");
		boolean debug = mPlayer.getSetting("Debug Setting");
		
		TUInterface face = new TUInterface(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Your Settings", 3);
		
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
 
		
		for(int i = 0; i < 9; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 18; i < 27; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		face.addComponent(new TUIComponent(9, pane));
		face.addComponent(new TUIComponent(17, pane));
		
		//RETURN
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				openProfile(player);
			}
			
		}
		face.addComponent(new ReturnArrow(22, 
				TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null)
				));
		
		//PLAYABLE
		class CardReminderButton extends TUIComponent{
			public CardReminderButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				mPlayer.changeSetting("Card Reminder Setting", !mPlayer.getSetting("Card Reminder Setting"));
				openSettings(player);
			}
			
		}
		face.addComponent(new CardReminderButton(10, 
				TUMaths.createItem(Material.CLOCK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Playable Card Reminder", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Toggle state", ChatColor.DARK_AQUA+"Enabled: "+ChatColor.WHITE+playable))
				));
		
		//BEGGINER
		class TipsButton extends TUIComponent{
			public TipsButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				mPlayer.changeSetting("Tips Setting", !mPlayer.getSetting("Tips Setting"));
				openSettings(player);
			}
			
		}
		face.addComponent(new TipsButton(12, 
				TUMaths.createItem(Material.KNOWLEDGE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Begginer Tips", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Toggle state", ChatColor.DARK_AQUA+"Enabled: "+ChatColor.WHITE+begginer))
				));
		
		class DebugButton extends TUIComponent{
			public DebugButton(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				mPlayer.changeSetting("Debug Setting", !mPlayer.getSetting("Debug Setting"));
				openSettings(player);
			}
			
		}
		face.addComponent(new DebugButton(14, 
				TUMaths.createItem(Material.REDSTONE_BLOCK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Debug Mode", 
						TUItems.basicLore(ChatColor.DARK_AQUA+"Left Click: "+ChatColor.WHITE+"Toggle state", ChatColor.DARK_AQUA+"Enabled: "+ChatColor.WHITE+debug))
				));

		
		face.openInterface(player);
	}
	
	public static ArrayList<ItemStack> getHandBookInfo(){
		// Built anew on every call, including each defineScrolling call from the handbook. The
		// last two entries collect several topics into one lore list each, with bold headings
		// between the flavor texts.
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		//EFFECTS
		stacks.add(TUItems.createItem(Material.KNOWLEDGE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Effect - RIGGED", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Cards with this effect will be drawn at the "
						+ "start of the game given your hand still has space for it.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.KNOWLEDGE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Effect - ONSET", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Cards with this effect will be played at the "
						+ "start of the game from your deck.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.KNOWLEDGE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Effect - RECYCLE", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Cards with this effect when played have "
						+ "a copy placed into your deck at double the price.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.KNOWLEDGE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Effect - MERCHANT", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Cards with this effect summon a trader for "
						+ "two minutes.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.KNOWLEDGE_BOOK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Effect - ALLY", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Cards with this effect summon an ally who "
						+ "helps you, when they die they respawn every two minutes.", ChatColor.WHITE, false, false)));
		//BASE
		stacks.add(TUItems.createItem(Material.IRON_BLOCK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Base Destruction!", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Minions can break blocks by being near them, "
						+ "blocks have hitpoints based on their material. Some blocks are much stronger then others. "
						+ "You can see the hp of any block when you get it in game!", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.IRON_BLOCK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Base Repairs!", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Holding a pair of shears will open repair mode. "
						+ "Left clicking a damaged block will heal the block to hp with the shears. However this requires "
						+ "planks in order to work.", ChatColor.WHITE, false, false)));
		//CORRUPTION
		stacks.add(TUItems.createItem(Material.NETHERRACK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Corruption", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Corruption is a plague that sweeps the land "
						+ "and corrupts everything it touches. Resources that would spawn on it are consumed like "
						+ "diamond veins. Passive mobs turn into corruption beasts on it and the blocks corrupted "
						+ "are turned into something else.", ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.NETHERRACK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Corruption Beasts", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Corruption is also where your opponents minions "
						+ "spawn from, dont confuse Corruption beasts as minions. They are owned by the corruption itself "
						+ "no summoner controls them. Corruption beasts gain strength and stats as the corruption grows larger.",
						ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.NETHERRACK, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Corruption Spreading", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Corruption spreads from your starting rift, "
						+ "however more rifts can be opened to increase corruption spread speed along with playing "
						+ "cards like rift plague. Corruption cannot be destroyed.", ChatColor.WHITE, false, false)));
		//HEAT
		stacks.add(TUItems.createItem(Material.TORCH, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Heat", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Your heat will slowly go down "
						+ "if your not near a light soure. You cannot gain ANY heat while outside of "
						+ "your build area. A torch will work fine, but consider options like a furnace or campfire.", 
						ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.TORCH, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Getting Cold", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "The longer your outside the "
						+ "faster you lose heat this is exponential. Getting below 25 heat will cause "
						+ "side effects like hunger lose and damage.", 
						ChatColor.WHITE, false, false)));
		//HEAT GADGETS
		stacks.add(TUItems.createItem(Material.LANTERN, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Lanterns", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "Lanterns when placed will give you "
						+ "additional heat regen when near it. Ideally you should make one near a often visited location.", 
						ChatColor.WHITE, false, false)));
		stacks.add(TUItems.createItem(Material.LANTERN, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Offhand Lantern", 
				MHCardIndex.addFlavorText(new ArrayList<String>(), "A lantern in your offhand slot will "
						+ "prevent your heat from going down. However it will need to be fueled. This is done on its own "
						+ "by taking coal or redstone from your inventory. The lantern only maintains your heat it does "
						+ "not increase it. Redstone is a much better fuel source.", 
						ChatColor.WHITE, false, false)));
		
		
		//ADVANCED TOPICS
		boolean italicDesc = false;
		// italicDesc and color apply to the tribe and playstyle descriptions; the two intro
		// paragraphs pass their values directly.
		ChatColor color = ChatColor.WHITE;
		ArrayList<String> tribeLore = new ArrayList<String>();
		MHCardIndex.addFlavorText(tribeLore, "Minions have their own special types, these are used in some cards to "
				+ "draw specific cards or effect other minions even. Tribes often have an associated play style by default buy "
				+ "mixing and matching the tribes is where very interesting strengths are found.", ChatColor.WHITE, false, false);
		tribeLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Tribes - Zombies");
		MHCardIndex.addFlavorText(tribeLore, "A tribe based on overwhelming numbers, the zombie tribe grows larger until the "
				+ "opponent cannot keep up. These are weak in the early game and mid game, but excel at crushing your opponent in the late game.", color, italicDesc, false);
		tribeLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Tribes - Skeletons");
		MHCardIndex.addFlavorText(tribeLore, "A tribe based on single card strength, the skeleton tribe is stronger then the traditional "
				+ "card, making it strong for the early to mid game but falls off in the late game.", color, italicDesc, false);
		tribeLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Tribes - Spiders");
		MHCardIndex.addFlavorText(tribeLore, "A tribe based on light swarming and stronger cards, making it strong for mid "
				+ "to late game, its weak early game can give the opponent time to prepare this is its weakness.", color, italicDesc, false);
		tribeLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Tribes - Witchs");
		MHCardIndex.addFlavorText(tribeLore, "A tribe based on combos to achieve game crushing moves, making their "
				+ "magic most powerful during mid to late game. The biggest weakness to this tribe is knowing it exists.", color, italicDesc, false);
		tribeLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Tribes - Piglins");
		MHCardIndex.addFlavorText(tribeLore, "A tribe based on very strong cards with an additional cost to mana. "
				+ "This makes them strong in all stages of the game, however they dont have the numbers to do it on their own.", color, italicDesc, false);
		
		ArrayList<String> deckLore = new ArrayList<String>();
		MHCardIndex.addFlavorText(deckLore, "Each deck has a playstyle, understanding them will help you not only play "
				+ "your deck but fight opponents decks. Each has strengths and weaknesses, these can also be mixed together to form "
				+ "dynamic playstyles.", ChatColor.WHITE, false, false);
		deckLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Playstyle - Aggro");
		MHCardIndex.addFlavorText(deckLore, "Playing very cheap minion cards to pressure your opponent early. Usually "
				+ "this means your deck has cheap card draw as well to accomidate as you dont want an empty hand.", color, italicDesc, false);
		deckLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Playstyle - Midgame");
		MHCardIndex.addFlavorText(deckLore, "Sacrificing a strong early game for a stronger mid game, usually most "
				+ "decks fall here, however most dont kill their opponent. This deck type relys on synergies to win in the mid game.", color, italicDesc, false);
		deckLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Playstyle - Lategame");
		MHCardIndex.addFlavorText(deckLore, "Sacrificing a strong early and mid game for a stronger late game, "
				+ "these decks have a high success rate but often lack a killing a blow. This can be remedied by a few methods.", color, italicDesc, false);
		deckLore.add(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Playstyle - Fatigue");
		MHCardIndex.addFlavorText(deckLore, "Your not planning to win any time soon not even in the late game, "
				+ "past that is called the fatigue game, a hard playstyle but if mastered it can be frustrating for opponents to face.", color, italicDesc, false);
		stacks.add(TUItems.createItem(Material.ZOMBIE_HEAD, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Tribes", 
				tribeLore));
		stacks.add(TUItems.createItem(Material.PLAYER_HEAD, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Deck Types", 
				deckLore));
		
		return stacks;
	}
	
	public static void openHandBook2(Player player){
		// Same frame and scrolling layout as the command book; Return goes to the main menu.
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		class HandbookScroller extends TUInterfaceScrolling{
			public HandbookScroller(String name, int rows) {
				super(name, rows);
			}
			@Override
			public ItemStack defineScrolling(int i) {
				if(getHandBookInfo().size() > i){
					return getHandBookInfo().get(i);
				}
				return null;
			}
		}

		HandbookScroller face = new HandbookScroller(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"M&H Hand Book", 6);
		for(int i = 0; i < 9; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 0; i <= 9*5; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 17; i < 9*6; i+=9){
			face.addComponent(new TUIComponent(i, pane));
		}
		for(int i = 45; i < 9*6-1; i++){
			face.addComponent(new TUIComponent(i, pane));
		}
		ArrayList<Integer> scrollingSlots = new ArrayList<Integer>();
		for(int i = 10; i < 16+1; i++){
			scrollingSlots.add(i);
		}
		for(int i = 19; i < 25+1; i++){
			scrollingSlots.add(i);
		}
		for(int i = 28; i < 34+1; i++){
			scrollingSlots.add(i);
		}
		for(int i = 37; i < 43+1; i++){
			scrollingSlots.add(i);
		}
		face.setScrollingSlots(scrollingSlots);
		
		class LeftScroll extends TUIComponent{
			public LeftScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
			}
			
		}
		LeftScroll leftScroller = new LeftScroll(48, 
				TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Left"), null));
		
		class RightScroll extends TUIComponent{
			public RightScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
			}
			
		}
		RightScroll rightScroller = new RightScroll(50, 
				TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA+""+ChatColor.BOLD+MHMain.uiText.getString("Scroll Right"), null));
		face.addComponent(leftScroller);
		face.addComponent(rightScroller);
		face.setLeftComp(leftScroller);
		face.setRightComp(rightScroller);
		
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player) {
				openMainMenu(player);
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
			}
			
		}
		face.addComponent(new ReturnArrow(9*6-1, 
				TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED+""+ChatColor.BOLD+MHMain.uiText.getString("Return"), null)));
		face.updateScrolling();
		player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
		face.openInterface(player);
	}
	
	public static boolean giveRandomDeck(Player player){
		// Fills a blank deck with cards from MHCardIndex.randomCard(null, "Classic") that pass
		// canAddCardToDeck until it holds 30. Every draw counts toward the cap of 1000, rejected
		// or not; reaching the cap returns false and gives nothing, and the deck is added to the
		// inventory only on success.
		boolean success = true;
		ItemStack deck = MHCardIndex.createBaseDeck();
		int failSafe = 0;
		while(MHCardIndex.getDeckSize(deck) < 30){
			failSafe++;
			if(failSafe >= 1000){
				success = false;
				break;
			}
			MHCard card = MHCardIndex.randomCard(null, "Classic");
			if(MHCardIndex.canAddCardToDeck(deck, card)){
				MHCardIndex.addCardToDeck(deck, card);
			}
		}
		if(success){
			player.getInventory().addItem(deck);
		}
		return success;
	}
	
	public static ItemStack getRandomDeck(){
		// Same fill as giveRandomDeck, but the deck is returned even when the cap stops it short
		// of 30 cards.
		ItemStack deck = MHCardIndex.createBaseDeck();
		int failSafe = 0;
		while(MHCardIndex.getDeckSize(deck) < 30){
			failSafe++;
			if(failSafe >= 1000){
				break;
			}
			MHCard card = MHCardIndex.randomCard(null, "Classic");
			if(MHCardIndex.canAddCardToDeck(deck, card)){
				MHCardIndex.addCardToDeck(deck, card);
			}
		}
		return deck;
	}
}
