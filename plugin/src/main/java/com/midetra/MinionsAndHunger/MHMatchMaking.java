/*
 * Runs matchmaking for the card game. It builds the chest menus where players choose casual,
 * ranked, team, boss or challenge play, keeps a shared static queue of QueEntry objects, and turns
 * matching entries into games. Menu clicks call addQueue, which first drops any entry the player
 * already owns. A ServerTimeUpdate listener runs proccessQue when the event time is a multiple of
 * 3; that pass removes stale or invalid entries and hands matches to attemptGameCreation.
 * Spectating lives here too: four static maps hold a spectator's game, followed player, saved game
 * mode and return location, and startSpecatingGame and stopSpectatingGame keep them in step.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.triggersUtility.ServerTimeUpdate;
import com.midetra.triggersUtility.TUInterface.TUIComponent;
import com.midetra.triggersUtility.TUInterface.TUInterface;
import com.midetra.triggersUtility.TUInterface.TUInterfaceScrolling;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Registered both as a Bukkit listener and as a command executor. The only instance state is
 * cooldownMessage; the queue, challenge, spectator and tournament state are static, so the static
 * menu builders and every instance share them.
 */
public class MHMatchMaking implements Listener, CommandExecutor{
	/**
	 * Shared leaderboard. getLeaderBoard returns a map from rank to UUID, and the code here reads
	 * it starting at rank 1.
	 */
	public static Leaderboard leaderboard = null;
	
	/**
	 * Reacts only when the enabled plugin's name equals MHMain.pluginName. When no leaderboard
	 * exists a Leaderboard is constructed but not stored here, so the update call that follows
	 * depends on the static field being non-null by then.
	 */
	@EventHandler
	public void onEnable(PluginEnableEvent event){
		if(event.getPlugin().getName().equals(MHMain.pluginName)){
			if(leaderboard == null){
				new Leaderboard("Leaderboard Data", "Leaderboard");
			}
			leaderboard.update();
		}
	}
	
	/**
	 * Opens the three-row play hub. It is shown only if a deck is being edited, the player is not
	 * spectating and the deck holds exactly 30 cards. Each failed check, tested in that order,
	 * plays the villager "no" sound and sends its configured message instead. The hub has trim on
	 * the top and bottom rows, stats in slot 9, casual in 11, spectate in 13, ranked in 15,
	 * leaderboards in 17 and return in 22. Team and boss buttons go in 3 and 5 unless
	 * MHMain.isFree is set.
	 */
	public static void openPlayMenu(Player player){
		ItemStack editingDeck = MHCollectionHandler.getEditingDeck(player);
		if(editingDeck != null){
			if(!playersSpectating.containsKey(player.getUniqueId())){
				if(MHCardIndex.getDeckSize(editingDeck) == 30){
					// Filler pane used for every unused border slot. The two loops below cover row
					// 0 (slots 0-8) and row 2 (slots 18-26).
					ItemStack trim = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
					TUInterface inventory = new TUInterface(ChatColor.DARK_AQUA + "" + ChatColor.BOLD +MHMain.uiText.getString("Matchmaking"), 3);
					for(int i = 0; i < 9; i++){
						inventory.addComponent(new TUIComponent(i, trim));
					}
					for(int i = 18; i < 27; i++){
						inventory.addComponent(new TUIComponent(i, trim));
					}
					ItemStack playerStats = TUMaths.createItem(Material.ENCHANTED_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Your Stats"), null);
					// Stats are read from the in-memory profile keyed by the Player object, not
					// from the player file on disk that the leaderboard section reads.
					TUItems.addLore(playerStats, ChatColor.DARK_AQUA + "Ranked Wins: " + ChatColor.WHITE + PlayerData.playerProfiles.get(player).getInt("Wins"));
					TUItems.addLore(playerStats, ChatColor.DARK_AQUA + "Ranked Losses: " + ChatColor.WHITE + PlayerData.playerProfiles.get(player).getInt("Losses"));
					TUItems.addLore(playerStats, ChatColor.DARK_AQUA + "Casual Games: " + ChatColor.WHITE + PlayerData.playerProfiles.get(player).getInt("Casual Games"));
					TUItems.addLore(playerStats, ChatColor.DARK_AQUA + "Elo: " + ChatColor.WHITE + PlayerData.playerProfiles.get(player).getInt("Elo"));
					inventory.addComponent(new TUIComponent(9, playerStats));
					
					ItemStack casualPlay = null;
					// Counts maps a casual match could start on now: ready for use, not resetting,
					// not ranked, not a team map and with no game attached. The snapshot copy
					// guards the loop against changes to MHMapHandler.mhMaps.
					int casualmaps = 0;
					ArrayList<MHMap> casualList = new ArrayList<MHMap>(MHMapHandler.mhMaps);
					for(MHMap map: casualList){
						if(map.isRFU() && !map.isResetting() && !map.isRanked() && !map.isTeamMap() && map.getGame() == null){
							casualmaps = casualmaps + 1;
						}
					}
					// Halved with integer division: 5 qualifying maps show as 2 open games and 1
					// shows as 0. The casual map viewer likewise lists one entry per map and its
					// linked partner.
					if(casualmaps != 0){
						casualmaps = casualmaps/2;
					}
					casualPlay = TUMaths.createItem(Material.IRON_BLOCK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Casual Match"), null);
					TUItems.addLore(casualPlay, ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Browse casual maps");
					TUItems.addLore(casualPlay, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Leave casual que");
					TUItems.addLore(casualPlay, ChatColor.DARK_AQUA + "Middle Click: " + ChatColor.WHITE + "Challenge player");
					TUItems.addLore(casualPlay, ChatColor.DARK_AQUA + "Players In Que: " + ChatColor.WHITE + 0);
					TUItems.addLore(casualPlay, ChatColor.DARK_AQUA + "Open Games: " + ChatColor.WHITE + casualmaps);
					// Casual button. Left click opens the casual map browser, right click drops
					// every queue entry the player owns, and middle click starts a challenge typed
					// into chat.
					class CasualComponent extends TUIComponent{
						public CasualComponent(int slot, ItemStack linkStack) {
							super(slot, linkStack);
						}
						
						@Override
						public void onLeftClick(Player player){
							openMapViewer(player);
						}
						
						@Override
						public void onRightClick(Player player){
							removeQueue(player);
						}
						@Override
						public void onMiddleClick(Player player){
							startChallenge(player);
						}
					}
					inventory.addComponent(new CasualComponent(11, casualPlay));
					
					// Counts ranked maps that are ready, not resetting and have no game attached.
					// Unlike the casual count, team maps are not excluded. The total is halved the
					// same way as the casual count.
					int rankedmaps = 0;
					ArrayList<MHMap> rankedList = new ArrayList<MHMap>(MHMapHandler.mhMaps);
					for(MHMap map: rankedList){
						if(map.isRFU() && !map.isResetting() && map.isRanked() && map.getGame() == null){
							rankedmaps = rankedmaps + 1;
						}
					}
					ItemStack rankedMatch = null;
					rankedMatch = TUMaths.createItem(Material.DIAMOND_BLOCK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Ranked Match"), null);
					TUItems.addLore(rankedMatch, ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Enter ranked que");
					TUItems.addLore(rankedMatch, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "Leave ranked que");
					if(rankedmaps != 0){
						rankedmaps = rankedmaps/2;
					}
					TUItems.addLore(rankedMatch, ChatColor.DARK_AQUA + "Open Games: " + ChatColor.WHITE + rankedmaps);
					// Ranked button. Left click queues for "Ranked" with no map, team or boss,
					// because ranked games are created without a map argument. Right click leaves
					// the queue.
					class RankedComponent extends TUIComponent{
						public RankedComponent(int slot, ItemStack linkStack) {
							super(slot, linkStack);
						}

						@Override
						public void onLeftClick(Player player){
							addQueue(player, "Ranked", null, null, null);
						}
						
						@Override
						public void onRightClick(Player player){
							removeQueue(player);
						}
					}
					inventory.addComponent(new RankedComponent(15, rankedMatch));
					
					ItemStack spectate = TUMaths.createItem(Material.ENDER_EYE, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Spectate Game"), null);
					TUItems.addLore(spectate, ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + MHMain.uiText.getString("Spectate Game"));
					TUItems.addLore(spectate, ChatColor.DARK_AQUA + "Total Games: " + ChatColor.WHITE + MHGameHandler.mhGames.size());
					// Spectate button. It opens the game list only if the player is neither
					// already spectating nor in a game, and both refusals send the same
					// NoSpectateWhilePlay message.
					class SpetcateComponent extends TUIComponent{
						public SpetcateComponent(int slot, ItemStack linkStack) {
							super(slot, linkStack);
						}

						@Override
						public void onLeftClick(Player player){
							player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
							if(!playersSpectating.containsKey(player.getUniqueId())){
								MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(player);
								if(!mhPlayer.inGame()){
									openSpectateMenu(player);
								} else{
									player.sendMessage(ChatColor.RED + MHMain.messages.getString("NoSpectateWhilePlay"));
									player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 0.5F);
								}
							} else{
								player.sendMessage(ChatColor.RED + MHMain.messages.getString("NoSpectateWhilePlay"));
								player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 0.5F);
							}
						}
					}
					inventory.addComponent(new SpetcateComponent(13, spectate));
					
					ItemStack leaderboards = TUMaths.createItem(Material.KNOWLEDGE_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Leaderboards"), TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "View Top Players"));
					// Defaults shown when the leaderboard has no rank-1 entry: "None - 1000" for
					// Elo and "None - 0" for wins.
					String playerNameElo = "None";
					int bestElo = 1000;
					// Rank 1 of the Elo board. The player's stored Elo is loaded fresh from their
					// YAML file in the "player data" folder under the plugin data folder, named
					// after the UUID, every time the menu opens.
					UUID currentUUID = leaderboard.getLeaderBoard("Elo").get(1);
					if(currentUUID != null){
						File playerFiles = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder() + File.separator + "player data", currentUUID.toString() + ".yml");
						FileConfiguration playerFile = YamlConfiguration.loadConfiguration(playerFiles);
						playerNameElo = Bukkit.getOfflinePlayer(currentUUID).getName();
						bestElo = playerFile.getInt("Elo");
					}
					TUItems.addLore(leaderboards, ChatColor.DARK_AQUA + "Highest Elo: " + ChatColor.WHITE + playerNameElo + " - " + bestElo);
					
					String playerNameWins = "None";
					int bestWins = 0;
					// Same lookup for the wins board, reusing currentUUID. The displayed name
					// comes from the offline-player record, which may be null for a UUID the
					// server has never seen.
					currentUUID = leaderboard.getLeaderBoard("Wins").get(1);
					if(currentUUID != null){
						File playerFiles = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder() + File.separator + "player data", currentUUID.toString() + ".yml");
						FileConfiguration playerFile = YamlConfiguration.loadConfiguration(playerFiles);
						playerNameWins = Bukkit.getOfflinePlayer(currentUUID).getName();
						bestWins = playerFile.getInt("Wins");
					}
					TUItems.addLore(leaderboards, ChatColor.DARK_AQUA + "Most Wins: " + ChatColor.WHITE + playerNameWins + " - " + bestWins);
					class LeaderBoardComponent extends TUIComponent{
						public LeaderBoardComponent(int slot, ItemStack linkStack) {
							super(slot, linkStack);
						}

						@Override
						public void onLeftClick(Player player){
							openLeaderboards(player);
						}
					}
					inventory.addComponent(new LeaderBoardComponent(17, leaderboards));
					
					
					// Return button back to the main collection menu. It plays a click first
					// because MHCollectionHandler.openMainMenu is not shown to play one.
					class ReturnArrow extends TUIComponent{
						public ReturnArrow(int slot, ItemStack linkStack) {
							super(slot, linkStack);
						}

						@Override
						public void onLeftClick(Player player){
							player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
							MHCollectionHandler.openMainMenu(player);
						}
					}
					ItemStack returnArrow = TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED + "" + ChatColor.BOLD + MHMain.uiText.getString("Return"), null);
					inventory.addComponent(new ReturnArrow(22, returnArrow));
					// Team and boss buttons exist only when MHMain.isFree is false. Otherwise
					// slots 3 and 5 are given plain trim instead.
					if(!MHMain.isFree){
						ArrayList<String> loreTeamGames = new ArrayList<String>();
						loreTeamGames.add(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "View team games");
						class TeamGames extends TUIComponent{
							public TeamGames(int slot, ItemStack linkStack) {
								super(slot, linkStack);
							}

							@Override
							public void onLeftClick(Player player){
								player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
								openTeamGames(player);
							}
						}
						
						ItemStack teamGame = TUItems.createItem(Material.BLACK_BANNER, ChatColor.RED + "" + ChatColor.BOLD + "Team Games", loreTeamGames);
						inventory.addComponent(new TeamGames(3, teamGame));
						
						ArrayList<String> loreBossGames = new ArrayList<String>();
						loreBossGames.add(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "View boss games");
						class BossGames extends TUIComponent{
							public BossGames(int slot, ItemStack linkStack) {
								super(slot, linkStack);
							}

							@Override
							public void onLeftClick(Player player){
								player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
								openBossGames(player);
							}
						}
						
						ItemStack bossGame = TUItems.createItem(Material.WITHER_SKELETON_SKULL, ChatColor.RED + "" + ChatColor.BOLD + "Boss Games", loreBossGames);
						inventory.addComponent(new BossGames(5, bossGame));
					} else{
						inventory.addComponent(new TUIComponent(3, trim));
						inventory.addComponent(new TUIComponent(5, trim));
					}
					// The click sound is played only on success; every refusal path above plays
					// the villager sound instead.
					player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
					inventory.openInterface(player);
				} else{
					player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 0.5F);
					player.sendMessage(ChatColor.RED + MHMain.messages.getString("NotEnoughCards"));
				}
			} else{
				player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 0.5F);
				player.sendMessage(ChatColor.RED + MHMain.messages.getString("NoPlayWhileSpectate"));
			}
		} else{
			player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 0.5F);
			player.sendMessage(ChatColor.RED + MHMain.messages.getString("NoDeckWarn"));
		}
	}
	
