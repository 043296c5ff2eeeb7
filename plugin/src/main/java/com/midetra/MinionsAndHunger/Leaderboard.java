/*
 * Keeps a bounded leaderboard as strings of the form "uuid:wins:losses:elo" and ranks them by wins
 * and by Elo. update runs four steps in order: it seeds entries from saved player files when there
 * are fewer than the tracking amount, rebuilds the wins ranking, rebuilds the Elo ranking, then
 * drops each entry found in neither ranking. Pruning must therefore run after both rankings.
 * Between updates, updateEntry replaces a player's string with their current stats, and
 * getLeaderBoard serves the rankings as place-to-UUID maps.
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
	private static final long serialVersionUID = 6306401292750927065L;
	private ArrayList<String> dataStrings = new ArrayList<String>();
	private HashMap<Integer, UUID> topWinners = new HashMap<Integer, UUID>();
	private HashMap<Integer, UUID> topElo = new HashMap<Integer, UUID>();

	public Leaderboard(String dataFolderName, String fileName) {
		super(dataFolderName, fileName);
	}

	@Override
	public void onCreate() {
		// Publishes this instance as the leaderboard MHMatchMaking uses.
		MHMatchMaking.leaderboard = this;
	}
	
	public void update() {
		generateEntires();
		updateWinners();
		updateElo();
		prune();
	}
	
	public void updateEntry(MHPlayer mPlayer) {
		// Iterates a copy so entries can be removed from dataStrings inside the loop; every entry
		// containing the UUID text is removed before the fresh string is appended.
		for (String entry : getDataStrings()) {
			if (entry.contains(mPlayer.getPlayer().getUniqueId().toString())) {
				dataStrings.remove(entry);
			}
		}
		dataStrings.add(mPlayer.getPlayer().getUniqueId().toString() + ":" + mPlayer.getWins() + ":" + mPlayer.getLosses() + ":" + mPlayer.getElo());
	}
	
	public HashMap<Integer, UUID> getLeaderBoard(String type) {
		if (type.equals("Wins")) {
			return new HashMap<Integer, UUID>(topWinners);
		} else if (type.equals("Elo")) {
			return new HashMap<Integer, UUID>(topElo);
		}
		// Any type other than "Wins" or "Elo" yields null, and the returned maps are copies, so
		// callers cannot change the stored rankings.
		return null;
	}
	
	private void prune() {
		for (String dataString : getDataStrings()) {
			UUID uuid = UUID.fromString(dataString.split(":")[0]);
			// Example: with a tracking amount of 10, an entry outside both the top 10 by wins and
			// the top 10 by Elo is removed.
			if (!getLeaderBoard("Wins").values().contains(uuid) && !getLeaderBoard("Elo").values().contains(uuid)) {
				dataStrings.remove(dataString);
			}
		}
	}
	
	private void updateWinners() {
		topWinners = new HashMap<Integer, UUID>();
		ArrayList<String> dataStrings = getDataStrings();
		// Fills places 1 to trackingAmount. For example, 10 gives places 1 to 10. Fewer entries
		// leave the later places absent.
		for (int place = 1; place <= getTrackingAmount(); place++) {
			// Each place takes the highest remaining wins value and removes that entry from the
			// local copy. Because the comparison is a strict >, the earlier entry wins a tie: A=5,
			// B=7 and C=7 give place 1 to B, place 2 to C and place 3 to A.
			String highestString = null;
			for (String dataString : new ArrayList<String>(dataStrings)) {
				String[] pieces = dataString.split(":");
				int wins = Integer.valueOf(pieces[1]);
				if (highestString == null) {
					highestString = dataString;
				} else {
					if (wins > Integer.valueOf(highestString.split(":")[1])) {
						highestString = dataString;
					}
				}
			}
			if (highestString != null) {
				dataStrings.remove(highestString);
				topWinners.put(place, UUID.fromString(highestString.split(":")[0]));
			}
		}
	}
	
	private void updateElo() {
		topElo = new HashMap<Integer, UUID>();
		ArrayList<String> dataStrings = getDataStrings();
		for (int place = 1; place <= getTrackingAmount(); place++) {
			String highestString = null;
			for (String dataString : new ArrayList<String>(dataStrings)) {
				String[] pieces = dataString.split(":");
				// Same selection as updateWinners, but it uses the fourth field (Elo) instead of
				// wins.
				int elo = Integer.valueOf(pieces[3]);
				if (highestString == null) {
					highestString = dataString;
				} else {
					if (elo > Integer.valueOf(highestString.split(":")[3])) {
						highestString = dataString;
					}
				}
			}
			if (highestString != null) {
				dataStrings.remove(highestString);
				topElo.put(place, UUID.fromString(highestString.split(":")[0]));
			}
		}
	}
	
	private ArrayList<String> getDataStrings() {
		return new ArrayList<String>(dataStrings);
	}
	
	private void generateEntires() {
		if (dataStrings == null) {
			dataStrings = new ArrayList<String>();
		}
		// Seeding runs only when there are fewer entries than the tracking amount. It reads each
		// offline player's yml from the plugin's "player data" folder, adds only players whose
		// file has Wins set, and stops once the amount is reached.
		if (dataStrings.size() < getTrackingAmount()) {
			MHMain.mhMessage("Generating leaderboard entries.");
			for (OfflinePlayer oPlayer : Bukkit.getOfflinePlayers()) {
				boolean addedAlready = false;
				for (String entry : getDataStrings()) {
					if (entry.contains(oPlayer.getUniqueId().toString())) {
						addedAlready = true;
						break;
					}
				}
				if (!addedAlready) {
					if (dataStrings.size() < getTrackingAmount()) {
						File playerFile = new File(Bukkit.getServer().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder() + File.separator + "player data", oPlayer.getUniqueId().toString() + ".yml");
						FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
						if (playerData.isSet("Wins")) {
							dataStrings.add(oPlayer.getUniqueId().toString() + ":" + playerData.getInt("Wins") + ":" + playerData.getInt("Losses") + ":" + playerData.getInt("Elo"));
						}
					} else {
						break;
					}
				}
		    }
			MHMain.mhMessage(dataStrings.size() + " leaderboard entries generated.");
		}
	}
	
	public int getTrackingAmount() {
		// Read from the plugin config on every call rather than cached.
		return MHMain.getPlugin().getConfig().getInt("Leaderboard Tracking Amount");
	}
	
	public String getEntry(UUID uuid) {
		for (String dataString : getDataStrings()) {
			// Matches a substring of the UUID text and returns the first such string, or null when
			// none matches.
			if (dataString.contains(uuid.toString())) {
				return dataString;
			}
		}
		return null;
	}
}
