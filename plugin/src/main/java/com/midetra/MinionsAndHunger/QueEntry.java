/*
 * Holds one queue request: the game type, the owning player, an optional map, and a challengee,
 * acceptance flag, team name and boss that are filled in later through setters.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.MHBoss.MHBoss;

import java.util.UUID;

public class QueEntry {
	
	private String gameType;
	private UUID owner;
	private UUID challengee;
	private MHMap map;
	private MHBoss boss;
	
	private boolean challengeAccepted = false;
	/**
	 * Becomes true only when the constructor gets no map; setMap does not change it afterwards.
	 */
	private boolean fill = false;
	
	private String teamName;
	
	public QueEntry(String type, UUID playerID, MHMap map) {
		this.gameType = type;
		this.owner = playerID;
		this.map = map;
		
		// A null map leaves map null and marks the entry as fill.
		if(map != null) {
			this.map = map;
		} else {
			fill = true;
		}
	}
	
	public String getGameType() {
		return gameType;
	}
	
	public UUID getOwner() {
		return owner;
	}

	public MHMap getMap() {
		return map;
	}

	public void setMap(MHMap map) {
		this.map = map;
	}

	public boolean isFill() {
		return fill;
	}

	public UUID getChallengee() {
		return challengee;
	}

	public void setChallengee(UUID challengee) {
		this.challengee = challengee;
	}

	public boolean isChallengeAccepted() {
		return challengeAccepted;
	}

	public void setChallengeAccepted(boolean challengeAccepted) {
		this.challengeAccepted = challengeAccepted;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public MHBoss getBoss() {
		return boss;
	}

	public void setBoss(MHBoss boss) {
		this.boss = boss;
	}

}
