package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.MinionsAndHunger.MHBoss.MHBossRegion;
import com.midetra.MinionsAndHunger.MHBoss.MHBossResourceNode;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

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
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class MHGameHandler implements Listener {

	private static void resolveSupply(MHCard card, MHPlayer mhPlayer, Inventory inv) {
		boolean isBoss = mhPlayer.isBoss();
		MHBoss boss = mhPlayer.getGame().getBoss();

		// Cards that are not of type Supply do nothing here.
		if (card.getType().equals("Supply")) {
			if (card.getName().equals("Monster Hunt") && isBoss == false) {
				Location spawnLocation = mhPlayer.getTeam().getTeamsBuildMap().getRandomMapLocation(true, 30);
				LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation,
						EntityType.WITHER_SKELETON);
				lent.setCustomName(ChatColor.RED + "" + ChatColor.BOLD + "MONSTER");
				lent.setCustomNameVisible(true);
				mhPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);

				if (mhPlayer.inDebug()) {
					mhPlayer.sendMessage("Spawned at: " + spawnLocation);
					TUMaths.spawnFireWork(spawnLocation, 3, Color.GREEN, FireworkEffect.Type.BALL);
				}
			}
			if (card.getName().equals("Swine")) {
				mhPlayer.addPassiveCard(card, 1);
			}
			if (card.getName().equals("Zed Slayer")) {
				mhPlayer.addSpellCard(card, 1);
			}
			if (card.getName().equals("Chicken")) {
				mhPlayer.addPassiveCard(card, 1);
			}
			if (card.getName().equals("Cow")) {
				mhPlayer.addPassiveCard(card, 1);
			}
			if (card.getName().equals("Sharpen Blades") && isBoss == false) {
				if (mhPlayer.getPlayer().hasPotionEffect(PotionEffectType.INCREASE_DAMAGE) == false) {
					// 20 * 60 * 500 ticks is 600,000 ticks, which is 500 minutes at 20 ticks per
					// second. The first play gives Strength at amplifier 0. Any later play
					// replaces it with amplifier 1, so the level never goes past 1.
					mhPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 20 * 60 * 500, 0));
				} else {
					mhPlayer.getPlayer().removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
					mhPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 20 * 60 * 500, 1));
				}
			}
			if (card.getName().equals("Iron Veins")) {
				for (int i = 0; i < 3; i++) {
					// A boss gets resource nodes in a random boss region, not ore on a build map.
					// Iron, coal and redstone give 3 each. Diamond and lapis give 2.
					if (isBoss == true) {
						MHBossRegion region = boss.getBossMap().getRandomRegion(false);
						region.addResource(new MHBossResourceNode("node-IRON_ORE", region));
					} else {
						mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.IRON_ORE, true, mhPlayer);
					}
				}
			}
			if (card.getName().equals("Coal Veins")) {
				for (int i = 0; i < 3; i++) {
					if (isBoss == true) {
						MHBossRegion region = boss.getBossMap().getRandomRegion(false);
						region.addResource(new MHBossResourceNode("node-COAL", region));
					} else {
						mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.COAL_ORE, true, mhPlayer);
					}
				}
			}
			if (card.getName().equals("Redstone Veins")) {
				for (int i = 0; i < 3; i++) {
					if (isBoss == true) {
						MHBossRegion region = boss.getBossMap().getRandomRegion(false);
						region.addResource(new MHBossResourceNode("node-REDSTONE", region));
					} else {
						mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.REDSTONE_ORE, true, mhPlayer);
					}
				}
			}
			if (card.getName().equals("Diamond Veins")) {
				for (int i = 0; i < 2; i++) {
					if (isBoss == true) {
						MHBossRegion region = boss.getBossMap().getRandomRegion(false);
						region.addResource(new MHBossResourceNode("node-DIAMOND", region));
					} else {
						mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.DIAMOND_ORE, true, mhPlayer);
					}
				}
			}
			if (card.getName().equals("Lapis Veins")) {
				for (int i = 0; i < 2; i++) {
					if (isBoss == true) {
						MHBossRegion region = boss.getBossMap().getRandomRegion(false);
						region.addResource(new MHBossResourceNode("node-LAPIS_LAZULI", region));
					} else {
						mhPlayer.getTeam().getTeamsBuildMap().spawnNode(Material.LAPIS_ORE, true, mhPlayer);
					}
				}
			}
			if (card.getName().equals("Loot Crate")) {
				spawnLootCrate(mhPlayer.getTeam(), null);
			}
			if (card.getName().equals("Air Drop")) {
				spawnLootCrate(mhPlayer.getTeam(), null);
				spawnLootCrate(mhPlayer.getTeam(), null);
				spawnLootCrate(mhPlayer.getTeam(), null);
			}
			if (card.getName().equals("King's Loot") && mhPlayer.spellIsActive("Skeleton Key")) {
				spawnLootCrate(mhPlayer.getTeam(), "Skeleton King Loot");
			}
			if (card.getName().equals("Power Draw")) {
				// Power Draw first discards one random hand card, if the hand has any, then draws
				// two. The copy is shuffled so the real hand order is untouched.
				if (mhPlayer.getHand().size() > 0) {
					ArrayList<MHCard> copyHand = new ArrayList<MHCard>(mhPlayer.getHand());
					Collections.shuffle(copyHand);
					MHCard discard = copyHand.get(0);
					mhPlayer.removeHandCard(discard, 1, true);
					mhPlayer.addDiscardedCard(discard);
				}
				drawCard(mhPlayer);
				drawCard(mhPlayer);
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Top Deck")) {
				// With an empty hand, Top Deck draws two cards instead of one.
				if (mhPlayer.getHand().size() <= 0) {
					drawCard(mhPlayer);// If no hand cards, draw another.
				}
				drawCard(mhPlayer);
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Minion Rush")) {
				MHCard drawn = drawCard(mhPlayer);
				// A second card is drawn only when the first drawn card is a Minion.
				if (drawn != null && drawn.getType().equals("Minion")) {
					drawCard(mhPlayer);
					updateHand(mhPlayer, inv);
				}
			}
			if (card.getName().equals("Loot Corpse")) {
				drawCard(mhPlayer, "Tribe", "Zombie");
				drawCard(mhPlayer, "Tribe", "Zombie");
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Summoners Book")) {
				drawCard(mhPlayer, "Spell", null);
				drawCard(mhPlayer, "Spell", null);
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Spider Eggs")) {
				drawCard(mhPlayer, "Tribe", "Spider");
				drawCard(mhPlayer, "Tribe", "Spider");
				drawCard(mhPlayer, "Tribe", "Spider");
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Skelemancy")) {
				drawCard(mhPlayer, "Tribe", "Skeleton");
				drawCard(mhPlayer, "Tribe", "Skeleton");
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Tool Cache")) {
				Material mat = null;
				int chosen = TUMaths.rollRange(0, 2);
				if (chosen == 0) {
					mat = Material.GOLDEN_AXE;
				}
				if (chosen == 1) {
					mat = Material.GOLDEN_PICKAXE;
				}
				if (chosen == 2) {
					mat = Material.GOLDEN_SWORD;
				}
				if (isBoss) {
					boss.addInvItem(new ItemStack(mat));
				} else {
					mhPlayer.getPlayer().getInventory().addItem(new ItemStack(mat));
				}
			}
			if (card.getName().equals("Building Cache")) {
				Material mat = null;
				int chosen = TUMaths.rollRange(0, 2);
				int amount = 0;
				if (chosen == 0) {
					mat = Material.STONE;
					amount = TUMaths.rollRange(9, 17);
				}
				if (chosen == 1) {
					mat = Material.STONE_BRICKS;
					amount = TUMaths.rollRange(12, 20);
				}
				if (chosen == 2) {
					mat = Material.BRICKS;
					amount = TUMaths.rollRange(8, 16);
				}

				ItemStack stack = new ItemStack(mat, amount);
				// The lore shows the block HP that MHMap assigns to the rolled material.
				if (stack.getType().isBlock()) {
					TUItems.addLore(stack, ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
				}

				if (isBoss) {
					boss.addInvItem(stack);
				} else {
					mhPlayer.getPlayer().getInventory().addItem(stack);
				}
			}
			if (card.getName().equals("Supply Lines")) {
				drawCard(mhPlayer, "Supply", null);
				drawCard(mhPlayer, "Supply", null);
				drawCard(mhPlayer, "Supply", null);
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Shuffle Fate")) {
				drawCard(mhPlayer);
				mhPlayer.shuffleDeck();
				updateHand(mhPlayer, inv);
			}
			if (card.getName().equals("Written Prophecy")) {
				ArrayList<String> lore = new ArrayList<String>();
				for (int i = 0; i < mhPlayer.getDeck().size(); i++) {
					// Entries at indices 10, 20 and 30 get a |P| marker. They appear as 11, 21 and
					// 31 because the list is numbered from 1.
					if (i == 10 || i == 20 || i == 30) {
						lore.add((i + 1) + ". " + mhPlayer.getDeck().get(i).getName() + " |P|");
					} else {
						lore.add((i + 1) + ". " + mhPlayer.getDeck().get(i).getName());
					}
				}
				ItemStack book = null;
				// A boss gets no book, though the card is still used up.
				if (!isBoss)
					book = MHGameHandler.createBook(mhPlayer.getPlayer().getName(),
							ChatColor.GOLD + "" + ChatColor.BOLD + "Written Prophecy", "Your fate before your eyes..", lore);

				if (!isBoss)
					mhPlayer.getPlayer().getInventory().addItem(book);
			}
			if (card.getName().equals("Divine Divination")) {
				ArrayList<String> lore = new ArrayList<String>();
				// Only the first player of the other team is read.
				MHPlayer enemy = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam().get(0);
				for (int i = 0; i < enemy.getDeck().size(); i++) {
					if (i == 10 || i == 20 || i == 30) {
						lore.add((i + 1) + ". " + enemy.getDeck().get(i).getName() + " |P|");
					} else {
						lore.add((i + 1) + ". " + enemy.getDeck().get(i).getName());
					}
				}
				ItemStack book = null;
				if (!isBoss)
					book = MHGameHandler.createBook(mhPlayer.getPlayer().getName(),
							ChatColor.GOLD + "" + ChatColor.BOLD + "Divine Divination",
							"Your opponents fate before your eyes..", lore);
				if (!isBoss)
					mhPlayer.getPlayer().getInventory().addItem(book);
			}
			// Skeleton Key only becomes an active spell if a card whose name contains "Skeleton
			// King" was played before. King's Loot depends on that spell and does nothing without
			// it.
			if (card.getName().equals("Skeleton Key")) {
				boolean playedKing = false;
				for (MHCard cardPlayed : mhPlayer.getPlayedCards()) {
					if (cardPlayed.getName().contains("Skeleton King")) {
						playedKing = true;
						break;
					}
				}
				if (playedKing) {
					mhPlayer.addSpellCard(card, 1);
					mhPlayer.sendMessage(MHMain.messages.getString("KingsLootMessage"));
				} else {
					mhPlayer.sendMessage(MHMain.messages.getString("KingsLootDenied"));
				}
			}
			if (card.getName().equals("Stacked Deck")) {
				if (isBoss == false) {
					openStacked(mhPlayer.getPlayer());
				} else {
					drawCard(mhPlayer);
				}
			}

			// Registered entries run after the named effects above, so one card name can trigger
			// both.
			if (MHCardEntry.isEntry(card.getName())) {
				MHCardEntry entry = MHCardEntry.getEntry(card.getName());
				entry.cardEffects(mhPlayer, card);
			}
		}
	}

	private static ArrayList<Inventory> stackedInvs = new ArrayList<Inventory>();

	public static void openStacked(Player player) {
		Inventory inv = Bukkit.createInventory(null, 9 * 6,
				ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Pick a card..");
		MHPlayer mPlayer = MHCollectionHandler.getMHPlayer(player);

		// The picker shows a shuffled copy, so the slot order does not reveal the real deck order.
		// The deck itself is left unchanged.
		ArrayList<MHCard> cards = new ArrayList<MHCard>(mPlayer.getDeck());
		Collections.shuffle(cards);
		for (MHCard card : cards) {
			inv.addItem(MHCardIndex.getItemCard(card, false));
		}

		stackedInvs.add(inv);

		player.openInventory(inv);
	}

	@EventHandler
	public void onClick2(InventoryClickEvent event) {
		// Only clicks on a real item inside a picker opened by openStacked are handled. Cancelling
		// the click stops the card item from moving into the player's own inventory.
		if (stackedInvs.contains(event.getClickedInventory()) && TUItems.isValid(event.getCurrentItem())) {
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getWhoClicked());

			event.setCancelled(true);
			event.getWhoClicked().closeInventory();
			MHCard card = MHCardIndex.getDisplayCard(event.getCurrentItem());

			// One copy is removed from the deck by name and added to the hand. The deck is then
			// reshuffled.
			mPlayer.removeDeckCard(card.getName(), 1);
			mPlayer.addHandCard(card, 1);
			mPlayer.sendMessage("Consider the card drawn...");
			mPlayer.shuffleDeck();
		}
	}

	public static void lightningStorm(final MHTeam victimTeam) {
		final int shrinkValue = 3;
		Location corner1 = victimTeam.getTeamsBuildMap().getBuildCorner1();
		Location corner2 = victimTeam.getTeamsBuildMap().getBuildCorner2();

		double xLow = Math.min(corner1.getBlockX(), corner2.getBlockX());
		double xHigh = Math.max(corner1.getBlockX(), corner2.getBlockX());
		double zLow = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
		double zHigh = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
		double yLow = Math.min(corner1.getBlockY(), corner2.getBlockY());
		double yHigh = Math.max(corner1.getBlockY(), corner2.getBlockY());

		// Bolts land at least 3 blocks inside the build area on x and z. For example, corners at x
		// 0 and 40 give a range of 3 to 37. The y range is not shrunk.
		xLow = xLow + shrinkValue;
		zLow = zLow + shrinkValue;
		xHigh = xHigh - shrinkValue;
		zHigh = zHigh - shrinkValue;

		final Location cornerx = new Location(corner1.getWorld(), xLow, yLow, zLow);
		final Location cornery = new Location(corner2.getWorld(), xHigh, yHigh, zHigh);

		// 15 bolts, 60 ticks apart. The last one lands 840 ticks, or 42 seconds, after the first.
		for (int i = 0; i < 15; i++) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
					Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						public void run() {
							// The phase is checked when each bolt fires, so the rest of the storm
							// does nothing once the game leaves "In Progress".
							if (victimTeam.getGame().getPhase().equals("In Progress") == false) {
								return;
							}
							final Location spawnLocation = TUMaths.getRandomLocationFromArea(cornerx, cornery);
							// The true flag makes the strike silent, which is why the thunder
							// sound is played by hand on the next line.
							spawnLocation.getWorld().spigot().strikeLightning(spawnLocation, true);
							spawnLocation.getWorld().playSound(spawnLocation, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 10, 1);

							// Blocks within 3 blocks of the strike each take a rollRange(1, 6)
							// hit, and at most 8 blocks are hit per bolt. The key set is copied so
							// locationHealth can change while the loop runs.
							int amountLeft = 8;// damage at most 8 blocks for each bolt
							for (final Location loc : new ArrayList<Location>(
									victimTeam.getTeamsBuildMap().locationHealth.keySet())) {
								double dist = loc.distance(spawnLocation);
								if (dist <= 3) {
									damageBlock(loc, TUMaths.rollRange(1, 6), victimTeam.getTeamsBuildMap());
									amountLeft -= 1;

									if (amountLeft == 0)
										break;
								}
							}

							// The blast comes one tick after the strike.
							Bukkit.getServer().getScheduler()
									.scheduleSyncDelayedTask(
											Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName),
											new Runnable() {
												public void run() {
													spawnLocation.getWorld().createExplosion(spawnLocation, 1.0f);
												}
											}, 1);

						}
					}, 60 * i);

		}
	}

	public static void meteorStorm(final MHTeam victimTeam, final MHPlayer caster) {
		Location cornerx = victimTeam.getTeamsBuildMap().getBuildCorner1();
		Location cornery = victimTeam.getTeamsBuildMap().getBuildCorner2();

		// 10 meteors, 20 ticks (1 second) apart. They can land anywhere between the two build
		// corners, with no shrink.
		for (int i = 0; i < 10; i++) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(
					Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						public void run() {
							if (victimTeam.getGame().getPhase().equals("In Progress") == false) {
								return;
							}
							Location spawnLocation = TUMaths.getRandomLocationFromArea(cornerx, cornery);
							castMeteor(spawnLocation.getBlock(), caster);
						}
					}, 20 * i);

		}
	}

	private static HashMap<UUID, MHPlayer> meteorsEnt = new HashMap<UUID, MHPlayer>();

	public static void castMeteor(Block targetBlock, MHPlayer mhPlayer) {
		Location pointAboveHead = targetBlock.getLocation();
		// The fireball starts 75 blocks above the highest block at the target and is pushed
		// straight down.
		pointAboveHead.setY(pointAboveHead.getWorld().getHighestBlockYAt(pointAboveHead) + 75);
		pointAboveHead.setPitch(90f);

		Entity fireBall = targetBlock.getWorld().spawnEntity(pointAboveHead, EntityType.FIREBALL);
		// The caster is stored by fireball UUID so the explode handler can credit them.
		meteorsEnt.put(fireBall.getUniqueId(), mhPlayer);
		fireBall.setVelocity(new Vector(0, -1, 0));
	}

	@EventHandler
	public void onExplode(EntityExplodeEvent event) {
		if (meteorsEnt.containsKey(event.getEntity().getUniqueId())) {
			MHPlayer caster = meteorsEnt.get(event.getEntity().getUniqueId());
			// The entry is removed on its first explosion, so each meteor is handled once.
			meteorsEnt.remove(event.getEntity().getUniqueId());

			for (Block block : event.blockList()) {
				// Blown-up blocks are recorded on the caster's team minion map.
				caster.getTeam().getTeamsMinionMap().addResetBlock(block.getLocation(), "Explode Event");
			}

			Location spawnLocation = event.getEntity().getLocation().getBlock().getRelative(BlockFace.UP).getLocation();

			// Roughly a 40% chance to spawn a Blaze minion for the caster, one block above the
			// impact.
			if (TUMaths.rollRange(0, 100) <= 40)
				caster.addMinion(new MHMinion(MHCardIndex.getDisplayCard("Meteor Storm", false), caster,
						EntityType.BLAZE, spawnLocation), 1);
		}

		if (MHMinion.isMHMinion(event.getEntity()) && event.getEntity().getType().equals(EntityType.CREEPER)) {
			MHMinion minion = MHMinion.getMHMinion(event.getEntity());

			// The vanilla creeper blast is cancelled and replaced by its sound plus 4 damage to
			// every listed block on the minion team's map.
			event.setCancelled(true);
			event.getEntity().getWorld().playSound(event.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
			for (Block block : event.blockList()) {
				if (block != null) {
					damageBlock(block.getLocation(), 4, minion.getTeam().getTeamsMinionMap());
				}
			}
		}
		// Lightning explosions inside any map area are cancelled. The list is copied so mhMaps can
		// change without breaking the loop.
		if (event.getEntity().getType().equals(EntityType.LIGHTNING)) {
			for (MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)) {
				if (map.inMapArea(event.getEntity().getLocation())) {
					event.setCancelled(true);
					return;
				}
			}
		}
	}

	@EventHandler
	public void onExplode2(BlockExplodeEvent event) {
		// Block explosions inside any map area are cancelled, and their block list is emptied.
		for (MHMap map : new ArrayList<MHMap>(MHMapHandler.mhMaps)) {
			if (map.inMapArea(event.getBlock().getLocation())) {
				event.setCancelled(true);
				event.blockList().clear();
			}
		}
	}

	@EventHandler
	public void onExplodeDamage(EntityDamageEvent event) {
		// Minions take no damage from entity explosions, including creeper minions and meteors.
		if (MHMinion.isMHMinion(event.getEntity())
				&& event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)) {
			event.setCancelled(true);
		}
	}
}
