/*
 * Turns a card play into a Shepherd ally. A farmer villager is spawned one block above the player,
 * registered as a mob of the team's build map, tagged with "Ally" metadata and handed to MASet for
 * ally AI and respawn. A repeating task then harvests sheep: on every 60th live run it finds the
 * first placed chest with more than two free slots and turns the first sheep among the build map's
 * passive mobs into white wool and mutton in that chest. The task stops when the game ends, when
 * the player has joined a different game, or when the villager is dead.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Allies;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class Shepherd extends MHCardEntry {

	public Shepherd() {
		super("Merchants & Allies", "Shepherd", "Supply", 3, "Epic",
				" The Sheperd will automatically kill sheeps in your build area and place them inside a placed chest of yours.",
				null, null, 2, null);
		addEffect("Ally");
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location spawnLocation = mPlayer.getPlayer().getLocation();
		spawnLocation.setY(spawnLocation.getY() + 1);
		LivingEntity lent = (LivingEntity) spawnLocation.getWorld().spawnEntity(spawnLocation,
				EntityType.VILLAGER);
		lent.setCustomName(ChatColor.AQUA + "" + ChatColor.BOLD + "Shepherd");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(), "Ally"));

		Villager v = (Villager) lent;
		v.setProfession(Villager.Profession.FARMER);
		MASet.enableAllyAI(lent, mPlayer, false, 0.0, true, false);
		MHGame game = mPlayer.getGame();

		MASet.enableAllyRespawn(lent, this, card, mPlayer);
		// Runs first after 20 server ticks and then every 20 ticks, so a harvest can happen once
		// every 60 runs, about 1200 ticks.
		new BukkitRunnable() {
			int ticks = 0;

			public void run() {
				if (game.isGameOver()) {
					this.cancel();
					lent.remove();
					return;
				}
				// The villager is left in place here; only a finished game removes it.
				if (mPlayer.inGame() && !mPlayer.getGame().equals(game)) {
					this.cancel();
					return;
				}
				// The counter only advances while the villager is alive, and the first run that
				// finds it dead cancels the task.
				if (!lent.isDead()) {
					ticks++;
					if (TUMaths.isMultipleOf(ticks, 60)) {
						ArrayList<Entity> passives = mPlayer.getTeam().getTeamsBuildMap().getPassiveMobs();
						if (passives.size() > 0) {
							ArrayList<Location> placed = mPlayer.getTeam().getTeamsBuildMap().getPlacedBlocks();
							Chest chest = null;
							for (Location loc : placed) {
								// Both the material name and the block state must be a chest
								// before the cast below.
								if (!loc.getBlock().getType().toString().contains("CHEST")
										|| !(loc.getBlock().getState() instanceof Chest)) {
									continue;
								}
								Chest located = ((Chest) loc.getBlock().getState());
								// A chest needs at least three free slots; a chest with two or
								// fewer is passed over in favour of the next placed chest.
								if (TUMaths.getfreeSlotCount(located.getInventory()) > 2) {
									chest = located;
									break;
								}
							}
							if (chest != null) {
								for (Entity entity : passives) {
									if (entity.getType().equals(EntityType.SHEEP)) {
										chest.getInventory().addItem(new ItemStack(Material.WHITE_WOOL));
										chest.getInventory().addItem(new ItemStack(Material.MUTTON, TUMaths.rollRange(1, 2)));
										entity.remove();
										// Ends the run after one sheep, so each harvest takes at
										// most one.
										return;
									}
								}
							}
							return;
						}
					}
				} else {
					this.cancel();
				}
			}
		}.runTaskTimer(MHMain.getPlugin(), 20L, 20L);
	}

}
