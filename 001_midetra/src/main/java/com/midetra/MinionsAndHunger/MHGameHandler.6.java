package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUMaths;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MHGameHandler implements Listener {
	/**
	 * Plays a card for a player or the boss. Minions are queued for the wave only if their
	 * summoning conditions pass.
	 */
	public static void resolveCard(MHCard card, MHPlayer mhPlayer, Inventory inv) {
		if (mhPlayer.getPlayer() != null)
			mhPlayer.getPlayer().getWorld().playSound(mhPlayer.getPlayer().getLocation(), Sound.ENTITY_ENDER_EYE_DEATH, 1.0f, 1.0f);
		
		if (card.getType().equals("Minion")) {
			boolean addCard = true;
			
			int ritualCount = mhPlayer.getActiveSpellCount("Ritual");
			int sacrificeCount = mhPlayer.getActiveSpellCount("Sacrifice");
			
			// Needs at least 4 active Ritual and 4 active Sacrifice spells.
			if (card.getName().equals("Abomination")) {
				if (ritualCount >= 4 && sacrificeCount >= 4)
					mhPlayer.sendMessage("Your abomination will be summoned....");
				else {
					mhPlayer.sendMessage("Your abomination could not be summoned..");
					addCard = false;
				}
			}
			
			if (card.getName().equals("Witching Hour")) {
				if (sacrificeCount >= 3)
					mhPlayer.sendMessage("The witching hour is here...");
				else {
					mhPlayer.sendMessage("The witching hour failed..");
					addCard = false;
				}
			}
			
			//check for pork
			Inventory targetInv = null;
			// Pork is taken from the player's own inventory or, for the boss, the boss's
			// inventory.
			if (mhPlayer.getPlayer() != null)
				targetInv = mhPlayer.getPlayer().getInventory();
			else if (mhPlayer.isBoss())
				targetInv = mhPlayer.getGame().getBoss().getInventory();
			if (card.getName().equals("Pigmen")) {
				if (TUMaths.hasStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 1)) {
					mhPlayer.sendMessage("You paid 1 pork to play this card as well..");
					TUMaths.removeStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 1);
				}
				else {
					mhPlayer.sendMessage("You failed to summon the pigmen as you do not have enough pork.");
					addCard = false;
				}
			}
			if (card.getName().equals("Pigmen Horde")) {
				if (TUMaths.hasStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 2)) {
					mhPlayer.sendMessage("You paid 2 pork to play this card as well..");
					TUMaths.removeStackAmount(targetInv, new ItemStack(Material.PORKCHOP), 2);
				}
				else {
					mhPlayer.sendMessage("You failed to summon the pigmen horde as you do not have enough pork.");
					addCard = false;
				}
			}
			if (card.getName().equals("Demonic Swine")) {
				if (ritualCount >= 1 && sacrificeCount >= 1)
					mhPlayer.sendMessage("Your demonic swine will be summoned....");
				else {
					mhPlayer.sendMessage("Your demonic swine could not be summoned..");
					addCard = false;
				}
			}
			
			if (MHCardEntry.isEntry(card.getName())) {
				MHCardEntry entry = MHCardEntry.getEntry(card.getName());
				// The entry's result replaces addCard outright rather than combining with the
				// checks above, so for a registered entry only successCheck decides.
				addCard = entry.successCheck(mhPlayer);
			}
			
			if (addCard) {
				//Multi spawn cards add their base card to the wave instead of themselves
				if (MHCardEntry.isEntry(card.getName())) {
					MHCardEntry entry = MHCardEntry.getEntry(card.getName());
					// A multi-spawn card is never queued itself; its base card goes into the wave
					// spawnAmount times instead.
					if (entry.isMultiSpawn()) {
						addCard = false;
						mhPlayer.addWaveCard(entry.getMultiBase(), entry.getSpawnAmount());
					}
				}
				else if (MHCardIndex.isMultiSpawn(card.getName())) {
					addCard = false; //the base cards have already been added to the wave
					mhPlayer.addWaveCard(MHCardIndex.getMultiCardBase(card.getName()), MHCardIndex.multiSpawnAmount(card.getName()));
				}
			}
			
			if (addCard)
				mhPlayer.addWaveCard(card, 1);
		}
		
		// Supply and spell effects resolve for every card type, not only minions.
		resolveSupply(card, mhPlayer, inv);
		resolveSpells(card, mhPlayer, inv);
		
		if (card.hasEffect("Recycle")) {
			// The clone costs double mana (a 3-mana card returns as 6) and is put back into the
			// deck; the played card itself keeps its mana.
			MHCard clone = card.clone();
			clone.setMana(clone.getMana() * 2);
			mhPlayer.insertDeckCard(clone, 1);
		}
		
		ChatColor color = card.getChatColor();
		// Only the announcement text is switched to BLUE; the card's own color is unchanged.
		if (color.equals(ChatColor.DARK_BLUE))
			color = ChatColor.BLUE;
		if (mhPlayer.getPlayer() != null)
			mhPlayer.getGame().sendGameMessageItemStack(mhPlayer.getPlayer().getName() + " played " + color + card.getName() + ChatColor.WHITE + "!", card);
		else if (mhPlayer.isBoss())
			mhPlayer.getGame().sendGameMessageItemStack(mhPlayer.getGame().getBoss().getName() + " played " + color + card.getName() + ChatColor.WHITE + "!", card);
		for (Player player : mhPlayer.getGame().getPlayers())
			player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);		
		
		if (mhPlayer.getPlayer() != null) {
			mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1.0F, 1.0F);
			MHParticleHandler.handleCardParticles(mhPlayer.getPlayer(), card);
		}
	}

}
