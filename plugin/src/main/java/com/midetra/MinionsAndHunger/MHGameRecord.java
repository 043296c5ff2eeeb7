/*
 * Collects one player's statistics for a single game and shows them in a chest-style menu. The
 * constructor stores each new record in the static ongoingRecords map under the player's UUID,
 * where getCurrentRecord finds it while game code appends colon-separated log entries and sets
 * counters. The totals are worked out when read, by splitting those log strings, and card figures
 * look each card up by name through MHCardIndex. openRecord draws a six-row frame, then
 * populateRecordScreen fills five stat items for this record and, when present, for the linked
 * opponent record. loadRecentRecords schedules a loader for each saved file from the last week,
 * one per second.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.Saveable;
import com.midetra.triggersUtility.TUInterface.TUIComponent;
import com.midetra.triggersUtility.TUInterface.TUInterface;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;
import com.midetra.triggersUtility.TUTimes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MHGameRecord extends Saveable{

	/**
	 * Holds one live record per player UUID; creating a second record for the same player replaces
	 * the first in this map.
	 */
	public static HashMap<UUID, MHGameRecord> ongoingRecords = new HashMap<UUID, MHGameRecord>();
	
	public static MHGameRecord getCurrentRecord(MHPlayer player) {
		return ongoingRecords.get(player.getUUID());
	}
	
	public MHGameRecord(MHPlayer player, String mapName) {
		// Records are grouped in a folder per player UUID and named after the current time with
		// colons swapped for hyphens. loadRecentRecords passes that name, minus ".yml", back to
		// TUTimes.dayDifference, so the name must stay in the TUTimes time format.
		super("Game Records/"+player.getUUID().toString(), TUTimes.getNow().replace(":", "-"));
		mhPlayer = player;
		ongoingRecords.put(player.getUUID(), this);
		setLoadOnStart(false);
		setMapName(mapName);
		wonGame = false;
		// Records belonging to a boss player are turned off for saving and are kept only in
		// memory.
		if (mhPlayer.isBoss()) {
			setSave(false);
		}
	}

	private static final long serialVersionUID = 8021592223180568986L;
	
	private String ownerUUID;
	/**
	 * Marked transient, so Java serialization skips it; a record rebuilt that way has no player
	 * until something sets one.
	 */
	private transient MHPlayer mhPlayer;
	
	private ArrayList<String> blocksPlaced = new ArrayList<String>();
	private ArrayList<String> blockBroken = new ArrayList<String>(); //Holds all playeres broken blocks
	private ArrayList<String> damageLog = new ArrayList<String>(); //Holds damage taken by the player, with its source
	private ArrayList<String> minionDamageLog = new ArrayList<String>(); //Holds damage dealt by the player's minions
	/**
	 * Each entry is "cardName:turn:logEntry".
	 */
	private ArrayList<String> playedCard = new ArrayList<String>();
	
	/**
	 * File paths only; openRecord uses a non-empty list as a gate but shows the linkedRecord
	 * object.
	 */
	private ArrayList<String> linkedRecords = new ArrayList<String>();
	
	private double damageDealt = 0;
	
	private int hungerGained = 0;
	private int animalsKilled = 0;
	private int minionsKilled = 0;
	private int minionsSummoned = 0;
	private int minionsReanimated = 0;
	private int heatLost = 0;
	//Running counter that orders entries across all logs
	private int logEntry = 0;
	
	private MHGameRecord linkedRecord;
	//Name of the map where the game was played
	private String mapName = "Not Recorded";
	private boolean wonGame = false;
	
	public void addLinkedRecord(String filepath) {
		linkedRecords.add(filepath);
	}
	
	public ArrayList<String> getBlocksBroken() {
		return blockBroken;
	}
	
	public ArrayList<String> getBlocksPlaced() {
		return blocksPlaced;
	}
	
	public ArrayList<String> getDamageLog() {
		return damageLog;
	}

	public ArrayList<String> getLinkedRecords() {
		return linkedRecords;
	}
	
	/**
	 * Checks if player card was played this save
	 * @param name
	 * @param playedOn -1 Wildcard, int which round of gameplay
	 * @return true or false
	 */
	public boolean checkCardPlayed(String name, int playedOn) {
		// Matches on the text before the first colon, so for the entry "Fireball:3:12", name
		// "Fireball" with playedOn 3 or -1 returns true, and playedOn 2 returns false.
		for (String cs : new ArrayList<String>(playedCard)) {
			if (cs.split(":")[0].equals(name)) {
				if (playedOn == -1) {
					return true;
				}
				if (playedOn == Integer.valueOf(cs.split(":")[1])) {
					return true;
				}
			}
		}
		return false;
	}
	
	public ArrayList<String> getPlayedCards(){
		return new ArrayList<String>(playedCard);
	}
	
	public void addPlayedCard(MHCard card, int turn) {
		// logEntry is shared with both damage logs, so a card, then a hit taken, then minion
		// damage get the numbers 0, 1 and 2, which keeps the order across all three lists.
		playedCard.add(card.getName()+":"+turn+":"+logEntry);
		++logEntry;
	}
	
	public void addDamageLog(String source, double damage) {
		// The source may itself contain colons; getDamageTaken relies on this, reading a source of
		// "Minion:<name>" as an entry like "Minion:Zombie:4.0:7" with the damage in field 2.
		damageLog.add(source+":"+damage+":"+logEntry);
		++logEntry;
	}
	
	public void addMinionDamageLog(MHMinion minion, double damage) {
		minionDamageLog.add(minion.getCard().getName()+":"+damage+":"+logEntry);
		++logEntry;
	}

	public double getDamageDealt() {
		return damageDealt;
	}

	public void setDamageDealt(double damageDealt) {
		
		this.damageDealt = damageDealt;
	}

	public double getDamageTaken() {
		double total = 0.0;
		for (String s : new ArrayList<String>(damageLog)) {
			// Only entries whose source holds "Minion:" are counted, so damage from other sources
			// is logged but left out of this total.
			if (s.contains("Minion:")) {
				double damage = Double.valueOf(s.split(":")[2]);
				total += damage;
			}
		}
		// Math.round returns a long, widened back to double, so hits of 3.6 and 2.7 give 6.0, not
		// 6.3.
		return Math.round(total);
	}
	
	public double getMinionDamageDelt() {
		double total = 0.0;
		for (String s : new ArrayList<String>(minionDamageLog)) {
			// Minion entries are "cardName:damage:logEntry", so the damage sits in field 1 here
			// rather than field 2.
			double damage = Double.valueOf(s.split(":")[1]);
			total += damage;
		}
		return Math.round(total);
	}

	public int getHungerGained() {
		return hungerGained;
	}

	public void setHungerGained(int hungerGained) {
		this.hungerGained = hungerGained;
	}

	public int getAnimalsKilled() {
		return animalsKilled;
	}

	public void setAnimalsKilled(int animalsKilled) {
		this.animalsKilled = animalsKilled;
	}

	public int getHeatLost() {
		return heatLost;
	}

	public void setHeatLost(int heatLost) {
		this.heatLost = heatLost;
	}

	public int getHeatGained() {
		return heatGained;
	}

	public void setHeatGained(int heatGained) {
		this.heatGained = heatGained;
	}

	/**
	 * Declared below its accessors; it starts at 0 like the other counters.
	 */
	private int heatGained = 0;
	
	public MHPlayer getMHPlayer() {
		return mhPlayer;
	}
	
	public void addBlockBroken(Material type) {
		// Stores the Material enum name, such as "OAK_LOG", which the resource counters match by
		// text.
		blockBroken.add(type.toString());
	}
	
	public void addBlockPlaced(Material type) {
		blocksPlaced.add(type.toString());
	}
	
	public int getLogsCollected() {
		int amount = 0;
		for (String s : new ArrayList<String>(blockBroken)) {
			// Any material name holding "LOG" counts, so both OAK_LOG and STRIPPED_BIRCH_LOG add
			// one.
			if (s.contains("LOG")) {
				amount += 1;
			}
		}
		return amount;
	}
	
	/**
	 * An entry counts only once it contains the type and then either equals it exactly or, for the
	 * type "ORE", holds "ORE". So "IRON_ORE" counts for "ORE" and for "IRON_ORE", while
	 * "DEEPSLATE_IRON_ORE" counts for "ORE" but not for "IRON_ORE".
	 */
	public int getResource(String type) {
		
		int amount = 0;
		for (String s : new ArrayList<String>(blockBroken)) {
			if (s.contains(type)) {
				if (type == null) {
					amount += 1;
				}else {
					
					if (type.toString().equals(s)) {
						amount += 1;
					}
					
					if (type.equals("ORE") && s.contains("ORE")) {
						amount += 1;
					}
					
				}
			}
		}
		return amount;
	}
	
	
	@Override
	public void onCreate() {
		
	}

	public String getOwnerUUID() {
		return ownerUUID;
	}

	public void setOwnerUUID(String ownerUUID) {
		this.ownerUUID = ownerUUID;
	}

	public int getMinionsKilled() {
		return minionsKilled;
	}

	public void setMinionsKilled(int minionsKilled) {
		this.minionsKilled = minionsKilled;
	}

	/**
	 * Counts every entry, whatever its turn or card type.
	 */
	public int cardsPlayed() {
		return playedCard.size();
	}
	
	public int getMinionsSummoned() {
		return minionsSummoned;
	}

	public void setMinionsSummoned(int minionsSummoned) {
		this.minionsSummoned = minionsSummoned;
	}
	
	public int getTypePlayed(String type) {
		int total = 0;
		for (String str : new ArrayList<String>(playedCard)) {
			// Each entry's card is looked up by name, and its type is compared with the exact
			// strings "Spell", "Supply" or "Minion" that populateRecordScreen passes.
			MHCard c = MHCardIndex.getDisplayCard(str.split(":")[0], false);
			if (c.getType().equals(type)) {
				total += 1;
			}
		}
		return total;
	}
	
	public int getSpentMana() {
		int spent = 0;
		for (String str : new ArrayList<String>(playedCard)) {
			MHCard c = MHCardIndex.getDisplayCard(str.split(":")[0], false);
			spent += c.getMana();
		}
		return spent;
	}
	
	public double getAverageManaSpent() {
		int spent = 0;
		int total = 0;
		for (String str : new ArrayList<String>(playedCard)) {
			MHCard c = MHCardIndex.getDisplayCard(str.split(":")[0], false);
			spent += c.getMana();
			total += 1;
		}
		// Without this return an empty list would divide 0 by 0 and give NaN; cards costing 2, 3
		// and 5 give 10/3, about 3.33.
		if (total == 0) {
			return 0.0;
		}
		return (double) spent/total;
	}
	
	/**
	 * Despite the name, returns the most frequent rarity among played cards, and "None" when no
	 * card was played. The strict comparison keeps the first key found on a tie, so ties follow
	 * the HashMap's key order.
	 */
	public String getAverageRarity() {
		String rarity = "None";
		HashMap<String, Integer> rarities = new HashMap<String, Integer>();
		for (String str : new ArrayList<String>(playedCard)) {
			MHCard c = MHCardIndex.getDisplayCard(str.split(":")[0], false);
			if (rarities.containsKey(c.getRarity())) {
				rarities.put(c.getRarity(), rarities.get(c.getRarity())+1);
			}else {
				rarities.put(c.getRarity(), 1);
			}
		}
		
		for (String r : new ArrayList<String>(rarities.keySet())) {
			if (rarity.equals("None")) {
				rarity = r;
			}else {
				if (rarities.get(rarity) < rarities.get(r)) {
					rarity = r;
				}
			}
		}
		
		return rarity;
	}

	public static void openLastRecord(MHPlayer mPlayer) {
		if (mPlayer.getLastRecord() != null) {
			MHGameRecord.openRecord(mPlayer, mPlayer.getLastRecord());
		}else {
			mPlayer.sendMessage("You have not played any recent games...");
		}
	}
	/**
	 * Layout: blue trim on the left, red trim on the right, the map banner in top-centre slot 4
	 * and sand down the centre column. The player's stats go into slots 10 to 12 and 28 to 29, and
	 * the opponent's into the matching slots on the right.
	 */
	public static void openRecord(MHPlayer mPlayer, MHGameRecord record) {
		
		TUInterface face = new TUInterface(ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Game Stats", 6);
		ItemStack blueTrim = TUItems.createItem(Material.BLUE_STAINED_GLASS_PANE, "", null);
		ItemStack redTrim = TUItems.createItem(Material.RED_STAINED_GLASS_PANE, "", null);
		ItemStack whiteGlass = TUItems.createItem(Material.WHITE_STAINED_GLASS_PANE, "", null);
		String gameState = ChatColor.RED+"Lost game";
		if (record.isWonGame()) {
			gameState = ChatColor.GREEN+"Won game";
		}
		
		ItemStack winnerBanner = TUItems.createItem(Material.GRAY_BANNER, ChatColor.DARK_AQUA+""+ChatColor.BOLD+record.getMapName(), TUItems.basicLore(gameState));
		ItemStack sand = TUItems.createItem(Material.SAND, "", null);
		
		//Creating trim of menu
		for (int i = 0; i <= 45; i += 9) {
			face.addComponent(new TUIComponent(i, blueTrim));
		}
		face.addComponent(new TUIComponent(1, blueTrim));
		face.addComponent(new TUIComponent(2, blueTrim));
		face.addComponent(new TUIComponent(3, blueTrim));
		face.addComponent(new TUIComponent(46, blueTrim));
		face.addComponent(new TUIComponent(47, blueTrim));
		face.addComponent(new TUIComponent(48, blueTrim));
		face.addComponent(new TUIComponent(49, whiteGlass));
		face.addComponent(new TUIComponent(4, winnerBanner));
		
		// Covers the right column, slots 8 to 53; slot 53 is given the return arrow later on.
		for (int i = 8; i <= 53; i += 9) {
			face.addComponent(new TUIComponent(i, redTrim));
		}
		face.addComponent(new TUIComponent(5, redTrim));
		face.addComponent(new TUIComponent(6, redTrim));
		face.addComponent(new TUIComponent(7, redTrim));
		face.addComponent(new TUIComponent(50, redTrim));
		face.addComponent(new TUIComponent(51, redTrim));
		face.addComponent(new TUIComponent(52, redTrim));
		
		face.addComponent(new TUIComponent(13, sand));
		face.addComponent(new TUIComponent(22, sand));
		face.addComponent(new TUIComponent(31, sand));
		face.addComponent(new TUIComponent(40, sand));
		ArrayList<Integer> slots = new ArrayList<Integer>();
		slots.add(10);
		slots.add(11);
		slots.add(12);
		slots.add(28);
		slots.add(29);
		
		// true labels the minion item as the player's own stats.
		MHGameRecord.populateRecordScreen(record, face, slots, true);
		
		// Both a stored link path and a set linkedRecord object are needed before the opponent's
		// half is filled.
		if (record.getLinkedRecords().size() > 0) {
			MHGameRecord linkedRecord = record.getLinkedRecord();
			
			if (linkedRecord != null) {
				slots = new ArrayList<Integer>();
				slots.add(14);
				slots.add(15);
				slots.add(16);
				slots.add(32);
				slots.add(33);
				MHGameRecord.populateRecordScreen(linkedRecord, face, slots, false);
			}
		}
		
		// The return button plays a click sound and then opens the game history list.
		class ReturnArrow extends TUIComponent{

			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}
			
			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
				MHCollectionHandler.openGameHistory(player);
			};
			
		}
		
		face.addComponent(new ReturnArrow(53, 
				TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED
						+ ""+ChatColor.BOLD+ MHMain.uiText.getString("Return"), null)));
		
		face.openInterface(mPlayer.getPlayer());
		
	}
	
	/**
	 * slots must hold at least five entries, used in the order minion, survival, damage taken,
	 * resource and card stats.
	 */
	public static void populateRecordScreen(MHGameRecord record, TUInterface face, ArrayList<Integer> slots, boolean yourSide) {
		ArrayList<String> minionStats = TUItems.basicLore(ChatColor.DARK_AQUA+"Minions Summoned: "+ChatColor.WHITE+record.getMinionsSummoned());
		minionStats.add(ChatColor.DARK_AQUA+"Damage Dealt: "+ChatColor.WHITE+TUMaths.roundDouble(record.getMinionDamageDelt(), 2));
		
		ArrayList<String> survivalStats = TUItems.basicLore(ChatColor.DARK_AQUA+"Hunger Gained: "+ChatColor.WHITE+record.getHungerGained());
		survivalStats.add(ChatColor.DARK_AQUA+"Animals Killed: "+ChatColor.WHITE+record.getAnimalsKilled());
		survivalStats.add(ChatColor.DARK_AQUA+"Minions Killed: "+ChatColor.WHITE+record.getMinionsKilled());
		survivalStats.add(ChatColor.DARK_AQUA+"Heat Gained: "+ChatColor.WHITE+record.getHeatGained());
		survivalStats.add(ChatColor.DARK_AQUA+"Heat Lost: "+ChatColor.WHITE+record.getHeatLost());
		
		ArrayList<String> resourceStats = TUItems.basicLore(ChatColor.DARK_AQUA+"Logs Collected: "+ChatColor.WHITE+record.getLogsCollected());
		resourceStats.add(ChatColor.DARK_AQUA+"Cobblestone Collected: "+ChatColor.WHITE+record.getResource("COBBLESTONE"));
		resourceStats.add(ChatColor.DARK_AQUA+"Ores Collected: "+ChatColor.WHITE+record.getResource("ORE"));
		resourceStats.add(ChatColor.DARK_AQUA+"Diamond Collected: "+ChatColor.WHITE+record.getResource("DIAMOND_ORE"));
		resourceStats.add(ChatColor.DARK_AQUA+"Iron Collected: "+ChatColor.WHITE+record.getResource("IRON_ORE"));
		resourceStats.add(ChatColor.DARK_AQUA+"Coal Collected: "+ChatColor.WHITE+record.getResource("COAL_ORE"));
		
		// These use exact-name matches, so polished variants such as POLISHED_ANDESITE are not
		// counted.
		int oreRocks = 0;
		oreRocks += record.getResource("ANDESITE");
		oreRocks += record.getResource("GRANITE");
		oreRocks += record.getResource("DIORITE");
		
		resourceStats.add(ChatColor.DARK_AQUA+"Node Blocks Collected: "+ChatColor.WHITE+oreRocks);
		
		// getDamageTaken is already a whole number, so the rounding to 2 places leaves it
		// unchanged.
		ArrayList<String> damageTakenstats = TUItems.basicLore(ChatColor.DARK_AQUA+"Damage Taken: "+ChatColor.WHITE+TUMaths.roundDouble(record.getDamageTaken(), 2));
		
		ArrayList<String> cardStats = TUItems.basicLore(ChatColor.DARK_AQUA+"Mana Spent: "+ChatColor.WHITE+record.getSpentMana());
		cardStats.add(ChatColor.DARK_AQUA+"Average Card Mana: "+ChatColor.WHITE+record.getAverageManaSpent());
		cardStats.add(ChatColor.DARK_AQUA+"Average Card Rarity: "+ChatColor.WHITE+record.getAverageRarity());
		cardStats.add(ChatColor.DARK_AQUA+"Spells Played: "+ChatColor.WHITE+record.getTypePlayed("Spell"));
		cardStats.add(ChatColor.DARK_AQUA+"Supply Played: "+ChatColor.WHITE+record.getTypePlayed("Supply"));
		cardStats.add(ChatColor.DARK_AQUA+"Minions Played: "+ChatColor.WHITE+record.getTypePlayed("Minion"));
		cardStats.add(ChatColor.DARK_AQUA+"Total Played: "+ChatColor.WHITE+record.cardsPlayed());
		
		if (yourSide) {
			face.addComponent(new TUIComponent(slots.get(0), 
					TUItems.createItem(Material.SKELETON_SKULL, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Your Minion Stats",
							minionStats)));
		}else {
			face.addComponent(new TUIComponent(slots.get(0), 
					TUItems.createItem(Material.SKELETON_SKULL, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Opponents Minion Stats",
							minionStats)));
		}
		
		face.addComponent(new TUIComponent(slots.get(1), 
				TUItems.createItem(Material.COOKED_PORKCHOP, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Survival Stats",
						survivalStats)));
			
			face.addComponent(new TUIComponent(slots.get(2), 
				TUItems.createItem(Material.WITHER_SKELETON_SKULL, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Damage Taken Stats",
						damageTakenstats)));
			
			face.addComponent(new TUIComponent(slots.get(3), 
					TUItems.createItem(Material.IRON_ORE, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Resource Stats",
							resourceStats)));
			
			face.addComponent(new TUIComponent(slots.get(4), 
					TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA+""+ChatColor.BOLD+"Card Stats",
							cardStats)));
		
	}

	public int getMinionsReanimated() {
		return minionsReanimated;
	}

	public void setMinionsReanimated(int minionsReanimated) {
		this.minionsReanimated = minionsReanimated;
	}
	
	/**
	 * delay rises for every file checked, old ones included, so the n-th file in the listing loads
	 * after n seconds (20 ticks each), which spreads the loading across server ticks.
	 */
	public static void loadRecentRecords(Player player) {
		int amountLoading = 0;
		File file = new File(plugin.getDataFolder()+File.separator+"Server Data/Saved/Game Records/"+player.getUniqueId().toString());
		long delay = 0;
		ArrayList<File> oldFiles = new ArrayList<File>();
		if (file != null) {
			if (file.listFiles() != null) {
				for (File saveFile : file.listFiles()) {
					//Only load records saved within the last week.
					++delay;
					// Files whose names, read as times, are at most 7 days before now are loaded;
					// the rest are set aside as old.
					if (TUTimes.dayDifference(saveFile.getName().replace(".yml", ""), TUTimes.getNow()) <= 7) {
						++amountLoading;
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager()
						        .getPlugin(MHMain.pluginName), new Runnable() {                                  
						                 @Override
						                 public void run() {
						                	 // The MHPlayer is looked up when the task runs, not
						                	 // when it is scheduled.
						                	 new MHRecordLoader(saveFile, MHCollectionHandler.getMHPlayer(player)).start();
						                 }
						            },20L*delay);
						
					}else {
						//save file was not created in the last 7 days...
						oldFiles.add(saveFile);
					}
				}
			}
			// Old records are deleted only when at least 10 recent ones are loading, so a player
			// with fewer recent games keeps the older files.
			if (amountLoading >= 10) {
				for(File old : new ArrayList<File>(oldFiles)) {
					old.delete();
				}
			}
		}
	}

	public MHGameRecord getLinkedRecord() {
		return linkedRecord;
	}

	public void setLinkedRecord(MHGameRecord linkedRecord) {
		this.linkedRecord = linkedRecord;
	}

	public String getMapName() {
		// Falls back when the field is null, for example on a record stored without a map name.
		if (mapName == null) {
			return "Not Recorded";
		}
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public boolean isWonGame() {
		return wonGame;
	}

	public void setWonGame(boolean wonGame) {
		this.wonGame = wonGame;
	}
	
}
