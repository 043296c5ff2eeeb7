/*
 * Holds one team in a game: its members, its name, its build map with that map's linked minion
 * map, and a cached Elo total. Adding a member points the player back at this team and its game
 * and recomputes the Elo. Removing a member clears those links, but the cached Elo is recomputed
 * only on add.
 */
package com.midetra.MinionsAndHunger;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class MHTeam {
	

	private ArrayList<MHPlayer> players = new ArrayList<MHPlayer>();
	
	private String teamName;
	
	private MHGame game;
	
	private MHMap map;
	
	private int teamElo = 0;
	
	public MHTeam(String teamName, MHGame game, MHMap map) {
		this.teamName = teamName;
		this.game = game;
		this.map = map;
	}
	
	public String getTeamName() {
		return teamName;
	}
	
	public MHGame getGame() {
		return game;
	}
	
	public MHMap getTeamsBuildMap() {
		return map;
	}
	
	/**
	 * The minion map is whatever map the build map links to.
	 */
	public MHMap getTeamsMinionMap() {
		return map.getLinkedMap();
	}
	
	public void addTeamMember(MHPlayer player) {
		// Duplicates are ignored, so re-adding a member neither relinks it nor recomputes the Elo.
		if(!players.contains(player)) {
			players.add(player);
			
			player.setGame(game);
			player.setTeam(this);
			
			updateTeamElo();
		}
	}
	
	public void removeTeamMember(MHPlayer player) {
		players.remove(player);
		// Also drops any other entry with the same UUID, which covers a distinct MHPlayer object
		// for the same player.
		for(MHPlayer mPlayer : new ArrayList<MHPlayer>(players)) {
			if(mPlayer.getUUID().equals(player.getUUID())) {
				players.remove(mPlayer);
			}
		}
		
		player.setGame(null);
		player.setTeam(null);
	}
	
	public ArrayList<MHPlayer> getTeam() {
		ArrayList<MHPlayer> team = new ArrayList<MHPlayer>(players);
		// Returns a shuffled copy, so callers get a random order and cannot alter the member list.
		Collections.shuffle(team);
		return team;
	}
	
	public ArrayList<MHPlayer> getTeam(boolean shuffle) {
		ArrayList<MHPlayer> team = new ArrayList<MHPlayer>(players);
		if(shuffle) {
			Collections.shuffle(team);
		}
		return team;
	}
	
	private void updateTeamElo() {
		int totalElo = 0;
		for(MHPlayer player : getTeam()) {
			// Boss members count as a fixed 1000; every other member must have a loaded profile in
			// PlayerData.playerProfiles.
			if(!player.isBoss()) {
				
				FileConfiguration playerData = PlayerData.playerProfiles.get(player.getPlayer());

				int elo = playerData.getInt("Elo");
				
				totalElo += elo;
			} else {
				int elo = 1000;
				
				totalElo += elo;
			}
		}
		teamElo = totalElo;
	}
	
	public int getTeamElo() {
		return teamElo;
	}
	
	public ChatColor getColor() {
		if(teamName.equals("Red")) {
			return ChatColor.RED;
		} else if(teamName.equals("Blue")) {
			return ChatColor.BLUE;
		} else {
			// Any name other than "Red" or "Blue" yields null.
			return null;
		}
	}
	
	public boolean isBossTeam() {
		for(MHPlayer mPlayer : getTeam()) {
			if(mPlayer.isBoss()) {
				return true;
			}
		}
		
		return false;
	}
}
