/*
 * Builds a snapshot of one player's statistics when it is constructed. Game counts come from the
 * player's running totals. Per-game averages, the most common card rarity and the most played map
 * come from the player's recent game records. The constructor does the whole computation once;
 * after that the class is plain getters and setters, and each setter replaces only its own field
 * without recomputing anything else.
 */
package com.midetra.MinionsAndHunger;

import java.util.ArrayList;
import java.util.HashMap;

public class MHStatistics {
	
	/**
	 * Supplies the totals and the recent records; it is read only while constructStatistics runs.
	 */
	private MHPlayer mPlayer;
	
	/*
	 * Game Stats
	 */
	
	private int casualGames = 0;
	/**
	 * Casual plus ranked games; for example, 2 casual, 5 wins and 3 losses give 10 total and 8
	 * ranked.
	 */
	private int totalGames = 0;
	private int rankedGames = 0;
	private int rankedLosses = 0;
	private int rankedWins = 0;

	/*
	 * In Game Stats
	 */
	
	private double avgSummons = 0;
	/**
	 * Each avg field holds a mean per recent record and keeps its zero default when the player has
	 * no records.
	 */
	private double avgMinionDamageDealt = 0;
	private double avgHungerGained = 0;
	private double avgAnimalsKilled = 0;
	private double avgMinionsKilled = 0;
	private double avgHeatGained = 0;
	private double avgHeatLost = 0;
	private double avgDamageTaken = 0;
	
	/**
	 * The resource fields below are means per record too, not totals.
	 */
	private double logsColl = 0;
	private double coalColl = 0;
	private double ironColl = 0;
	private double diamondColl = 0;
	private double cobbleColl = 0;
	/**
	 * Andesite, granite and diorite are summed together into this one value.
	 */
	private double nodeBlocksColl = 0;
	/**
	 * Coal, iron and diamond ore combined, so it equals coalColl + ironColl + diamondColl.
	 */
	private double oresColl = 0;
	
	private double manaSpent = 0;
	/**
	 * Mean of each record's own getAverageManaSpent value, so it is an average of averages.
	 */
	private double cardMana = 0;
	/**
	 * The constructor overwrites this default with the most frequent rarity, or with null when
	 * there are no records.
	 */
	private String cardRarity = "Common";
	
	private double spellsPlayed = 0;
	private double supplyPlayed = 0;
	private double minionsPlayed = 0;
	/**
	 * Taken from cardsPlayed() and not built as the sum of the three type counts above.
	 */
	private double totalPlayed = 0;
	
	/**
	 * Name of the most played map, or "Not Recorded"; it has no setter, so it is fixed at
	 * construction.
	 */
	private String playedMap;
	
	public MHStatistics(MHPlayer mPlayer) {
		this.mPlayer = mPlayer;
		// Must follow the assignment above, because constructStatistics reads mPlayer.
		constructStatistics();
	}
	
