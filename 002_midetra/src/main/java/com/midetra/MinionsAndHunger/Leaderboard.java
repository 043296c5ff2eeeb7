/*
 * Keeps a list of "uuid:wins:losses:elo" strings and builds two rank maps from it, place number to
 * player UUID, one by wins and one by Elo. update() first tops up the list from stored player
 * files, then ranks by wins, then by Elo, and last drops entries that hold no place in either map.
 * updateEntry replaces one player's string with current stats, but the maps change only on the
 * next update(). onCreate publishes the instance as MHMatchMaking.leaderboard.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.Saveable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Leaderboard extends Saveable {

	public Leaderboard(String dataFolderName, String fileName) {
		super(dataFolderName, fileName);
	}

	private static final long serialVersionUID = 6306401292750927065L;
	private ArrayList<String> dataStrings = new ArrayList<String>();
	private HashMap<Integer,UUID> topWinners = new HashMap<Integer,UUID>();
	private HashMap<Integer,UUID> topElo = new HashMap<Integer,UUID>();

	@Override
	public void onCreate() {
		MHMatchMaking.leaderboard = this;
	}
	
	/**
	 * The order matters because prune reads both maps, so it must follow both rankings.
	 */
	public void update() {
		generateEntires();
		updateWinners();
		updateElo();
		prune();
	}
	
	public void updateEntry(MHPlayer mPlayer) {
		// The loop runs over a copy, so removing from dataStrings inside it doesn't throw
		// ConcurrentModificationException.
		for(String entry : getDataStrings()) {
			if(entry.contains(mPlayer.getPlayer().getUniqueId().toString())) {
				dataStrings.remove(entry);
			}
		}
		dataStrings.add(mPlayer.getPlayer().getUniqueId().toString() + ":" + mPlayer.getWins() + ":" + mPlayer.getLosses() + ":" + mPlayer.getElo());
	}
	
	/**
	 * A copy is returned, and any type other than "Wins" or "Elo" gives null.
	 */
	public HashMap<Integer,UUID> getLeaderBoard(String type) {
		if(type.equals("Wins")) {
			return new HashMap<Integer,UUID>(topWinners);
		} else if (type.equals("Elo")) {
			return new HashMap<Integer,UUID>(topElo);
		}
		return null;
	}
	
	/**
	 * Suppose the tracking amount is 2 and the entries are A(5 wins, Elo 1000), B(3, 1200) and
	 * C(1, 900). The wins map is A,B and the Elo map is B,A, so C is removed.
	 */
	private void prune() {
		for(String dataString : getDataStrings()) {
			UUID uuid = UUID.fromString(dataString.split(":")[0]);
			if(!getLeaderBoard("Wins").values().contains(uuid) && !getLeaderBoard("Elo").values().contains(uuid)) {
				dataStrings.remove(dataString);
			}
		}
	}
	
	private void updateWinners() {
		topWinners = new HashMap<Integer,UUID>();
		// This local copy shadows the field, so taking out ranked entries leaves the stored list
		// unchanged.
		ArrayList<String> dataStrings = getDataStrings();
		int place = 1;
		// Places run from 1 to trackingAmount. With an amount of 10, places 1 to 10 are filled.
		// Only a strictly greater value replaces the leader, so on a tie the earlier entry ranks
		// first.
		while(place <= getTrackingAmount()) {
			String highestString = null;
			for(String dataString : new ArrayList<String>(dataStrings)) {
				String[] pieces = dataString.split(":");
				int wins = Integer.valueOf(pieces[1]);
				if(highestString == null) {
					highestString = dataString;
				} else {
					if(wins > Integer.valueOf(highestString.split(":")[1])) {
						highestString = dataString;
					}
				}
			}
			// Once the entries run out no key is stored for the place, so the map can hold fewer
			// places than the tracking amount.
			if(highestString != null) {
				dataStrings.remove(highestString);
				topWinners.put(place, UUID.fromString(highestString.split(":")[0]));
			}
			place += 1;
		}
	}
	
	private void updateElo() {
		topElo = new HashMap<Integer,UUID>();
		ArrayList<String> dataStrings = getDataStrings();
		int place = 1;
		while(place <= getTrackingAmount()) {
			String highestString = null;
			for(String dataString : new ArrayList<String>(dataStrings)) {
				String[] pieces = dataString.split(":");
				// Elo is the fourth field, and ties and selection work as in updateWinners.
				int elo = Integer.valueOf(pieces[3]);
				if(highestString == null) {
					highestString = dataString;
				} else {
					if(elo > Integer.valueOf(highestString.split(":")[3])) {
						highestString = dataString;
					}
				}
			}
			if(highestString != null) {
				dataStrings.remove(highestString);
				topElo.put(place, UUID.fromString(highestString.split(":")[0]));
			}
			place += 1;
		}
	}
	
	// UUID: Wins : Losses : Elo
	
	private ArrayList<String> getDataStrings() {
		return new ArrayList<String>(dataStrings);
	}
	
	private void generateEntires() {
		if(dataStrings == null) {
			dataStrings = new ArrayList<String>();
		}
		// The list is topped up only while it holds fewer entries than the tracking amount.
		// Players whose "player data/<uuid>.yml" file has no "Wins" key are skipped.
		if(dataStrings.size() < getTrackingAmount()) {
			MHMain.mhMessage("Generating leaderboard entries.");
			for(OfflinePlayer oPlayer : Bukkit.getOfflinePlayers()) {
				boolean addedAlready = false;
				for(String entry : getDataStrings()) {
					if(entry.contains(oPlayer.getUniqueId().toString())) {
						addedAlready = true;
						break;
					}
				}
				if(addedAlready == false) {
					if(dataStrings.size() >= getTrackingAmount()) {
						break;
					} else {
						File playerFile = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder() + File.separator + "player data", oPlayer.getUniqueId().toString() + ".yml");
				        FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
				        if(playerData.isSet("Wins")) {
				        	dataStrings.add(oPlayer.getUniqueId().toString() + ":" + playerData.getInt("Wins") + ":" + playerData.getInt("Losses") + ":" + playerData.getInt("Elo"));
				        }
					}
				}
			}
			MHMain.mhMessage(dataStrings.size() + " leaderboard entries generated.");
		}
	}
	
	public int getTrackingAmount() {
		// The amount is read from config on each call, and a missing key gives 0, which fills no
		// places.
		return MHMain.getPlugin().getConfig().getInt("Leaderboard Tracking Amount");
	}

	/**
	 * Returns the first entry that contains the UUID text, or null.
	 */
	public String getEntry(UUID uuid) {
		for(String dataString : getDataStrings()) {
			if(dataString.contains(uuid.toString())) {
				return dataString;
			}
		}
		return null;
	}
}
