package com.midetra.MinionsAndHunger;
import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MHGameHandler implements Listener {

	// Applies the effect of a played spell card to the casting player and the opposing team.
	private static void resolveSpells(MHCard card, MHPlayer mhPlayer, Inventory inv) {
		boolean isBoss = mhPlayer.isBoss();
		MHBoss boss = mhPlayer.getGame().getBoss();
		// isBoss is about the caster, while isTargetTeamBoss picks the boss-specific path for
		// spells aimed at the opposing team.
		boolean isTargetTeamBoss = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).isBossTeam();

		if (card.getType().equals("Spell")) {

			// === CARDS THAT PUT THEMSELVES INTO THE FIELD SPELL ZONE

			if (card.getName().equals("Rift Plague"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Corpse Climb"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Deathweb"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Orb Weavers"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Corrosive Web"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Maggots"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Reanimation"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Rising Dead"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("A Game of Hunger"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Supply Signal"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Supply Documents"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Feral Undead"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("X172 Virus"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Crippling Cold"))
				mhPlayer.addSpellCard(card, 1);

			if (card.getName().equals("Winter Is Here"))
				mhPlayer.addSpellCard(card, 1);

			// === CARDS THAT PUT THEMSELVES INTO TURN SPELLS

			if (card.getName().equals("Famine"))
				mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);

			if (card.getName().equals("Vivid Nightmare"))
				mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);

			if (card.getName().equals("Form Skin"))
				mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);

			if (card.getName().equals("Blizzard"))
				mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);

			if (card.getName().equals("Venom Strike"))
				mhPlayer.addTurnSpell(card, mhPlayer.getGame().getRound() + 1);

			// Zerg Rush
			if (card.getName().equals("Zerg Rush")) {
				// Every card already in the wave is added again with an amount of 1.
				for (MHCard wave : mhPlayer.getWaveCards()) {
					mhPlayer.addWaveCard(wave, 1);
				}
			}

			// Erosion
			if (card.getName().equals("Erosion")) {
				int decays = 12;
				// Loops over a copy of the node keys and turns at most 12 ore blocks to air. Nodes
				// that are not ore do not count toward the 12.
				for (Location loc : new ArrayList<Location>(mhPlayer.getTeam().getTeamsMinionMap().nodeBlocks.keySet())) {
					if (loc.getBlock().getType().toString().contains("ORE")) {
						decays--;
						loc.getBlock().setType(Material.AIR);
						loc.getWorld().playSound(loc, Sound.BLOCK_GRAVEL_BREAK, 1, 1);
						if (decays == 0)
							break;
					}
				}
			}

			// Blood Pact
			if (card.getName().equals("Blood Pact")) {
				// A player caster pays 8 health and a boss caster takes 8 boss damage. Either way
				// the caster gains 5 mana.
				if (!isBoss)
					mhPlayer.getPlayer().damage(8);
				else
					boss.damage(8);
				mhPlayer.setMana(mhPlayer.getMana() + 5);
			}

			// Hunger Pact
			if (card.getName().equals("Hunger Pact")) {
				if (!isBoss) {
					// Food is floored at 0, so a player with 3 food ends at 0, not -2.
					int food = mhPlayer.getPlayer().getFoodLevel();
					food -= 5;
					if (food < 0)
						food = 0;
					mhPlayer.getPlayer().setFoodLevel(food);
				}
				else
					boss.useHunger(5);
				mhPlayer.setMana(mhPlayer.getMana() + 5);
			}

			// Sabotage
			if (card.getName().equals("Sabotage")) {
				for (MHPlayer otherMHP : mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam(true)) {
					Player player = otherMHP.getPlayer();
					if (player != null) {
						ArrayList<ItemStack> worn = new ArrayList<ItemStack>();
						for (ItemStack armor : player.getEquipment().getArmorContents())
							if (TUItems.isValid(armor))
								worn.add(armor);
						if (worn.size() > 0) {
							Collections.shuffle(worn);
							ItemStack remove = worn.get(0);
							// The shuffled first entry is matched against the slots in helmet,
							// chest, legs, boots order. The break leaves the loop over the whole
							// enemy team, so at most one piece of armor is broken per cast. A
							// player wearing nothing is passed over for the next.
							if (TUItems.isValid(player.getEquipment().getHelmet()) && remove.equals(player.getEquipment().getHelmet())) {
								player.getEquipment().setHelmet(new ItemStack(Material.AIR));
								player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
								otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
								break;
							}
							if (TUItems.isValid(player.getEquipment().getChestplate()) && remove.equals(player.getEquipment().getChestplate())) {
								player.getEquipment().setChestplate(new ItemStack(Material.AIR));
								player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
								otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
								break;
							}
							if (TUItems.isValid(player.getEquipment().getLeggings()) && remove.equals(player.getEquipment().getLeggings())) {
								player.getEquipment().setLeggings(new ItemStack(Material.AIR));
								player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
								otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
								break;
							}
							if (TUItems.isValid(player.getEquipment().getBoots()) && remove.equals(player.getEquipment().getBoots())) {
								player.getEquipment().setBoots(new ItemStack(Material.AIR));
								player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
								otherMHP.sendMessage("Your opponent broke a piece of your armor using magic!");
								break;
							}
						}
					}
					else {
						// A boss player has no Player object, so armor is taken from the boss
						// itself, and the break again stops after the first valid piece.
						if(otherMHP.isBoss()) {
							if(TUItems.isValid(boss.getHelmet())) {
								boss.setHelmet(new ItemStack(Material.AIR));
								break;
							}
							if(TUItems.isValid(boss.getChestplate())) {
								boss.setHelmet(new ItemStack(Material.AIR));
								break;
							}
							if(TUItems.isValid(boss.getLeggings())) {
								boss.setHelmet(new ItemStack(Material.AIR));
								break;
							}
							if(TUItems.isValid(boss.getBoots())) {
								boss.setHelmet(new ItemStack(Material.AIR));
								break;
							}
						}
					}
				}
			}

			// Collapse
			if (card.getName().equals("Collapse")) {
				mhPlayer.sendMessage("Your opponents defenses crumble.");
				MHMap map = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeamsBuildMap();
				// On a normal build map every placed block takes 1 or 2 damage from rollRange(1,
				// 2). On a boss map a boss caster hits each block for 1, while other casters
				// damage the base instead.
				if(!map.isBossMap()) {
					for (Location loc : map.getPlacedBlocks()) {
						damageBlock(loc, TUMaths.rollRange(1, 2), map);
					}
				}
				else {
					if(isBoss) {
						for (Location loc : map.getPlacedBlocks())
							damageBlock(loc, 1, map);
					}
					else {
						// A boss base loses 20% of its strength, rounded up; e.g. strength 47
						// loses ceil(9.4) = 10.
						boss.getBase().damageBase((int)Math.ceil(boss.getBase().getBaseStrength() * 0.20));
					}
				}
			}

			// Darkest Night
			if (card.getName().equals("Darkest Night")) {
				MHMap map = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeamsBuildMap();
				if(!isTargetTeamBoss) {
					// Each torch, furnace, campfire, redstone torch or lantern is set to air, and
					// its locationHealth entry is removed along with the block.
					for (Location loc : map.getPlacedBlocks()) {
						if (loc.getBlock().getType().equals(Material.TORCH)) {
							loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25F, 0.25F);
							loc.getBlock().setType(Material.AIR);
							map.locationHealth.remove(loc);
						}
						if (loc.getBlock().getType().equals(Material.FURNACE)) {
							loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25F, 0.25F);
							loc.getBlock().setType(Material.AIR);
							map.locationHealth.remove(loc);
						}
						if (loc.getBlock().getType().equals(Material.CAMPFIRE)) {
							loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25F, 0.25F);
							loc.getBlock().setType(Material.AIR);
							map.locationHealth.remove(loc);
						}
						if (loc.getBlock().getType().equals(Material.REDSTONE_TORCH)) {
							loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25F, 0.25F);
							loc.getBlock().setType(Material.AIR);
							map.locationHealth.remove(loc);
						}
						if (loc.getBlock().getType().equals(Material.LANTERN)) {
							loc.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 0.25F, 0.25F);
							loc.getBlock().setType(Material.AIR);
							map.locationHealth.remove(loc);
						}
					}
				}
				else {
					// Against the boss team, light coverage, furnace count and furnace fuel are
					// set to 0 instead.
					boss.getBase().setLightCoverage(0);
					boss.getBase().setFurnaceCount(0);
					boss.getBase().setFurnaceFuel(0);
				}
			}

			// Invasive Portal
			if (card.getName().equals("Invasive Portal")) {
				// The boss cannot cast this, and it returns before any failure message or
				// setSuccess call.
				if(isBoss)
					return;
				boolean success = false;
				int sacAmount = mhPlayer.getActiveSpellCount("Sacrifice");
				int ritAmount = mhPlayer.getActiveSpellCount("Ritual");
				if (ritAmount >= 6 && sacAmount >= 3) {
					success = true;
					Location loc = mhPlayer.getTeam().getTeamsMinionMap().getRandomMapLocation(true,  25);
					final Location lastLoc = mhPlayer.getPlayer().getLocation();
					if(loc != null) {
						mhPlayer.getPlayer().teleport(loc);
						final MHGame game = mhPlayer.getGame();
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
							@Override
							public void run() {
								// The return only runs if the player is still in the same game
								// object that was captured when the portal opened.
								if(mhPlayer.inGame() && mhPlayer.getGame().equals(game)) {
									mhPlayer.getPlayer().teleport(lastLoc);
									if(!mhPlayer.getPlayer().hasPotionEffect(PotionEffectType.SPEED))
										mhPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1200, 0));
								}
							}
						}, 1200);
					}

				}
				if (!success) {
					mhPlayer.sendMessage("Your portal failed to open....");
					card.setSuccess(success);
				}
			}

			// Witch Pocket
			if (card.getName().equals("Witch Pocket")) {
				boolean success = false;
				// Needs 2 active Sacrifice spells. Opens the first living enemy player's
				// inventory, or the boss inventory, for 3 * 20 = 60 ticks (3 seconds). The break
				// limits this to one target.
				int amount = mhPlayer.getActiveSpellCount("Sacrifice");
				if (amount >= 2) {
					MHTeam enemyTeam = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam());
					for (MHPlayer enemy : enemyTeam.getTeam(true)) {
						if (enemy.getPlayer() != null) {
							if (!enemy.getPlayer().isDead()) {
								mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), Sound.ENTITY_SHULKER_TELEPORT, 1, 1);
								enemy.getPlayer().playSound(enemy.getPlayer().getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
								enemy.getPlayer().sendMessage(mhPlayer.getPlayer().getName() + " is in your inventory!!!");
								mhPlayer.getPlayer().openInventory(enemy.getPlayer().getInventory());
								success = true;
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									@Override
									public void run() {
										mhPlayer.getPlayer().closeInventory();
									}
								}, 3 * 20);
								break;
							}
						}
						else{
							if(enemy.isBoss()){
								mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), Sound.ENTITY_SHULKER_TELEPORT, 1, 1);
								mhPlayer.getPlayer().openInventory(boss.getInventory());
								success = true;
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									@Override
									public void run() {
										mhPlayer.getPlayer().closeInventory();
									}
								}, 3 * 20);
								break;
							}
						}
					}
				}
				if (!success) {
					mhPlayer.sendMessage("Witch Pocket failed...");
					card.setSuccess(success);
				}
			}

			// Bewitch
			if (card.getName().equals("Bewitch")) {
				boolean success = false;
				String removed = null;
				// The first wave card that is not a Witch becomes a Witch display card, and the
				// break keeps it to one swap.
				for (MHCard waveCard : mhPlayer.getWaveCards()) {
					if (waveCard.getName().equals("Witch"))
						continue;
					mhPlayer.removeWaveCard(waveCard);
					mhPlayer.addWaveCard(MHCardIndex.getDisplayCard("Witch", false), 1);
					success = true;
					removed = waveCard.getName();
					break;
				}
				if (success)
					mhPlayer.sendMessage(removed + " was transformed into the a Witch.");
				else
					mhPlayer.sendMessage("Bewitch failed...");
				card.setSuccess(success);
			}

			// Witch Dance
			if (card.getName().equals("Witch Dance")) {
				// Each Witch in the wave is worth 2 Ritual cards, capped at the current hand size.
				// E.g. 3 Witches give 6, but a hand of 4 caps it at 4. With no Witch the card
				// fails.
				int count = 0;
				for (MHCard waveCard : mhPlayer.getWaveCards()) {
					if (waveCard.getName().equals("Witch"))
						count += 2;
				}
				if (count > 0) {
					int handSize = mhPlayer.getHand().size();
					if (count > handSize)
						count = handSize;
					mhPlayer.addHandCard(MHCardIndex.getDisplayCard("Ritual", false), count);
					mhPlayer.sendMessage(count + " rituals drawn!");
				}
				else {
					mhPlayer.sendMessage("Witch dance failed...");
					card.setSuccess(false);
				}
			}

			// Witch Terror
			if (card.getName().equals("Witch Terror")) {
				boolean success = false;
				String removed = null;
				// Needs 2 active Ritual spells. Takes the single highest-mana wave card across all
				// enemy players. The strict comparison keeps the first card found on a tie.
				int amount = mhPlayer.getActiveSpellCount("Ritual");
				if (amount >= 2) {
					MHTeam enemyTeam = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam());
					MHCard highest = null;
					MHPlayer highestPlayer = null;
					for (MHPlayer player : enemyTeam.getTeam()) {
						for (MHCard waveCard : player.getWaveCards()) {
							if (highest == null) {
								highest = waveCard;
								highestPlayer = player;
							}
							else if (highest.getMana() < waveCard.getMana()) {
								highest = waveCard;
								highestPlayer = player;
							}
						}
					}
					if (highest != null) {
						success = true;
						highestPlayer.removeWaveCard(highest);
						mhPlayer.addWaveCard(highest, 1);
						removed = highest.getName();
						highestPlayer.sendMessage(removed + " was stolen from your deck!");
					}
				}
				if (success)
					mhPlayer.sendMessage(removed + " was stolen from your opponent!");
				else
					mhPlayer.sendMessage("Witch terror failed...");
				card.setSuccess(success);
			}

			// Twisting Paths
			if (card.getName().equals("Twisting Paths")) {
				boolean success = false;
				int count = 0;
				int amount = mhPlayer.getActiveSpellCount("Ritual");
				// Needs 4 active Ritual spells. Copies every wave card of only the first member of
				// the enemy team.
				if (amount >= 4) {
					MHTeam enemyTeam = mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam());
					if (enemyTeam.getTeam().size() > 0) {
						for (MHCard waveCard : enemyTeam.getTeam().get(0).getWaveCards()) {
							count++;
							mhPlayer.addWaveCard(waveCard, 1);
							success = true;
						}
					}
				}
				if (success)
					mhPlayer.sendMessage("Twisiting paths added " + count + " minion cards to your wave.");
				else
					mhPlayer.sendMessage("Twisiting paths failed...");
				card.setSuccess(success);
			}

			// Ritual
			if (card.getName().equals("Ritual")) {
				boolean success = false;
				// A Ritual only enters the spell zone when the wave holds at least one Witch.
				for (MHCard waveCard : mhPlayer.getWaveCards()) {
					if (waveCard.getName().equals("Witch")) {
						mhPlayer.addSpellCard(card, 1);
						success = true;
						break;
					}
				}
				if (success)
					mhPlayer.sendMessage("Your ritual was a success...");
				else
					mhPlayer.sendMessage("Your ritual was a failure...");
				card.setSuccess(success);
			}

			// Sacrifice
			if (card.getName().equals("Sacrifice")) {
				boolean success = false;
				String removed = null;
				// Takes the first wave card that is either a tribeless Minion or has a tribe other
				// than Witch, so Witch-tribe cards are never sacrificed. The spell only enters the
				// zone when a card is removed.
				for (MHCard waveCard : mhPlayer.getWaveCards()) {
					if (waveCard.getCardTribe() == null) {
						if (waveCard.getType().equals("Minion")) {
							mhPlayer.addSpellCard(card, 1);
							mhPlayer.removeWaveCard(waveCard);
							success = true;
							removed = waveCard.getName();
							break;
						}
					}
					else if (!waveCard.getCardTribe().equals("Witch")) {
						mhPlayer.addSpellCard(card, 1);
						mhPlayer.removeWaveCard(waveCard);
						success = true;
						removed = waveCard.getName();
						break;
					}
				}
				if (success)
					mhPlayer.sendMessage("You sacrificed " + removed + "...");
				else
					mhPlayer.sendMessage("Your sacrifice was a failure...");
				card.setSuccess(success);
			}

			// Starve
			if (card.getName().equals("Starve")) {
				for (MHPlayer otherMHP : mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam()) {
					Player player = otherMHP.getPlayer();
					if (player != null) {
						// Enemies lose all saturation and get Hunger II for 18 * 20 = 360 ticks.
						// They also drop 6 food, floored at 0. A boss enemy loses 6 hunger
						// instead.
						player.setSaturation(0);
						player.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 18 * 20, 1));
						int food = player.getFoodLevel();
						food -= 6;
						if (food < 0)
							food = 0;
						player.setFoodLevel(food);
					}
					else{
						if(otherMHP.isBoss())
							boss.useHunger(6);
					}
				}
			}

			// Feed
			if (card.getName().equals("Feed")) {
				// Every ally gains 12 food, and a boss ally gains 12 hunger.
				for (MHPlayer mhTeam : mhPlayer.getTeam().getTeam()) {
					Player player = mhTeam.getPlayer();
					if (player != null) {
						player.setFoodLevel(player.getFoodLevel() + 12);
					}
					else{
						if(mhTeam.isBoss())
							boss.gainHunger(12);
					}
				}
			}

			// Rift Portal
			if (card.getName().equals("Rift Portal")) {
				// Rift Portal opens one closed rift on the caster's own minion map, or one rift on
				// the boss map. Rift Surge does the same twice.
				if(!isTargetTeamBoss)
					mhPlayer.getTeam().getTeamsMinionMap().openRift(mhPlayer.getTeam().getTeamsMinionMap().getClosedRift(), true);
				else
					boss.getBossMap().openRift();
			}

			// Rift Surge
			if (card.getName().equals("Rift Surge")) {
				if(!isTargetTeamBoss) {
					mhPlayer.getTeam().getTeamsMinionMap().openRift(mhPlayer.getTeam().getTeamsMinionMap().getClosedRift(), true);
					mhPlayer.getTeam().getTeamsMinionMap().openRift(mhPlayer.getTeam().getTeamsMinionMap().getClosedRift(), true);
				}
				else{
					boss.getBossMap().openRift();
					boss.getBossMap().openRift();
				}
			}

			// Extinction
			if (card.getName().equals("Extinction")) {
				if(!isTargetTeamBoss) {
					// Only Animals are removed, and each is also dropped from the map's mob list.
					for (Entity ent : mhPlayer.getTeam().getTeamsMinionMap().getMapMobs()) {
						if (ent instanceof Animals) {
							ent.remove();
							mhPlayer.getTeam().getTeamsMinionMap().removeMapMob(ent);
						}
					}
				}else{
					boss.getBossMap().clearAllPassive();
				}
			}

			// Lightning Storm
			if (card.getName().equals("Lightning Storm")) {
				if(!isTargetTeamBoss)
					lightningStorm(mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()));
				else{
					// Fifteen strikes on the boss base, each dealing rollRange(1, 6) *
					// rollRange(0, 8), e.g. 4 * 3 = 12, or 0 when the second roll is 0. A strike
					// only lands while strength is above 0.
					for(int i = 0; i < 15; i++){
						if(boss.getBase().getBaseStrength() > 0)
							boss.getBase().damageBase(TUMaths.rollRange(1, 6) * TUMaths.rollRange(0, 8));
						// At region depth 1, each strike also hurts the boss for 1 to 4 when
						// rollRange(0, 99) is 5 or less.
						if(boss.getCurrentRegion().getDepth() == 1 && TUMaths.rollRange(0, 99) <= 5)
							boss.damage(TUMaths.rollRange(1, 4));
					}
				}
			}

			// Meteor Storm
			if (card.getName().equals("Meteor Storm")) {
				if(!isTargetTeamBoss)
					meteorStorm(mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()), mhPlayer);
				else{
					// Ten Blazes are summoned against the first member of the opposing team, each
					// with the same depth-1 chance to hurt the boss.
					for(int i = 0; i < 10; i++) {
						boss.getBossMap().summonMinion(MHCardIndex.getDisplayCard("Blaze", false), mhPlayer.getGame().getOtherTeam(mhPlayer.getTeam()).getTeam().get(0));
						if(boss.getCurrentRegion().getDepth() == 1 && TUMaths.rollRange(0, 99) <= 5)
							boss.damage(TUMaths.rollRange(1, 4));
					}
				}
			}

			// Skeleton Army
			if (card.getName().equals("Skeleton Army")) {
				if(!isTargetTeamBoss) {
					ItemStack helmet = null;
					if (mhPlayer.getPlayer() != null)
						helmet = mhPlayer.getPlayer().getEquipment().getHelmet();
					else if (isBoss)
						helmet = boss.getHelmet();
					// Needs a helmet named "The King's Crown" on the caster, or on the boss when
					// the caster is the boss. After 5 * 20 = 100 ticks, 50 spawns are queued 20
					// ticks apart, so they land from tick 20 to tick 1000 of the inner schedule.
					// Each spawn is skipped if the caster has left the game or no location is
					// found. Skeletons are picked when rollRange(0, 100) is 75 or less, otherwise
					// Wither Skeletons.
					if (TUItems.hasName(helmet, "The King's Crown", false, false)) {
						for (MHPlayer opponent : mhPlayer.getTeam().getGame().getOtherTeam(mhPlayer.getTeam()).getTeam()) {
							opponent.sendMessage(MHMain.messages.getString("SkeletonArmy"));
						}
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
							@Override
							public void run() {
								int delay = 0;
								for (int i = 0; i < 50; i++) {
									delay += 20;
									Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
										@Override
										public void run() {
											if (mhPlayer.inGame()) {
												Location spawn = mhPlayer.getTeam().getTeamsMinionMap().getRandomMapLocation(false, 30);
												if (spawn != null) {
													if (TUMaths.rollRange(0, 100) <= 75)
														summonMinion(card.getName(), EntityType.SKELETON, card, mhPlayer, spawn, false);
													else
														summonMinion(card.getName(), EntityType.WITHER_SKELETON, card, mhPlayer, spawn, false);
												}
											}
										}
									}, 0 + delay);
								}
							}
						}, 5 * 20);
					}
					else {
						mhPlayer.sendMessage(MHMain.messages.getString("KingsCrownRequired"));
					}
				}else{
					// The boss-team path needs no crown and uses the same 100-tick start and 50
					// spawns 20 ticks apart, but it summons through the boss map.
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
						@Override
						public void run() {
							int delay = 0;
							for (int i = 0; i < 50; i++) {
								delay += 20;
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
									@Override
									public void run() {
										if (mhPlayer.inGame()) {
											Location spawn = mhPlayer.getTeam().getTeamsMinionMap().getRandomMapLocation(false, 30);
											if(spawn != null) {
												if (TUMaths.rollRange(0, 100) <= 75)
													boss.getBossMap().summonMinion(MHCardIndex.getDisplayCard("Skeleton Squire", false), mhPlayer);
												else
													boss.getBossMap().summonMinion(MHCardIndex.getDisplayCard("Wither Skeleton", false), mhPlayer);
											}
										}
									}
								}, 0 + delay);

							}
						}
					}, 5 * 20);

				}
			}

			// Dark Conversion
			if (card.getName().equals("Dark Conversion")) {
				Inventory sackInv = null;
				if (mhPlayer.getPlayer() != null)
					sackInv = mhPlayer.getPlayer().getInventory();
				else if (isBoss)
					sackInv = boss.getInventory();
				boolean success = true;
				// Costs 6 porkchops, taken only after checking that all 6 are there. Every pig on
				// every team's build map gives one Pigmen wave card, so the porkchops are spent
				// even when no pig is found.
				if(TUMaths.hasStackAmount(sackInv, new ItemStack(Material.PORKCHOP), 6)){
					TUMaths.removeStackAmount(sackInv, new ItemStack(Material.PORKCHOP), 6);
					int removed = 0;
					for (MHTeam team : mhPlayer.getGame().getTeams()) {
						for (Entity ent : team.getTeamsBuildMap().getMapMobs()) {
							if (ent instanceof Animals && (ent.getType().equals(EntityType.PIG))) {
								ent.remove();
								mhPlayer.getTeam().getTeamsMinionMap().removeMapMob(ent);
								removed++;
							}
						}
					}
					mhPlayer.sendMessage(removed + " pigs were sacrificed and have become pigmen in your wave.");
					mhPlayer.addWaveCard(MHCardIndex.getDisplayCard("Pigmen", false), removed);
				}
				else{
					success = false;
					mhPlayer.sendMessage("Your dark conversion failed..");
				}
				card.setSuccess(success);
			}

			// Cards registered in MHCardEntry run after all named cases. Field spells are stored,
			// and any other entry applies its own cardEffects.
			if(MHCardEntry.isEntry(card.getName())){
				MHCardEntry entry = MHCardEntry.getEntry(card.getName());
				if(entry.isFieldSpell()) {
					mhPlayer.addSpellCard(card, 1);
				}
				else
					entry.cardEffects(mhPlayer, card);
			}

		}
	}
}
