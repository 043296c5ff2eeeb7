/*
 * Card entry that summons a healer ally. It spawns a skeleton one block above the player, names
 * and tags it "Ally", registers it on the team's build map, adds +20 max health and +2 armor,
 * fills its health and gives it iron gear. After the usual MASet AI and respawn setup, it starts a
 * repeating task that periodically heals every "Ally"-tagged mob on the team's map while the
 * crusader lives and its game is still the player's current one.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Allies;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHMain;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class FallenCrusader extends MHCardEntry{

	public FallenCrusader() {
		super("Merchants & Allies","Fallen Crusader","Supply",3,"Epic","An ally who heals nearby allies.",null,null,2,null);
		addEffect("Ally");
	}
	
	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		Location l = mPlayer.getPlayer().getLocation();
		l.setY(l.getY()+1);
		LivingEntity lent = (LivingEntity) l.getWorld().spawnEntity(l, EntityType.SKELETON);
		lent.setCustomName(ChatColor.AQUA+""+ChatColor.BOLD+"Fallen Crusader");
		lent.setCustomNameVisible(true);
		mPlayer.getTeam().getTeamsBuildMap().addMapMob(lent);
		lent.setMetadata("Ally", new FixedMetadataValue(MHMain.getPlugin(),"Ally"));
		AttributeModifier bh = new AttributeModifier(lent.getUniqueId(), "Ally Bonus HP", 20D, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(bh);
		
		AttributeModifier ba = new AttributeModifier(lent.getUniqueId(), "Ally Bonus Armor", 2D, AttributeModifier.Operation.ADD_NUMBER);
		lent.getAttribute(Attribute.GENERIC_ARMOR).addModifier(ba);
		
		// Health is filled only after both modifiers are applied, so it matches the final maximum.
		lent.setHealth(lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());		
		lent.getEquipment().setItemInMainHand(new ItemStack(Material.IRON_SWORD));
		lent.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
		lent.getEquipment().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
		lent.getEquipment().setLeggings(new ItemStack(Material.CHAINMAIL_LEGGINGS));
		lent.getEquipment().setBoots(new ItemStack(Material.IRON_BOOTS));		
		
		// Passes false and 8, where the golem card passes true and 8.
		MASet.enableAllyAI(lent, mPlayer, false, 8, false, false);
		// The game is captured at spawn time, so the task can tell when the player has moved on to
		// a different game.
		MHGame mGame =  mPlayer.getGame();
		MASet.enableAllyRespawn(lent, this, card, mPlayer);
		
		// Runs every second; every 30 runs heals each ally on the team's map by 5 HP
		new BukkitRunnable(){
			// Counts one-second runs since the last heal and goes back to 0 after each heal.
			int healTicks = 0;
			@Override
			public void run() {
				// When the captured game ends, the task stops and also removes the crusader from
				// the world.
				if (mGame.isGameOver()){
					this.cancel();
					lent.remove();
				} else if (!mPlayer.getGame().equals(mGame)){
					// If the player is now in another game, the task stops but leaves the entity
					// in place.
					this.cancel();
				} else if (!lent.isDead()){
					healTicks ++;
					if (healTicks >= 30){
						healTicks = 0;
						// For a boss player, the counter still resets but no healing happens.
						if (!mPlayer.isBoss()){
							ArrayList<Entity> mobs = mPlayer.getTeam().getTeamsBuildMap().getMapMobs();
							// Shuffling only changes the heal order; every tagged mob in the list
							// is still visited.
							Collections.shuffle(mobs);
							for (Entity entity : mobs){
								if (entity.hasMetadata("Ally")){
									// This local shadows the captured crusader; from here on it
									// refers to the mob being healed.
									LivingEntity lent = (LivingEntity) entity;
									double maxHP = lent.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
									if (lent.getHealth() < maxHP){
										// The heal is capped at max health: 17 of 20 becomes 20
										// rather than 22, while 10 becomes 15.
										double newHP = lent.getHealth() + 5;
										if (newHP > maxHP){
											lent.setHealth(maxHP);
										} else {
											lent.setHealth(newHP);
										}
									}
								}
							}
						}
					}
				} else {
					// Once the crusader is dead, this task stops and heals nothing more.
					this.cancel();
				}
			}
		}.runTaskTimer(MHMain.getPlugin(), 20, 20);

	}

}
