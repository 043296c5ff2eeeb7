/*
 * Runs turn actions for a minion card game on a Bukkit server. It spawns passive animals onto a
 * team's build map or the boss map, draws cards from a player's deck into a hand capped at seven,
 * punishes drawing from an empty deck with growing fatigue, and builds a 27-slot chest view of the
 * hand, the waves, the card history and the deck. Passive counts come from random natural rolls
 * plus the player's passive cards, are halved when any opponent has played Extinction, and are
 * then handed to a helper that picks locations. Every draw path follows one rule: the card leaves
 * the deck first, then goes to the hand if it holds fewer than seven cards, otherwise to the
 * discard pile.
 */
package com.midetra.MinionsAndHunger;
import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.MinionsAndHunger.MHBoss.MHBossMap;
import com.midetra.MinionsAndHunger.MHBoss.MHBossRegion;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MHGameHandler implements Listener {

    public static void summonPassives(MHPlayer mhPlayer, boolean naturalSpawns){
		// Becomes true if any player on the opposing team has a played card named exactly
		// "Extinction".
		boolean ext = false;
		for(MHPlayer mPlayer : mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam()){
			for(MHCard card : mPlayer.getPlayedCards()){
				if(card.getName().equals("Extinction")) ext = true;
			}
		}
		// Each animal gets a small random base count from TUMaths.rollRange(0, 1); sheep have no
		// natural roll and come only from cards.
		int pigs = TUMaths.rollRange(0, 1);
		int cows = TUMaths.rollRange(0, 1);
		int chickens = TUMaths.rollRange(0, 1);
		int sheep = 0;
		// Without natural spawns, only the card bonuses below count.
		if(!naturalSpawns){
			pigs = 0;
			cows = 0;
			chickens = 0;
		}
		// "Swine" adds 2 pigs, "Cow" adds 1, and "Chickens?" adds a 1 to 3 roll; any card with an
		// MHCardEntry whose spawn entity is SHEEP adds that entry's spawn amount.
		for(MHCard card : mhPlayer.getPassiveCards()){
			if(card.getName().equals("Swine")) pigs = pigs + 2;
			if(card.getName().equals("Cow")) cows++;
			if(card.getName().equals("Chickens?")) chickens = chickens + TUMaths.rollRange(1, 3);
			if(MHCardEntry.isEntry(card.getName())){
				MHCardEntry entry = MHCardEntry.getEntry(card.getName());
				if(entry.getSpawnEntity().equals(EntityType.SHEEP)) sheep = sheep + entry.getSpawnAmount();
			}
		}
		if(ext){
			// Integer division truncates before floor is applied, so 5 pigs become 2 and 1 cow
			// becomes 0.
			pigs = (int)Math.floor(pigs / 2);
			cows = (int)Math.floor(cows / 2);
			sheep = (int)Math.floor(sheep / 2);
			chickens = (int)Math.ceil(chickens / 2.0);
		}
		// Boss players spawn into random regions of the boss map instead of their team's build
		// map.
		if(!mhPlayer.isBoss()){
			attemptPassiveSpawn(mhPlayer, pigs, EntityType.PIG);
			attemptPassiveSpawn(mhPlayer, cows, EntityType.COW);
			attemptPassiveSpawn(mhPlayer, chickens, EntityType.CHICKEN);
			attemptPassiveSpawn(mhPlayer, sheep, EntityType.SHEEP);
		}else{
			MHBossMap map = mhPlayer.getGame().getBoss().getBossMap();
			attemptPassiveBossSpawn(map, pigs, EntityType.PIG);
			attemptPassiveBossSpawn(map, cows, EntityType.COW);
			attemptPassiveBossSpawn(map, chickens, EntityType.CHICKEN);
			attemptPassiveBossSpawn(map, sheep, EntityType.SHEEP);
		}
	}

    /**
     * Every pass takes one from amount whether the spawn happens or burns, so the loop runs
     * exactly amount times; zero or a negative amount spawns nothing. A region whose
     * passiveBurnChance is 25 burns the spawn whenever the 0 to 99 roll is 25 or lower.
     */
    private static void attemptPassiveBossSpawn(MHBossMap map, int amount, EntityType type){
        while(amount > 0){
            MHBossRegion region = map.getRandomRegion(true);
            if(TUMaths.rollRange(0, 99) <= region.passiveBurnChance()){
                amount--;
                continue;
            }
            amount--;
            region.addPassive(type);
        }
    }

    private static void attemptPassiveSpawn(MHPlayer mhPlayer, int spawns, EntityType type){
		for(int i = 0; i < spawns; i++){
			// Each requested mob gets up to 50 location attempts; a mob that fails all 50 is
			// dropped without a message.
			for(int i2 = 0; i2 < 50; i2++){
				Location spawnLocation = mhPlayer.getTeam().getTeamsBuildMap().getRandomMapLocation(true, 30);
				// A null location just uses up one attempt.
				if(spawnLocation == null) continue;
				// Netherrack under the sampled spot ends this mob's attempts: no animal spawns
				// there, and the opposing team gets a corruption beast at that spot.
				if(spawnLocation.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK)){
					mhPlayer.sendMessage("A passive mob could not spawn because of how corrupted your map has become and something horrible took its place.");
					summonCorruptionBeast(mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()), spawnLocation);
					break;
				}
				// Snaps to the highest block in the column, centred with TUMaths.centerLocation.
				spawnLocation = TUMaths.centerLocation(spawnLocation.getWorld().getHighestBlockAt(spawnLocation).getLocation(), 0);
				boolean inArea = mhPlayer.getTeam().getTeamsBuildMap().inMapArea(spawnLocation);
				// If the top block lies outside the map area, for example a surface above the map,
				// the code walks down up to 100 blocks. It accepts the first solid block that has
				// at least two air blocks above it and is reached after the third step; every
				// solid block resets the air count. If no such block is found, inArea stays false
				// and the attempt is retried.
				if(!mhPlayer.getTeam().getTeamsBuildMap().inMapArea(spawnLocation)){
					int airAbove = 0;
					for(int i3 = 0; i3 < 100; i3++){
						spawnLocation = spawnLocation.getBlock().getRelative(BlockFace.DOWN).getLocation();
						if(!spawnLocation.getBlock().getType().equals(Material.AIR)){
							if(i3 > 2 && airAbove >= 2){
								inArea = true;
								break;
							}
							airAbove = 0;
						}else airAbove++;
					}
				}else inArea = true;
				if(!inArea) continue;
				// Moves up one block so the mob stands on top of the block that was found.
				spawnLocation = spawnLocation.getBlock().getRelative(BlockFace.UP).getLocation();
				String downType = spawnLocation.getBlock().getRelative(BlockFace.DOWN).getType().toString();
				ArrayList<String> bannedTypes = new ArrayList<>();
				bannedTypes.add("LEAVES");
				bannedTypes.add("WATER");
				bannedTypes.add("LAVA");
				bannedTypes.add("LOG");
				bannedTypes.add("BARRIER");
				bannedTypes.add("GLASS");
				bannedTypes.add("BEDROCK");
				bannedTypes.add("NETHERRACK");
				// This is an exact match against the whole Material name, not a substring match,
				// and it rejects the attempt so another location is tried.
				if(bannedTypes.contains(downType)) continue;
				// The spawned entity is registered with the build map through addMapMob.
				mhPlayer.getTeam().getTeamsBuildMap().addMapMob(spawnLocation.getWorld().spawnEntity(TUMaths.centerLocation(spawnLocation, 0), type));
				break;
			}
		}
	}

    /**
     * Takes the first card of a copy of the deck. The card is returned only when it reaches the
     * hand; the method returns null when the card is discarded because the hand is full, or when
     * the deck is empty and fatigue is applied.
     */
    public static MHCard drawCard(MHPlayer player){
		ArrayList<MHCard> deck = new ArrayList<MHCard>(player.getDeck());
		if(deck.size() > 0){
			MHCard drawnCard = deck.get(0);
			player.removeDeckCard(drawnCard, 1);
			if(player.getHand().size() < 7){
				player.addHandCard(drawnCard, 1);
				if(player.getPlayer() != null) player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1, 0.5F);
				return drawnCard;
			}else{
				if(player.getPlayer() != null){
					player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_LAVA_EXTINGUISH, 1, 0.5F);
					player.sendMessage(ChatColor.YELLOW + "You did not have space in your hand and had to discard " + drawnCard.getName() + ".");
				}
				player.addDiscardedCard(drawnCard);
			}
		}else fatigue(player);
		return null;
	}

    /**
     * Draws the first card in deck order that matches a filter: "Tribe" matches a card whose tribe
     * equals tribeName, while "Supply" and "Spell" match the card's type. It returns null if
     * nothing matches, if the card is discarded, or if the deck is empty.
     */
    public static MHCard drawCard(MHPlayer player, String type, String tribeName){
		ArrayList<MHCard> deck = new ArrayList<MHCard>(player.getDeck());
		if(deck.size() > 0){
			// Fatigue resets to 0 whenever the deck is non-empty, even if no card ends up
			// matching.
			player.setFatigue(0);
			// Looping over the copy keeps the iteration apart from removeDeckCard's change to the
			// player's deck.
			for(MHCard card : deck){
				MHCard drawnCard = card;
				boolean typePass = false;
				boolean supplyPass = false;
				boolean spellPass = false;
				if(type.equals("Tribe") && drawnCard.getCardTribe() != null && drawnCard.getCardTribe().equals(tribeName)) typePass = true;
				if(type.equals("Supply") && drawnCard.getType().equals("Supply")) supplyPass = true;
				if(type.equals("Spell") && drawnCard.getType().equals("Spell")) spellPass = true;
				if(!typePass && !supplyPass && !spellPass) continue;
				player.removeDeckCard(drawnCard, 1);
				if(player.getHand().size() < 7){
					player.addHandCard(drawnCard, 1);
					if(player.getPlayer() != null) player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1, 0.5F);
					return drawnCard;
				}else{
					if(player.getPlayer() != null){
						player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_LAVA_EXTINGUISH, 1, 0.5F);
						player.sendMessage(ChatColor.YELLOW + "You did not have space in your hand and had to discard " + drawnCard.getName() + ".");
					}
					player.addDiscardedCard(card);
				}
				// Reached only after a matching card was discarded, so at most one card leaves the
				// deck per call.
				break;
			}
		}else fatigue(player);
		return null;
	}

    /**
     * Moves the given card with the same hand-or-discard rule; it does not check that the card is
     * in the deck and returns nothing.
     */
    public static void drawCard(MHPlayer player, MHCard drawnCard){
		player.removeDeckCard(drawnCard, 1);
		if(player.getHand().size() < 7){
			player.addHandCard(drawnCard, 1);
			if(player.getPlayer() != null) player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_PHANTOM_FLAP, 1, 0.5F);
		}else{
			if(player.getPlayer() != null){
				player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_LAVA_EXTINGUISH, 1, 0.5F);
				player.sendMessage(ChatColor.YELLOW + "You did not have space in your hand and had to discard " + drawnCard.getName() + ".");
			}
			player.addDiscardedCard(drawnCard);
		}
	}

    /**
     * The counter rises by one per empty draw, and the penalties scale with it: at fatigue 3, food
     * drops by 18, damage is 6 and heat falls by 30. The damage source is the player itself.
     */
    private static void fatigue(MHPlayer player){
		player.setFatigue(player.getFatigue() + 1);
		if(player.getPlayer() != null){
			player.getPlayer().setFoodLevel(player.getPlayer().getFoodLevel() - (6 * player.getFatigue()));
			player.getPlayer().damage(2 * player.getFatigue(), player.getPlayer());
			player.setHeat(player.getHeat() - (10 * player.getFatigue()));
			player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.BLOCK_LAVA_POP, 1, 1);
		}else{
			// With no Bukkit player attached, only a boss takes penalties, and these scale with
			// the boss's own fatigue counter rather than this player's.
			if(player.isBoss()){
				MHBoss boss = player.getGame().getBoss();
				boss.useHunger(6 * boss.getFatigue());
				boss.damage(2 * boss.getFatigue());
				boss.setHeat(boss.getHeat() - (10 * boss.getFatigue()));
			}
		}
	}

    /**
     * Returns early for offline players. The layout puts the wave at slot 4, the history at 9, the
     * hand at 10 to 16, the deck at 17 and the enemy wave at 22; every other slot holds a trim
     * pane.
     */
    public static void openHand(MHPlayer mhPlayer){
		if(mhPlayer.getPlayer() == null || !mhPlayer.getPlayer().isOnline()) return;
		Inventory inv = Bukkit.createInventory(null, 27, "" + ChatColor.DARK_AQUA + ChatColor.BOLD + "Your Hand");
		ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);
		for(int i = 0; i < 27; i++) inv.setItem(i, pane);
		ItemStack yourWave = TUItems.createItem(Material.SKELETON_SKULL, "" + ChatColor.DARK_AQUA + ChatColor.BOLD + "Your Minion Wave", TUItems.basicLore(ChatColor.WHITE + "These are minons that you summon each wave."));
		// Counts copies per card for the lore lines, so grouping relies on MHCard's equality.
		HashMap<MHCard, Integer> wave = new HashMap<MHCard, Integer>();
		for(MHCard card : mhPlayer.getWaveCards()){
			if(!wave.containsKey(card)) wave.put(card, 1);
			else wave.put(card, wave.get(card) + 1);
		}
		for(MHCard card : wave.keySet()) TUItems.addLore(yourWave, ChatColor.DARK_AQUA + card.getName() + ": " + ChatColor.WHITE + wave.get(card));
		inv.setItem(4, yourWave);
		ItemStack yourHistory = TUItems.createItem(Material.WRITABLE_BOOK, "" + ChatColor.DARK_AQUA + ChatColor.BOLD + "Played Cards", new ArrayList<String>());
		for(MHCard card : mhPlayer.getPlayedCards()){
			// Failed plays are listed in red and successful ones in white.
			if(card.isSuccess()) TUItems.addLore(yourHistory, ChatColor.WHITE + card.getName());
			else TUItems.addLore(yourHistory, ChatColor.RED + card.getName());
		}
		TUItems.addLore(yourHistory, "");
		TUItems.addLore(yourHistory, "" + ChatColor.DARK_AQUA + ChatColor.BOLD + "Discarded Cards");
		TUItems.addLore(yourHistory, "");
		for(MHCard card : mhPlayer.getDiscardedCards()) TUItems.addLore(yourHistory, ChatColor.RED + card.getName());
		inv.setItem(9, yourHistory);
		updateHand(mhPlayer, inv);
		// The deck size is shown out of 30.
		ItemStack yourDeck = TUItems.createItem(Material.ENCHANTED_BOOK, "" + ChatColor.DARK_AQUA + ChatColor.BOLD + "Your Deck", TUItems.basicLore(ChatColor.WHITE + "" + mhPlayer.getDeck().size() + "/30"));
		TUItems.addLore(yourDeck, " ");
		TUItems.addLore(yourDeck, ChatColor.DARK_AQUA + "Cards Left In Deck");
		ArrayList<MHCard> shuffledDeck = mhPlayer.getDeck();
		// The deck list is shuffled before listing, so the lore order is random.
		Collections.shuffle(shuffledDeck);
		for(MHCard card : shuffledDeck) TUItems.addLore(yourDeck, ChatColor.WHITE + card.getName());
		inv.setItem(17, yourDeck);
		ItemStack enemyWave = TUItems.createItem(Material.WITHER_SKELETON_SKULL, "" + ChatColor.DARK_AQUA + ChatColor.BOLD + "Enemy Minion Wave", TUItems.basicLore(ChatColor.WHITE + "This is the minions your enemies are summoning."));
		HashMap<MHCard, Integer> eWave = new HashMap<MHCard, Integer>();
		// Sums the wave cards of every player on the opposing team into one tally.
		for(MHPlayer enemy : mhPlayer.getTeam().getGame().getOtherTeam(mhPlayer.getTeam()).getTeam()){
			for(MHCard card : enemy.getWaveCards()){
				if(!eWave.containsKey(card)) eWave.put(card, 1);
				else eWave.put(card, eWave.get(card) + 1);
			}
		}
		for(MHCard card : eWave.keySet()) TUItems.addLore(enemyWave, ChatColor.DARK_AQUA + card.getName() + ": " + ChatColor.WHITE + eWave.get(card));
		inv.setItem(22, enemyWave);
		mhPlayer.getPlayer().openInventory(inv);
	}

    /**
     * Does nothing for a null inventory. Otherwise it clears slots 10 to 16, fills them with hand
     * cards in order, skips any card past the seventh, and adds a glow to cards for which
     * consideredPlayed returns true.
     */
    private static void updateHand(MHPlayer mhPlayer, Inventory inv){
		if(inv != null){
			int i = 10;
			for(int i2 = 10; i2 < 17; i2++) inv.setItem(i2, new ItemStack(Material.AIR));
			for(MHCard card : mhPlayer.getHand()){
				if(i >= 17) continue;
				ItemStack stack = MHCardIndex.getItemCard(card, false);
				if(consideredPlayed(mhPlayer, card)) TUMaths.addGlow(stack);
				inv.setItem(i, stack);
				i++;
			}
		}
	}

    /**
     * Returns true only for this fixed list of card names, using an exact, case-sensitive match.
     */
    public static boolean hasRequirements(MHCard card){
		if(card.getName().equals("Top Deck")) return true;
		if(card.getName().equals("Skeleton Army")) return true;
		if(card.getName().equals("Skeleton Key")) return true;
		if(card.getName().equals("King's Loot")) return true;
		if(card.getName().equals("Ritual")) return true;
		if(card.getName().equals("Sacrifice")) return true;
		if(card.getName().equals("Bewitch")) return true;
		if(card.getName().equals("Witch Terror")) return true;
		if(card.getName().equals("Witch Pocket")) return true;
		if(card.getName().equals("Invasive Portal")) return true;
		if(card.getName().equals("Twisting Paths")) return true;
		if(card.getName().equals("Witching Hour")) return true;
		if(card.getName().equals("Abomination")) return true;
		if(card.getName().equals("Demonic Swine")) return true;
		if(card.getName().equals("Pigmen")) return true;
		if(card.getName().equals("Pigmen Horde")) return true;
		if(card.getName().equals("Dark Conversion")) return true;
		return false;
	}

}
