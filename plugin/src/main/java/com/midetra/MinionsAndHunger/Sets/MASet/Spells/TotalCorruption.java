/*
 * Runs a timed corruption state for players who play this hidden card. Playing it puts the player
 * in the static MASet.corruptedPlayers map with a tick count of 0. The game then calls
 * totalCorruptionTick, which raises that count, grants one random buff, adds Thorns to armour and
 * deals damage that grows each tick. It also calls insanityTick, which plays ambient sounds and
 * sometimes adds darkness. Both tick methods act only on players of the given game who are in the
 * map.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Spells;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHGame;
import com.midetra.MinionsAndHunger.MHGameHandler;
import com.midetra.MinionsAndHunger.MHPlayer;
import com.midetra.MinionsAndHunger.MHTeam;
import com.midetra.MinionsAndHunger.Sets.MASet.MASet;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class TotalCorruption extends MHCardEntry{

	public TotalCorruption() {
		super("Merchants & Allies", "Total Corruption", "Spell", 2, "Legendary", "You no longer can be targeted by minions or corruption beasts. Your hunger is sated. The cold means nothing. You will die. But you have become something else entirely. During this time, you will experience truly corruptive effects.", null, null, 2, null);
		setHiddenCard(true);
	}

	@Override
	public void cardEffects(MHPlayer mPlayer, MHCard card) {
		// Adds the player only if absent, so playing the card again does not reset a running tick
		// count.
		if(!MASet.corruptedPlayers.containsKey(mPlayer)) {
			MASet.corruptedPlayers.put(mPlayer, 0);
		}
		
	}
	
	public static void totalCorruptionTick(MHGame game) {
		// The corruptedPlayers map is static. Collecting matches from this game's teams keeps the
		// tick limited to this game's players.
		ArrayList<MHPlayer> mPlayers = new ArrayList<MHPlayer>();
		
		for(MHTeam mTeam : game.getTeams()) {
			for(MHPlayer mPlayer : mTeam.getTeam()) {
				if(MASet.corruptedPlayers.containsKey(mPlayer)) {
					mPlayers.add(mPlayer);
				}
			}
		}
		
		for(MHPlayer mPlayer : mPlayers) {
			// The stored value counts elapsed ticks. The first tick after playing the card stores
			// 1.
			int ticks = MASet.corruptedPlayers.get(mPlayer) + 1;
			
			MASet.corruptedPlayers.put(mPlayer, ticks);
			int rolled = TUMaths.rollRange(0, 3);
			Player player = mPlayer.getPlayer();
			
			// Each roll case that is already active on the player raises rolled and falls into the
			// next case. For example, a roll of 2 while Strength and Resistance are both active
			// becomes 4 and triggers the lightning branch.
			if(rolled == 0) {
				if(!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
					// Durations are in game ticks at 20 per second, so 20*60*4 lasts four minutes.
					// Amplifier 1 gives effect level II.
					player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, (20*60*4), 1));
					player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 20*8, 1));
					
					mPlayer.sendMessage("Black ooze runs from your eyes and you suddenly cannot be seen.");
				}
				else {
					rolled++;
				}
			}
			if(rolled == 1) {
				if(!player.hasPotionEffect(PotionEffectType.SPEED)) {
					// This lasts six minutes of Speed. The short Darkness effect is the cost that
					// comes with the buff.
					player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, (20*60*6), 1));
					player.addPotionEffect(new PotionEffect(PotionEffectType.DARKNESS, (20*20), 1));
					mPlayer.getPlayer().getWorld().playSound(mPlayer.getPlayer(), Sound.ENTITY_ENDER_DRAGON_FLAP, .5f, .5f);
					
					mPlayer.sendMessage("Your eyes swell as your legs gain strength..");
				}
				else {
					rolled++;
				}
			}
			if(rolled == 2) {
				if(!player.hasPotionEffect(PotionEffectType.INCREASE_DAMAGE)) {
					player.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, (20*60*6), 2));
					player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, (20*5), 1));
					mPlayer.getPlayer().getWorld().playSound(mPlayer.getPlayer(), Sound.ENTITY_ENDER_DRAGON_GROWL, .5f, .5f);
					
					mPlayer.sendMessage("Your muscles buldge and your skin slowly turns more red.");
				}
				else {
					rolled++;
				}
			}
			if(rolled == 3) {
				if(!player.hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE)) {
					player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, (20*60*6), 2));
					player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, (20*5), 1));
					mPlayer.getPlayer().getWorld().playSound(mPlayer.getPlayer(), Sound.ENTITY_ENDER_DRAGON_GROWL, .5f, .5f);
					
					mPlayer.sendMessage("Your muscles buldge and your skin slowly turns more red.");
				}
				else {
					rolled++;
				}
			}
			// This branch is reached only by falling through the cases above. It strikes lightning
			// at the player and then spawns corruption beasts for the player's own team.
			if(rolled == 4) {
				player.getWorld().strikeLightning(player.getLocation());
				mPlayer.sendMessage("A surge of energy runs through your body..");
				// The loop bound is rolled again on each pass, so the number of beasts varies
				// within the 3 to 6 range.
				for(int i = 0; i < TUMaths.rollRange(3, 6); i++) {
					Location loc = mPlayer.getPlayer().getLocation();
					
					loc.setX(loc.getX() + TUMaths.rollRange(-1, 1));
					loc.setZ(loc.getZ() + TUMaths.rollRange(-1, 1));
					// Each beast is placed within one block on X and Z of the player and set one
					// block above the highest block there, so it lands on the surface.
					loc.setY(loc.getWorld().getHighestBlockYAt(loc)+1);
					
					MHGameHandler.summonCorruptionBeast(mPlayer.getTeam(), loc);
				}
			}
			// Checks chestplate, leggings, helmet and boots in that order. It enchants only the
			// first piece worn that lacks Thorns, so each tick adds at most one enchantment.
			if(mPlayer.getPlayer().getEquipment().getChestplate()!=null&&mPlayer.getPlayer().getEquipment().getChestplate().getEnchantmentLevel(Enchantment.THORNS)==0) {
				mPlayer.getPlayer().getEquipment().getChestplate().addEnchantment(Enchantment.THORNS, 1);
			}
			else if(mPlayer.getPlayer().getEquipment().getLeggings()!=null&&mPlayer.getPlayer().getEquipment().getLeggings().getEnchantmentLevel(Enchantment.THORNS)==0) {
				mPlayer.getPlayer().getEquipment().getLeggings().addEnchantment(Enchantment.THORNS, 1);
			}
			else if(mPlayer.getPlayer().getEquipment().getHelmet()!=null&&mPlayer.getPlayer().getEquipment().getHelmet().getEnchantmentLevel(Enchantment.THORNS)==0) {
				mPlayer.getPlayer().getEquipment().getHelmet().addEnchantment(Enchantment.THORNS, 1);
			}
			else if(mPlayer.getPlayer().getEquipment().getBoots()!=null&&mPlayer.getPlayer().getEquipment().getBoots().getEnchantmentLevel(Enchantment.THORNS)==0) {
				mPlayer.getPlayer().getEquipment().getBoots().addEnchantment(Enchantment.THORNS, 1);
			}
			
			// Damage starts on the fourth tick and grows by 4 each tick. Tick 4 deals 4 and tick 5
			// deals 8, so the player eventually dies.
			if(ticks>3) {
				double damage = (ticks-3)*4;
				mPlayer.getPlayer().damage(damage);
				mPlayer.sendMessage("Your soul is being pulled from your body... Eventually you will die.");
				mPlayer.getPlayer().playSound(mPlayer.getPlayer(), Sound.PARTICLE_SOUL_ESCAPE, 1f, 1f);
			}
		}
	}
	
	public static void insanityTick(MHGame game) {
		for(MHTeam mTeam: game.getTeams()) {
			for(MHPlayer mPlayer : mTeam.getTeam()) {
				if(MASet.corruptedPlayers.containsKey(mPlayer)) {
					// The test passes only when the roll is 0, so the growl is rare and the soul
					// sound plays the rest of the time.
					if(TUMaths.rollRange(0, 25)<=0) {
						mPlayer.getPlayer().getWorld().playSound(mPlayer.getPlayer(), Sound.ENTITY_ENDER_DRAGON_GROWL, .5f, .5f);
					}
					else {
						mPlayer.getPlayer().getWorld().playSound(mPlayer.getPlayer(), Sound.PARTICLE_SOUL_ESCAPE, 1f, 1f);
					}
					// Darkness is applied only on a roll of 0, for twenty seconds.
					if(TUMaths.rollRange(0, 10)<=0) {
						mPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.DARKNESS, (20*20), 1));
						
					}
				}
			}
		}
	}

}
