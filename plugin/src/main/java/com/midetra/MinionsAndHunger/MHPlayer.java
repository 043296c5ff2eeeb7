/*
 * Holds one participant's state in a Minions and Hunger match, whether a real player or a boss. A
 * boss is built from a null player and gets a random UUID. Card zones (deck, hand, wave, passive,
 * spell, played and discarded cards) are lists that accept duplicates, and most getters return
 * copies. Settings, filters, achievements and the card collection are mirrored into the player's
 * profile in PlayerData, which saveCheck and leaveGame write to disk. Vanilla stats are
 * snapshotted by storeMCStats and put back by restoreMCStats during leaveGame, which also settles
 * Elo, fires win or lose events and can end the match.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHLoseGameEvent;
import com.midetra.MinionsAndHunger.Events.MHWinGameEvent;
import com.midetra.triggersUtility.TUFiles;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

public class MHPlayer {

	/**
	 * Entries have the form name:golden:amount, the same form changeCollection builds and parses
	 * through MHCardIndex.
	 */
	private ArrayList<String> collection = new ArrayList<String>();
	private ArrayList<String> filters = new ArrayList<String>();
	private ArrayList<String> settings = new ArrayList<String>();
	private ArrayList<String> achievements = new ArrayList<String>();

	private ArrayList<MHCard> waveCards = new ArrayList<MHCard>();
	private ArrayList<MHCard> queueWaveCards = new ArrayList<MHCard>();
	private ArrayList<MHCard> passiveCards = new ArrayList<MHCard>();
	private ArrayList<MHCard> spellCards = new ArrayList<MHCard>();
	private ArrayList<MHCard> deck = new ArrayList<MHCard>();
	private ArrayList<MHCard> hand = new ArrayList<MHCard>();
	private ArrayList<MHCard> playedCards = new ArrayList<MHCard>();
	private ArrayList<MHCard> discardedCards = new ArrayList<MHCard>();
	private ArrayList<MHMinion> minions = new ArrayList<MHMinion>();
	private ArrayList<MHGameRecord> recentRecords = new ArrayList<MHGameRecord>();
	private ArrayList<Location> visibleBorder = new ArrayList<Location>();

	private UUID player; // Random for bosses
	private boolean inGame = false;
	private boolean isWarmingUp = true;
	/**
	 * Reset to 0 by leaveGame.
	 */
	private int ticksGettingCold = 0;
	private int mana = 0;
	private int heat = 100;
	private int fatigue = 0;

	private int lanternHeat = 0;

	private MHGame game = null;
	private MHTeam team = null;

	private Location joinLocation;

	private BossBar barHealth = null; // Represents the hearts of the player
	private BossBar barHunger = null; // Represents the hunger of the player

	private boolean inDebug = false;

	private MHGameRecord currentRecord = null;
	private MHGameRecord lastRecord = null;
	private MHStatistics statistics = null;
	private boolean isBoss = false;

	/**
	 * A null player marks a boss, which gets a random UUID and keeps every list empty. A real
	 * player gets its own copy of the collection plus the Filters, Settings and Achievements lists
	 * from its profile, so the profile must already be in PlayerData.playerProfiles.
	 */
	public MHPlayer(Player player, ArrayList<String> collection){
		if(player != null){
			this.collection = new ArrayList<String>(collection);
			filters = new ArrayList<String>(PlayerData.playerProfiles.get(player).getStringList("Filters"));
			settings = new ArrayList<String>(PlayerData.playerProfiles.get(player).getStringList("Settings"));
			achievements = new ArrayList<String>(PlayerData.playerProfiles.get(player).getStringList("Achievements"));
			this.player = player.getUniqueId();
			MHGameRecord.loadRecentRecords(player);
		}else{
			isBoss = true;
			this.player = UUID.randomUUID();
		}

	}

	public void setVisibleBorder(ArrayList<Location> locs){
		// Stores the caller's list itself; only the getter below hands out a copy.
		visibleBorder = locs;
	}

	public ArrayList<Location> getVisibleBorder(){
		return new ArrayList<Location>(visibleBorder);
	}

	public void addRecentRecord(MHGameRecord record){
		recentRecords.add(record);
	}

	public ArrayList<MHGameRecord> getRecentRecords(){
		return new ArrayList<MHGameRecord>(recentRecords);
	}

	public void shuffleDeck(){
		Collections.shuffle(deck);
	}

	public void leaveGame(String reason, boolean spectate){
		// The later team-size check still needs the match after game is set to null.
		MHGame lastGame = game; // Kept since game is cleared below
		if(!isBoss){
			try{
				getPlayer().removePotionEffect(PotionEffectType.INCREASE_DAMAGE);

				boolean ranked = game.isRanked();

				// Iterating a copy keeps the minion list unchanged while the world entities are
				// removed.
				ArrayList<MHMinion> clone = new ArrayList<MHMinion>(minions);
				for(MHMinion minion : clone){
					Entity ent = MHMinion.getMinionEntity(minion.getEntityID());
					if(ent != null){
						ent.remove();
					}
				}

				getPlayer().closeInventory(); // Quickly close any inventory that just so happens to be open

				// Drop every item except the hand item
				for(ItemStack stack : getPlayer().getInventory()){
					if(stack != null && TUItems.isValid(stack)){
						// The hand item is skipped so it is not dropped into the world.
						if(TUItems.hasName(stack, "Your Hand (Right Click to Open)", false, false)){
							continue;
						}

						Item item = getPlayer().getWorld().dropItemNaturally(getPlayer().getLocation(), stack);
						// Each dropped item is registered with the team's build map.
						getTeam().getTeamsBuildMap().addDroppedItem(item);

					}
				}

				MHParticleHandler.particleCloud(getPlayer().getEyeLocation(), Particle.SMOKE_NORMAL, 10, true, 0.25);
				MHParticleHandler.particleCloud(getPlayer().getEyeLocation(), Particle.FLAME, 5, true, 0.25);
				MHParticleHandler.particleCloud(getPlayer().getEyeLocation(), Particle.SOUL_FIRE_FLAME, 5, true, 0.25);

				// A spectating player stays where they are and is handed to the spectate logic
				// further down.
				if(!spectate){
					getPlayer().teleport(getJoinLocation());
				}

				getPlayer().getInventory().clear();
				turnSpell.clear();
				queueWaveCards.clear();
				waveCards.clear();
				spellCards.clear();
				passiveCards.clear();
				deck.clear();
				hand.clear();
				playedCards.clear();
				discardedCards.clear();
				minions.clear();
				mana = 0;
				heat = 100;
				setTicksGettingCold(0);
				if(barHealth != null){
					barHealth.removePlayer(getPlayer());
				}
				barHealth = null;
				if(barHunger != null){
					barHunger.removePlayer(getPlayer());
				}
				barHunger = null;

				// This runs after the inventory is cleared, so the inventory and stats stored by
				// storeMCStats replace the match items.
				restoreMCStats();

				// "Lost" counts as a loss only before the End Phase. Once the match is in the End
				// Phase, the next branch treats any leaver as a winner.
				if(reason.equals("Lost") && !game.getPhase().equals("End Phase")){

					// Adjust Stats
					if(ranked){
						PlayerData.playerProfiles.get(getPlayer()).set("Losses", PlayerData.playerProfiles.get(getPlayer()).getInt("Losses") + 1);
						// Lower rated teams lose fewer points
						int eloLoss = 50;
						// Example: a team at 900 against 1100 loses 25 Elo, while the same team at
						// 1100 against 900 loses 50.
						if(team.getTeamElo() < game.getOtherTeam(team).getTeamElo()){
							eloLoss = 25;
						}
						PlayerData.playerProfiles.get(getPlayer()).set("Elo", PlayerData.playerProfiles.get(getPlayer()).getInt("Elo") - eloLoss);
					}else{
						PlayerData.playerProfiles.get(getPlayer()).set("Casual Games", PlayerData.playerProfiles.get(getPlayer()).getInt("Casual Games") + 1);
					}

					Bukkit.getPluginManager().callEvent(new MHLoseGameEvent(game, this, ranked));

				}
				if(reason.equals("Won") || game.getPhase().equals("End Phase")){
					if(ranked){
						// Higher rated teams win fewer points
						int eloGain = 50; // Default
						// Example: a team at 1200 beating a team at 1000 gains 25, and a team at
						// 1000 beating a team at 1200 gains 50.
						if(team.getTeamElo() > game.getOtherTeam(team).getTeamElo()){
							eloGain = 25;
						}

						PlayerData.playerProfiles.get(getPlayer()).set("Elo", PlayerData.playerProfiles.get(getPlayer()).getInt("Elo") + eloGain);
						PlayerData.playerProfiles.get(getPlayer()).set("Wins", PlayerData.playerProfiles.get(getPlayer()).getInt("Wins") + 1);
					}else{
						PlayerData.playerProfiles.get(getPlayer()).set("Casual Games", PlayerData.playerProfiles.get(getPlayer()).getInt("Casual Games") + 1);
					}
					if(getCurrentRecord() != null){
						getCurrentRecord().setWonGame(true);
					}
					Bukkit.getPluginManager().callEvent(new MHWinGameEvent(game, this, ranked));
				}

				// The outcome branches above read game and team, so both must be cleared only
				// after them.
				game = null;
				team.removeTeamMember(this);
				team = null;
				inGame = false;
				// Save player data
				if(getPlayer() != null){
					// Writes the profile changes above, along with any earlier setting, filter,
					// achievement or collection changes, to the player's file.
					TUFiles.ezSave(PlayerData.playerProfiles.get(getPlayer()), PlayerData.playerFiles.get(getPlayer()));
				}

				if(getCurrentRecord() != null){

					// save record
					if(MHMain.getPlugin().getConfig().getBoolean("Use Game Tracking")){
						getCurrentRecord().save();
					}

					setLastRecord(getCurrentRecord());

					setCurrentRecord(null);
				}

				MHMatchMaking.leaderboard.updateEntry(this);

				sendMessage("Use " + ChatColor.RED + "/mh lastgame" + ChatColor.WHITE + ", to view your last game stats! "
						+ "You can use this data to improve your skills further!");

			}catch(Exception e){
				// Any exception in the steps above stops them where it happens and is reported
				// only as this console message.
				TUMaths.dm("CRITICAL Error, a player did not leave the game successfully.", ChatColor.RED);
			}

			// Spectating starts even if the try block failed, and uses lastGame because game is
			// already null.
			if(spectate){
				MHMatchMaking.startSpecatingGame(getPlayer(), lastGame, getJoinLocation(), false);
			}
		}else{
			// A boss has no inventory, stats or profile, so it is only taken off its team.
			if(this.team != null){
				this.team.removeTeamMember(this);
			}
		}

		boolean teamEliminated = false;
		// Either team reaching zero members moves the match to the End Phase.
		if(lastGame.getTeam("Red Team").getTeam().size() <= 0 || lastGame.getTeam("Blue Team").getTeam().size() <= 0){
			teamEliminated = true;
		}

		if(teamEliminated){
			lastGame.setPhase("End Phase");
		}

	}

	public BossBar getHealthBar(){
		return barHealth;
	}

	public void setHealthBar(BossBar bar){
		barHealth = bar;
	}

	public BossBar getHungerBar(){
		return barHunger;
	}

	public void setHungerBar(BossBar bar){
		barHunger = bar;
	}

	/**
	 * Adds the same minion amount times, so one minion can appear more than once. Zero or a
	 * negative amount adds nothing.
	 */
	public void addMinion(MHMinion minion, int amount){
		for(int x = 0; x < amount; x++){
			minions.add(minion);
		}
	}

	/**
	 * Each pass removes one occurrence of the minion, so amount lowers its count by that much.
	 * Passes after the last occurrence do nothing.
	 */
	public void removeMinion(MHMinion minion, int amount){
		for(int x = 0; x < amount; x++){
			minions.remove(minion);
		}
	}

	public ArrayList<MHMinion> getMinions(){
		return new ArrayList<MHMinion>(minions);
	}

	/**
	 * Played cards are kept as duplicates so hasPlayedCardAmount and playedCardAmount can count
	 * them.
	 */
	public void addPlayedCard(MHCard card, int amount){
		for(int x = 0; x < amount; x++){
			playedCards.add(card);
		}
	}

	/**
	 *
	 * @param name
	 * @return
	 *
	 * Dosn't have to be golden
	 */
	public boolean hasWaveCard(String name){
		// Matches by name only, over a copy of the wave cards.
		for(MHCard wave : getWaveCards()){
			if(wave.getName().equals(name)){
				return true;
			}
		}
		return false;
	}

	public void addWaveCard(MHCard card, int amount){
		// A null card logs a message and a stack trace to show which caller passed it.
		if(card == null){
			TUMaths.dm("Attempted to add null card, amount: " + amount);
			Exception ex = new Exception();
			ex.printStackTrace();
		}
		for(int x = 0; x < amount; x++){
			waveCards.add(card);
		}
	}

	/**
	 * Removes up to amount occurrences, one per pass.
	 */
	public void removeWaveCard(MHCard card, int amount){
		for(int x = 0; x < amount; x++){
			waveCards.remove(card);
		}
	}

	public void addPassiveCard(MHCard card, int amount){
		for(int x = 0; x < amount; x++){
			passiveCards.add(card);
		}
	}

	public void removePassiveCard(MHCard card, int amount){
		for(int x = 0; x < amount; x++){
			passiveCards.remove(card);
		}
	}

	public void addSpellCard(MHCard card, int amount){
		for(int x = 0; x < amount; x++){
			spellCards.add(card);
		}
	}

	public void removeSpellCard(MHCard card, int amount){
		for(int x = 0; x < amount; x++){
			spellCards.remove(card);
		}
	}

	/**
	 * Maps each spell card to the turn it applies to. Putting the same card again replaces its
	 * earlier turn.
	 */
	public HashMap<MHCard, Integer> turnSpell = new HashMap<MHCard, Integer>();

	/**
	 * Filled by storeMCStats and written back by restoreMCStats. The boxed fields stay null until
	 * storeMCStats has run for an online player.
	 */
	private ItemStack[] storedInv;
	private ItemStack[] storedEquip;
	private Integer storedFood;
	private Double storedHealth;
	private Integer storedLevel;
	private Float storedExp;
	private Float storedSat;

	/**
	 * True only when a single entry matches both the card name and the turn, across all card
	 * instances.
	 */
	public boolean turnHasSpellEffect(String cardName, int turn){
		ArrayList<MHCard> clone = new ArrayList<MHCard>(turnSpell.keySet());
		for(MHCard card : clone){
			if(turnSpell.get(card) == turn && cardName.equals(card.getName())){
				return true;
			}
		}
		return false;
	}

	public void addTurnSpell(MHCard card, int targetTurn){
		turnSpell.put(card, targetTurn);
	}

	public void removeTurnSpell(MHCard card){
		if(turnSpell.containsKey(card)){
			turnSpell.remove(card);
		}
	}

	/**
	 * Looks for the name among the spell cards, ignoring whether a card is golden.
	 */
	public boolean spellIsActive(String spell){
		for(MHCard card : getSpellCards()){
			if(card.getName().equals(spell)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first spell card with this name, or null when none is active.
	 */
	public MHCard getActiveSpell(String spell){
		for(MHCard card : getSpellCards()){
			if(card.getName().equals(spell)){
				return card;
			}
		}
		return null;
	}

	/**
	 * Stacked copies of a spell are counted separately. For example, two "Frost" entries give 2.
	 */
	public int getActiveSpellCount(String spell){
		int count = 0;
		for(MHCard card : getSpellCards()){
			if(card.getName().equals(spell)){
				count ++;
			}
		}
		return count;
	}

	public void addHandCard(MHCard card, int amount){
		for(int x = 0; x < amount; x++){
			hand.add(card);
		}
	}

	/**
	 * Cards are matched by name and golden flag, not by identity, so any equal copy in the hand
	 * can be removed. Each pass removes one card and then stops scanning, and the scan runs over a
	 * copy, so removing from the hand during it is allowed. The discard notice goes only to real
	 * players.
	 */
	public void removeHandCard(MHCard card, int amount, boolean isDiscard){
		for(int x = 0; x < amount; x++){
			for(MHCard mhCard : getHand()){
				if(card.isGolden() == mhCard.isGolden() && card.getName().equals(mhCard.getName())){
					hand.remove(mhCard);
					if(isDiscard && !isBoss){
						getPlayer().sendMessage(ChatColor.RED + "You discarded " + card.getName());
						getPlayer().playSound(getPlayer().getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, 1, 1);
					}
					break;
				}
			}
		}
	}

	/**
	 * With a non-empty deck, each copy is inserted at the index rollRange returns for 0 to size-1,
	 * which shifts the card already there and all later cards back by one. An empty deck just
	 * takes the card.
	 */
	public void insertDeckCard(MHCard card, int amount){
		for(int x = 0; x < amount; x++){
			if(deck.size() > 0){
				int slot = TUMaths.rollRange(0, deck.size() - 1);
				deck.add(slot, card);
			}else{
				deck.add(card);
			}
		}
	}

	/**
	 * Appends to the end of the deck, unlike insertDeckCard, which places cards at random.
	 */
	public void addDeckCard(MHCard card, int amount){
		for(int x = 0; x < amount; x++){
			deck.add(card);
		}
	}

	public void removeDeckCard(MHCard card, int amount){
		for(int a = 0; a < amount; a++){
			deck.remove(card);
		}
	}

	/**
	 * The name test is a substring test, so "Bolt" also removes "Fire Bolt". Each pass removes the
	 * first match in deck order.
	 */
	public void removeDeckCard(String name, int amount){
		for(int x = 0; x < amount; x++){
			ArrayList<MHCard> clone = new ArrayList<MHCard>(deck);
			for(MHCard card : clone){
				if(card.getName().contains(name)){
					deck.remove(card);
					break;
				}
			}
		}
	}

	public ArrayList<MHCard> getDeck(){
		return new ArrayList<MHCard>(deck);
	}

	/**
	 * Returns the live list, so callers can change the deck directly; shuffleDeck works on this
	 * same list.
	 */
	public ArrayList<MHCard> getExactDeck(){
		return deck;
	}

	public ArrayList<MHCard> getHand(){
		return new ArrayList<MHCard>(hand);
	}

	public ArrayList<MHCard> getWaveCards(){
		return new ArrayList<MHCard>(waveCards);
	}

	/**
	 * Removes a single occurrence, unlike the two-argument form.
	 */
	public void removeWaveCard(MHCard card){
		waveCards.remove(card);
	}

	public ArrayList<MHCard> getPassiveCards(){
		return new ArrayList<MHCard>(passiveCards);
	}

	public ArrayList<MHCard> getSpellCards(){
		return new ArrayList<MHCard>(spellCards);
	}

	public ArrayList<MHCard> getPlayedCards(){
		return new ArrayList<MHCard>(playedCards);
	}

	public void addDiscardedCard(MHCard card){
		discardedCards.add(card);
	}

	public ArrayList<MHCard> getDiscardedCards(){
		return new ArrayList<MHCard>(discardedCards);
	}

	/**
	 * @param name
	 * @return
	 * <p>
	 * Not the same as discarded, specifically means the card was played from hand
	 */
	public boolean hasPlayedCard(String name){
		for(MHCard card : getPlayedCards()){
			if(card.getName().equals(name)){
				return true;
			}
		}
		return false;
	}

	/**
	 * @param name
	 * @param amount
	 * @return
	 * <p>
	 * Not the same as discarded, specifically means the card was played from hand
	 */
	public boolean hasPlayedCardAmount(String name, int amount){
		// An amount of 0 or less is always met.
		int playedCount = 0;
		for(MHCard card : getPlayedCards()){
			if(card.getName().equals(name)){
				playedCount ++;
			}
		}
		if(playedCount >= amount){
			return true;
		}
		return false;
	}

	/**
	 * @param name
	 * @return
	 * <p>
	 * Number of times a card name shows up in the cards played
	 */
	public int playedCardAmount(String name){
		int playedCount = 0;
		for(MHCard card : getPlayedCards()){
			if(card.getName().equals(name)){
				playedCount ++;
			}
		}
		return playedCount;
	}

	public Location getJoinLocation() {
		return joinLocation;
	}

	public int getMana() {
		return mana;
	}

	public void setMana(int value){
		// Negative values clamp to 0; there is no upper limit.
		if(value <= 0){
			value = 0;
		}
		mana = value;
	}

	public int getHeat(){
		return heat;
	}

	/**
	 * Clamps to the range 0 to 100. For example, 130 becomes 100 and -5 becomes 0.
	 */
	public void setHeat(int value){
		if(value > 100){
			value = 100;
		}
		if(value < 0){
			value = 0;
		}
		heat = value;
	}

	public MHGame getGame() {
		return game;
	}

	public void setGame(MHGame game){
		this.game = game;
	}

	public MHTeam getTeam(){
		return team;
	}

	public void setTeam(MHTeam team){
		this.team = team;
	}

	public void setJoinLocation(Location location) {
		this.joinLocation = location;
	}

	public ArrayList<String> getCollection() {
		return new ArrayList<String>(collection);
	}

	/**
	 * Settings are stored as name:state strings. The first entry containing "name:" is replaced by
	 * a new entry at the end of the list, and if none exists one is added. The change goes to the
	 * profile here and reaches disk on the next save.
	 */
	public void changeSetting(String setting, boolean state){
		boolean changed = false;
		ArrayList<String> clone = new ArrayList<String>(settings);
		for(String set : clone){
			if(set.contains(setting + ":")){
				settings.remove(set);
				settings.add(setting + ":" + state);
				changed = true;
				break;
			}
		}
		if(!changed){
			settings.add(setting + ":" + state);
		}
		PlayerData.playerProfiles.get(getPlayer()).set("Settings", settings);
	}

	/**
	 * Bosses read every setting as false. A setting that is not stored is added in memory with its
	 * default: "Debug Setting" defaults to false and every other setting to true. The value is
	 * parsed with Boolean.valueOf, so any text other than a case-insensitive "true" reads as
	 * false.
	 */
	public boolean getSetting(String setting){

		if(isBoss){
			return false;
		}

		boolean state;

		ArrayList<String> clone = new ArrayList<String>(settings);
		for(String set : clone){
			if(set.contains(setting + ":")){
				String[] parts = set.split(":");
				state = Boolean.valueOf(parts[1]);
				return state;
			}
		}
		if(setting.equals("Debug Setting")){
			settings.add(setting + ":" + false);
			return false;
		}
		settings.add(setting + ":" + true);
		return true;
	}

	/**
	 * Bosses count as having every achievement. Names are matched as substrings, so "Win" matches
	 * a stored "Win 10 Games".
	 */
	public boolean hasAchievement(String achievement){
		if(isBoss){
			return true;
		}
		ArrayList<String> clone = new ArrayList<String>(achievements);
		for(String ach : clone){
			if(ach.contains(achievement)){
				return true;
			}
		}
		return false;
	}

	public void unlockAchievement(String achievement, boolean effects){
		if(isBoss){
			return;
		}

		// Unlike hasAchievement, this check needs an exact match.
		if(!achievements.contains(achievement)){

			boolean gate = true;
			// During rounds 1 to 3 of a match, nothing is unlocked.
			if(inGame()){
				if(getGame().getRound() <= 3){
					gate = false;
				}
			}

			if(gate){
				achievements.add(achievement);
				PlayerData.playerProfiles.get(getPlayer()).set("Achievements", achievements);

				if(effects){

					// The announcement is delayed 20 server ticks. Achievements worth 5 or more
					// are also broadcast to the server when the config allows it.
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable(){
						@SuppressWarnings("deprecation")
						@Override
						public void run() {

							if(MHAchievements.getWorth(achievement) >= 5 && MHMain.getPlugin().getConfig().getBoolean("Allow Achievement Broadcasts")){
								MHMain.getPlugin().getServer().broadcastMessage(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "[M&H] " + ChatColor.WHITE + 
										getPlayer().getName() + " just unlocked the achievement " + ChatColor.AQUA + achievement + "!");
							}

							sendMessage(ChatColor.BOLD + "You just unlocked the achievement '" + ChatColor.BOLD +
									ChatColor.AQUA + achievement + "'!");
							setLastAchievement(achievement);
							getPlayer().playSound(getPlayer().getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1, 1);
						}
					}, 20);
				}
			}
		}
	}

	public String getLastAchievement(){
		return PlayerData.playerProfiles.get(getPlayer()).getString("Last Achievement");
	}

	public void setLastAchievement(String achievement){
		PlayerData.playerProfiles.get(getPlayer()).set("Last Achievement", achievement);
	}

	public ArrayList<String> getFilters(){
		return new ArrayList<String>(filters);
	}

	/**
	 * Duplicate filters are ignored, but the profile is written in either case.
	 */
	public void addFilter(String filter){
		if(!filters.contains(filter)){
			filters.add(filter);
		}
		PlayerData.playerProfiles.get(getPlayer()).set("Filters", filters);
	}

	public void removeFilter(String filter){
		// The loop runs over a copy, so removing from the live list during it is allowed.
		for(String filters : getFilters()){
			if(filters.equals(filter)){
				this.filters.remove(filter);
			}
		}
		PlayerData.playerProfiles.get(getPlayer()).set("Filters", filters);
	}

	public boolean hasFilter(String filter){
		for(String filters : getFilters()){
			if(filters.equals(filter)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a signed amount to the entry with the same name and golden flag, rebuilding it as
	 * name:golden:newAmount at the end of the list. For example, "Zombie:false:2" plus 3 becomes
	 * "Zombie:false:5", while plus -2 reaches 0 and the entry is dropped. With no matching entry,
	 * only a positive amount creates one, and a negative amount changes nothing. Returns a copy of
	 * the result.
	 */
	public ArrayList<String> changeCollection(String cardName, boolean golden, int amount){

		boolean changed = false;

		boolean additive = false;
		if(amount > 0){
			additive = true;
		}

		for(String collectionName : getCollection()){

			if(MHCardIndex.getCollectionCardName(collectionName).equals(cardName)
					&& golden == MHCardIndex.getCollectionCardGolden(collectionName)){
				
				String newName = MHCardIndex.getCollectionCardName(collectionName);
				boolean newGolden = MHCardIndex.getCollectionCardGolden(collectionName);
				int newAmount = MHCardIndex.getCollectionCardAmount(collectionName) + amount;
				String newCollectionName = newName + ":" + newGolden + ":" + newAmount;
				collection.remove(collectionName);
				if(newAmount > 0){
					collection.add(newCollectionName);
				}
				changed = true;
				break;
			}
		}
		if(!changed){
			if(additive){
				String newCollectionName = cardName + ":" + golden + ":" + amount;
				collection.add(newCollectionName);
			}
		}else{
			// Changing an existing entry lowers the save counter by a quarter, as decreaseTimer
			// computes.
			decreaseTimer(0.25); // Reduces timer by 25%
		}
		PlayerData.playerProfiles.get(getPlayer()).set("Collection", collection);

		return new ArrayList<String>(collection);
	}

	/**
	 * Returns 0 when no entry has both the same name and the same golden flag.
	 */
	public int cardCountInCollection(MHCard card){
		String name;
		for(String collectionName : getCollection()){
			name = MHCardIndex.getCollectionCardName(collectionName);
			if(name.equals(card.getName())){
				boolean golden = MHCardIndex.getCollectionCardGolden(collectionName);
				if(golden == card.isGolden()){
					return MHCardIndex.getCollectionCardAmount(collectionName);
				}
			}
		}
		return 0;
	}

	/**
	 * Returns null when the UUID has no online player, which is the normal case for a boss's
	 * random UUID.
	 */
	public Player getPlayer(){
		Player player = null;
		if(this.player != null){
			player = Bukkit.getPlayer(this.player);
			if(player != null){
				if(player.isOnline()){
					return player;
				}
			}
		}
		return null;
	}

	public void setInGame(boolean var){
		this.inGame = var;
	}

	public boolean inGame(){
		return inGame;
	}

	public UUID getUUID(){
		return player;
	}

	/**
	 * Does nothing for an offline player, so the stored fields stay as they were.
	 */
	public void storeMCStats(){
		if(getPlayer() != null){
			Player player = getPlayer();
			storedEquip = player.getEquipment().getArmorContents();

			storedFood = player.getFoodLevel();
			storedHealth = player.getHealth();

			storedLevel = player.getLevel();
			storedExp = player.getExp();
			storedSat = player.getSaturation();
			storedInv = player.getInventory().getContents();
		}
	}

	/**
	 * Empties the inventory and sets health, food and saturation to 20 and experience and level to
	 * 0.
	 */
	public void clearPlayerStats(){
		if(getPlayer() != null){
			Player player = getPlayer();
			player.getInventory().clear();
			player.setFoodLevel(20);

			player.setHealth(20);

			player.setExp(0);
			player.setLevel(0);
			player.setSaturation(20);
		}
	}

	/**
	 * Writes back the values from storeMCStats, so it depends on that having run first for this
	 * player.
	 */
	public void restoreMCStats(){

		if(getPlayer() != null){
			Player player = getPlayer();

			player.getEquipment().setArmorContents(storedEquip);

			player.getInventory().setContents(storedInv);
			player.setFoodLevel(storedFood);

			player.setHealth(storedHealth);

			player.setExp(storedExp);
			player.setLevel(storedLevel);
			player.setSaturation(storedSat);
		}

	}

	public boolean isStarterUsed(){
		return PlayerData.playerProfiles.get(getPlayer()).getBoolean("Starter Deck Given");
	}

	public void setStarterUsed(boolean state){
		PlayerData.playerProfiles.get(getPlayer()).set("Starter Deck Given", state);
	}

	/**
	 * @return
	 * <br><br>Strange Note:
	 * Casual games don't count!
	 */
	public int getElo(){
		// Bosses report a fixed 1000 Elo; real players read theirs from the profile.
		if(isBoss){
			return 1000;
		}
		return PlayerData.playerProfiles.get(getPlayer()).getInt("Elo");
	}

	public int getWins(){
		if(isBoss){
			// Bosses report a random number here and in the two methods below.
			return TUMaths.rollRange(1, 9999);
		}
		return PlayerData.playerProfiles.get(getPlayer()).getInt("Wins");
	}

	public int getLosses(){
		if(isBoss){
			return TUMaths.rollRange(1, 9999);
		}
		return PlayerData.playerProfiles.get(getPlayer()).getInt("Losses");
	}

	public int getCasualGames(){
		if(isBoss){
			return TUMaths.rollRange(1, 9999);
		}
		return PlayerData.playerProfiles.get(getPlayer()).getInt("Casual Games");
	}

	/**
	 * Adds the [M&H] prefix; nothing is sent when the player is offline.
	 */
	public void sendMessage(String message){
		if(getPlayer() != null){
			getPlayer().sendMessage(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "[M&H] " + ChatColor.WHITE + message);
		}
	}

	/**
	 * Counts saveCheck calls since the last profile save.
	 */
	private int saveTimer = 0;
	/**
	 * Each call for an online player adds one. When the count reaches the configured "Collection
	 * Saving Interval", it resets to 0 and the player is saved.
	 */
	public void saveCheck(){
		if(getPlayer() != null){
			saveTimer ++;
			if(saveTimer >= MHMain.getPlugin().getConfig().getInt("Collection Saving Interval")){
				saveTimer = 0;
				PlayerData.ezPlayerSave(this.getPlayer());
			}
		}
	}

	/**
	 * With dynamic saving on, the counter loses the floored share given by percent. For example,
	 * 10 at 0.25 loses floor(2.5) = 2 and becomes 8.
	 */
	public void decreaseTimer(double percent){
		if(MHMain.getPlugin().getConfig().getBoolean("Use Dynamic Saving")){
			saveTimer -= Math.floor(saveTimer * percent);
		}
	}

	public int getFatigue() {
		return fatigue;
	}

	public void setFatigue(int fatigue) {
		this.fatigue = fatigue;
	}

	public boolean isWarmingUp() {
		return isWarmingUp;
	}

	public void setWarmingUp(boolean isWarmingUp) {
		this.isWarmingUp = isWarmingUp;
	}

	public int getTicksGettingCold() {
		return ticksGettingCold;
	}

	public void setTicksGettingCold(int ticksGettingCold) {
		this.ticksGettingCold = ticksGettingCold;
	}

	public ArrayList<MHCard> getQueueWaveCards(){
		return new ArrayList<MHCard>(queueWaveCards);
	}

	public void addQueueWaveCard(MHCard card){
		// Null cards are ignored here, unlike in addWaveCard.
		if(card != null){
			queueWaveCards.add(card);
		}
	}

	public void removeQueueWaveCard(MHCard card){
		queueWaveCards.remove(card);
	}

	public int getMinioncount(){
		return minions.size();
	}

	/**
	 * True if debug mode was turned on directly or the player's "Debug Setting" is on.
	 */
	public boolean inDebug() {
		return inDebug || getSetting("Debug Setting");
	}

	public void setDebug(boolean inDebug) {
		this.inDebug = inDebug;
	}

	public MHGameRecord getCurrentRecord() {
		return currentRecord;
	}

	public void setCurrentRecord(MHGameRecord currentRecord) {
		this.currentRecord = currentRecord;
	}

	public MHGameRecord getLastRecord() {
		return lastRecord;
	}

	public void setLastRecord(MHGameRecord lastRecord) {
		this.lastRecord = lastRecord;
	}

	/**
	 * A card is playable when its cost is at most the current mana. A card with requirements also
	 * needs MHGameHandler.consideredPlayed to pass.
	 */
	public boolean hasPlayableCard(){
		for(MHCard card : new ArrayList<MHCard>(hand)){
			if(card.getMana() <= getMana()){
				// Check if the card has any requirements
				if(MHGameHandler.hasRequirements(card)){
					if(MHGameHandler.consideredPlayed(this, card)){
						return true;
					}
				}else{
					return true;
				}
			}
		}
		return false;
	}

	public MHStatistics getStatistics() {
		return statistics;
	}

	public void setStatistics(MHStatistics statistics) {
		this.statistics = statistics;
	}

	public boolean isBoss(){
		return isBoss;
	}

	public int getLanternHeat() {
		return lanternHeat;
	}

	/**
	 * Clamps to the range 0 to 100, the same as setHeat.
	 */
	public void setLanternHeat(int lanternHeat) {
		if(lanternHeat <= 0){
			lanternHeat = 0;
		}
		if(lanternHeat > 100){
			lanternHeat = 100;
		}
		this.lanternHeat = lanternHeat;
	}

}
