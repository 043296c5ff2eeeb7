package com.midetra.MinionsAndHunger;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MHGameHandler implements Listener {

	public static HashMap<MHGame, ArrayList<Location>> corpseClimbLocation = new HashMap<MHGame, ArrayList<Location>>();

	/**
	 * Boss teams never get crates. Any table other than null or "Skeleton King Loot" places an
	 * empty chest.
	 */
	private static void spawnLootCrate(final MHTeam team, String table) {
		if (team.isBossTeam()) {
			return;
		}
		boolean firework = false;
		boolean docs = false;
		Location spawnLocation = team.getTeamsBuildMap().getRandomMapLocation(true, 30);
		spawnLocation.setY(spawnLocation.getWorld().getHighestBlockYAt(spawnLocation) + 1);
		// Registered before the chest is placed so the map reset restores this block.
		team.getTeamsBuildMap().addResetBlock(spawnLocation, "Loot Crate");
		spawnLocation.getBlock().setType(Material.CHEST);
		Chest chest = (Chest) spawnLocation.getBlock().getState();
		// Each of three stacks defaults to coal, and each roll value from 0 to 12 swaps it for
		// another item.
		if (table == null || table.equals("Skeleton King Loot")) {
			for (int i = 0; i < 3; i++) {
				ItemStack lootItem = new ItemStack(Material.COAL, TUMaths.rollRange(4, 8));
				int rolled = TUMaths.rollRange(0, 12);
				if (rolled == 0) {
					lootItem = new ItemStack(Material.IRON_INGOT, TUMaths.rollRange(4, 8));
				}
				if (rolled == 1) {
					lootItem = new ItemStack(Material.DIAMOND, TUMaths.rollRange(2, 6));
				}
				if (rolled == 2) {
					lootItem = new ItemStack(Material.OBSIDIAN, TUMaths.rollRange(1, 5));
				}
				if (rolled == 3) {
					lootItem = new ItemStack(Material.GOLDEN_APPLE, TUMaths.rollRange(1, 3));
				}
				if (rolled == 4) {
					lootItem = new ItemStack(Material.BOOK, TUMaths.rollRange(32, 64));
				}
				if (rolled == 5) {
					lootItem = new ItemStack(Material.IRON_AXE);
				}
				if (rolled == 6) {
					lootItem = new ItemStack(Material.IRON_HELMET);
				}
				if (rolled == 7) {
					lootItem = new ItemStack(Material.IRON_CHESTPLATE);
				}
				if (rolled == 8) {
					lootItem = new ItemStack(Material.IRON_LEGGINGS);
				}
				if (rolled == 9) {
					lootItem = new ItemStack(Material.IRON_BOOTS);
				}
				if (rolled == 10) {
					lootItem = new ItemStack(Material.BRICKS, TUMaths.rollRange(8, 15));
				}
				if (rolled == 11) {
					lootItem = new ItemStack(Material.STONE_BRICKS, TUMaths.rollRange(16, 30));
				}
				if (rolled == 12) {
					lootItem = new ItemStack(Material.SUGAR, TUMaths.rollRange(4, 16));
				}
				chest.getInventory().addItem(lootItem);
			}
			// Roll values 0 through 33 add string.
			if (TUMaths.rollRange(0, 99) <= 33) {
				chest.getInventory().addItem(new ItemStack(Material.STRING, TUMaths.rollRange(1, 8)));
			}
			if (table != null && table.equals("Skeleton King Loot")) {
				chest.getInventory()
						.addItem(TUItems.createItem(Material.GOLDEN_HELMET, ChatColor.GOLD + "" + ChatColor.BOLD + "The King's Crown",
								TUItems.basicLore(ChatColor.DARK_AQUA + "Worn: " + ChatColor.WHITE + "Can Summon the Skeleton Army.")));
			}
		}
		// Every block-type stack is labelled with the HP that block has on the map.
		for (ItemStack stack : chest.getInventory()) {
			if (stack != null && stack.getType().isBlock()) {
				TUItems.addLore(stack, ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
			}
		}

		// Only the first team member's active spells decide signal and documents for the whole
		// team.
		if (team.getTeam().get(0).getActiveSpell("Supply Signal") != null) {
			firework = true;
		}
		if (team.getTeam().get(0).getActiveSpell("Supply Documents") != null) {
			docs = true;
		}

		if (docs) {
			for (MHPlayer p : team.getTeam()) {
				// Drops the "world/" prefix so players see only the coordinates.
				p.sendMessage("Drop located at: " + TUMaths.locationString(chest.getLocation()).replace("world/", ""));
			}
		}
		if (firework) {
			// Runs 20 ticks later and fires from one block above the highest block in the chest's
			// column.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						@Override
						public void run() {
							Location loc = chest.getLocation();
							double origY = loc.getY();
							loc.setY(loc.getWorld().getHighestBlockYAt(loc) + 1);
							double difference = loc.getY() - origY;
							if (difference < 0) {
								difference = 0;
							}
							int power = (int) (1 + Math.floor(difference / 10.0));
							if (power > 3) {
								power = 3;
							}
							TUMaths.spawnRandomFireWork(loc, 1, FireworkEffect.Type.BALL_LARGE);

						}
					}, 20L);
		}
	}

	@EventHandler
	public void onDamage3(EntityDamageEvent e) {
		if (e.getEntityType().equals(EntityType.PLAYER)) {
			MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) e.getEntity());
			// Players with no game take damage normally; players in a game are protected until the
			// phase is "In Progress".
			if (mPlayer.getGame() != null && !mPlayer.getGame().getPhase().equals("In Progress")) {
				e.setCancelled(true);
				return;
			}
		}
	}

	@EventHandler
	public void onDamage2(EntityDamageEvent e) {
		if (e.getCause().equals(EntityDamageEvent.DamageCause.SUFFOCATION) && MHMinion.isMHMinion(e.getEntity())) {
			MHMinion minion = MHMinion.getMHMinion(e.getEntity());
			if (minion != null) {

				// Minions suffocate only when standing on a corrupted block; all other suffocation
				// is cancelled.
				if (!MHMapHandler.getMap(e.getEntity().getLocation()).getCorruptedBlocksREADONLY()
						.contains(e.getEntity().getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation())) {
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		if (MHMinion.isMHMinion(e.getEntity())) {
			MHMinion minion = MHMinion.getMHMinion(e.getEntity());
			if (minion != null) {
				if (!minion.getGame().getPhase().equals("In Progress")) {
					e.setCancelled(true);
					return;
				}

				// Defensive cuts compound. Example: 10 damage on netherrack with one Strength
				// gives 10 to 7.5 to 5.25.
				if (e.getEntity().getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK)) {
					e.setDamage(e.getDamage() - (e.getDamage() * 0.25));
				}
				int strengthCount = minion.getSummoner().getActiveSpellCount("Strength");
				if (strengthCount > 0) {
					e.setDamage(e.getDamage() - (e.getDamage() * (strengthCount * 0.3)));
				}
				if ((e.getEntity().getType().equals(EntityType.SKELETON) || e.getEntity().getType().equals(EntityType.STRAY)) && minion.getEntity() != null) {
					for (Entity entity : minion.getEntity().getNearbyEntities(20, 20, 20)) {
						if (entity.getType().equals(EntityType.SKELETON) || entity.getType().equals(EntityType.STRAY)) {
							MHMinion nearbyMH = MHMinion.getMHMinion(entity);
							if (nearbyMH != null && nearbyMH.getCard().getName().contains("Skeleton King")) {
								// The break applies the Skeleton King cut once, however many kings
								// are within 20 blocks.
								e.setDamage(e.getDamage() - (e.getDamage() * 0.4));
								break;
							}
						}
					}
				}

				// Arrows shot by minions do not hurt other minions
				if (e.getDamager().getType().equals(EntityType.ARROW)) {
					Projectile proj = (Projectile) e.getDamager();
					if (proj.getShooter() instanceof LivingEntity) {
						Entity entity = (Entity) proj.getShooter();
						if (MHMinion.isMHMinion(entity)) {
							e.setCancelled(true);
						}
					}
				}
			}
		}
		// Cancelled hits skip all attacker bonuses below.
		if (e.isCancelled()) {
			return;
		}
		if (MHMinion.isMHMinion(e.getDamager())) {
			MHMinion minion = MHMinion.getMHMinion(e.getDamager());
			if (minion != null) {

				// Attacker bonuses compound too. Example: 10 damage from netherrack with one
				// Brutality gives 10 to 15 to 22.5.
				if (e.getDamager().getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.NETHERRACK)) {
					e.setDamage(e.getDamage() + (e.getDamage() * 0.5));
				}
				int brutalityCount = minion.getSummoner().getActiveSpellCount("Brutality");
				if (brutalityCount > 0) {
					e.setDamage(e.getDamage() + (e.getDamage() * (brutalityCount * 0.5)));
				}
				if (e.getDamager().getType().toString().contains("SPIDER")) {
					if (minion.getSummoner().getActiveSpell("Orb Weavers") != null) {
						// Each Orb Weavers stack adds 8 percentage points. Two stacks web on rolls
						// 0 to 15.
						int chance = minion.getSummoner().getActiveSpellCount("Orb Weavers") * 8;
						if (TUMaths.rollRange(0, 99) < chance) {
							minion.getSummoner().getTeam().getTeamsMinionMap().addResetBlock(e.getEntity().getLocation().getBlock().getLocation(), "Web");
							e.getEntity().getLocation().getBlock().setType(Material.COBWEB);
						}
					}
					if (minion.getCard().getName().equals("Tarantula")) {
						LivingEntity lent = (LivingEntity) e.getEntity();
						lent.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 80, 0));
					}
					if (minion.hasBuff("Venom")) {
						LivingEntity lent = (LivingEntity) e.getEntity();
						lent.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 80, 0));
					}
					if (minion.hasBuff("Blizzard")) {
						if (TUMaths.rollRange(0, 100) <= 30) {
							LivingEntity lent = (LivingEntity) e.getEntity();
							lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 80, 0));
						}
					}
					if (minion.getCard().getName().equals("Black Widow")) {
						LivingEntity lent = (LivingEntity) e.getEntity();
						// Replaces every earlier multiplier with twice the target's current
						// health.
						e.setDamage(lent.getHealth() * 2);
					}
				}
			}
		}
		// The king is searched for near the attacking minion, not near the target. The return
		// stops at the first king found, so the bonus is applied once.
		if (e.getEntity().getType().equals(EntityType.SKELETON) || e.getEntity().getType().equals(EntityType.STRAY)) {
			MHMinion minion = MHMinion.getMHMinion(e.getDamager());
			if (minion != null && minion.getEntity() != null) {
				for (Entity entity : minion.getEntity().getNearbyEntities(20, 20, 20)) {
					if (entity.getType().equals(EntityType.SKELETON) || entity.getType().equals(EntityType.STRAY)) {
						MHMinion nearbyMH = MHMinion.getMHMinion(entity);
						if (nearbyMH != null && nearbyMH.getCard().getName().contains("Skeleton King")) {
							e.setDamage(e.getDamage() + (e.getDamage() * 0.5));
							return;
						}
					}
				}

			}
		}
	}
}