	/**
	 * Sums every per-record value in a single pass while counting maps and rarities, then divides
	 * by the record count and picks the most frequent rarity and map.
	 */
	private void constructStatistics() {
		this.setTotalGames(mPlayer.getCasualGames() + mPlayer.getWins() + mPlayer.getLosses());
		this.setRankedGames(mPlayer.getWins() + mPlayer.getLosses());
		this.setCasualGames(mPlayer.getCasualGames());
		this.setRankedLosses(mPlayer.getLosses());
		this.setRankedWins(mPlayer.getWins());
		
		// maps counts games per map name; rarity counts records per average-rarity string.
		HashMap<String, Integer> maps = new HashMap<String, Integer>();
		HashMap<String, Integer> rarity = new HashMap<String, Integer>();
		
		int recordCount = mPlayer.getRecentRecords().size();
		
		// These locals hold running sums despite their avg names and shadow the fields of the same
		// names, so the fields change only through the this.set calls below.
		double summons = 0;
		double minionDamageDealt = 0;
		double avgHungerGained = 0;
		double avgAnimalsKilled = 0;
		double avgMinionsKilled = 0;
		double avgHeatGained = 0;
		double avgHeatLost = 0;
		double avgDamageTaken = 0;
		
		double logsColl = 0;
		double coalColl = 0;
		double ironColl = 0;
		double diamondColl = 0;
		double cobbleColl = 0;
		double nodeBlocksColl = 0;
		double oresColl = 0;
		
		double manaSpent = 0;
		double cardMana = 0;
		
		double spellsPlayed = 0;
		double supplyPlayed = 0;
		double minionsPlayed = 0;
		double totalPlayed = 0;
		
		for(MHGameRecord record : mPlayer.getRecentRecords()) {
			// First sighting stores 1, and each later one adds 1, so three games on one map leave
			// 3.
			if(maps.containsKey(record.getMapName())) {
				int mapPlayed = maps.get(record.getMapName()) + 1;
				maps.put(record.getMapName(), mapPlayed);
			} else {
				maps.put(record.getMapName(), 1);
			}
			
			summons += record.getMinionsSummoned();
			minionDamageDealt += record.getMinionDamageDelt();
			avgHungerGained += record.getHungerGained();
			avgAnimalsKilled += record.getAnimalsKilled();
			avgMinionsKilled += record.getMinionsKilled();
			avgHeatGained += record.getHeatGained();
			avgHeatLost += record.getHeatLost();
			avgDamageTaken += record.getDamageTaken();
			
			logsColl += record.getLogsCollected();
			// Resource counts are looked up by block-name string; coal, iron and diamond are each
			// read twice, here and again for oresColl.
			coalColl += record.getResource("COAL_ORE");
			ironColl += record.getResource("IRON_ORE");
			diamondColl += record.getResource("DIAMOND_ORE");
			
			cobbleColl += record.getResource("COBBLESTONE");
			nodeBlocksColl += record.getResource("ANDESITE");
			nodeBlocksColl += record.getResource("GRANITE");
			nodeBlocksColl += record.getResource("DIORITE");
			
			oresColl += record.getResource("COAL_ORE") + record.getResource("IRON_ORE") + record.getResource("DIAMOND_ORE");
			
			manaSpent += record.getSpentMana();
			cardMana += record.getAverageManaSpent();
			
			spellsPlayed += record.getTypePlayed("Spell");
			supplyPlayed += record.getTypePlayed("Supply");
			minionsPlayed += record.getTypePlayed("Minion");
			totalPlayed += record.cardsPlayed();
			
			if(rarity.containsKey(record.getAverageRarity())) {
				rarity.put(record.getAverageRarity(), rarity.get(record.getAverageRarity()) + 1);
			} else {
				rarity.put(record.getAverageRarity(), 1);
			}
		}
		

		
		// Skipping the divisions when there are no records keeps the fields at 0; double division
		// 0.0/0 would give NaN. For example, summons 4, 6 and 8 over 3 records give 18/3 = 6.
		if(recordCount != 0) {			
			
			this.setTotalPlayed(totalPlayed/recordCount);
			this.setMinionsPlayed(minionsPlayed/recordCount);
			this.setSupplyPlayed(supplyPlayed/recordCount);
			this.setSpellsPlayed(spellsPlayed/recordCount);
			
			this.setCardMana(cardMana/recordCount);
			this.setManaSpent(manaSpent/recordCount);
			
			this.setOresColl(oresColl/recordCount);
			this.setNodeBlocksColl(nodeBlocksColl/recordCount);
			this.setCobbleColl(cobbleColl/recordCount);
			this.setDiamondColl(diamondColl/recordCount);
			this.setIronColl(ironColl/recordCount);
			this.setCoalColl(coalColl/recordCount);
			this.setLogsColl(logsColl/recordCount);
			
			this.setAvgSummons(summons/recordCount);
			this.setAvgMinionDamageDealt(minionDamageDealt/recordCount);
			this.setAvgHungerGained(avgHungerGained/recordCount);
			this.setAvgAnimalsKilled(avgAnimalsKilled/recordCount);
			this.setAvgMinionsKilled(avgMinionsKilled/recordCount);
			this.setAvgHeatGained(avgHeatGained/recordCount);
			this.setAvgHeatLost(avgHeatLost/recordCount);
			this.setAvgDamageTaken(avgDamageTaken/recordCount);
		}
		
		
		// Keeps the rarity with the highest count, for example {Common:3, Rare:5} gives Rare. The
		// strict < keeps the earlier key on a tie, and HashMap iteration order is unspecified, so
		// a tie can resolve either way.
		String rarityType = null;
		for(String rar : new ArrayList<String>(rarity.keySet())) {
			if(rarityType == null) {
				rarityType = rar;
			} else if(rarity.get(rarityType) < rarity.get(rar)) {
				rarityType = rar;
			}
		}
		
		// rarityType stays null when there are no records, and this call then replaces the
		// "Common" default with null.
		this.setCardRarity(rarityType);
		
		String mostPlayed = null;
		
		// "Not Recorded" entries are skipped, so {"Not Recorded":4, one other map:1} still picks
		// the other map.
		for(String map : new ArrayList<String>(maps.keySet())) {
			if(!map.equals("Not Recorded")) {
				if(mostPlayed == null) {
					mostPlayed = map;
				} else if(maps.get(mostPlayed) < maps.get(map)) {
					mostPlayed = map;
				}
			}
		}
		
		// Reached when there are no records or every record's map name is "Not Recorded".
		if(mostPlayed == null) {
			mostPlayed = "Not Recorded";
		}
		
		playedMap = mostPlayed;
	}

	public double getManaSpent() {
		return manaSpent;
	}

	public void setManaSpent(double manaSpent) {
		this.manaSpent = manaSpent;
	}

	public double getCardMana() {
		return cardMana;
	}