	/**
	 * Opens a six-row scrolling Elo leaderboard. Ranked skulls fill the 28 inner slots, with
	 * scroll arrows in slots 48 and 50 and a return arrow in slot 53. The rank map is fetched once
	 * when the menu is built, so it does not change while the menu stays open.
	 */
	public static void openLeaderboards(Player player){
		ItemStack trim = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		HashMap<Integer, UUID> topElo = leaderboard.getLeaderBoard("Elo");
		class LeaderScroller extends TUInterfaceScrolling{

			public LeaderScroller(String name, int rows) {
				super(name, rows);
			}

			/**
			 * Maps scroll index i to rank i+1 and returns null once no player holds that rank, so
			 * empty slots stay blank. The skull stack size equals the rank, capped at 64: rank 5
			 * shows 5 items and rank 70 shows 64. The leaderboard entry is a colon-separated
			 * string whose fields 1, 2 and 3 hold wins, losses and Elo; field 0 is not read here.
			 */
			@Override
			public ItemStack defineScrolling(int i) {
				if(topElo.get(i+1) != null){
					OfflinePlayer playerOP = Bukkit.getOfflinePlayer(topElo.get(i+1));
					int amount = i + 1;
					if(amount > 64){
						amount = 64;
					}
					ItemStack skull = TUMaths.Skull(playerOP, (ChatColor.DARK_AQUA + "" + ChatColor.BOLD + (i + 1) + ": " + playerOP.getName()) , amount);
					String[] data = leaderboard.getEntry(playerOP.getUniqueId()).split(":");
					int wins = Integer.valueOf(data[1]);
					int losses = Integer.valueOf(data[2]);
					int elo = Integer.valueOf(data[3]);
					
					ArrayList<String> lore = new ArrayList<String>();
					lore.add("");
					lore.add(ChatColor.DARK_AQUA + "Elo: " + ChatColor.WHITE + elo);
					lore.add(ChatColor.DARK_AQUA + "Wins: " + ChatColor.WHITE + wins);
					lore.add(ChatColor.DARK_AQUA + "Losses: " + ChatColor.WHITE + losses);
					TUItems.setLore(skull, lore);
					return skull;
				}
				return null;
			}
			
		}
		LeaderScroller inventory = new LeaderScroller(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Leaderboards") , 6);
		
		// Border trim: top row 0-8, left column 0, 9, ... 45, right column 17, 26, ... 53 and
		// bottom row 45-52. Slot 53 later receives the return arrow.
		for(int i = 0; i < 9; i++){
			inventory.addComponent(new TUIComponent(i, trim));
		}
		for(int i = 0; i < 46; i = i + 9){
			inventory.addComponent(new TUIComponent(i, trim));
		}
		for(int i = 17; i < 54; i = i + 9){
			inventory.addComponent(new TUIComponent(i, trim));
		}
		
		for(int i = 45; i < 53; i++){
			inventory.addComponent(new TUIComponent(i, trim));
		}
		
		// Scroll area of four rows of seven slots: 10-16, 19-25, 28-34 and 37-43, so 28 ranks per
		// page.
		ArrayList<Integer> slots = new ArrayList<Integer>();
		for(int i = 10; i < 17; i++){
			slots.add(i);
		}
		for(int i = 19; i < 26; i++){
			slots.add(i);
		}
		for(int i = 28; i < 35; i++){
			slots.add(i);
		}
		for(int i = 37; i < 44; i++){
			slots.add(i);
		}
		inventory.setScrollingSlots(slots);
		
		// The arrow's own click handler only plays a sound; the component is also handed to
		// setLeftComp below so the scrolling interface can recognise it.
		class LeftScroll extends TUIComponent{
			public LeftScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				clicker.playSound(clicker.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		}
		LeftScroll leftScroll = new LeftScroll(48, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Left") , null));
		
		class RightScroll extends TUIComponent{
			public RightScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				clicker.playSound(clicker.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		}
		RightScroll rightScroll = new RightScroll(50, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Right") , null));
		inventory.addComponent(leftScroll);
		inventory.addComponent(rightScroll);
		
		inventory.setLeftComp(leftScroll);
		inventory.setRightComp(rightScroll);
		
		// Return arrow reopens the play hub. onClick also reopens the hub for any item named
		// Return in a view whose title contains Leaderboards.
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				openPlayMenu(clicker);
			}
		}
		inventory.addComponent(new ReturnArrow(53, TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED + "" + ChatColor.BOLD + MHMain.uiText.getString("Return"), null)));
		// Populates the scroll slots through defineScrolling before the interface is shown.
		inventory.updateScrolling();
		player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
		inventory.openInterface(player);
	}
	
	/**
	 * Lists boss maps in a three-row scroller. Clicking one opens boss settings for that map.
	 */
	public static void openBossGames(Player player){
		ItemStack trim = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		// Label-to-map lookup filled as labels are generated, so a click resolves only for labels
		// this scroller produced while the menu was open.
		HashMap<ItemStack, MHMap> map = new HashMap<ItemStack, MHMap>();
		
		class MapScroller extends TUInterfaceScrolling{
			public MapScroller(String title, int rows){
				super(title, rows);
			}
			
			@Override
			public ItemStack defineScrolling(int i){
				ArrayList<MHMap> mapSet = new ArrayList<MHMap>();
				ArrayList<MHMap> maps = new ArrayList<MHMap>(MHMapHandler.mhMaps);
				for(MHMap pendingMap: maps){
					if(pendingMap.isRFU() && pendingMap.isBossMap()){
						mapSet.add(pendingMap);
					}
				}
				
				if(mapSet.size()-1 >= i){
					MHMap currentMap = mapSet.get(i);
					String mapName = currentMap.getName();
					ItemStack label = TUItems.createItem(Material.PAPER, ChatColor.BOLD + "" + ChatColor.DARK_AQUA + "" + ChatColor.BOLD + mapName, null);
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Left Click: " + ChatColor.WHITE + "Fight Boss");
					int queuedAmount = 0;
					// Counts queue entries of type "Boss Game" aimed at this exact map, taken from
					// a snapshot of the shared queue.
					ArrayList<QueEntry> queueList = new ArrayList<QueEntry>(queue);
					for(QueEntry entry: queueList){
						if(entry.getGameType().equals("Boss Game") && entry.getMap().equals(currentMap)){
							queuedAmount = queuedAmount + 1;
						}
					}
					String status = "Waiting for player";
					if(currentMap.getGame() != null){
						status = "Game in Progress, round " + currentMap.getGame().getRound();
					}
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Map Status: " + ChatColor.WHITE + status);
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Players in Queue: " + ChatColor.WHITE + queuedAmount);
					map.put(label, currentMap);
					return label;
				}
				return null;
			}
			
			/**
			 * While tornyMode is on, only whitelisted UUIDs get past this point. Settings always
			 * open with deck type, difficulty and profile at index 0.
			 */
			@Override
			public void scrollingActionClick(Player player, ItemStack clickedItem, InventoryClickEvent event){
				if(!whitelisted.contains(player.getUniqueId()) && tornyMode){
					player.sendMessage(ChatColor.GREEN + "You cannot queue right now because of the tournament.");
					return;
				}
				
				openBossSettings(player, map.get(clickedItem), 0, 0, 0);
			}
		}
		
		// Layout: scroll slots 10-16, left arrow 9, right arrow 17, return 22, and trim on every
		// other slot of rows 0 and 2.
		MapScroller inventory = new MapScroller(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Boss Selector", 3);
		
		ArrayList<Integer> slots = new ArrayList<Integer>();
		for(int i = 10; i < 17; i++){
			slots.add(i);
		}
		inventory.setScrollingSlots(slots);
		
		class LeftScroll extends TUIComponent{
			public LeftScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				clicker.playSound(clicker.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		}
		LeftScroll leftScroll = new LeftScroll(9, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Left") , null));
		
		class RightScroll extends TUIComponent{
			public RightScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				clicker.playSound(clicker.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		}
		RightScroll rightScroll = new RightScroll(17, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Right") , null));
		inventory.addComponent(leftScroll);
		inventory.addComponent(rightScroll);
		
		inventory.setLeftComp(leftScroll);
		inventory.setRightComp(rightScroll);
		
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				openPlayMenu(clicker);
			}
		}
		inventory.addComponent(new ReturnArrow(22, TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED + "" + ChatColor.BOLD + MHMain.uiText.getString("Return"), null)));

		for(int i = 0; i < 9; i++){
			inventory.addComponent(new TUIComponent(i, trim));
		}
		
		for(int i = 18; i < 27; i++){
			// Slot 22 is skipped so the return arrow added above stays in place.
			if(i != 22){
				inventory.addComponent(new TUIComponent(i, trim));
			}
		}
		
		inventory.updateScrolling();
		player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
		inventory.openInterface(player);
	}
	
	/**
	 * Builds the boss-settings menu from the three index arguments alone. Every toggle reopens the
	 * whole menu with one index advanced, so no state is stored between clicks. The indices select
	 * entries from MHBoss.getDeckTypes, getDifficulties and getProfiles, and the callers shown
	 * pass either 0 or a value already wrapped into range.
	 */
	public static void openBossSettings(Player player, MHMap map, int type, int difficulty, int profile){
		ItemStack trim = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		TUInterface inventory = new TUInterface(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Matchmaking"), 3);
		
		// Slots 9 and 17 are trimmed. The buttons sit in 10, 12, 14 and 16, and slots 11, 13 and
		// 15 are left empty.
		inventory.addComponent(new TUIComponent(9, trim));
		inventory.addComponent(new TUIComponent(17, trim));
		
		for(int i = 0; i < 9; i++){
			inventory.addComponent(new TUIComponent(i, trim));
		}
		for(int i = 18; i < 27; i++){
			inventory.addComponent(new TUIComponent(i, trim));
		}
		
		ArrayList<String> typeLore = TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Toggle Type");
		typeLore.add(ChatColor.DARK_AQUA + "Deck Type: " + ChatColor.WHITE + MHBoss.getDeckTypes().get(type));
		MHCardIndex.addFlavorText(typeLore, "This does not matter if the difficulty is set to BOSS.", ChatColor.GRAY, true, true);
		ItemStack deckType = TUMaths.createItem(Material.BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Deck Type", typeLore);
		
		class TypeComp extends TUIComponent{
			public TypeComp(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			/**
			 * Advances to the next deck type and wraps to 0 past the last one: with 3 types, index
			 * 2 becomes 3, which is more than 2, so it wraps to 0.
			 */
			@Override
			public void onLeftClick(Player player){
				int newType = type + 1;
				if(newType > MHBoss.getDeckTypes().size()-1){
					newType = 0;
				}
				openBossSettings(player, map, newType, difficulty, profile);
			}
		}
		inventory.addComponent(new TypeComp(10, deckType));
		
		ArrayList<String> difficultyLore = TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Toggle Type");
		difficultyLore.add(ChatColor.DARK_AQUA + "Difficulty: " + ChatColor.WHITE + MHBoss.getDifficulties().get(difficulty));
		MHCardIndex.addFlavorText(difficultyLore, "This determines how difficult the boss will be. Keep in mind using easy, medium or hard the boss gets no bonuses. So its more like a normal player. Only in BOSS difficulty do the bosses begin to cheat.", ChatColor.GRAY, true, true);
		ItemStack diffType = TUMaths.createItem(Material.SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Difficulty", difficultyLore);
		
		class DiffComp extends TUIComponent{
			public DiffComp(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player){
				// Same wrap-around for difficulty: with 4 difficulties, 3 goes back to 0.
				int newDiff = difficulty + 1;
				if(newDiff > MHBoss.getDifficulties().size()-1){
					newDiff = 0;
				}
				openBossSettings(player, map, type, newDiff, profile);
			}
		}
		inventory.addComponent(new DiffComp(12, diffType));
		
		ArrayList<String> profileLore = TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Toggle Profile");
		profileLore.add(ChatColor.DARK_AQUA + "Current Profile: " + ChatColor.WHITE + MHBoss.getProfiles().get(profile));
		MHCardIndex.addFlavorText(profileLore, "A profile determines the special abilities of the boss.", ChatColor.GRAY, true, true);
		ItemStack profileType = TUMaths.createItem(Material.WRITABLE_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Profile", profileLore);
		
		class ProfileComp extends TUIComponent{
			public ProfileComp(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player player){
				// Same wrap-around for profile, using MHBoss.getProfiles().size() as the bound.
				int newProfile = profile + 1;
				if(newProfile > MHBoss.getProfiles().size()-1){
					newProfile = 0;
				}
				openBossSettings(player, map, type, difficulty, newProfile);
			}
		}
		inventory.addComponent(new ProfileComp(14, profileType));
		
		ArrayList<String> startLore = TUItems.basicLore(ChatColor.DARK_AQUA + "Left Click " + ChatColor.WHITE + "Enter the queue for this boss.");
		startLore.add(ChatColor.DARK_AQUA + "Deck Type: " + ChatColor.WHITE + MHBoss.getDeckTypes().get(type));
		startLore.add(ChatColor.DARK_AQUA + "Difficulty: " + ChatColor.WHITE + MHBoss.getDifficulties().get(difficulty));
		startLore.add(ChatColor.DARK_AQUA + "Profile: " + ChatColor.WHITE + MHBoss.getProfiles().get(profile));
		ItemStack start = TUMaths.createItem(Material.DIAMOND_SWORD, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Fight Boss", startLore);
		class QueueComp extends TUIComponent{
			public QueueComp(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			/**
			 * Queues a "Boss Game" on this map with team name "Blue Team" and a new MHBoss built
			 * from the current choices. proccessQue later sets that boss on the map before
			 * creating the game.
			 */
			@Override
			public void onLeftClick(Player player){
				addQueue(player, "Boss Game", map, "Blue Team", new MHBoss(map, type, difficulty, profile));
				player.closeInventory();
			}
		}
		inventory.addComponent(new QueueComp(16, start));
		
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				clicker.playSound(clicker.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
				openBossGames(clicker);
			}
		}
		inventory.addComponent(new ReturnArrow(22, TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED + "" + ChatColor.BOLD + MHMain.uiText.getString("Return"), null)));
		player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
		inventory.openInterface(player);
	}
	
	/**
	 * Lists team maps in a three-row scroller, one entry per linked pair. Left click joins Blue,
	 * right click joins Red and shift-right-click leaves the queue.
	 */
	public static void openTeamGames(Player player){
		ItemStack trim = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		HashMap<ItemStack, MHMap> map = new HashMap<ItemStack, MHMap>();
		class MapScroller extends TUInterfaceScrolling{
			public MapScroller(String title, int rows){
				super(title, rows);
			}
			
			@Override
			public ItemStack defineScrolling(int i){
				ArrayList<MHMap> blackList = new ArrayList<MHMap>();
				ArrayList<MHMap> mapSet = new ArrayList<MHMap>();
				ArrayList<MHMap> maps = new ArrayList<MHMap>(MHMapHandler.mhMaps);
				
				for(MHMap pendingMap: maps){
					if(!blackList.contains(pendingMap) && !pendingMap.getLinkedMapName().equals("None") && pendingMap.getLinkedMap() != null && pendingMap.isRFU() && pendingMap.getLinkedMap().isRFU() && !pendingMap.isRanked() && pendingMap.isTeamMap() && pendingMap.getLinkedMap().isTeamMap()){
						mapSet.add(pendingMap);
						blackList.add(pendingMap);
						blackList.add(pendingMap.getLinkedMap());
					}
				}
				
				if(mapSet.size()-1 >= i){
					MHMap currentMap = mapSet.get(i);
					String mapName = currentMap.getName();
					// Strips all digits from the display name, so "Arena2" shows as "Arena". The
					// MHMap itself stays the key in the lookup map.
					mapName = mapName.replaceAll("\\d","");
					
					ItemStack label = TUItems.createItem(Material.PAPER, ChatColor.BOLD + "" + ChatColor.DARK_AQUA + "" + ChatColor.BOLD + mapName, null);
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Left Click: " + ChatColor.WHITE + "Join Blue Team for " + mapName);
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Right Click: " + ChatColor.WHITE + "Join Red Team for " + mapName);
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Shift Right Click: " + ChatColor.WHITE + "Leave queue (or any queue)");
					TUItems.addLore(label, "");
					TUItems.addLore(label, ChatColor.DARK_AQUA + "Currently in Queue");
					// Lists each queued player for this map under the team their entry names: red
					// if the name contains "Red" and aqua if it contains "Blue". Entries whose
					// owner is offline add a fixed red error line instead.
					ArrayList<QueEntry> queueList = new ArrayList<QueEntry>(queue);
					for(QueEntry entry: queueList){
						if(entry.getGameType().equals("Team Game") && entry.getMap().equals(currentMap)){
							Player player = Bukkit.getPlayer(entry.getOwner());
							if(player != null){
								if(entry.getTeamName().contains("Red")){
									TUItems.addLore(label, ChatColor.RED + player.getName());
								}
								if(entry.getTeamName().contains("Blue")){
									TUItems.addLore(label, ChatColor.AQUA + player.getName());
								}
							} else{
								TUItems.addLore(label, ChatColor.RED + "T7 ERORR");
							}
						}
					}
					int queuedAmount = 0;
					for(QueEntry entry: queueList){
						if(entry.getGameType().equals("Team Game") && entry.getMap().equals(currentMap)){
							queuedAmount = queuedAmount + 1;
						}
					}
					String status = "Waiting for players";
					if(currentMap.getGame() != null){
						status = "Game in Progress, round " + currentMap.getGame().getRound();
					}
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Map Status: " + ChatColor.WHITE + status);
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Players in Queue: " + ChatColor.WHITE + queuedAmount);
					map.put(label, currentMap);
					return label;
				}
				return null;
			}
			
			@Override
			public void scrollingActionClick(Player player, ItemStack clickedItem, InventoryClickEvent event){
				if(!whitelisted.contains(player.getUniqueId()) && tornyMode){
					player.sendMessage(ChatColor.GREEN + "You cannot queue right now because of the tournament.");
					return;
				}
				
				// Counts queued entries for the clicked map, whatever their type. A team name
				// equal to exactly "Blue" counts as blue, and every other name counts as red.
				int redTeamPlayers = 0;
				int blueTeamPlayers = 0;
				
				MHMap setMap = map.get(clickedItem);
				ArrayList<QueEntry> queueList = new ArrayList<QueEntry>(queue);
				for(QueEntry playerEntry: queueList){
					if(playerEntry.getMap() != null && playerEntry.getMap().equals(setMap)){
						if(playerEntry.getTeamName().equals("Blue")){
							blueTeamPlayers = blueTeamPlayers + 1;
						} else{
							redTeamPlayers = redTeamPlayers + 1;
						}
					}
				}
				
				// Team cap from the "Max Team Size" config key. With a cap of 4 and 4 blue entries
				// already queued, a left click is refused with a message.
				int maxTeam = MHMain.getPlugin().getConfig().getInt("Max Team Size");
				if(event.getClick().equals(ClickType.LEFT)){
					if(blueTeamPlayers < maxTeam){
						addQueue(player, "Team Game", setMap, "Blue", null);
						player.closeInventory();
					} else{
						player.sendMessage(ChatColor.GREEN + "The Blue team already has " + maxTeam + " members in it!");
					}
				}
				// Shift-right is checked before plain right. A left click never reaches either
				// branch, because a single click has one ClickType.
				if(event.getClick().equals(ClickType.SHIFT_RIGHT)){
					removeQueue(player);
					player.sendMessage(ChatColor.GREEN + "You were removed from the queue.");
					player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
				} else if(event.getClick().equals(ClickType.RIGHT)){
					if(redTeamPlayers < maxTeam){
						addQueue(player, "Team Game", setMap, "Red", null);
						player.closeInventory();
					} else{
						player.sendMessage(ChatColor.GREEN + "The Red team already has " + maxTeam + " members in it!");
					}
				}
			}
		}
		
		MapScroller inventory = new MapScroller(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Team Map Selector"), 3);
		
		ArrayList<Integer> slots = new ArrayList<Integer>();
		for(int i = 10; i < 17; i++){
			slots.add(i);
		}
		inventory.setScrollingSlots(slots);
		
		class LeftScroll extends TUIComponent{
			public LeftScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				clicker.playSound(clicker.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		}
		LeftScroll leftScroll = new LeftScroll(9, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Left") , null));
		
		class RightScroll extends TUIComponent{
			public RightScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				clicker.playSound(clicker.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		}
		RightScroll rightScroll = new RightScroll(17, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Right") , null));
		inventory.addComponent(leftScroll);
		inventory.addComponent(rightScroll);
		
		inventory.setLeftComp(leftScroll);
		inventory.setRightComp(rightScroll);
		
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				openPlayMenu(clicker);
			}
		}
		inventory.addComponent(new ReturnArrow(22, TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED + "" + ChatColor.BOLD + MHMain.uiText.getString("Return"), null)));

		for(int i = 0; i < 9; i++){
			inventory.addComponent(new TUIComponent(i, trim));
		}
		
		for(int i = 18; i < 27; i++){
			if(i != 22){
				inventory.addComponent(new TUIComponent(i, trim));
			}
		}
		
		inventory.updateScrolling();
		player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
		inventory.openInterface(player);
	}
	
	/**
	 * Players who chose to challenge and whose next chat message is read as the name of the player
	 * they want to challenge.
	 */
	private static ArrayList<UUID> challenging = new ArrayList<UUID>();
	/**
	 * Clears every queue entry the player owns, closes the menu and prompts for a name. The UUID
	 * is added only once, so repeated clicks still consume just one chat message.
	 */
	private static void startChallenge(Player player){
		removeQueue(player);
		player.closeInventory();
		player.sendMessage(ChatColor.GREEN + "Enter the name of the player you want to challenge now in chat.");
		player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
		if(!challenging.contains(player.getUniqueId())){
			challenging.add(player.getUniqueId());
		}
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event){
		if(challenging.contains(event.getPlayer().getUniqueId())){
			event.setCancelled(true);
			Bukkit.getScheduler().runTask(MHMain.getPlugin(), () -> {
			// remove returns false if an earlier scheduled task already consumed this player's
			// flag. That happens when two messages are sent before either task runs, and only the
			// first message is then used.
			if(!challenging.remove(event.getPlayer().getUniqueId())){
				return;
			}
			event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
			
			// Looks the name up among online players. On success a "Challenge" entry is queued and
			// the target's UUID is stored on it, and proccessQue starts the game only after that
			// entry reports isChallengeAccepted.
			Player challenged = Bukkit.getPlayer(event.getMessage());
			if(challenged != null){
				if(challenged.isOnline()){
					addQueue(event.getPlayer(), "Challenge", null, null, null);
					// addQueue has just removed any older entries, so the first entry this player
					// owns is the one created on the previous line.
					QueEntry entry = getQueue(event.getPlayer());
					entry.setChallengee(challenged.getUniqueId());
					
					challenged.playSound(challenged.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
					challenged.sendMessage(ChatColor.GREEN + event.getPlayer().getName() + " has challanged you, use /mh accept " + event.getPlayer().getName() + ", to accept!");
				} else{
					event.getPlayer().sendMessage(ChatColor.YELLOW + "Player is not online.");
				}
			} else{
				event.getPlayer().sendMessage(ChatColor.YELLOW + "Player not found.");
			}
			});
		}
	}
	
	/**
	 * Lists casual maps, one per linked pair, using the same pairing as the team list but
	 * excluding team and boss maps. Left click queues "Casual" on that map, and right click leaves
	 * the queue.
	 */
	public static void openMapViewer(Player player){
		ItemStack trim = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		HashMap<ItemStack, MHMap> map = new HashMap<ItemStack, MHMap>();
		class MapScroller extends TUInterfaceScrolling{
			public MapScroller(String title, int rows){
				super(title, rows);
			}
			
			@Override
			public ItemStack defineScrolling(int i){
				ArrayList<MHMap> blackList = new ArrayList<MHMap>();
				ArrayList<MHMap> mapSet = new ArrayList<MHMap>();
				ArrayList<MHMap> maps = new ArrayList<MHMap>(MHMapHandler.mhMaps);
				
				for(MHMap pendingMap: maps){
					if(!blackList.contains(pendingMap) && !pendingMap.getLinkedMapName().equals("None") && pendingMap.getLinkedMap() != null && pendingMap.isRFU() && pendingMap.getLinkedMap().isRFU() && !pendingMap.isRanked() && !pendingMap.isTeamMap() && !pendingMap.isBossMap()){
						mapSet.add(pendingMap);
						blackList.add(pendingMap);
						blackList.add(pendingMap.getLinkedMap());
					}
				}
				
				if(mapSet.size()-1 >= i){
					MHMap currentMap = mapSet.get(i);
					String mapName = currentMap.getName();
					mapName = mapName.replaceAll("\\d","");
					
					ItemStack label = TUItems.createItem(Material.PAPER, ChatColor.BOLD + "" + ChatColor.DARK_AQUA + "" + ChatColor.BOLD + mapName, null);
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Left Click: " + ChatColor.WHITE + "Enter Queue for " + mapName);
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Right Click: " + ChatColor.WHITE + "Leave current queue (or any queue)");
					
					int queuedAmount = 0;
					ArrayList<QueEntry> queueList = new ArrayList<QueEntry>(queue);
					for(QueEntry entry: queueList){
						// Counts only "Casual" entries for this exact map; entries for the linked
						// partner map are not included.
						if(entry.getGameType().equals("Casual") && entry.getMap().equals(currentMap)){
							queuedAmount = queuedAmount + 1;
						}
					}
					String status = "Waiting for players";
					if(currentMap.getGame() != null){
						status = "Game in Progress, round " + currentMap.getGame().getRound();
					}
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Map Status: " + ChatColor.WHITE + status);
					TUItems.addLore(label, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Players in Queue: " + ChatColor.WHITE + queuedAmount);
					map.put(label, currentMap);
					return label;
				}
				return null;
			}
			
			@Override
			public void scrollingActionClick(Player player, ItemStack clickedItem, InventoryClickEvent event){
				if(!whitelisted.contains(player.getUniqueId()) && tornyMode){
					player.sendMessage(ChatColor.GREEN + "You cannot queue right now because of the tournament.");
					return;
				}
				
				if(event.getClick().equals(ClickType.LEFT)){
					MHMap setMap = map.get(clickedItem);
					addQueue(player, "Casual", setMap, null, null);
					player.closeInventory();
				}
				if(event.getClick().equals(ClickType.RIGHT)){
					removeQueue(player);
					player.sendMessage(ChatColor.GREEN + "You were removed from the queue.");
					player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
				}
			}
		}
		
		MapScroller inventory = new MapScroller(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Casual Map Selector"), 3);
		
		ArrayList<Integer> slots = new ArrayList<Integer>();
		for(int i = 10; i < 17; i++){
			slots.add(i);
		}
		inventory.setScrollingSlots(slots);
		
		class LeftScroll extends TUIComponent{
			public LeftScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				clicker.playSound(clicker.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		}
		LeftScroll leftScroll = new LeftScroll(9, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Left") , null));
		
		class RightScroll extends TUIComponent{
			public RightScroll(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				clicker.playSound(clicker.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			}
		}
		RightScroll rightScroll = new RightScroll(17, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Scroll Right") , null));
		inventory.addComponent(leftScroll);
		inventory.addComponent(rightScroll);
		
		inventory.setLeftComp(leftScroll);
		inventory.setRightComp(rightScroll);
		
		class ReturnArrow extends TUIComponent{
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}

			@Override
			public void onLeftClick(Player clicker){
				openPlayMenu(clicker);
			}
		}
		inventory.addComponent(new ReturnArrow(22, TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED + "" + ChatColor.BOLD + MHMain.uiText.getString("Return"), null)));

		for(int i = 0; i < 9; i++){
			inventory.addComponent(new TUIComponent(i, trim));
		}
		
		for(int i = 18; i < 27; i++){
			if(i != 22){
				inventory.addComponent(new TUIComponent(i, trim));
			}
		}
		
		inventory.updateScrolling();
		player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
		inventory.openInterface(player);
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent event){
		if(event.getView().getTitle().contains(MHMain.uiText.getString("Leaderboards"))){
			event.setCancelled(true);
			if(TUItems.hasName(event.getCurrentItem(), MHMain.uiText.getString("Return"), false, false)){
				Player player = (Player) event.getWhoClicked();
				openPlayMenu(player);
			}
		}
		
		// Matches the game-list title built in openSpectateMenu. Only items whose name contains
		// "Game" are treated as games. The colour-stripped display name is used as the key into
		// MHGameHandler.mhGames, and the spectator's current location becomes the return point.
		if(event.getView().getTitle().contains(MHMain.uiText.getString("Spectate Game") + ": ")){
			if(event.getCurrentItem() != null && !event.getCurrentItem().getType().equals(Material.AIR)){
				Player player = (Player) event.getWhoClicked();
				
				if(event.getCurrentItem().getItemMeta().getDisplayName().contains("Game")){
					startSpecatingGame(player, MHGameHandler.mhGames.get(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName())), player.getLocation(), true);
				}
				
				if(event.getCurrentItem().getItemMeta().getDisplayName().contains("RETURN")){
					player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
					openPlayMenu((Player) event.getWhoClicked());
				}
			}
			event.setCancelled(true);
		}
		
		if(event.getView().getTitle().contains("Spectator Menu")){
			if(event.getCurrentItem() != null && !event.getCurrentItem().getType().equals(Material.AIR)){
				if(event.getClick().equals(ClickType.LEFT)){
					if(event.getCurrentItem().getItemMeta().getDisplayName().contains("Stop Spectating")){
						stopSpectatingGame((Player) event.getWhoClicked());
						event.getWhoClicked().closeInventory();
					}
					if(event.getCurrentItem().getItemMeta().getDisplayName().contains("Teleport To: ")){
						// The head name is "Teleport To: " followed by a coloured player name.
						// Splitting on ": " and stripping colour from the second part leaves the
						// bare name. After teleporting, that player becomes the one the spectator
						// follows for display updates.
						Player player = Bukkit.getPlayer(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName().split(": ")[1]));
						if(player != null && player.isOnline()){
							event.getWhoClicked().teleport(player);
							playersSpectatingWho.put(event.getWhoClicked().getUniqueId(), player.getUniqueId());
						}
						event.getWhoClicked().closeInventory();
					}
				}
				
				// Right click on a head opens that player's hand, deck and wave view for the
				// spectator.
				if(event.getClick().equals(ClickType.RIGHT) && event.getCurrentItem().getItemMeta().getDisplayName().contains("Teleport To: ")){
					Player player = Bukkit.getPlayer(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName().split(": ")[1]));
					if(player != null){
						MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(player);
						viewHand(mhPlayer, (Player) event.getWhoClicked());
					}
				}
			}
			event.setCancelled(true);
		}
	}
	
	/**
	 * Builds a 27-slot read-only view of a player's state for a spectator, and only while that
	 * player is online. Slot 4 holds their wave counts and slot 9 their played cards in order.
	 * Slots 10-16 show up to seven hand cards, slot 17 shows the remaining deck and slot 22 shows
	 * the opposing team's combined wave counts.
	 */
	public static void viewHand(MHPlayer mhPlayer, Player spectator){
		if(mhPlayer.getPlayer() != null && mhPlayer.getPlayer().isOnline()){
			Inventory handInventory = Bukkit.createInventory(null, 27, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Hand Viewer");
			ItemStack trim = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
			for(int i = 0; i < 27; i++){
				handInventory.setItem(i, trim);
			}
			
			ItemStack yourMonsters = TUItems.createItem(Material.SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Minion Wave", TUItems.basicLore(ChatColor.WHITE + "These are minons that you summon each wave."));
			HashMap<MHCard, Integer> yourWaveCards = new HashMap<MHCard, Integer>();
			// Counts duplicates through a HashMap keyed by MHCard, so cards merge only when MHCard
			// equality treats them as the same key. A wave of two of one card and one of another
			// shows ": 2" and ": 1".
			for(MHCard waveCard: mhPlayer.getWaveCards()){
				if(!yourWaveCards.containsKey(waveCard)){
					yourWaveCards.put(waveCard, 1);
				} else{
					yourWaveCards.put(waveCard, yourWaveCards.get(waveCard)+1);
				}
			}
			for(MHCard card: yourWaveCards.keySet()){
				TUItems.addLore(yourMonsters, ChatColor.DARK_AQUA + "" + card.getName() + ": " + ChatColor.WHITE + yourWaveCards.get(card));
			}
			handInventory.setItem(4, yourMonsters);
			
			ItemStack yourPlayed = TUItems.createItem(Material.WRITABLE_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Played Cards", TUItems.basicLore(ChatColor.WHITE + "These are the cards you have played in order."));
			for(MHCard card: mhPlayer.getPlayedCards()){
				TUItems.addLore(yourPlayed, ChatColor.WHITE + "" + card.getName());
			}
			handInventory.setItem(9, yourPlayed);
			
			int slot = 10;
			// Clears the hand slots to air first, so a hand of 3 leaves slots 13-16 empty instead
			// of showing trim. Cards after the seventh are not displayed.
			for(int i = 10; i < 17; i++){
				handInventory.setItem(i, new ItemStack(Material.AIR));
			}
			for(MHCard card: mhPlayer.getHand()){
				if(slot < 17){
					handInventory.setItem(slot, MHCardIndex.getItemCard(card, false));
					slot = slot + 1;
				}
			}
			
			// The header shows the current deck size out of a fixed 30, the size playable decks
			// must have.
			ItemStack deckViewer = TUItems.createItem(Material.ENCHANTED_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Deck", TUItems.basicLore(ChatColor.WHITE + "" + mhPlayer.getDeck().size() + "/30"));
			TUItems.addLore(deckViewer, " ");
			TUItems.addLore(deckViewer, ChatColor.DARK_AQUA + "Cards Left In Deck");
			ArrayList<MHCard> deckRandomized = mhPlayer.getDeck();
			// Shuffling before listing means the lore does not show the cards in the order they
			// will be drawn.
			Collections.shuffle(deckRandomized);
			for(MHCard card: deckRandomized){
				TUItems.addLore(deckViewer, ChatColor.WHITE + "" + card.getName());
			}
			handInventory.setItem(17, deckViewer);
			
			ItemStack enemyMonsters = TUItems.createItem(Material.WITHER_SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Enemy Minion Wave", TUItems.basicLore(ChatColor.WHITE + "This is the minions your enemies are summoning."));
			HashMap<MHCard, Integer> enemyWaveCards = new HashMap<MHCard, Integer>();
			// Requires the player to be on a team in a game, because the enemy list comes from
			// that game's other team.
			for(MHPlayer enemyPlayer: mhPlayer.getTeam().getGame().getOtherTeam(mhPlayer.getTeam()).getTeam()){
				for(MHCard waveCard: enemyPlayer.getWaveCards()){
					if(!enemyWaveCards.containsKey(waveCard)){
						enemyWaveCards.put(waveCard, 1);
					} else{
						enemyWaveCards.put(waveCard, enemyWaveCards.get(waveCard)+1);
					}
				}
			}
			
			for(MHCard card: enemyWaveCards.keySet()){
				TUItems.addLore(enemyMonsters, ChatColor.DARK_AQUA + "" + card.getName() + ": " + ChatColor.WHITE + enemyWaveCards.get(card));
			}
			handInventory.setItem(22, enemyMonsters);
			spectator.openInventory(handInventory);
		}
	}
	
	/**
	 * Returns true only for a non-null deck of exactly 30 cards with no card from "Banished
	 * Cards". For ranked, cards from "Banished Cards" and "Banned Cards" are both rejected. A
	 * casual deck holding only a banned card is therefore still valid.
	 */
	public boolean deckValid(ItemStack deck, boolean isRanked){
		if(deck != null && MHCardIndex.getDeckSize(deck) == 30){
			ArrayList<MHCard> deckList = getDeckList(deck);
			if(!containsBanishedCard(deckList)){
				if(!isRanked){
					return true;
				} else{
					if(!containsBannedCard(deckList)){
						return true;
					}
				}
			}	
		}
		return false;
	}
	
	/**
	 * True as soon as any card's name appears in the "Banished Cards" config list, which is
	 * fetched again for each card. An empty input returns false.
	 */
	public boolean containsBanishedCard(ArrayList<MHCard> cards){
		ArrayList<MHCard> cardsList = new ArrayList<MHCard>(cards);
		for(MHCard card: cardsList){
			if(MHMain.getPlugin().getConfig().getStringList("Banished Cards").contains(card.getName())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same check against the "Banned Cards" config list, which only ranked validation uses.
	 */
	public boolean containsBannedCard(ArrayList<MHCard> cards){
		ArrayList<MHCard> cardsList = new ArrayList<MHCard>(cards);
		for(MHCard card: cardsList){
			if(MHMain.getPlugin().getConfig().getStringList("Banned Cards").contains(card.getName())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the card list from the deck item's lore. Lines are skipped until one contains
	 * "Minions & Hunger Game Deck", and each later line longer than one character is read as a
	 * card. The name is the colour-stripped text before " (", and whether the line contains "[G]"
	 * is passed to getDisplayCard. The card is then appended as many times as cardCountInDeck
	 * reports, so a count of 2 adds it twice.
	 */
	public ArrayList<MHCard> getDeckList(ItemStack deck){
		ArrayList<MHCard> deckList = new ArrayList<MHCard>();
		ArrayList<String> deckLore = (ArrayList<String>) deck.getItemMeta().getLore();
		boolean scanning = false;
		for(String lore: new ArrayList<String>(deckLore)){
			if(scanning){
				if(lore.length() > 1){
					MHCard deckCard = MHCardIndex.getDisplayCard(ChatColor.stripColor(lore.split(" \\(")[0]), lore.contains("[G]"));
					int count = MHCardIndex.cardCountInDeck(deck, deckCard);
					for(int i = 0; i < count; i++){
						deckList.add(deckCard);
					}
				}
			} else{
				if(lore.contains("Minions & Hunger Game Deck")){
					scanning = true;
				}
			}
		}
		return deckList;
	}
	
	@EventHandler
	public void onSecond(ServerTimeUpdate event){
		if(TUMaths.isMultipleOf(event.getTime(), 3)){
			proccessQue();
		}
	}
	
	/**
	 * Shared matchmaking queue in insertion order. Every loop here iterates over a copy, so
	 * removing entries during a scan does not throw ConcurrentModificationException.
	 */
	private static ArrayList<QueEntry> queue = new ArrayList<QueEntry>();
	
	/**
	 * True if any entry in the queue is owned by the player's UUID.
	 */
	public static boolean inQueue(Player player){
		ArrayList<QueEntry> queueList = new ArrayList<QueEntry>(queue);
		for(QueEntry entry: queueList){
			if(entry.getOwner().equals(player.getUniqueId())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first entry owned by the player, or null if they own none.
	 */
	public static QueEntry getQueue(Player player){
		ArrayList<QueEntry> queueList = new ArrayList<QueEntry>(queue);
		for(QueEntry entry: queueList){
			if(entry.getOwner().equals(player.getUniqueId())){
				return entry;
			}
		}
		return null;
	}
	
	/**
	 * Replaces whatever the player was queued for. If the player is already assigned to a game,
	 * they are first pulled off their team. If that empties the team, the other team's players are
	 * told and the game is ended as "Aborted". A team name is stored only for "Team Game" and
	 * "Boss Game" entries and a boss only for "Boss Game". Other types just get their own
	 * confirmation message.
	 */
	public static void addQueue(Player player, String gameType, MHMap gameMap, String teamName, MHBoss mhBoss){
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(player);
		removeQueue(player);
		
		// Evaluated after removeQueue has dropped every entry this player owns.
		if(!inQueue(player)){
			if(mhPlayer.getGame() != null){
				MHGame game = mhPlayer.getGame();
				MHTeam team = mhPlayer.getTeam();
				mhPlayer.getTeam().removeTeamMember(mhPlayer);
				if(team.getTeam().size() == 0){
					for(MHPlayer noGame: game.getOtherTeam(team).getTeam()){
						noGame.getPlayer().sendMessage(ChatColor.YELLOW + "Your game match was cancelled because the enemy team had left the queue.");
						noGame.getPlayer().playSound(noGame.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
					}
					MHGameHandler.endGame(game, "Aborted");
				}
			}
				
			QueEntry entry = new QueEntry(gameType, player.getUniqueId(), gameMap);
			queue.add(entry);
			if(gameType.equals("Casual") || gameType.equals("Ranked")){
				player.sendMessage(ChatColor.GREEN + "You have entered the queue, please wait until an opponent is found.");
				player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
			}
			if(gameType.equals("Challenge")){
				player.sendMessage(ChatColor.GREEN + "You have sent a challenge, wait for them to accept it.");
				player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
			}
			if(gameType.equals("Team Game")){
				entry.setTeamName(teamName);
				player.sendMessage(ChatColor.GREEN + "You have entered the queue for the " + teamName + " team, please wait until all players are found.");
				player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
			}
			if(gameType.equals("Boss Game")){
				entry.setTeamName(teamName);
				entry.setBoss(mhBoss);
				player.sendMessage(ChatColor.GREEN + "You have entered the queue for the boss game. Please wait for the map to open.");
				player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
			}
		}
	}
	
	/**
	 * Removes every entry the player owns. For entries where this player is the one being
	 * challenged, the challenger is only sent a message; their entry stays in the queue.
	 */
	public static void removeQueue(Player player){
		ArrayList<QueEntry> queueList = new ArrayList<QueEntry>(queue);
		for(QueEntry entry: queueList){
			if(entry.getOwner().equals(player.getUniqueId())){
				queue.remove(entry);
			}
			if(entry.getChallengee() != null && entry.getChallengee().equals(player.getUniqueId())){
				Player challenger = Bukkit.getPlayer(entry.getOwner());
				if(challenger != null){
					challenger.sendMessage(ChatColor.YELLOW + "Your opponent left the queue or entered a new one. Challenged aborted.");
					challenger.playSound(challenger.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
				}
			}
		}
	}
	
	/**
	 * Runs in two phases. The first drops entries whose owner is offline or whose deck fails
	 * deckValid (ranked also rejects banned cards). It also drops challenges whose target is
	 * offline or has an invalid deck. Removing an entry twice is harmless because ArrayList.remove
	 * just returns false. The second phase forms matches and hands them to attemptGameCreation.
	 */
	private void proccessQue(){
		if(queue.size() > 0){
			ArrayList<QueEntry> queueList = new ArrayList<QueEntry>(queue);
			for(QueEntry entry: queueList){
				Player owner = Bukkit.getPlayer(entry.getOwner());
				if(owner != null){
					if(!owner.isOnline()){
						queue.remove(entry);
					} else{
						if(!deckValid(MHCollectionHandler.getEditingDeck(Bukkit.getPlayer(entry.getOwner())), entry.getGameType().equals("Ranked"))){
							Bukkit.getPlayer(entry.getOwner()).sendMessage(ChatColor.YELLOW + MHMain.messages.getString("YourDeckNotValid"));
							queue.remove(entry);
						}
						
						if(entry.getChallengee() != null){
							Player challenged = Bukkit.getPlayer(entry.getChallengee());
							if(challenged == null || !challenged.isOnline()){
								Bukkit.getPlayer(entry.getOwner()).sendMessage("The person you challenged is now offline, queue canceled.");
								queue.remove(entry);
							} else{
								if(!deckValid(MHCollectionHandler.getEditingDeck(Bukkit.getPlayer(entry.getChallengee())), entry.getGameType().equals("Ranked"))){
									Bukkit.getPlayer(entry.getOwner()).sendMessage("You cannot challenge someone without a valid deck.");
									queue.remove(entry);
								}
							}
						}
					}
				} else{
					queue.remove(entry);
				}
			}
			
			// The matching scan runs twice, each time over a fresh snapshot of the queue, so
			// entries still waiting after the first pass get a second attempt in the same call.
			for(int queIndexOne = 0; queIndexOne < 2; queIndexOne++){
				queueList = new ArrayList<QueEntry>(queue);
				for(QueEntry entryOne: queueList){
					// A casual entry on a free map pairs with the first other entry on the same
					// map. The inner break stops at the first successful game.
					if(entryOne.getGameType().equals("Casual") && entryOne.getMap().getGame() == null){
						ArrayList<QueEntry> queueList2 = new ArrayList<QueEntry>(queue);
						for(QueEntry entryTwo: queueList2){
							if(entryOne != entryTwo && entryOne.getMap().equals(entryTwo.getMap())){
								ArrayList<QueEntry> entries = new ArrayList<QueEntry>();
								entries.add(entryOne);
								entries.add(entryTwo);
								if(attemptGameCreation(entries, entryOne.getMap())){
									break;
								}
							}
						}
					}
					
					// The contains check skips a ranked entry that an earlier iteration of this
					// pass already matched and removed. Any two ranked entries can be paired, in
					// queue order, since ranked games take no map.
					if(entryOne.getGameType().equals("Ranked") && queue.contains(entryOne)){
						ArrayList<QueEntry> queueList2 = new ArrayList<QueEntry>(queue);
						for(QueEntry entryTwo: queueList2){
							if(entryOne != entryTwo && entryTwo.getGameType().equals("Ranked")){
								ArrayList<QueEntry> entries = new ArrayList<QueEntry>();
								entries.add(entryOne);
								entries.add(entryTwo);
								if(attemptGameCreation(entries, null)){
									break;
								}
							}
						}
					}
					
					// An accepted challenge needs only the challenger's entry, because
					// attemptGameCreation takes the second player from the stored challengee. This
					// break is not inside an inner loop, so it ends the whole scan of this pass.
					if(entryOne.getGameType().equals("Challenge") && entryOne.isChallengeAccepted()){
						ArrayList<QueEntry> entries = new ArrayList<QueEntry>();
						entries.add(entryOne);
						if(attemptGameCreation(entries, null)){
							break;
						}
					}
					
					// Gathers this entry and every other entry on the same map. A game is
					// attempted once at least "Team Game Minimum" entries are gathered: with a
					// minimum of 4, three entries wait and four start.
					if(entryOne.getGameType().equals("Team Game") && entryOne.getMap().getGame() == null){
						ArrayList<QueEntry> entries = new ArrayList<QueEntry>();
						entries.add(entryOne);
						ArrayList<QueEntry> queueList2 = new ArrayList<QueEntry>(queue);
						for(QueEntry entryTwo: queueList2){
							if(entryOne != entryTwo && entryOne.getMap().equals(entryTwo.getMap())){
								entries.add(entryTwo);
							}
						}
						int minStart = MHMain.getPlugin().getConfig().getInt("Team Game Minimum");
						if(entries.size() >= minStart){
							attemptGameCreation(entries, null);
						}
					}
					
					// The queued boss is set on the map before creation, so the game built on that
					// map can use it.
					if(entryOne.getGameType().equals("Boss Game") && entryOne.getMap().getGame() == null){
						ArrayList<QueEntry> entries = new ArrayList<QueEntry>();
						entries.add(entryOne);
						entryOne.getMap().setBoss(entryOne.getBoss());
						attemptGameCreation(entries, entryOne.getMap());
					}
				}
			}
		}
	}
	
	/**
	 * Per-player countdown of failed "no free map" attempts, used to limit how often the waiting
	 * message is repeated.
	 */
	private HashMap<UUID, Integer> cooldownMessage = new HashMap<UUID, Integer>();
	
	/**
	 * Tries to turn the given entries into a game. The first entry is player one. Player two is
	 * the challengee for a challenge, the second entry's owner for other two-player types, and
	 * nobody for a boss game. Returns true only when a game was created, the players were placed
	 * and their entries were removed. Otherwise the entries stay queued for the next pass.
	 */
	private boolean attemptGameCreation(ArrayList<QueEntry> entries, MHMap map){
		QueEntry playerOneEntry = entries.get(0);
		QueEntry playerTwoEntry = null; 
		
		Player playerOne = Bukkit.getPlayer(playerOneEntry.getOwner());
		Player playerTwo = null;
		boolean teamGame = playerOneEntry.getGameType().equals("Team Game");
		boolean bossGame = playerOneEntry.getGameType().equals("Boss Game");
		
		if(entries.size() > 1){
			playerTwoEntry = entries.get(1);
		}
		
		if(playerOneEntry.getGameType().equals("Challenge")){
			playerTwo = Bukkit.getPlayer(playerOneEntry.getChallengee());
		} else if(!bossGame){
			playerTwo = Bukkit.getPlayer(playerTwoEntry.getOwner());
		}
		
		boolean ranked = playerOneEntry.getGameType().equals("Ranked");
		
		boolean playersSorted = false;
		// Readiness rules: one-on-one types need both players online, a boss game is always ready,
		// and a team game needs the configured minimum of entries and is forced unranked.
		if(!teamGame){
			if(!bossGame){
				if(playerOne != null && playerTwo != null){
					playersSorted = true;
				}
			} else{
				playersSorted = true;
			}
		} else{
			ranked = false;
			int minStart = MHMain.getPlugin().getConfig().getInt("Team Game Minimum");
			if(entries.size() >= minStart){
				playersSorted = true;
			}
		}
		if(playersSorted){
			MHGame game = null;
			if(!bossGame){
				// Ranked games are created without a map argument. Casual, challenge and team
				// games use the passed map or ask MHMapHandler for a free map set that matches
				// teamGame.
				if(ranked){
					game = MHGameHandler.createMHGame(ranked, false);
				} else{
					if(map == null){
						map = MHMapHandler.getFreeMapSet(false, teamGame);
					}
					if(map != null){
						cooldownMessage.remove(playerOne.getUniqueId());
						cooldownMessage.remove(playerTwo.getUniqueId());
						game = MHGameHandler.createMHGame(ranked, map);
					} else{
						// If no map is free, the first failure messages both players and starts
						// their counter at 5. Later failures count down, and at 0 the message is
						// repeated and the counter reset. Failures 1, 6, 11 and so on therefore
						// send the message.
						if(!cooldownMessage.containsKey(playerOne.getUniqueId())){
							cooldownMessage.put(playerOne.getUniqueId(), 5);
							cooldownMessage.put(playerTwo.getUniqueId(), 5);
							MHCollectionHandler.getMHPlayer(playerOne).sendMessage("Waiting for an open map to play on!");
							MHCollectionHandler.getMHPlayer(playerTwo).sendMessage("Waiting for an open map to play on!");
						} else{
							cooldownMessage.put(playerOne.getUniqueId(), cooldownMessage.get(playerOne.getUniqueId())-1);
							cooldownMessage.put(playerTwo.getUniqueId(), cooldownMessage.get(playerTwo.getUniqueId())-1);
							if(cooldownMessage.get(playerOne.getUniqueId()) <= 0){
								MHCollectionHandler.getMHPlayer(playerOne).sendMessage("Waiting for an open map to play on!");
								MHCollectionHandler.getMHPlayer(playerTwo).sendMessage("Waiting for an open map to play on!");
								cooldownMessage.put(playerOne.getUniqueId(), 5);
								cooldownMessage.put(playerTwo.getUniqueId(), 5);
							}
						}
						
						return false;
					}
				}
			} else{
				game = MHGameHandler.createMHGame(false, map);
			}
			
			// In non-team games player one joins "Red Team". Player two joins "Blue Team", or on a
			// boss map the boss's player joins Blue instead. Team games put each online entry
			// owner on the team named in their entry.
			if(game != null){
				if(!teamGame){
					game.getTeam("Red Team").addTeamMember(MHCollectionHandler.getMHPlayer(playerOne));
					if(!game.getMapSet().isBossMap()){
						game.getTeam("Blue Team").addTeamMember(MHCollectionHandler.getMHPlayer(playerTwo));
					} else{
						game.getTeam("Blue Team").addTeamMember(game.getBoss().getBossPlayer());
					}
				} else{
					for(QueEntry playerEntry: new ArrayList<QueEntry>(entries)){
						Player player = Bukkit.getPlayer(playerEntry.getOwner());
						if(player != null){
							game.getTeam(playerEntry.getTeamName()).addTeamMember(MHCollectionHandler.getMHPlayer(player));
						}
					}
				}
				
				// Any team not named "Red Team" is listed as blue. The lists feed the lobby
				// summary sent to every non-boss participant.
				ArrayList<MHPlayer> redTeam = new ArrayList<MHPlayer>();
				ArrayList<MHPlayer> blueTeam = new ArrayList<MHPlayer>();
				ArrayList<MHPlayer> sendList = new ArrayList<MHPlayer>();
				for(MHTeam team: game.getTeams()){
					for(MHPlayer player: team.getTeam()){
						if(team.getTeamName().equals("Red Team")){
							redTeam.add(player);
							sendList.add(player);
						} else{
							blueTeam.add(player);
							sendList.add(player);
						}
					}
				}
				
				for(MHPlayer playerBracket: sendList){
					if(!playerBracket.isBoss()){
						playerBracket.getPlayer().playSound(playerBracket.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
						playerBracket.getPlayer().sendMessage(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "----LOBBY----");
						
						if(redTeam.size() > 0){
							playerBracket.getPlayer().sendMessage("");
							playerBracket.getPlayer().sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "----RED TEAM----");
							for(MHPlayer teamMember: redTeam){
								ArrayList<String> lore = new ArrayList<String>();
								lore.add(ChatColor.DARK_AQUA + "Elo: " + ChatColor.WHITE + teamMember.getElo());
								lore.add(ChatColor.DARK_AQUA + "Wins: " + ChatColor.WHITE + teamMember.getWins());
								lore.add(ChatColor.DARK_AQUA + "Losses: " + ChatColor.WHITE + teamMember.getLosses());
								lore.add(ChatColor.DARK_AQUA + "Casual Games: " + ChatColor.WHITE + teamMember.getCasualGames());
								String name = "";
								if(!teamMember.isBoss()){
									name = teamMember.getPlayer().getName();
								} else{
									name = game.getBoss().getName();
								}
								// Each team member is sent as a chat item tooltip whose lore
								// carries Elo, wins, losses and casual games. A boss member is
								// labelled with the boss's name because it has no player name.
								ItemStack item = TUMaths.createItem(Material.PAPER, name, lore);
								MHGame.sendItemTooltipMessage(playerBracket.getPlayer(), name, item);
							}
						}
						if(blueTeam.size() > 0){
							playerBracket.getPlayer().sendMessage("");
							playerBracket.getPlayer().sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "----BLUE TEAM----");
							for(MHPlayer teamMember: blueTeam){
								ArrayList<String> lore = new ArrayList<String>();
								lore.add(ChatColor.DARK_AQUA + "Elo: " + ChatColor.WHITE + teamMember.getElo());
								lore.add(ChatColor.DARK_AQUA + "Wins: " + ChatColor.WHITE + teamMember.getWins());
								lore.add(ChatColor.DARK_AQUA + "Losses: " + ChatColor.WHITE + teamMember.getLosses());
								lore.add(ChatColor.DARK_AQUA + "Casual Games: " + ChatColor.WHITE + teamMember.getCasualGames());
								String name = "";
								if(!teamMember.isBoss()){
									name = teamMember.getPlayer().getName();
								} else{
									name = game.getBoss().getName();
								}
								ItemStack item = TUMaths.createItem(Material.PAPER, name, lore);
								MHGame.sendItemTooltipMessage(playerBracket.getPlayer(), name, item);
							}
						}
						
						playerBracket.getPlayer().sendMessage("");
					}
				}
				
				// Only the matched entries are removed: the one or two entries for non-team games,
				// or every gathered entry for a team game.
				if(!playerOneEntry.getGameType().equals("Team Game")){
					queue.remove(playerOneEntry);
					if(playerTwoEntry != null){
						queue.remove(playerTwoEntry);
					}
				} else{
					for(QueEntry playerEntry: entries){
						queue.remove(playerEntry);
					}
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Shows up to 28 running games in slots 10-16, 19-25, 28-34 and 37-43 of a 54-slot inventory;
	 * the strict bounds leave the edge columns as trim. Games go in the order of the values()
	 * snapshot, one per valid slot, and extra games are not shown. Ranked games use a diamond
	 * block, others an iron block. The return arrow replaces trim in slot 49, and the title
	 * carries the "Spectate Game: " text that onClick matches.
	 */
	private static void openSpectateMenu(Player player){
		Inventory spectateInventory = Bukkit.createInventory(null, 54, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + MHMain.uiText.getString("Spectate Game") + ": " + ChatColor.WHITE + "" + ChatColor.BOLD + MHMain.uiText.getString("Select Game"));
		ItemStack returnArrow = TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED + "" + ChatColor.BOLD + MHMain.uiText.getString("Return"), null);
		ItemStack trim = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		ArrayList<MHGame> mhGames = new ArrayList<MHGame>(MHGameHandler.mhGames.values());
		
		for(int i = 0; i < spectateInventory.getSize(); i++){
			boolean validSlot = false;
			if(i < 17 && i > 9){
				validSlot = true;
			}
			if(i < 26 && i > 18){
				validSlot = true;
			}
			if(i < 35 && i > 27){
				validSlot = true;
			}
			if(i < 44 && i > 36){
				validSlot = true;
			}
			
			if(!validSlot){
				spectateInventory.setItem(i, trim);
				continue;
			}
			
			if(mhGames.size() > 0){
				MHGame game = mhGames.get(0);
				String name = ChatColor.GOLD + "" + ChatColor.BOLD + game.getName();
				ArrayList<String> lore = new ArrayList<String>();
				lore.add(ChatColor.DARK_AQUA + "Click: " + ChatColor.WHITE + MHMain.uiText.getString("Spectate Game"));
				String type = ChatColor.DARK_AQUA + "Type: " + ChatColor.WHITE + "Casual";
				if(game.isRanked()){
					type = ChatColor.DARK_AQUA + "Type: " + ChatColor.WHITE + "Ranked";
				}
				lore.add(type);
				int playerSize = 0;
				// The player count reads only the "Red Team" and "Blue Team" teams.
				playerSize = playerSize + game.getTeam("Red Team").getTeam().size();
				playerSize = playerSize + game.getTeam("Blue Team").getTeam().size();
				lore.add(ChatColor.DARK_AQUA + "Players: " + ChatColor.WHITE + playerSize);
				lore.add(ChatColor.DARK_AQUA + "Round: " + ChatColor.WHITE + game.getRound());
				Material material = Material.IRON_BLOCK;
				if(game.isRanked()){
					material = Material.DIAMOND_BLOCK;
				}
				ItemStack gameItemStack = TUItems.createItem(material, name, lore);
				spectateInventory.setItem(i, gameItemStack);
				mhGames.remove(game);
			}
		}
		spectateInventory.setItem(49, returnArrow);
		player.openInventory(spectateInventory);
	}
	
	/**
	 * Spectator UUID to the game being watched. The play hub also reads it to block queueing while
	 * spectating.
	 */
	public static HashMap<UUID, MHGame> playersSpectating = new HashMap<UUID, MHGame>();
	/**
	 * Spectator UUID to the player whose display they follow. It is updated by head clicks in the
	 * spectator menu and read every time update.
	 */
	public static HashMap<UUID, UUID> playersSpectatingWho = new HashMap<UUID, UUID>();
	/**
	 * Location to send the spectator back to when spectating stops.
	 */
	private static HashMap<UUID, Location> spectatingReturn = new HashMap<UUID, Location>();
	/**
	 * Game mode to restore when spectating stops.
	 */
	private static HashMap<UUID, GameMode> spectateGameMode = new HashMap<UUID, GameMode>();
	/**
	 * Does nothing for a game with no players. On first entry it saves the player's game mode and
	 * the given return location, switches to spectator mode, teleports to the game's first player
	 * only if teleport is true, and records the game and followed player. If already spectating,
	 * the saved mode and location are kept as they were. In that case the returnLocation argument
	 * is ignored and the teleport to the first player always happens.
	 */
	public static void startSpecatingGame(Player player, MHGame game,  Location returnLocation, boolean teleport){
		if(game.getPlayers().size() > 0){
			if(!playersSpectating.containsKey(player.getUniqueId())){
				spectateGameMode.put(player.getUniqueId(), player.getGameMode());
				player.setGameMode(GameMode.SPECTATOR);
				spectatingReturn.put(player.getUniqueId(), returnLocation);
				if(teleport){
					player.teleport(game.getPlayers().get(0));				
				}
				playersSpectatingWho.put(player.getUniqueId(), game.getPlayers().get(0).getUniqueId());
				playersSpectating.put(player.getUniqueId(), game);
				player.sendMessage(ChatColor.GREEN + MHMain.messages.getString("SpectatorMessage"));
			} else{
				spectateGameMode.put(player.getUniqueId(), spectateGameMode.get(player.getUniqueId()));
				player.setGameMode(GameMode.SPECTATOR);
				spectatingReturn.put(player.getUniqueId(), spectatingReturn.get(player.getUniqueId()));
				player.teleport(game.getPlayers().get(0).getLocation());
				playersSpectatingWho.put(player.getUniqueId(), game.getPlayers().get(0).getUniqueId());
				playersSpectating.put(player.getUniqueId(), game);
				player.sendMessage(ChatColor.GREEN + MHMain.messages.getString("SpectatorMessage"));
			}
		}
	}
	
	/**
	 * Only acts for a player recorded as spectating. It restores the saved game mode and location,
	 * then clears all four spectator maps for that UUID so they stay in step.
	 */
	public static void stopSpectatingGame(Player player){
		if(playersSpectating.containsKey(player.getUniqueId())){
			player.setGameMode(spectateGameMode.get(player.getUniqueId()));
			player.teleport(spectatingReturn.get(player.getUniqueId()));
			spectateGameMode.remove(player.getUniqueId());
			spectatingReturn.remove(player.getUniqueId());
			playersSpectating.remove(player.getUniqueId());
			playersSpectatingWho.remove(player.getUniqueId());
			player.sendMessage(ChatColor.GREEN + MHMain.messages.getString("SpectatingEnded"));
		}
	}
	
	@EventHandler
	public void onTeleport(PlayerTeleportEvent event){
		// Cancels teleports whose cause is SPECTATE for players spectating through this system, so
		// they move between players through the Spectator Menu instead.
		if(event.getCause().equals(PlayerTeleportEvent.TeleportCause.SPECTATE)){
			if(playersSpectating.containsKey(event.getPlayer().getUniqueId())){
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onSecond2(ServerTimeUpdate event){
		ArrayList<UUID> spectators = new ArrayList<UUID>(playersSpectating.keySet());
		for(UUID uuid: spectators){
			Player player = Bukkit.getPlayer(uuid);
			if(player != null && player.isOnline()){
				boolean playerInGame = false;
				
				MHGame game = playersSpectating.get(uuid);
				if(game.getMapSet().inMapArea(player.getLocation())){
					playerInGame = true;
				}
				if(game.getMapSet().getLinkedMap().inMapArea(player.getLocation())){
					playerInGame = true;
				}
				
				if(!playerInGame){
					player.sendMessage(ChatColor.YELLOW + MHMain.messages.getString("SpectatingTeleport"));
					player.teleport(game.getPlayers().get(0));
				}
				
				Player spectatingPlayer = Bukkit.getPlayer(playersSpectatingWho.get(player.getUniqueId()));
				if(spectatingPlayer != null && spectatingPlayer.isOnline()){
					MHGameHandler.updateMHDisplaySpectator(spectatingPlayer, player, game);
				}
			}
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event){
		// stopSpectatingGame does nothing for non-spectators, so this is safe to call for every
		// quitting player; their queue entries are dropped afterwards.
		stopSpectatingGame(event.getPlayer());
		if(inQueue(event.getPlayer())){
			removeQueue(event.getPlayer());
		}
	}
	
	/**
	 * Opens a nine-slot menu for a current spectator: a stop button in slot 0, then one head per
	 * game player. addItem puts each head in the next empty slot, so at most eight heads fit. Head
	 * names use the "Teleport To: " format that onClick parses, and the detailed lore is added
	 * only when the player has an MHPlayer record.
	 */
	public static void openSpectatingMenu(Player player){
		if(playersSpectating.containsKey(player.getUniqueId())){
			player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
			MHGame game = playersSpectating.get(player.getUniqueId());
			
			Inventory inv = Bukkit.createInventory(null, 9, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Spectator Menu");
			
			inv.setItem(0, TUItems.createItem(Material.TNT, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Stop Spectating", TUItems.basicLore(ChatColor.DARK_AQUA + "Click: " + ChatColor.WHITE + "Stop spectating.")));
			for(Player currentPlayer: game.getPlayers()){
				ItemStack playerHead = TUItems.createItem(Material.PLAYER_HEAD, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Teleport To: " + ChatColor.WHITE + "" + ChatColor.BOLD + currentPlayer.getName(), null);
				MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(currentPlayer);
				if(mhPlayer != null){
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Left Click: " + ChatColor.WHITE + "Teleport to User");
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Right Click: " + ChatColor.WHITE + "View Hand");
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Team: " + ChatColor.WHITE + mhPlayer.getTeam().getTeamName());
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Elo: " + ChatColor.WHITE + mhPlayer.getElo());
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Wins: " + ChatColor.WHITE + mhPlayer.getWins());
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Heat: " + ChatColor.WHITE + mhPlayer.getHeat());
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Mana: " + ChatColor.WHITE + mhPlayer.getMana());
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Health: " + ChatColor.WHITE + currentPlayer.getHealth());
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Hunger: " + ChatColor.WHITE + currentPlayer.getFoodLevel());
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Hand Size: " + ChatColor.WHITE + mhPlayer.getHand().size());
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Deck Size: " + ChatColor.WHITE + mhPlayer.getDeck().size());
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Cards Played: " + ChatColor.WHITE + mhPlayer.getPlayedCards().size());
					TUItems.addLore(playerHead, "");
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "MAP INFO");
					// Map statistics come from the build map of the player's team. Passing null to
					// getNodesSpawned yields the all-node total shown first.
					MHMap map = mhPlayer.getTeam().getTeamsBuildMap();
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Spawned Nodes: " + ChatColor.WHITE + map.getNodesSpawned(null));
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Spawned Coal Nodes: " + ChatColor.WHITE + map.getNodesSpawned(Material.COAL_ORE));
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Spawned Iron Nodes: " + ChatColor.WHITE + map.getNodesSpawned(Material.IRON_ORE));
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Spawned Diamond Nodes: " + ChatColor.WHITE + map.getNodesSpawned(Material.DIAMOND_ORE));
					
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Coal Available: " + ChatColor.WHITE + map.getNodeAvailable(Material.COAL_ORE));
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Iron Available: " + ChatColor.WHITE + map.getNodeAvailable(Material.IRON_ORE));
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Diamond Available: " + ChatColor.WHITE + map.getNodeAvailable(Material.DIAMOND_ORE));
					TUItems.addLore(playerHead, ChatColor.DARK_AQUA + "Cobblestone Available: " + ChatColor.WHITE + map.getNodeAvailable(Material.COBBLESTONE));
				}
				inv.addItem(playerHead);
			}
			player.openInventory(inv);
		}
	}
	
	/**
	 * UUIDs still allowed to queue from the map and boss scrollers while tornyMode is on.
	 */
	public static ArrayList<UUID> whitelisted = new ArrayList<UUID>();
	public static boolean tornyMode = false;
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String string, String[] args) {
		if(sender.isOp()){
			if(args.length == 1 && args[0].contains("toggle")){
				if(tornyMode){
					tornyMode = false;
					sender.sendMessage("Tournament turned off");
				} else{
					tornyMode = true;
					sender.sendMessage("Tournament turned on");
				}
			}
			
			if(args.length == 2){
				Player player = Bukkit.getPlayer(args[1]);
				if(player != null){
					if(whitelisted.contains(player.getUniqueId())){
						whitelisted.remove(player.getUniqueId());
						sender.sendMessage(player.getName() + " removed from whitelist");
					} else{
						whitelisted.add(player.getUniqueId());
						sender.sendMessage(player.getName() + " added to whitelist");
					}
				}
			}
			
			// Returning true after a toggle keeps Bukkit from sending the command's usage text,
			// which other input still gets.
			return (args.length == 1 && args[0].contains("toggle")) || args.length == 2;
		}
		
		return false;
	}
	
}
