/*
 * Resolves the effects of played "Supply" cards by matching the card's name. Boss players get
 * items in the boss inventory and ore nodes in boss regions, while other players get them in their
 * own inventory and their team's build map. Cards that draw redraw the hand through `updateHand`
 * on the given inventory. "Stacked Deck" opens a picker inventory that is recorded in a static
 * list, and the click listener looks that list up to move the chosen card from deck to hand. The
 * storm methods schedule delayed sync tasks across a victim team's build region, and each task
 * stops early once the game phase is no longer "In Progress"; meteor fireballs are recorded
 * against their caster in a static map.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.MinionsAndHunger.MHBoss.MHBossRegion;
import com.midetra.MinionsAndHunger.MHBoss.MHBossResourceNode;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;
import com.midetra.triggersUtility.TUParticles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

@SuppressWarnings("deprecation")
public class MHGameHandler implements Listener {

	/**
	 * Acts only on cards of type "Supply". Each name check is its own `if`, not an `else if`, so
	 * every check is tested. The `MHCardEntry` lookup at the end runs for the card as well. `inv`
	 * is only used to redraw the hand after draws.
	 */
	@SuppressWarnings("unchecked")
	private static void resolveSupply(MHCard card, MHPlayer mhPlayer, Inventory inv) {

			boolean boss = mhPlayer.isBoss();
			// The boss is fetched even for non-boss players, but it is only used in branches
			// guarded by `boss`.
			MHBoss theBoss = mhPlayer.getGame().getBoss();

			if(card.getType().equals("Supply")) {

				//Supply Cards
				
				/*
				 * Monster Hunt
				 * Spawn Monster in Player's Build Region
				 */
				
				if(card.getName().equals("Monster Hunt") && !boss) {
					
					//Spawn Mob
					Location spawnLocation = mhPlayer.getTeam().getTeamsBuildMap().getRandomMapLocation(true, 30);
					// The spawn point comes from the team build map's `getRandomMapLocation(true,
					// 30)`. Registering the mob with `addMapMob` ties it to that build map.
					LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation, EntityType.WITHER_SKELETON);
					lent.setCustomName("" + ChatColor.RED + ChatColor.BOLD + "MONSTER");
					lent.setCustomNameVisible(true);
					mhPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
					
					// In debug mode, the spawn location is echoed and marked with a green
					// firework.
					if(mhPlayer.inDebug()) {
						mhPlayer.sendMessage("Spawned at: " + spawnLocation);
						TUMaths.spawnFireWork(spawnLocation, 3, Color.GREEN, FireworkEffect.Type.BALL);
					}
					
				}

				/*
				 * Swine
				 * Adds the card as a passive card
				 */
				
				if(card.getName().equals("Swine")) {
					
					mhPlayer.addPassiveCard(card, 1);
					
				}

				/*
				 * Zed Slayer
				 * Adds the card as an active spell
				 */
				
				if(card.getName().equals("Zed Slayer")) {
					
					mhPlayer.addSpellCard(card, 1);
					
				}

				/*
				 * Chicken
				 * Adds the card as a passive card
				 */
				
				if(card.getName().equals("Chicken")) {
					
					mhPlayer.addPassiveCard(card, 1);
					
				}

				/*
				 * Cow
				 * Adds the card as a passive card
				 */
				
				if(card.getName().equals("Cow")) {
					
					mhPlayer.addPassiveCard(card, 1);
					
				}

				/*
				 * Sharpen Blades 
				 * Gives player +dmg potion
				 */
				
				if(card.getName().equals("Sharpen Blades") && !boss) {
					
					//Blade Increase
					if(!mhPlayer.getPlayer().hasPotionEffect(PotionEffectType.INCREASE_DAMAGE)) {
						// The duration is 20 * 30000 = 600000 ticks, which at 20 ticks per second
						// is 30000 seconds; amplifier 0 is level I. A second play removes the
						// effect and re-adds it at amplifier 1 (level II), so the new level never
						// depends on how an existing effect would merge. Later plays also take the
						// else branch, so the effect stays at level II.
						mhPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, (20 * 30000), 0));
					}else {
						mhPlayer.getPlayer().removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
						mhPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, (20 * 30000), 1));
					}
					
				}

				/*
				 * Ore Gen
				 * Spawns ore nodes in the player's build map (or boss regions)
				 */
				
				if(card.getName().equals("Iron Veins")) {
					
					// Iron, Coal and Redstone Veins each place three nodes, and Diamond and Lapis
					// place two. For a boss, each pass picks a fresh random region, so nodes may
					// land in the same region or in different ones.
					for(int i = 0; i < 3; i++) {
						if(boss) {
							MHBossRegion ibr = theBoss.getBossMap().getRandomRegion(false);
							ibr.addResource(new MHBossResourceNode("node-IRON_ORE", ibr));
							
						}else {
							mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.IRON_ORE, true, mhPlayer);
							
						}
					}
					
				}
				
				if(card.getName().equals("Coal Veins")) {
					
					for(int i = 0; i < 3; i++) {
						if(boss) {
							MHBossRegion ibr = theBoss.getBossMap().getRandomRegion(false);
							ibr.addResource(new MHBossResourceNode("node-COAL", ibr));
							
						}else {
							mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.COAL_ORE, true, mhPlayer);
							
						}
					}
					
				}
				
				if(card.getName().equals("Redstone Veins")) {
					
					for(int i = 0; i < 3; i++) {
						if(boss) {
							MHBossRegion ibr = theBoss.getBossMap().getRandomRegion(false);
							ibr.addResource(new MHBossResourceNode("node-REDSTONE", ibr));
							
						}else {
							mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.REDSTONE_ORE, true, mhPlayer);
							
						}
					}
					
				}
				
				if(card.getName().equals("Diamond Veins")) {
					
					for(int i = 0; i < 2; i++) {
						if(boss) {
							MHBossRegion ibr = theBoss.getBossMap().getRandomRegion(false);
							ibr.addResource(new MHBossResourceNode("node-DIAMOND", ibr));
							
						}else {
							mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.DIAMOND_ORE, true, mhPlayer);
							
						}
					}
					
				}
				
				if(card.getName().equals("Lapis Veins")) {
					
					for(int i = 0; i < 2; i++) {
						if(boss) {
							MHBossRegion ibr = theBoss.getBossMap().getRandomRegion(false);
							ibr.addResource(new MHBossResourceNode("node-LAPIS_LAZULI", ibr));
							
						}else {
							mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.LAPIS_ORE, true, mhPlayer);
							
						}
					}
					
				}
				
				/*
				 * Loot Crate
				 * Spawn Loot Crate
				 */
				
				if(card.getName().equals("Loot Crate")) {
					// A null crate name is passed here, while King's Loot passes the named
					// "Skeleton King Loot" crate.
					spawnLootCrate(mhPlayer.getTeam(), null);
				}
				
				/*
				 * Air Drop
				 * Spawn 3 Loot Crates
				 */
				
				if(card.getName().equals("Air Drop")) {
					
					spawnLootCrate(mhPlayer.getTeam(), null);
					spawnLootCrate(mhPlayer.getTeam(), null);
					spawnLootCrate(mhPlayer.getTeam(), null);
					
				}
				
				/*
				 * King's Loot
				 * Spawn a Skeleton King Loot crate if Skeleton Key is active
				 */
				
				if(card.getName().equals("King's Loot") && mhPlayer.spellIsActive("Skeleton Key")) {
					
					// Reached only while "Skeleton Key" is an active spell; otherwise this card
					// does nothing in this branch.
					spawnLootCrate(mhPlayer.getTeam(), "Skeleton King Loot");
					
				}

				/*
				 * Power Draw
				 * Discard a random hand card, then draw 2 Cards
				 */
				
				if(card.getName().equals("Power Draw")) {
					
					// The size guard keeps `get(0)` off an empty list. The discard is picked from
					// a shuffled copy, so the real hand order stays untouched. Discarding before
					// drawing means the two new cards can never be the one just discarded.
					if(mhPlayer.getHand().size() > 0) {
						ArrayList<MHCard> copyHand = new ArrayList<>(mhPlayer.getHand());
						Collections.shuffle(copyHand);
						MHCard discard = copyHand.get(0);
						mhPlayer.removeHandCard(discard, 1, true);
						mhPlayer.addDiscardedCard(discard);
					}
					
					drawCard(mhPlayer);
					drawCard(mhPlayer);
					updateHand(mhPlayer, inv);

				}
				
				/*
				 * Top Deck
				 * Draw 1 Card (draw an extra card if the hand is empty)
				 */
				
				if(card.getName().equals("Top Deck")) {
					
					// With an empty hand two cards are drawn; with one or more cards in hand only
					// one is drawn.
					if(mhPlayer.getHand().size() <= 0) {
						drawCard(mhPlayer);
					}
					
					drawCard(mhPlayer);
					updateHand(mhPlayer, inv);

				}
				
				/*
				 * Minion Rush
				 * Draw from top of deck, draw one more if it was a minion
				 */
				
				if(card.getName().equals("Minion Rush")) {
					
					// `drawCard` returns the card it drew. When it returns null, or the card is
					// not a "Minion", no bonus draw or hand redraw happens here.
					MHCard drawn = drawCard(mhPlayer);
					
					if(drawn != null) {
						if(drawn.getType().equals("Minion")) {
							drawCard(mhPlayer);
							updateHand(mhPlayer, inv);
						}
					}

				}
				
				/*
				 * Loot Corpse
				 * Draw 2 Zombie Cards
				 */
				
				if(card.getName().equals("Loot Corpse")) {
					
					// This overload passes a field and value pair to `drawCard`, here "Tribe" and
					// "Zombie", instead of drawing from the top.
					drawCard(mhPlayer, "Tribe", "Zombie");
					drawCard(mhPlayer, "Tribe", "Zombie");
					updateHand(mhPlayer, inv);

				}
				
				/*
				 * Summoners Book
				 * Draw 2 Spell Cards
				 */
				
				if(card.getName().equals("Summoners Book")) {
					
					drawCard(mhPlayer, "Spell", null);
					drawCard(mhPlayer, "Spell", null);
					updateHand(mhPlayer, inv);

				}
				
				/*
				 * Spider Eggs
				 * Draw 3 Spider Cards
				 */
				
				if(card.getName().equals("Spider Eggs")) {
					
					drawCard(mhPlayer, "Tribe", "Spider");
					drawCard(mhPlayer, "Tribe", "Spider");
					drawCard(mhPlayer, "Tribe", "Spider");
					updateHand(mhPlayer, inv);

				}
				
				/*
				 * Skelemancy
				 * Draw 2 Skeleton Cards
				 */
				
				if(card.getName().equals("Skelemancy")) {
					
					drawCard(mhPlayer, "Tribe", "Skeleton");
					drawCard(mhPlayer, "Tribe", "Skeleton");
					updateHand(mhPlayer, inv);

				}
				
				/*
				 * Tool Cache
				 * Random Gold Tool
				 */
				
				if(card.getName().equals("Tool Cache")) {
					
					Material mat = null;
					
					// Results 0, 1 and 2 select the golden axe, pickaxe and sword, in that order.
					int chosen = TUMaths.rollRange(0, 2);
					if(chosen == 0) mat = Material.GOLDEN_AXE;
					if(chosen == 1) mat = Material.GOLDEN_PICKAXE;
					if(chosen == 2) mat = Material.GOLDEN_SWORD;
					
					if(boss) {
						theBoss.addInvItem(new ItemStack(mat));
					}else {
						mhPlayer.getPlayer().getInventory().addItem(new ItemStack(mat));
					}

				}
				
				/*
				 * Building Cache
				 * Random stack of building blocks
				 */
				
				if(card.getName().equals("Building Cache")) {
					
					Material mat = null;
					
					int chosen = TUMaths.rollRange(0, 2);
					// Each block type has its own amount range, for example Stone uses
					// `rollRange(9, 17)` and Bricks uses `rollRange(8, 16)`.
					int amount = 0;
					if(chosen == 0) {
						mat = Material.STONE;
						amount = TUMaths.rollRange(9, 17);
					}
					if(chosen == 1) {
						mat = Material.STONE_BRICKS;
						amount = TUMaths.rollRange(12, 20);
					}
					if(chosen == 2) {
						mat = Material.BRICKS;
						amount = TUMaths.rollRange(8, 16);
					}
					
					
					ItemStack stack = new ItemStack(mat, amount);
					
					// Building blocks get a lore line showing the block HP that `MHMap.getTypeHP`
					// assigns to their type.
					if(stack.getType().isBlock()) {
						TUItems.addLore(stack, ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
					}
					
					if(boss) {
						theBoss.addInvItem(stack);
					}else {
						mhPlayer.getPlayer().getInventory().addItem(stack);
					}

				}

				/*
				 * Supply Lines
				 * Draw 3 Supply Cards
				 */
				
				if(card.getName().equals("Supply Lines")) {
					drawCard(mhPlayer, "Supply", null);
					drawCard(mhPlayer, "Supply", null);
					drawCard(mhPlayer, "Supply", null);
					updateHand(mhPlayer, inv);
				}
				
				/*
				 * Shuffle Fate
				 * Draw 1 Card and shuffles your deck
				 */
				
				if(card.getName().equals("Shuffle Fate")) {
					drawCard(mhPlayer);
					mhPlayer.shuffleDeck();
					updateHand(mhPlayer, inv);
				}
				
				/*
				 * Written Prophecy
				 * Writes the cards of the deck in order in a book
				 */
				
				if(card.getName().equals("Written Prophecy")) {
					
					ArrayList<String> lore = new ArrayList<>();
					
					// Entries are numbered from 1, so deck indices 10, 20 and 30 appear as entries
					// 11, 21 and 31 with the " |P|" suffix. For a boss the lore is still built,
					// but no book is given.
					for(int i = 0; i < mhPlayer.getDeck().size(); i++) {
						
						if(i == 10 || i == 20 || i == 30) {
							lore.add((i + 1) + ". " + mhPlayer.getDeck().get(i).getName() + " |P|");
						}else {
							lore.add((i + 1) + ". " + mhPlayer.getDeck().get(i).getName());
						}
						
					}
					
					ItemStack book = null;
					
					if(!boss) {
						
						book = MHGameHandler.createBook(mhPlayer.getPlayer().getName(), 
								ChatColor.GOLD + "" + ChatColor.BOLD + "Written Prophecy", 
										"Your fate before your eyes..", 
										lore);
						mhPlayer.getPlayer().getInventory().addItem(book);
						
					}

				}
				
				/*
				 * Divine Divination
				 * Writes the cards of the enemy deck in order in a book
				 */
				
				if(card.getName().equals("Divine Divination")) {
					
					ArrayList<String> lore = new ArrayList<>();
					
					// Reads the deck of the first member in the opposing team's player list.
					MHPlayer enemy = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam().get(0);
					
					for(int i = 0; i < enemy.getDeck().size(); i++) {
						
						if(i == 10 || i == 20 || i == 30) {
							lore.add((i + 1) + ". " + enemy.getDeck().get(i).getName() + " |P|");
						}else {
							lore.add((i + 1) + ". " + enemy.getDeck().get(i).getName());
						}
						
					}
					
					ItemStack book = null;
					
					if(!boss) {
						book = MHGameHandler.createBook(mhPlayer.getPlayer().getName(), 
								ChatColor.GOLD + "" + ChatColor.BOLD + "Divine Divination", 
								"Your opponents fate before your eyes..", 
								lore);
						mhPlayer.getPlayer().getInventory().addItem(book);
					}

				}
				
				/*
				 * Skeleton Key
				 * Allows user to get loot from King's Loot
				 */
				
				if(card.getName().equals("Skeleton Key")) {
					
					boolean playedKing = false;
					
					// The key is granted only if some card already played has a name containing
					// "Skeleton King". Either way the player gets a message from
					// `MHMain.messages`.
					for(MHCard cardPlayed : mhPlayer.getPlayedCards()) {
						
						if(cardPlayed.getName().contains("Skeleton King")) {
							playedKing = true;
							break;
						}
						
					}
					
					if(playedKing) {
						mhPlayer.addSpellCard(card, 1);
						mhPlayer.sendMessage(MHMain.messages.getString("KingsLootMessage"));
					}else {
						mhPlayer.sendMessage(MHMain.messages.getString("KingsLootDenied"));
					}
					
				}
				
				/*
				 * Stacked Deck
				 * Opens GUI of shuffled deck to select a card from deck.
				 */
				
				if(card.getName().equals("Stacked Deck")) {
					
					// Bosses do not get the picker inventory and take a plain top draw instead.
					if(!boss) {
						MHGameHandler.openStacked(mhPlayer.getPlayer());
					}else {
						drawCard(mhPlayer);
					}
					
				}
				
				// Cards registered in `MHCardEntry` also run their own effects, in addition to any
				// name branch above that matched.
				if(MHCardEntry.isEntry(card.getName())) {
					MHCardEntry entry = MHCardEntry.getEntry(card.getName());
					entry.cardEffects(mhPlayer, card);
				}
				
			}	
			
	}
	
	/**
	 * Holds every picker inventory opened by `openStacked`, so `onClick2` can tell picker clicks
	 * apart from clicks in other inventories.
	 */
	private static ArrayList<Inventory> stackedInvs = new ArrayList<>();
	
	public static void openStacked(Player player) {
		
		// The inventory has 54 slots, six rows. `addItem` only fills free slots, so cards beyond
		// the 54th are not shown.
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Pick a card..");
		
		MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(player);
		
		// Shuffling a copy hides the deck order in the display while leaving the real deck as it
		// is.
		ArrayList<MHCard> cards = new ArrayList<>(mPlayer.getDeck());
		Collections.shuffle(cards);
		
		for(MHCard card : cards) {
			inv.addItem(MHCardIndex.getItemCard(card, false));
		}
		
		stackedInvs.add(inv);
		
		player.openInventory(inv);
		
	}
	
	@EventHandler
	public void onClick2 (InventoryClickEvent event) {
		
		// Clicks in the player's own inventory area report a different clicked inventory, so they
		// never pass this check.
		if(stackedInvs.contains(event.getClickedInventory())) {
			
			event.setCancelled(true);
			
			// Empty or invalid slots are ignored, so clicking a blank slot neither closes the
			// picker nor draws.
			if(TUItems.isValid(event.getCurrentItem())) {
				
				MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getWhoClicked());
					
				//Clicked card
				event.setCancelled(true);
				event.getWhoClicked().closeInventory();
				
				// The card is rebuilt from the clicked item. One deck card with that name is
				// removed and the rebuilt card goes to the hand. The reshuffle afterwards means
				// the order the player just saw no longer matches the deck.
				MHCard card = MHCardIndex.getDisplayCard(event.getCurrentItem());
				mPlayer.removeDeckCard(card.getName(), 1);
				mPlayer.addHandCard(card, 1);
				
				mPlayer.sendMessage("Consider the card drawn...");
				
				mPlayer.shuffleDeck();
				
			}
			
		}		
		
	}

	public static void lightningStorm(MHTeam victimTeam) {
		
		// Pulls the x and z bounds inward by this many blocks on each side, while y keeps the full
		// range.
		final int shrinkValue = 3;
		
		Location corner1 = victimTeam.getTeamsBuildMap().getBuildCorner1();
		Location corner2 = victimTeam.getTeamsBuildMap().getBuildCorner2();
		
		// Sorting each axis lets the corners be given in any order. For example, x corners 140 and
		// 100 give xLow 100 and xHigh 140, which the shrink turns into 103 and 137.
		double xLow = Math.min(corner1.getBlockX(), corner2.getBlockX());
		double xHigh = Math.max(corner1.getBlockX(), corner2.getBlockX());
		double zLow = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
		double zHigh = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
		double yLow = Math.min(corner1.getBlockY(), corner2.getBlockY());
		double yHigh = Math.max(corner1.getBlockY(), corner2.getBlockY());
		
		xLow = xLow + shrinkValue;
		zLow = zLow + shrinkValue;
		xHigh = xHigh - shrinkValue;
		zHigh = zHigh - shrinkValue;
		
		Location cornerx = new Location(corner1.getWorld(), xLow, yLow, zLow);
		Location cornery = new Location(corner2.getWorld(), xHigh, yHigh, zHigh);
		
		// Fifteen tasks are scheduled 60 ticks apart, at 0, 60, …, 840 ticks, which is about 0 to
		// 42 seconds after the cast.
		for(int i = 0; i < 15; i++) { //one strike every 3 seconds
			
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), 
					() -> {
						
						// Each strike checks the phase when it fires, so strikes still pending
						// after the game leaves "In Progress" do nothing.
						if(!victimTeam.getGame().getPhase().equals("In Progress")) {return;}
						
						ArrayList<Location> randomConnectLocations = new ArrayList<>();
						randomConnectLocations.add(TUMaths.getRandomLocationFromArea(cornerx, cornery));
						randomConnectLocations.add(TUMaths.getRandomLocationFromArea(cornerx, cornery));

						// The explosion has power 6, sets fire and does not break blocks. It is
						// created in the world named "AcidLake", and its position is chosen
						// independently of the particle lines.
						Bukkit.getWorld("AcidLake").createExplosion(TUMaths.getRandomLocationFromArea(cornerx, cornery), 6, true, false);
						// The FLASH lines are visual only. One starts at a random point and runs
						// to the two points collected above, and a second runs between two more
						// fresh random points.
						TUParticles.lineTargets(TUMaths.getRandomLocationFromArea(cornerx, cornery), randomConnectLocations, Particle.FLASH, 0.1, 0, 0, 0, 0, 0, 0, 0, 1, null, null);
						TUParticles.lineTarget(TUMaths.getRandomLocationFromArea(cornerx, cornery), TUMaths.getRandomLocationFromArea(cornerx, cornery), Particle.FLASH, 0.1, 0, 0, 0, 0, 0, 0, 0, 1, null, null);

						
					}, 60 * i);
			
		}
		
		
	}
	
	/**
	 * Drops ten meteors on random points across the full, unshrunk build region.
	 */
	public static void meteorStorm(MHTeam victimTeam, MHPlayer caster) {
		
		Location cornerx = victimTeam.getTeamsBuildMap().getBuildCorner1();
		Location cornery = victimTeam.getTeamsBuildMap().getBuildCorner2();
		
		// The tasks run 20 ticks apart, at 0 through 180 ticks, which is one meteor per second for
		// about ten seconds.
		for(int i = 0; i < 10; i++) {
			
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), 
					new Runnable() {
				
						public void run() {
							
							// Each meteor checks the phase when it fires, so meteors still pending
							// after the game leaves "In Progress" are skipped.
							if(!victimTeam.getGame().getPhase().equals("In Progress")) {return;}
							
							Location spawnLocation = TUMaths.getRandomLocationFromArea(cornerx, cornery);
							
							castMeteor(spawnLocation.getBlock(), caster);

						}

					}, 20 * i);
			
		}
		
	}
	
	/**
	 * Maps each meteor fireball's entity UUID to the player who cast it.
	 */
	private static HashMap<UUID, MHPlayer> meteorsEnt = new HashMap<>();
	
	public static void castMeteor(Block targetBlock, MHPlayer mhPlayer) {
		
	    // Spawns the fireball 75 blocks above the highest block in the target's column, so terrain
	    // under the target does not block the drop.
	    Location pointAboveHead = targetBlock.getLocation();
	    pointAboveHead.setY(pointAboveHead.getWorld().getHighestBlockYAt(pointAboveHead) + 75);
	    // A pitch of 90 faces the spawn location straight down.
	    pointAboveHead.setPitch(90);
	     
	    Entity fireBall = targetBlock.getWorld().spawnEntity(pointAboveHead, EntityType.FIREBALL);
	    meteorsEnt.put(fireBall.getUniqueId(), mhPlayer);
	    
	    // The fireball is sent straight down at one block per tick, toward the target column.
	    fireBall.setVelocity(new Vector(0,-1,0));
	     
	}
	
}