	public void setCardMana(double cardMana) {
		this.cardMana = cardMana;
	}

	public String getCardRarity() {
		return cardRarity;
	}

	/**
	 * Overwrites the value computed in the constructor; nothing recomputes it afterwards.
	 */
	public void setCardRarity(String cardRarity) {
		this.cardRarity = cardRarity;
	}

	public double getSpellsPlayed() {
		return spellsPlayed;
	}

	public void setSpellsPlayed(double spellsPlayed) {
		this.spellsPlayed = spellsPlayed;
	}

	public double getSupplyPlayed() {
		return supplyPlayed;
	}

	public void setSupplyPlayed(double supplyPlayed) {
		this.supplyPlayed = supplyPlayed;
	}

	public double getMinionsPlayed() {
		return minionsPlayed;
	}

	public void setMinionsPlayed(double minionsPlayed) {
		this.minionsPlayed = minionsPlayed;
	}

	public double getTotalPlayed() {
		return totalPlayed;
	}

	public void setTotalPlayed(double totalPlayed) {
		this.totalPlayed = totalPlayed;
	}

	public double getLogsColl() {
		return logsColl;
	}

	public void setLogsColl(double logsColl) {
		this.logsColl = logsColl;
	}

	public double getCoalColl() {
		return coalColl;
	}

	public void setCoalColl(double coalColl) {
		this.coalColl = coalColl;
	}

	public double getIronColl() {
		return ironColl;
	}

	public void setIronColl(double ironColl) {
		this.ironColl = ironColl;
	}

	public double getDiamondColl() {
		return diamondColl;
	}

	public void setDiamondColl(double diamondColl) {
		this.diamondColl = diamondColl;
	}

	public double getCobbleColl() {
		return cobbleColl;
	}

	public void setCobbleColl(double cobbleColl) {
		this.cobbleColl = cobbleColl;
	}

	public double getNodeBlocksColl() {
		return nodeBlocksColl;
	}

	public void setNodeBlocksColl(double nodeBlocksColl) {
		this.nodeBlocksColl = nodeBlocksColl;
	}

	public double getOresColl() {
		return oresColl;
	}

	public void setOresColl(double oresColl) {
		this.oresColl = oresColl;
	}

	public double getAvgHungerGained() {
		return avgHungerGained;
	}

	public void setAvgHungerGained(double avgHungerGained) {
		this.avgHungerGained = avgHungerGained;
	}

	public double getAvgAnimalsKilled() {
		return avgAnimalsKilled;
	}

	public void setAvgAnimalsKilled(double avgAnimalsKilled) {
		this.avgAnimalsKilled = avgAnimalsKilled;
	}

	public double getAvgMinionsKilled() {
		return avgMinionsKilled;
	}

	public void setAvgMinionsKilled(double avgMinionsKilled) {
		this.avgMinionsKilled = avgMinionsKilled;
	}

	public double getAvgHeatGained() {
		return avgHeatGained;
	}

	public void setAvgHeatGained(double avgHeatGained) {
		this.avgHeatGained = avgHeatGained;
	}

	public double getAvgHeatLost() {
		return avgHeatLost;
	}

	public void setAvgHeatLost(double avgHeatLost) {
		this.avgHeatLost = avgHeatLost;
	}

	public double getAvgDamageTaken() {
		return avgDamageTaken;
	}

	public void setAvgDamageTaken(double avgDamageTaken) {
		this.avgDamageTaken = avgDamageTaken;
	}

	public int getTotalGames() {
		return totalGames;
	}

	public void setTotalGames(int totalGames) {
		this.totalGames = totalGames;
	}

	public int getRankedGames() {
		return rankedGames;
	}

	public void setRankedGames(int rankedGames) {
		this.rankedGames = rankedGames;
	}

	public int getRankedLosses() {
		return rankedLosses;
	}

	public void setRankedLosses(int rankedLosses) {
		this.rankedLosses = rankedLosses;
	}

	public int getRankedWins() {
		return rankedWins;
	}

	public void setRankedWins(int rankedWins) {
		this.rankedWins = rankedWins;
	}

	/**
	 * Reflects only the records seen at construction time.
	 */
	public String getPlayedMap() {
		return playedMap;
	}

	public int getCasualGames() {
		return casualGames;
	}

	public void setCasualGames(int casualGames) {
		this.casualGames = casualGames;
	}

	/**
	 * Mean of getMinionsSummoned across the recent records.
	 */
	public double getAvgSummons() {
		return avgSummons;
	}

	public void setAvgSummons(double avgSummons) {
		this.avgSummons = avgSummons;
	}

	/**
	 * Mean of getMinionDamageDelt across the recent records.
	 */
	public double getAvgMinionDamageDealt() {
		return avgMinionDamageDealt;
	}

	public void setAvgMinionDamageDealt(double avgMinionDamageDealt) {
		this.avgMinionDamageDealt = avgMinionDamageDealt;
	}

}
