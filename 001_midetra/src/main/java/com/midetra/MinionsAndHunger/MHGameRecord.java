/*
 * Tracks one player's statistics for a single match and shows them in a stats screen. The
 * constructor registers each new record in the static ongoingRecords map under the player's UUID,
 * so gameplay code can fetch it with getCurrentRecord while the match runs. Counters are set
 * directly, while played cards, damage and minion damage are appended as colon-separated strings
 * that share one entry counter. The summary getters parse those strings or look cards up in
 * MHCardIndex, and populateRecordScreen turns their results into item lore that openRecord lays
 * out for the player and, when a record is linked, the opponent. loadRecentRecords reloads a
 * player's saved record files one second apart and deletes old ones.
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

public class MHGameRecord extends Saveable {

	/**
	 * Holds one live record per player UUID. A newer record for the same player replaces the older
	 * entry, and nothing in this class removes entries.
	 */
	public static HashMap<UUID, MHGameRecord> ongoingRecords = new HashMap<UUID, MHGameRecord>();
	
	/**
	 * Returns null when no record was ever created for this player's UUID.
	 */
	public static MHGameRecord getCurrentRecord(MHPlayer mhPlayer) {
		return ongoingRecords.get(mhPlayer.getUUID());
	}
	private static final long serialVersionUID = 8021592223180568986L;

	/**
	 * The owner is kept as a string apart from mhPlayer; only its own getter and setter use it
	 * here.
	 */
	private String ownerUUID;
	/**
	 * Marked transient, so Java serialization leaves the player object out of a saved record.
	 */
	private transient MHPlayer mhPlayer;

	public MHGameRecord(MHPlayer mhPlayer, String mapName) {
		// Each player gets a folder named by UUID, and the record is named by the current time
		// with colons replaced by dashes, because colons are not allowed in file names on some
		// systems.
		super("Game Records/" + mhPlayer.getUUID().toString(), TUTimes.getNow().replace(":", "-"));

		this.mhPlayer = mhPlayer;
		
		// Registration happens here, so creating a record is enough to make it the player's
		// current one.
		MHGameRecord.ongoingRecords.put(mhPlayer.getUUID(), this);

		// Records are not loaded at startup; loadRecentRecords reads a player's files on demand
		// instead.
		this.setLoadOnStart(false);

		this.setMapName(mapName);
		this.wonGame = false;
		
		// A boss player still gets a record for live tracking, but setSave(false) stops it from
		// being saved.
		if (mhPlayer.isBoss()) {
			this.setSave(false);
		}
	}

	private ArrayList<String> blocksPlaced = new ArrayList<String>();
	private ArrayList<String> blockBroken = new ArrayList<String>();

	private ArrayList<String> damageLog = new ArrayList<String>();
	private ArrayList<String> minionDamageLog = new ArrayList<String>();
	private ArrayList<String> playedCard = new ArrayList<String>();
	/**
	 * Holds file paths of related records. openRecord draws the opponent's side only when this
	 * list is non-empty and linkedRecord is also set.
	 */
	private ArrayList<String> linkedRecords = new ArrayList<String>();

	private double damageDealt = 0;
	private int hungerGained = 0;
	private int animalsKilled = 0;
	private int minionsKilled = 0;
	private int minionsSummoned = 0;
	private int minionsReanimated = 0;
	private int heatLost = 0;

	/**
	 * A sequence number shared by the played-card, damage and minion-damage lists, so entries from
	 * all three can be put in one order. The block lists don't use it.
	 */
	private int logEntry = 0;
	/**
	 * The opponent's record object. It is not tied to linkedRecords, which holds only paths.
	 */
	private MHGameRecord linkedRecord;
	private String mapName = "Not Recorded";
	private boolean wonGame = false;
	public void addLinkedRecord(String filepath) {
		this.linkedRecords.add(filepath);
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
	 * Matches on the name field. A playedOn of -1 accepts any turn; otherwise the turn field must
	 * be equal. For the entry "Fireball:3:7", the calls ("Fireball", 3) and ("Fireball", -1)
	 * return true, and ("Fireball", 2) returns false.
	 */
	public boolean checkCardPlayed(String name, int playedOn) {
		for (String card : new ArrayList<String>(this.playedCard)) {
			if (card.split(":")[0].equals(name)) {
				if (playedOn == -1) {
					return true;
				} else {
					if (playedOn == Integer.valueOf(card.split(":")[1])) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public ArrayList<String> getPlayedCards() {
		// Returns a copy, so changing the list a caller receives does not change the record.
		return new ArrayList<String>(playedCard);
	}

	// Log entries are stored as "name:value:entryNumber"
	public void addPlayedCard(MHCard card, int turn) {
		this.playedCard.add(card.getName() + ":" + turn + ":" + this.logEntry);
		this.logEntry++;
	}

	public void addDamageLog(String source, double damage) {
		this.damageLog.add(source + ":" + damage + ":" + this.logEntry);
		this.logEntry++;
	}

	public void addMinionDamageLog(MHMinion minion, double damage) {
		this.minionDamageLog.add(minion.getCard().getName()  + ":" + damage + ":" + this.logEntry);
		this.logEntry++;
	}

	
	public double getDamageDealt() {
		return damageDealt;
	}

	public void setDamageDealt(double damageDealt) {
		this.damageDealt = damageDealt;
	}

	/**
	 * Only entries containing "Minion:" are counted, and the damage is read from index 2. With
	 * addDamageLog("Minion:Zombie", 4.5), the entry "Minion:Zombie:4.5:12" splits so that index 2
	 * is 4.5. The total is rounded to a whole number.
	 */
	public double getDamageTaken() {
		double total = 0;
		for (String log : new ArrayList<String>(this.damageLog)) {
			if (log.contains("Minion:")) {
				double damage = Double.valueOf(log.split(":")[2]);
				total += damage;
			}
		}
		return Math.round(total);
	}
	/**
	 * The damage is field 1 of "cardName:damage:entry", and the sum is rounded to a whole number,
	 * so 2.4 plus 1.3 gives 4.
	 */
	public double getMinionDamageDelt() {
		double total = 0;
		for (String log : new ArrayList<String>(this.minionDamageLog)) {
			double damage = Double.valueOf(log.split(":")[1]);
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
	 * The counterpart of heatLost. It is declared here, after its accessors, but it is still
	 * initialised before the constructor body runs.
	 */
	private int heatGained = 0;

	public MHPlayer getMHPlayer() {
		return this.mhPlayer;
	}

	/**
	 * Stores one entry per broken block and keeps duplicates, so counts grow with each block
	 * broken.
	 */
	public void addBlockBroken(Material type) {
		this.blockBroken.add(type.toString());
	}

	public void addBlockPlaced(Material type) {
		this.blocksPlaced.add(type.toString());
	}

	/**
	 * Counts by substring, so OAK_LOG and STRIPPED_BIRCH_LOG each add one.
	 */
	public int getLogsCollected() {
		int amount = 0;
		for (String brokenType : new ArrayList<String>(this.blockBroken)) {
			if (brokenType.contains("LOG")) {
				amount++;
			}
		}
		return amount;
	}


	/**
	 * For most types, only an exact name match counts: "COBBLESTONE" counts COBBLESTONE but not
	 * MOSSY_COBBLESTONE. The type "ORE" instead counts any name containing ORE, so IRON_ORE and
	 * COAL_ORE each add one.
	 */
	public int getResource(String type) {
		int amount = 0;
		for (String brokenType : new ArrayList<String>(this.blockBroken)) {
			if (brokenType.contains(type)) {
				if (type == null) {
					amount++;
				} else {
					if (type.toString().equals(brokenType)) {
						amount++;
					}

					if (type.equals("ORE")) {
						if (brokenType.contains("ORE")) {
							amount++;
						}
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
	public int cardsPlayed() {
		return this.playedCard.size();
	}

	public int getMinionsSummoned() {
		return minionsSummoned;
	}

	public void setMinionsSummoned(int minionsSummoned) {
		this.minionsSummoned = minionsSummoned;
	}

	/**
	 * Looks up each card by its stored name in MHCardIndex and compares its type string exactly,
	 * for example "Spell".
	 */
	public int getTypePlayed(String type) {
		int total = 0;
		for (String cardName : new ArrayList<String>(this.playedCard)) {
			MHCard card = MHCardIndex.getDisplayCard(cardName.split(":")[0], false);
			if (card.getType().equals(type)) {
				total++;
			}
		}
		return total;
	}


	/**
	 * Mana is read from the card index rather than from the log entry, so each card counts at its
	 * current cost in the index.
	 */
	public int getSpentMana() {
		int spent = 0;
		for (String cardName : new ArrayList<String>(this.playedCard)) {
			spent += MHCardIndex.getDisplayCard(cardName.split(":")[0], false).getMana();
		}
		return spent;	
	}

	/**
	 * Returns 0 when no cards were played. Otherwise it divides the integer sum as a double, so
	 * costs of 2, 3 and 5 give 10/3, about 3.33.
	 */
	public double getAverageManaSpent() {
		int spent = 0;
		int total = 0;
		for (String cardName : new ArrayList<String>(this.playedCard)) {
			spent += MHCardIndex.getDisplayCard(cardName.split(":")[0], false).getMana();
			total++;
		}
		if (total == 0) return 0;
		return (double) spent / total;	
	}
	/**
	 * Returns the most frequently played rarity rather than an average. Returns "None" when no
	 * cards were played.
	 */
	public String getAverageRarity() {
		String rarity = "None";
		HashMap<String, Integer> rarities = new HashMap<String, Integer>();
		for (String cardName : new ArrayList<String>(this.playedCard)) {
			MHCard card = MHCardIndex.getDisplayCard(cardName.split(":")[0], false);
			if (!rarities.containsKey(card.getRarity())) {
				rarities.put(card.getRarity(), 1);
			} else {
				rarities.put(card.getRarity(), rarities.get(card.getRarity()) + 1);
			}
		}
		// The test is a strict less-than, so on a tie the rarity reached first in HashMap order
		// wins.
		for (String r : new ArrayList<String>(rarities.keySet())) {
			if (rarity.equals("None")) {
				rarity = r;
			} else if (rarities.get(rarity) < rarities.get(r)) {
				rarity = r;
			}
		}
		return rarity;	
	}



	/**
	 * Tells the player in chat instead of opening a screen when there is no last record.
	 */
	public static void openLastRecord(MHPlayer mPlayer) {
		if (mPlayer.getLastRecord() != null) {
			MHGameRecord.openRecord(mPlayer, mPlayer.getLastRecord());
		} else {
			mPlayer.sendMessage("You have not played any recent games...");
		}
	}
	public static void openRecord(MHPlayer mPlayer, MHGameRecord record) {
		// Six rows give slots 0 to 53, nine per row.
		TUInterface face = new TUInterface(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Game Stats", 6);

		ItemStack blueTrim = TUItems.createItem(Material.BLUE_STAINED_GLASS_PANE, "", null);
		ItemStack redTrim = TUItems.createItem(Material.RED_STAINED_GLASS_PANE, "", null);

		ItemStack whiteGlass = TUItems.createItem(Material.WHITE_STAINED_GLASS_PANE, "", null);

		String gameState = ChatColor.RED + "Lost game";
		if (record.isWonGame()) {
			gameState = ChatColor.GREEN + "Won game";
		}

		ItemStack winnerBanner = TUItems.createItem(Material.GRAY_BANNER, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + record.getMapName(), TUItems.basicLore(gameState));
		ItemStack sand = TUItems.createItem(Material.SAND, "", null);


		// Fills the left column (0, 9, ..., 45) with blue panes. Together with slots 1 to 3 and 46
		// to 48, this frames the player's half.
		for (int i = 0; i <= 45; i+= 9) {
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

		// Fills the right column (8, 17, ..., 53) with red panes for the opponent's half. This
		// also fills slot 53, where the return arrow is added later.
		for (int i = 8; i <= 53; i+= 9) {
			face.addComponent(new TUIComponent(i, redTrim));
		}

		face.addComponent(new TUIComponent(5, redTrim));
		face.addComponent(new TUIComponent(6, redTrim));
		face.addComponent(new TUIComponent(7, redTrim));

		face.addComponent(new TUIComponent(50, redTrim));
		face.addComponent(new TUIComponent(51, redTrim));
		face.addComponent(new TUIComponent(52, redTrim));

		// Sand in column four (13, 22, 31, 40) divides the two halves.
		face.addComponent(new TUIComponent(13, sand));
		face.addComponent(new TUIComponent(22, sand));
		face.addComponent(new TUIComponent(31, sand));
		face.addComponent(new TUIComponent(40, sand));

		// The order matters: populateRecordScreen places minion, survival, damage taken, resource
		// and card stats in slots 0 to 4 of this list.
		ArrayList<Integer> slots = new ArrayList<Integer>();
		slots.add(10);
		slots.add(11);
		slots.add(12);

		slots.add(28);
		slots.add(29);


		populateRecordScreen(record, face, slots, true);

		// Both the path list and the linked record object must be present. A list with paths but
		// no loaded object shows only the player's side.
		if (record.getLinkedRecords().size() > 0) {

			MHGameRecord record2 = null;

			if (record.getLinkedRecord() != null) {
				record2 = record.getLinkedRecord();
			}

			if (record2 != null) {
				slots = new ArrayList<Integer>();
				slots.add(14);
				slots.add(15);
				slots.add(16);

				slots.add(32);
				slots.add(33);


				populateRecordScreen(record2, face, slots, false);
			}
		}

		// Left click plays a click sound and goes back to the game history screen.
		class ReturnArrow extends TUIComponent {
			public ReturnArrow(int slot, ItemStack linkStack) {
				super(slot, linkStack);
			}	
			@Override
			public void onLeftClick(Player player) {
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
				MHCollectionHandler.openGameHistory(player);
			}
		}
		face.addComponent(new ReturnArrow(53, TUItems.createItem(Material.SPECTRAL_ARROW, ChatColor.RED + "" + ChatColor.BOLD + MHMain.uiText.getString("Return"), null)));
		face.openInterface(mPlayer.getPlayer());
	}
	/**
	 * Needs at least five slots in slots; yourSide only changes the title of the minion item.
	 */
	public static void populateRecordScreen(MHGameRecord record, TUInterface face, ArrayList<Integer> slots, boolean yourSide) {
		ArrayList<String> minionStats = TUItems.basicLore(ChatColor.DARK_AQUA + "Minions Summoned: " +  ChatColor.WHITE + record.getMinionsSummoned());
		minionStats.add(ChatColor.DARK_AQUA + "Damage Dealt: " + ChatColor.WHITE + TUMaths.roundDouble(record.getMinionDamageDelt(), 2));

		ArrayList<String> survivalStats = TUItems.basicLore(ChatColor.DARK_AQUA + "Hunger Gained: " +  ChatColor.WHITE + record.getHungerGained());
		survivalStats.add(ChatColor.DARK_AQUA + "Animals Killed: " + ChatColor.WHITE + record.getAnimalsKilled());
		survivalStats.add(ChatColor.DARK_AQUA + "Minions Killed: " + ChatColor.WHITE + record.getMinionsKilled());
		survivalStats.add(ChatColor.DARK_AQUA + "Heat Gained: " + ChatColor.WHITE + record.getHeatGained());
		survivalStats.add(ChatColor.DARK_AQUA + "Heat Lost: " + ChatColor.WHITE + record.getHeatLost());

		ArrayList<String> resourceStats = TUItems.basicLore(ChatColor.DARK_AQUA + "Logs Collected: " +  ChatColor.WHITE + record.getLogsCollected());
		resourceStats.add(ChatColor.DARK_AQUA + "Cobblestone Collected: " +  ChatColor.WHITE + record.getResource("COBBLESTONE"));
		resourceStats.add(ChatColor.DARK_AQUA + "Ores Collected: " +  ChatColor.WHITE + record.getResource("ORE"));
		resourceStats.add(ChatColor.DARK_AQUA + "Diamond Collected: " +  ChatColor.WHITE + record.getResource("DIAMOND_ORE"));
		resourceStats.add(ChatColor.DARK_AQUA + "Iron Collected: " +  ChatColor.WHITE + record.getResource("IRON_ORE"));
		resourceStats.add(ChatColor.DARK_AQUA + "Coal Collected: " +  ChatColor.WHITE + record.getResource("COAL_ORE"));

		// Counts only exact ANDESITE, GRANITE and DIORITE names, so polished variants are not
		// included.
		int oreRocks = 0;
		oreRocks += record.getResource("ANDESITE");
		oreRocks += record.getResource("GRANITE");
		oreRocks += record.getResource("DIORITE");
		resourceStats.add(ChatColor.DARK_AQUA + "Node Blocks Collected: " +  ChatColor.WHITE + oreRocks);



		// getDamageTaken is already rounded to a whole number, so rounding to two places here
		// leaves it unchanged.
		ArrayList<String> damageTakenstats = TUItems.basicLore(ChatColor.DARK_AQUA + "Damage Taken: " +  ChatColor.WHITE + TUMaths.roundDouble((record.getDamageTaken()), 2));

		ArrayList<String> cardStats = TUItems.basicLore(ChatColor.DARK_AQUA + "Mana Spent: " +  ChatColor.WHITE + record.getSpentMana());
		cardStats.add(ChatColor.DARK_AQUA + "Average Card Mana: " +  ChatColor.WHITE + record.getAverageManaSpent());
		cardStats.add(ChatColor.DARK_AQUA + "Average Card Rarity: " +  ChatColor.WHITE + record.getAverageRarity());
		cardStats.add(ChatColor.DARK_AQUA + "Spells Played: " +  ChatColor.WHITE + record.getTypePlayed("Spell"));
		cardStats.add(ChatColor.DARK_AQUA + "Supply Played: " +  ChatColor.WHITE + record.getTypePlayed("Supply"));
		cardStats.add(ChatColor.DARK_AQUA + "Minions Played: " +  ChatColor.WHITE + record.getTypePlayed("Minion"));
		cardStats.add(ChatColor.DARK_AQUA + "Total Played: " +  ChatColor.WHITE + record.cardsPlayed());

		if (yourSide) {
			face.addComponent(new TUIComponent(slots.get(0), TUItems.createItem(Material.SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Minion Stats", minionStats)));
		} else {
			face.addComponent(new TUIComponent(slots.get(0), TUItems.createItem(Material.SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Opponents Minion Stats", minionStats)));
		}
		face.addComponent(new TUIComponent(slots.get(1), TUItems.createItem(Material.COOKED_PORKCHOP, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Survival Stats", survivalStats)));
		face.addComponent(new TUIComponent(slots.get(2), TUItems.createItem(Material.WITHER_SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Damage Taken Stats", damageTakenstats)));
		face.addComponent(new TUIComponent(slots.get(3), TUItems.createItem(Material.IRON_ORE, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Resource Stats", resourceStats)));
		face.addComponent(new TUIComponent(slots.get(4), TUItems.createItem(Material.PAPER, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Card Stats", cardStats)));

	}

	public int getMinionsReanimated() {
		return minionsReanimated;
	}

	public void setMinionsReanimated(int minionsReanimated) {
		this.minionsReanimated = minionsReanimated;
	}

	/**
	 * Does nothing when the player's folder is missing, because listFiles then returns null.
	 */
	public static void loadRecentRecords(Player player) {
		int amountLoading = 0;
		File file = new File(plugin.getDataFolder() + File.separator + "Server Data/Saved/Game Records/" + player.getUniqueId().toString());
		long delay = 0;
		final ArrayList<File> oldFiles = new ArrayList<File>();
		if (file != null) {
			if (file.listFiles() != null) {
				for (File saveFile : file.listFiles()) {
					// Delay increases for every file, old ones included. The third file loads
					// after 60 ticks (three seconds) even if the second file was skipped.
					delay++;
					// The file name without ".yml" is read as a timestamp. Records up to seven
					// days old are scheduled for loading, and older ones are collected for
					// deletion.
					if (TUTimes.dayDifference(saveFile.getName().replace(".yml", ""), TUTimes.getNow()) <= 7) {
						amountLoading++;
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
								Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName),
								new Runnable() {
									@Override
									public void run() {
										MHRecordLoader recordLoader = new MHRecordLoader(saveFile, MHCollectionHandler.getMHPlayer(player));
										recordLoader.start();
									}
								},
								20 * delay);
					} else {
						oldFiles.add(saveFile);
					}
				}
			}
			// Old files are deleted only when at least ten recent records are loading, so a player
			// with few recent games keeps older history.
			if (amountLoading >= 10) {
				for (File old : new ArrayList<File>(oldFiles)) {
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
		// Falls back to "Not Recorded" because the constructor may pass a null map name.
		if (this.mapName == null) return "Not Recorded";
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
